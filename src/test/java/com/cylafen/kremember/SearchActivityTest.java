package com.cylafen.kremember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;

import com.cylafen.models.Word;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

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
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return Robolectric.setupActivity(SearchActivity.class);
	}

	// Types text into the search box and returns the rows' words
	static List<String> search(SearchActivity activity, String text) {
		activity.edtSearch.setText(text);
		return shown(activity);
	}

	static List<String> shown(SearchActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		ListAdapter adapter = activity.lvWord.getAdapter();
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			words.add(((Word) adapter.getItem(i)).word);
		}
		return words;
	}

	@Test
	public void searchFindsWordsAndMeanings() {
		assertEquals(List.of("사과", "사랑", "사람", "감사합니다"), search(activity, "사"));
		assertEquals(List.of("학교"), search(activity, "schoo"));
		assertEquals(List.of("학교", "학생"), search(activity, "  학 "));
		assertEquals(List.of(), search(activity, "zzz"));

		activity.edtSearch.getText().replace(0, 3, "book");
		activity.lvWord.setAdapter(null);
		activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(List.of("책"), shown(activity));
	}

	@Test
	public void backButtonClosesTheScreen() {
		activity.btnBack.performClick();
		assertTrue(activity.isFinishing());
	}
}
