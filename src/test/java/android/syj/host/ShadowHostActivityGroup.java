package android.syj.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/**
 * Host stand-in: passes ActivityGroup through to Android's own code.
 */
@Implements(ActivityGroup.class)
public class ShadowHostActivityGroup extends ShadowEmbeddedActivity {
}
