// Stand-in: brings back the framework's own TabHost.TabSpec (see ShadowTabHost).
package mobi.pellador.stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class ShadowTabSpec {
}
