package mobi.pellador;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/** Shows why the app stops, such as "Trial Expired". */
public class KillPopupActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Dialog mDialog = new Dialog(this, 0);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.customdialogforwrong);
		mDialog.setCancelable(false);
		mDialog.show();
		((TextView) mDialog.findViewById(R.id.text)).setText(getIntent().getStringExtra("killstring"));
		Button btnOk = (Button) mDialog.findViewById(R.id.dialogButtonOK);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				finish();
			}
		});
	}
}
