/*
 * Checks that DBHelper treats a database file without the words table as absent and replaces it. A
 * file holding only an unrelated table is created at the external-storage path, checkDataBase
 * rejects it, createDataBase copies the bundled database over it, and the words table then holds
 * ten rows.
 */
package com.cylafen.kremember.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
	@Test
	public void createDataBaseRecopiesAFileWithoutTheWordsTable() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
		// The directory must exist before SQLite can create the file in it.
		new File(DictConstants.SDCARD_PATH).mkdirs();
		SQLiteDatabase other = SQLiteDatabase.openOrCreateDatabase(
				DictConstants.SDCARD_PATH + DictConstants.DATABASE_NAME, null);
		other.execSQL("CREATE TABLE other (id INTEGER)");
		other.close();
		assertFalse(dbHelper.checkDataBase());

		dbHelper.createDataBase();

		assertTrue(dbHelper.checkDataBase());
		dbHelper.openDatabase();
		Cursor cursor = dbHelper.rawQuery("SELECT COUNT(*) FROM words");
		cursor.moveToFirst();
		// Ten is the expected row count of the bundled words table.
		assertEquals(10, cursor.getInt(0));
		cursor.close();
		dbHelper.close();
	}
}
