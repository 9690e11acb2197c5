package mobi.pellador;

import static mobi.pellador.Screens.*;
import static org.junit.Assert.*;

import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import mobi.pellador.stubs.Contacts;
import mobi.pellador.stubs.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** Inbox, Sent and Pending, each through its tab of MainActivity1. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ListsTest {

	@Parameters(name = "tab {0}")
	public static Collection<Object[]> lists() {
		return Arrays.asList(new Object[][] { { "0", 2 }, { "1", 1 }, { "2", 0 } });
	}

	private final String flag;
	private final int type;
	private Application app;
	private ActivityGroup screen;
	private ListView list;
	private String earlierDay;

	public ListsTest(String flag, int type) {
		this.flag = flag;
		this.type = type;
	}

	@Before
	public void setUp() {
		Phone.install(Phone.IMEI);
		app = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis() / 1000;
		add("5550001", "Ann", "hello ann", now - 60);
		add("5550003", "Cid", "hello cid", now - 120);
		add("5550002", "Bob", "hello bob", now - 180);
		add("5550004", "Dee", "old dee", now - 3 * 86400);
		earlierDay = CommonUtils.getTimeandDate("" + (now - 3 * 86400)).substring(0, 11);
		open();
	}

	private void open() {
		screen = (ActivityGroup) inner(tabs(flag));
		list = (ListView) screen.findViewById(android.R.id.list);
	}

	/** Adds a message through DBAdapter's own add method for this list, stored at the given time. */
	private void add(String number, String name, String message, long time) {
		Contacts.NAMES.put(number, name);
		DBAdapter dba = new DBAdapter(app).open();
		if (type == 2)
			dba.addmessageincoming(number, message);
		else if (type == 1)
			dba.addmessage("", number, message);
		else
			dba.addPendingmessage("", number, message);
		dba.close();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				app.getDatabasePath("SecureMessage_db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("update SecuredSMS set Timestamp=? where Message=?", new Object[] { time, message });
		db.close();
	}

	/** Headers as they show, then each row's whole message. */
	private List<String> shown() {
		List<String> shown = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			shown.add(adapter.isEnabled(i) ? text(row(i), R.id.txtfullmessage) : (String) adapter.getItem(i));
		return shown;
	}

	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private int position(String message) {
		return shown().indexOf(message);
	}

	private void longPress(String message) {
		int p = position(message);
		list.getOnItemLongClickListener().onItemLongClick(list, row(p), p, p);
	}

	@Test
	public void rowsShowUnderTheirDaysWithTodayFirst() {
		assertEquals(Arrays.asList(" Today", "hello ann", "hello cid", "hello bob", earlierDay,
				"old dee"), shown());
		View ann = row(1);
		assertEquals("Ann", text(ann, R.id.txtContactName));
		assertEquals("5550001", text(ann, R.id.txtNumber));
	}

	@Test
	public void searchNarrowsTheList() {
		tap(screen.getWindow().getDecorView(), "Search");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutSearch).getVisibility());
		((EditText) screen.findViewById(R.id.edtSearch)).setText("Bob");
		assertEquals(Arrays.asList(" Today", "hello bob"), shown());
	}

	@Test
	public void eachSortOrderOrdersTheDay() {
		String[][] orders = { { "rdbtnRecentRecieved", "hello ann", "hello cid", "hello bob" },
				{ "rdbtnRecentRecievedReverse", "hello bob", "hello cid", "hello ann" },
				{ "rdbtnContactsAtoZ", "hello ann", "hello bob", "hello cid" },
				{ "rdbtnContactsZtoA", "hello cid", "hello bob", "hello ann" } };
		for (String[] order : orders) {
			tap(screen.getWindow().getDecorView(), "Sort");
			dialog().findViewById(app.getResources().getIdentifier(order[0], "id", app.getPackageName()))
					.performClick();
			List<String> shown = shown();
			int today = shown.indexOf(" Today");
			assertEquals(order[0], Arrays.asList(order[1], order[2], order[3]),
					shown.subList(today + 1, today + 4));
			assertTrue(shown.contains("old dee"));
		}
	}

	@Test
	public void longPressDeletesOneRow() {
		longPress("hello cid");
		tap(dialog().getWindow().getDecorView(), "Delete");
		assertEquals(Arrays.asList(" Today", "hello ann", "hello bob", earlierDay, "old dee"), shown());
	}

	@Test
	public void deletingTheLastRowOfADayOrOfTheListLeavesNothingBehind() {
		longPress("old dee");
		tap(dialog().getWindow().getDecorView(), "Delete");
		assertEquals(Arrays.asList(" Today", "hello ann", "hello cid", "hello bob"), shown());
		for (String message : new String[] { "hello ann", "hello cid", "hello bob" }) {
			longPress(message);
			tap(dialog().getWindow().getDecorView(), "Delete");
		}
		assertEquals(0, list.getAdapter().getCount());
		tap(screen.getWindow().getDecorView(), "Sort");
		assertFalse(dialog().isShowing());
	}

	@Test
	public void daysGoByTheCalendarNotByTheMonthsName() {
		add("5550006", "Fay", "in november", 1762344000L); // 2025-Nov-05, noon UTC
		add("5550007", "Gus", "in december", 1764936000L); // 2025-Dec-05, noon UTC
		tap(screen.getWindow().getDecorView(), "Refresh");
		List<String> newestFirst = Arrays.asList("hello bob", "old dee", "in december", "in november");
		assertEquals(newestFirst, ordered(newestFirst));
		tap(screen.getWindow().getDecorView(), "Sort");
		dialog().findViewById(R.id.rdbtnRecentRecievedReverse).performClick();
		List<String> oldestFirst = Arrays.asList("in november", "in december", "old dee", "hello ann");
		assertEquals(oldestFirst, ordered(oldestFirst));
	}

	/** The given messages in the order the list shows them. */
	private List<String> ordered(List<String> messages) {
		List<String> ordered = new ArrayList<>(shown());
		ordered.retainAll(messages);
		return ordered;
	}

	@Test
	public void loadSortAndSearchCloseTheirCursors() throws Exception {
		Field cursor = screen.getClass().getDeclaredField("cursor");
		cursor.setAccessible(true);
		assertTrue(((Cursor) cursor.get(screen)).isClosed());
		tap(screen.getWindow().getDecorView(), "Sort");
		dialog().findViewById(R.id.rdbtnContactsAtoZ).performClick();
		assertTrue(((Cursor) cursor.get(screen)).isClosed());
		tap(screen.getWindow().getDecorView(), "Search");
		((EditText) screen.findViewById(R.id.edtSearch)).setText("Bob");
		assertTrue(((Cursor) cursor.get(screen)).isClosed());
	}

	@Test
	public void deleteAllEmptiesTheList() {
		tap(screen.getWindow().getDecorView(), "Delete All");
		dialog().findViewById(R.id.dialogButtonOK).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, new DBAdapter(app).open().GetAllDataSecureSms().getCount());
	}

	@Test
	public void refreshShowsANewMessage() {
		add("5550005", "Eve", "hello eve", System.currentTimeMillis() / 1000);
		assertFalse(shown().contains("hello eve"));
		tap(screen.getWindow().getDecorView(), "Refresh");
		assertEquals(1, position("hello eve"));
	}

	@Test
	public void tapOpensTheMessageInsideTheTabAndBackReturns() {
		int p = position("hello ann");
		View row = row(p);
		View badge = row.findViewById(R.id.btnsmsstatus);
		assertEquals(type == 2 ? View.VISIBLE : View.GONE, badge.getVisibility());
		list.getOnItemClickListener().onItemClick(list, row, p, p);
		assertEquals(View.GONE, badge.getVisibility());

		MessageDetails details = (MessageDetails) inner(screen);
		assertEquals("hello ann", text(details.getWindow().getDecorView(), R.id.txtmessage));
		assertEquals("Ann", text(details.getWindow().getDecorView(), R.id.txtContactName));
		tap(details.getWindow().getDecorView(), "Back");
		Intent back = nextStarted();
		assertEquals(MainActivity1.class.getName(), back.getComponent().getClassName());
		assertEquals(flag, back.getStringExtra("flag"));
		open();
		assertEquals(View.GONE, row(p).findViewById(R.id.btnsmsstatus).getVisibility());
	}

	@Test
	public void replyAndForwardOpenTheMessagingAppWithThePrefix() {
		longPress("hello ann");
		tap(dialog().getWindow().getDecorView(), "Reply");
		dialog().findViewById(R.id.dialogButtonOK).performClick();
		Intent reply = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, reply.getAction());
		assertEquals("smsto:5550001", reply.getDataString());
		assertEquals("..", reply.getStringExtra("sms_body"));

		longPress("hello ann");
		tap(dialog().getWindow().getDecorView(), "Forward");
		dialog().findViewById(R.id.dialogButtonOK).performClick();
		assertEquals("..hello ann", nextStarted().getStringExtra("sms_body"));
	}
}
