/*
 * Declares the database operations the service layer calls: creating and checking the database
 * file, opening it, and running raw, select, insert, update, delete and plain SQL statements.
 */
package com.cylafen.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public interface IDBHelper {
	void createDataBase() throws Exception;

	boolean checkDataBase();

	SQLiteDatabase getReadableDataBase();

	void openDatabase();

	Cursor rawQuery(String sql);

	long insert(String table, ContentValues values);

	Cursor select(String table, String filter, String[] args, String orderBy,
			String limit);

	void execute(String sql);

	int update(String table, ContentValues values, String filter, String[] args);

	int delete(String table, int id);
}
