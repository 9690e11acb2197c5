package mobi.pellador;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.SmsManager;
import android.util.Log;

public class SendSMS extends IntentService {
	
	private String number=""; 
	private String imei="";
	
	public SendSMS() {
		super("SendSMS");
		
		Log.d(getClass().getSimpleName(), "inside SendSMS constructor");
	}
	
    @Override
    protected void onHandleIntent(Intent intent) {

    		String message = "";
        try { 
        		
        		number = intent.getStringExtra("number");
        		message = intent.getStringExtra("message");
        		imei = intent.getStringExtra("imei");
        	
        		SmsManager s = SmsManager.getDefault();
        		
        		s.sendTextMessage(intent.getStringExtra("number"), null, CommonUtils.getUtf8Message(message), null, null);
        		Intent mintent = new Intent(getApplicationContext(), SendPendingSMS.class);
        		mintent.putExtra("address", number);
        		mintent.putExtra("imei", imei);
        		getApplicationContext().startService(mintent);
        		
		} catch(Exception e){
			Log.d(getClass().getSimpleName(), "exception thrown in sending data  "+message+e);
		}
        	
			Log.d("SendSMS", "outside onHandleIntent()");
        	
    }
	
	public String getPhoneModel()
	{
		SharedPreferences mPrefs = getSharedPreferences("my_prefsfile", Context.MODE_PRIVATE);
		String s = mPrefs.getString("model", "0");
		return s;
	}
	
	public String getPhoneVersion()
	{
		SharedPreferences mPrefs = getSharedPreferences("my_prefsfile", Context.MODE_PRIVATE);
		String s = mPrefs.getString("version", "0");
		return s;
	}
}
