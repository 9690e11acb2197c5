package mobi.pellador;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SendPendingSMS extends Service{

	private String IMEI = "";
	private String imei = "";
	private String address = "";
	private DBAdapter dba;
	private Cursor cr;
	private int index = 0;
	private int list_size = 0;
	private Timer myTimer;
	private int[] timestamparr =  null;
	
	/*Arraylist will hold the stored messages for this address that are to be sent*/
	private ArrayList<String> pendingsms = new ArrayList<String>(); 

	@Override
	public IBinder onBind(Intent arg0) {
		
		return null;
	}

	
	@Override
	public void onStart(Intent intent, int startId) {
		
		IMEI=CommonUtils.getIMEI(getApplicationContext());
		
		Log.d(getClass().getSimpleName(), "send pending message started ");
		try{
			address = intent.getStringExtra("address");
			imei = intent.getStringExtra("imei");
			Log.e("SendPendingSMS", "IMEI Number :"+imei);
			Log.e("SendPendingSMS", "address :"+address);
			dba = new DBAdapter(this);
			dba.open();
			cr =  dba.GetAllMessagenumbered(address);
			int count = cr.getCount();
			Log.d("SendPending sms","pending sms size: *********"+count);			
			if(count==0 || cr==null )
			{
				stopSelf();
				return;
			}
			timestamparr = new int[count];
			
			int i=0;
			while(cr.moveToNext())
			{
				pendingsms.add(cr.getString(0));
				timestamparr[i] = cr.getInt(1);
				i++;
			}
			cr.close();
			dba.close();
			
		}catch(Exception e){
			Log.d("Exception", "exception in SendPendingSMS "+e);
		}
		
		list_size = pendingsms.size();
		myTimer = new Timer();
		myTimer.scheduleAtFixedRate(new TimerTask(){
			
			@Override
			public void run() {

				try {
					if(index < list_size ){
						SmsManager s = SmsManager.getDefault();
						ArrayList<String> arraylistutf8=s.divideMessage(CommonUtils.getUtf8Message(IMEI + ","+pendingsms.get(index)));
						dba = new DBAdapter(getApplicationContext());
						dba.open();
						dba.updatemessage(address, timestamparr[index]);
						dba.close();
						try{
							s.sendMultipartTextMessage(address,null, arraylistutf8, null, null);
						}catch (Exception e) {
							s.sendTextMessage(address,null, CommonUtils.getUtf8Message(IMEI + ","+pendingsms.get(index)), null, null);
						}
						index++;
						
					}else{
						cancel();
						stopSelf();
					}	
				}catch(Exception ex){
					cancel();
					stopSelf();
					Log.e(getClass().getSimpleName(), "SecureSMS Exception send pending sms "+ ex);
				}				
			}			
		}, 0, 5000);//one message every 5 seconds
	}
	
	@Override
	public void onDestroy() {
		/**Here code for closing the database*/
		try{
			dba.close();
		}catch(Exception e){
		
		}
		try{
			myTimer.cancel();
		}catch(Exception e)
		{
			Log.d(getClass().getSimpleName(), "exception in sendpendingmessage "+e);
		}
		Log.d(getClass().getSimpleName(), "on destroy ");
		super.onDestroy();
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
