package mobi.pellador;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/** Tells the user that the secure message went out. */
public class PoppSentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Dialog mDialog = new Dialog(this, 0);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.popupaftersent);
		mDialog.setCancelable(false);
		mDialog.show();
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
