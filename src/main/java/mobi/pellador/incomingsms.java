package mobi.pellador;

import net.iharder.Base64;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

public class incomingsms extends IntentService 
{

	private DBAdapter dba;
	private String IMEI="";
	private String Mobno="";
	
	public static ArrayList<String> notificationarraylist=new ArrayList<String>();
	
	public incomingsms()
	{
		super("incomingsms");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		try
		{
			Log.e(getClass().getSimpleName(),"inside OnHandleintent()");
			String strMessage ="";
			Context context=getApplicationContext();
			try
			{
				IMEI= CommonUtils.getIMEI( getApplicationContext());

			}
			catch(Exception e)
			{
			
			}
			dba=new DBAdapter(context);
			strMessage=intent.getStringExtra("msg");
			Mobno=intent.getStringExtra("number");
			String arrivedmsg="";
			try
			{
				arrivedmsg=new String(Base64.decode(strMessage.substring(2).getBytes()),"UTF-8");
				Log.e(getClass().getSimpleName(),"inside try  message:"+arrivedmsg);
				
			}
			catch(Exception e)
			{
				
			}
			
				try
			{
					// now separate the messsage and imei
					int index=arrivedmsg.indexOf(",");
					
					if(index!=-1)
					{
						String imei=arrivedmsg.substring(0, index);
						
						String message=arrivedmsg.substring(index+1);
						dba.open();
						if(dba.checkifnumexist(Mobno)==false)
						{
							int moblen=Mobno.length();
							
							if(dba.checkiflikenumexist(Mobno.substring(moblen-4))){
								
								dba.UpdateNumber(Mobno, Mobno.substring(moblen-4));
							}
						}
						
						if(message.startsWith("Friend Request"))
						{
							dba.open();
							
							if(dba.CheckifpendingUserPresent(Mobno)==true)
							{
								dba.Updatefriendlist(Mobno, imei);
								try
								{
									
									Intent serviceintent=new Intent(context,SendSMS.class);
									serviceintent.putExtra("imei", imei);
									serviceintent.putExtra("number",Mobno);
									serviceintent.putExtra("message",IMEI+","+"Request accepted");
									
									context.startService(serviceintent);
								}
								
								catch(Exception e)
								{
									Log.e("IncomingSMSSportService","exception thrown in sending request accept "+e);
								}
							}
							else if (dba.CheckifUserPresent(Mobno)==false)	
							{	
						Intent notificationintent=new Intent(context,MyNotification.class);
					notificationintent.putExtra("address", Mobno);
					notificationintent.putExtra("message", "Friend request has arrived on secure  network");
					notificationintent.putExtra("imei", imei);
					notificationintent.putExtra("notificationid",imei.substring(11));
					DBAdapter db=new DBAdapter(getApplicationContext());
					db.open();
					int row=db.updateIMEI(imei,Mobno.substring(Mobno.length()-4));
					Log.e("IncomingService","row :"+row );
					if(row==0)
					{
						db.insertIMEI(imei, Mobno.substring(Mobno.length()-4), Mobno);
					}
					db.close();


				  db=new DBAdapter(getApplicationContext());
					db.open();
					Cursor cs=db.getIMEI(Mobno);
					if(cs!=null)
					{
						cs.moveToFirst();
						Log.e("IncomingService",""+cs.getCount());
						Log.e("IncomingService",""+cs.getString(0));
						cs.close();
					}
  					db.close();
 				Log.e("IncomingSMSSportService","123");
				context.startService(notificationintent);
					}
							else
							{
								
								try
								{
								Intent serviceintent=new Intent(context,SendSMS.class);
								serviceintent.putExtra("imei", imei);
								serviceintent.putExtra("number",Mobno);
								serviceintent.putExtra("message", IMEI+","+"Request accepted");
								context.startService(serviceintent);
								}
								catch(Exception e)
								{
									
								}
							}
								
						
							dba.close();
						}
						else if(message.startsWith("Request accepted"))
						{
							dba.open();
							if(dba.CheckifpendingUserPresent(Mobno)==true)
							{
								dba.Updatefriendlist(Mobno, imei);
							}
							else if (dba.CheckifUserPresent(Mobno)==false)	
							{
								dba.addfriends(Mobno, imei, 1);
							}

							
							Intent serviceintent=new Intent(context,SendPendingSMS.class);
							serviceintent.putExtra("address", Mobno);
							serviceintent.putExtra("imei", imei);
							context.startService(serviceintent);
							dba.close();
							Intent notification=new Intent(context, MyNotification.class);
							notification.putExtra("address", Mobno);
							notification.putExtra("message", "Request accepted by:");
							notification.putExtra("notificationid","1");
							notification.putExtra("imei", imei);
							context.startService(notification);
							
						}
						
					
						else
						{
							dba.open();
							if(dba.CheckifpendingUserPresent(Mobno)==true)
							{
								dba.Updatefriendlist(Mobno, imei);
								try
								{
									
									Intent serviceintent=new Intent(context,SendSMS.class);
									
									serviceintent.putExtra("number",Mobno);
									serviceintent.putExtra("imei", imei);
									serviceintent.putExtra("message",IMEI+","+"Request accepted");
									context.startService(serviceintent);
								}
								
								catch(Exception e)
								{
									Log.e("IncomingSMSSportService","exception thrown in sending request accept "+e);
								}
							}
							else if (dba.CheckifUserPresent(Mobno)==false)	
							{	
						Intent notificationintent=new Intent(context,MyNotification.class);
					notificationintent.putExtra("address", Mobno);
					notificationintent.putExtra("message", "Friend request has arrived on secure  network");
					notificationintent.putExtra("imei", imei);
					notificationintent.putExtra("notificationid",""+imei.substring(11));
					DBAdapter db=new DBAdapter(getApplicationContext());
					db.open();
					int row=db.updateIMEI(imei,Mobno.substring(Mobno.length()-4));
					Log.e("IncomingService","row :"+row );
					if(row==0)
					{
						db.insertIMEI(imei, Mobno.substring(Mobno.length()-4), Mobno);
					}
					db.close();


				  db=new DBAdapter(getApplicationContext());
					db.open();
					Cursor cs=db.getIMEI(Mobno);
					if(cs!=null)
					{
						cs.moveToFirst();
						Log.e("IncomingService",""+cs.getCount());
						Log.e("IncomingService",""+cs.getString(0));
						cs.close();
					}
  					db.close();
 				Log.e("IncomingSMSSportService","12345");
				context.startService(notificationintent);
					}else{

												Intent i=new Intent(context, MyNotification.class);
				
							i.putExtra("address", Mobno);
							i.putExtra("message", "New secure message arrived ");
							i.putExtra("notificationid", "1");
							i.putExtra("imei", imei);
							context.startService(i);
  							dba.addmessageincoming(Mobno,message);
						}
						
						dba.close();
					}
					
					}
				
			}
			catch(Exception e)
			{

				Log.e("incomingsms","exception"+e);
			}
			Log.e("SMSAPP","message"+strMessage);

		}
		catch(Exception e)
		{

			Log.e("incomingsms","exception"+e);
		}

		Log.e(getClass().getSimpleName(),"outside OnHandleintent()");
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
