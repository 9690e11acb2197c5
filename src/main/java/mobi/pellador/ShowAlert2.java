/*
 * Shows an incoming friend request to the user as a non-cancelable Accept/Reject dialog. The
 * intent supplies the sender's "address", their "imei" and the "notificationid" of the
 * notification that opened this screen. Accept cancels that notification, replaces the sender's
 * stored entry with an accepted one, and asks the SendSMS service to reply "<own IMEI>,Request
 * accepted", then finishes. Reject just closes, leaving the notification in place.
 */
package mobi.pellador;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ShowAlert2 extends Activity {

	private Dialog mDialog;
	private LayoutInflater mInflater;
	private View mView;	
    /**
     * IMEI is this device's own identifier, sent in the reply; imei is the sender's, taken from
     * the intent and stored with the friend.
     */
    private String address = "",IMEI="",imei ="";
	private DBAdapter dba;
	private int MY_NOTIFICATION_ID;
	private NotificationManager notificationManager;
	 

public void onCreate(Bundle savedInstanceState) {
	
	try { 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
	       
		IMEI = CommonUtils.getIMEI(getApplicationContext());
		
		Intent i  =  getIntent();
		
		address = i.getStringExtra("address");
		imei =  i.getStringExtra("imei");
		// The extra must be a decimal integer string. If it is missing or not numeric, parseInt
		// throws, the catch only logs it, and no dialog appears.
		MY_NOTIFICATION_ID = Integer.parseInt((i.getStringExtra("notificationid")));
		notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		
		super.onCreate(savedInstanceState);
		
		showAlertDialog();
	
			
		}
	catch(Exception e){
		Log.d("ShowAlert2","exception"+e);
	
	}
		Log.d(this.getClass().getSimpleName(),"outside onCreate()");
	
		}

@Override
public void onDestroy() {
	super.onDestroy();
	}

public void showAlertDialog() {

	try{
	mInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	mView = mInflater.inflate(R.layout.customdialog2, null);

	mDialog = new Dialog(this, 0);

	mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	mDialog.setContentView(mView);
	mDialog.setCancelable(false);

	mDialog.show();

	Button btnOk = (Button) mView.findViewById(R.id.dialogButtonOK);
	btnOk.setText("Accept");

	Button btnCancel = (Button) mView.findViewById(R.id.dialogButtonCancel);
	btnCancel.setText("Reject");

	TextView txtMessage = (TextView) mView.findViewById(R.id.text);

	txtMessage.setText(address+" has sent You a friend request on his Secure Network");
	
	TextView txtTitle = (TextView) mView.findViewById(R.id.title);
	txtTitle.setText("Secure Message");
	
	btnOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					try{
			
									
					// Cancelling can fail without blocking acceptance, because any Throwable here
					// is caught and the database update still runs.
					notificationManager.cancel(MY_NOTIFICATION_ID);
					
					}
					catch(Throwable e){
						e.printStackTrace();
					}
					Log.d("ShowAlert2","request sent");
					
					dba = new DBAdapter(ShowAlert2.this);

					dba.open();
					// The delete for this address runs before the insert, so the entry added next,
					// with the sender's imei and status 1, is written after any matching record is
					// removed.
					dba.deleteIMEI(address);
					dba.addfriends(address,imei,1);
					dba.close();

					try {
						// The reply goes through the SendSMS service, with the number and message
						// passed as extras.
						Intent i = new Intent(getApplicationContext(),SendSMS.class);
						i.putExtra("number",address);
						i.putExtra("message",IMEI + ",Request accepted");
						getApplicationContext().startService(i);

						} 
					catch (Exception e) 
					
					{
						Log.d(this.getClass().getSimpleName(),"exception thrown in sending request accept "+e);  
					
					}
					mDialog.dismiss();
					finish();
					
					}
				});

	// Reject writes nothing and leaves the notification, so the request can still be opened again
	// from it.
	btnCancel.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			mDialog.dismiss();
			finish();
		}
	});
	}
	catch(Exception e){
		
	}
	}


/**
 * Both return "0" when the key is absent from "my_prefsfile".
 */
public String getPhoneModel() {
	SharedPreferences prefs = getSharedPreferences("my_prefsfile",Context.MODE_PRIVATE);
	String value = prefs.getString("model", "0");
	return value;
}

public String getPhoneVersion() {
	SharedPreferences prefs = getSharedPreferences("my_prefsfile", Context.MODE_PRIVATE);
	String value = prefs.getString("version", "0");
	return value;
}


	
	
}
