package android.syj.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/**
 * Host stand-in: passes TabActivity through to Android's own code, which starts each tab's
 * activity.
 */
@Implements(TabActivity.class)
public class ShadowHostTabActivity extends ShadowHostActivityGroup {
}
