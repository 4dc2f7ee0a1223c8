/*
 * Plays the sound of one word in the background while the given progress bar is shown. It first
 * looks for a sound file in the app's assets through the path the interface supplies. If any step
 * of that fails, it tries the word's play URL instead. Both attempts reuse the one MediaPlayer the
 * interface hands out, and the bar is hidden again in onPostExecute whether or not playback
 * started.
 */
package com.cylafen.kremember;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

// Plays a word's sound from the bundled assets, falling back to its remote URL
class SpeechTask extends AsyncTask<String, String, String> {
	private ISearchInterface iSearchInterface;
	ProgressBar pb;
	private Context mContext;

	public SpeechTask(Context context, ISearchInterface searchActivity,
			ProgressBar pb) {

		iSearchInterface = searchActivity;
		this.pb = pb;
		this.mContext = context;
	}

	@Override
	protected void onPostExecute(String result) {
		iSearchInterface.toggleProgressBar(pb, View.GONE);

		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		iSearchInterface.toggleProgressBar(pb, View.VISIBLE);

		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			final MediaPlayer mediaPlayer = iSearchInterface.getMediaPlayer();
			// The shared player may still hold an earlier sound; reset returns it to the idle
			// state so a new data source can be set.
			mediaPlayer.reset();
			
			// params[0] is the trimmed word from WordAdapter; a missing asset makes openFd throw,
			// which leads to the URL fallback below.
			String path = iSearchInterface.getLocalSoundPath(params[0]);
			AssetFileDescriptor afd = mContext.getAssets().openFd(path);
			mediaPlayer.setDataSource(afd.getFileDescriptor(),
				afd.getStartOffset(), afd.getLength());
			// The player has already taken the descriptor's offset and length, so the asset
			// descriptor is closed before prepare.
			afd.close();
			// prepare blocks until the player is ready; this is acceptable here because it runs on
			// the background thread.
			mediaPlayer.prepare();

			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							if(isCancelled()){
								return;
							}
						}
					});
			mediaPlayer.start();
		} catch (Exception e) {
			// Fallback path: streams the sound from the URL built for the same word, again on the
			// reset shared player.
			try {
				String url = iSearchInterface.getPlayUrl(params[0]);

				final MediaPlayer mediaPlayer = iSearchInterface
						.getMediaPlayer();
				mediaPlayer.reset();
				mediaPlayer.setDataSource(url); 
				mediaPlayer.prepare();

				mediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								if(isCancelled()){
									return;
								}
							}
						});
				mediaPlayer.start();
			} catch (Exception e2) {
			}

		}

		return null;
	}
}
