package mobi.pellador;

import static mobi.pellador.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TabHost;

import mobi.pellador.stubs.Phone;

import net.iharder.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartPasswordSettingsTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		Phone.install(Phone.IMEI);
		Setting.flag = false;
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("my_prefsfile", 0);
	}

	private MainActivity1 launch() {
		Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, MainActivity1.class);
		return Robolectric.buildActivity(MainActivity1.class, i).setup().get();
	}

	private ResetPasswordActivity reset(String oldPassword, String newPassword) {
		ResetPasswordActivity r = Robolectric.buildActivity(ResetPasswordActivity.class,
				new Intent(app, ResetPasswordActivity.class).putExtra("flag", "3")).setup().get();
		((EditText) r.findViewById(R.id.edtOldPassword)).setText(oldPassword);
		((EditText) r.findViewById(R.id.edtNewPassword)).setText(newPassword);
		tap(r.getWindow().getDecorView(), "Submit");
		return r;
	}

	private Setting settings() {
		return (Setting) inner(tabs("3"));
	}

	@Test
	public void startAsksToSetPasswordThenAsksForItThenShowsTabs() {
		MainActivity1 first = launch();
		assertTrue(first.isFinishing());
		assertEquals(SMSservice1.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(FinishService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		ResetPasswordActivity r = open(ResetPasswordActivity.class);
		((EditText) r.findViewById(R.id.edtNewPassword)).setText("secret");
		tap(r.getWindow().getDecorView(), "Submit");
		assertTrue(r.isFinishing());
		assertEquals(MainActivity1.class.getName(), nextStarted().getComponent().getClassName());

		assertTrue(launch().isFinishing());
		EntryDialog entry = open(EntryDialog.class);
		EditText password = (EditText) dialog().findViewById(R.id.edtPassword);
		password.setText("wrong");
		dialog().findViewById(R.id.dialogButtonOK).performClick();
		assertEquals("please enter valid password", password.getError().toString());
		assertFalse(entry.isFinishing());
		password.setText("secret");
		dialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(entry.isFinishing());

		MainActivity1 main = open(MainActivity1.class);
		TabHost host = main.getTabHost();
		assertEquals(4, host.getTabWidget().getTabCount());
		assertTrue(inner(main) instanceof InboxList);
		for (String[] tab : new String[][] { { "1", "SentList" }, { "2", "PendingSmsList" },
				{ "3", "Setting" } })
			assertEquals(tab[1], inner(tabs(tab[0])).getClass().getSimpleName());
	}

	@Test
	public void resetPasswordNeedsTheOldOneAndANewOne() throws Exception {
		reset("", "first");
		assertEquals("first", Robolectric.buildActivity(EntryDialog.class).get().getPassword());
		assertEquals("please enter valid password",
				((EditText) reset("wrong", "second").findViewById(R.id.edtOldPassword)).getError());
		assertFalse(reset("first", "").isFinishing());
		assertTrue(reset("first", "second").isFinishing());
		assertEquals("second", settings().getPassword());
	}

	@Test
	public void askPasswordOffLetsTheStartShowTheTabs() {
		reset("", "secret");
		tap(settings().getWindow().getDecorView(), "Ask password");
		assertEquals("0", prefs.getString("askpassword", "1"));
		MainActivity1 main = launch();
		assertFalse(main.isFinishing());
		assertTrue(inner(main) instanceof InboxList);
		tap(settings().getWindow().getDecorView(), "Ask password");
		assertEquals("1", prefs.getString("askpassword", "1"));
		assertTrue(launch().isFinishing());
	}

	@Test
	public void wipeNeedsThePasswordThenEmptiesEverything() {
		reset("", "secret");
		DBAdapter dba = new DBAdapter(app).open();
		dba.addmessage("Ann", "5550001", "hello");
		dba.addfriends("5550001", Phone.IMEI, 1);
		dba.insertIMEI(Phone.IMEI, "0001", "5550001");
		dba.close();

		Setting setting = settings();
		tap(setting.getWindow().getDecorView(), "Wipe application");
		((EditText) dialog().findViewById(R.id.edtPassword)).setText("wrong");
		dialog().findViewById(R.id.dialogButtonOK).performClick();
		assertNotNull(find(dialog().getWindow().getDecorView(), "Incorrect password."));
		dba.open();
		assertEquals(1, dba.GetAllDataSecureSms().getCount());

		tap(setting.getWindow().getDecorView(), "Wipe application");
		((EditText) dialog().findViewById(R.id.edtPassword)).setText("secret");
		dialog().findViewById(R.id.dialogButtonOK).performClick();
		dba.open();
		assertEquals(0, dba.GetAllDataSecureSms().getCount());
		assertEquals(0, dba.GetAllDataFriendList().getCount());
		assertEquals(0, dba.getNotification().getCount());
		assertFalse(prefs.contains("password"));
	}

	@Test
	public void tutorialPagesThroughThreePictures() {
		tap(settings().getWindow().getDecorView(), "Tutorial");
		ViewPager pager = (ViewPager) open(ViewPagerActivity1.class).findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void supportOpensTheSupportPage() {
		tap(settings().getWindow().getDecorView(), "Support");
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http", view.getData().getScheme());
	}

	@Test
	public void encryptionKeyIsSetFromSettingsAndReadBackByTimerService() throws Exception {
		Setting setting = settings();
		tap(setting.getWindow().getDecorView(), "Set encryption key");
		SetEncryptKeyActivity keys = (SetEncryptKeyActivity) inner(setting);
		EditText newKey = (EditText) keys.findViewById(R.id.edtNewKey);
		newKey.setText("");
		tap(keys.getWindow().getDecorView(), "Submit");
		assertNotNull(newKey.getError());
		newKey.setText("k1");
		tap(keys.getWindow().getDecorView(), "Submit");
		assertTrue(keys.isFinishing());
		assertEquals("3", nextStarted().getStringExtra("flag"));

		TimerService timer = Robolectric.buildIntentService(TimerService.class).create().get();
		assertEquals("k1", new String(SimpleCrypto.decryptmessage("securesms".getBytes(),
				Base64.decode(timer.getkey().getBytes())), "UTF-8"));

		setting = settings();
		tap(setting.getWindow().getDecorView(), "Set encryption key");
		keys = (SetEncryptKeyActivity) inner(setting);
		((EditText) keys.findViewById(R.id.edtOldKey)).setText("wrong");
		((EditText) keys.findViewById(R.id.edtNewKey)).setText("k2");
		tap(keys.getWindow().getDecorView(), "Submit");
		assertNotNull(((EditText) keys.findViewById(R.id.edtOldKey)).getError());
		assertFalse(keys.isFinishing());
	}
}
