/*
 * Runs on the IntentService worker thread and checks a stored trial limit and a stored response
 * flag. If the decoded "trialdate" value is "0000", nothing happens. Otherwise it is parsed as a
 * long; if it is at or below CommonUtils.getCurrentTimeInMillsecond(), or "response" equals "2",
 * SMSservice1 is stopped and KillPopupActivity is opened with the "killstring" extra.
 */
package mobi.pellador;

import net.iharder.Base64;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;

public class FinishService extends IntentService
{

	public FinishService() {
		super("FinishService");
	}

	public String getTrialDate() throws IOException {
		String firsttrialdate="";
        SharedPreferences prefs = this.getSharedPreferences("my_prefsfile", 0);
        firsttrialdate = prefs.getString("trialdate","MDAwMA==");

		byte[] encodeTrialDate=Base64.decode(firsttrialdate);
		
    	System.out.println(new String(encodeTrialDate,"UTF-8")+"\n");
    	String TrialDate=new String(encodeTrialDate,"UTF-8");
		Log.e("Debug", "trial date "+TrialDate);
		return TrialDate;

	}
	
	@Override
	protected void onHandleIntent(Intent arg0) {
		try {
			// getTrialDate reads and decodes preferences again on each call. A non-numeric value
			// makes parseLong throw, which is caught and logged, so no action is taken.
			if(!getTrialDate().equals("0000"))
			{
				if(Long.parseLong(getTrialDate())<=CommonUtils.getCurrentTimeInMillsecond() || getResponse().equals("2"))
				{
					getApplicationContext().stopService(new Intent(getApplicationContext(),SMSservice1.class));
					String killstring="Trial Expired";
					Intent i = new Intent(getBaseContext(),KillPopupActivity.class);
					// NEW_TASK is required to start an activity from a service context. CLEAR_TASK
					// clears any activities already in that task.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("killstring", killstring);
					startActivity(i);
				
				}
			}
		
			
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Exception:" +e);
		}

		
	}
	
	public String getResponse() {
		String response=null;
		SharedPreferences prefs = this.getSharedPreferences("my_prefsfile", 0);
        response = prefs.getString("response", "0");

		return response;
	}

}
