package com.cylafen.kremember;

import com.cylafen.models.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Starts SearchActivity in Robolectric, types -Dquery into the search box and prints the rows
// (README). Its name keeps it out of the test run.
@RunWith(RobolectricTestRunner.class)
public class SearchActivityRun {
	@Test
	public void run() {
		SearchActivity activity = SearchActivityTest.start();
		// Without -Dquery the box gets empty text.
		SearchActivityTest.search(activity, System.getProperty("query", ""));
		for (int i = 0; i < activity.lvWord.getAdapter().getCount(); i++) {
			Word word = (Word) activity.lvWord.getAdapter().getItem(i);
			// Favourites are marked with a leading star.
			System.out.println((word.fav == 1 ? "* " : "  ") + word.word + "\t"
					+ word.translation);
		}
	}
}
