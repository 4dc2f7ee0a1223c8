/*
 * Drives SearchActivity under Robolectric against its bundled word data. start mounts external
 * storage and runs AsyncTasks inline. search types into the box, and shown idles the main looper
 * and then reads the Word items from the list adapter. row binds one row to reach its WordHolder.
 * The tests click the star, play and show-meaning buttons and check icons, toasts, dialogs, the
 * player's state and source, and view visibility.
 */
package com.cylafen.kremember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;

import com.cylafen.holder.WordHolder;
import com.cylafen.models.Word;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	SearchActivity activity;

	@Before
	public void setUp() {
		activity = start();
	}

	// Starts SearchActivity as the launcher would, with its database on external storage and
	// its AsyncTasks run in turn on the main thread.
	static SearchActivity start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Runnable::run executes each AsyncTask's background work inline on the calling thread, so
		// it has finished by the time the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return Robolectric.setupActivity(SearchActivity.class);
	}

	// Types text into the search box and returns the rows' words
	static List<String> search(SearchActivity activity, String text) {
		activity.edtSearch.setText(text);
		return shown(activity);
	}

	static List<String> shown(SearchActivity activity) {
		// Runs whatever the main looper has queued, so the adapter reflects the last search before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListAdapter adapter = activity.lvWord.getAdapter();
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			words.add(((Word) adapter.getItem(i)).word);
		}
		return words;
	}

	// Binds the row at position as the list would
	WordHolder row(int position) {
		// A null convertView makes the adapter build and bind a fresh view; its tag holds the
		// WordHolder.
		return (WordHolder) activity.lvWord.getAdapter()
				.getView(position, null, activity.lvWord).getTag();
	}

	int fav(String text) {
		search(activity, text);
		// Reads fav from a new search, so the value comes from the database rather than from a
		// row's icon.
		return ((Word) activity.lvWord.getAdapter().getItem(0)).fav;
	}

	void assertStar(int icon, WordHolder row) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, which tells the
		// on and off stars apart.
		assertEquals(icon, shadowOf(row.btnFav.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void searchFindsWordsAndMeanings() {
		// Results follow the bundled rows' id order, and the text may match either the word or its
		// meaning, as "schoo" does through 학교's translation; the spaced "  학 " must still match.
		assertEquals(List.of("사과", "사랑", "사람", "감사합니다"), search(activity, "사"));
		assertEquals(List.of("학교"), search(activity, "schoo"));
		assertEquals(List.of("학교", "학생"), search(activity, "  학 "));
		assertEquals(List.of(), search(activity, "zzz"));

		activity.edtSearch.getText().replace(0, 3, "book");
		// With the adapter cleared first, any rows read afterwards come from a search run after
		// this point.
		activity.lvWord.setAdapter(null);
		activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(List.of("책"), shown(activity));
	}

	@Test
	public void backButtonClosesTheScreen() {
		activity.btnBack.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void starAddsAFavouriteWithoutADialog() {
		search(activity, "사과");
		WordHolder row = row(0);
		assertStar(android.R.drawable.btn_star_big_off, row);

		row.btnFav.performClick();

		// Adding asks for no confirmation; only removal opens a dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(activity.getString(R.string.suc_add_fav), ShadowToast.getTextOfLatestToast());
		assertStar(android.R.drawable.btn_star_big_on, row);
		// The new fav value is stored, not just drawn.
		assertEquals(1, fav("사과"));
	}

	@Test
	public void starRemovesAFavouriteOnlyAfterOk() {
		search(activity, "사랑");
		WordHolder row = row(0);
		row.btnFav.performClick();
		// 사랑 is expected to start as a favourite, so the click opens the removal dialog;
		// cancelling must leave the toast, the star and the stored value unchanged.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
		assertStar(android.R.drawable.btn_star_big_on, row);
		assertEquals(1, fav("사랑"));

		// fav above ran a new search, so the row is bound again from the current adapter.
		row = row(0);
		row.btnFav.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.suc_remove_fav),
				ShadowToast.getTextOfLatestToast());
		assertStar(android.R.drawable.btn_star_big_off, row);
		assertEquals(0, fav("사랑"));
	}

	// Taps the play button of the word's row and returns the player once SpeechTask has ended
	ShadowMediaPlayer play(String word) {
		// Every data source gets an empty MediaInfo, so ShadowMediaPlayer accepts any asset or URL
		// it is handed.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		search(activity, word);
		row(0).btnPlay.performClick();
		// The progress bar shows while SpeechTask is pending and is gone once the looper has run
		// its completion.
		assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		ShadowMediaPlayer player = shadowOf(activity.getMediaPlayer());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		return player;
	}

	@Test
	public void playStartsTheBundledSound() throws Exception {
		// Turns an asset's file descriptor into a string keyed by its offset, so two descriptors
		// for the same asset compare equal as DataSources.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		ShadowMediaPlayer player = play("사과");

		// This is the asset path getLocalSoundPath builds for the word.
		AssetFileDescriptor afd = activity.getAssets().openFd("sounds/%EC%82%AC%EA%B3%BC.wav");
		assertEquals(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
				afd.getLength()), player.getDataSource());
	}

	@Test
	public void playStreamsAWordWithoutABundledSound() {
		// 물 has no bundled sound, so the player is given the TTS URL with the encoded word
		// appended.
		assertEquals(DataSource.toDataSource(activity.getString(R.string.tts_url) + "%EB%AC%BC"),
				play("물").getDataSource());
	}

	void assertMeaningShown(boolean shown, WordHolder row) {
		// The meaning and the down arrow are always in opposite visibility states.
		assertEquals(shown ? View.VISIBLE : View.GONE, row.tvTranslate.getVisibility());
		assertEquals(shown ? View.GONE : View.VISIBLE, row.ivDown.getVisibility());
	}

	@Test
	public void showMeaningHidesAndShowsTheMeaning() {
		search(activity, "물");
		WordHolder row = row(0);
		assertMeaningShown(true, row);
		row.btnShowMeaning.performClick();
		assertMeaningShown(false, row);
		row.btnShowMeaning.performClick();
		assertMeaningShown(true, row);
	}

	@Test
	public void rowsHideTheMeaningWhenTheSettingIsOff() {
		// commit writes synchronously, so the setting is in place before the search binds its
		// rows.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("show_meaning", false).commit();
		search(activity, "물");
		assertMeaningShown(false, row(0));
	}
}
