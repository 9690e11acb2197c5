/*
 * Settings screen hosted as an ActivityGroup, which keeps its state in the shared preference file
 * "my_prefsfile". It toggles the "askpassword" preference and shows the reset-password or
 * encryption-key screens inside this group. Its wipe action checks a typed password against the
 * stored encrypted one, overwrites the secure-message and friend-list rows through DBAdapter,
 * clears the database and empties the preference file. The static flag mirrors the preference
 * between onCreate and onClickAskPassword.
 */
package mobi.pellador;

import net.iharder.Base64;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class Setting extends ActivityGroup {
	/**
	 * True exactly when "askpassword" is "0" (checkbox shown unchecked). onCreate sets it from the
	 * preference and each click flips it, so the two stay in step.
	 */
	public static boolean flag = false;
	private Dialog mDialog;
	private LayoutInflater mInflater;
	private View mView;
	private DBAdapter dba;
	private Context context;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) 

	{  try 
	   	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settinglayout);

		ImageView imgview = (ImageView) findViewById(R.id.imgCheckbox);
		context = this;
		
		// An unset preference reads as "1", so a fresh install shows the box checked and flag
		// false.
		if (getAskPassword().equals("0")) 
			imgview.setBackgroundResource(R.drawable.unchk);
		else
			imgview.setBackgroundResource(R.drawable.chk);
		flag = getAskPassword().equals("0");
		} catch (Exception e) { 
			Log.e("Setting","exception"+ e); }
	}

	/**
	 * Starts the child under the id "OurGroupDetailActivity" with FLAG_ACTIVITY_CLEAR_TOP and
	 * makes its window the group's whole content, replacing the settings layout in place.
	 */
	public void onClickResetPassword(View v) {
		
		Intent intent = new Intent(context,ResetPasswordActivity.class); 
		intent.putExtra("flag","3");

		View view = getLocalActivityManager().startActivity(
				"OurGroupDetailActivity",
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();

		this.setContentView(view);
	}

	/**
	 * Uses the same child id as onClickResetPassword, so whichever of the two screens is opened
	 * replaces the other inside this group.
	 */
	public void onClickSetEncryptionKey(View v) {
		
		Intent intent = new Intent(context,SetEncryptKeyActivity.class); 
		intent.putExtra("flag","3");

		View view = getLocalActivityManager().startActivity(
				"OurGroupDetailActivity",
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();

		this.setContentView(view);
	}

	public void onClickWipeApplication(View v) {

		showAlertDialog();

	}

	public void onClickTutorial(View v) {
		Intent intent = new Intent(getApplicationContext(),ViewPagerActivity1.class);
		startActivity(intent);
	}

	/**
	 * Decides from flag, not from the image. With flag false ("1", checked), a click shows
	 * unchecked, stores "0" and sets flag true; the next click reverses all three.
	 */
	public void onClickAskPassword(View v) {

		ImageView imgview = (ImageView) findViewById(R.id.imgCheckbox);
		

		if (flag == false) {
			imgview.setBackgroundResource(R.drawable.unchk);
			setAskPassword("0");
			flag = true;
			
		} else {
			imgview.setBackgroundResource(R.drawable.chk);
			setAskPassword("1");
			flag = false;
		}
	}

	 public void onClickSupport(View V) { 
			 Intent myIntent = new
			 Intent(Intent.ACTION_VIEW,Uri.parse("http://www.vendor.example/mobile_support.aspx")); 
			 startActivity(myIntent); 
			 }
	

	/**
	 * Builds a title-less password dialog and stores it in mDialog. Only a match with getPassword
	 * starts the wipe; a mismatch swaps in the "Incorrect password." dialog.
	 */
	public void showAlertDialog() {

		mInflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mView = mInflater.inflate(R.layout.custom_dialog_withouttitle, null);

		mDialog = new Dialog(this, 0);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(mView);

		mDialog.show();

		final EditText edtPassword = (EditText) mView.findViewById(R.id.edtPassword);

		Button btnOk = (Button) mView.findViewById(R.id.dialogButtonOK);

		Button btnCancel = (Button) mView.findViewById(R.id.dialogButtonCancel);

		btnOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// getPassword runs before dismiss, so if reading or decoding the
							// stored password throws, the catch below only prints it and this
							// dialog stays open.
							if (edtPassword.getText().toString().equals(getPassword())) {
								mDialog.dismiss();
								dba = new DBAdapter(getApplicationContext());

								dba.open();
								Cursor c = dba.GetAllDataSecureSms();

								// Each row is overwritten while dba is still open, because
								// datatoinsert writes through the same dba field.
								if (c != null) {

									c.moveToFirst();

									for (int i = 0; i < c.getCount(); i++) {
										
										// Column 6 of each secure-SMS row is the row id passed on;
										// column 5 plays that role for friend-list rows below.
										int rowid = c.getInt(6);
										datatoinsert(rowid);
										c.moveToNext();

									}

									 c.close();
								}

								dba.close();

								// Each phase opens a new adapter and closes it, so the friend-list
								// pass and the final clear never share a connection with the pass
								// before.
								dba = new DBAdapter(getApplicationContext());

								dba.open();
								Cursor c1 = dba.GetAllDataFriendList();

								if (c1 != null) {

									c1.moveToFirst();

									for (int i = 0; i < c1.getCount(); i++) {
										int rowid = c1.getInt(5);

										datatoinsertinFriendList(rowid);
										c1.moveToNext();

									}

									 c1.close();
								}

								dba.close();

								dba = new DBAdapter(getApplicationContext());
								dba.open();
								// The delete runs only after both overwrite passes, so the rows
								// are overwritten before they are removed.
								dba.clearAllData();
								dba.close();
								SharedPreferences prefs = getSharedPreferences("my_prefsfile", Context.MODE_PRIVATE);
								Editor editor = prefs.edit();
								// clear() drops every key in the file, including the stored
								// password and "askpassword". After this commit getAskPassword
								// falls back to "1".
								editor.clear();
								editor.remove("password");
								editor.remove("askpassword");
								editor.commit();
							} else {
								
								mDialog.dismiss();
								showDialog();
							}
						} catch (UnsupportedEncodingException e) {
							
							e.printStackTrace();
						} catch (SQLException e) {
							
							e.printStackTrace();
						} catch (IOException e) {
							
							e.printStackTrace();
						}
				
 					}
				});

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				mDialog.dismiss();
			}
		});
	}

		/**
		 * Not cancelable, so only its OK button closes it. It replaces mDialog, so later dismiss
		 * calls act on this dialog.
		 */
		public void showDialog() {

			mInflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			mView = mInflater.inflate(R.layout.customdialogforwrong, null);

			mDialog = new Dialog(this, 0);
			mDialog.setCancelable(false);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(mView);

			mDialog.show();

			TextView txt = (TextView) mView.findViewById(R.id.text);
			

			Button btnOk = (Button) mView.findViewById(R.id.dialogButtonOK);

			txt.setText("Incorrect password.");

			btnOk.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							
							mDialog.dismiss();
						}
					});

		}

	/**
	 * Same layout and non-cancelable behaviour as showDialog, with the trial-version message.
	 */
	public void showDialogPro() {

		mInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mView = mInflater.inflate(R.layout.customdialogforwrong, null);

		mDialog = new Dialog(this, 0);
		mDialog.setCancelable(false);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(mView);

		mDialog.show();

		TextView txt = (TextView) mView.findViewById(R.id.text);

		Button btnOk = (Button) mView.findViewById(R.id.dialogButtonOK);

		txt.setText("Feature unavailable in Trial Version.");

		btnOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						mDialog.dismiss();

					}
				});

	}


	/**
	 * Stored values are "0" (don't ask) or "1" (ask). onCreate and onClickAskPassword read them
	 * back through getAskPassword.
	 */
	public void setAskPassword(String stringValue) {

		SharedPreferences prefs = getSharedPreferences("my_prefsfile", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();

		editor.putString("askpassword", stringValue);
		editor.commit();// must commit or changes don't actually get saved
	}

	public String getAskPassword() {
		SharedPreferences prefs = getSharedPreferences("my_prefsfile", Context.MODE_PRIVATE);
		String askPassword = prefs.getString("askpassword", "1");
		return askPassword;
	}


	/**
	 * The "password" entry is Base64 text. It is decoded, decrypted with a key derived from a
	 * fixed seed, and read as UTF-8. An unset entry falls back to "0", which goes through the same
	 * decode.
	 */
	public String getPassword() throws IOException {
		SharedPreferences prefs = getSharedPreferences("my_prefsfile", Context.MODE_PRIVATE);
		String encryptedPass = prefs.getString("password", "0");
		
		byte[] passwordByte = encryptedPass.getBytes();

		byte[] seedByte = "securesmssecure".getBytes();
	
		// SimpleCrypto hashes the seed with SHA-256 to get the AES key and reads the first 16
		// decoded bytes as the IV.
		byte[] decByte = SimpleCrypto.decryptmessage(seedByte,Base64.decode(passwordByte));

		String decryptedPassword = new String(decByte, "UTF-8");	
		
		Log.e(this.getClass().getSimpleName()," decrypted password :***********");
		return decryptedPassword;
	}

	/**
	 * Finishing on stop means every return to this tab runs onCreate again, so the checkbox and
	 * flag are re-read from preferences.
	 */
	@Override
	protected void onStop() {

		finish();

		super.onStop();
	}

	/**
	 * Makes eight insertGarbageData calls for one row, with k from 0 to 7. The caller must have
	 * opened dba.
	 */
	public void datatoinsert(int rowid) {

		for (int k = 0; k < 8; k++) {

			dba.insertGarbageData(k, rowid);
		}
		
	}

	/**
	 * The friend-list counterpart of datatoinsert: eight calls for the row with k from 0 to 7, on
	 * the already open dba.
	 */
	public void datatoinsertinFriendList( int rowid) {

		for (int k = 0; k < 8; k++) {

			dba.insertGarbageDataIntoFriendList(k, rowid);
		}
		
	}

}
