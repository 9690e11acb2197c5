/*
 * Full-screen, title-less activity that receives an "address" and a "body" extra and asks, in a
 * non-cancelable Yes/No dialog, whether to add that number. Yes stores the number as a friend with
 * status 0, queues the body as a pending message, sends an "<IMEI>,Friend Request" SMS off the UI
 * thread through SendSmsTask, starts BuzzService with the address, and finishes. No only closes
 * and finishes. The remaining methods are helpers for preferences, contact names and a "sent"
 * popup.
 */
package mobi.pellador;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ShowAlert extends Activity {
	
	private Dialog mDialog;
	private LayoutInflater mInflater;
	private View mView;	
    /**
     * Filled from the intent in onCreate. The Yes handler and SendSmsTask both read these fields
     * later, so they must be set before the dialog is shown.
     */
    private String address = "",body= "";
	private DBAdapter dba;

public void onCreate(Bundle savedInstanceState) {
	
	try { 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Intent i  =  getIntent();
		
		// Both extras may be absent, in which case the fields become null and the prompt shows
		// "null" in place of the number.
		address = i.getStringExtra("address");
		body =i.getStringExtra("body");
		showAlertDialog();
	
		super.onCreate(savedInstanceState);
		}
	catch(Exception e){Log.d("ShowAlert","exception"+e);}
		
		}

@Override
public void onDestroy() {
	super.onDestroy();
	}
public void showAlertDialog() {

	try{
	mInflater = (LayoutInflater) getBaseContext().getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);

	mView = mInflater.inflate(R.layout.customdialog2, null);

	mDialog = new Dialog(this, 0);
	mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	mDialog.setContentView(mView);
	// Non-cancelable, so the back key cannot close it; the activity ends only through Yes or No.
	mDialog.setCancelable(false);

	mDialog.show();

	Button btnOk = (Button) mView.findViewById(R.id.dialogButtonOK);
	btnOk.setText("Yes");

	Button btnCancel = (Button) mView.findViewById(R.id.dialogButtonCancel);
	btnCancel.setText("No");

	TextView txtTitle = (TextView) mView.findViewById(R.id.title);
	txtTitle.setText("Secure Message");

	TextView txtMessage = (TextView) mView.findViewById(R.id.text);

	txtMessage.setText("You are sending a secure Message but the recipient is not in your secure network. Would you like to add this number "+address+"?" );
	
	btnOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try { 
						dba = new DBAdapter(ShowAlert.this);

						dba.open();
						// The friend is stored with a blank imei and status 0. ShowAlert2 stores
						// an accepted friend with the sender's imei and status 1.
						dba.addfriends(address," ",0);
						
						// The first argument is an empty string; the address and body are kept for
						// later.
						dba.addPendingmessage("", address, body);
						dba.close();
						
						SendSmsTask obj = new SendSmsTask();
						
						// The SMS goes out on a background thread, while this handler goes on to
						// start the service and finish without waiting for it.
						obj.execute();
						
						Intent myintent1 = new Intent(getApplicationContext(),BuzzService.class);
						myintent1.putExtra("address", address);
						getApplicationContext().startService(myintent1);
									
					mDialog.dismiss();
					finish();
					
				} catch (Exception e) {
					Log.d("ShowAlert","exception"+e);
				}

					}
				});

	btnCancel.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.d("ShowAlert","request sent cancel");
			
			mDialog.dismiss();
			finish();
		}
	});
	}
	catch(Exception e){
		
	}
}
/**
 * Non-cancelable popup whose OK only dismisses it; unlike the Yes/No dialog, it leaves the
 * activity running.
 */
public void showAlertDialogSent() {
	try{
	mInflater = (LayoutInflater) getBaseContext().getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);

	mView = mInflater.inflate(R.layout.popupaftersent, null);

	mDialog = new Dialog(this, 0);
	mDialog.setCancelable(false);
	mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	mDialog.setContentView(mView);

	mDialog.show();

	
	Button btnOk = (Button) mView.findViewById(R.id.dialogButtonOK);
	btnOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					mDialog.dismiss();
					
				}
			});
}
	catch(Exception e){
		
	}

}

/**
 * Both getters return "0" when the "model" or "version" key was never written.
 */
public String getPhoneModel() {
	SharedPreferences prefs = getSharedPreferences("my_prefsfile",Context.MODE_PRIVATE);
	String value = prefs.getString("model", "0");
	return value;
}

public String getPhoneVersion() {
	SharedPreferences prefs = getSharedPreferences("my_prefsfile",
			Context.MODE_PRIVATE);
	String value = prefs.getString("version", "0");
	return value;
}

/**
 * Queries PhoneLookup for the number and returns the first display name. It returns "Unknown" when
 * the cursor is empty and "" when anything throws, such as a null cursor.
 */
public String getName(String number) {

	try {
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cs = getApplicationContext().getContentResolver().query(uri,new String[] { PhoneLookup.DISPLAY_NAME }, "number=?", new String[] { number }, null);

		if (cs.getCount() > 0) {
			
			cs.moveToFirst();

			String contactname = cs.getString(cs.getColumnIndex(PhoneLookup.DISPLAY_NAME));
			cs.close();
			Log.e("Inboxlist","contactname : "+contactname + "   number : "+number);
			return contactname;
		} else {
			cs.close();
			Log.e("Inboxlist","contactname : "+"Unknown" + "   number : "+number);
			return "Unknown";
		} 
		
	} catch (Exception e) {		
		return "";
	}
}


/**
 * Ignores its parameters and result. It reads the outer address field and sends "<IMEI>,Friend
 * Request", encoded by CommonUtils.getUtf8Message, with no delivery or sent intents.
 */
private class SendSmsTask extends AsyncTask<String, String, String> 
{
	@Override
	protected String doInBackground(String... urls) {

	try {

	 
		 String IMEI = CommonUtils.getIMEI(getApplicationContext()); 
        SmsManager sms = SmsManager.getDefault();
    	
		sms.sendTextMessage(address, null,CommonUtils.getUtf8Message(IMEI + ",Friend Request"), null, null);
	
		    }
	       catch (Exception e) {
		// A failed send is only logged; the friend and pending-message rows written before it are
		// not rolled back.
		Log.d("Error", "" + e.getMessage());
			e.printStackTrace();
		
		}
	return "";
	}

	@Override
	protected void onPostExecute(String result) {

	}

	}
	
	
	
}
