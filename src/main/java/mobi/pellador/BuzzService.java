package mobi.pellador;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

/** Buzzes once the friend request has gone out, then stops. */
public class BuzzService extends IntentService {

	public BuzzService() {
		super("BuzzService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
	}
}
