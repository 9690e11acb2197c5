package mobi.pellador;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import net.iharder.Base64;

import java.io.IOException;

/** Sets the start-up password, or changes it once the old one is given. */
public class ResetPasswordActivity extends Activity {

	private EditText edtOldPassword, edtNewPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassword);
		edtOldPassword = (EditText) findViewById(R.id.edtOldPassword);
		edtNewPassword = (EditText) findViewById(R.id.edtNewPassword);
	}

	public void onClickSubmit(View v) throws IOException {
		SharedPreferences prefs = getSharedPreferences("my_prefsfile", Context.MODE_PRIVATE);
		String stored = prefs.getString("password", "0");
		if (!stored.equals("0")) {
			String password = new String(SimpleCrypto.decryptmessage(
					"securesmssecure".getBytes(), Base64.decode(stored.getBytes())), "UTF-8");
			if (!edtOldPassword.getText().toString().equals(password)) {
				edtOldPassword.setError("please enter valid password");
				return;
			}
		}
		String newPassword = edtNewPassword.getText().toString();
		if (newPassword.length() == 0) {
			edtNewPassword.setError("please enter valid password");
			return;
		}
		prefs.edit().putString("password", Base64.encodeBytes(SimpleCrypto.encryptmessage(
				"securesmssecure".getBytes(), newPassword.getBytes("UTF-8")))).commit();
		onClickCancel(v);
	}

	public void onClickCancel(View v) {
		Intent i = new Intent(getApplicationContext(), MainActivity1.class);
		i.putExtra("flag", getIntent().getStringExtra("flag"));
		startActivity(i);
		finish();
	}
}
