/*
 * Binds a list of words to rows that each show a word, its translation and buttons to favourite
 * it, play it and toggle the translation. The favourite button writes through WordService and
 * updates the Word object in place. When the adapter was built with refresh on, removing a
 * favourite also drops the row. Playback starts a SpeechTask with the shared progress bar. Each
 * row's translation visibility is reset from the interface's show-meaning setting each time the
 * row is bound.
 */
package com.cylafen.kremember;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cylafen.holder.WordHolder;
import com.cylafen.kremember.common.DBHelper;
import com.cylafen.models.Word;
import com.cylafen.service.WordService;

import java.util.List;

class WordAdapter extends BaseAdapter {

	private Context mContext;
	private List<Word> mWords;
	private ProgressBar pb;
	/**
	 * When true, confirming removal of a favourite also removes the word from mWords and redraws
	 * the list; the four-argument constructor leaves it false.
	 */
	private boolean isRefreshListView = false;
	private final ISearchInterface searchInterface;

	public WordAdapter(ISearchInterface searchInterface, Context context,
			List<Word> words, ProgressBar pb) {
		this.searchInterface = searchInterface;
		mContext = context;
		mWords = words;
		this.pb = pb;
	}

	public WordAdapter(ISearchInterface searchInterface, Context context,
			List<Word> words, ProgressBar pb, boolean isRefreshListView) {
		this(searchInterface, context, words, pb);
		this.isRefreshListView = isRefreshListView;
	}

	@Override
	public int getCount() {
		// mWords is used as given, so the list passed in must not be null.
		return mWords.size();
	}

	@Override
	public Object getItem(int position) {
		return mWords.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when a favourite row is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		WordHolder viewHolder;
		// Rows are recycled: a new view is inflated only when none is offered, and its looked-up
		// children are kept in a WordHolder tag for later binds.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.word_item, parent, false);

			viewHolder = new WordHolder();
			viewHolder.tvWord = convertView.findViewById(R.id.tvWord);
			viewHolder.tvTranslate = convertView
					.findViewById(R.id.tvTranslate);
			viewHolder.btnFav = convertView
					.findViewById(R.id.btnFav);
			viewHolder.btnPlay = convertView
					.findViewById(R.id.btnPlay);
			viewHolder.ivDown = convertView
					.findViewById(R.id.ivDown);
			viewHolder.btnShowMeaning = convertView.findViewById(R.id.btnShowMeaning);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WordHolder) convertView.getTag();
		}

		// Any failure while binding is printed and the row is returned as it stands, possibly
		// still showing a recycled word.
		try {
			final Word word = mWords.get(position);
			viewHolder.tvWord.setText(word.word);
			viewHolder.tvTranslate.setText(word.translation);

			// fav is 1 for a favourite and 0 otherwise; the interface picks the button's look from
			// it.
			searchInterface.toggleBtnFav(word.fav, viewHolder.btnFav);

			viewHolder.btnFav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DBHelper dbHelper = new DBHelper(mContext);
					// Removal needs confirmation, while adding happens at once; fav values other
					// than 0 or 1 do nothing but refresh the button.
					if (word.fav == 1) {
						AlertDialog alertDialog = new AlertDialog.Builder(
								mContext)
								.setTitle(
										mContext.getString(R.string.confirm_remove_fav))
								.setPositiveButton(
										mContext.getString(R.string.ok),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												new WordService(mContext,
														dbHelper)
														.removeFav(word.id);
												// The in-memory word is updated along with the
												// database so the next bind of this row shows the
												// new state without a new query.
												word.fav = 0;
												searchInterface.toggleBtnFav(word.fav, (ImageButton) v);
												
												// mWords is the same list object handed in, so
												// removing here also removes the word from the
												// caller's list.
												if(isRefreshListView){
													mWords.remove(word);
													notifyDataSetChanged();
												}

												Toast.makeText(
														mContext,
														mContext.getString(R.string.suc_remove_fav),
														Toast.LENGTH_SHORT)
														.show();
											}
										})
								.setNegativeButton(
										mContext.getString(R.string.cancel),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Cancel
											}
										}).create();

						alertDialog.show();
					} else if (word.fav == 0) {
						new WordService(mContext, dbHelper).addFav(word.id);
						word.fav = 1;

						Toast.makeText(mContext,
								mContext.getString(R.string.suc_add_fav),
								Toast.LENGTH_SHORT).show();
					}

					// For a removal this runs right after the dialog opens, while fav is still 1,
					// so the button keeps its favourite look until OK is pressed.
					searchInterface.toggleBtnFav(word.fav, (ImageButton) v);
				}
			});

			viewHolder.btnPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Words that are blank after trimming start no playback.
						if (!TextUtils.isEmpty(word.word.trim())) {
							new SpeechTask(mContext, searchInterface, pb)
									.execute(word.word.trim());
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});

			viewHolder.btnShowMeaning.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles just this row's translation, with the down arrow shown whenever the
					// translation is hidden.
					if(viewHolder.tvTranslate.getVisibility() == View.VISIBLE){
						viewHolder.tvTranslate.setVisibility(View.GONE);
						viewHolder.ivDown.setVisibility(View.VISIBLE);
					}else{
						viewHolder.tvTranslate.setVisibility(View.VISIBLE);
						viewHolder.ivDown.setVisibility(View.GONE);						
					}
				}
			});			
			
			// Applied on every bind because a recycled view keeps the visibility a previous word
			// was toggled to.
			if(!searchInterface.getShowMeaning()){
				viewHolder.tvTranslate.setVisibility(View.GONE);
				viewHolder.ivDown.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tvTranslate.setVisibility(View.VISIBLE);
				viewHolder.ivDown.setVisibility(View.GONE);						
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return convertView;
	}

}
