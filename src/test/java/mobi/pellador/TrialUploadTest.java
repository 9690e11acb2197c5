package mobi.pellador;

import static mobi.pellador.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.EditText;

import mobi.pellador.stubs.Phone;
import mobi.pellador.stubs.UploadServer;

import net.iharder.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TrialUploadTest {

	private Application app;
	private SharedPreferences prefs;
	private UploadServer server;

	@Before
	public void setUp() {
		Phone.install(Phone.IMEI);
		// The uploads run at once, in order, so that a test can count them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("my_prefsfile", 0);
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
	}

	/** Opens the app and lets the phone run the services it starts, the trial check among them. */
	private Intent startAndCheckTrial(String trialdate, String response) throws Exception {
		SharedPreferences.Editor editor = prefs.edit();
		if (trialdate != null)
			editor.putString("trialdate", Base64.encodeBytes(trialdate.getBytes()));
		if (response != null)
			editor.putString("response", response);
		editor.commit();
		tabs("0");
		Phone.runServices();
		return nextStarted();
	}

	@Test
	public void aPassedTrialDateEndsTheApp() throws Exception {
		Intent kill = startAndCheckTrial("" + (System.currentTimeMillis() - 1000), null);
		assertEquals(SMSservice1.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("Trial Expired", kill.getStringExtra("killstring"));
		KillPopupActivity popup = Robolectric.buildActivity(KillPopupActivity.class, kill).setup().get();
		assertNotNull(find(dialog().getWindow().getDecorView(), "Trial Expired"));
		dialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(popup.isFinishing());
	}

	@Test
	public void aResponseOfTwoEndsTheAppWhateverTheDate() throws Exception {
		Intent kill = startAndCheckTrial("" + (System.currentTimeMillis() + 86400000L), "2");
		assertEquals(KillPopupActivity.class.getName(), kill.getComponent().getClassName());
	}

	@Test
	public void noDateOrADateToComeLeavesTheAppAlone() throws Exception {
		assertNull(startAndCheckTrial(null, null));
		assertNull(startAndCheckTrial("" + (System.currentTimeMillis() + 86400000L), "0"));
		assertNull(shadowOf(app).getNextStoppedService());
	}

	/** Opens the app from the home screen and lets the phone run the services it starts. */
	private void launch() throws Exception {
		Robolectric.buildActivity(MainActivity1.class, new Intent(Intent.ACTION_MAIN)).setup();
		Phone.runServices();
	}

	@Test
	public void eachStartUploadsThePhoneModelAndVersionEncrypted() throws Exception {
		server = new UploadServer(UploadServer.PORT);
		Setting setting = (Setting) inner(tabs("3"));
		Phone.runServices();
		assertEquals(0, server.uploads.size());
		tap(setting.getWindow().getDecorView(), "Set encryption key");
		SetEncryptKeyActivity keys = (SetEncryptKeyActivity) inner(setting);
		((EditText) keys.findViewById(R.id.edtNewKey)).setText("pellador-upload");
		tap(keys.getWindow().getDecorView(), "Submit");

		launch();
		assertEquals(2, server.uploads.size());
		java.util.List<String> data = new java.util.ArrayList<>();
		for (JSONObject json : server.uploads) {
			assertEquals(Phone.IMEI, new String(Base64.decode(json.getString("imei"))));
			data.add(new String(SimpleCrypto.decryptmessage(Security2.getkey(Phone.IMEI),
					Base64.decode(json.getString("data"))), "UTF-8"));
		}
		assertEquals(java.util.Arrays.asList(Build.MODEL, Build.VERSION.RELEASE), data);
	}

	@Test
	public void withoutTheKeyNothingIsSent() throws Exception {
		server = new UploadServer(UploadServer.PORT);
		launch();
		assertEquals(0, server.uploads.size());
	}
}
