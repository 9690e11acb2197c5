package mobi.pellador;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.telephony.SmsManager;
import android.util.Log;

import java.util.ArrayList;

public class UserCheck extends IntentService
{

	private DBAdapter dba;
	private String address="";
	private String msg="";
	
	private final String contactname="";
	int timestamp=0;
	private String IMEI="";

	public UserCheck()
	{
		super("UserCheck");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		try
		{	
			IMEI= CommonUtils.getIMEI( getApplicationContext());
			
			address=intent.getStringExtra("address");
			msg=intent.getStringExtra("body");
			if(address.length()<4)
			{
				return;
			}
			dba=new DBAdapter(getApplicationContext());
			dba.open();
			if(!dba.checkifnumexist(address))
			{
				int moblen=address.length();
				
				if(dba.checkiflikenumexist(address.substring(moblen-4))){
					dba.UpdateNumber(address, address.substring(moblen-4));
				}
			}

			if(dba.CheckifUserPresent(address)==true)	
			{				
				dba.addmessage("", address, msg);
				SmsManager sms=SmsManager.getDefault();
				Cursor cr=dba.GetMessageTimeStamp(address);
				if(cr.getCount()!=0)
				{
					cr.moveToFirst();
					timestamp=cr.getInt(0);
				}
				
				// start popup activity
				try
				{
					ArrayList<String> list=sms.divideMessage(CommonUtils.getUtf8Message(IMEI+","+msg));
					try{
							sms.sendMultipartTextMessage(address, null, list, null, null);
					}
					catch(Exception e)
					{
						
						sms.sendTextMessage(address, null, CommonUtils.getUtf8Message(IMEI+","+msg), null, null);
					}
					Intent i=new Intent(getBaseContext(), PoppSentActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);

				}
				catch(Exception e)
				{
					Log.e(getClass().getSimpleName(),"In usercheck after sending message exception "+e);
				}
				
				
				try
				{
					dba.updatemessage(address,timestamp);
					
					dba.close();
				}
				catch(Exception e)
				{
					Log.e(getClass().getSimpleName(),"excpetion in UserCheck "+e);
				}
			

			}
			else if(dba.CheckifpendingUserPresent(address)==true)	
			{
				long status=dba.addPendingmessage("", address, msg);
				Log.e(getClass().getSimpleName(),"satus:"+status);
				SmsManager sms=SmsManager.getDefault();
				sms.sendTextMessage(address, null, CommonUtils.getUtf8Message(IMEI+","+"Friend Request"), null, null);
				Intent i=new Intent(getBaseContext(), PoppSentActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				dba.close();
				this.stopSelf();
			}
			else
			{
				
				
				Intent i=new Intent(this.getApplicationContext(),ShowAlert.class);
				i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("address", address);
				i.putExtra("body", msg);
				this.getApplicationContext().startActivity(i);
				
				dba.close();
			}
			
		}
		catch(Exception e)
		{

			Log.e("UserCheck","exception"+e);
		}

	}
	public void onDestroy()
	{
		try
		{
			dba.close();
		}
		catch(Exception e)
		{
			
		}
		super.onDestroy();
	}
	/* This method will return the phone model. */
	public String getPhoneModel()
	{
		SharedPreferences prfs=getSharedPreferences("my_prefsfile", Context.MODE_PRIVATE);
		String model=prfs.getString("model", "0");
		return model;
	}

	/* This method will return the operating system's version which is currently running on device. */
	public String getPhoneVersion()
	{
		SharedPreferences prfs=getSharedPreferences("my_prefsfile", Context.MODE_PRIVATE);
		String version=prfs.getString("version","0");
		return version;
	}
}
