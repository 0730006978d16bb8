/*
 * Provides an SQLite database of quotes and categories that ships as a Base64-encoded asset. The
 * constructor picks the databases directory. If the database file is missing, it lets
 * SQLiteOpenHelper create an empty file, closes it, and overwrites it with the decoded asset
 * before opening it through the helper. Query methods turn each row of the quotes or category
 * table into a model object, and updateLiked writes the liked flag back. The static DB_PATH is set
 * in the constructor and used by every file operation, so a helper must be constructed before
 * these paths are valid.
 */
package com.ralsanix.women.quotes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Log;

import com.ralsanix.women.quotes.Model.Category;
import com.ralsanix.women.quotes.Model.Quotes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class QuoteDataBaseHelper extends SQLiteOpenHelper {
    //destination path (location) of our database on device
    private static String DB_PATH = "";
    /**
     * The helper and the copy step use the same name, so the helper opens the copied file.
     */
    private static String DB_NAME = "girlbq.sqlite";

    private static String TAG = "DataBaseHelper"; // Tag just for the LogCat window
    private String TABLE_NAME_QUOTES = "quotes";
    private String TABLE_NAME_CATEGORY = "category";

    private static String DB_NAME_CRYPT = "girlbq.crypt";// Base64-encoded database asset

    /**
     * Set by onUpgrade and consumed by updateDataBase, which then clears it.
     */
    private boolean mNeedUpdate = false;

    //Table Column

    public static final String KEY_ID = "_id";
    /**
     * The category table also uses _id as its key column.
     */
    public static final String KEY_CATEGORY_ID = "_id";
    public static final String KEY_CATEGORY = "name";

    private SQLiteDatabase mDataBase;

    private final Context mContext;

    private static final int DB_VERSION = 1;


    public QuoteDataBaseHelper(Context context) {

        super(context, DB_NAME, null, DB_VERSION);
        // On API 17 and later the app's dataDir is used. Older devices fall back to the
        // conventional /data/data path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
            Log.d(TAG, "" + DB_PATH);
        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
            Log.d(TAG, "" + DB_PATH);
        }
        this.mContext = context;

        // Copying first means the helper opens the populated file rather than an empty one, since
        // onCreate defines no tables.
        copyDataBase();

        // Opening through the helper compares the file's stored version with DB_VERSION and runs
        // onCreate or onUpgrade as needed.
        this.getWritableDatabase();

    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    private void copyDataBase() {

        boolean dbExist = checkDataBase();

        if (!dbExist) {


            // Creates the databases directory and an empty file so that FileOutputStream can open
            // the target path. Closing releases the helper's connection before the file is
            // overwritten.
            this.getWritableDatabase();
            this.close();

            try {

                //Copy the database from assets
                Log.d(TAG, "DATABASE does not EXISTS");
                copyDBFile();
            } catch (IOException mIOException) {
                // A copy failure is rethrown as an Error, which aborts construction of the helper.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    private void copyDBFile() throws IOException {
        InputStream mInput = mContext.getAssets().open(DB_NAME_CRYPT);
        String outFileName = DB_PATH + DB_NAME;
        File outputFile = new File(outFileName);

        OutputStream mOutput = new FileOutputStream(outputFile);
        try {
            // Decodes the asset while reading, so only decoded bytes reach the database file, in
            // chunks of up to 1024 bytes.
            Base64InputStream base64InputStream = new Base64InputStream(mInput, Base64.DEFAULT);
            byte[] buffer = new byte[1024];
            int size;
            while ((size = base64InputStream.read(buffer)) != -1) {
                Log.d("copyDBFile", "copy");
                mOutput.write(buffer, 0, size);
            }
            mOutput.close();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        // Only checks that the file exists; its contents are not inspected.
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    /**
     * Left empty because the schema and data come from the copied asset.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only records that an update is due. The file is replaced later by updateDataBase.
        if (newVersion > oldVersion)
            mNeedUpdate = true;

    }

    @Override
    public synchronized void close() {

        if (mDataBase != null)
            mDataBase.close();

        super.close();

    }

    public boolean openDataBase() throws SQLException {
        // Opens the file directly by path, separately from the helper's own connection. It is
        // stored in mDataBase so that close() releases it too.
        mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        if (mDataBase != null)
            return true;

        return false;
    }

    public void updateDataBase() throws IOException {
        // Deleting the file first makes checkDataBase report it missing, which forces copyDataBase
        // to copy the asset again.
        if (mNeedUpdate) {
            File dbFile = new File(DB_PATH + DB_NAME);
            if (dbFile.exists()) dbFile.delete();

            copyDataBase();

            mNeedUpdate = false;
        }
    }

    //this method containing the query and the parse of the result, like a filter in a WHERE statement

    public ArrayList<Quotes> getQuotes(String category_id) {
        SQLiteDatabase dbSqliteDatabase = getReadableDatabase();
        // The category id is bound as an argument instead of being concatenated into the SQL.
        String selection = "category_id = ?";
        String[] selectionArgs = {category_id};
        // Newest quotes first, by descending _id.
        String orderBy = "_id DESC";


        Cursor c = dbSqliteDatabase.query(TABLE_NAME_QUOTES, null, selection, selectionArgs, null, null, orderBy);
        ArrayList<Quotes> quoteList = new ArrayList<Quotes>();
        // moveToFirst returns false for an empty result, so an unknown category yields an empty
        // list.
        if (c.moveToFirst()) {
            do {
                Quotes quote = new Quotes();
                quote.setId(c.getString(c.getColumnIndex("_id")));
                quote.setCategory_id(c.getString(c.getColumnIndex("category_id")));
                quote.setQuote(c.getString(c.getColumnIndex("quote")));
                quote.setLiked(c.getString(c.getColumnIndex("liked")));
                quote.setUtp(c.getString(c.getColumnIndex("utp")));
                quoteList.add(quote);

            } while (c.moveToNext());
        }
        c.close();
        return quoteList;
    }

    public ArrayList<Quotes> getFavouriteList() {
        SQLiteDatabase dbSqliteDatabase = getReadableDatabase();
        String selection = "liked = ?";
        // Favourites are rows whose liked column equals 1, matching the integer written by
        // updateLiked.
        String[] selectionArgs = {"1"};


        Cursor c = dbSqliteDatabase.query(TABLE_NAME_QUOTES, null, selection, selectionArgs, null, null, null);
        ArrayList<Quotes> quoteList = new ArrayList<Quotes>();
        if (c.moveToFirst()) {
            do {
                Quotes quote = new Quotes();
                quote.setId(c.getString(c.getColumnIndex("_id")));
                quote.setCategory_id(c.getString(c.getColumnIndex("category_id")));
                quote.setQuote(c.getString(c.getColumnIndex("quote")));
                quote.setLiked(c.getString(c.getColumnIndex("liked")));
                quote.setUtp(c.getString(c.getColumnIndex("utp")));
                quoteList.add(quote);

            } while (c.moveToNext());
        }
        c.close();
        return quoteList;
    }

    public boolean updateLiked(String id, int liked) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("liked", liked);
            String selection = "_id = ?";
            String[] selectionArgs = {id};

            db.update(TABLE_NAME_QUOTES, initialValues, selection, selectionArgs);
            // Returns true even when no row has this id, because the row count returned by update
            // is not checked.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public ArrayList<Category> getCategory() {
        SQLiteDatabase dbsqliteDatabase = getReadableDatabase();

        // Categories come back in ascending _id order.
        String orderBy = "_id";

        Cursor c = dbsqliteDatabase.query(TABLE_NAME_CATEGORY, null, null, null, null, null, orderBy);
        ArrayList<Category> categoryList = new ArrayList<Category>();
        if (c.moveToFirst()) {
            do {
                Category category = new Category();
                category.setId(c.getString(c.getColumnIndex("_id")));
                category.setName(c.getString(c.getColumnIndex("name")));
                category.setStatus(c.getString(c.getColumnIndex("status")));
                categoryList.add(category);

            } while (c.moveToNext());
        }

        c.close();
        return categoryList;
    }
}
