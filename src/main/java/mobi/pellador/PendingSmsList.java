/*
 * Shows the pending messages stored through DBAdapter as a list split into day sections, with
 * toolbar actions to sort, search, refresh and delete all. Each load first reads every pending row
 * to collect day keys, which are the first 11 characters of CommonUtils.getTimeandDate applied to
 * the stored date. It removes duplicate keys and orders them with CommonUtils.DAY_ORDER, then
 * queries each day's rows and wraps them in a SingleLineTextAdapter, added as one section of a
 * SeparetedListAdapter. Tapping a row opens MessageDetails inside this activity group, and a long
 * press opens a dialog to delete, reply to or forward the message. The loaders share the dba,
 * cursor, days and timeHeader fields, and the dialog methods share mDialog and mView, so each new
 * dialog replaces the previous reference.
 */
package mobi.pellador;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Extends ActivityGroup so a tapped message's detail screen can run as an embedded child activity
 * whose window replaces this one's content.
 */
public class PendingSmsList extends ActivityGroup {
	private ListView list1;
	/**
	 * Opened and closed around each query; the delete handlers also replace it with a new
	 * DBAdapter before using it.
	 */
	private DBAdapter dba;
	/**
	 * Shared by every loader; each query result is closed before the next one is assigned to it.
	 */
	private Cursor cursor;
	private EditText edtSearch;
	private RelativeLayout layoutSearch;
	private Button btnSort, btnSearch, btnDeleteAll;
	/**
	 * Day keys, duplicates included, from the last full load; the sort, delete-all and search
	 * handlers act only while it is non-empty.
	 */
	private final ArrayList<String> days = new ArrayList<String>();
	/**
	 * Distinct day keys in display order, one per list section; a key equal to today's date is
	 * replaced by " Today" as sections are added.
	 */
	private String[] timeHeader = {};
	/**
	 * All day keys after sorting, duplicates kept; used only to build timeHeader.
	 */
	private String[] timeHeader1 = {};
	private LayoutInflater mInflater;
	/**
	 * The dialog currently shown; each show method overwrites it, and every button handler
	 * dismisses whatever it holds at that moment.
	 */
	private Dialog mDialog;
	private View mView;
	/**
	 * Assigned only in onCreate; each loader builds and installs its own local section adapter
	 * instead.
	 */
	private SeparetedListAdapter adapter;
	private LinearLayout linearlayout1;
	/**
	 * Message and number of the last long-pressed row, saved by showCustomDialog so the OK handler
	 * in showAlertDialog can build the reply or forward intent after the first dialog is gone.
	 */
	private String smstosend = "", numbertosend = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pendingsmslayout);

		dba = new DBAdapter(this);
		adapter = new SeparetedListAdapter(this);
		list1 = (ListView) this.findViewById(android.R.id.list);
		edtSearch = (EditText) findViewById(R.id.edtSearch);
		linearlayout1 = (LinearLayout) findViewById(R.id.linearlayout1);
		layoutSearch = (RelativeLayout) findViewById(R.id.layoutSearch);
		btnSort = (Button) findViewById(R.id.btnSort);
		btnDeleteAll = (Button) findViewById(R.id.btnDeleteAll);
		btnSearch = (Button) findViewById(R.id.btnSearch);

		// Runs after the view lookups because the load installs its adapter on list1.
		getDataRecord();

		// Each text change, including deleting the last character, runs a search with the whole
		// current text; the field only becomes visible through onClickSearch.
		edtSearch.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				getDataRecordAfterSearch(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

	}

	// This method is used to display main data in database.
	public void getDataRecord() {
		// Any exception below is swallowed by the outer catch, so a failed load leaves the list
		// showing its previous adapter.
		try {
			days.clear();

			ArrayList<SingleLineTextAdapter> sectionAdapters = new ArrayList<SingleLineTextAdapter>();
			SingleLineTextAdapter arrayAdapter = null;
			// This local adapter hides the field of the same name; it replaces the list's adapter
			// only after all sections have been added.
			SeparetedListAdapter adapter = new SeparetedListAdapter(this);

			dba.open();
			cursor = dba.GetAllMessagePending();
			// A null or empty cursor goes to the else branch.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				for (int i = 0; i < cursor.getCount(); i++) {
					// For each pending row, stores the formatted date next to the raw value and
					// updates the contact name from getName, which gives "Unknown" when the
					// contacts lookup has no match and "" when it throws.
					dba.insertDateTime(
							CommonUtils.getTimeandDate(cursor.getString(3)),
							cursor.getString(3));
					dba.updateContactname(cursor.getString(1),
							getName(cursor.getString(1)));
					// The field list is cleared at each load, and the toolbar buttons only act
					// while it is non-empty.
					days.add(CommonUtils.getTimeandDate(cursor.getString(3))
							.substring(0, 11));
					cursor.moveToNext();
				}
				// The first query is finished here; each per-day query below opens and closes the
				// adapter on its own.
				cursor.close();
				dba.close();

				Collections.sort(days);
				// After this loop timeHeader holds each distinct day key once, e.g. keys A, A, B
				// give a three-entry timeHeader1 and a two-entry timeHeader. HashSet order is
				// undefined, so the sort below alone fixes the final order.
				for (int i = 0; i < days.size(); i++) {

					timeHeader1 = days.toArray(new String[days.size()]);

					Set<String> set = new HashSet<String>();

					Collections.addAll(set, timeHeader1);
					timeHeader = set.toArray(new String[0]);

				}

				// Reverse string array to get latest date like June-12 to June-3
				// stored into string array.
				String temp;
				for (int k = 0; k < timeHeader.length / 2; k++) {
					temp = timeHeader[k];
					timeHeader[k] = timeHeader[timeHeader.length - 1 - k];
					timeHeader[timeHeader.length - 1 - k] = temp;
				}

				// Same header order as the "recent" choice in getDataRecord(String).
				Arrays.sort(timeHeader, Collections.reverseOrder(CommonUtils.DAY_ORDER));

				for (int i = 0; i < timeHeader.length; i++) {
					dba.open();
					// Rows of a single day; the second argument is " DESC" here, as for "recent",
					// and "" for "recentreverse".
					cursor = dba.GetAllMessagePendingByDate(timeHeader[i],
							" DESC");

					ArrayList<String> contactnamelist = new ArrayList<String>();
					ArrayList<String> number = new ArrayList<String>();
					ArrayList<String> message = new ArrayList<String>();
					ArrayList<String> datetime = new ArrayList<String>();

					// Store short data and its full data in arraylist.
					cursor.moveToNext();
					// The moveToNext just above moves the fresh cursor from before the first row
					// onto row 0; columns 0 to 3 are read as contact name, number, message and raw
					// date.
					for (int i1 = 0; i1 < cursor.getCount(); i1++) {
						contactnamelist.add(cursor.getString(0));
						number.add(cursor.getString(1));
						// If reading the message throws, the row still enters the other three
						// lists but not message, and the row adapter takes its count from
						// message.size().
						try {
							message.add(cursor.getString(2));
						} catch (Exception e) {

						}
						datetime.add(cursor.getString(3));
						cursor.moveToNext();
					}
					cursor.close();
					dba.close();

					// Bind arraylist with Adapter.
					arrayAdapter = new SingleLineTextAdapter(this,
							contactnamelist, number, message, datetime);

					// This list is filled in the same order as timeHeader, so
					// sectionAdapters.get(k) belongs to timeHeader[k].
					sectionAdapters.add(arrayAdapter);
				}

				for (int k = 0; k < timeHeader.length; k++) {
					// Today's date formatted as "yyyy-MMM-dd" has 11 characters with a
					// three-letter month, the same length as a day key; a header equal to it,
					// ignoring case, is shown as " Today", leading space included.
					CharSequence s = android.text.format.DateFormat.format(
							"yyyy-MMM-dd", new Date().getTime());
					if (timeHeader[k].equalsIgnoreCase(s.toString())) {
						timeHeader[k] = " Today";
					}

					adapter.addSection(timeHeader[k], sectionAdapters.get(k));

				}

				// The listeners below are set again on every load, replacing the ones from the
				// previous load.
				list1.setAdapter(adapter);

				// Set list item click options.
				list1.setClickable(true);
				list1.setFocusable(true);
				list1.setFocusableInTouchMode(true);

				// Add Listener on listview item.
				list1.setOnItemClickListener(new OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// The full date and message come from hidden row fields that getView fills
						// with the untruncated values, not the shortened ones on screen.
						TextView txtfulldatetime = (TextView) arg1
								.findViewById(R.id.txtfulldatetime);
						TextView txtfullmessage = (TextView) arg1
								.findViewById(R.id.txtfullmessage);
						TextView txtContactName = (TextView) arg1
								.findViewById(R.id.txtContactName);
						TextView txtNumber = (TextView) arg1
								.findViewById(R.id.txtNumber);

						Intent intent = new Intent(
								getApplicationContext(),
								mobi.pellador.MessageDetails.class);
						// MessageDetails receives flag "2" and type "0" together with the row's
						// name, number, full message and full date-time text.
						intent.putExtra("flag", "2");
						intent.putExtra("type", "0");
						intent.putExtra("contactname", "" + txtContactName.getText());
						intent.putExtra("contactnumber", "" + txtNumber.getText());
						intent.putExtra("messagecontent", ""
								+ txtfullmessage.getText());
						intent.putExtra("datetime", ""
								+ txtfulldatetime.getText());

						// The detail activity starts under the fixed id "OurGroupDetailActivity"
						// with FLAG_ACTIVITY_CLEAR_TOP, and its window's decor view becomes this
						// activity's content, replacing the list layout.
						View view = PendingSmsList.this.getLocalActivityManager()
								.startActivity(
										"OurGroupDetailActivity",
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView();
						PendingSmsList.this.setContentView(view);

					}
				});
				list1.setOnItemLongClickListener(new OnItemLongClickListener() {

					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int position, long arg3) {

						TextView txtfulldatetime = (TextView) arg1
								.findViewById(R.id.txtfulldatetime);
						TextView txtfullmessage = (TextView) arg1
								.findViewById(R.id.txtfullmessage);
						TextView txtNumber = (TextView) arg1
								.findViewById(R.id.txtNumber);

						// The full date-time is passed because the delete option finds the record
						// by it.
						showCustomDialog(txtfulldatetime.getText().toString(),
								txtfullmessage.getText().toString(),
								txtNumber.getText().toString());

						// Returning true marks the long press as handled, so no item click follows
						// it.
						return true;
					}
				});
			} else {

				// Empty result: closes and installs the fresh, empty section adapter, clearing the
				// list. A null cursor makes close throw instead, and the outer catch leaves the
				// list unchanged.
				cursor.close();
				list1.setAdapter(adapter);
				dba.close();
			}
		} catch (Exception e) {

		}

	}

	public void onClickSort(View v) {
		// days is not cleared by a search or by delete-all, so after those this check still
		// reflects the last full load.
		if (days.size() != 0) {
			layoutSearch.setVisibility(View.GONE);
			btnSort.setSelected(true);
			btnDeleteAll.setSelected(false);
			btnSearch.setSelected(false);
			showCustomDialogSorting();
		}
	}

	/**
	 * Resets the toolbar state and reloads the list.
	 */
	public void onClickRefresh(View v) {
		// Refresh deselects all three buttons and reloads in the default order, so a sort chosen
		// earlier is dropped.
		layoutSearch.setVisibility(View.GONE);
		btnSort.setSelected(false);
		btnDeleteAll.setSelected(false);
		btnSearch.setSelected(false);
		getDataRecord();
	}

	public void onClickDeleteAll(View v) {
		if (days.size() != 0) {
			layoutSearch.setVisibility(View.GONE);
			btnSort.setSelected(false);
			btnDeleteAll.setSelected(true);
			btnSearch.setSelected(false);
			showAlertDialogForDeleteAll();
		}
	}

	public void onClickSearch(View v) {
		if (days.size() != 0) {
			btnSort.setSelected(false);
			btnDeleteAll.setSelected(false);
			btnSearch.setSelected(true);
			// Only shows the search field; the search itself runs from the text watcher set in
			// onCreate.
			layoutSearch.setVisibility(View.VISIBLE);
		}
	}

	// This method is used to display custom dialog.
	// using this method user can choose option to delete,reply and forword
	// message.
	public void showCustomDialog(final String fulldatetime, final String msg,
			final String number) {

		// Saved in fields because the reply and forward prompts are shown by a separate dialog
		// after this one closes.
		smstosend = msg;
		numbertosend = number;

		mInflater = (LayoutInflater) getBaseContext().getSystemService(
				Service.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.customalert, null);
		// Overwrites mDialog, so the handlers below dismiss this dialog as long as no other has
		// been shown since.
		mDialog = new Dialog(this, 0);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(mView);
		mDialog.show();

		final RelativeLayout layoutDelete = (RelativeLayout) mView
				.findViewById(R.id.layoutDelete);
		final RelativeLayout layoutReply = (RelativeLayout) mView
				.findViewById(R.id.layoutReply);
		final RelativeLayout layoutForword = (RelativeLayout) mView
				.findViewById(R.id.layoutForword);

		layoutDelete.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				// Replaces the shared dba with a new adapter before deleting.
				dba = new DBAdapter(PendingSmsList.this);
				dba.open();
				// Deletes the record matching the row's full formatted date-time, with the same
				// "0" argument deleteAllRecord uses, then reloads in the default order, so a
				// chosen sort is not kept.
				dba.deleteRecord("0", fulldatetime);
				dba.close();
				mDialog.dismiss();
				getDataRecord();

			}
		});
		layoutReply.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				// Dismissing must come before showAlertDialog, which reassigns mDialog; in the
				// other order this call would close the new prompt instead.
				mDialog.dismiss();
				PendingSmsList.this
						.showAlertDialog(
								"reply",
								"Secure SMS need to have a prefix of .. This appears automatically in the messaging window. Don't remove this prefix if you would like to send secure SMS");
			}
		});
		layoutForword.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Forward shows the same prefix notice; the message text is attached only when OK
				// is pressed in that prompt.
				mDialog.dismiss();
				PendingSmsList.this
						.showAlertDialog(
								"forword",
								"Secure SMS need to have a prefix of .. This appears automatically in the messaging window. Don't remove this prefix if you would like to send secure SMS");
			}
		});

	}

	// This method is used to display custom dialog.
	// using this method user can choose option to sorting listview item with
	// different way.
	public void showCustomDialogSorting() {
		// Same dialog setup as showCustomDialog, using the sort layout.
		mInflater = (LayoutInflater) getBaseContext().getSystemService(
				Service.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.layoutforsort, null);
		mDialog = new Dialog(this, 0);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(mView);
		mDialog.show();

		final RelativeLayout layoutRecentRecieved = (RelativeLayout) mView
				.findViewById(R.id.layoutRecentRecieved);
		final RelativeLayout layoutRecentRecievedReverse = (RelativeLayout) mView
				.findViewById(R.id.layoutRecentRecievedReverse);
		final RelativeLayout layoutContactsAtoZ = (RelativeLayout) mView
				.findViewById(R.id.layoutContactsAtoZ);
		final RelativeLayout layoutContactsZtoA = (RelativeLayout) mView
				.findViewById(R.id.layoutContactsZtoA);
		final RelativeLayout layoutCancel = (RelativeLayout) mView
				.findViewById(R.id.layoutCancel);

		final RadioButton rdbtnRecentRecieved = (RadioButton) mView
				.findViewById(R.id.rdbtnRecentRecieved);
		final RadioButton rdbtnRecentRecievedReverse = (RadioButton) mView
				.findViewById(R.id.rdbtnRecentRecievedReverse);
		final RadioButton rdbtnContactsAtoZ = (RadioButton) mView
				.findViewById(R.id.rdbtnContactsAtoZ);
		final RadioButton rdbtnContactsZtoA = (RadioButton) mView
				.findViewById(R.id.rdbtnContactsZtoA);

		// Each radio button and the row layout around it trigger the same reload, so a tap on
		// either one works; the dialog closes after the list is rebuilt.
		rdbtnRecentRecieved.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				PendingSmsList.this.getDataRecord("recent");
				mDialog.dismiss();

			}
		});
		rdbtnRecentRecievedReverse.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				PendingSmsList.this.getDataRecord("recentreverse");
				mDialog.dismiss();

			}
		});
		rdbtnContactsAtoZ.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				PendingSmsList.this.getDataRecord("ATOZ");
				mDialog.dismiss();

			}
		});
		rdbtnContactsZtoA.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				PendingSmsList.this.getDataRecord("ZTOA");
				mDialog.dismiss();

			}
		});
		layoutRecentRecieved.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				PendingSmsList.this.getDataRecord("recent");
				mDialog.dismiss();

			}
		});
		layoutRecentRecievedReverse.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				PendingSmsList.this.getDataRecord("recentreverse");
				mDialog.dismiss();

			}
		});
		layoutContactsAtoZ.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				PendingSmsList.this.getDataRecord("ATOZ");
				mDialog.dismiss();

			}
		});
		layoutContactsZtoA.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				PendingSmsList.this.getDataRecord("ZTOA");
				mDialog.dismiss();

			}
		});
		layoutCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Only cancel deselects the sort button; after a sort choice it stays selected.
				btnSort.setSelected(false);
				mDialog.dismiss();

			}
		});
	}

	// This method is used to display main data in database by sorting with
	// different way.
	public void getDataRecord(String type) {
		// Unlike getDataRecord(), this load writes nothing back to the database; otherwise it
		// follows the same steps, with the order chosen by type.
		try {
			days.clear();

			ArrayList<SingleLineTextAdapter> sectionAdapters = new ArrayList<SingleLineTextAdapter>();
			SingleLineTextAdapter arrayAdapter = null;
			SeparetedListAdapter adapter = new SeparetedListAdapter(this);

			dba.open();
			cursor = dba.GetAllMessagePending();
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				for (int i = 0; i < cursor.getCount(); i++) {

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

				// Reverse string array to get latest date like June-12 to June-3
				// stored into string array.
				String temp;
				for (int k = 0; k < timeHeader.length / 2; k++) {
					temp = timeHeader[k];
					timeHeader[k] = timeHeader[timeHeader.length - 1 - k];
					timeHeader[timeHeader.length - 1 - k] = temp;
				}
				// "recent", "ATOZ" and "ZTOA" put the newest date first, "recentreverse" the
				// oldest.
				if (type.equalsIgnoreCase("recent")) {
					Arrays.sort(timeHeader, Collections.reverseOrder(CommonUtils.DAY_ORDER));

				} else if (type.equalsIgnoreCase("recentreverse")) {
					// The only choice that applies DAY_ORDER without reversing it.
					Arrays.sort(timeHeader, CommonUtils.DAY_ORDER);
				} else {

					if (type.equalsIgnoreCase("ATOZ")) {
						// The two contact orders keep the same day headers as "recent" and change
						// only the row order within each day, below.
						Arrays.sort(timeHeader, Collections.reverseOrder(CommonUtils.DAY_ORDER));
					} else if (type.equalsIgnoreCase("ZTOA")) {
						Arrays.sort(timeHeader, Collections.reverseOrder(CommonUtils.DAY_ORDER));
					}
				}

				for (int i = 0; i < timeHeader.length; i++) {
					dba.open();
					// showCustomDialogSorting passes one of four values: the two recent choices
					// query by date, descending or ascending, and "ATOZ" and "ZTOA" query by
					// contact, ascending and descending.
					if (type.equalsIgnoreCase("recent")) {
						cursor = dba.GetAllMessagePendingByDate(timeHeader[i],
								" DESC");
					} else if (type.equalsIgnoreCase("recentreverse")) {
						cursor = dba.GetAllMessagePendingByDate(timeHeader[i],
								"");
					} else {
						if (type.equalsIgnoreCase("ATOZ")) {
							cursor = dba.GetAllMessagePendingByContact(
									timeHeader[i], "");
						} else if (type.equalsIgnoreCase("ZTOA")) {
							cursor = dba.GetAllMessagePendingByContact(
									timeHeader[i], " DESC");
						}
					}

					ArrayList<String> contactnamelist = new ArrayList<String>();
					ArrayList<String> number = new ArrayList<String>();
					ArrayList<String> message = new ArrayList<String>();
					ArrayList<String> datetime = new ArrayList<String>();

					// Store short data and its full data in arraylist.
					cursor.moveToNext();
					for (int i1 = 0; i1 < cursor.getCount(); i1++) {
						contactnamelist.add(cursor.getString(0));
						number.add(cursor.getString(1));
						try {
							message.add(cursor.getString(2));
						} catch (Exception e) {

						}
						datetime.add(cursor.getString(3));
						cursor.moveToNext();
					}
					cursor.close();
					dba.close();

					// Bind arraylist with Adapter.
					arrayAdapter = new SingleLineTextAdapter(this,
							contactnamelist, number, message, datetime);

					sectionAdapters.add(arrayAdapter);
				}

				for (int k = 0; k < timeHeader.length; k++) {
					CharSequence s = android.text.format.DateFormat.format(
							"yyyy-MMM-dd", new Date().getTime());
					if (timeHeader[k].equalsIgnoreCase(s.toString())) {
						timeHeader[k] = " Today";
					}

					adapter.addSection(timeHeader[k], sectionAdapters.get(k));

				}

				list1.setAdapter(adapter);

				// Set list item click options.
				list1.setClickable(true);
				list1.setFocusable(true);
				list1.setFocusableInTouchMode(true);

				// Add Listener on listview item.
				list1.setOnItemClickListener(new OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						TextView txtfulldatetime = (TextView) arg1
								.findViewById(R.id.txtfulldatetime);
						TextView txtfullmessage = (TextView) arg1
								.findViewById(R.id.txtfullmessage);
						TextView txtContactName = (TextView) arg1
								.findViewById(R.id.txtContactName);
						TextView txtNumber = (TextView) arg1
								.findViewById(R.id.txtNumber);

						Intent intent = new Intent(
								getApplicationContext(),
								mobi.pellador.MessageDetails.class);
						intent.putExtra("flag", "2");
						intent.putExtra("type", "0");
						intent.putExtra("contactname", "" + txtContactName.getText());
						intent.putExtra("contactnumber", "" + txtNumber.getText());
						intent.putExtra("messagecontent", ""
								+ txtfullmessage.getText());
						intent.putExtra("datetime", ""
								+ txtfulldatetime.getText());

						View view = PendingSmsList.this.getLocalActivityManager()
								.startActivity(
										"OurGroupDetailActivity",
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView();
						PendingSmsList.this.setContentView(view);

					}
				});
				list1.setOnItemLongClickListener(new OnItemLongClickListener() {

					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int position, long arg3) {

						TextView txtfulldatetime = (TextView) arg1
								.findViewById(R.id.txtfulldatetime);
						TextView txtfullmessage = (TextView) arg1
								.findViewById(R.id.txtfullmessage);
						TextView txtNumber = (TextView) arg1
								.findViewById(R.id.txtNumber);

						showCustomDialog(txtfulldatetime.getText().toString(),
								txtfullmessage.getText().toString(),
								txtNumber.getText().toString());

						return true;
					}
				});
			} else {

				// No rows: returns without replacing the adapter, so the previous list stays on
				// screen, unlike the empty-list reset in getDataRecord().
				cursor.close();
				dba.close();
				return;
			}
		} catch (Exception e) {

		}

	}

	// This method is used to search main data in database.
	public void getDataRecordAfterSearch(String name) {
		// Search uses a local days list, so the field days keeps the last full load, but it
		// overwrites the shared timeHeader fields. Per row it writes back the formatted date, but
		// not the contact name.
		try {
			ArrayList<SingleLineTextAdapter> sectionAdapters = new ArrayList<SingleLineTextAdapter>();
			SingleLineTextAdapter arrayAdapter = null;
			SeparetedListAdapter adapter = new SeparetedListAdapter(this);

			ArrayList<String> days = new ArrayList<String>();

			dba.open();
			// Day keys come only from rows matching name, and each day's rows are fetched again
			// with the same name below.
			cursor = dba.GetAllMessagePendingHeader(name);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				// Store all event date in form of arraylist (eg. 26-June ,
				// 26-June , 29-June).
				for (int i = 0; i < cursor.getCount(); i++) {
					dba.insertDateTime(
							CommonUtils.getTimeandDate(cursor.getString(3)),
							cursor.getString(3));
					days.add(CommonUtils.getTimeandDate(cursor.getString(3))
							.substring(0, 11));
					cursor.moveToNext();
				}
				cursor.close();
				dba.close();

				// Short string values using this method (eg. 26-June ,
				// 29-June).
				Collections.sort(days);
				for (int i = 0; i < days.size(); i++) {

					timeHeader1 = days.toArray(new String[days.size()]);

					Set<String> set = new HashSet<String>();

					Collections.addAll(set, timeHeader1);
					timeHeader = set.toArray(new String[0]);

				}

				// Reverse string array to get latest date like June-12 to June-3
				// stored into string array.
				String temp;
				for (int k = 0; k < timeHeader.length / 2; k++) {
					temp = timeHeader[k];
					timeHeader[k] = timeHeader[timeHeader.length - 1 - k];
					timeHeader[timeHeader.length - 1 - k] = temp;
				}

				Arrays.sort(timeHeader, Collections.reverseOrder(CommonUtils.DAY_ORDER));
				for (int i = 0; i < timeHeader.length; i++) {
					dba.open();
					// Call GetAllMessagePendingAfterSearch method.(eg.
					// searching 26-June recored from database).
					cursor = dba.GetAllMessagePendingAfterSearch(
							timeHeader[i], name);

					ArrayList<String> contactnamelist = new ArrayList<String>();
					ArrayList<String> number = new ArrayList<String>();
					ArrayList<String> message = new ArrayList<String>();
					ArrayList<String> datetime = new ArrayList<String>();

					// Store short data and its full data in arraylist.
					cursor.moveToNext();
					for (int i1 = 0; i1 < cursor.getCount(); i1++) {
						contactnamelist.add(cursor.getString(0));
						number.add(cursor.getString(1));
						try {
							message.add(cursor.getString(2));
						} catch (Exception e) {

						}
						datetime.add(cursor.getString(3));
						cursor.moveToNext();
					}
					cursor.close();
					dba.close();

					// Bind arraylist with Adapter.
					arrayAdapter = new SingleLineTextAdapter(this,
							contactnamelist, number, message, datetime);

					sectionAdapters.add(arrayAdapter);
				}

				// using this loop make section with date format like Today,
				// June-10, June-12.
				// Bind section with listview.... .
				for (int k = 0; k < timeHeader.length; k++) {
					CharSequence s = android.text.format.DateFormat.format(
							"yyyy-MMM-dd", new Date().getTime());
					if (timeHeader[k].equalsIgnoreCase(s.toString())) {
						timeHeader[k] = " Today";
					}
					adapter.addSection(timeHeader[k], sectionAdapters.get(k));

				}

				list1.setAdapter(adapter);

				// Set list item click options.
				list1.setClickable(true);
				list1.setFocusable(true);
				list1.setFocusableInTouchMode(true);

				// Add Listener on listview item.
				list1.setOnItemClickListener(new OnItemClickListener() {

					// If any One listview item click this method is calling.
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// Getting selected item values from TextView.
						TextView txtfulldatetime = (TextView) arg1
								.findViewById(R.id.txtfulldatetime);
						TextView txtfullmessage = (TextView) arg1
								.findViewById(R.id.txtfullmessage);
						TextView txtContactName = (TextView) arg1
								.findViewById(R.id.txtContactName);
						TextView txtNumber = (TextView) arg1
								.findViewById(R.id.txtNumber);

						// Call MessageDetails activity using intent object.
						Intent intent = new Intent(
								getApplicationContext(),
								mobi.pellador.MessageDetails.class);
						intent.putExtra("flag", "2");
						intent.putExtra("type", "0");
						intent.putExtra("contactname", "" + txtContactName.getText());
						intent.putExtra("contactnumber", "" + txtNumber.getText());
						intent.putExtra("messagecontent", ""
								+ txtfullmessage.getText());
						intent.putExtra("datetime", ""
								+ txtfulldatetime.getText());

						View view = PendingSmsList.this.getLocalActivityManager()
								.startActivity(
										"OurGroupDetailActivity",
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView();
						PendingSmsList.this.setContentView(view);

					}
				});
				list1.setOnItemLongClickListener(new OnItemLongClickListener() {

					// If any One listview item Long click this method is
					// calling.
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int position, long arg3) {

						// Getting selected item values from TextView.
						TextView txtfulldatetime = (TextView) arg1
								.findViewById(R.id.txtfulldatetime);
						TextView txtfullmessage = (TextView) arg1
								.findViewById(R.id.txtfullmessage);
						TextView txtNumber = (TextView) arg1
								.findViewById(R.id.txtNumber);

						// Calling Custom dialog box for showing Delete, Reply
						// and Forword option.
						showCustomDialog(txtfulldatetime.getText().toString(),
								txtfullmessage.getText().toString(),
								txtNumber.getText().toString());

						return true;
					}
				});
			} else {
				// No match: the list gets a plain empty SingleLineTextAdapter instead of a section
				// adapter, so it shows no rows and no headers.
				cursor.close();
				dba.close();

				ArrayList<String> contactnamelist = new ArrayList<String>();
				ArrayList<String> number = new ArrayList<String>();
				ArrayList<String> message = new ArrayList<String>();
				ArrayList<String> datetime = new ArrayList<String>();

				// Bind arraylist with Adapter.
				SingleLineTextAdapter madapter = new SingleLineTextAdapter(
						this, contactnamelist, number, message, datetime);

				// bind madapter with listview.....
				list1.setAdapter(madapter);

			}
		} catch (Exception e) {

		}
	}

	public String getName(String phoneNumber) {
		try {
			// Looks the number up through the contacts PhoneLookup filter URI with the number
			// URI-encoded, and also asks for an exact NUMBER match in the selection.
			Uri uri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(phoneNumber));
			Cursor cs = getApplicationContext()
					.getContentResolver()
					.query(uri,
							new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },
							ContactsContract.PhoneLookup.NUMBER + "=?",
							new String[] { phoneNumber }, null);
			String retString = "";

			// When several contacts match, the first row's display name is used.
			if (cs.getCount() > 0) {
				cs.moveToFirst();
				retString = cs
						.getString(cs
								.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
				cs.close();
				return retString;
			} else {
				cs.close();
				return "Unknown";
			}
		} catch (Exception e) {
			// Any failure, including a null cursor from the query, yields "" rather than
			// "Unknown".
			return "";
		}
	}

	public void showAlertDialog(final String type, String text) {

		try {

			mInflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			mView = mInflater.inflate(R.layout.customdialog2, null);
			// The dialog is built on MainActivity1.mycontext rather than this activity, and it
			// cannot be cancelled, so only its two buttons close it.
			mDialog = new Dialog(MainActivity1.mycontext, 0);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(mView);
			mDialog.setCancelable(false);
			mDialog.show();

			Button dialogButton = (Button) mView
					.findViewById(R.id.dialogButtonOK);
			Button dialogButtonCancel = (Button) mView
					.findViewById(R.id.dialogButtonCancel);
			TextView txtMessage = (TextView) mView.findViewById(R.id.text);
			txtMessage.setText(text);
			dialogButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mDialog.dismiss();
					// "delete" only closes the dialog; the calls shown pass "reply" or "forword",
					// and any type other than these two is handled as forward.
					if (type.equalsIgnoreCase("delete")) {

					} else {

						if (type.equalsIgnoreCase("reply")) {

							// Reply opens the SMS composer addressed to the saved number with body
							// "..", the prefix the notice text describes.
							Uri uri = Uri.parse("smsto:" + numbertosend);
							Intent it = new Intent(Intent.ACTION_SENDTO,
									uri);
							it.putExtra("sms_body", "..");
							startActivity(it);

						} else {
							// Forward opens the composer with no recipient and the saved message
							// after the ".." prefix, e.g. "hi" becomes "..hi".
							Uri uri = Uri.parse("smsto:");
							Intent it = new Intent(Intent.ACTION_SENDTO, uri);
							it.putExtra("sms_body", ".." + smstosend);
							startActivity(it);

						}
					}
				}
			});
			dialogButtonCancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});

		} catch (Exception e) {
			// Errors while building the dialog are only logged, so no dialog appears.
			Log.e("MessageDetails", "" + e);
		}
	}

	@Override
	protected void onStop() {
		System.gc();
		// Finishing on every stop means leaving the screen destroys it, and coming back runs
		// onCreate and a full reload; System.gc above is only a request to the runtime.
		finish();
		super.onStop();
	}

	/**
	 * Row adapter for one day section; its four lists are parallel, indexed by position, and built
	 * fresh by each loader.
	 */
	public class SingleLineTextAdapter extends BaseAdapter {

		Activity act;
		public ArrayList<String> number = new ArrayList<String>();
		public ArrayList<String> message = new ArrayList<String>();
		public ArrayList<String> dateandtime = new ArrayList<String>();
		public ArrayList<String> contactnamelist = new ArrayList<String>();

		public SingleLineTextAdapter(Context context1,
				ArrayList<String> contactnamelist2, ArrayList<String> number2,
				ArrayList<String> message2, ArrayList<String> dateandtime2) {
			this.number = number2;
			this.message = message2;
			this.dateandtime = dateandtime2;
			this.contactnamelist = contactnamelist2;
			// The context must be an Activity because getView inflates rows through its layout
			// inflater; any other context makes this cast throw.
			act = (Activity) context1;

		}

		public int getCount() {
			// Counts rows by the message list, so the other three lists must be at least this
			// long.
			return message.size();
		}

		public Object getItem(int position) {

			// Returns the position itself, and getItemId always returns 0; the click handlers read
			// row values from the row's views instead.
			return position;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Myview myview = new Myview();

			// Recycled rows are reused; the background and every text field are set again below,
			// so no value from an earlier row remains.
			if (convertView == null) {
				convertView = act.getLayoutInflater().inflate(R.layout.row2,
						null);
			}

			// Shading alternates by position within this section: positions 1, 3, 5 get "#F5F5F5",
			// even positions white.
			if (position % 2 == 1) {
				convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			myview.txtContactName = (TextView) convertView
					.findViewById(R.id.txtContactName);
			myview.txtnumber = (TextView) convertView
					.findViewById(R.id.txtNumber);
			myview.txtmessage = (TextView) convertView
					.findViewById(R.id.txtmessage);
			myview.txtdatetime = (TextView) convertView
					.findViewById(R.id.txtdatetime);
			myview.txtfulldatetime = (TextView) convertView
					.findViewById(R.id.txtfulldatetime);
			myview.txtfullmessage = (TextView) convertView
					.findViewById(R.id.txtfullmessage);
			convertView.setTag(myview);

			// Example: a 75-character message shows its first 60 characters plus "...", while
			// txtfullmessage keeps all 75 for the click handlers.
			if (message.get(position).length() > 60) {
				myview.txtmessage.setText(new StringBuilder()
						.append(message.get(position).substring(0, 60))
						.append("...").toString());
			} else {
				myview.txtmessage.setText(message.get(position));
			}

			myview.txtContactName.setText(contactnamelist.get(position));
			myview.txtnumber.setText(number.get(position));
			myview.txtfullmessage.setText(message.get(position));
			// Day keys use characters 0 to 10 of the formatted date; the row shows it from index
			// 12 onward, skipping index 11. A formatted string shorter than 12 characters throws
			// here.
			myview.txtdatetime.setText(CommonUtils.getTimeandDate(
					dateandtime.get(position)).substring(12));
			myview.txtfulldatetime.setText(CommonUtils
					.getTimeandDate(dateandtime.get(position)));

			return convertView;
		}

	}

	/**
	 * Holds a row's views; getView builds a new one on each call and stores it as the row's tag.
	 */
	static class Myview {
		TextView txtContactName, txtdatetime, txtfulldatetime, txtfullmessage,
				txtnumber, txtmessage;
	}

	/**
	 * Reuses the customdialog2 layout without setting its message text.
	 */
	public void showAlertDialogForDeleteAll() {
		mInflater = (LayoutInflater) getBaseContext().getSystemService(
				Service.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.customdialog2, null);
		mDialog = new Dialog(this, 0);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(mView);
		mDialog.show();

		Button dialogButton = (Button) mView
				.findViewById(R.id.dialogButtonOK);
		Button dialogButtonCancel = (Button) mView
				.findViewById(R.id.dialogButtonCancel);

		dialogButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dba = new DBAdapter(PendingSmsList.this);
				dba.open();
				// Deletes every record selected by "0", the argument deleteRecord also uses, then
				// shows an empty plain row adapter without reloading. days is left unchanged, so
				// the toolbar buttons stay active until the next full load.
				dba.deleteAllRecord("0");
				dba.close();
				mDialog.dismiss();

				ArrayList<String> contactnamelist = new ArrayList<String>();
				ArrayList<String> number = new ArrayList<String>();
				ArrayList<String> message = new ArrayList<String>();
				ArrayList<String> datetime = new ArrayList<String>();

				// Bind arraylist with Adapter.
				SingleLineTextAdapter arrayAdapter = new SingleLineTextAdapter(
						PendingSmsList.this, contactnamelist, number, message,
						datetime);

				// bind madapter with listview.....
				list1.setAdapter(arrayAdapter);

				btnDeleteAll.setSelected(false);

			}
		});
		dialogButtonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
				// Cancel deselects the delete-all button, just as a confirmed delete does.
				btnDeleteAll.setSelected(false);
			}
		});

	}

}
