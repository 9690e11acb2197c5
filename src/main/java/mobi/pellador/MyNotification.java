package mobi.pellador;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** Posts a "Secure Message" notification; a friend request's opens ShowAlert2, others the inbox. */
public class MyNotification extends IntentService {

	public MyNotification() {
		super("MyNotification");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String address = intent.getStringExtra("address");
		String message = intent.getStringExtra("message");
		String notificationid = intent.getStringExtra("notificationid");
		Intent open;
		if (message.startsWith("Friend request")) {
			open = new Intent(this, ShowAlert2.class);
			open.putExtra("address", address);
			open.putExtra("imei", intent.getStringExtra("imei"));
			open.putExtra("notificationid", notificationid);
		} else {
			open = new Intent(this, MainActivity1.class);
			open.putExtra("flag", "0");
		}
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int id = Integer.parseInt(notificationid);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.notification)
				.setContentTitle("Secure Message")
				.setContentText(message + " " + address)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, id, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}
