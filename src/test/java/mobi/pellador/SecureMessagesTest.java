package mobi.pellador;

import static mobi.pellador.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.SmsManager;

import mobi.pellador.stubs.Phone;
import mobi.pellador.stubs.SmsStore;

import net.iharder.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.function.BooleanSupplier;

/** Plays two phones: this one (Phone.IMEI) and a friend's, whose messages go into the store. */
@RunWith(RobolectricTestRunner.class)
public class SecureMessagesTest {

	private static final String FRIEND = "5550009", FRIEND_IMEI = "490154203237518";
	private static final int RECEIVED = 1, SENT = 2;
	private Application app;
	private SmsStore store;
	private ShadowSmsManager sms;
	private DBAdapter dba;

	@Before
	public void setUp() throws Exception {
		store = Phone.install(Phone.IMEI);
		app = RuntimeEnvironment.getApplication();
		sms = shadowOf(SmsManager.getDefault());
		sms.clearLastSentTextMessageParams();
		sms.clearLastSentMultipartTextMessageParams();
		dba = new DBAdapter(app);
		tabs("0");
		Phone.runServices();
	}

	/** The messaging app writes a row; the app's services run as the phone would. */
	private void write(String address, String body, int type) throws Exception {
		store.write(address, body, type);
		shadowOf(Looper.getMainLooper()).idle();
		Phone.runServices();
	}

	private static String decode(String body) throws Exception {
		assertTrue(body, body.startsWith(CommonUtils.MARKER));
		return new String(Base64.decode(body.substring(2)), "UTF-8");
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private Notification notification(int id) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(id);
	}

	@Test
	public void toAnUnknownNumberAsksThenSendsAFriendRequest() throws Exception {
		write(FRIEND, "..hello", SENT);
		ShowAlert alert = open(ShowAlert.class);
		dialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(alert.isFinishing());
		waitFor(() -> sms.getLastSentTextMessageParams() != null);
		assertEquals(FRIEND, sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(Phone.IMEI + ",Friend Request",
				decode(sms.getLastSentTextMessageParams().getText()));
		dba.open();
		assertTrue(dba.CheckifpendingUserPresent(FRIEND));
		assertEquals(1, dba.GetAllMessagenumbered(FRIEND).getCount());
		Phone.runServices();
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds() > 0);
	}

	@Test
	public void noToTheQuestionAddsNothing() throws Exception {
		write(FRIEND, "..hello", SENT);
		open(ShowAlert.class);
		dialog().findViewById(R.id.dialogButtonCancel).performClick();
		dba.open();
		assertFalse(dba.checkifnumexist(FRIEND));
		assertEquals(0, dba.GetAllDataSecureSms().getCount());
		assertNull(sms.getLastSentTextMessageParams());
	}

	@Test
	public void toAPendingFriendKeepsTheMessageAndAsksAgain() throws Exception {
		dba.open().addfriends(FRIEND, " ", 0);
		write(FRIEND, "..wait", SENT);
		assertEquals(Phone.IMEI + ",Friend Request",
				decode(sms.getLastSentTextMessageParams().getText()));
		dba.open();
		assertEquals(1, dba.GetAllMessagenumbered(FRIEND).getCount());
		assertNotNull(open(PoppSentActivity.class));
	}

	@Test
	public void toAFriendSendsTheEncodedMessage() throws Exception {
		dba.open().addfriends(FRIEND, FRIEND_IMEI, 1);
		write(FRIEND, "..hello friend", SENT);
		assertEquals(FRIEND, sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
		assertEquals(Phone.IMEI + ",hello friend",
				decode(String.join("", sms.getLastSentMultipartTextMessageParams().getParts())));
		Cursor sent = dba.open().GetAllMessageSent();
		assertTrue(sent.moveToFirst());
		assertEquals("hello friend", sent.getString(2));
		PoppSentActivity popup = open(PoppSentActivity.class);
		dialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(popup.isFinishing());
	}

	@Test
	public void aFriendRequestArrivesAndIsAccepted() throws Exception {
		write(FRIEND, CommonUtils.getUtf8Message(FRIEND_IMEI + ",Friend Request"), RECEIVED);
		assertEquals(1, dba.open().getNotification().getCount());
		Notification request = notification(Integer.parseInt(FRIEND_IMEI.substring(11)));
		Intent tap = shadowOf(request.contentIntent).getSavedIntent();
		assertEquals(ShowAlert2.class.getName(), tap.getComponent().getClassName());

		ShowAlert2 accept = Robolectric.buildActivity(ShowAlert2.class, tap).setup().get();
		dialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(accept.isFinishing());
		dba.open();
		assertTrue(dba.CheckifUserPresent(FRIEND));
		assertEquals(0, dba.getNotification().getCount());
		Phone.runServices();
		assertEquals(Phone.IMEI + ",Request accepted",
				decode(sms.getLastSentTextMessageParams().getText()));
	}

	@Test
	public void aRejectedFriendRequestMakesNoFriend() throws Exception {
		write(FRIEND, CommonUtils.getUtf8Message(FRIEND_IMEI + ",Friend Request"), RECEIVED);
		Intent tap = shadowOf(notification(Integer.parseInt(FRIEND_IMEI.substring(11)))
				.contentIntent).getSavedIntent();
		Robolectric.buildActivity(ShowAlert2.class, tap).setup();
		dialog().findViewById(R.id.dialogButtonCancel).performClick();
		assertFalse(dba.open().checkifnumexist(FRIEND));
	}

	@Test
	public void anAcceptedRequestSendsThePendingMessages() throws Exception {
		dba.open().addfriends(FRIEND, " ", 0);
		dba.addPendingmessage("", FRIEND, "kept for you");
		dba.close();
		write(FRIEND, CommonUtils.getUtf8Message(FRIEND_IMEI + ",Request accepted"), RECEIVED);
		assertTrue(dba.open().CheckifUserPresent(FRIEND));
		waitFor(() -> sms.getLastSentMultipartTextMessageParams() != null);
		assertEquals(Phone.IMEI + ",kept for you",
				decode(String.join("", sms.getLastSentMultipartTextMessageParams().getParts())));
		waitFor(() -> dba.open().GetAllMessagePending().getCount() == 0);
		assertEquals(1, dba.open().GetAllMessageSent().getCount());
		assertNotNull(notification(1));
	}

	@Test
	public void aMessageFromAFriendLandsInTheInbox() throws Exception {
		dba.open().addfriends(FRIEND, FRIEND_IMEI, 1);
		write(FRIEND, CommonUtils.getUtf8Message(FRIEND_IMEI + ",hi there"), RECEIVED);
		Cursor inbox = dba.open().GetAllMessageInBox();
		assertTrue(inbox.moveToFirst());
		assertEquals("hi there", inbox.getString(2));
		Notification arrived = notification(1);
		assertEquals(MainActivity1.class.getName(),
				shadowOf(arrived.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void otherRowsAndShortNumbersAreLeftAlone() throws Exception {
		write(FRIEND, "plain text", SENT);
		write(FRIEND, "plain text", RECEIVED);
		write("123", "..short", SENT);
		assertNull(nextStarted());
		assertNull(sms.getLastSentTextMessageParams());
		assertEquals(0, dba.open().GetAllDataSecureSms().getCount());
	}
}
