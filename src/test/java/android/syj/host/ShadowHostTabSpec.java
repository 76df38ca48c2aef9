package android.syj.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Host stand-in: passes TabHost.TabSpec through to Android's own code.
 */
@Implements(TabHost.TabSpec.class)
public class ShadowHostTabSpec {
}
