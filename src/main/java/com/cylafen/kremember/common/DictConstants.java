/*
 * Holds fixed settings for the dictionary database: its version, file name, the two folders it may
 * live in and the asset files it is copied from. It also stores a lesson count for each TOPIK
 * level, with LESSONS listing them in level order.
 */
package com.cylafen.kremember.common;

import android.os.Environment;

public class DictConstants {
	public static final int DATABASE_VERSION = 3;
	static final String DATABASE_NAME = "korean_v1.sqlite";
	static String APP_PATH = "/data/data/com.cylafen.kremember/databases/";
	/**
	 * Read from the device when the class is first loaded, not each time a helper is built.
	 */
	static String SDCARD_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/kremember/";
	private static String ASSETS_NAME = "korean_v1.sqlite";
	/**
	 * Assets copied in this order and joined into the single database file by
	 * DBHelper.copyDataBase.
	 */
	static final String[] DB_ASSETS = { ASSETS_NAME };

	public final static int TOPIK1_LESSON = 22;
	public final static int TOPIK2_LESSON = 33;
	public final static int TOPIK3_LESSON = 27;
	public final static int TOPIK4_LESSON = 1;
	public final static int TOPIK5_LESSON = 1;

	/**
	 * Index 0 holds level 1, so level n's lesson count is LESSONS[n - 1]; for level 2 that is 33.
	 */
	public static final int[] LESSONS = { TOPIK1_LESSON, TOPIK2_LESSON,
			TOPIK3_LESSON, TOPIK4_LESSON, TOPIK5_LESSON };
}
