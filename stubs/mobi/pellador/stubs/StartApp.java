// The start: plays the phone. It puts the stand-ins in place, sends MainActivity1 the launcher's
// intent, follows the screens the app opens, then prints the text that shows and writes the
// screen to target/screen.png. Run by the README's start command, not by the tests. As a user
// would: -Dpassword=P types P as the new password and starts again; -Denter=E types E into the
// password dialog and presses OK.
package mobi.pellador.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import mobi.pellador.MainActivity1;
import mobi.pellador.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Phone.install(Phone.IMEI);
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, MainActivity1.class);
		Activity screen = follow(Robolectric.buildActivity(MainActivity1.class, launch).setup().get());
		String password = System.getProperty("password");
		if (password != null && screen.findViewById(R.id.edtNewPassword) != null) {
			((EditText) screen.findViewById(R.id.edtNewPassword)).setText(password);
			withText(screen.getWindow().getDecorView(), "Submit").performClick();
			shadowOf(app).clearNextStartedActivities();
			screen = follow(Robolectric.buildActivity(MainActivity1.class, launch).setup().get());
		}
		String enter = System.getProperty("enter");
		if (enter != null && ShadowDialog.getLatestDialog() != null) {
			Dialog entry = ShadowDialog.getLatestDialog();
			EditText field = (EditText) entry.findViewById(R.id.edtPassword);
			field.setText(enter);
			entry.findViewById(R.id.dialogButtonOK).performClick();
			if (field.getError() != null)
				System.out.println("Error: " + field.getError());
			screen = follow(screen);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
				: screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(view);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1),
				Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/screen.png");
	}

	/** Runs the services the app started, then opens the screens it started while it finishes. */
	private static Activity follow(Activity screen) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Phone.runServices();
		Intent next;
		while (screen.isFinishing() && (next = shadowOf(app).getNextStartedActivity()) != null)
			screen = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
					next).setup().get();
		return screen;
	}

	private static View withText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	private static void print(View view) {
		if (!view.isShown())
			return;
		if (view instanceof EditText)
			System.out.println("[" + ((EditText) view).getHint() + ": "
					+ ((EditText) view).getText() + "]");
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
