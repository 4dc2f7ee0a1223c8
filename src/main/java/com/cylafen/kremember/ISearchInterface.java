package com.cylafen.kremember;

import android.media.MediaPlayer;
import android.widget.ImageButton;
import android.widget.ProgressBar;

// What WordAdapter and SpeechTask need from the screen that shows the words
interface ISearchInterface {
	void toggleProgressBar(ProgressBar progressBar, int visibility);

	void toggleBtnFav(int fav, ImageButton button);

	/**
	 * Callers expect one shared player, not a new one per call.
	 */
	MediaPlayer getMediaPlayer();

	String getLocalSoundPath(String word);

	String getPlayUrl(String word);

	boolean getShowMeaning();
}
