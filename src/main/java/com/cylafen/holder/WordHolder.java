package com.cylafen.holder;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

// Child views of a word row, cached in the row's tag by WordAdapter
public class WordHolder {
	public TextView tvWord;
	public TextView tvTranslate;
	public ImageButton btnFav;
	public ImageButton btnPlay;
	/**
	 * Shown only while the meaning is hidden, in place of tvTranslate.
	 */
	public ImageView ivDown;
	public Button btnShowMeaning;
}
