package mobi.pellador;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/** Shows one message of a list; Back returns to the tab it came from. */
public class MessageDetails extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagedetails);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.txtContactName)).setText(intent.getStringExtra("contactname"));
		((TextView) findViewById(R.id.txtNumber)).setText(intent.getStringExtra("contactnumber"));
		((TextView) findViewById(R.id.txtdatetime)).setText(intent.getStringExtra("datetime"));
		((TextView) findViewById(R.id.txtmessage)).setText(intent.getStringExtra("messagecontent"));
	}

	public void onClickBack(View v) {
		Intent i = new Intent(getApplicationContext(), MainActivity1.class);
		i.putExtra("flag", getIntent().getStringExtra("flag"));
		startActivity(i);
		finish();
	}
}
