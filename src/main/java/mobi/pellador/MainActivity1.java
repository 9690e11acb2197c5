package mobi.pellador;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Launcher. Holds the Inbox, Sent, Pending and Settings tabs; the "flag" extra ("0" to "3")
 * selects one. From the home screen it first asks for a password, or for one to be set.
 */
public class MainActivity1 extends TabActivity {

	public static Context mycontext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mycontext = this;
		startService(new Intent(this, SMSservice1.class));
		startService(new Intent(this, FinishService.class));
		startService(new Intent(this, TimerService.class).putExtra("mystring",
				new String[] { android.os.Build.MODEL, android.os.Build.VERSION.RELEASE }));

		if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
			SharedPreferences prefs = getSharedPreferences("my_prefsfile", Context.MODE_PRIVATE);
			if (prefs.getString("password", "0").equals("0")) {
				Intent i = new Intent(this, ResetPasswordActivity.class);
				i.putExtra("flag", "0");
				startActivity(i);
				finish();
				return;
			}
			if (!prefs.getString("askpassword", "1").equals("0")) {
				startActivity(new Intent(this, EntryDialog.class));
				finish();
				return;
			}
		}

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("Inbox").setIndicator("Inbox")
				.setContent(new Intent(this, InboxList.class)));
		tabHost.addTab(tabHost.newTabSpec("Sent").setIndicator("Sent")
				.setContent(new Intent(this, SentList.class)));
		tabHost.addTab(tabHost.newTabSpec("Pending").setIndicator("Pending")
				.setContent(new Intent(this, PendingSmsList.class)));
		tabHost.addTab(tabHost.newTabSpec("Settings").setIndicator("Settings")
				.setContent(new Intent(this, Setting.class)));
		String flag = getIntent().getStringExtra("flag");
		if (flag != null)
			tabHost.setCurrentTab(Integer.parseInt(flag));
	}
}
