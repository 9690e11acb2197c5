// Stand-in: brings back the framework's own TabActivity, so its tabs hold their activities.
package mobi.pellador.stubs;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(TabActivity.class)
public class ShadowTabActivity extends ShadowActivity {
}
