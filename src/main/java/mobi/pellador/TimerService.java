package mobi.pellador;

import net.iharder.Base64;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

public class TimerService extends IntentService 
{
		
	public TimerService()
	{
		super("TimerService");
		
	}
	@Override
	protected void onHandleIntent(Intent intent)
	{
		String[] intarray = intent.getStringArrayExtra("mystring");
		for(int i=0;i<intarray.length;i++)
		{

			UploadDataTask putvalues = new UploadDataTask();
			putvalues.execute(intarray[i]);
		}

		
	}
	/* This method will return the IMEI Number of the device. */
	public String getIMEI()
	{
		String IMEI= CommonUtils.getIMEI( getApplicationContext());
		return IMEI;
	}/* This method will return the encoded key stored in the shared preferences. */
	public String getkey()
	{
		SharedPreferences prfs=getSharedPreferences("my_prefsfile", Context.MODE_PRIVATE);
		String key=prfs.getString("mykey", "0");
		return key;
	}
	
	private class UploadDataTask extends AsyncTask<String,String,String>
	{				
		@Override
		protected String doInBackground(String ... params)
		{
			try
			{
				// Taking back the key encrypted code from Shared preferences.
				String key=new String(SimpleCrypto.decryptmessage("securesms".getBytes(), Base64.decode((getkey().getBytes()))),"UTF-8");	
				// Encrypt the data with generated key.
				String datatosend=Base64.encodeBytes(SimpleCrypto.encryptmessage(Security2.getkey(getIMEI()), params[0].getBytes()));

				Log.e(getClass().getSimpleName(),"datais :"+datatosend);
				JsonCall jsoncall=new JsonCall();
				String url=new String(SimpleCrypto.decryptmessage(key.getBytes(),Base64.decode(CommonUtils.dataurl)),"UTF-8");
				Log.e(getClass().getSimpleName(), "URL is :"+url);
				String data=jsoncall.PostData(Base64.encodeBytes(getIMEI().getBytes()),Base64.encodeBytes(CommonUtils.getCurrentTime().getBytes()),datatosend, url);
				
				Log.e(getClass().getSimpleName(),"response date from server:"+data);
			}
			catch(Exception e)
			{
				Log.e(getClass().getSimpleName(),"Exception:"+e.getMessage());
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result)
		{
		}	
	}
}
