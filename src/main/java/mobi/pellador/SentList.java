/*
 * Shows the sent messages stored through DBAdapter as a list grouped into day sections, inside an
 * ActivityGroup so a detail screen can replace this view in place. Each loader (getDataRecord, its
 * ordered variant and the search variant) first reads all matching rows to collect distinct day
 * strings and sort them into headers. It then runs one query per day and wraps each day's rows in
 * a SingleLineTextAdapter section of a SeparetedListAdapter. Row clicks open MessageDetails, and
 * long clicks open an action dialog whose reply and forward choices reach showAlertDialog through
 * the smstosend and numbertosend fields. The toolbar handlers toggle button selection and open the
 * sort, search or delete-all dialogs, but only while days is non-empty.
 */
package mobi.pellador;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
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
 * Extends ActivityGroup so that getLocalActivityManager can start MessageDetails as an embedded
 * child, whose decor view then becomes this screen's content.
 */
public class SentList extends ActivityGroup {

	ListView list1;
	private LayoutInflater mInflater;
	private View mView;
	/**
	 * Holds only the most recently created dialog. Every dialog method overwrites it, and each
	 * button handler dismisses whatever it holds at click time.
	 */
	private Dialog mDialog;
	private EditText edtSearch;
	private LinearLayout linearlayout1;
	private Button btnSort, btnDeleteAll, btnSearch;
	private RelativeLayout layoutSearch;

	private DBAdapter dba;
	private SeparetedListAdapter adapter;
	/**
	 * Set by showCustomDialog on a long click and read later by the OK handler in showAlertDialog,
	 * so a long click must come before reply or forward.
	 */
	private String smstosend = "", numbertosend = "";
	/**
	 * Shared by all loaders and reassigned for each query. Each query's cursor is closed before
	 * the next one is assigned.
	 */
	private Cursor cursor;
	/**
	 * Cleared and filled again by getDataRecord and getDataRecord(String). Duplicates are removed
	 * by the set built from it. The toolbar handlers also treat a non-empty list as "there are
	 * sent messages".
	 */
	private final ArrayList<String> days = new ArrayList<String>();
	/**
	 * Distinct day headers of the last ordered or search load, in display order. getDataRecord()
	 * declares a local array of the same name, so it does not update this field.
	 */
	private String[] timeHeader = {};
	/**
	 * Sorted day strings, duplicates included, filled by the ordered and search loaders before
	 * duplicates are removed.
	 */
	private String[] timeHeader1 = {};

