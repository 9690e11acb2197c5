// Stand-in for the parts of a phone that Robolectric lacks: the SMS service ("isms", without which
// SmsManager.divideMessage throws), the device's IMEI, the message store (SmsStore) and the
// contacts (Contacts).
package mobi.pellador.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class Phone {

	public static final String IMEI = "356938035643809";
	/** The services that run, one copy each, as on a phone. */
	private static final Map<Class<?>, ServiceController<? extends Service>> RUNNING = new HashMap<>();

	/** Puts the stand-ins in place; the store starts empty. */
	public static SmsStore install(String imei) {
		ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
				new Class<?>[] { ISms.class }, (proxy, method, args) -> {
					Class<?> type = method.getReturnType();
					if (method.getName().equals("asBinder"))
						return new Binder();
					if (type == int.class)
						return 1;
					if (type == boolean.class)
						return true;
					if (type == long.class)
						return 0L;
					return null;
				});
		ShadowServiceManager.addBinderService("isms", ISms.class, sms);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId(imei);
		Contacts.NAMES.clear();
		RUNNING.clear();
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		return Robolectric.setupContentProvider(SmsStore.class, "sms");
	}

	/**
	 * Runs the services the app has started, as the phone would, until none is left. A service
	 * that already runs is handed the new intent instead of being created again.
	 */
	public static void runServices() throws ClassNotFoundException {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<?> type = Class.forName(intent.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(type))
				Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent)
						.create().handleIntent().destroy();
			else if (RUNNING.containsKey(type))
				RUNNING.get(type).withIntent(intent).startCommand(0, 1);
			else
				RUNNING.put(type, Robolectric.buildService(type.asSubclass(Service.class), intent)
						.create().startCommand(0, 1));
		}
	}
}
