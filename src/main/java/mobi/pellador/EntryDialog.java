/*
 * Shows a full-screen, untitled password prompt as a dialog that cannot be cancelled. On OK, the
 * typed text is compared with a password read from SharedPreferences, Base64-decoded and decrypted
 * by SimpleCrypto.decryptmessage with a constant key. A match dismisses the dialog, starts
 * MainActivity1 and finishes this activity; a mismatch shows an error on the field and keeps the
 * dialog open. Exceptions during setup are swallowed, leaving the screen empty.
 */
package mobi.pellador;

import net.iharder.Base64;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class EntryDialog extends Activity {

	private Dialog mDialog;
	private LayoutInflater mInflater;
	private View mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			win.setAttributes(winParams);
			showAlertDialog();
			
		} catch (Exception e) {

		}

	}

	// Shows the password popup on the start screen.
	public void showAlertDialog() {

		try {

			mInflater = (LayoutInflater) getBaseContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			mView = mInflater.inflate(R.layout.entrydialog, null);
			// setCancelable(false) means the back key and outside touches do not close the dialog,
			// so OK with the right password is the way forward.
			mDialog = new Dialog(this, 0);
			mDialog.setCancelable(false);

			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(mView);

			mDialog.show();

			final EditText edtPassword = (EditText) mView
					.findViewById(R.id.edtPassword);

			Button btnOk = (Button) mView.findViewById(R.id.dialogButtonOK);
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {

						// The stored password is read and decrypted again on every click. An
						// IOException from decoding is printed and the dialog stays up.
						if (edtPassword.getText().toString()
								.equals(getPassword())) {
							mDialog.dismiss();
							Intent i = new Intent(getApplicationContext(),
									MainActivity1.class);
							startActivity(i);
							// Finishing removes this activity, so pressing back from MainActivity1
							// does not return to the prompt.
							finish();
						} else {

							edtPassword.setError("please enter valid password");

						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {

		}

	}

	// decoding the encrypted password
	public String getPassword() throws IOException {
		SharedPreferences prefs = this.getSharedPreferences("my_prefsfile", Context.MODE_PRIVATE);
		// When no password is stored, the default "0" still goes through the same decode and
		// decrypt path.
		byte[] vpassword = prefs.getString("password", "0").getBytes();
		String password = new String(SimpleCrypto.decryptmessage(
				"securesmssecure".getBytes(), Base64.decode(vpassword)),
				"UTF-8");

		Log.e(getClass().getSimpleName(), " decrypted password " + ":***********");
		return password;
	}
}
