// Stand-in: brings back the framework's own TabHost, whose tabs Robolectric's shadow never fills.
package mobi.pellador.stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {
}
