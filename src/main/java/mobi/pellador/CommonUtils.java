package mobi.pellador;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import net.iharder.Base64;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

public class CommonUtils {

	/** Upload address, encrypted with the key set in "Set encryption key" (see README). */
	public static String dataurl = "S7SCbAXywoPnUb9mGUZ/IJcaudA1Ueyiz/BxnofOXFjzn1ts1JEeSrB3fyechs3m";

	/** Marks a message in the app's own form; incomingsms drops these two characters. */
	public static final String MARKER = "#*";

	public static String getIMEI(Context context) {
		TelephonyManager tel = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tel.getDeviceId();
	}

	public static String getUtf8Message(String message) {
		return MARKER + Base64.encodeBytes(message.getBytes(StandardCharsets.UTF_8));
	}

	/** Unix seconds as text to "yyyy-MMM-dd hh:mm aa": the day is the first 11 characters. */
	public static String getTimeandDate(String timestamp) {
		long millis = Long.parseLong(timestamp) * 1000L;
		return DateFormat.format("yyyy-MMM-dd hh:mm aa", millis).toString();
	}

	/** Orders day keys ("yyyy-MMM-dd") by date, oldest first; month names don't sort as text. */
	public static final Comparator<String> DAY_ORDER = new Comparator<String>() {
		@Override
		public int compare(String day1, String day2) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MMM-dd");
			try {
				return format.parse(day1).compareTo(format.parse(day2));
			} catch (ParseException e) {
				return day1.compareTo(day2);
			}
		}
	};

	public static long getCurrentTimeInMillsecond() {
		return System.currentTimeMillis();
	}

	public static String getCurrentTime() {
		return DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString();
	}
}
