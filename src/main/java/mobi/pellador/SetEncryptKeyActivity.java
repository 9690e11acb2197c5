package mobi.pellador;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class SetEncryptKeyActivity extends Activity {

	private EditText edtOldKey,edtNewKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setincryptkey);
		
		edtOldKey = (EditText)findViewById(R.id.edtOldKey);
		edtNewKey = (EditText)findViewById(R.id.edtNewKey);

	}

	public void onClickSubmit(View v)
	{
	
	}
	public void onClickCancel(View v)
	{
		Intent i = new Intent(getApplicationContext(),MainActivity1.class);
		i.putExtra("flag", getIntent().getStringExtra("flag"));
		startActivity(i);
		finish();
	}
	
}
