/*
 * Runs the word search screen. On creation it makes sure the bundled word database is present,
 * then starts a background SearchTask on every change to the search text and on every editor
 * action. Each finished task shows its matches in the list through a new WordAdapter. The field
 * words carries the result from the task's background step to its completion step on the UI
 * thread.
 */
package com.cylafen.kremember;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylafen.kremember.common.DBHelper;
import com.cylafen.models.Word;
import com.cylafen.service.WordService;

import java.util.List;

import roboguice.inject.InjectView;

public class SearchActivity extends BaseActivity implements ISearchInterface {
	@InjectView(R.id.btnSearch)
	ImageButton btnSearch;
	@InjectView(R.id.edtSearch)
	EditText edtSearch;
	@InjectView(R.id.lvWord)
	ListView lvWord;
	@InjectView(R.id.btnBack)
	ImageButton btnBack;
	@InjectView(R.id.progressBar)
	ProgressBar progressBar;
	/**
	 * Written by SearchTask.doInBackground and read in onPostExecute; stays null until a task has
	 * run with a non-null argument.
	 */
	List<Word> words;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);

		// Copies the bundled database before the first search
		try {
			// A failed copy is only printed, so the screen still opens and later queries use
			// whatever file is at the database path.
			new DBHelper(this).createDataBase();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Starts hidden; SpeechTask shows it while a word's sound loads, through the bar handed to
		// each WordAdapter.
		toggleProgressBar(progressBar, View.GONE);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SearchActivity.this.finish();
			}
		});

		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke starts its own task with the untrimmed text; doInBackground trims
				// it before querying.
				new SearchTask().execute(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edtSearch.setOnEditorActionListener(edtSearchOnEditorActionListener);

		initAdLayout();
	}

	private TextView.OnEditorActionListener edtSearchOnEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			new SearchTask().execute(edtSearch.getText().toString().trim());
			// Returning false leaves the editor's default handling of the action in place as well.
			return false;
		}
	};

	// Queries the local database off the UI thread and shows the results
	class SearchTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPostExecute(String result) {
			// The adapter reads the list held in words at this moment, so the rows show the most
			// recently stored result.
			WordAdapter adapter = new WordAdapter(SearchActivity.this,
					SearchActivity.this, words, progressBar);
			lvWord.setAdapter(adapter);

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Skips the query when no argument or a null one is given, leaving words as it was.
			if (params.length > 0 && params[0] != null) {
				words = new WordService(SearchActivity.this, new DBHelper(
						SearchActivity.this)).search(params[0].trim());
			}
			return null;
		}
	}

}
