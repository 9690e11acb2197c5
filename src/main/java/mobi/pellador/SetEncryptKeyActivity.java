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

public class SetEncryptKeyActivity extends Activity {

	private EditText edtOldKey,edtNewKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setincryptkey);
		
		edtOldKey = (EditText)findViewById(R.id.edtOldKey);
		edtNewKey = (EditText)findViewById(R.id.edtNewKey);

	}

	public void onClickSubmit(View v) throws IOException
	{
		SharedPreferences prefs = getSharedPreferences("my_prefsfile", Context.MODE_PRIVATE);
		String stored = prefs.getString("mykey", "0");
		if (!stored.equals("0"))
		{
			String key = new String(SimpleCrypto.decryptmessage("securesms".getBytes(), Base64.decode(stored.getBytes())), "UTF-8");
			if (!edtOldKey.getText().toString().equals(key))
			{
				edtOldKey.setError("please enter valid key");
				return;
			}
		}
		String newKey = edtNewKey.getText().toString();
		if (newKey.length() == 0)
		{
			edtNewKey.setError("please enter valid key");
			return;
		}
		prefs.edit().putString("mykey", Base64.encodeBytes(SimpleCrypto.encryptmessage("securesms".getBytes(), newKey.getBytes("UTF-8")))).commit();
		onClickCancel(v);
	}
	public void onClickCancel(View v)
	{
		Intent i = new Intent(getApplicationContext(),MainActivity1.class);
		i.putExtra("flag", getIntent().getStringExtra("flag"));
		startActivity(i);
		finish();
	}
	
}
