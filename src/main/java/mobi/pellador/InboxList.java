/*
 * Shows stored messages in a ListView grouped into day sections, with each section's rows drawn by
 * a SingleLineTextAdapter built from five parallel string lists. The three loaders follow the same
 * path: getDataRecord() for the default view, getDataRecord(String) for a sort choice, and
 * getDataRecordAfterSearch for the search box. Each reads rows to collect day keys, removes
 * duplicates and orders the days, then queries each day's rows and attaches a fresh
 * SeparetedListAdapter with click and long-click listeners. A tap marks the row and swaps this
 * activity's content for a MessageDetails activity run inside the group, and a long press opens a
 * delete, reply or forward dialog. All dialogs share mInflater, mView and mDialog, so each new
 * dialog overwrites them.
 */
package mobi.pellador;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.PhoneLookup;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * ActivityGroup hosting the inbox list; the child MessageDetails activity is started through
 * getLocalActivityManager and its window replaces this content view.
 */
public class InboxList extends ActivityGroup {
	/**
	 * Each loader replaces this list's adapter and item listeners on every successful load.
	 */
	private ListView list1;
	/**
	 * Opened and closed around every query; the delete handlers replace it with a new DBAdapter
	 * before use.
	 */
	private DBAdapter dba;
	/**
	 * Shared by every query in this class, so each loader reassigns and closes it several times in
	 * one call.
	 */
	private Cursor cursor;
	/**
	 * Day keys (first 11 characters of CommonUtils.getTimeandDate) collected while loading. The
	 * toolbar handlers treat a non-empty list as "the inbox has messages". getDataRecord and
	 * getDataRecord(String) clear it and fill it again.
	 */
	private final ArrayList<String> days = new ArrayList<String>();
	private SeparetedListAdapter adapter;
	/**
	 * Written by getDataRecord(String) and getDataRecordAfterSearch; getDataRecord() uses a local
	 * timeHeader instead, leaving these fields as the other loaders last set them.
	 */
	private String[] timeHeader = {};
	private String[] timeHeader1 = {};
	private EditText edtSearch;
	private Button btnSort,btnSearch,btnDeleteAll;
	private LinearLayout linearlayout1;
	private RelativeLayout layoutSearch;
	/**
	 * Filled by showCustomDialog from the long-pressed row and read later by the OK handler in
	 * showAlertDialog, so reply and forward act on the most recently long-pressed row.
	 */
	private String smstosend = "", numbertosend = "";
    /**
     * Holder for one row's views; getView fills a new instance on each call and stores it as the
     * row's tag.
     */
    static class Myview {
        TextView txtContactName,txtnumber,txtmessage,txtdatetime,txtfulldatetime,txtfullmessage;
        
