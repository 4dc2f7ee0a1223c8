package com.cylafen.kremember;

import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import roboguice.activity.RoboActivity;

public class BaseActivity extends RoboActivity {
	private MediaPlayer mediaPlayer;

	public void toggleProgressBar(ProgressBar progressBar, int visibility) {
		progressBar.setVisibility(visibility);
	}

	public void toggleBtnFav(int fav, ImageButton button) {
		// Only fav == 1 shows the filled star; any other value shows the empty one.
		button.setImageResource(fav == 1 ? android.R.drawable.btn_star_big_on
				: android.R.drawable.btn_star_big_off);
	}

	// One player for the whole screen, so a new sound stops the last one
	public synchronized MediaPlayer getMediaPlayer() {
		// Created lazily, and the same instance is returned every call after that.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		return mediaPlayer;
	}

	// Asset names must be ASCII, so the word is URL-encoded
	public String getLocalSoundPath(String word) {
		return "sounds/" + Uri.encode(word) + ".wav";
	}

	public String getPlayUrl(String word) {
		// The encoded word is appended straight after the configured URL, so tts_url must end
		// where the word belongs.
		return getString(R.string.tts_url) + Uri.encode(word);
	}

	public boolean getShowMeaning() {
		// Rows show the meaning when the setting was never saved.
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"show_meaning", true);
	}

	// Stand-in: no ad network is part of this build, so there is no ad to show.
	protected void initAdLayout() {
	}
}
