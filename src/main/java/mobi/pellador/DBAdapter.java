/*
 * Wraps one SQLite database holding three tables: FriendList (phone numbers with an IMEI and a
 * Pending flag), SecuredSMS (messages with a Type, a status flag and an smsstatus flag) and
 * FriendRequest (IMEI and number pairs). Callers construct the adapter, call open() to get the
 * writable handle kept in db, then use the insert, update, query and check methods, and finally
 * call close(). Message rows are split by Type: addmessage writes 1, addmessageincoming writes 2,
 * addPendingmessage leaves the default 0, and updatemessage moves rows from 0 to 1. The listing
 * queries return only rows with status 1, so deleteRecord hides rows without removing them.
 */
package mobi.pellador;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdapter
{
	/**
	 * Set only by open(). It stays null until then, so any data method called before open() throws
	 * NullPointerException.
	 */
	private SQLiteDatabase db;
	private final Context context;
	private DatabaseHelper DBHelper;
	public static final String KEY_PhoneNumber="PhoneNumber";
	public static final String KEY_IMEI="IMEI";
	public static final String KEY_Pending="Pending";
	public static final String KEY_Timestamp="Timestamp";
	public static final String KEY_Type="Type";
	public static final String KEY_ContactName="ContactName";
	public static final String KEY_Message="Message";
    /**
     * Pending defaults to 0. Timestamp defaults to the insert time in Unix seconds through
     * strftime('%s','now'), so inserts never need to supply it.
     */
    private static final String DATABASE_CREATE ="create table FriendList (PhoneNumber text," +
    		"IMEI text," +
    		"Pending INTEGER NOT NULL DEFAULT 0," +
    		"DateTime text," +
    		"Timestamp INTEGER NOT NULL DEFAULT (strftime('%s','now'))," +
    		"Id INTEGER PRIMARY KEY AUTOINCREMENT" +
    		");" ;
    /**
     * Type defaults to 0, status to 1 (listed) and smsstatus to 0. DateTime is plain text and
     * stays null until insertDateTime fills it.
     */
    private static final String DATABASE_CREATE2 ="create table SecuredSMS (ContactName text," +
    		"PhoneNumber text," +
    		"Message text," +
    		"Type INTEGER NOT NULL DEFAULT 0," +
    		"DateTime text," +
    		"Timestamp INTEGER NOT NULL DEFAULT (strftime('%s','now'))," +
    		"Id INTEGER PRIMARY KEY AUTOINCREMENT," +
    		"status INTEGER NOT NULL DEFAULT 1," +
    		"smsstatus INTEGER NOT NULL DEFAULT 0 " +
    		");" ;
    /**
     * There is no key or uniqueness rule here, so the same IMEI and number pair can be inserted
     * more than once.
     */
    private static final String DATABASE_CREATE3 ="create table FriendRequest (PhoneNumber text," +
    		"IMEI text," +
    		"FullPhoneNumber text" +
    		");" ;
    private static final String DATABASE_TABLE4 = "MSISDN";
    private static final String DATABASE_TABLE = "FriendList";
    private static final String DATABASE_TABLE2 = "SecuredSMS";
    private static final String DATABASE_TABLE3 = "FriendRequest";
    private static final String DATABASE_NAME = "SecureMessage_db";
    /**
     * Raising this makes onUpgrade run on existing installs, which drops and recreates all three
     * tables.
     */
    private static final int DATABASE_VERSION = 2;
  
    /**
     * Removes every row but keeps the tables. AUTOINCREMENT ids carry on past the old highest
     * value instead of starting again.
     */
    public void clearAllData(){
    	db.execSQL("delete from SecuredSMS");
    	db.execSQL("delete from FriendList");
    	db.execSQL("delete from FriendRequest");

    }
    /**
     * Overwrites each listed column of the SecuredSMS row whose Id equals rowid with the text "0"
     * followed by i; for example, i=7 writes "07". No row is added, and an Id that does not exist
     * changes nothing.
     */
    public void insertGarbageData(int i,int rowid){
		 ContentValues initialValues=new ContentValues();
		 initialValues.put(KEY_ContactName,"0"+i);
		 initialValues.put(KEY_PhoneNumber,"0"+i);
		 initialValues.put(KEY_Message,"0"+i);
		 initialValues.put(KEY_Type,"0"+i);
		 initialValues.put("DateTime","0"+i);
		 initialValues.put(KEY_Timestamp,"0"+i);
		 db.update(DATABASE_TABLE2,initialValues,"Id="+rowid,null);
    }
    
    /**
     * Does the same overwrite for the FriendList row with Id rowid, including the Pending flag and
     * Timestamp.
     */
    public void insertGarbageDataIntoFriendList(int i,int rowid){
		 ContentValues initialValues=new ContentValues();
		 initialValues.put(KEY_PhoneNumber,"0"+i);
		 initialValues.put(KEY_IMEI,"0"+i);
		 initialValues.put(KEY_Pending,"0"+i);
		 initialValues.put("DateTime","0"+i);
		 initialValues.put(KEY_Timestamp,"0"+i);
		 db.update(DATABASE_TABLE,initialValues,"Id="+rowid,null);
   }
    
    /**
     * Returns every column and row, unsorted. The caller owns the cursor and must close it.
     */
    public Cursor GetAllDataSecureSms()
    {
    	return db.query(DATABASE_TABLE2, null,null,null, null, null,null);

    }
    
    public Cursor GetAllDataFriendList()
    {
    	return db.query(DATABASE_TABLE, null,null,null, null, null,null);

    }
    
    /**
     * Only builds the helper. No database file is opened or created until open() is called.
     */
    public DBAdapter(Context ctx)
    {
    	this.context = ctx;
        DBHelper = new DatabaseHelper(context);

    }

    /**
     * SQLiteOpenHelper calls onCreate when the database file does not exist yet, and calls
     * onUpgrade when the stored version is lower than DATABASE_VERSION.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) 
        {
            db.execSQL(DATABASE_CREATE);
            db.execSQL(DATABASE_CREATE2);
            db.execSQL(DATABASE_CREATE3);


        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
        	// All three tables are dropped, so an upgrade erases friends, messages and requests.
        	// onCreate then rebuilds them empty.
        	db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        	db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE2);
        	db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE3);

            onCreate(db);
        }
    }    
    
    /**
     * getWritableDatabase creates or upgrades the file as needed. Returning this lets a caller
     * write new DBAdapter(ctx).open().
     */
    public DBAdapter open() 
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }

   
    /**
     * Closing the helper also closes the handle held in db. Later calls need open() again.
     */
    public void close() 
    {
        DBHelper.close();
    }
   
    /**
     * Returns the new row id, or -1 if SQLiteDatabase.insert fails. Duplicate numbers are accepted
     * as separate rows.
     */
    public long addfriends(String number,String imei,int pendingstatus)
    {    	    	
    	ContentValues initialValues = new ContentValues();
    	initialValues.put(KEY_Pending, pendingstatus);
    	initialValues.put(KEY_IMEI, imei);
    	initialValues.put(KEY_PhoneNumber, number);
		return db.insert(DATABASE_TABLE, null, initialValues);    	
    }
    
    /**
     * Writes Type 2 and leaves ContactName null. Timestamp comes from the column default.
     */
    public long addmessageincoming(String Number,String msg)
    {    	    	
    	ContentValues initialValues = new ContentValues();
    	initialValues.put(KEY_PhoneNumber, Number);
    	initialValues.put(KEY_Message, msg);
   	 	initialValues.put(KEY_Type,2);

		return db.insert(DATABASE_TABLE2, null, initialValues);    	
    }
    
    /**
     * No Type is put, so the row takes the default 0. That is the value the pending queries and
     * updatemessage select on.
     */
    public long addPendingmessage(String contactname,String Number,String msg)
    {    	    	
    	ContentValues initialValues = new ContentValues();
    	
    	initialValues.put(KEY_ContactName, contactname);
    	initialValues.put(KEY_PhoneNumber, Number);
    	initialValues.put(KEY_Message, msg);
		return db.insert(DATABASE_TABLE2, null, initialValues);    	
    }
    
    public long addmessage(String contactname,String Number,String msg)
    {    	    	
    	ContentValues initialValues = new ContentValues();
    	initialValues.put(KEY_ContactName, contactname);
    	initialValues.put(KEY_PhoneNumber, Number);
    	initialValues.put(KEY_Message, msg);
   	 	initialValues.put(KEY_Type,1);

		return db.insert(DATABASE_TABLE2, null, initialValues);    	
    }
    
    /**
     * Marks the matching pending rows as sent (Type 1). The timestamp must equal the stored
     * Unix-seconds Timestamp exactly, and every pending row with that number and second is changed.
     */
    public int updatemessage(String Number,int timestamp)
    {   
        ContentValues initialValues = new ContentValues();    
    	initialValues.put(KEY_Type,1);
    	
    	return db.update(DATABASE_TABLE2, initialValues, KEY_PhoneNumber+"=? AND "+KEY_Type+"=0 AND "+KEY_Timestamp+"="+timestamp, new String[] {String.valueOf(Number)});      
    }
    
    /**
     * Deletes every row whose number matches exactly, and returns true if at least one was
     * removed.
     */
    public boolean deleteFriend(String number) {
        return db.delete(DATABASE_TABLE, KEY_PhoneNumber + "=?", new String[] {String.valueOf(number)}) > 0;
	}
    /**
     * Sets Pending to 1 and stores the new IMEI on every row with exactly this number. Returns how
     * many rows changed; an unknown number gives 0 and nothing is inserted.
     */
    public int Updatefriendlist(String number,String imei)
    {    	
    	ContentValues initialValues=new ContentValues();
    	initialValues.put(KEY_Pending, 1);
    	initialValues.put(KEY_IMEI, imei);
    	return db.update(DATABASE_TABLE,initialValues,KEY_PhoneNumber+"=?",new String[] {String.valueOf(number)});
    }    
    
    /**
     * The pattern "%"+likenumber matches stored numbers that end with likenumber; for example,
     * "5551234" matches "+15551234". Both tables are rewritten, but only the SecuredSMS count is
     * returned.
     */
    public int UpdateNumber(String number,String likenumber)
    {   
        ContentValues initialValues = new ContentValues();    
    	initialValues.put(KEY_PhoneNumber,number);
    	db.update(DATABASE_TABLE, initialValues, KEY_PhoneNumber+" like ?", new String[] {"%"+likenumber});
       	return db.update(DATABASE_TABLE2, initialValues, KEY_PhoneNumber+" like ?", new String[] {"%"+likenumber});

    }   
    
    /**
     * Searches FriendList by exact number. getIMEI (lower case) instead searches FriendRequest by
     * the last four characters.
     */
    public Cursor GetIMEI(String number)
    {
    	return db.query(DATABASE_TABLE, new String[] {KEY_IMEI},KEY_PhoneNumber +"=?", 
    			new String[] {String.valueOf(number)},null, null, null);
    }
    
    public boolean CheckifUserPresent(String number)
    {
    	// moveToFirst is true when at least one confirmed (Pending=1) row matches.
    	Cursor c= db.query(DATABASE_TABLE, new String[] {KEY_PhoneNumber },KEY_PhoneNumber  +"=?" +
    			" AND "+KEY_Pending+"=1", new String[] {String.valueOf(number)},null, null, null);
    	boolean a= c.moveToFirst();
    	c.close();
    	return a;
    }
   
    /**
     * type and time are placed into the SQL as numbers and must equal the stored values exactly.
     * Only the Message column is returned.
     */
    public Cursor Getspecificmessage(String number,int time,int type)
    {
    	return db.query(DATABASE_TABLE2,new String[] {KEY_Message},KEY_PhoneNumber +"=?" 
    	+" AND "+KEY_Type+"="+type+" AND "+KEY_Timestamp+"="+time, 
    	new String[] {String.valueOf(number)},null, null, null);
    }
    
    /**
     * Returns Message and Timestamp for the pending (Type 0) rows of one number, in no set order.
     */
    public Cursor GetAllMessagenumbered(String number)
    {
    	return db.query(DATABASE_TABLE2,new String[] {KEY_Message,KEY_Timestamp},KEY_PhoneNumber +"=?" +
    		" AND "+KEY_Type+"=0", 
        	new String[] {String.valueOf(number)},null, null, null);
    }
    
   
    /**
     * Sorted newest first, so the first row holds the latest pending Timestamp for that number.
     */
    public Cursor GetMessageTimeStamp(String number)
    {
    	return db.query(DATABASE_TABLE2,new String[] {KEY_Timestamp},KEY_PhoneNumber +"=? AND "+
    	KEY_Type+"=0", 
        	new String[] {String.valueOf(number)},null, null, "Timestamp  DESC");
    }
   
    /**
     * Same check as CheckifUserPresent, but for rows still at Pending 0.
     */
    public boolean CheckifpendingUserPresent(String number)
    {
    	Cursor c= db.query(DATABASE_TABLE, new String[] {KEY_PhoneNumber },KEY_PhoneNumber  +"=?" +
    			" AND "+KEY_Pending+"=0", new String[] {String.valueOf(number)},null, null, null);
    	boolean a= c.moveToFirst();
    	c.close();
    	return a;
    }
    
    
    /**
     * True for an exact match, whatever the Pending value.
     */
    public boolean checkifnumexist(String num)
    {
    	Cursor c= db.query(DATABASE_TABLE, new String[] {KEY_PhoneNumber },KEY_PhoneNumber  + " =?",new String[] {String.valueOf(num)},null, null, null);
    	boolean a= c.moveToFirst();
    	c.close();
    	return a;
    }
    /**
     * Matches on the end of the number only; for example, "1234" matches "5551234" but not
     * "12345".
     */
    public boolean checkiflikenumexist(String num)
    {
    	Cursor c= db.query(DATABASE_TABLE, new String[] {KEY_PhoneNumber },KEY_PhoneNumber  + " like ?",new String[] {"%" + num},null, null, null);
    	boolean a= c.moveToFirst();
    	c.close();
    	return a;
    }
    
    /**
     * Returns listed incoming rows, newest first. Only the inbox queries also return smsstatus.
     */
    public Cursor GetAllMessageInBox()
    {
    	return db.query(DATABASE_TABLE2,new String[] {KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp,"smsstatus"},KEY_Type+"=2 and status=1", null,null, null, "Timestamp  DESC");    	
    }
    
    /**
     * searchvalue is wrapped in % on both sides. An empty value gives "%%", which matches any row
     * whose ContactName or PhoneNumber is not null.
     */
    public Cursor GetAllMessageInBoxHeader(String searchvalue)
    {
    	return db.query(DATABASE_TABLE2,new String[] {KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp,"smsstatus"},"status =1 and "+KEY_Type+"=2 and ("+KEY_ContactName+" like ? or "+KEY_PhoneNumber+" like ?)", new String[] {"%"+searchvalue+"%","%"+searchvalue+"%"},null, null, "Timestamp  DESC");    	
    }
    
    /**
     * The second argument is appended directly to "Timestamp" as the ORDER BY text, so callers
     * pass " DESC" or " ASC" with a leading space to get "Timestamp DESC". datetime may match
     * anywhere in the DateTime text.
     */
    public Cursor GetAllMessageInBoxByDate(String datetime,String timestamp)
    {
    	return db.query(DATABASE_TABLE2,new String[]{KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp,"smsstatus"},"status =1 and "+KEY_Type+"=2 and DateTime like ?", new String[] {"%"+datetime+"%"},null, null, "Timestamp"+timestamp);    	
    }

    /**
     * order is appended to ContactName in the same way: " ASC" gives "ContactName ASC".
     */
    public Cursor GetAllMessageInBoxByContact(String datetime,String order)
    {
    	// Filters on the DateTime text written by insertDateTime, not on Timestamp. Rows whose
    	// DateTime was never set are null and fail the LIKE, so they are left out.
    	return db.query(DATABASE_TABLE2,new String[]{KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp,"smsstatus"},"status =1 and "+KEY_Type+"=2 and DateTime like ?", new String[] {"%"+datetime+"%"},null, null, KEY_ContactName+order);    	
    }
    /**
     * Rows must match the date text and also have the search text in the contact name or number.
     * The order is fixed at newest first.
     */
    public Cursor GetAllMessageInBoxAfterSearch(String datetime,String searchvalue)
    {
    	return db.query(DATABASE_TABLE2,new String[]{KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp,"smsstatus"},"status =1 and "+KEY_Type+"=2 and DateTime like ? and (ContactName like ?  or PhoneNumber like ?)", new String[] {"%"+datetime+"%","%"+searchvalue+"%","%"+searchvalue+"%"},null, null, "Timestamp DESC");    	
    }
    
    
    
    /**
     * Unlike the inbox and pending header searches, this one also matches text inside the message
     * body.
     */
    public Cursor GetAllMessageSentHeader(String searchvalue)
    {
    	return db.query(DATABASE_TABLE2,new String[] {KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp},"status =1 and "+KEY_Type+"=1 and ("+KEY_ContactName+" like ? or "+KEY_PhoneNumber+" like ? or "+KEY_Message+" like ?)", new String[] {"%"+searchvalue+"%","%"+searchvalue+"%","%"+searchvalue+"%"},null, null, "Timestamp  DESC");    	
    }
    
    public Cursor GetAllMessageSent()
    {
    	return db.query(DATABASE_TABLE2,new String[]{KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp},"status =1 and "+KEY_Type+"=1", null,null, null, "Timestamp  DESC");    	
    }
    
    
    /**
     * Same date filter and appended ORDER BY suffix as GetAllMessageInBoxByDate, but for sent
     * (Type 1) rows.
     */
    public Cursor GetAllMessageSentByDate(String datetime,String timestamp)
    {
    	return db.query(DATABASE_TABLE2,new String[]{KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp},"status =1 and "+KEY_Type+"=1 and DateTime like ?", new String[] {"%"+datetime+"%"},null, null, "Timestamp"+timestamp);    	
    }

    public Cursor GetAllMessageSentByContact(String datetime,String order)
    {
    	return db.query(DATABASE_TABLE2,new String[]{KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp},"status =1 and "+KEY_Type+"=1 and DateTime like ?", new String[] {"%"+datetime+"%"},null, null, KEY_ContactName+order);    	
    }
    public Cursor GetAllMessageSentAfterSearch(String datetime,String searchvalue)
    {
    	return db.query(DATABASE_TABLE2,new String[]{KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp},"status =1 and "+KEY_Type+"=1 and DateTime like ? and (ContactName like ? or PhoneNumber like ?)", new String[] {"%"+datetime+"%","%"+searchvalue+"%","%"+searchvalue+"%"},null, null, "Timestamp DESC");    	
    }
    
    
    /**
     * Searches pending rows by contact name or number only, not by message text.
     */
    public Cursor GetAllMessagePendingHeader(String searchvalue)
    {
    	return db.query(DATABASE_TABLE2,new String[] {KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp},"status =1 and "+KEY_Type+"=0 and ("+KEY_ContactName+" like ? or "+KEY_PhoneNumber+" like ?)", new String[] {"%"+searchvalue+"%","%"+searchvalue+"%"},null, null, "Timestamp  DESC");    	
    }

    public Cursor GetAllMessagePending()
    {
    	return db.query(DATABASE_TABLE2,new String[]{KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp},"status =1 and "+KEY_Type+"=0", null,null, null, "Timestamp  DESC");    	
    }
    
    
    /**
     * The second argument is the ORDER BY suffix after "Timestamp", as in the inbox version.
     */
    public Cursor GetAllMessagePendingByDate(String datetime,String timestamp)
    {
    	return db.query(DATABASE_TABLE2,new String[]{KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp},"status =1 and "+KEY_Type+"=0 and DateTime like ?", new String[] {"%"+datetime+"%"},null, null, "Timestamp"+timestamp);    	
    }

    public Cursor GetAllMessagePendingByContact(String datetime,String order)
    {
    	return db.query(DATABASE_TABLE2,new String[]{KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp},"status =1 and "+KEY_Type+"=0 and DateTime like ?", new String[] {"%"+datetime+"%"},null, null, KEY_ContactName+order);
    }
    public Cursor GetAllMessagePendingAfterSearch(String datetime,String searchvalue)
    {
    	return db.query(DATABASE_TABLE2,new String[]{KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp},"status =1 and "+KEY_Type+"=0 and DateTime like ? and (ContactName like ? or PhoneNumber like ?)", new String[] {"%"+datetime+"%","%"+searchvalue+"%","%"+searchvalue+"%"},null, null, "Timestamp DESC");    	
    }
    
    /**
     * A sortBy of "ByContact" in any letter case sorts by ContactName. Any other value sorts by
     * Timestamp, and a null sortBy throws NullPointerException. order is appended to the column
     * name as is.
     */
    public Cursor getSortedInboxMessage(String sortBy,String order){
    	if(sortBy.equalsIgnoreCase("ByContact")){
    		return db.query(DATABASE_TABLE2,new String[]{KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp},"status =1 and "+KEY_Type+"=2", null,null, null, KEY_ContactName + order);    	
    	}else{
    		return db.query(DATABASE_TABLE2,new String[]{KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp},"status =1 and "+KEY_Type+"=2", null,null, null, KEY_Timestamp + order);    	
    	}
    }
    
    public Cursor getSortedSentMessage(String sortBy,String order){
    	if(sortBy.equalsIgnoreCase("ByContact")){
    		return db.query(DATABASE_TABLE2,new String[]{KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp},"status =1 and "+KEY_Type+"=1", null,null, null, KEY_ContactName + order);    	
    	}else{
    		return db.query(DATABASE_TABLE2,new String[]{KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp},"status =1 and "+KEY_Type+"=1", null,null, null, KEY_Timestamp + order);    	
    	}
    }
    
    public Cursor getSortedPendingMessage(String sortBy,String order){
    	if(sortBy.equalsIgnoreCase("ByContact")){
    		return db.query(DATABASE_TABLE2,new String[]{KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp},"status =1 and "+KEY_Type+"=0", null,null, null, KEY_ContactName + order);    	
    	}else{
    		return db.query(DATABASE_TABLE2,new String[]{KEY_ContactName,KEY_PhoneNumber,KEY_Message,KEY_Timestamp},"status =1 and "+KEY_Type+"=0", null,null, null, KEY_Timestamp + order);    	
    	}
    }
    
    
    /**
     * This hides rows instead of deleting them: status 0 drops them from every listing query. The
     * timestamp argument is compared with the DateTime text column, not with Timestamp.
     */
    public void deleteRecord(String type,String timestamp)
    {   
        ContentValues initialValues = new ContentValues();    
    	initialValues.put("status",0);
    	
    	db.update(DATABASE_TABLE2, initialValues,KEY_Type+"=? and DateTime=?", new String[] {String.valueOf(type),String.valueOf(timestamp)});


    	
    }
    
    
    /**
     * Unlike deleteRecord, this removes the rows, including hidden ones with status 0, for the
     * given Type.
     */
    public void deleteAllRecord(String type)
    {   
    	db.delete(DATABASE_TABLE2, KEY_Type+"=?", new String[] {String.valueOf(type)});
    	
    }
    
    
    /**
     * Every row stored in the same second shares its Timestamp, so all of them get this DateTime.
     * Until this runs, the DateTime-based filters skip those rows.
     */
    public void insertDateTime(String datetime ,String timestamp)
    {   
        ContentValues initialValues = new ContentValues();    
    	initialValues.put("DateTime",datetime);
    	db.update(DATABASE_TABLE2, initialValues,KEY_Timestamp+"=?", new String[] {String.valueOf(timestamp)});
    	
    	
    	
    }

    /**
     * Renames the contact on every message with exactly this number, across all Types.
     */
    public void updateContactname(String number,String contactname)
    {   
        ContentValues initialValues = new ContentValues();    
    	initialValues.put(KEY_ContactName,contactname);
    	db.update(DATABASE_TABLE2, initialValues,KEY_PhoneNumber+"=?", new String[] {String.valueOf(number)});
    	    	
    }

    
    
    /**
     * Rows are found by Type and DateTime text, the same pair deleteRecord uses.
     */
    public void updateSmsStatus(String type,String timestamp)
    {   
        ContentValues initialValues = new ContentValues();    
    	initialValues.put("smsstatus","1");
    	db.update(DATABASE_TABLE2, initialValues,KEY_Type+"=? and DateTime=?", new String[] {String.valueOf(type),String.valueOf(timestamp)});
    	
    	
    	
    }
    
    
    /**
     * Rewrites the number on every FriendRequest row holding this IMEI, and returns the count.
     */
    public int updateIMEI(String IMEI, String phonenumber){
    	ContentValues initialValues = new ContentValues();
    	initialValues.put(KEY_PhoneNumber, phonenumber);
    	return db.update(DATABASE_TABLE3, initialValues, KEY_IMEI + "=?", new String[] {String.valueOf(IMEI)});
    }
    
    /**
     * The row id or -1 that insert returns is discarded, so the caller cannot tell whether the
     * insert succeeded.
     */
    public void insertIMEI(String IMEI, String phonenumber, String FullPhoneNumber){
    	ContentValues initialValues = new ContentValues();
    	initialValues.put(KEY_IMEI, IMEI);
    	initialValues.put(KEY_PhoneNumber, phonenumber);
    	initialValues.put("FullPhoneNumber", FullPhoneNumber);
        db.insert(DATABASE_TABLE3, null, initialValues);    	
    }
    
    // Matches stored numbers on their last four digits
    public int updateNumber(String phonenumber)
    {    	
    	ContentValues initialValues=new ContentValues();
    	initialValues.put(KEY_PhoneNumber, phonenumber);
    	// Builds "%1234%" from "5551234", which matches any stored number containing those four
    	// characters anywhere. A phonenumber shorter than four characters makes substring throw
    	// StringIndexOutOfBoundsException.
    	return db.update(DATABASE_TABLE3,initialValues,KEY_PhoneNumber+" like ?",new String[] {"%"+phonenumber.substring(phonenumber.length()-4)+"%"});
    }    
    
    /**
     * Uses the same four-character contains pattern and the same length precondition as
     * updateNumber.
     */
    public Cursor getIMEI(String phonenumber)
    {
    	return db.query(DATABASE_TABLE3, new String[] {KEY_IMEI},KEY_PhoneNumber +" like ?", 
    			new String[] {"%" + phonenumber.substring(phonenumber.length()-4) +"%"},null, null, null);
    }

    /**
     * Returns every FriendRequest pair, unfiltered and unsorted.
     */
    public Cursor getNotification()
    {
    	return db.query(DATABASE_TABLE3, new String[] {KEY_IMEI,KEY_PhoneNumber},null, 
    			null,null, null, null);
    }

    
    /**
     * True if at least one row whose number contains the last four characters was deleted. Inputs
     * shorter than four characters throw.
     */
    public boolean deleteIMEI(String phonenumber) {
        return db.delete(DATABASE_TABLE3, KEY_PhoneNumber + " like ?", new String[] {"%" + phonenumber.substring(phonenumber.length()-4) +"%"}) > 0;
	}

}