        Button btnsmsstatus;
    }
	/**
	 * Builds the screen, clears the notification with id 1, runs the default load, then hooks the
	 * search box so each edit reruns the search load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inbox);
		dba = new DBAdapter(this);
		adapter = new SeparetedListAdapter(this);
		list1 = (ListView) findViewById(android.R.id.list);
		edtSearch = (EditText) findViewById(R.id.edtSearch);
		linearlayout1 = (LinearLayout) findViewById(R.id.linearlayout1);
		layoutSearch = (RelativeLayout) findViewById(R.id.layoutSearch);
		 btnSort = (Button) findViewById(R.id.btnSort);
		 btnDeleteAll = (Button) findViewById(R.id.btnDeleteAll);
		 btnSearch = (Button) findViewById(R.id.btnSearch);

  		   // Cancelling is wrapped in a catch of Throwable so a failure here is only printed and
  		   // does not stop the screen from loading.
  		   NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		   try
		   {
		   notificationManager.cancel(1);
		   }
		   catch(Throwable ex)
		   {
			   ex.printStackTrace();
		   }
		// Loads before the search listener is attached, so the initial list comes from the default
		// query rather than from a search.
		getDataRecord();

		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, including one that empties the box, so each keystroke issues
				// a new search query.
				getDataRecordAfterSearch(s.toString());
			}
		});

	}

	/**
	 * Default load, with the newest day first and rows within each day ordered by the " DESC"
	 * suffix. While collecting days it also caches each row's formatted date and refreshes its
	 * contact name, which the other two loaders do not do.
	 */
	public void getDataRecord() {
		try {
			days.clear();
			// Local arrays shadow the fields of the same names, so this method never touches the
			// shared timeHeader and timeHeader1.
			String[] timeHeader = {};
			ArrayList<SingleLineTextAdapter> sectionAdapters = new ArrayList<SingleLineTextAdapter>();
			SeparetedListAdapter adapter = new SeparetedListAdapter(this);
			dba.open();
			// Columns are read by index: 1 is the number and 3 is the raw date value passed to
			// CommonUtils.getTimeandDate.
			cursor = dba.GetAllMessageInBox();
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					// Stores the formatted date next to the raw one; the click handlers later use
					// that formatted form, read from txtfulldatetime, as the record key.
					dba.insertDateTime(CommonUtils.getTimeandDate(cursor
							.getString(3)), cursor.getString(3));
					// Calls getName for every row, so each load does one contacts lookup per
					// message.
					dba.updateContactname(cursor.getString(1), getName(cursor
							.getString(1)));
					// The Today check below compares keys with a yyyy-MMM-dd string, which is 11
					// characters long, so the key is the day part of the formatted date.
					days.add(CommonUtils.getTimeandDate(cursor.getString(3))
							.substring(0, 11));
					cursor.moveToNext();
				}
				cursor.close();
				dba.close();
				Collections.sort(days);

				// Each pass rebuilds the same HashSet from the whole list, so the result equals a
				// single pass: one entry per distinct day, in unspecified hash order.
				for (int i = 0; i < days.size(); i++) {
					String[] timeHeader1 = days.toArray(new String[days.size()]);
					Set<String> set = new HashSet<String>();
					Collections.addAll(set, timeHeader1);
					timeHeader = set.toArray(new String[0]);

				}

				String item;

				// Reverses in place by swapping mirrored pairs; for length 5 it swaps 0 with 4 and
				// 1 with 3 and leaves 2. The sort that follows decides the final order.
				for (int k = 0; k < timeHeader.length / 2; k++) {

					item = timeHeader[k];
					timeHeader[k] = timeHeader[timeHeader.length - 1 - k];
					timeHeader[timeHeader.length - 1 - k] = item;

				}

				// Newest day first. Section k below is built from
				// timeHeader[k], so this order is also the on-screen section order.
				Arrays.sort(timeHeader, Collections.reverseOrder(CommonUtils.DAY_ORDER));

				for (int i = 0; i < timeHeader.length; i++) {
					dba.open();

					// One query per distinct day; the second argument is an ordering suffix with a
					// leading space.
					cursor = dba.GetAllMessageInBoxByDate(timeHeader[i],
							" DESC");
					ArrayList<String> contactnamelist = new ArrayList<String>();
					ArrayList<String> number = new ArrayList<String>();
					ArrayList<String> message = new ArrayList<String>();
					ArrayList<String> datetime = new ArrayList<String>();
					ArrayList<String> smsstatus = new ArrayList<String>();
					// A fresh cursor sits before the first row, so this step lands on row 0 and
					// the loop then reads getCount rows.
					cursor.moveToNext();
					for (int i1 = 0; i1 < cursor.getCount(); i1++) {

						contactnamelist.add(cursor.getString(0));
						number.add(cursor.getString(1));
						// If reading the message throws, this row adds nothing to message while
						// the other four lists still grow; SingleLineTextAdapter sizes itself by
						// message.
						try {
							message.add(cursor.getString(2));
						} catch (Exception ex) {

						}

						datetime.add(cursor.getString(3));
						smsstatus.add(cursor.getString(4));
						cursor.moveToNext();
					}
					cursor.close();
					dba.close();
					SingleLineTextAdapter arrayAdapter = new SingleLineTextAdapter(
							this, contactnamelist, number, message, datetime,
							smsstatus);
					sectionAdapters.add(arrayAdapter);
				}

				// Sections are added in timeHeader order and paired by index with sectionAdapters,
				// which was filled in the same order. Both loops must keep the same ordering.
				for (int k = 0; k < timeHeader.length; k++) {
					// Today's date is formatted as yyyy-MMM-dd and compared ignoring case. A
					// matching key is overwritten in the array by the label " Today", which starts
					// with a space.
					CharSequence s1 = DateFormat.format("yyyy-MMM-dd",
							new java.util.Date().getTime());
					if (timeHeader[k].equalsIgnoreCase(s1.toString()))
						timeHeader[k] = " Today";
					adapter.addSection(timeHeader[k], sectionAdapters.get(k));
				}

				list1.setAdapter(adapter);
				list1.setClickable(true);
				list1.setFocusable(true);
				list1.setFocusableInTouchMode(true);

				// Tap handler: reads the row's fields from its views, sends them as extras, and
				// marks the message by passing "2" and its formatted date to updateSmsStatus. It
				// hides the status badge immediately, then shows MessageDetails by setting its
				// decor view as this activity's content.
				list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView fulldatetime = (TextView) view
								.findViewById(R.id.txtfulldatetime);
						TextView txtfullmessage = (TextView) view
								.findViewById(R.id.txtfullmessage);
						TextView txtcontactName = (TextView) view
								.findViewById(R.id.txtContactName);
						TextView txtNumber = (TextView) view
								.findViewById(R.id.txtNumber);

						Intent intent = new Intent(getApplicationContext(),
								MessageDetails.class);
						intent.putExtra("flag", "0");
						intent.putExtra("type", "2");
						intent.putExtra("contactname", "" + txtcontactName.getText());
						intent.putExtra("contactnumber", "" + txtNumber.getText());
						intent.putExtra("messagecontent", "" + txtfullmessage.getText());
						intent.putExtra("datetime", "" + fulldatetime.getText());
						
						 Button btnsmsstatus = (Button) view
						.findViewById(R.id.btnsmsstatus);
						 dba.open();
						 dba.updateSmsStatus("2", ""+fulldatetime.getText());
						 dba.close();
						 btnsmsstatus.setVisibility(View.GONE);

						
						// FLAG_ACTIVITY_CLEAR_TOP with the fixed id "OurGroupDetailActivity" lets
						// the local activity manager reuse that one child slot on every tap.
						View view1 = 	getLocalActivityManager().startActivity(
								"OurGroupDetailActivity",
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView();
						setContentView(view1);
					}

				});
				
				// Long press opens the action dialog for the row; returning true consumes the
				// event so the tap handler does not also run.
				list1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						TextView fulldatetime = (TextView) view
								.findViewById(R.id.txtfulldatetime);
						TextView txtfullmessage = (TextView) view
								.findViewById(R.id.txtfullmessage);
						TextView txtnumber= (TextView) view
								.findViewById(R.id.txtNumber);
					
						  showCustomDialog(fulldatetime.getText().toString(),txtfullmessage.getText().toString(),txtnumber.getText().toString());
					return true;
					}
					
				});
			}

			else {
				cursor.close();
				list1.setAdapter(adapter);
				dba.close();
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Acts only when the last default or sort load found messages; it marks Sort as the selected
	 * button, hides the search bar and opens the sort dialog.
	 */
	public void onClickSort(View v) {
		if (days.size() != 0) {
			layoutSearch.setVisibility(View.GONE);
			btnSort.setSelected(true);
			btnDeleteAll.setSelected(false);
			btnSearch.setSelected(false);
			showCustomDialogSorting();
		}
	}

	/**
	 * Reloads the default view and clears notification id 1 again.
	 */
	public void onClickRefresh(View v) {
		layoutSearch.setVisibility(View.GONE);
		btnSort.setSelected(false);
		btnDeleteAll.setSelected(false);
		btnSearch.setSelected(false);
		getDataRecord();
		   NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		   try
		   {
		   notificationManager.cancel(1);
		   }
		   catch(Throwable ex)
		   {
			   ex.printStackTrace();
		   }
	}

	/**
	 * Same guard as sorting; the actual delete happens only after OK in
	 * showAlertDialogForDeleteAll.
	 */
	public void onClickDeleteAll(View v) {
		if (days.size() != 0) {
			layoutSearch.setVisibility(View.GONE);
			btnSort.setSelected(false);
			btnDeleteAll.setSelected(true);
			btnSearch.setSelected(false);
			showAlertDialogForDeleteAll();
		}
	}

	/**
	 * Only reveals the search bar; the search itself is driven by the text watcher set in
	 * onCreate.
	 */
	public void onClickSearch(View v) {
		if (days.size() != 0) {
			btnSort.setSelected(false);
			btnDeleteAll.setSelected(false);
			btnSearch.setSelected(true);
			layoutSearch.setVisibility(View.VISIBLE);
			}
	}
	
	/**
	 * Action dialog for a long-pressed row. The row's message and number are kept in fields for
	 * reply and forward, and the formatted date is captured as the key for delete.
	 */
	public void showCustomDialog(final String fulldatetime,final String smsmessage,final String number)
	{
	try
	{
		smstosend = smsmessage;
		numbertosend = number;
		mInflater = (LayoutInflater) getBaseContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.customalert, null);
		mDialog = new Dialog(this, 0);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(mView);
		mDialog.show();
		
		RelativeLayout layoutDelete = (RelativeLayout) mView.findViewById(R.id.layoutDelete);
		RelativeLayout layoutReply = (RelativeLayout) mView.findViewById(R.id.layoutReply);
		RelativeLayout layoutForword = (RelativeLayout) mView.findViewById(R.id.layoutForword);
		layoutDelete.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				// Delete passes "2" and the row's formatted date to deleteRecord, then reloads
				// with getDataRecord(), which returns the list to the default order and drops any
				// active search or sort.
				dba = new DBAdapter(InboxList.this);
				dba.open();
				dba.deleteRecord("2", fulldatetime);
				dba.close();
				// mDialog is read when the click happens, so it refers to whichever dialog was
				// shown last.
				mDialog.dismiss();
				getDataRecord();
			}
		});
		layoutReply.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				// Reply and forward close this dialog first, then open the confirmation dialog;
				// the intent is sent only after OK is pressed there.
				showAlertDialog("reply", "Secure SMS need to have a prefix of .." + " This appears " +
						"automatically in the messaging window. Don't remove this prefix if you would" +
						" like to send secure SMS");
			}
		});
		layoutForword.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				showAlertDialog("forward", "Secure SMS need to have a prefix of .." + " This appears " +
						"automatically in the messaging window. Don't remove this prefix if you would" +
						" like to send secure SMS");
			}
		});
		
		
	}
	catch(Exception ex)
	{
		
	}
	}
	
	/**
	 * Shared by every dialog method here; each show replaces all three, and listeners read mDialog
	 * at click time.
	 */
	private LayoutInflater mInflater;
	private View mView;
	private Dialog mDialog;

	/**
	 * Sort dialog: each choice, whether its radio button or its surrounding row is tapped, reloads
	 * through getDataRecord with a fixed key and then dismisses. Cancel only clears the Sort
	 * button's selected state.
	 */
	public void showCustomDialogSorting() {
		mInflater = (LayoutInflater) getBaseContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.layoutforsort, null);
		mDialog = new Dialog(this, 0);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(mView);
		mDialog.show();
		RelativeLayout layoutRecentRecieved = (RelativeLayout) mView
				.findViewById(R.id.layoutRecentRecieved);
		RelativeLayout layoutRecentRecievedReverse = (RelativeLayout) mView
				.findViewById(R.id.layoutRecentRecievedReverse);
		RelativeLayout layoutContactsAtoZ = (RelativeLayout) mView
				.findViewById(R.id.layoutContactsAtoZ);
		RelativeLayout layoutContactsZtoA = (RelativeLayout) mView
				.findViewById(R.id.layoutContactsZtoA);
		RelativeLayout layoutCancel = (RelativeLayout) mView
				.findViewById(R.id.layoutCancel);

		RadioButton rdbtnRecentRecieved = (RadioButton) mView
				.findViewById(R.id.rdbtnRecentRecieved);
		RadioButton rdbtnRecentRecievedReverse = (RadioButton) mView
				.findViewById(R.id.rdbtnRecentRecievedReverse);
		RadioButton rdbtnContactsAtoZ = (RadioButton) mView
				.findViewById(R.id.rdbtnContactsAtoZ);
		RadioButton rdbtnContactsZtoA = (RadioButton) mView
				.findViewById(R.id.rdbtnContactsZtoA);

		rdbtnRecentRecieved.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getDataRecord("recent");
				mDialog.dismiss();

			}
		});
		rdbtnRecentRecievedReverse.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getDataRecord("recentreverse");
				mDialog.dismiss();

			}
		});
		rdbtnContactsAtoZ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getDataRecord("ATOZ");
				mDialog.dismiss();
			}
		});
		rdbtnContactsZtoA.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getDataRecord("ZTOA");
				mDialog.dismiss();

			}
		});
		layoutRecentRecieved.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getDataRecord("recent");
				mDialog.dismiss();

			}
		});
		layoutRecentRecievedReverse
		.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getDataRecord("recentreverse");
				mDialog.dismiss();

			}
		});
		layoutContactsAtoZ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getDataRecord("ATOZ");
				mDialog.dismiss();

			}
		});

		layoutContactsZtoA.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getDataRecord("ZTOA");
				mDialog.dismiss();

			}
		});
		layoutCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btnSort.setSelected(false);
				mDialog.dismiss();

			}
		});

	}

	/**
	 * Reloads for a sort key, matched ignoring case, which sets both the day order and the query
	 * used within each day. "recent" puts the newest day first and sorts rows by date with "
	 * DESC". "recentreverse" puts the oldest day first with date ascending. "ATOZ" and "ZTOA" keep
	 * newest-day-first and order rows by contact, ascending or with " DESC". The callers in this
	 * file pass only these four keys.
	 */
	public void getDataRecord(String value) {
		try {
			days.clear();
			ArrayList<SingleLineTextAdapter> sectionAdapters = new ArrayList<SingleLineTextAdapter>();
			SeparetedListAdapter adapter = new SeparetedListAdapter(this);
			dba.open();
			cursor = dba.GetAllMessageInBox();
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					// Only collects day keys; unlike getDataRecord() it does not cache dates or
					// refresh contact names.
					days.add(CommonUtils.getTimeandDate(cursor.getString(3))
							.substring(0, 11));
					cursor.moveToNext();
				}

				cursor.close();
				dba.close();
				Collections.sort(days);

				for (int i = 0; i < days.size(); i++) {
					// Writes the shared fields rather than locals.
					timeHeader1 = days.toArray(new String[days.size()]);
					Set<String> set = new HashSet<String>();
					Collections.addAll(set, timeHeader1);
					timeHeader = set.toArray(new String[0]);

				}

				String item;

				for (int k = 0; k < timeHeader.length / 2; k++) {

					item = timeHeader[k];
					timeHeader[k] = timeHeader[timeHeader.length - 1 - k];
					timeHeader[timeHeader.length - 1 - k] = item;

				}

				if (value.equalsIgnoreCase("recent")) {
					Arrays.sort(timeHeader, Collections.reverseOrder(CommonUtils.DAY_ORDER));
				} else if (value.equalsIgnoreCase("recentreverse")) {
					// Ascending day order, so the oldest section comes first; every other key
					// sorts newest first.
					Arrays.sort(timeHeader, CommonUtils.DAY_ORDER);
				} else if (value.equalsIgnoreCase("ATOZ")) {
					Arrays.sort(timeHeader, Collections.reverseOrder(CommonUtils.DAY_ORDER));
				} else if (value.equalsIgnoreCase("ZTOA")) {
					Arrays.sort(timeHeader, Collections.reverseOrder(CommonUtils.DAY_ORDER));
				}

				for (int i = 0; i < timeHeader.length; i++) {
					dba.open();

					// The key is checked again here because the per-day query differs by key even
					// when the day order is the same.
					if (value.equalsIgnoreCase("recent")) {
						cursor = dba.GetAllMessageInBoxByDate(timeHeader[i],
								" DESC");
					} else if (value.equalsIgnoreCase("recentreverse")) {
						cursor = dba.GetAllMessageInBoxByDate(timeHeader[i],
								"");
					} else if (value.equalsIgnoreCase("ATOZ")) {
						cursor = dba.GetAllMessageInBoxByContact(
								timeHeader[i], "");
					} else if (value.equalsIgnoreCase("ZTOA")) {
						cursor = dba.GetAllMessageInBoxByContact(
								timeHeader[i], " DESC");

					}

					ArrayList<String> contactnamelist = new ArrayList<String>();
					ArrayList<String> number = new ArrayList<String>();
					ArrayList<String> message = new ArrayList<String>();
					ArrayList<String> datetime = new ArrayList<String>();
					ArrayList<String> smsstatus = new ArrayList<String>();
					cursor.moveToNext();
					for (int i1 = 0; i1 < cursor.getCount(); i1++) {

						contactnamelist.add(cursor.getString(0));
						number.add(cursor.getString(1));

						try {

							message.add(cursor.getString(2));
						} catch (Exception ex) {

						}

						datetime.add(cursor.getString(3));
						smsstatus.add(cursor.getString(4));
						cursor.moveToNext();
					}

					cursor.close();
					dba.close();
					SingleLineTextAdapter arrayAdapter = new SingleLineTextAdapter(
							this, contactnamelist, number, message, datetime,
							smsstatus);
					sectionAdapters.add(arrayAdapter);
				}

				for (int k = 0; k < timeHeader.length; k++) {
					CharSequence s1 = DateFormat.format("yyyy-MMM-dd",
							new java.util.Date().getTime());
					if (timeHeader[k].equalsIgnoreCase(s1.toString()))
						timeHeader[k] = " Today";
					adapter.addSection(timeHeader[k], sectionAdapters.get(k));
				}
				list1.setAdapter(adapter);
				list1.setClickable(true);
				list1.setFocusable(true);
				list1.setFocusableInTouchMode(true);

				list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView fulldatetime = (TextView) view
								.findViewById(R.id.txtfulldatetime);
						TextView txtfullmessage = (TextView) view
								.findViewById(R.id.txtfullmessage);
						TextView txtcontactName = (TextView) view
								.findViewById(R.id.txtContactName);
						TextView txtNumber = (TextView) view
								.findViewById(R.id.txtNumber);

						Intent intent = new Intent(getApplicationContext(),
								MessageDetails.class);
						intent.putExtra("flag", "0");
						intent.putExtra("type", "2");
						intent.putExtra("contactname", "" + txtcontactName.getText());
						intent.putExtra("contactnumber", "" + txtNumber.getText());
						intent.putExtra("messagecontent", "" + txtfullmessage.getText());
						intent.putExtra("datetime", "" + fulldatetime.getText());

						Button btnsmsstatus = (Button) view
								.findViewById(R.id.btnsmsstatus);
						 dba.open();
						 dba.updateSmsStatus("2", ""+fulldatetime.getText());
						 dba.close();
						 btnsmsstatus.setVisibility(View.GONE);
						 
						View view1 = getLocalActivityManager().startActivity(
								"OurGroupDetailActivity",
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView();
						setContentView(view1);
					}

				});
				
				list1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						TextView fulldatetime = (TextView) view
								.findViewById(R.id.txtfulldatetime);
						TextView txtfullmessage = (TextView) view
								.findViewById(R.id.txtfullmessage);
						TextView txtNumber = (TextView) view
								.findViewById(R.id.txtNumber);
						
						showCustomDialog(fulldatetime.getText().toString(),txtfullmessage.getText().toString(),txtNumber.getText().toString());
					
					return true;
					}
					
				});
			} else {
				cursor.close();
				dba.close();
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Search load over rows matched by GetAllMessageInBoxHeader(value); each day's rows come from
	 * GetAllMessageInBoxAfterSearch with the same text. The local days list shadows the field, so
	 * searching never changes the guard used by the toolbar buttons.
	 */
	public void getDataRecordAfterSearch(String value) {

		try {
			ArrayList<SingleLineTextAdapter> sectionAdapters = new ArrayList<SingleLineTextAdapter>();
			SeparetedListAdapter adapter = new SeparetedListAdapter(this);
			ArrayList<String> days = new ArrayList<String>();
			dba.open();
			cursor = dba.GetAllMessageInBoxHeader(value);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					// Caches formatted dates for the matched rows, as the default load does, but
					// does not refresh contact names.
					dba.insertDateTime(CommonUtils.getTimeandDate(cursor
							.getString(3)), cursor.getString(3));
					days.add(CommonUtils.getTimeandDate(cursor.getString(3))
							.substring(0, 11));
					cursor.moveToNext();
				}
				cursor.close();
				dba.close();
				Collections.sort(days);

				for (int i = 0; i < days.size(); i++) {
					timeHeader1 = days.toArray(new String[days.size()]);
					Set<String> set = new HashSet<String>();
					Collections.addAll(set, timeHeader1);
					timeHeader = set.toArray(new String[0]);

				}

				String item;

				for (int k = 0; k < timeHeader.length / 2; k++) {

					item = timeHeader[k];
					timeHeader[k] = timeHeader[timeHeader.length - 1 - k];
					timeHeader[timeHeader.length - 1 - k] = item;

				}

				Arrays.sort(timeHeader, Collections.reverseOrder(CommonUtils.DAY_ORDER));

				for (int i = 0; i < timeHeader.length; i++) {
					dba.open();

					cursor = dba
							.GetAllMessageInBoxAfterSearch(timeHeader[i], value);
					ArrayList<String> contactnamelist = new ArrayList<String>();
					ArrayList<String> number = new ArrayList<String>();
					ArrayList<String> message = new ArrayList<String>();
					ArrayList<String> datetime = new ArrayList<String>();
					ArrayList<String> smsstatus = new ArrayList<String>();
					cursor.moveToNext();
					for (int i1 = 0; i1 < cursor.getCount(); i1++) {

						contactnamelist.add(cursor.getString(0));
						number.add(cursor.getString(1));
						try {
							message.add(cursor.getString(2));
						} catch (Exception ex) {

						}

						datetime.add(cursor.getString(3));
						smsstatus.add(cursor.getString(4));
						cursor.moveToNext();
					}
					cursor.close();
					dba.close();
					SingleLineTextAdapter arrayAdapter = new SingleLineTextAdapter(
							this, contactnamelist, number, message, datetime,
							smsstatus);
					sectionAdapters.add(arrayAdapter);
				}

				for (int k = 0; k < timeHeader.length; k++) {
					CharSequence s1 = DateFormat.format("yyyy-MMM-dd",
							new java.util.Date().getTime());
					if (timeHeader[k].equalsIgnoreCase(s1.toString()))
						timeHeader[k] = " Today";
					adapter.addSection(timeHeader[k], sectionAdapters.get(k));
				}

				list1.setAdapter(adapter);
				list1.setClickable(true);
				list1.setFocusable(true);
				list1.setFocusableInTouchMode(true);

				list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView fulldatetime = (TextView) view
								.findViewById(R.id.txtfulldatetime);
						TextView txtfullmessage = (TextView) view
								.findViewById(R.id.txtfullmessage);
						TextView txtcontactName = (TextView) view
								.findViewById(R.id.txtContactName);
						TextView txtNumber = (TextView) view
								.findViewById(R.id.txtNumber);

						Intent intent = new Intent(getApplicationContext(),
								MessageDetails.class);
						intent.putExtra("flag", "0");
						intent.putExtra("type", "2");
						intent.putExtra("contactname", "" + txtcontactName.getText());
						intent.putExtra("contactnumber", "" + txtNumber.getText());
						intent.putExtra("messagecontent", "" + txtfullmessage.getText());
						intent.putExtra("datetime", "" + fulldatetime.getText());
					
						// Same tap behaviour as the other loaders; here the database is opened
						// before the badge view is looked up, which does not change the result.
						dba.open();
						Button btnsmsstatus = (Button) view
								.findViewById(R.id.btnsmsstatus);
						 dba.updateSmsStatus("2", ""+fulldatetime.getText());
						 dba.close();
						 btnsmsstatus.setVisibility(View.GONE);
						View view1 = getLocalActivityManager().startActivity(
								"OurGroupDetailActivity",
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView();
						setContentView(view1);
					}

				});
				
				list1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						TextView fulldatetime = (TextView) view
								.findViewById(R.id.txtfulldatetime);
						TextView txtfullmessage = (TextView) view
								.findViewById(R.id.txtfullmessage);
						TextView txtNumber = (TextView) view
								.findViewById(R.id.txtNumber);
						
						showCustomDialog(fulldatetime.getText().toString(),txtfullmessage.getText().toString(),txtNumber.getText().toString());
					return true;
					}
					
				});
			} else {
				cursor.close();
				dba.close();
				ArrayList<String> contactnamelist = new ArrayList<String>();
				ArrayList<String> number = new ArrayList<String>();
				ArrayList<String> message = new ArrayList<String>();
				ArrayList<String> datetime = new ArrayList<String>();
				ArrayList<String> smsstatus = new ArrayList<String>();
				SingleLineTextAdapter madapter = new SingleLineTextAdapter(
						this, contactnamelist, number, message, datetime,
						smsstatus);
				list1.setAdapter(madapter);
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Resolves a phone number to a contact display name through the PhoneLookup filter URI, taking
	 * the first matching row. It returns "Unknown" when nothing matches and "" when the lookup
	 * throws, for example when query returns null and getCount fails.
	 */
	public String getName(String num) {
		try {
			Uri lookupUri = Uri.withAppendedPath(
					PhoneLookup.CONTENT_FILTER_URI, Uri.encode(num));
			Cursor cs = getApplicationContext().getContentResolver().query(
					lookupUri, new String[] { PhoneLookup.DISPLAY_NAME },
					"number=?", new String[] { num }, null);
			if (cs.getCount() > 0) {
				cs.moveToFirst();
				String contactname = cs.getString(cs
						.getColumnIndex(PhoneLookup.DISPLAY_NAME));
				cs.close();
				return contactname;
			} else {
				cs.close();
				return "Unknown";
			}
		} catch (Exception ex) {

			return "";
		}
	}
	

	  /**
	   * Confirmation dialog shared by reply and forward. It cannot be cancelled, so the user must
	   * press OK or Cancel, and it is built on MainActivity1.mycontext rather than on this
	   * activity.
	   */
	  public void showAlertDialog(final String type,String text)
	    {
	    	try
	    	{
	    		
	    		mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    	mView = mInflater.inflate(R.layout.customdialog2, null);
		    	mDialog = new Dialog(MainActivity1.mycontext, 0);
		    	mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    	mDialog.setContentView(mView);
		    	mDialog.setCancelable(false);
		    	mDialog.show();
		    	Button btnOk = (Button) mView.findViewById(R.id.dialogButtonOK);
		    	Button btnCancel = (Button) mView.findViewById(R.id.dialogButtonCancel);
		    	TextView txtMessage= (TextView) mView.findViewById(R.id.text);
		    	txtMessage.setText(text);
		    	btnOk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mDialog.dismiss();
						// A "delete" type only dismisses. "reply" opens a compose screen to
						// numbertosend with a body of "..", the prefix the dialog text asks the
						// user to keep. Any other type forwards smstosend behind that prefix with
						// no recipient filled in.
						if(!type.equalsIgnoreCase("delete"))
						{
							if(type.equalsIgnoreCase("reply"))
							{
								Uri uri = Uri.parse("smsto:"+numbertosend);
								  Intent it = new Intent(Intent.ACTION_SENDTO, uri);
								  it.putExtra("sms_body", "..");
								  startActivity(it);
							}
							else
							{
								Uri uri = Uri.parse("smsto:");
								  Intent it = new Intent(Intent.ACTION_SENDTO, uri);
								  it.putExtra("sms_body", ".."+smstosend);
								  startActivity(it);
							}
						}
					}
				});
		    	btnCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mDialog.dismiss();
					}
				});
	    	}
	    	catch(Exception ex)
	    	{
	    		// Failures are logged under the tag "MessageDetails" and the dialog is simply not
	    		// shown.
	    		Log.e("MessageDetails", ""+ex);
	    	}
	    		
	    }

	
	@Override
    protected void onStop() {
		super.onStop();

	}

	  /**
	   * Confirmation for deleting all messages. OK passes "2" to deleteAllRecord, then shows an
	   * empty plain adapter. days is not cleared, so the toolbar guards stay active until the next
	   * load.
	   */
	  public void showAlertDialogForDeleteAll()
	    {
		  
		  mInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	mView = mInflater.inflate(R.layout.customdialog2, null);
	    	mDialog = new Dialog(InboxList.this, 0);
	    	mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	mDialog.setContentView(mView);
	    	mDialog.show();
	    	Button btnOk = (Button) mView.findViewById(R.id.dialogButtonOK);
	    	Button btnCancel = (Button) mView.findViewById(R.id.dialogButtonCancel);
	    	btnOk.setOnClickListener(new OnClickListener()
	    	{

				@Override
				public void onClick(View arg0) {
					// A new DBAdapter is created here and replaces the field, so later loads use
					// this instance.
					dba = new DBAdapter(InboxList.this);
					dba.open();
					dba.deleteAllRecord("2");
					dba.close();
					mDialog.dismiss();
					btnDeleteAll.setSelected(false);
					ArrayList<String> contactnamelist = new ArrayList<String>();
					ArrayList<String> number = new ArrayList<String>();
					ArrayList<String> message = new ArrayList<String>();
					ArrayList<String> datetime = new ArrayList<String>();
					 ArrayList<String> smsstatus = new ArrayList<String>();
					SingleLineTextAdapter arrayAdapter = new SingleLineTextAdapter(
							InboxList.this, contactnamelist, number, message, datetime,smsstatus);
					list1.setAdapter(arrayAdapter);
				}
	    	});
	    	btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mDialog.dismiss();
					btnDeleteAll.setSelected(false);
				}
			});
	    		
	    	}

	

	/**
	 * Row adapter for one section, backed by five parallel lists that are read by the same
	 * position. getItem and getItemId both return the position itself.
	 */
	public class SingleLineTextAdapter extends BaseAdapter {

		/**
		 * The constructor stores the caller's lists directly, so later changes to them show up in
		 * this adapter.
		 */
		public ArrayList<String> number, message, dateandtime,
				contactnamelist,smsstatuslist;

		/**
		 * Set by casting the context passed to the constructor, so a non-Activity context throws
		 * ClassCastException; every caller in this file passes this activity.
		 */
		Activity act;

		public SingleLineTextAdapter(Context context,
				ArrayList<String> contactnamelist, ArrayList<String> number,
				ArrayList<String> message, ArrayList<String> dateandtime,ArrayList<String> smsstatus) {
			this.number = number;
			this.message = message;
			this.dateandtime = dateandtime;
			this.contactnamelist = contactnamelist;
			this.smsstatuslist = smsstatus;
			act = (Activity) context;
		}

		/**
		 * Row count comes from message only, so the other four lists must hold at least as many
		 * entries for getView to succeed.
		 */
		public int getCount() {
			return message.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when the list supplies one and otherwise inflates row2. It colours
		 * rows alternately and fills every field from the lists at this position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Myview myview = new Myview();
			if (convertView == null) {
				convertView = act.getLayoutInflater().inflate(R.layout.row2,
						null);
			}
			// Parity is counted within this section's adapter, so odd positions are light grey and
			// even ones white, starting over in each section.
			if (position % 2 == 1)
			{
				convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
			}
			else 
			{
				convertView.setBackgroundColor(Color.WHITE);
			}
			myview.txtContactName = (TextView) convertView.findViewById(R.id.txtContactName);
			myview.txtnumber= (TextView) convertView.findViewById(R.id.txtNumber);
			myview.txtmessage= (TextView) convertView.findViewById(R.id.txtmessage);
			myview.txtdatetime= (TextView) convertView.findViewById(R.id.txtdatetime);
			myview.txtfulldatetime= (TextView) convertView.findViewById(R.id.txtfulldatetime);
			myview.txtfullmessage= (TextView) convertView.findViewById(R.id.txtfullmessage);
			myview.btnsmsstatus= (Button) convertView.findViewById(R.id.btnsmsstatus);
			
			convertView.setTag(myview);
			
			// The preview is capped at 60 characters plus "...": a 75-character message shows its
			// first 60 characters and an ellipsis, 63 in all, while a message of exactly 60 shows
			// in full.
			if (message.get(position).length() > 60)
				{
				   myview.txtmessage.setText(message.get(position).substring(0, 60)+"..."); }
			else
				myview.txtmessage.setText(message.get(position));
			
			// The badge shows only for status "0"; a tap writes "2" through updateSmsStatus and
			// hides it.
			if(smsstatuslist.get(position).equals("0"))
			{
				 myview.btnsmsstatus.setVisibility(View.VISIBLE);
			}
			else
			{
				 myview.btnsmsstatus.setVisibility(View.GONE);
			}

			myview.txtContactName.setText(contactnamelist.get(position));
			myview.txtnumber.setText(number.get(position));
			myview.txtfullmessage.setText(message.get(position));
			// substring(12) skips the 11-character day key and the separator after it, so the row
			// shows only the rest, since the section header already names the day.
			myview.txtdatetime.setText(CommonUtils
					.getTimeandDate(dateandtime.get(position)).substring(12));
			// The whole formatted value goes into txtfulldatetime, which the tap and long-press
			// handlers read back as the record key.
			myview.txtfulldatetime.setText(CommonUtils.getTimeandDate(dateandtime
					.get(position)));
			return convertView;
		}
	}
	

}
