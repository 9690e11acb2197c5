// Stand-in: brings back the framework's own ActivityGroup, so a screen can embed another.
package mobi.pellador.stubs;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(ActivityGroup.class)
public class ShadowActivityGroup extends ShadowActivity {
}