	/**
	 * Binds the toolbar, search box and list views, loads the default newest-first list once, then
	 * hooks the search box so that every edit reloads the list.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sentsmslayout);
		dba = new DBAdapter(this);
		adapter = new SeparetedListAdapter(this);
		list1 = (ListView) findViewById(android.R.id.list);
		edtSearch = (EditText) findViewById(R.id.edtSearch);
		linearlayout1 = (LinearLayout) findViewById(R.id.linearlayout1);
		layoutSearch = (RelativeLayout) findViewById(R.id.layoutSearch);
		btnSort = (Button) findViewById(R.id.btnSort);
		btnDeleteAll = (Button) findViewById(R.id.btnDeleteAll);
		btnSearch = (Button) findViewById(R.id.btnSearch);

		getDataRecord();

		edtSearch.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// Runs a full database search on each edit, including when the box has been
				// cleared to an empty string.
				getDataRecordAfterSearch(s.toString());
			}
		});

	}

	/**
	 * Default loader. Besides building the list, it writes back to the database for every sent
	 * row: it calls insertDateTime with the formatted time and updateContactname with a name from
	 * getName. Headers end up newest first and the rows in each day are fetched with " DESC". Any
	 * exception is swallowed, leaving whatever list was shown before.
	 */
	public void getDataRecord() {
		try {
			days.clear();

			String[] timeHeader = {};

			// Reassigns the shared dba field, so the ordered loader, which does not create its own
			// adapter, uses this instance afterwards.
			dba = new DBAdapter(this);
			ArrayList<SingleLineTextAdapter> sectionAdapters = new ArrayList<SingleLineTextAdapter>();
			SeparetedListAdapter adapter = new SeparetedListAdapter(this);

			dba.open();
			cursor = dba.GetAllMessageSent();
			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				for (int i = 0; i < cursor.getCount(); i++) {
					dba.insertDateTime(CommonUtils.getTimeandDate(cursor
							.getString(3)), cursor.getString(3));
					// Calls getName once per row, so a day with many messages to the same number
					// repeats the same contacts lookup.
					dba.updateContactname(cursor.getString(1),
							getName(cursor.getString(1)));

					// Keeps the first 11 characters of the formatted time as the day key. That is
					// the length of a yyyy-MMM-dd day (4+1+3+1+2), which the Today check compares
					// against.
					days.add(CommonUtils.getTimeandDate(cursor.getString(3))
							.substring(0, 11));
					cursor.moveToNext();
				}
				cursor.close();
				dba.close();
				Collections.sort(days);

				// Duplicate days are removed through a HashSet, which loses the sort order. Each
				// pass gives the same result, so only the final timeHeader matters.
				for (int i = 0; i < days.size(); i++) {
					String[] timeHeader1 = days.toArray(new String[days.size()]);

					Set<String> set = new HashSet<String>();
					Collections.addAll(set, timeHeader1);

					timeHeader = set.toArray(new String[0]);

				}
				String temp;
				// Swaps ends toward the middle, for example turning three headers A,B,C into
				// C,B,A. The sort that follows fixes the final order regardless.
				for (int i = 0; i < timeHeader.length / 2; i++) {
					temp = timeHeader[i];
					timeHeader[i] = timeHeader[timeHeader.length - 1 - i];
					timeHeader[timeHeader.length - 1 - i] = temp;
				}

				// Newest day first, by date: month names would not sort as text.
				Arrays.sort(timeHeader, Collections.reverseOrder(CommonUtils.DAY_ORDER));

				// The header array and sectionAdapters must stay index-aligned. Section i is paired
				// with adapter i below.
				for (int i = 0; i < timeHeader.length; i++) {
					// The database is opened and closed again for each day, because the first pass
					// closed it.
					dba.open();
					cursor = dba.GetAllMessageSentByDate(timeHeader[i], " DESC");
					final ArrayList<String> contactnamelist = new ArrayList<String>();
					final ArrayList<String> number = new ArrayList<String>();
					final ArrayList<String> message = new ArrayList<String>();
					final ArrayList<String> datetime = new ArrayList<String>();
					// A fresh cursor sits before the first row, so this single moveToNext lands on
					// row one before the loop reads columns 0 to 3.
					cursor.moveToNext();
					for (int dc = 0; dc < cursor.getCount(); dc++) {
						contactnamelist.add(cursor.getString(0));
						number.add(cursor.getString(1));
						try {
							message.add(cursor.getString(2));
						} catch (Exception ex) {
						}
						datetime.add(cursor.getString(3));
						cursor.moveToNext();
					}
					cursor.close();
					dba.close();
					SingleLineTextAdapter arrayAdapter = new SingleLineTextAdapter(
							SentList.this, contactnamelist, number, message,
							datetime);
					// Appended in header order, so section i of the list matches timeHeader[i].
					sectionAdapters.add(arrayAdapter);

				}
				for (int i = 0; i < timeHeader.length; i++) {
					// Today's date is formatted as yyyy-MMM-dd to match the 11-character day keys.
					// A matching header is relabelled " Today", with a leading space, and other
					// headers keep their date text.
					CharSequence sysdate = DateFormat.format("yyyy-MMM-dd",
							new java.util.Date().getTime());
					if (timeHeader[i].equalsIgnoreCase(
							sysdate.toString())) {
						timeHeader[i] = " Today";
					}
					adapter.addSection(timeHeader[i], sectionAdapters.get(i));
				}
				list1.setAdapter(adapter);

				list1.setClickable(true);
				list1.setFocusable(true);
				list1.setFocusableInTouchMode(true);

				list1
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View v, int position, long id) {
								// The detail data is read from the row's views rather than from
								// the adapter lists. The full message and full date-time come from
								// views filled with the untruncated values in getView.
								TextView fulldatetime = (TextView) v
										.findViewById(R.id.txtfulldatetime);
								TextView fullmessage = (TextView) v
										.findViewById(R.id.txtfullmessage);
								TextView txtcontactName = (TextView) v
										.findViewById(R.id.txtContactName);
								TextView txtNumber = (TextView) v
										.findViewById(R.id.txtNumber);

								Intent myIntent = new Intent(
										getApplicationContext(),
										MessageDetails.class);
								myIntent.putExtra("flag", "1");
								myIntent.putExtra("type", "1"); // 1-sent
								myIntent.putExtra("contactname", ""
										+ txtcontactName.getText());
								myIntent.putExtra("contactnumber", ""
										+ txtNumber.getText());
								myIntent.putExtra("messagecontent", ""
										+ fullmessage.getText());
								myIntent.putExtra("datetime", ""
										+ fulldatetime.getText());
								// Starts MessageDetails under a fixed id with CLEAR_TOP, then
								// swaps this group's content for the child's window. The list is
								// not visible again until something sets it back.
								View view = getLocalActivityManager()
										.startActivity(
												"OurGroupDetailActivity",
												myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
										.getDecorView();

								SentList.this.setContentView(view);

							}
						});

