package android.syj.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host stand-in: passes TabHost through to Android's own code.
 */
@Implements(TabHost.class)
public class ShadowHostTabHost extends ShadowViewGroup {
}
