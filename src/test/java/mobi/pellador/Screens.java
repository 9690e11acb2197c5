package mobi.pellador;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers that act as the user: open screens, tap what shows, read the dialogs. */
class Screens {

	static MainActivity1 tabs(String flag) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity1.class);
		i.putExtra("flag", flag);
		return Robolectric.buildActivity(MainActivity1.class, i).setup().get();
	}

	/** The activity inside the tab or group that shows. */
	static Activity inner(android.app.ActivityGroup group) {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the activity that was started last, as the phone would. */
	static <T extends Activity> T open(Class<T> type) {
		Intent i = nextStarted();
		while (i != null && !i.getComponent().getClassName().equals(type.getName()))
			i = nextStarted();
		return Robolectric.buildActivity(type, i).setup().get();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the first shown view whose text is given, or the nearest clickable one holding it. */
	static void tap(View root, String text) {
		View view = find(root, text);
		while (!view.isClickable())
			view = (View) view.getParent();
		view.performClick();
	}

	static View find(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
