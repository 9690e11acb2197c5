package mobi.pellador;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

/**
 * Watches the phone's message store. A sent message that starts with ".." goes to UserCheck; a
 * received one in the app's own form goes to incomingsms. Each row is handed on once.
 */
public class SMSservice1 extends Service {

	private static final Uri SMS = Uri.parse("content://sms");
	private static final int RECEIVED = 1, SENT = 2;
	private long lastId = -1;

	private final ContentObserver observer = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			readNewMessages();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		readNewMessages();
		getContentResolver().registerContentObserver(SMS, true, observer);
	}

	@Override
	public void onDestroy() {
		getContentResolver().unregisterContentObserver(observer);
		super.onDestroy();
	}

	/** The first call only notes where the store ends, so older messages are not sent again. */
	private void readNewMessages() {
		Cursor c = getContentResolver().query(SMS, new String[] { "_id", "address", "body", "type" },
				"_id > ?", new String[] { String.valueOf(lastId) }, "_id");
		if (c == null)
			return;
		boolean first = lastId < 0;
		while (c.moveToNext()) {
			lastId = c.getLong(0);
			String body = c.getString(2);
			if (first || body == null)
				continue;
			if (c.getInt(3) == SENT && body.startsWith("..")) {
				Intent i = new Intent(this, UserCheck.class);
				i.putExtra("address", c.getString(1));
				i.putExtra("body", body.substring(2));
				startService(i);
			} else if (c.getInt(3) == RECEIVED && body.startsWith(CommonUtils.MARKER)) {
				Intent i = new Intent(this, incomingsms.class);
				i.putExtra("number", c.getString(1));
				i.putExtra("msg", body);
				startService(i);
			}
		}
		c.close();
		if (lastId < 0)
			lastId = 0;
	}
}
