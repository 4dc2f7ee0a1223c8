/*
 * Manages the dictionary's SQLite file, placed on external storage when it is mounted and in the
 * app's data folder otherwise. createDataBase checks that the file at that path opens and can read
 * the words table; if not, it replaces the file with the bundled assets. getReadableDataBase or
 * openDatabase must run before rawQuery, insert, select, execute, update or delete, since those
 * all use the connection they store in db.
 */
package com.cylafen.kremember.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.cylafen.common.IDBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper implements IDBHelper {
	// Directory holding the database file (external storage or app data).
	private String DB_PATH = "";
	/**
	 * Probe query; a file that opens but has no readable words table counts as missing and is
	 * recopied.
	 */
	private static String TEST_SQL = "SELECT * FROM words LIMIT 1";

	/**
	 * The one connection shared by the query and write methods; it stays null until
	 * getReadableDataBase or openDatabase sets it.
	 */
	private SQLiteDatabase db;
	private final Context myContext;

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// The factory argument is not passed on; null is always given.
		super(context, name, null, version);
		this.myContext = context;

		// check path
		String ext_state = Environment.getExternalStorageState();
		boolean mExtSD = false;
		// Picks the location once, when the helper is built, so helpers made before and after a
		// storage change can point at different files.
		if (ext_state.equals(Environment.MEDIA_MOUNTED)) {
			mExtSD = true;
		}

		if (mExtSD) {
			DB_PATH = DictConstants.SDCARD_PATH;
		} else {
			DB_PATH = DictConstants.APP_PATH;
		}
	}

	public DBHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public DBHelper(Context context, String name) {
		this(context, name, DictConstants.DATABASE_VERSION);
	}

	public DBHelper(Context context) {
		this(context, DictConstants.DATABASE_NAME);
	}

	@Override
	public void createDataBase() throws Exception {

		boolean dbExist = checkDataBase();

		if (dbExist) {
			Log.v("T", "Db exits");
		} else {
			File myPath = new File(DB_PATH);
			if (!myPath.exists()) {
				// mkdir makes only the last folder, so this relies on the parent path existing.
				myPath.mkdir();
			}

			File outFile = new File(DB_PATH+DictConstants.DATABASE_NAME);
			if (outFile.exists()) {
				// Removes a file that exists but failed the check, so the copy starts from an
				// empty file.
				outFile.delete();
			}

			this.copyDataBase();
		}
	}

	@Override
	public boolean checkDataBase() {
		SQLiteDatabase checkDB = null;

		String myPath = DB_PATH + DictConstants.DATABASE_NAME;
		File dbfile = new File(myPath);
		if (dbfile.exists()) {
			try {
				// Opened read-only without localized collators so the check does not write to the
				// file.
				checkDB = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS
								| SQLiteDatabase.OPEN_READONLY);
				try {
					checkDB.rawQuery(TEST_SQL, null).close();
				} catch (Exception ex) {
					// query fail
					checkDB.close();
					checkDB = null;
				}
			} catch (SQLiteException e) {
				// database does't exist yet.
			} catch (Exception ex) {
				// open fail
			}

			if (checkDB != null) {
				checkDB.close();
			}
		}

		// True only when the file exists, opened, and answered the probe query.
		return checkDB != null;
	}

	@Override
	public SQLiteDatabase getReadableDataBase() {
			// Reuses the stored connection while it is open; otherwise opens the file read-write
			// and keeps the new connection for the other methods.
			if(db!=null && db.isOpen()){
				return db;
			}else{
				String sqlPath = DB_PATH + DictConstants.DATABASE_NAME;
				db = SQLiteDatabase.openDatabase(sqlPath, null, SQLiteDatabase.OPEN_READWRITE);

				return db;
			}
				
	}

	private void copyDataBase() throws Exception {
		String outFileName = DB_PATH + DictConstants.DATABASE_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		File myPath = new File(DB_PATH);
		if (!myPath.exists()) {
			myPath.mkdir();
		}

		File outFile = new File(DB_PATH, DictConstants.DATABASE_NAME);
		outFile.createNewFile();

		// transfer bytes from the input file to the output file
		for (String file : DictConstants.DB_ASSETS) {
			InputStream myInput = myContext.getAssets().open(file);
			// Copies in 1024-byte chunks until read returns -1 at the end of each asset.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) != -1) {
				myOutput.write(buffer, 0, length);
			}
			myInput.close();
			myOutput.flush();
		}

		// Close the streams
		myOutput.close();
	}

	@Override
	public Cursor rawQuery(String sql) {

		return db.rawQuery(sql, null);
	}

	@Override
	public long insert(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	@Override
	public Cursor select(String table, String filter, String[] args,
			String orderBy, String limit) {
		return this.db.query(table, new String[] { "*" }, filter, args, null,
				null, orderBy, limit);
	}

	@Override
	public void execute(String sql) {
		db.execSQL(sql);
	}

	@Override
	public int update(String table, ContentValues values, String filter,
			String[] args) {
		// The filter is appended after "1=1 ", so it must be empty or start with a connector: "AND
		// id=?" gives "1=1 AND id=?".
		return db.update(table, values, "1=1 " + filter, args);
	}

	@Override
	public int delete(String table, int id) {
		String args[] = { Integer.toString(id) };
		// Deletes by the id column only; the return value is the number of rows removed, 0 if none
		// matched.
		return db.delete(table, "id=?", args);
	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

	@Override
	public synchronized void close() {

		// Closes the connection opened by this helper's own methods before the base class closes
		// any it opened.
		if (db != null) {
			db.close();
		}

		super.close();

	}

	@Override
	public void openDatabase() {
		try {
			db = SQLiteDatabase.openDatabase(DB_PATH + DictConstants.DATABASE_NAME, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