				list1
						.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(
									AdapterView<?> parent, View v,
									int position, long id) {
								TextView fulldatetime = (TextView) v
										.findViewById(R.id.txtfulldatetime);
								TextView fullmessage = (TextView) v
										.findViewById(R.id.txtfullmessage);
								TextView txtNumber = (TextView) v
										.findViewById(R.id.txtNumber);
								showCustomDialog(fulldatetime.getText()
										.toString(), fullmessage.getText()
										.toString(), txtNumber.getText()
										.toString());
								// Returning true consumes the long press, so the item click
								// listener does not also fire.
								return true;
							}
						});

			} else {

				// The database is closed on the empty path too, and the list is emptied.
				cursor.close();
				// The adapter here is the newly created, empty sectioned adapter, so any earlier
				// list is replaced with an empty one.
				list1.setAdapter(adapter);
				dba.close();

			}

		} catch (Exception e) {

		}
	}

	/**
	 * Opens the sort dialog only when the last default or ordered load found sent messages, and
	 * marks Sort as the only selected toolbar button.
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
	 * Resets the toolbar state and reloads the list.
	 */
	public void onClickRefresh(View v) {
		layoutSearch.setVisibility(View.GONE);
		btnSort.setSelected(false);
		btnDeleteAll.setSelected(false);
		btnSearch.setSelected(false);
		getDataRecord();
	}

	/**
	 * Opens the delete-all confirmation only when there are loaded days. The dialog's buttons
	 * clear the Delete All selection afterwards.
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
	 * Unlike the other toolbar handlers, this one shows the search bar instead of hiding it.
	 * Typing in it then drives getDataRecordAfterSearch.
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
	 * Action dialog for one long-pressed row. Delete removes the record whose stored time matches
	 * the row's full date-time text and reloads with the default order. Reply and forward close
	 * this dialog and open the prefix notice in showAlertDialog.
	 */
	public void showCustomDialog(final String fulldatetime, final String message,
			String number) {
		try {
			smstosend = message;
			numbertosend = number;

			mInflater = (LayoutInflater) getBaseContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			mView = mInflater.inflate(R.layout.customalert, null);
			mDialog = new Dialog(this, 0);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(mView);
			mDialog.show();

			RelativeLayout layoutDelete = (RelativeLayout) mView
					.findViewById(R.id.layoutDelete);
			RelativeLayout layoutReply = (RelativeLayout) mView
					.findViewById(R.id.layoutReply);
			RelativeLayout layoutForword = (RelativeLayout) mView
					.findViewById(R.id.layoutForword);

			layoutDelete.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					dba = new DBAdapter(SentList.this);
					dba.open();
					// Deletes by record type "1" and the full date-time string taken from the row,
					// so the delete depends on that text matching the stored value exactly.
					dba.deleteRecord("1", fulldatetime);
					dba.close();
					mDialog.dismiss();
					getDataRecord();
				}
			});
			layoutReply.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					mDialog.dismiss();
					showAlertDialog(
							"reply",
							"Secure SMS need to have a prefix of .. This appears automatically in the messaging window. Don't remove this prefix if you would like to send secure SMS");
				}
			});
			layoutForword.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					mDialog.dismiss();
					showAlertDialog(
							"forword",
							"Secure SMS need to have a prefix of .. This appears automatically in the messaging window. Don't remove this prefix if you would like to send secure SMS");
				}
			});

		} catch (Exception ex) {

		}
	}

	/**
	 * Sort chooser. Each option appears as both a radio button and its surrounding layout, with
	 * the same handler, so tapping either reloads with that order string and then dismisses the
	 * dialog.
	 */
	public void showCustomDialogSorting() {
		try {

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
			final RadioButton rdbtnRecentRecieved = (RadioButton) mView
					.findViewById(R.id.rdbtnRecentRecieved);
			final RadioButton rdbtnRecentRecievedReverse = (RadioButton) mView
					.findViewById(R.id.rdbtnRecentRecievedReverse);
			final RadioButton rdbtnContactsAtoZ = (RadioButton) mView
					.findViewById(R.id.rdbtnContactsAtoZ);
			final RadioButton rdbtnContactsZtoA = (RadioButton) mView
					.findViewById(R.id.rdbtnContactsZtoA);

			rdbtnRecentRecieved.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					getDataRecord("recent");
					mDialog.dismiss();
				}
			});

			rdbtnRecentRecievedReverse
					.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							getDataRecord("recentreverse");
							mDialog.dismiss();
						}
					});
			rdbtnContactsAtoZ.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					getDataRecord("ATOZ");
					mDialog.dismiss();
				}
			});
			rdbtnContactsZtoA.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					getDataRecord("ZTOA");
					mDialog.dismiss();
				}
			});

			layoutRecentRecieved.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					getDataRecord("recent");
					mDialog.dismiss();
				}
			});
			layoutRecentRecievedReverse.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					getDataRecord("recentreverse");
					mDialog.dismiss();
				}
			});
			layoutContactsAtoZ.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					getDataRecord("ATOZ");
					mDialog.dismiss();
				}
			});
			layoutContactsZtoA.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					getDataRecord("ZTOA");
					mDialog.dismiss();
				}
			});
			// Cancel only clears the Sort button's selection. The list keeps its current order.
			layoutCancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					btnSort.setSelected(false);
					mDialog.dismiss();
				}
			});

		} catch (Exception ex) {

		}
	}

	/**
	 * Reloads the list in one of the four orders sent by the sort dialog: "recent",
	 * "recentreverse", "ATOZ" or "ZTOA", matched ignoring case. Unlike getDataRecord(), it writes
	 * nothing back to the database and uses the existing dba field instead of creating one.
	 */
	public void getDataRecord(String order) {
		try {
			days.clear();
			ArrayList<SingleLineTextAdapter> sectionAdapters = new ArrayList<SingleLineTextAdapter>();
			SeparetedListAdapter adapter = new SeparetedListAdapter(this);

			dba.open();
			cursor = dba.GetAllMessageSent();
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
				String temp;
				for (int i = 0; i < timeHeader.length / 2; i++) {
					temp = timeHeader[i];
					timeHeader[i] = timeHeader[timeHeader.length - 1 - i];
					timeHeader[timeHeader.length - 1 - i] = temp;
				}
				// Only "recentreverse" puts the oldest day first. For days D1 < D2 it gives
				// headers D1,D2, while the other three orders give D2,D1.
				if (order.equalsIgnoreCase("recent")) {
					Arrays.sort(timeHeader, Collections.reverseOrder(CommonUtils.DAY_ORDER));
				} else if (order.equalsIgnoreCase("recentreverse")) {
					Arrays.sort(timeHeader, CommonUtils.DAY_ORDER);
				} else if (order.equalsIgnoreCase("ATOZ")) {
					Arrays.sort(timeHeader, Collections.reverseOrder(CommonUtils.DAY_ORDER));
				} else if (order.equalsIgnoreCase("ZTOA")) {
					Arrays.sort(timeHeader, Collections.reverseOrder(CommonUtils.DAY_ORDER));
				}

				// Within each day, "recent" and "recentreverse" query by date (" DESC" or
				// default), and the contact orders query by contact ascending ("ATOZ") or
				// descending ("ZTOA").
				for (int i = 0; i < timeHeader.length; i++) {
					dba.open();
					// Recent recieved
					if (order.equalsIgnoreCase("recent")) {
						cursor = dba.GetAllMessageSentByDate(timeHeader[i],
								" DESC");
					}

					else if (order.equalsIgnoreCase("recentreverse")) {
						cursor = dba.GetAllMessageSentByDate(timeHeader[i], "");
					}
					// Contacts order
					else if (order.equalsIgnoreCase("ATOZ")) {
						cursor = dba.GetAllMessageSentByContact(timeHeader[i],
								"");
					} else if (order.equalsIgnoreCase("ZTOA")) {
						cursor = dba.GetAllMessageSentByContact(timeHeader[i],
								" DESC");
					}
					final ArrayList<String> contactnamelist = new ArrayList<String>();
					final ArrayList<String> number = new ArrayList<String>();
					final ArrayList<String> message = new ArrayList<String>();
					final ArrayList<String> datetime = new ArrayList<String>();
					cursor.moveToNext();
					for (int dc = 0; dc < cursor.getCount(); dc++) {
						contactnamelist.add(cursor.getString(0));
						number.add(cursor.getString(1));
						try {
							message.add(cursor.getString(2));
						} catch (Exception ex) {
						}
						datetime.add(cursor.getString(3));
						cursor.moveToNext();
					}
					cursor.close();
					dba.close();
					SingleLineTextAdapter arrayAdapter = new SingleLineTextAdapter(
							SentList.this, contactnamelist, number, message,
							datetime);
					sectionAdapters.add(arrayAdapter);

				}
				for (int i = 0; i < timeHeader.length; i++) {
					CharSequence sysdate = DateFormat.format("yyyy-MMM-dd",
							new java.util.Date().getTime());
					if (timeHeader[i].equalsIgnoreCase(
							sysdate.toString())) {
						timeHeader[i] = " Today";
					}
					adapter.addSection(timeHeader[i], sectionAdapters.get(i));
				}
				list1.setAdapter(adapter);

				list1.setClickable(true);
				list1.setFocusable(true);
				list1.setFocusableInTouchMode(true);

				list1
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View v, int position, long id) {
								TextView fulldatetime = (TextView) v
										.findViewById(R.id.txtfulldatetime);
								TextView fullmessage = (TextView) v
										.findViewById(R.id.txtfullmessage);
								TextView txtcontactName = (TextView) v
										.findViewById(R.id.txtContactName);
								TextView txtNumber = (TextView) v
										.findViewById(R.id.txtNumber);

								Intent myIntent = new Intent(
										getApplicationContext(),
										MessageDetails.class);
								myIntent.putExtra("flag", "1");
								myIntent.putExtra("type", "1"); // 1-sent
								myIntent.putExtra("contactname", ""
										+ txtcontactName.getText());
								myIntent.putExtra("contactnumber", ""
										+ txtNumber.getText());
								myIntent.putExtra("messagecontent", ""
										+ fullmessage.getText());
								myIntent.putExtra("datetime", ""
										+ fulldatetime.getText());
								View view = getLocalActivityManager()
										.startActivity(
												"OurGroupDetailActivity",
												myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
										.getDecorView();

								SentList.this.setContentView(view);

							}
						});

				list1
						.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(
									AdapterView<?> parent, View v,
									int position, long id) {
								TextView fulldatetime = (TextView) v
										.findViewById(R.id.txtfulldatetime);
								TextView fullmessage = (TextView) v
										.findViewById(R.id.txtfullmessage);
								TextView txtNumber = (TextView) v
										.findViewById(R.id.txtNumber);
								showCustomDialog(fulldatetime.getText()
										.toString(), fullmessage.getText()
										.toString(), txtNumber.getText()
										.toString());
								return true;
							}
						});
			} else {
				// When no sent messages exist, the cursor and database are closed and the list
				// currently shown is left unchanged.
				cursor.close();
				dba.close();
			}

		} catch (Exception ex) {

		}
	}

	/**
	 * Filters the sent list by the search text. Headers come from GetAllMessageSentHeader and each
	 * day's rows from GetAllMessageSentAfterSearch. Like getDataRecord(), it calls insertDateTime
	 * for every matching row.
	 */
	public void getDataRecordAfterSearch(String search) {
		try {

			ArrayList<SingleLineTextAdapter> sectionAdapters = new ArrayList<SingleLineTextAdapter>();
			SeparetedListAdapter adapter = new SeparetedListAdapter(this);
			// A local list, so a search never changes the days field that gates the toolbar
			// buttons.
			ArrayList<String> days = new ArrayList<String>();

			dba.open();

			cursor = dba.GetAllMessageSentHeader(search);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {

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
				String temp;
				for (int i = 0; i < timeHeader.length / 2; i++) {
					temp = timeHeader[i];
					timeHeader[i] = timeHeader[timeHeader.length - 1 - i];
					timeHeader[timeHeader.length - 1 - i] = temp;
				}

				// Search results always show the newest day first, whichever sort was chosen
				// before.
				Arrays.sort(timeHeader, Collections.reverseOrder(CommonUtils.DAY_ORDER));

				for (int i = 0; i < timeHeader.length; i++) {
					dba.open();
					cursor = dba.GetAllMessageSentAfterSearch(timeHeader[i],
							search);
					final ArrayList<String> contactnamelist = new ArrayList<String>();
					final ArrayList<String> number = new ArrayList<String>();
					final ArrayList<String> message = new ArrayList<String>();
					final ArrayList<String> datetime = new ArrayList<String>();
					cursor.moveToNext();
					for (int dc = 0; dc < cursor.getCount(); dc++) {
						contactnamelist.add(cursor.getString(0));
						number.add(cursor.getString(1));
						try {
							message.add(cursor.getString(2));
						} catch (Exception ex) {
						}
						datetime.add(cursor.getString(3));
						cursor.moveToNext();
					}
					cursor.close();
					dba.close();
					SingleLineTextAdapter arrayAdapter = new SingleLineTextAdapter(
							SentList.this, contactnamelist, number, message,
							datetime);
					sectionAdapters.add(arrayAdapter);

				}
				for (int i = 0; i < timeHeader.length; i++) {
					CharSequence sysdate = DateFormat.format("yyyy-MMM-dd",
							new java.util.Date().getTime());
					if (timeHeader[i].equalsIgnoreCase(
							sysdate.toString())) {
						timeHeader[i] = " Today";
					}
					adapter.addSection(timeHeader[i], sectionAdapters.get(i));
				}
				list1.setAdapter(adapter);

				list1.setClickable(true);
				list1.setFocusable(true);
				list1.setFocusableInTouchMode(true);

				list1
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View v, int position, long id) {
								TextView fulldatetime = (TextView) v
										.findViewById(R.id.txtfulldatetime);
								TextView fullmessage = (TextView) v
										.findViewById(R.id.txtfullmessage);
								TextView txtcontactName = (TextView) v
										.findViewById(R.id.txtContactName);
								TextView txtNumber = (TextView) v
										.findViewById(R.id.txtNumber);

								Intent myIntent = new Intent(
										getApplicationContext(),
										MessageDetails.class);
								myIntent.putExtra("flag", "1");
								myIntent.putExtra("type", "1"); // 1-sent
								myIntent.putExtra("contactname", ""
										+ txtcontactName.getText());
								myIntent.putExtra("contactnumber", ""
										+ txtNumber.getText());
								myIntent.putExtra("messagecontent", ""
										+ fullmessage.getText());
								myIntent.putExtra("datetime", ""
										+ fulldatetime.getText());
								View view = getLocalActivityManager()
										.startActivity(
												"OurGroupDetailActivity",
												myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
										.getDecorView();

								SentList.this.setContentView(view);

							}
						});

				list1
						.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(
									AdapterView<?> parent, View v,
									int position, long id) {
								TextView fulldatetime = (TextView) v
										.findViewById(R.id.txtfulldatetime);
								TextView fullmessage = (TextView) v
										.findViewById(R.id.txtfullmessage);
								TextView txtNumber = (TextView) v
										.findViewById(R.id.txtNumber);
								showCustomDialog(fulldatetime.getText()
										.toString(), fullmessage.getText()
										.toString(), txtNumber.getText()
										.toString());
								return true;
							}
						});
			} else {
				// No match: the list is replaced with a single empty SingleLineTextAdapter instead
				// of a sectioned one, so nothing is shown, not even headers.
				cursor.close();
				dba.close();
				final ArrayList<String> contactnamelist = new ArrayList<String>();
				final ArrayList<String> number = new ArrayList<String>();
				final ArrayList<String> message = new ArrayList<String>();
				final ArrayList<String> datetime = new ArrayList<String>();
				SingleLineTextAdapter madapter = new SingleLineTextAdapter(
						SentList.this, contactnamelist, number, message,
						datetime);
				list1.setAdapter(madapter);

			}

		} catch (Exception ex) {

		}
	}

	/**
	 * Adapter for one day's section, over four parallel lists that share indexes. Position i uses
	 * contactnamelist, number, message and dateandtime at i. The lists are kept by reference, not
	 * copied.
	 */
	public class SingleLineTextAdapter extends BaseAdapter {
		public ArrayList<String> number;
		public ArrayList<String> message;
		public ArrayList<String> dateandtime;
		public ArrayList<String> contactnamelist;
		Activity act;

		public SingleLineTextAdapter(Context context,
				ArrayList<String> contactnamelist, ArrayList<String> number,
				ArrayList<String> message, ArrayList<String> dateandtime) {

			this.number = number;
			this.message = message;
			this.dateandtime = dateandtime;
			this.contactnamelist = contactnamelist;
			// The cast requires an Activity context, which getView uses for its layout inflater.
			this.act = (Activity) context;

		}

		public int getCount() {
			// The row count comes from the message list alone, so the other three lists need at
			// least as many entries.
			return message.size();
		}

		public Object getItem(int i) {
			// Returns the position itself, and getItemId always returns 0. Click handlers read row
			// data from the views, not from these.
			return i;
		}

		public long getItemId(int i) {
			return 0;
		}

		/**
		 * Reuses a recycled row if one is given, otherwise inflates row2. The views are looked up
		 * again and a new Myview tag is attached on every call. Any exception is logged and the
		 * row is returned as it stands.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {

				Myview mvw = new Myview();
				if (convertView == null) {
					convertView = act.getLayoutInflater().inflate(R.layout.row2,
							null);
				}
				// Alternates row shading: positions 0, 2, 4 are white and 1, 3, 5 are light grey.
				if ((position % 2) == 1) {

					convertView.setBackgroundColor(Color.parseColor("#F5F5F5")); // light grey
				} else {

					convertView.setBackgroundColor(Color.WHITE);
				}

				mvw.txtContactName = (TextView) convertView
						.findViewById(R.id.txtContactName);
				mvw.txtnumber = (TextView) convertView
						.findViewById(R.id.txtNumber);
				mvw.txtmessage = (TextView) convertView
						.findViewById(R.id.txtmessage);
				mvw.txtdatetime = (TextView) convertView
						.findViewById(R.id.txtdatetime);
				mvw.txtfulldatetime = (TextView) convertView
						.findViewById(R.id.txtfulldatetime);
				mvw.txtfullmessage = (TextView) convertView
						.findViewById(R.id.txtfullmessage);

				convertView.setTag(mvw);
				// Previews long texts. A 75-character message shows its first 60 characters plus
				// "...", while the full text still goes into txtfullmessage for the click
				// handlers.
				if (message.get(position).length() > 60) {
					mvw.txtmessage.setText(message.get(position).substring(0,
							60)
							+ "...");
				} else {
					mvw.txtmessage.setText(message.get(position));
				}

				mvw.txtContactName.setText(contactnamelist.get(position));
				mvw.txtnumber.setText(number.get(position));

				mvw.txtfullmessage.setText(message.get(position));
				// The short time shows the formatted string from index 12 on, that is the part
				// after the 11-character day and one more character. The full formatted string
				// goes into txtfulldatetime for details and deletion.
				mvw.txtdatetime.setText(CommonUtils.getTimeandDate(
						dateandtime.get(position)).substring(12));
				mvw.txtfulldatetime.setText(CommonUtils
						.getTimeandDate(dateandtime.get(position))

				);
			} catch (Exception ex) {
				Log.e(this.getClass().getSimpleName(), "Exception:" + ex);
			}

			return convertView;
		}
	}

	/**
	 * Holds the six TextViews of a row2 layout. It is attached to each row as its tag.
	 */
	static class Myview {

		TextView txtContactName, txtmessage, txtfullmessage, txtnumber,
				txtdatetime, txtfulldatetime;

	}

	/**
	 * Looks up a contact display name for a phone number through the PhoneLookup filter URI with
	 * the number encoded. It returns the first match, "Unknown" when the cursor has no rows, and
	 * an empty string on any exception, such as a null cursor.
	 */
	public String getName(String phone) {
		try {
			Uri uri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri
							.encode(phone));
			Cursor cs = getApplicationContext().getContentResolver().query(uri,
					new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },
					"number=?", new String[] { phone }, null);
			if (cs.getCount() > 0) {
				cs.moveToFirst();
				String name = cs.getString(cs
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
				cs.close();

				return name;
			}
			cs.close();
			return "Unknown";
		} catch (Exception ex) {
		}
		return "";
	}

	/**
	 * Prefix notice shown before replying or forwarding. It can only be closed with its buttons,
	 * because it is not cancelable. OK launches the messaging app through ACTION_SENDTO, and
	 * Cancel just closes the dialog.
	 */
	public void showAlertDialog(final String type, String message) {

		try {

			mInflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = mInflater.inflate(R.layout.customdialog2, null);
			// The dialog is created on MainActivity1.mycontext rather than this activity, while
			// its layout is inflated through the application context.
			mDialog = new Dialog(MainActivity1.mycontext, 0);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(mView);
			mDialog.setCancelable(false);
			mDialog.show();
			Button btnOk = (Button) mView.findViewById(R.id.dialogButtonOK);
			Button btnCancel = (Button) mView
					.findViewById(R.id.dialogButtonCancel);
			TextView txtMessage = (TextView) mView.findViewById(R.id.text);
			txtMessage.setText(message);

			btnOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					// A "delete" type does nothing on OK. Reply opens the messaging app to the row's
					// number, forward with the row's text, both after the ".." prefix.
					if (!type.equalsIgnoreCase("delete")) {
						if (type.equalsIgnoreCase("reply")) {

							Uri uri = Uri.parse("smsto:" + numbertosend);
							Intent it = new Intent(Intent.ACTION_SENDTO, uri);
							it.putExtra("sms_body", "..");
							startActivity(it);

						} else {

							Uri uri = Uri.parse("smsto:");
							Intent it = new Intent(Intent.ACTION_SENDTO, uri);
							it.putExtra("sms_body", ".." + smstosend);
							startActivity(it);
						}
					}
				}
			});
			btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					mDialog.dismiss();
				}
			});

		} catch (Exception ex) {
			Log.e("MessageDetails", "" + ex);
		}
	}

	/**
	 * Finishes the activity whenever it stops, so leaving this screen discards it, and returning
	 * rebuilds everything through onCreate.
	 */
	protected void onStop() {
		finish();
		super.onStop();
	}

	/**
	 * Deletes every record of type "1" after confirmation. The list is replaced with an empty
	 * adapter instead of being reloaded. The days field is not cleared, so the toolbar buttons
	 * stay enabled until the next reload.
	 */
	public void showAlertDialogForDeleteAll() {

		mInflater = (LayoutInflater) getBaseContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.customdialog2, null);
		mDialog = new Dialog(this, 0);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(mView);
		mDialog.show();
		Button btnOk = (Button) mView.findViewById(R.id.dialogButtonOK);
		Button btnCancel = (Button) mView.findViewById(R.id.dialogButtonCancel);

		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new DBAdapter replaces the shared one, so later loads use this instance.
				dba = new DBAdapter(SentList.this);
				dba.open();
				dba.deleteAllRecord("1");
				dba.close();
				mDialog.dismiss();
				final ArrayList<String> contactnamelist = new ArrayList<String>();
				final ArrayList<String> number = new ArrayList<String>();
				final ArrayList<String> message = new ArrayList<String>();
				final ArrayList<String> datetime = new ArrayList<String>();
				SingleLineTextAdapter arrayAdapter = new SingleLineTextAdapter(
						SentList.this, contactnamelist, number, message,
						datetime);
				// An empty plain adapter replaces the sectioned one, so the list goes blank
				// without a database query.
				list1.setAdapter(arrayAdapter);
				btnDeleteAll.setSelected(false);

			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				mDialog.dismiss();
				btnDeleteAll.setSelected(false);
			}
		});
	}

}
