/*
 * Keeps to-do lists, shopping lists and wallet records in one local SQLite database and converts
 * rows to and from model objects. Three groups of tables share it: to-do lists with their items,
 * shopping lists with their items, and wallets, each tied to a wallet type and owning rows in
 * twelve type-specific tables through a WID column. Methods fetch the helper's connection
 * themselves, so a caller only constructs the handler with a Context. Children point at parents
 * through plain integer columns, so the parent delete methods remove children themselves, and
 * wallet type IDs must be seeded in a fixed order for getWalletChildCount to pick the right table.
 */
package com.garbeto.virtualpersonalassistant;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every table gets its ID from an INTEGER PRIMARY KEY column, which SQLite fills in on insert, so
 * no add method sets ID and the readers parse it back from text with Integer.parseInt.
 */
public class DBHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, and onUpgrade
     * drops every table, so all stored lists and wallet records would be lost.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * File name of the database in the app's private database directory; a different name would
     * open a separate, empty database.
     */
    private static final String DATABASE_NAME = "vpadb";
    /**
     * Construction opens nothing: the file is created or opened on the first getReadableDatabase
     * or getWritableDatabase call, and onCreate runs only if the file does not exist yet.
     */
    public DBHandler(Context context) {
        // A null CursorFactory means queries return the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file is first created, and builds all eighteen tables empty; no
     * wallet types are inserted here, so categories must be seeded through setupWalletType or
     * recreateWalletType before wallets can be set up.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order in each CREATE statement is the order SELECT * returns, and the getAll
        // readers index columns by that position, so a new column anywhere but the end would shift
        // their indexes.
        String CREATE_TODO_TABLE = "CREATE TABLE TBL_TODO (ID INTEGER PRIMARY KEY, NAME TEXT)";
        String CREATE_TODOITEM_TABLE = "CREATE TABLE TBL_TODOITEMS (ID INTEGER PRIMARY KEY, TODOID INTEGER, NAME TEXT, STATUS INTEGER)";
        String CREATE_SHOPPINGLIST_TABLE = "CREATE TABLE TBL_SHOPPINGLIST (ID INTEGER PRIMARY KEY, NAME TEXT)";
        // SLID links each item to its shopping list. QUANTITY and STATUS are read back through
        // getString and Integer.parseInt, and PRICE through Float.parseFloat, so none of them may
        // be NULL or the readers throw.
        String CREATE_SHOPPINGLISTITEM_TABLE = "CREATE TABLE TBL_SHOPPINGLISTITEMS (ID INTEGER PRIMARY KEY, SLID INTEGER, NAME TEXT, QUANTITY INTEGER, PRICE REAL, STATUS INTEGER)";
        // Holds the wallet categories; their IDs, 1 to 12 when seeded into an empty table, select
        // the item table in getWalletChildCount.
        String CREATE_WALLETTYPE_TABLE = "CREATE TABLE TBL_WALLETTYPE (ID INTEGER PRIMARY KEY, NAME TEXT)";
        // TYPEID holds a TBL_WALLETTYPE ID, which ties each wallet to exactly one of the item
        // tables below.
        String CREATE_WALLET_TABLE = "CREATE TABLE TBL_WALLET (ID INTEGER PRIMARY KEY, TYPEID INTEGER, NAME TEXT)";
        // Each item table from here on starts with ID then WID, which is why every SELECT * reader
        // takes WID from index 1; PHOTO stores whatever bytes Utilities.getBytes produces.
        String CREATE_CALLINGCARD_TABLE = "CREATE TABLE TBL_CALLINGCARD (ID INTEGER PRIMARY KEY, WID INTEGER, TITLE TEXT, ACCESSNO TEXT, PIN TEXT, PHOTO BLOB, NOTES TEXT)";
        // ISSUEDATE and EXPIRYDATE are TEXT written by Utilities.dateToString and parsed back by
        // Utilities.stringToDate, so the two must keep to one format.
        String CREATE_IDCARD_TABLE = "CREATE TABLE TBL_IDCARD (ID INTEGER PRIMARY KEY, WID INTEGER, TITLE TEXT, NAME TEXT, NUMBER TEXT, ISSUEDATE TEXT, EXPIRYDATE TEXT, PHOTO BLOB, NOTES TEXT)";
        String CREATE_PASSPORT_TABLE = "CREATE TABLE TBL_PASSPORT (ID INTEGER PRIMARY KEY, WID INTEGER, TITLE TEXT, NAME TEXT, NUMBER TEXT, ISSUEDATE TEXT, EXPIRYDATE TEXT, PHOTO BLOB, NOTES TEXT)";
        String CREATE_DRVLICENSE_TABLE = "CREATE TABLE TBL_DRVLICENSE (ID INTEGER PRIMARY KEY, WID INTEGER, TITLE TEXT, NAME TEXT, NUMBER TEXT, ISSUEDATE TEXT, EXPIRYDATE TEXT, PHOTO BLOB, NOTES TEXT)";
        // Insurance adds TYPE, COMPANY and POLICYNO between NAME and the dates, which moves
        // ISSUEDATE to index 7 in both its readers.
        String CREATE_INSURANCE_TABLE = "CREATE TABLE TBL_INSURANCE (ID INTEGER PRIMARY KEY, WID INTEGER, TITLE TEXT, NAME TEXT, TYPE TEXT, COMPANY TEXT,  POLICYNO TEXT, ISSUEDATE TEXT, EXPIRYDATE TEXT, PHOTO BLOB, NOTES TEXT)";
        String CREATE_CREDITCARD_TABLE = "CREATE TABLE TBL_CREDITCARD (ID INTEGER PRIMARY KEY, WID INTEGER, CARDNO TEXT, HOLDERNAME TEXT, EXPIRYDATE TEXT, SECURITYNO TEXT, PIN TEXT, AUTHPWD TEXT, PHOTO BLOB, NOTES TEXT)";
        String CREATE_BANKACCOUNT_TABLE = "CREATE TABLE TBL_BANKACCOUNT (ID INTEGER PRIMARY KEY, WID INTEGER, CARDNO TEXT, ACCOUNTNO TEXT, SORTCODE TEXT, EXPIRYDATE TEXT, PIN TEXT, SWIFTCODE TEXT, BANK TEXT, BRANCH TEXT, PHOTO BLOB, NOTES TEXT)";
        String CREATE_FFLYER_TABLE = "CREATE TABLE TBL_FFLYER (ID INTEGER PRIMARY KEY, WID INTEGER, TITLE TEXT, AIRLINE TEXT, NUMBER TEXT, PHOTO BLOB, NOTES TEXT)";
        // TBL_FAMILY and TBL_MEMBERSHIP have no PHOTO column, so their methods do no image
        // conversion; BIRTHDAY here is the family table's only date.
        String CREATE_FAMILY_TABLE = "CREATE TABLE TBL_FAMILY (ID INTEGER PRIMARY KEY, WID INTEGER, TITLE TEXT, NAME TEXT, BIRTHDAY TEXT, DRESSSIZE TEXT, SHOESIZE TEXT, NOTES TEXT)";
        String CREATE_MEMBERSHIP_TABLE = "CREATE TABLE TBL_MEMBERSHIP (ID INTEGER PRIMARY KEY, WID INTEGER, TITLE TEXT, NAME TEXT, NUMBER TEXT, EXPIRYDATE TEXT, PWD TEXT, PIN TEXT, NOTES TEXT)";
        String CREATE_PRESCRIPTION_TABLE = "CREATE TABLE TBL_PRESCRIPTION (ID INTEGER PRIMARY KEY, WID INTEGER, TITLE TEXT, MEDNAME TEXT, DOSE TEXT, PHARMACY TEXT, DOCTOR TEXT, ISSUEDATE TEXT, PHOTO BLOB, NOTES TEXT)";
        String CREATE_VEHICLE_TABLE = "CREATE TABLE TBL_VEHICLE (ID INTEGER PRIMARY KEY, WID INTEGER, TITLE TEXT, PLATENO TEXT, MAKE TEXT, MODEL TEXT, VIN TEXT, PHOTO BLOB, NOTES TEXT)";

        // No table references another, so the creation order has no effect on success; the
        // sequence matches the drops in onUpgrade.
        db.execSQL(CREATE_TODO_TABLE);
        db.execSQL(CREATE_TODOITEM_TABLE);

        db.execSQL(CREATE_SHOPPINGLIST_TABLE);
        db.execSQL(CREATE_SHOPPINGLISTITEM_TABLE);

        // The wallet type table is created empty like the rest.
        db.execSQL(CREATE_WALLETTYPE_TABLE);
        db.execSQL(CREATE_WALLET_TABLE);
        db.execSQL(CREATE_CALLINGCARD_TABLE);
        db.execSQL(CREATE_IDCARD_TABLE);
        db.execSQL(CREATE_PASSPORT_TABLE);
        db.execSQL(CREATE_DRVLICENSE_TABLE);
        db.execSQL(CREATE_INSURANCE_TABLE);
        db.execSQL(CREATE_CREDITCARD_TABLE);
        db.execSQL(CREATE_BANKACCOUNT_TABLE);
        db.execSQL(CREATE_FFLYER_TABLE);
        db.execSQL(CREATE_FAMILY_TABLE);
        db.execSQL(CREATE_MEMBERSHIP_TABLE);
        db.execSQL(CREATE_PRESCRIPTION_TABLE);
        db.execSQL(CREATE_VEHICLE_TABLE);
    }

    /**
     * Upgrades by discarding everything: each table is dropped whatever the old and new version
     * numbers are, and onCreate rebuilds the schema with no rows, not even wallet types.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps a drop from failing when the table is absent, so the sequence completes
        // on any schema.
        db.execSQL("DROP TABLE IF EXISTS TBL_TODO ");
        db.execSQL("DROP TABLE IF EXISTS TBL_TODOITEMS");

        db.execSQL("DROP TABLE IF EXISTS TBL_SHOPPINGLIST");
        db.execSQL("DROP TABLE IF EXISTS TBL_SHOPPINGLISTITEMS");

        db.execSQL("DROP TABLE IF EXISTS TBL_WALLETTYPE");
        db.execSQL("DROP TABLE IF EXISTS TBL_WALLET");
        db.execSQL("DROP TABLE IF EXISTS TBL_CALLINGCARD");
        db.execSQL("DROP TABLE IF EXISTS TBL_IDCARD");
        db.execSQL("DROP TABLE IF EXISTS TBL_PASSPORT");
        db.execSQL("DROP TABLE IF EXISTS TBL_DRVLICENSE");
        db.execSQL("DROP TABLE IF EXISTS TBL_INSURANCE");
        db.execSQL("DROP TABLE IF EXISTS TBL_CREDITCARD");
        db.execSQL("DROP TABLE IF EXISTS TBL_BANKACCOUNT");
        db.execSQL("DROP TABLE IF EXISTS TBL_FFLYER");
        db.execSQL("DROP TABLE IF EXISTS TBL_FAMILY");
        db.execSQL("DROP TABLE IF EXISTS TBL_MEMBERSHIP");
        db.execSQL("DROP TABLE IF EXISTS TBL_PRESCRIPTION");
        db.execSQL("DROP TABLE IF EXISTS TBL_VEHICLE");
        // Rebuilding through onCreate keeps a single definition of the schema for both fresh
        // installs and upgrades.
        onCreate(db);
    }

    // method to create todo entries
    public void addTodo(MyTodoList todo){
        // Only NAME is written; SQLite assigns the next ID, and the row ID that insert returns is
        // not passed back, so the caller's object keeps whatever ID it had.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("NAME", todo.getName());
        db.insert("TBL_TODO", null, values);
        // Closing ends the helper's cached connection; the next getWritableDatabase or
        // getReadableDatabase call reopens it.
        db.close();
    }

    // get single todo record
    public MyTodoList getTodo(int id) {
        // Looks the list up by primary key, so the cursor holds zero or one row.
        SQLiteDatabase db = this.getReadableDatabase();
        // The ID is bound to the ? placeholder through the selection arguments rather than written
        // into the SQL text.
        Cursor cursor = db.query("TBL_TODO", new String[]{"ID","NAME"}, "ID=?", new String[]{String.valueOf(id)}, null, null, null,
                null);
        if(cursor!=null){
            // moveToFirst positions on the single match; when no row has this ID it returns false
            // and the reads below throw, so callers must pass an existing ID.
            cursor.moveToFirst();
        }

        // Indexes 0 and 1 follow the projection order ID, NAME; the ID comes back as text and is
        // parsed to an int.
        MyTodoList todo = new MyTodoList(Integer.parseInt(cursor.getString(0)),cursor.getString(1));
        // Only the cursor is closed; the connection stays open for the next call.
        cursor.close();
        return todo;
    }

    // get all todo
    public List<MyTodoList> getAllTodos() {
        // Returns every to-do list in the order SQLite yields rows, since there is no ORDER BY; an
        // empty table gives an empty list, never null.
        List<MyTodoList> todoList = new ArrayList<MyTodoList>();
        String selectQuery = "SELECT * FROM TBL_TODO";
        SQLiteDatabase db = this.getWritableDatabase();
        // No selection arguments are needed because the query has no placeholders.
        Cursor cursor = db.rawQuery(selectQuery,null);
        //loop through all rows and add to list
        if(cursor.moveToFirst()){
            // The do-while reads the row moveToFirst landed on before advancing, so the first row
            // is included; moveToNext returning false after the last row ends the loop.
            do {
                MyTodoList todo = new MyTodoList();
                // SELECT * follows the table layout, ID at 0 and NAME at 1.
                todo.setId(Integer.parseInt(cursor.getString(0)));
                todo.setName(cursor.getString(1));
                todoList.add(todo);

            }while (cursor.moveToNext());
        }
        cursor.close();
        return todoList;
    }

    // get todo counts
    public int getTodoCount(){
        // Counts by running a full SELECT and taking the cursor's size; no row values are read.
        String countQuery = "SELECT * FROM TBL_TODO";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        // getCount makes the cursor walk the whole result to learn its size, so the cost grows
        // with the number of lists.
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // update single todo
    public int updateTodo(MyTodoList todo){
        // Rewrites NAME only, for the row whose ID matches the object's.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("NAME",todo.getName());
        // Returns the number of rows changed: 1 when the ID exists, 0 when it does not.
        return db.update("TBL_TODO", values, "ID = ?", new String[]{String.valueOf(todo.getId())});
    }

    // delete single todo
    public void deleteTodo(MyTodoList todo){
        // Removes the list row and then its items in two statements on one connection, closing it
        // only after both; without the second delete the items would stay behind pointing at a
        // missing list.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_TODO", "ID = ?", new String[]{String.valueOf(todo.getId())});
        db.delete("TBL_TODOITEMS","TODOID = ?", new String[]{String.valueOf(todo.getId())});
        db.close();
    }

    // todo details
    // method to create todo detail entries
    public void addTodoDetail(MyTodoDetails todo){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TODOID",todo.getTodoId());
        values.put("NAME", todo.getTaskDetails());
        // STATUS is stored as an integer; getTodoDetailCompleteCount counts rows where it equals
        // 1.
        values.put("STATUS", todo.getStatus());
        db.insert("TBL_TODOITEMS", null, values);
        db.close();
    }

    // get single todo detail record
    public MyTodoDetails getTodoDetail(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TBL_TODOITEMS", new String[]{"ID","TODOID","NAME","STATUS"}, "ID=?", new String[]{String.valueOf(id)}, null, null, null,
                null);
        if(cursor!=null){
            // With no matching item the cursor stays unpositioned and the reads below throw, so
            // the ID must exist.
            cursor.moveToFirst();
        }

        MyTodoDetails todo = new MyTodoDetails(Integer.parseInt(cursor.getString(0)),
                Integer.parseInt(cursor.getString(1)),
                cursor.getString(2),
                Integer.parseInt(cursor.getString(3)));
        cursor.close();
        return todo;
    }

    // get all todo details by todoid
    public List<MyTodoDetails> getAllTodoDetails(int id) {
        // Returns only the items of one to-do list; an unknown list ID gives an empty list.
        List<MyTodoDetails> todoList = new ArrayList<MyTodoDetails>();
        String selectQuery = "SELECT * FROM TBL_TODOITEMS where TODOID="+id;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        //loop through all rows and add to list
        if(cursor.moveToFirst()){
            do {
                MyTodoDetails todo = new MyTodoDetails();
                todo.setId(Integer.parseInt(cursor.getString(0)));
                todo.setTodoId(Integer.parseInt(cursor.getString(1)));
                todo.setTaskDetails(cursor.getString(2));
                todo.setStatus(Integer.parseInt(cursor.getString(3)));
                todoList.add(todo);

            }while (cursor.moveToNext());
        }
        cursor.close();
        return todoList;
    }

    // get todo detail counts
    public int getTodoDetailCount(int id){
        String countQuery = "SELECT * FROM TBL_TODOITEMS where TODOID=".concat(id+"");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        // The count covers every item of the list, done or not.
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // get todo detail complete counts
    public int getTodoDetailCompleteCount(int id){
        // Counts only items with STATUS 1 in the list; a list whose items have statuses 1, 0 and 1
        // gives 2, and with getTodoDetailCount's 3 that reads as 2 of 3 done.
        String countQuery = "SELECT * FROM TBL_TODOITEMS where STATUS=1 and TODOID=".concat(id+"");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // update single todo detail
    public int updateTodoDetail(MyTodoDetails todo){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("NAME",todo.getTaskDetails());
        values.put("STATUS",todo.getStatus());
        // Returns 1 when an item with this ID was changed, 0 when none matched.
        return db.update("TBL_TODOITEMS", values, "ID = ?", new String[]{String.valueOf(todo.getId())});
    }

    // delete single todo detail
    public void deleteTodoDetail(MyTodoDetails todo){
        // Removes just this item by its ID; the list and the other items stay.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_TODOITEMS", "ID = ?", new String[]{String.valueOf(todo.getId())});
        db.close();
    }


    // Shopping List
    // method to create ShoppingList entries
    public void addShoppingList(MyShoppingList ShoppingList){
        // Stores only the list name; SQLite assigns the ID, which later goes into SLID on each of
        // the list's items.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("NAME", ShoppingList.getListName());
        db.insert("TBL_SHOPPINGLIST", null, values);
        db.close();
    }

    // get single ShoppingList
    public MyShoppingList getShoppingList(int id) {
        // Looks the shopping list up by primary key, binding the ID through the placeholder.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TBL_SHOPPINGLIST", new String[]{"ID","NAME"}, "ID=?", new String[]{String.valueOf(id)}, null, null, null,
                null);
        if(cursor!=null){
            // A missing ID leaves the cursor unpositioned and the reads below throw, so the list
            // must exist.
            cursor.moveToFirst();
        }

        // Index 0 is ID and index 1 is NAME under this projection.
        MyShoppingList ShoppingList = new MyShoppingList(Integer.parseInt(cursor.getString(0)),cursor.getString(1));
        cursor.close();
        return ShoppingList;
    }

    // get all ShoppingList
    public List<MyShoppingList> getAllShoppingLists() {
        // Returns all shopping lists in SQLite's row order; an empty table gives an empty list.
        List<MyShoppingList> ShoppingListList = new ArrayList<>();
        String selectQuery = "SELECT * FROM TBL_SHOPPINGLIST";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                MyShoppingList ShoppingList = new MyShoppingList();
                // SELECT * gives ID at 0 and NAME at 1, matching the table layout.
                ShoppingList.setID(Integer.parseInt(cursor.getString(0)));
                ShoppingList.setListName(cursor.getString(1));
                ShoppingListList.add(ShoppingList);

            }while (cursor.moveToNext());
        }
        cursor.close();
        return ShoppingListList;
    }

    // get ShoppingList counts
    public int getShoppingListCount(){
        // Counts lists by loading every row and taking the cursor's size.
        String countQuery = "SELECT * FROM TBL_SHOPPINGLIST";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // update single Shopping List
    public int updateShoppingList(MyShoppingList ShoppingList){
        // Renames the list only; its ID and its items are unchanged.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("NAME",ShoppingList.getListName());
        // Returns 1 when a list with this ID was renamed, 0 otherwise.
        return db.update("TBL_SHOPPINGLIST", values, "ID = ?", new String[]{String.valueOf(ShoppingList.getID())});
    }

    // delete single Shopping List
    public void deleteShoppingList(MyShoppingList ShoppingList){
        // Deletes the list row first and then every item with its ID in SLID, closing the
        // connection only after both.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_SHOPPINGLIST", "ID = ?", new String[]{String.valueOf(ShoppingList.getID())});
        // Without this step the items would outlive their list, since SLID has no foreign key.
        db.delete("TBL_SHOPPINGLISTITEMS", "SLID = ?", new String[]{String.valueOf(ShoppingList.getID())});
        db.close();
    }


    // Shopping List Detail methods..
    // method to create ShoppingListDetail entries
    public void addShoppingListDetail(MyShoppingDetails SLDetail){
        // The item joins its list only through SLID; nothing checks that the list exists.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("SLID",SLDetail.getShoppingListID()); //ShoppingListID
        values.put("NAME",SLDetail.getItemName());       //ItemName
        values.put("QUANTITY",SLDetail.getQuantity());  //Quantity
        // The float from getPrice is stored in the REAL column and comes back as text that
        // Float.parseFloat reads.
        values.put("PRICE", SLDetail.getPrice());        //Price
        values.put("STATUS", SLDetail.getStatus());      //Status
        db.insert("TBL_SHOPPINGLISTITEMS", null, values);
        db.close();
    }

    // get single ShoppingListDetail
    public MyShoppingDetails getShoppingListDetail(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The projection puts SLID before ID, so index 0 is the list ID and index 1 the item ID
        // here, the reverse of the SELECT * readers.
        Cursor cursor = db.query("TBL_SHOPPINGLISTITEMS", new String[]{"SLID","ID","NAME","QUANTITY","PRICE","STATUS"},
                "ID=?", new String[]{String.valueOf(id)}, null, null, null,
                null);
        if(cursor!=null){
            // A missing ID leaves the cursor unpositioned and the reads below throw.
            cursor.moveToFirst();
        }

        // Indexes 3 to 5 are QUANTITY, PRICE and STATUS; a price stored as 2.5 is read as the text
        // 2.5 and parsed to 2.5f, and a NULL in any of these three throws.
        MyShoppingDetails SLDetail = new MyShoppingDetails(Integer.parseInt(cursor.getString(0)),
                Integer.parseInt(cursor.getString(1)),
                cursor.getString(2),
                Integer.parseInt(cursor.getString(3)),
                Float.parseFloat(cursor.getString(4)),
                Integer.parseInt(cursor.getString(5))
        );
        cursor.close();
        return SLDetail;
    }

    // get all ShoppingListDetail
    public List<MyShoppingDetails> getAllShoppingListDetails(int id) {
        // Returns the items of one shopping list; an unknown list ID yields an empty list.
        List<MyShoppingDetails> ShoppingDetailsList = new ArrayList<MyShoppingDetails>();
        // The int goes straight into the SQL text, so id 4 gives a query ending in where SLID=4.
        String selectQuery = "SELECT * FROM TBL_SHOPPINGLISTITEMS where SLID="+id;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        //loop through all rows and add to list
        if(cursor.moveToFirst()){
            do {
                MyShoppingDetails ShoppingDetails = new MyShoppingDetails();
                // With SELECT * the table layout applies: ID at 0, SLID at 1, then NAME, QUANTITY,
                // PRICE and STATUS.
                ShoppingDetails.setID(Integer.parseInt(cursor.getString(0)));
                ShoppingDetails.setShoppingListID(Integer.parseInt(cursor.getString(1)));
                ShoppingDetails.setItemName(cursor.getString(2));
                ShoppingDetails.setQuantity(Integer.parseInt(cursor.getString(3)));
                // Float.parseFloat turns PRICE's text form back into a float.
                ShoppingDetails.setPrice(Float.parseFloat(cursor.getString(4)));
                ShoppingDetails.setStatus(Integer.parseInt(cursor.getString(5)));
                ShoppingDetailsList.add(ShoppingDetails);

            }while (cursor.moveToNext());
        }
        cursor.close();
        return ShoppingDetailsList;
    }

    // get ShoppingListDetails counts
    public int getShoppingListDetailCount(int id){
        // Counts all items of the list, checked or not.
        String countQuery = "SELECT * FROM TBL_SHOPPINGLISTITEMS where SLID=".concat(id+"");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // get ShoppingListDetails complete counts
    public int getShoppingListDetailCompleteCount(int id){
        // Counts items with STATUS 1 in the list; a list whose items have statuses 0, 1, 1 and 1
        // gives 3, out of 4 from getShoppingListDetailCount.
        String countQuery = "SELECT * FROM TBL_SHOPPINGLISTITEMS where STATUS=1 and SLID=".concat(id+"");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // update single Shopping List item
    public int updateShoppingListDetail(MyShoppingDetails SLDetail){
        // SLID is left out of the values, so an item stays in its list; the other four columns are
        // overwritten every time.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("NAME",SLDetail.getItemName());
        values.put("QUANTITY",SLDetail.getQuantity());
        values.put("PRICE",SLDetail.getPrice());
        values.put("STATUS",SLDetail.getStatus());
        // Returns 1 when the item ID matched, 0 otherwise.
        return db.update("TBL_SHOPPINGLISTITEMS", values, "ID = ?", new String[]{String.valueOf(SLDetail.getID())});
    }

    // delete single Shopping List item
    public void deleteShoppingListDetail(MyShoppingDetails SLDetails){
        // Deletes one item by ID; the list and its other items stay.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_SHOPPINGLISTITEMS", "ID = ?", new String[]{String.valueOf(SLDetails.getID())});
        db.close();
    }

// Wallet
    public void setupWalletType(){
        // Inserts the twelve categories in a fixed order. In an empty table SQLite numbers them 1
        // to 12 in this order, which is the index order of the table-name array in
        // getWalletChildCount: Calling Cards gets 1 and maps to TBL_CALLINGCARD, Vehicles gets 12
        // and maps to TBL_VEHICLE. Reordering, adding or removing a line here shifts that mapping,
        // and running this on a table that already has rows appends duplicates with IDs above 12.
        addWalletType("Calling Cards");
        addWalletType("ID Cards");
        addWalletType("Passports");
        addWalletType("Driving License");
        addWalletType("Insurance");
        addWalletType("Credit Cards");
        addWalletType("Bank Accounts");
        addWalletType("Frequent Flyer");
        addWalletType("Family");
        addWalletType("Memberships");
        addWalletType("Prescriptions");
        addWalletType("Vehicles");
    }

    /**
     * Resets the category table to exactly the twelve seeded rows: dropping and recreating it
     * removes old rows so that IDs start again at 1, and setupWalletType refills it.
     */
    public void recreateWalletType(){
        SQLiteDatabase db = this.getWritableDatabase();
        String DELETE_WALLETTYPE_TABLE = "DROP TABLE IF EXISTS TBL_WALLETTYPE";
        // This CREATE must stay identical to the one in onCreate, or the table's shape would
        // depend on which path built it.
        String CREATE_WALLETTYPE_TABLE = "CREATE TABLE TBL_WALLETTYPE (ID INTEGER PRIMARY KEY, NAME TEXT)";
        db.execSQL(DELETE_WALLETTYPE_TABLE);
        db.execSQL(CREATE_WALLETTYPE_TABLE);
        // The connection is closed before seeding because each addWalletType call opens and closes
        // its own.
        db.close();
        // Existing wallets keep their TYPEID values; because the reseed gives each name the same
        // ID as before, those values still select the same item table.
        setupWalletType();
    }

    /**
     * Appends one category name; names are not checked for duplicates, so the same name can appear
     * under several IDs.
     */
    public void addWalletType(String name){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("NAME",name);
        db.insert("TBL_WALLETTYPE", null, values);
        db.close();
    }

    /**
     * Counts categories by loading all rows; after seeding an empty table this is 12.
     */
    public int getWalletTypeCount(){
        String countQuery = "SELECT * FROM TBL_WALLETTYPE";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    /**
     * Returns every category with its ID; setupWallets uses this to make one wallet per category.
     */
    public List<WalletType> getAllWalletTypes() {
        List<WalletType> wtList = new ArrayList<WalletType>();
        String selectQuery = "SELECT * FROM TBL_WALLETTYPE";
        // SELECT * follows the table layout, ID at 0 and NAME at 1.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        //loop through all rows and add to list
        if(cursor.moveToFirst()){
            do {
                WalletType wType = new WalletType();
                wType.setId(Integer.parseInt(cursor.getString(0)));
                wType.setName(cursor.getString(1));
                wtList.add(wType);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return wtList;
    }

    /**
     * Returns the NAME of one category, looked up by its ID through a bound placeholder.
     */
    public String getWalletTypeNameById(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TBL_WALLETTYPE", new String[]{"ID", "NAME"}, "ID=?", new String[]{String.valueOf(id)}, null, null, null,
                null);
        if(cursor!=null){
            // A missing ID leaves the cursor unpositioned and the read below throws, so the ID
            // must exist.
            cursor.moveToFirst();
        }

        // Index 1 is NAME under the ID, NAME projection.
        String retVal = cursor.getString(1);

        cursor.close();
        return retVal;
    }

    // method to create Wallet entries
    public void addWallet(Wallet Wallet){
        // A wallet row holds only its name and category; its items live in the category's table
        // and point back through WID.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TYPEID", Wallet.getTypeId());
        values.put("NAME", Wallet.getWalletName());
        db.insert("TBL_WALLET", null, values);
        db.close();
    }

    // get single Wallet
    public Wallet getWallet(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The projection ID, NAME, TYPEID matches the constructor's argument order, the ID and
        // type parsed from text.
        Cursor cursor = db.query("TBL_WALLET", new String[]{"ID","NAME","TYPEID"}, "ID=?", new String[]{String.valueOf(id)}, null, null, null,
                null);
        if(cursor!=null){
            // With no matching wallet the cursor stays unpositioned and the reads below throw.
            cursor.moveToFirst();
        }

        Wallet Wallet = new Wallet(Integer.parseInt(cursor.getString(0)),cursor.getString(1),Integer.parseInt(cursor.getString(2)));
        cursor.close();
        return Wallet;
    }

    // get all Wallet
    public List<Wallet> getAllWallets() {
        List<Wallet> WalletList = new ArrayList<>();
        // Columns are named instead of *, so indexes 0, 1 and 2 read ID, NAME and TYPEID even
        // though the table declares TYPEID before NAME.
        String selectQuery = "SELECT ID,NAME,TYPEID FROM TBL_WALLET";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                Wallet Wallet = new Wallet();
                Wallet.setID(Integer.parseInt(cursor.getString(0)));
                Wallet.setWalletName(cursor.getString(1));
                Wallet.setTypeId(Integer.parseInt(cursor.getString(2)));
                WalletList.add(Wallet);

            }while (cursor.moveToNext());
        }
        cursor.close();
        return WalletList;
    }

    // get Wallet counts
    public int getWalletCount(){
        // Counts wallets by loading every row and taking the cursor's size.
        String countQuery = "SELECT * FROM TBL_WALLET";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // get Wallet Child counts
    public int getWalletChildCount(Wallet wallet){
        // Entry i names the item table for wallet type ID i, in the same order setupWalletType
        // inserts the categories; slot 0 is there so that type ID 1 lands on TBL_CALLINGCARD.
        String [] tblNames = {"","TBL_CALLINGCARD","TBL_IDCARD","TBL_PASSPORT","TBL_DRVLICENSE","TBL_INSURANCE","TBL_CREDITCARD",
                "TBL_BANKACCOUNT","TBL_FFLYER","TBL_FAMILY","TBL_MEMBERSHIP","TBL_PRESCRIPTION","TBL_VEHICLE"};
        // Only the table matching this wallet's type is counted: a wallet with ID 5 and TYPEID 3
        // gives SELECT * FROM TBL_PASSPORT where WID=5. A TYPEID below 0 or above 12 throws
        // ArrayIndexOutOfBoundsException before any query runs.
        String countQuery = "SELECT * FROM " + tblNames[wallet.getTypeId()] + " where WID=".concat(wallet.getID()+"");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // update single Wallet
    public int updateWallet(Wallet Wallet){
        // Renames the wallet only; TYPEID is left as is, so a wallet never changes which item
        // table holds its entries.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("NAME",Wallet.getWalletName());
        // Returns 1 when the wallet ID matched, 0 otherwise.
        return db.update("TBL_WALLET", values, "ID = ?", new String[]{String.valueOf(Wallet.getID())});
    }

    // set up default wallets
    public void setupWallets(){
        // Creates one wallet per category, named after it and carrying its ID as TYPEID; with the
        // twelve seeded types this adds twelve wallets.
        List<WalletType> wtList = getAllWalletTypes();
        for (WalletType wt : wtList){
            // Each addWallet call inserts and closes on its own; calling setupWallets again adds
            // another full set, since names are not checked.
            addWallet(new Wallet(wt.getName(), wt.getId()));
        }
    }


    // delete single Wallet and its entries
    public void deleteWallet(Wallet Wallet){
        // Removes the wallet and then any row carrying its ID in WID from all twelve item tables,
        // not only the one its type selects, so no item outlives its wallet whatever the type.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_WALLET", "ID = ?", new String[]{String.valueOf(Wallet.getID())});
        db.delete("TBL_CALLINGCARD","WID = ?", new String[]{String.valueOf(Wallet.getID())});
        db.delete("TBL_IDCARD","WID = ?", new String[]{String.valueOf(Wallet.getID())});
        db.delete("TBL_PASSPORT","WID = ?", new String[]{String.valueOf(Wallet.getID())});
        db.delete("TBL_DRVLICENSE","WID = ?", new String[]{String.valueOf(Wallet.getID())});
        db.delete("TBL_INSURANCE","WID = ?", new String[]{String.valueOf(Wallet.getID())});
        db.delete("TBL_CREDITCARD","WID = ?", new String[]{String.valueOf(Wallet.getID())});
        db.delete("TBL_BANKACCOUNT","WID = ?", new String[]{String.valueOf(Wallet.getID())});
        db.delete("TBL_FFLYER","WID = ?", new String[]{String.valueOf(Wallet.getID())});
        db.delete("TBL_FAMILY","WID = ?", new String[]{String.valueOf(Wallet.getID())});
        db.delete("TBL_MEMBERSHIP","WID = ?", new String[]{String.valueOf(Wallet.getID())});
        db.delete("TBL_PRESCRIPTION","WID = ?", new String[]{String.valueOf(Wallet.getID())});
        db.delete("TBL_VEHICLE","WID = ?", new String[]{String.valueOf(Wallet.getID())});

        // All thirteen deletes run on one connection, closed only after the last.
        db.close();
    }

// Calling Cards
    // method to create Calling Card entries
    public void addCallingCard(CallingCard obj){
        // The card joins a wallet through the WID from getWalletID; ID is left to SQLite.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("WID", obj.getWalletID());
        values.put("ACCESSNO", obj.getAccessNo());
        values.put("PIN", obj.getPIN());
        // The photo is turned into bytes by Utilities.getBytes for the PHOTO BLOB; the readers
        // turn the bytes back with Utilities.getImage.
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());
        db.insert("TBL_CALLINGCARD", null, values);
        db.close();
    }

    // get single Calling Card
    public CallingCard getCallingCard(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Projection order is ID, TITLE, WID, so TITLE is index 1 and WID index 2 here, the
        // reverse of the table layout the SELECT * readers use.
        Cursor cursor = db.query("TBL_CALLINGCARD", new String[]{"ID","TITLE","WID","ACCESSNO","PIN","PHOTO","NOTES"}, "ID=?", new String[]{String.valueOf(id)},
                null, null, null,
                null);
        if(cursor!=null){
            // With no card of this ID the cursor stays unpositioned and the reads below throw.
            cursor.moveToFirst();
        }

        // getBlob(5) fetches the raw PHOTO bytes for Utilities.getImage; index 6 is NOTES.
        CallingCard obj = new CallingCard(Integer.parseInt(cursor.getString(0)),cursor.getString(1),
                Integer.parseInt(cursor.getString(2)),cursor.getString(3),
                cursor.getString(4),Utilities.getImage(cursor.getBlob(5)),cursor.getString(6));
        cursor.close();
        return obj;
    }

    // get all Calling Cards
    public List<CallingCard> getAllCallingCards() {
        List<CallingCard> objList = new ArrayList<>();
        // Returns cards from every wallet; getAllCallingCardsByWID limits the result to one
        // wallet.
        String selectQuery = "SELECT * FROM TBL_CALLINGCARD";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                CallingCard obj = new CallingCard();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                // Table order puts WID at index 1 and TITLE at 2, unlike getCallingCard's
                // projection.
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setAccessNo(cursor.getString(3));
                obj.setPIN(cursor.getString(4));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(5)));
                obj.setNotes(cursor.getString(6));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get all Calling Cards by WID
    public List<CallingCard> getAllCallingCardsByWID(int wId) {
        List<CallingCard> objList = new ArrayList<>();
        // Only cards whose WID equals wId; the int becomes SQL text, so wId 4 gives where WID=4,
        // and an unknown wallet gives an empty list.
        String selectQuery = "SELECT * FROM TBL_CALLINGCARD where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                CallingCard obj = new CallingCard();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                // Same column layout as getAllCallingCards: ID, WID, TITLE, ACCESSNO, PIN, PHOTO,
                // NOTES.
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setAccessNo(cursor.getString(3));
                obj.setPIN(cursor.getString(4));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(5)));
                obj.setNotes(cursor.getString(6));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get Calling Cards counts
    public int getCallingCardCount(){
        // Counts calling cards across all wallets.
        String countQuery = "SELECT * FROM TBL_CALLINGCARD";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }
    // get Calling Cards counts by WID
    public int getCallingCardCountByWID(int wId){
        // Counts the cards of one wallet; for the Calling Cards wallet this equals what
        // getWalletChildCount returns.
        String countQuery = "SELECT * FROM TBL_CALLINGCARD where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }
    // update single Calling Card
    public int updateCallingCard(CallingCard obj){
        // WID is not among the updated columns, so a card stays in its wallet; the photo is
        // re-encoded and written back on every update.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE",obj.getTitle());
        values.put("ACCESSNO",obj.getAccessNo());
        values.put("PIN",obj.getPIN());
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES",obj.getNotes());

        // Returns 1 when the card ID matched, 0 otherwise.
        return db.update("TBL_CALLINGCARD", values, "ID = ?", new String[]{String.valueOf(obj.getID())});
    }

    // delete single Calling Card
    public void deleteCallingCard(CallingCard obj){
        // Deletes one card by ID; the wallet and its other items are untouched.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_CALLINGCARD", "ID = ?", new String[]{String.valueOf(obj.getID())});
        db.close();
    }


// Identity Card
    // method to create ID Card entries
    public void addIDCard(IDCard obj){
        // The card joins its wallet through WID; ID is assigned by SQLite.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("WID", obj.getWalletID());
        values.put("NAME", obj.getName());
        values.put("NUMBER", obj.getNumber());
        // Both dates go through Utilities.dateToString into TEXT columns; getIDCard parses them
        // back with Utilities.stringToDate.
        values.put("ISSUEDATE",Utilities.dateToString(obj.getIssueDate()));
        values.put("EXPIRYDATE",Utilities.dateToString(obj.getExpiryDate()));
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());
        db.insert("TBL_IDCARD", null, values);
        db.close();
    }

    // get single ID Card
    public IDCard getIDCard(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Projection ID, TITLE, WID, NAME, NUMBER, ISSUEDATE, EXPIRYDATE, PHOTO, NOTES sets the
        // indexes 0 to 8 read below.
        Cursor cursor = db.query("TBL_IDCARD", new String[]{"ID","TITLE","WID","NAME","NUMBER","ISSUEDATE","EXPIRYDATE","PHOTO","NOTES"}, "ID=?", new String[]{String.valueOf(id)},
                null, null, null,
                null);
        if(cursor!=null){
            // A missing ID leaves the cursor unpositioned and the reads below throw.
            cursor.moveToFirst();
        }

        // Indexes 5 and 6 are parsed into dates and index 7 decoded into an image; TITLE at 1 and
        // WID at 2 follow this projection, not the table layout.
        IDCard obj = new IDCard(Integer.parseInt(cursor.getString(0)),cursor.getString(1),
                Integer.parseInt(cursor.getString(2)),cursor.getString(3),
                cursor.getString(4),Utilities.stringToDate(cursor.getString(5)),Utilities.stringToDate(cursor.getString(6)),
                Utilities.getImage(cursor.getBlob(7)),cursor.getString(8));
        cursor.close();
        return obj;
    }

    // get all ID Cards
    public List<IDCard> getAllIDCards() {
        List<IDCard> objList = new ArrayList<>();
        // Returns ID cards from every wallet in SQLite's row order.
        String selectQuery = "SELECT * FROM TBL_IDCARD";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                IDCard obj = new IDCard();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                // SELECT * layout: WID at 1 and TITLE at 2, then NAME, NUMBER, the two dates,
                // PHOTO and NOTES.
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setName(cursor.getString(3));
                obj.setNumber(cursor.getString(4));
                obj.setIssueDate(Utilities.stringToDate(cursor.getString(5)));
                obj.setExpiryDate(Utilities.stringToDate(cursor.getString(6)));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(7)));
                obj.setNotes(cursor.getString(8));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get all ID Cards by WID
    public List<IDCard> getAllIDCardsByWID(int wId) {
        List<IDCard> objList = new ArrayList<IDCard>();
        // Limits the cards to one wallet; the int is written into the SQL text, and no match gives
        // an empty list.
        String selectQuery = "SELECT * FROM TBL_IDCARD where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                IDCard obj = new IDCard();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setName(cursor.getString(3));
                obj.setNumber(cursor.getString(4));
                obj.setIssueDate(Utilities.stringToDate(cursor.getString(5)));
                obj.setExpiryDate(Utilities.stringToDate(cursor.getString(6)));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(7)));
                obj.setNotes(cursor.getString(8));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get ID Cards counts
    public int getIDCardCount(){
        // Counts ID cards across all wallets.
        String countQuery = "SELECT * FROM TBL_IDCARD";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // get ID Cards counts by WID
    public int getIDCardCountByWID(int wId){
        // Counts one wallet's ID cards by WID.
        String countQuery = "SELECT * FROM TBL_IDCARD where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // update single ID Card
    public int updateIDCard(IDCard obj){
        // WID is not written, so the card stays in its wallet; every other column is overwritten,
        // the dates and photo re-encoded.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("NAME", obj.getName());
        values.put("NUMBER", obj.getNumber());
        values.put("ISSUEDATE",Utilities.dateToString(obj.getIssueDate()));
        values.put("EXPIRYDATE",Utilities.dateToString(obj.getExpiryDate()));
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());
        // Returns 1 when the card ID matched, 0 otherwise.
        return db.update("TBL_IDCARD", values, "ID = ?", new String[]{String.valueOf(obj.getID())});
    }

    // delete single ID Card
    public void deleteIDCard(IDCard obj){
        // Removes this card only; the wallet stays.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_IDCARD", "ID = ?", new String[]{String.valueOf(obj.getID())});
        db.close();
    }


// Passport
    // method to create Passport entries
    public void addPassport(Passport obj){
        // Same column set as the ID card table: title, wallet link, name, number, two dates, photo
        // and notes.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("WID", obj.getWalletID());
        values.put("NAME", obj.getName());
        values.put("NUMBER", obj.getNumber());
        // Dates are stored as text from Utilities.dateToString and must be readable by
        // Utilities.stringToDate.
        values.put("ISSUEDATE",Utilities.dateToString(obj.getIssueDate()));
        values.put("EXPIRYDATE",Utilities.dateToString(obj.getExpiryDate()));
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());
        db.insert("TBL_PASSPORT", null, values);
        db.close();
    }

    // get single Passport
    public Passport getPassport(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Under this projection TITLE is index 1 and WID index 2.
        Cursor cursor = db.query("TBL_PASSPORT", new String[]{"ID","TITLE","WID","NAME","NUMBER","ISSUEDATE","EXPIRYDATE","PHOTO","NOTES"}, "ID=?", new String[]{String.valueOf(id)},
                null, null, null,
                null);
        if(cursor!=null){
            // With no passport of this ID the reads below throw, so the ID must exist.
            cursor.moveToFirst();
        }

        // Index 7 holds the PHOTO bytes for Utilities.getImage and index 8 the notes.
        Passport obj = new Passport(Integer.parseInt(cursor.getString(0)),cursor.getString(1),
                Integer.parseInt(cursor.getString(2)),cursor.getString(3),
                cursor.getString(4),Utilities.stringToDate(cursor.getString(5)),Utilities.stringToDate(cursor.getString(6)),
                Utilities.getImage(cursor.getBlob(7)),cursor.getString(8));
        cursor.close();
        return obj;
    }

    // get all Passport
    public List<Passport> getAllPassports() {
        List<Passport> objList = new ArrayList<>();
        String selectQuery = "SELECT * FROM TBL_PASSPORT";
        // Returns passports from every wallet; an empty table gives an empty list.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                Passport obj = new Passport();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                // SELECT * puts WID at index 1 and TITLE at 2.
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setName(cursor.getString(3));
                obj.setNumber(cursor.getString(4));
                obj.setIssueDate(Utilities.stringToDate(cursor.getString(5)));
                obj.setExpiryDate(Utilities.stringToDate(cursor.getString(6)));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(7)));
                obj.setNotes(cursor.getString(8));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get all Passports by WID
    public List<Passport> getAllPassportsByWID(int wId) {
        List<Passport> objList = new ArrayList<>();
        // Only passports whose WID equals wId, with the int spliced into the SQL text.
        String selectQuery = "SELECT * FROM TBL_PASSPORT where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                Passport obj = new Passport();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setName(cursor.getString(3));
                obj.setNumber(cursor.getString(4));
                obj.setIssueDate(Utilities.stringToDate(cursor.getString(5)));
                obj.setExpiryDate(Utilities.stringToDate(cursor.getString(6)));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(7)));
                obj.setNotes(cursor.getString(8));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get Passport counts
    public int getPassportCount(){
        // Counts passports across all wallets.
        String countQuery = "SELECT * FROM TBL_PASSPORT";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // get Passport counts by WID
    public int getPassportCountByWID(int wId){
        // Counts one wallet's passports; for the Passports wallet this matches
        // getWalletChildCount.
        String countQuery = "SELECT * FROM TBL_PASSPORT where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // update single Passport
    public int updatePassport(Passport obj){
        // WID is not updated, so the passport stays in its wallet.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("NAME", obj.getName());
        values.put("NUMBER", obj.getNumber());
        values.put("ISSUEDATE",Utilities.dateToString(obj.getIssueDate()));
        values.put("EXPIRYDATE",Utilities.dateToString(obj.getExpiryDate()));
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());
        // Returns 1 when the passport ID matched, 0 otherwise.
        return db.update("TBL_PASSPORT", values, "ID = ?", new String[]{String.valueOf(obj.getID())});
    }

    // delete single Passport
    public void deletePassport(Passport obj){
        // Removes one passport by ID.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_PASSPORT", "ID = ?", new String[]{String.valueOf(obj.getID())});
        db.close();
    }


// Driving License
    // method to create Driving License entries
     public void addDrivingLicense(DrivingLicense obj){
        // The licence joins its wallet through WID; SQLite assigns the ID.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("WID", obj.getWalletID());
        values.put("NAME", obj.getName());
        values.put("NUMBER", obj.getNumber());
        values.put("ISSUEDATE", Utilities.dateToString(obj.getIssueDate()));
        values.put("EXPIRYDATE",Utilities.dateToString(obj.getExpiryDate()));
        // Photo bytes come from Utilities.getBytes and are turned back with Utilities.getImage on
        // read.
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());
        db.insert("TBL_DRVLICENSE", null, values);
        db.close();
    }

    // get single Driving License
    public DrivingLicense getDrivingLicense(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Projection order puts TITLE at 1 and WID at 2, unlike the table layout.
        Cursor cursor = db.query("TBL_DRVLICENSE", new String[]{"ID","TITLE","WID","NAME","NUMBER","ISSUEDATE","EXPIRYDATE","PHOTO","NOTES"}, "ID=?", new String[]{String.valueOf(id)},
                null, null, null,
                null);
        if(cursor!=null){
            // A missing ID leaves the cursor unpositioned and the reads below throw.
            cursor.moveToFirst();
        }

        // Indexes 5 and 6 are parsed into the issue and expiry dates, index 7 into the photo.
        DrivingLicense obj = new DrivingLicense(Integer.parseInt(cursor.getString(0)),cursor.getString(1),
                Integer.parseInt(cursor.getString(2)),cursor.getString(3),
                cursor.getString(4),Utilities.stringToDate(cursor.getString(5)),Utilities.stringToDate(cursor.getString(6)),
                Utilities.getImage(cursor.getBlob(7)),cursor.getString(8));
        cursor.close();
        return obj;
    }

    // get all Driving Licenses
    public List<DrivingLicense> getAllDrivingLicenses() {
        List<DrivingLicense> objList = new ArrayList<>();
        // Returns licences from every wallet in SQLite's row order.
        String selectQuery = "SELECT * FROM TBL_DRVLICENSE";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                DrivingLicense obj = new DrivingLicense();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                // SELECT * layout: ID, WID, TITLE, NAME, NUMBER, ISSUEDATE, EXPIRYDATE, PHOTO,
                // NOTES.
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setName(cursor.getString(3));
                obj.setNumber(cursor.getString(4));
                obj.setIssueDate(Utilities.stringToDate(cursor.getString(5)));
                obj.setExpiryDate(Utilities.stringToDate(cursor.getString(6)));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(7)));
                obj.setNotes(cursor.getString(8));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get all Driving Licenses by WID
    public List<DrivingLicense> getAllDrivingLicensesByWID(int wId) {
        List<DrivingLicense> objList = new ArrayList<>();
        // Only licences with this WID; the int is written into the SQL text.
        String selectQuery = "SELECT * FROM TBL_DRVLICENSE where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                DrivingLicense obj = new DrivingLicense();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setName(cursor.getString(3));
                obj.setNumber(cursor.getString(4));
                obj.setIssueDate(Utilities.stringToDate(cursor.getString(5)));
                obj.setExpiryDate(Utilities.stringToDate(cursor.getString(6)));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(7)));
                obj.setNotes(cursor.getString(8));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get Driving Licenses counts
    public int getDrivingLicenseCount(){
        // Counts licences across all wallets.
        String countQuery = "SELECT * FROM TBL_DRVLICENSE";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // get Driving Licenses counts by WID
    public int getDrivingLicenseCountByWID(int wId){
        // Counts one wallet's licences by WID.
        String countQuery = "SELECT * FROM TBL_DRVLICENSE where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // update single Driving License
    public int updateDrivingLicense(DrivingLicense obj){
        // Rewrites every column except ID and WID, so the licence keeps its wallet.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("NAME", obj.getName());
        values.put("NUMBER", obj.getNumber());
        values.put("ISSUEDATE", Utilities.dateToString(obj.getIssueDate()));
        values.put("EXPIRYDATE",Utilities.dateToString(obj.getExpiryDate()));
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());
        // Returns 1 when the licence ID matched, 0 otherwise.
        return db.update("TBL_DRVLICENSE", values, "ID = ?", new String[]{String.valueOf(obj.getID())});
    }

    // delete single Driving License
    public void deleteDrivingLicense(DrivingLicense obj){
        // Removes one licence by ID; the wallet is untouched.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_DRVLICENSE", "ID = ?", new String[]{String.valueOf(obj.getID())});
        db.close();
    }


// Insurance
    // method to create Insurance entries
    public void addInsurance(Insurance obj){
        // The policy joins its wallet through WID; SQLite assigns the ID.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("WID", obj.getWalletID());
        values.put("NAME", obj.getName());
        values.put("TYPE", obj.getType());
        values.put("COMPANY", obj.getCompany());
        values.put("POLICYNO", obj.getPolicyNumber());
        // Dates go through Utilities.dateToString into TEXT; getInsurance parses them back.
        values.put("ISSUEDATE", Utilities.dateToString(obj.getIssueDate()));
        values.put("EXPIRYDATE",Utilities.dateToString(obj.getExpiryDate()));
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());
        db.insert("TBL_INSURANCE", null, values);
        db.close();
    }

    // get single Insurance
    public Insurance getInsurance(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // With this projection TITLE is index 1, WID index 2, and TYPE, COMPANY and POLICYNO
        // occupy 4 to 6.
        Cursor cursor = db.query("TBL_INSURANCE", new String[]{"ID","TITLE","WID","NAME","TYPE","COMPANY","POLICYNO","ISSUEDATE"
                ,"EXPIRYDATE","PHOTO","NOTES"}, "ID=?", new String[]{String.valueOf(id)},
                null, null, null,
                null);
        if(cursor!=null){
            // With no policy of this ID the reads below throw.
            cursor.moveToFirst();
        }

        // Indexes 7 and 8 are the issue and expiry dates, 9 the photo bytes, 10 the notes.
        Insurance obj = new Insurance(Integer.parseInt(cursor.getString(0)),cursor.getString(1),
                Integer.parseInt(cursor.getString(2)),cursor.getString(3),
                cursor.getString(4),cursor.getString(5),
                cursor.getString(6),Utilities.stringToDate(cursor.getString(7)),Utilities.stringToDate(cursor.getString(8)),
                Utilities.getImage(cursor.getBlob(9)),cursor.getString(10));
        cursor.close();
        return obj;
    }

    // get all Insurances
    public List<Insurance> getAllInsurances() {
        List<Insurance> objList = new ArrayList<>();
        // Returns policies from every wallet.
        String selectQuery = "SELECT * FROM TBL_INSURANCE";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                Insurance obj = new Insurance();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                // SELECT * puts WID at index 1 and TITLE at 2; the dates sit at 7 and 8.
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setName(cursor.getString(3));
                obj.setType(cursor.getString(4));
                obj.setCompany(cursor.getString(5));
                obj.setPolicyNumber(cursor.getString(6));
                obj.setIssueDate(Utilities.stringToDate(cursor.getString(7)));
                obj.setExpiryDate(Utilities.stringToDate(cursor.getString(8)));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(9)));
                obj.setNotes(cursor.getString(10));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get all Insurance by WID
    public List<Insurance> getAllInsurancesByWID(int wId) {
        List<Insurance> objList = new ArrayList<Insurance>();
        // Only policies with this WID; an unknown wallet gives an empty list.
        String selectQuery = "SELECT * FROM TBL_INSURANCE where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                Insurance obj = new Insurance();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setName(cursor.getString(3));
                obj.setType(cursor.getString(4));
                obj.setCompany(cursor.getString(5));
                obj.setPolicyNumber(cursor.getString(6));
                obj.setIssueDate(Utilities.stringToDate(cursor.getString(7)));
                obj.setExpiryDate(Utilities.stringToDate(cursor.getString(8)));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(9)));
                obj.setNotes(cursor.getString(10));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get Insurances counts
    public int getInsuranceCount(){
        // Counts policies across all wallets.
        String countQuery = "SELECT * FROM TBL_INSURANCE";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // get Insurances counts by WID
    public int getInsuranceCountByWID(int wId){
        // Counts one wallet's policies by WID.
        String countQuery = "SELECT * FROM TBL_INSURANCE where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // update single Insurance
    public int updateInsurance(Insurance obj){
        // WID is left out, so the policy stays in its wallet; TYPE, COMPANY and POLICYNO are
        // rewritten with the rest.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("NAME", obj.getName());
        values.put("TYPE", obj.getType());
        values.put("COMPANY", obj.getCompany());
        values.put("POLICYNO", obj.getPolicyNumber());
        values.put("ISSUEDATE", Utilities.dateToString(obj.getIssueDate()));
        values.put("EXPIRYDATE",Utilities.dateToString(obj.getExpiryDate()));
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());
        // Returns 1 when the policy ID matched, 0 otherwise.
        return db.update("TBL_INSURANCE", values, "ID = ?", new String[]{String.valueOf(obj.getID())});
    }

    // delete single Insurance
    public void deleteInsurance(Insurance obj){
        // Removes one policy by ID.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_INSURANCE", "ID = ?", new String[]{String.valueOf(obj.getID())});
        db.close();
    }


// Credit Card
    // method to create Credit Card entries
    public void addCreditCard(CreditCard obj){
        // This table has no TITLE; CARDNO takes its place in column order, and WID links the card
        // to its wallet.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CARDNO", obj.getCardNo());
        values.put("WID", obj.getWalletID());
        values.put("HOLDERNAME", obj.getHolderName());
        // EXPIRYDATE is the only date here, stored as text from Utilities.dateToString.
        values.put("EXPIRYDATE", Utilities.dateToString(obj.getExpiryDate()));
        values.put("SECURITYNO", obj.getSecurityNo());
        values.put("PIN",obj.getPIN());
        values.put("AUTHPWD",obj.getAuthPwd());
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());
        db.insert("TBL_CREDITCARD", null, values);
        db.close();
    }

    // get single Credit Card
    public CreditCard getCreditCard(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Projection order ID, CARDNO, WID puts the card number at 1 and WID at 2, the reverse of
        // the table layout.
        Cursor cursor = db.query("TBL_CREDITCARD", new String[]{"ID","CARDNO","WID","HOLDERNAME","EXPIRYDATE","SECURITYNO","PIN",
                "AUTHPWD","PHOTO","NOTES"}, "ID=?", new String[]{String.valueOf(id)},
                null, null, null,
                null);
        if(cursor!=null){
            // A missing ID leaves the cursor unpositioned and the reads below throw.
            cursor.moveToFirst();
        }

        // Index 4 is parsed into the expiry date, 8 decoded into the photo, 9 is the notes.
        CreditCard obj = new CreditCard(Integer.parseInt(cursor.getString(0)),cursor.getString(1),
                Integer.parseInt(cursor.getString(2)),cursor.getString(3),
                Utilities.stringToDate(cursor.getString(4)),cursor.getString(5),
                cursor.getString(6),cursor.getString(7),
                Utilities.getImage(cursor.getBlob(8)),cursor.getString(9));
        cursor.close();
        return obj;
    }

    // get all Credit Cards
    public List<CreditCard> getAllCreditCards() {
        List<CreditCard> objList = new ArrayList<>();
        // Returns credit cards from every wallet.
        String selectQuery = "SELECT * FROM TBL_CREDITCARD";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                CreditCard obj = new CreditCard();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                // SELECT * puts WID at index 1 and CARDNO at 2.
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setCardNo(cursor.getString(2));
                obj.setHolderName(cursor.getString(3));
                obj.setExpiryDate(Utilities.stringToDate(cursor.getString(4)));
                obj.setSecurityNo(cursor.getString(5));
                obj.setPIN(cursor.getString(6));
                obj.setAuthPwd(cursor.getString(7));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(8)));
                obj.setNotes(cursor.getString(9));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get all Credit Cards by WID
    public List<CreditCard> getAllCreditCardsByWID(int wId) {
        List<CreditCard> objList = new ArrayList<>();
        // Only cards with this WID, the int spliced into the SQL text.
        String selectQuery = "SELECT * FROM TBL_CREDITCARD where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                CreditCard obj = new CreditCard();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setCardNo(cursor.getString(2));
                obj.setHolderName(cursor.getString(3));
                obj.setExpiryDate(Utilities.stringToDate(cursor.getString(4)));
                obj.setSecurityNo(cursor.getString(5));
                obj.setPIN(cursor.getString(6));
                obj.setAuthPwd(cursor.getString(7));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(8)));
                obj.setNotes(cursor.getString(9));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get Credit Cards counts
    public int getCreditCardCount(){
        // Counts credit cards across all wallets.
        String countQuery = "SELECT * FROM TBL_CREDITCARD";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // get Credit Cards counts by WID
    public int getCreditCardCountByWID(int wId){
        // Counts one wallet's credit cards by WID.
        String countQuery = "SELECT * FROM TBL_CREDITCARD where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // update single Credit Card
    public int updateCreditCard(CreditCard obj){
        // Every column but ID and WID is overwritten, so the card stays in its wallet.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CARDNO", obj.getCardNo());
        values.put("HOLDERNAME", obj.getHolderName());
        values.put("EXPIRYDATE", Utilities.dateToString(obj.getExpiryDate()));
        values.put("SECURITYNO", obj.getSecurityNo());
        values.put("PIN",obj.getPIN());
        values.put("AUTHPWD",obj.getAuthPwd());
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());
        // Returns 1 when the card ID matched, 0 otherwise.
        return db.update("TBL_CREDITCARD", values, "ID = ?", new String[]{String.valueOf(obj.getID())});
    }

    // delete single Credit Card
    public void deleteCreditCard(CreditCard obj){
        // Removes one credit card by ID.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_CREDITCARD", "ID = ?", new String[]{String.valueOf(obj.getID())});
        db.close();
    }


// Bank Account
    // method to create Bank Account entries
    public void addBankAccount(BankAccount obj){
        // Like the credit card table, CARDNO follows ID and WID in place of a title; WID links the
        // account to its wallet.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CARDNO", obj.getCardNo());
        values.put("WID", obj.getWalletID());
        values.put("ACCOUNTNO", obj.getAccountNo());
        values.put("SORTCODE", obj.getSortCode());
        // EXPIRYDATE is stored as text from Utilities.dateToString.
        values.put("EXPIRYDATE", Utilities.dateToString(obj.getExpiryDate()));
        values.put("PIN",obj.getPIN());
        values.put("SWIFTCODE",obj.getSwiftCode());
        values.put("BANK",obj.getBank());
        values.put("BRANCH", obj.getBranch());
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());
        db.insert("TBL_BANKACCOUNT", null, values);
        db.close();
    }

    // get single Bank Account
    public BankAccount getBankAccount(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Projection order puts CARDNO at 1 and WID at 2, then ACCOUNTNO through NOTES at 3 to 11.
        Cursor cursor = db.query("TBL_BANKACCOUNT", new String[]{"ID","CARDNO","WID","ACCOUNTNO","SORTCODE","EXPIRYDATE","PIN",
                "SWIFTCODE","BANK","BRANCH","PHOTO","NOTES"}, "ID=?", new String[]{String.valueOf(id)},
                null, null, null,
                null);
        if(cursor!=null){
            // With no account of this ID the reads below throw.
            cursor.moveToFirst();
        }

        // Index 5 is parsed into the expiry date and index 10 decoded into the photo.
        BankAccount obj = new BankAccount(Integer.parseInt(cursor.getString(0)),cursor.getString(1),
                Integer.parseInt(cursor.getString(2)),cursor.getString(3),
                cursor.getString(4),Utilities.stringToDate(cursor.getString(5)),
                cursor.getString(6),cursor.getString(7),
                cursor.getString(8),cursor.getString(9),
                Utilities.getImage(cursor.getBlob(10)),cursor.getString(11));
        cursor.close();
        return obj;
    }

    // get all Bank Accounts
    public List<BankAccount> getAllBankAccounts() {
        List<BankAccount> objList = new ArrayList<>();
        // Returns accounts from every wallet.
        String selectQuery = "SELECT * FROM TBL_BANKACCOUNT";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                BankAccount obj = new BankAccount();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                // SELECT * layout: ID, WID, CARDNO, ACCOUNTNO, SORTCODE, EXPIRYDATE, PIN,
                // SWIFTCODE, BANK, BRANCH, PHOTO, NOTES.
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setCardNo(cursor.getString(2));
                obj.setAccountNo(cursor.getString(3));
                obj.setSortCode(cursor.getString(4));
                obj.setExpiryDate(Utilities.stringToDate(cursor.getString(5)));
                obj.setPIN(cursor.getString(6));
                obj.setSwiftCode(cursor.getString(7));
                obj.setBank(cursor.getString(8));
                obj.setBranch(cursor.getString(9));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(10)));
                obj.setNotes(cursor.getString(11));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get all Bank Accounts by WID
    public List<BankAccount> getAllBankAccountsByWID(int wId) {
        List<BankAccount> objList = new ArrayList<>();
        // Only accounts with this WID; an unknown wallet gives an empty list.
        String selectQuery = "SELECT * FROM TBL_BANKACCOUNT where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                BankAccount obj = new BankAccount();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setCardNo(cursor.getString(2));
                obj.setAccountNo(cursor.getString(3));
                obj.setSortCode(cursor.getString(4));
                obj.setExpiryDate(Utilities.stringToDate(cursor.getString(5)));
                obj.setPIN(cursor.getString(6));
                obj.setSwiftCode(cursor.getString(7));
                obj.setBank(cursor.getString(8));
                obj.setBranch(cursor.getString(9));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(10)));
                obj.setNotes(cursor.getString(11));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get Bank Accounts counts
    public int getBankAccountCount(){
        // Counts bank accounts across all wallets.
        String countQuery = "SELECT * FROM TBL_BANKACCOUNT";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // get Bank Accounts counts by WID
    public int getBankAccountCountByWID(int wId){
        // Counts one wallet's bank accounts by WID.
        String countQuery = "SELECT * FROM TBL_BANKACCOUNT where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // update single Bank Account
    public int updateBankAccount(BankAccount obj){
        // WID is not written, so the account keeps its wallet.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CARDNO", obj.getCardNo());
        values.put("ACCOUNTNO", obj.getAccountNo());
        values.put("SORTCODE", obj.getSortCode());
        values.put("EXPIRYDATE", Utilities.dateToString(obj.getExpiryDate()));
        values.put("PIN", obj.getPIN());
        values.put("SWIFTCODE", obj.getSwiftCode());
        values.put("BANK", obj.getBank());
        values.put("BRANCH", obj.getBranch());
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());

        // Returns 1 when the account ID matched, 0 otherwise.
        return db.update("TBL_BANKACCOUNT", values, "ID = ?", new String[]{String.valueOf(obj.getID())});
    }

    // delete single Bank Account
    public void deleteBankAccount(BankAccount obj){
        // Removes one bank account by ID.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_BANKACCOUNT", "ID = ?", new String[]{String.valueOf(obj.getID())});
        db.close();
    }


// Frequent Flyer
    // method to create Frequent Flyer entries
    public void addFrequentFlyer(FrequentFlyer obj){
        // No date columns here; WID links the entry to its wallet and SQLite assigns the ID.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("WID", obj.getWalletID());
        values.put("AIRLINE", obj.getAirline());
        values.put("NUMBER", obj.getNumber());
        // The photo goes into the BLOB through Utilities.getBytes.
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());
        db.insert("TBL_FFLYER", null, values);
        db.close();
    }

    // get single Frequent Flyer
    public FrequentFlyer getFrequentFlyer(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Projection order puts TITLE at 1 and WID at 2, then AIRLINE and NUMBER at 3 and 4.
        Cursor cursor = db.query("TBL_FFLYER", new String[]{"ID","TITLE","WID","AIRLINE","NUMBER","PHOTO","NOTES"}, "ID=?", new String[]{String.valueOf(id)},
                null, null, null,
                null);
        if(cursor!=null){
            // A missing ID leaves the cursor unpositioned and the reads below throw.
            cursor.moveToFirst();
        }

        // Index 5 holds the photo bytes and 6 the notes.
        FrequentFlyer obj = new FrequentFlyer(Integer.parseInt(cursor.getString(0)),cursor.getString(1),
                Integer.parseInt(cursor.getString(2)),cursor.getString(3),
                cursor.getString(4),Utilities.getImage(cursor.getBlob(5)),cursor.getString(6));
        cursor.close();
        return obj;
    }

    // get all Frequent Flyers
    public List<FrequentFlyer> getAllFrequentFlyers() {
        List<FrequentFlyer> objList = new ArrayList<>();
        // Returns frequent flyer entries from every wallet.
        String selectQuery = "SELECT * FROM TBL_FFLYER";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                FrequentFlyer obj = new FrequentFlyer();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                // SELECT * puts WID at 1 and TITLE at 2.
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setAirline(cursor.getString(3));
                obj.setNumber(cursor.getString(4));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(5)));
                obj.setNotes(cursor.getString(6));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get all Frequent Flyers by WID
    public List<FrequentFlyer> getAllFrequentFlyersByWID(int wId) {
        List<FrequentFlyer> objList = new ArrayList<>();
        // Only entries with this WID, the int spliced into the SQL text.
        String selectQuery = "SELECT * FROM TBL_FFLYER where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                FrequentFlyer obj = new FrequentFlyer();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setAirline(cursor.getString(3));
                obj.setNumber(cursor.getString(4));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(5)));
                obj.setNotes(cursor.getString(6));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get Frequent Flyers counts
    public int getFrequentFlyerCount(){
        // Counts entries across all wallets.
        String countQuery = "SELECT * FROM TBL_FFLYER";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // get Frequent Flyers counts by WID
    public int getFrequentFlyerCountByWID(int wId){
        // Counts one wallet's entries by WID.
        String countQuery = "SELECT * FROM TBL_FFLYER where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // update single Frequent Flyer
    public int updateFrequentFlyer(FrequentFlyer obj){
        // WID is left out, so the entry stays in its wallet.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("AIRLINE", obj.getAirline());
        values.put("NUMBER", obj.getNumber());
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());
        // Returns 1 when the entry ID matched, 0 otherwise.
        return db.update("TBL_FFLYER", values, "ID = ?", new String[]{String.valueOf(obj.getID())});
    }

    // delete single Frequent Flyer
    public void deleteFrequentFlyer(FrequentFlyer obj){
        // Removes one entry by ID.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_FFLYER", "ID = ?", new String[]{String.valueOf(obj.getID())});
        db.close();
    }


// Family
    // method to create Family entries
    public void addFamily(Family obj){
        // No photo is stored for family entries; WID links the entry to its wallet.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("WID", obj.getWalletID());
        values.put("NAME", obj.getName());
        // BIRTHDAY is stored as text from Utilities.dateToString and parsed back with
        // Utilities.stringToDate.
        values.put("BIRTHDAY", Utilities.dateToString(obj.getBirthday()));
        values.put("DRESSSIZE", obj.getDressSize());
        values.put("SHOESIZE", obj.getShoeSize());
        values.put("NOTES", obj.getNotes());
        db.insert("TBL_FAMILY", null, values);
        db.close();
    }

    // get single Family
    public Family getFamily(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Projection order puts TITLE at 1 and WID at 2; BIRTHDAY is index 4.
        Cursor cursor = db.query("TBL_FAMILY", new String[]{"ID","TITLE","WID","NAME","BIRTHDAY","DRESSSIZE","SHOESIZE","NOTES"}, "ID=?", new String[]{String.valueOf(id)},
                null, null, null,
                null);
        if(cursor!=null){
            // With no entry of this ID the reads below throw.
            cursor.moveToFirst();
        }

        // Index 4 is parsed into the birthday; the sizes and notes at 5 to 7 stay text.
        Family obj = new Family(Integer.parseInt(cursor.getString(0)),cursor.getString(1),
                Integer.parseInt(cursor.getString(2)),cursor.getString(3),
                Utilities.stringToDate(cursor.getString(4)),cursor.getString(5),
                cursor.getString(6),cursor.getString(7));
        cursor.close();
        return obj;
    }

    // get all Family
    public List<Family> getAllFamilys() {
        List<Family> objList = new ArrayList<>();
        // Returns family entries from every wallet.
        String selectQuery = "SELECT * FROM TBL_FAMILY";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                Family obj = new Family();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                // SELECT * puts WID at 1 and TITLE at 2.
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setName(cursor.getString(3));
                obj.setBirthday(Utilities.stringToDate(cursor.getString(4)));
                obj.setDressSize(cursor.getString(5));
                obj.setShoeSize(cursor.getString(6));
                obj.setNotes(cursor.getString(7));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get all Family by WID
    public List<Family> getAllFamilysByWID(int wId) {
        List<Family> objList = new ArrayList<Family>();
        // Only entries with this WID; an unknown wallet gives an empty list.
        String selectQuery = "SELECT * FROM TBL_FAMILY where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                Family obj = new Family();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setName(cursor.getString(3));
                obj.setBirthday(Utilities.stringToDate(cursor.getString(4)));
                obj.setDressSize(cursor.getString(5));
                obj.setShoeSize(cursor.getString(6));
                obj.setNotes(cursor.getString(7));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get Family counts
    public int getFamilyCount(){
        // Counts family entries across all wallets.
        String countQuery = "SELECT * FROM TBL_FAMILY";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // get Family counts by WID
    public int getFamilyCountByWID(int wId){
        // Counts one wallet's family entries by WID.
        String countQuery = "SELECT * FROM TBL_FAMILY where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // update single Family
    public int updateFamily(Family obj){
        // WID is not written, so the entry keeps its wallet.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("NAME", obj.getName());
        values.put("BIRTHDAY", Utilities.dateToString(obj.getBirthday()));
        values.put("DRESSSIZE", obj.getDressSize());
        values.put("SHOESIZE", obj.getShoeSize());
        values.put("NOTES", obj.getNotes());

        // Returns 1 when the entry ID matched, 0 otherwise.
        return db.update("TBL_FAMILY", values, "ID = ?", new String[]{String.valueOf(obj.getID())});
    }

    // delete single Family
    public void deleteFamily(Family obj){
        // Removes one family entry by ID.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_FAMILY", "ID = ?", new String[]{String.valueOf(obj.getID())});
        db.close();
    }


// Membership
    // method to create Membership entries
    public void addMembership(Membership obj){
        // No photo column for memberships; WID links the entry to its wallet.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("WID", obj.getWalletID());
        values.put("NAME", obj.getName());
        values.put("NUMBER", obj.getNumber());
        // EXPIRYDATE is stored as text from Utilities.dateToString.
        values.put("EXPIRYDATE", Utilities.dateToString(obj.getExpiryDate()));
        values.put("PWD", obj.getPassword());
        values.put("PIN",obj.getPIN());
        values.put("NOTES", obj.getNotes());
        db.insert("TBL_MEMBERSHIP", null, values);
        db.close();
    }

    // get single Membership
    public Membership getMembership(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Projection order puts TITLE at 1 and WID at 2; EXPIRYDATE is index 5, PWD 6 and PIN 7.
        Cursor cursor = db.query("TBL_MEMBERSHIP", new String[]{"ID","TITLE","WID","NAME","NUMBER","EXPIRYDATE","PWD",
                "PIN","NOTES"}, "ID=?", new String[]{String.valueOf(id)},
                null, null, null,
                null);
        if(cursor!=null){
            // A missing ID leaves the cursor unpositioned and the reads below throw.
            cursor.moveToFirst();
        }

        // Only index 5 is converted, into a date; the rest are text apart from the parsed ID and
        // WID.
        Membership obj = new Membership(Integer.parseInt(cursor.getString(0)),cursor.getString(1),
                Integer.parseInt(cursor.getString(2)),cursor.getString(3),
                cursor.getString(4),Utilities.stringToDate(cursor.getString(5)),
                cursor.getString(6),cursor.getString(7),
                cursor.getString(8));
        cursor.close();
        return obj;
    }

    // get all Memberships
    public List<Membership> getAllMemberships() {
        List<Membership> objList = new ArrayList<>();
        // Returns memberships from every wallet.
        String selectQuery = "SELECT * FROM TBL_MEMBERSHIP";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                Membership obj = new Membership();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                // SELECT * puts WID at 1 and TITLE at 2.
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setName(cursor.getString(3));
                obj.setNumber(cursor.getString(4));
                obj.setExpiryDate(Utilities.stringToDate(cursor.getString(5)));
                obj.setPassword(cursor.getString(6));
                obj.setPIN(cursor.getString(7));
                obj.setNotes(cursor.getString(8));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get all Memberships by WID
    public List<Membership> getAllMembershipsByWID(int wId) {
        List<Membership> objList = new ArrayList<Membership>();
        // Only memberships with this WID, the int spliced into the SQL text.
        String selectQuery = "SELECT * FROM TBL_MEMBERSHIP where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                Membership obj = new Membership();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setName(cursor.getString(3));
                obj.setNumber(cursor.getString(4));
                obj.setExpiryDate(Utilities.stringToDate(cursor.getString(5)));
                obj.setPassword(cursor.getString(6));
                obj.setPIN(cursor.getString(7));
                obj.setNotes(cursor.getString(8));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get Memberships counts
    public int getMembershipCount(){
        // Counts memberships across all wallets.
        String countQuery = "SELECT * FROM TBL_MEMBERSHIP";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // get Memberships counts by WID
    public int getMembershipCountByWID(int wId){
        // Counts one wallet's memberships by WID.
        String countQuery = "SELECT * FROM TBL_MEMBERSHIP where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // update single Membership
    public int updateMembership(Membership obj){
        // WID is left out, so the membership stays in its wallet.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("NAME", obj.getName());
        values.put("NUMBER", obj.getNumber());
        values.put("EXPIRYDATE", Utilities.dateToString(obj.getExpiryDate()));
        values.put("PWD", obj.getPassword());
        values.put("PIN",obj.getPIN());
        values.put("NOTES", obj.getNotes());
        // Returns 1 when the membership ID matched, 0 otherwise.
        return db.update("TBL_MEMBERSHIP", values, "ID = ?", new String[]{String.valueOf(obj.getID())});
    }

    // delete single Membership
    public void deleteMembership(Membership obj){
        // Removes one membership by ID.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_MEMBERSHIP", "ID = ?", new String[]{String.valueOf(obj.getID())});
        db.close();
    }


// Prescription
    // method to create Prescription entries
    public void addPrescription(Prescription obj){
        // WID links the prescription to its wallet; SQLite assigns the ID.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("WID", obj.getWalletID());
        values.put("MEDNAME", obj.getMedName());
        values.put("DOSE", obj.getDose());
        values.put("PHARMACY", obj.getPharmacy());
        values.put("DOCTOR", obj.getDoctor());
        // The issuing date fills the ISSUEDATE column, as text from Utilities.dateToString.
        values.put("ISSUEDATE",Utilities.dateToString(obj.getIssuingDate()));
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());
        db.insert("TBL_PRESCRIPTION", null, values);
        db.close();
    }

    // get single Prescription
    public Prescription getPrescription(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Projection order puts TITLE at 1 and WID at 2; ISSUEDATE is index 7 and PHOTO 8.
        Cursor cursor = db.query("TBL_PRESCRIPTION", new String[]{"ID","TITLE","WID","MEDNAME","DOSE","PHARMACY","DOCTOR",
                "ISSUEDATE","PHOTO","NOTES"}, "ID=?", new String[]{String.valueOf(id)},
                null, null, null,
                null);
        if(cursor!=null){
            // With no prescription of this ID the reads below throw.
            cursor.moveToFirst();
        }

        // Index 7 is parsed into the issuing date and 8 decoded into the photo.
        Prescription obj = new Prescription(Integer.parseInt(cursor.getString(0)),cursor.getString(1),
                Integer.parseInt(cursor.getString(2)),cursor.getString(3),
                cursor.getString(4),cursor.getString(5),
                cursor.getString(6),Utilities.stringToDate(cursor.getString(7)),
                Utilities.getImage(cursor.getBlob(8)),cursor.getString(9));
        cursor.close();
        return obj;
    }

    // get all Prescriptions
    public List<Prescription> getAllPrescriptions() {
        List<Prescription> objList = new ArrayList<>();
        // Returns prescriptions from every wallet.
        String selectQuery = "SELECT * FROM TBL_PRESCRIPTION";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                Prescription obj = new Prescription();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                // SELECT * puts WID at 1 and TITLE at 2.
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setMedName(cursor.getString(3));
                obj.setDose(cursor.getString(4));
                obj.setPharmacy(cursor.getString(5));
                obj.setDoctor(cursor.getString(6));
                obj.setIssuingDate(Utilities.stringToDate(cursor.getString(7)));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(8)));
                obj.setNotes(cursor.getString(9));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get all Prescriptions by WID
    public List<Prescription> getAllPrescriptionsByWID(int wId) {
        List<Prescription> objList = new ArrayList<Prescription>();
        // Only prescriptions with this WID; an unknown wallet gives an empty list.
        String selectQuery = "SELECT * FROM TBL_PRESCRIPTION where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                Prescription obj = new Prescription();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setMedName(cursor.getString(3));
                obj.setDose(cursor.getString(4));
                obj.setPharmacy(cursor.getString(5));
                obj.setDoctor(cursor.getString(6));
                obj.setIssuingDate(Utilities.stringToDate(cursor.getString(7)));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(8)));
                obj.setNotes(cursor.getString(9));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get Prescriptions counts
    public int getPrescriptionCount(){
        // Counts prescriptions across all wallets.
        String countQuery = "SELECT * FROM TBL_PRESCRIPTION";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // get Prescriptions counts by WID
    public int getPrescriptionCountByWID(int wId){
        // Counts one wallet's prescriptions by WID.
        String countQuery = "SELECT * FROM TBL_PRESCRIPTION where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // update single Prescription
    public int updatePrescription(Prescription obj){
        // WID is not written, so the prescription keeps its wallet.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("MEDNAME", obj.getMedName());
        values.put("DOSE", obj.getDose());
        values.put("PHARMACY", obj.getPharmacy());
        values.put("DOCTOR", obj.getDoctor());
        values.put("ISSUEDATE",Utilities.dateToString(obj.getIssuingDate()));
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());

        // Returns 1 when the prescription ID matched, 0 otherwise.
        return db.update("TBL_PRESCRIPTION", values, "ID = ?", new String[]{String.valueOf(obj.getID())});
    }

    // delete single Prescription
    public void deletePrescription(Prescription obj){
        // Removes one prescription by ID.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_PRESCRIPTION", "ID = ?", new String[]{String.valueOf(obj.getID())});
        db.close();
    }


// Vehicle
    // method to create Vehicle entries
    public void addVehicle(Vehicle obj){
        // No date columns here; WID links the vehicle to its wallet.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("WID", obj.getWalletID());
        values.put("PLATENO", obj.getPlateNumber());
        values.put("MAKE", obj.getMake());
        values.put("MODEL", obj.getModel());
        values.put("VIN", obj.getVIN());
        // Photo bytes come from Utilities.getBytes.
        values.put("PHOTO",Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());
        db.insert("TBL_VEHICLE", null, values);
        db.close();
    }

    // get single Vehicle
    public Vehicle getVehicle(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Projection order puts TITLE at 1 and WID at 2; PHOTO is index 7 and NOTES 8.
        Cursor cursor = db.query("TBL_VEHICLE", new String[]{"ID","TITLE","WID","PLATENO","MAKE","MODEL","VIN","PHOTO",
                "NOTES"}, "ID=?", new String[]{String.valueOf(id)},
                null, null, null,
                null);
        // A missing ID leaves the cursor unpositioned and the reads below throw.
        if(cursor!=null){
            cursor.moveToFirst();
        }

        // Index 7 is decoded into the photo; PLATENO, MAKE, MODEL and VIN at 3 to 6 stay text.
        Vehicle obj = new Vehicle(Integer.parseInt(cursor.getString(0)),cursor.getString(1),
                Integer.parseInt(cursor.getString(2)),cursor.getString(3),
                cursor.getString(4),cursor.getString(5),
                cursor.getString(6),Utilities.getImage(cursor.getBlob(7)),cursor.getString(8));
        cursor.close();
        return obj;
    }

    // get all Vehicle
    public List<Vehicle> getAllVehicles() {
        List<Vehicle> objList = new ArrayList<Vehicle>();
        // Returns vehicles from every wallet.
        String selectQuery = "SELECT * FROM TBL_VEHICLE";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                Vehicle obj = new Vehicle();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                // SELECT * puts WID at 1 and TITLE at 2.
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setPlateNumber(cursor.getString(3));
                obj.setMake(cursor.getString(4));
                obj.setModel(cursor.getString(5));
                obj.setVIN(cursor.getString(6));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(7)));
                obj.setNotes(cursor.getString(8));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get all Vehicle by WID
    public List<Vehicle> getAllVehiclesByWID(int wId) {
        List<Vehicle> objList = new ArrayList<Vehicle>();
        // Only vehicles with this WID, the int spliced into the SQL text.
        String selectQuery = "SELECT * FROM TBL_VEHICLE where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()){
            do {
                Vehicle obj = new Vehicle();
                obj.setID(Integer.parseInt(cursor.getString(0)));
                obj.setWalletID(Integer.parseInt(cursor.getString(1)));
                obj.setTitle(cursor.getString(2));
                obj.setPlateNumber(cursor.getString(3));
                obj.setMake(cursor.getString(4));
                obj.setModel(cursor.getString(5));
                obj.setVIN(cursor.getString(6));
                obj.setPhoto(Utilities.getImage(cursor.getBlob(7)));
                obj.setNotes(cursor.getString(8));
                objList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return objList;
    }

    // get Vehicle counts
    public int getVehicleCount(){
        // Counts vehicles across all wallets.
        String countQuery = "SELECT * FROM TBL_VEHICLE";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // get Vehicle counts by WID
    public int getVehicleCountByWID(int wId){
        // Counts one wallet's vehicles; for the Vehicles wallet, type 12, this matches
        // getWalletChildCount.
        String countQuery = "SELECT * FROM TBL_VEHICLE where WID=".concat(wId+"");;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    // update single Vehicle
    public int updateVehicle(Vehicle obj){
        // WID is left out, so the vehicle stays in its wallet; the photo is re-encoded each time.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TITLE", obj.getTitle());
        values.put("PLATENO", obj.getPlateNumber());
        values.put("MAKE", obj.getMake());
        values.put("MODEL", obj.getModel());
        values.put("VIN", obj.getVIN());
        values.put("PHOTO", Utilities.getBytes(obj.getPhoto()));
        values.put("NOTES", obj.getNotes());

        // Returns 1 when the vehicle ID matched, 0 otherwise.
        return db.update("TBL_VEHICLE", values, "ID = ?", new String[]{String.valueOf(obj.getID())});
    }

    // delete single Vehicle
    public void deleteVehicle(Vehicle obj){
        // Removes one vehicle by ID; the wallet and its other entries stay.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TBL_VEHICLE", "ID = ?", new String[]{String.valueOf(obj.getID())});
        db.close();
    }
}
