// Stand-in for the phone's message store, content://sms, as the messaging app writes it:
// rows _id, address, body and type (1 received, 2 sent). An insert notifies content://sms.
package mobi.pellador.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SmsStore extends ContentProvider {

	public static final Uri SMS = Uri.parse("content://sms");
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address text,"
				+ " body text, type INTEGER)");
		return true;
	}

	/** Writes a message as the messaging app would; type 1 received, 2 sent. */
	public void write(String address, String body, int type) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("type", type);
		getContext().getContentResolver().insert(SMS, values);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query("sms", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert("sms", null, values);
		getContext().getContentResolver().notifyChange(SMS, null);
		return Uri.withAppendedPath(SMS, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
