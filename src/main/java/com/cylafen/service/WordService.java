/*
 * Searches the words table and sets its fav column through an injected IDBHelper. The constructor
 * opens the database, so the helper must be usable before search, addFav or removeFav is called.
 * search binds one pattern to both the word and the translation filter and copies each cursor row
 * into a Word, in id order. addFav and removeFav both go through setFav, which writes 1 or 0 into
 * fav for the given id.
 */
package com.cylafen.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cylafen.common.IDBHelper;
import com.cylafen.models.Word;

import java.util.ArrayList;
import java.util.List;

// Reads and updates the words table through an IDBHelper
public class WordService {
	private static final String TABLE = "words";
	private final IDBHelper dbHelper;

	public WordService(Context context, IDBHelper dbHelper) {
		this.dbHelper = dbHelper;
		dbHelper.openDatabase();
	}

	// Words whose word or translation contains text
	public List<Word> search(String text) {
		// Wrapping the text in % makes a substring match, so "사" becomes "%사%" and matches both 사과
		// and 감사합니다.
		String like = "%" + text + "%";
		Cursor cursor = dbHelper.select(TABLE, "word LIKE ? OR translation LIKE ?",
				new String[] { like, like }, "id", null);
		List<Word> words = new ArrayList<Word>();
		try {
			while (cursor.moveToNext()) {
				Word word = new Word();
				word.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
				word.word = cursor.getString(cursor.getColumnIndexOrThrow("word"));
				word.translation = cursor.getString(cursor
						.getColumnIndexOrThrow("translation"));
				word.fav = cursor.getInt(cursor.getColumnIndexOrThrow("fav"));
				words.add(word);
			}
		} finally {
			// The cursor is closed even when a column lookup throws, since getColumnIndexOrThrow
			// fails on a missing column.
			cursor.close();
		}
		return words;
	}

	public void addFav(int id) {
		setFav(id, 1);
	}

	public void removeFav(int id) {
		setFav(id, 0);
	}

	private void setFav(int id, int fav) {
		ContentValues values = new ContentValues();
		values.put("fav", fav);
		dbHelper.update(TABLE, values, "AND id=?",
				new String[] { Integer.toString(id) });
	}
}
