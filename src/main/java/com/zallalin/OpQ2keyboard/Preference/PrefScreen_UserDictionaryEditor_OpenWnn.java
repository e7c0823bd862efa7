/*
 * Android list screen for viewing and editing the OpenWnn user dictionary of the language passed
 * in the launching intent, where "ja" and "zh_CN" each pick their own conversion engine. Words are
 * read on a background task behind a spinner, then shown as stroke and candidate rows, each with
 * edit and delete buttons. Adding and editing share one managed dialog, whose mode comes from
 * mDialogEditingStroke and mDialogEditingCandidate. These fields are set before the dialog opens,
 * read when it is prepared and on OK, and kept across activity recreation. Every change goes
 * through mConverter and is followed by a full reload of the list.
 */
package com.zallalin.OpQ2keyboard.Preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalin.OpQ2keyboard.OpenWnnDictionary.OpenWnnDictionary;
import com.zallalin.OpQ2keyboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.omronsoft.openwnn.WnnEngine;
import jp.co.omronsoft.openwnn.WnnWord;

public class PrefScreen_UserDictionaryEditor_OpenWnn extends ListActivity {
		private static final String TAG = "ASK_UDE";
		/**
		 * Engine for the selected language, assigned by getWords on the background thread; add,
		 * delete, learn and clear all go through it, and onDestroy closes it.
		 */
		WnnEngine mConverter;
		/**
		 * Replaced as a whole on each load rather than changed in place; the adapter built from it
		 * keeps its own reference.
		 */
		ArrayList<WnnWord> mWords;

	    private static final int DIALOG_ADD_OR_EDIT = 0;
	    private static final String INSTANCE_KEY_DIALOG_EDITING_STROKE = "DIALOG_EDITING_STROKE";
	    private static final String INSTANCE_KEY_DIALOG_EDITING_CANDIDATE = "DIALOG_EDITING_CANDIDATE";
	    private static final String INSTANCE_KEY_ADDED_WORD = "DIALOG_ADDED_WORD";
	    private static final String EXTRA_STROKE = "stroke";
	    private static final String EXTRA_CANDIDATE = "candidate";
	    
	    /**
	     * Set by onAddOrEditFinished to whether OK produced a word, and carried through saved
	     * instance state.
	     */
	    private boolean mAddedWordAlready;

	    /**
	     * When true, either dialog button closes the whole screen instead of returning to the
	     * list.
	     */
	    private boolean mAutoReturn = false;
	    /**
	     * Language code from the intent; getWords compares it against "ja" and "zh_CN" to choose
	     * the engine.
	     */
	    private String mSelectedLocale = null;

	    /**
	     * Null means the dialog adds a new word; non-null means it edits the entry with this
	     * stroke and the candidate below, which gets deleted on OK.
	     */
	    private String mDialogEditingStroke;
	    private String mDialogEditingCandidate;
		
	    
		/**
		 * Reloads the list: doInBackground reads the dictionary off the UI thread, and
		 * applyResults runs on the UI thread after the spinner is dismissed, so the view never
		 * reads mWords while it is being filled.
		 */
		public void fillWordsList() {
			Log.d(TAG, "Selected locale is " + mSelectedLocale);
			
			new MyAsyncTask(){

				@Override
				protected void applyResults(Void result) {
					 ListAdapter adapter = getListAdapter();
					 MyAdapter myAdapter = (MyAdapter) adapter;
					 // A new adapter wraps the freshly loaded list, so rows from the previous load
					 // are dropped.
					 myAdapter = new MyAdapter(getApplicationContext(),0,mWords);
					 setListAdapter(myAdapter);
				}

				@Override
				protected Void doInBackground(Void... params) {
					try {
						// Any exception while reading gives an empty list, so the screen shows its
						// empty view instead of the failure escaping the background thread.
						mWords = getWords();
					} catch (Exception e) {
						mWords = new ArrayList<>();
					}
					return null;
				}
				
			}.execute();
		}
		
		/**
		 * Chooses the engine for the selected language, has init read the user dictionary, and
		 * copies the returned array into a list in the same order.
		 */
		private ArrayList<WnnWord> getWords() { 
			ArrayList<WnnWord> words = new ArrayList<>();
			
			// TextUtils.equals accepts null, so a cleared locale matches neither branch.
			if(TextUtils.equals(mSelectedLocale, "ja")){
				mConverter = OpenWnnDictionary.getConverterJAJP();
			}
			else if(TextUtils.equals(mSelectedLocale, "zh_CN")){
				mConverter = OpenWnnDictionary.getConverterZH_CN();
			}
			
			// The user dictionary is read.
			mConverter.init();
			WnnWord[] wordsArray = mConverter.getUserDictionaryWords();

			for (int i = 0; i < wordsArray.length; i++) {
					words.add(wordsArray[i]);
			}
			return words; 
		}
		
		/**
		 * @param word the updated word (having both stroke/candidate field) or null
		 */
		 private void onAddOrEditFinished(WnnWord word) {
			  
			  // Call by clicking OK in adding or editing dialog to close the dialog.
			  if (mDialogEditingStroke != null && mDialogEditingCandidate != null) {  // the editing word.
				  // An entry looked up only by the old stroke and candidate is deleted first, so
				  // editing replaces the word rather than leaving the old one beside it.
				  WnnWord deleteWord = new WnnWord();
				  deleteWord.stroke = mDialogEditingStroke;
				  deleteWord.candidate = mDialogEditingCandidate;
				  deleteWord(deleteWord);
			  }
		  
			  // Deleting the new word before adding it keeps a single copy if it already exists;
			  // for example, editing a/X to a/Y deletes a/X, then a/Y, then adds and learns a/Y.
			  if (word != null) {
				    deleteWord(word);
				    mConverter.addWord(word);
				    mConverter.learn(word);
			  }
		  
			  fillWordsList();
			  
			  // Null from the caller counts as nothing added.
			  mAddedWordAlready = word != null;
		}
		
		 /**
		   * @see android.app.Activity#onCreate
		   */
		  @Override
		  protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.dictionary_editor);

		    // The extra must be present, since its length is read right below.
		    String lang = getIntent().getStringExtra("langauge");
		    // Longer codes are split around index 2, so "zh_CN" gives Locale("zh", "CN") via
		    // substring(3), while "ja" becomes Locale("ja").
		    TextView textView = (TextView) this.findViewById(R.id.textView_LangaugeName);
		    // "zh_CN" is a language and a country, not a language of its own.
		    textView.setText(InputLanguageSelection.getLocaleName(lang.length() > 2
		        ? new Locale(lang.substring(0, 2), lang.substring(3)) : new Locale(lang)));
		    mSelectedLocale = lang;

		    // Loading starts before the list view is set up; its rows arrive later when
		    // applyResults installs the adapter.
		    fillWordsList();

		    findViewById(R.id.add_user_word).setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		        showAddOrEditDialog(null);
		      }
		    });

		    TextView emptyView = (TextView)findViewById(R.id.empty_user_dictionary);
		    
		    final ListView lv = getListView();
		    lv.setFastScrollEnabled(true);
		    // The empty view shows whenever the installed adapter has no rows, including before
		    // the first load ends.
		    lv.setEmptyView(emptyView);
		  }

		  /**
		   * The managed dialog system builds this once and reuses it, so the title set here may go
		   * stale; onPrepareDialog refreshes title and fields before each showing.
		   */
		  @Override
		  protected Dialog onCreateDialog(int id) {
		    final View content = getLayoutInflater().inflate(
		        R.layout.user_dictionary_editor_dialog_edittext_openwnn, null);
		    final EditText editText1 = ((EditText)content.findViewById(R.id.edittext1));
		    final EditText editText2 = ((EditText)content.findViewById(R.id.edittext2));
		    editText1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
		    editText2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
		    return
		      new AlertDialog.Builder(this)
		        .setTitle((mDialogEditingStroke != null) ?
		            R.string.user_dict_settings_edit_dialog_title :
		              R.string.user_dict_settings_add_dialog_title)
		        .setView(content)
		        .setPositiveButton(
		            android.R.string.ok,
		            new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int whichButton) {
		                // OK turns the two fields into a word as they stand, empty text included,
		                // and gives every word entered here the same fixed part-of-speech values.
		                WnnWord newWord = new WnnWord();
		                newWord.stroke = editText1.getText().toString();
		                newWord.candidate = editText2.getText().toString();
		                newWord.partOfSpeech.left = 198;
		                newWord.partOfSpeech.right = 101;
		                        
		                onAddOrEditFinished(newWord);
		                // In auto-return mode the screen closes right after saving.
		                if (mAutoReturn) {
		                  finish();
		                  fillWordsList();
		                }
		              }
		            })
		        .setNegativeButton(
		            android.R.string.cancel,
		            new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int whichButton) {
		                if (mAutoReturn) {
		                  finish();
		                  fillWordsList();
		                }
		              }
		            })
		        .create();
		  }

		  @Override
		  public boolean onCreateOptionsMenu(Menu menu){
		    super.onCreateOptionsMenu(menu);

		    Resources rsc = getResources();
		    // Item ids 1 and 2 are what onOptionsItemSelected switches on.
		    menu.add(0, 1, 0, rsc.getString(R.string.dictionary_editor_options_menu_1_title));
		    menu.add(0, 2, 0, rsc.getString(R.string.dictionary_editor_options_menu_2_title));

		    return true;
		  }

		  @Override
		  protected void onDestroy() {
		    super.onDestroy();
		    if (mDialogEditingStroke != null) {
		      mDialogEditingStroke = null;
		    }
		    if (mDialogEditingCandidate != null) {
		      mDialogEditingCandidate = null;
		    }
		    if (mSelectedLocale != null) {
		      mSelectedLocale = null;
		    }
		    
		    // Null when no load has chosen an engine yet, so close is skipped.
		    if(mConverter != null)
		    	mConverter.close();
		    
		    System.gc();
		  }

		  @Override
		  public boolean onOptionsItemSelected(MenuItem item){
		    boolean ret = true;

		    switch(item.getItemId()){
		      case 1:
		        openDeleteDialog();
		        break;
		      case 2:
		        openHelpDialog();
		        break;
		      // Unknown items return false so the framework can handle them.
		      default:
		        ret = false;
		    }
		    return ret;
		  }

		  /**
		   * Runs before every showing of the reused dialog; in add mode both fields are null, and
		   * setText(null) empties them.
		   */
		  @Override
		  protected void onPrepareDialog(int id, Dialog d) {
		    AlertDialog dialog = (AlertDialog)d;
		    d.setTitle(
		        (mDialogEditingStroke != null) ?
		            R.string.user_dict_settings_edit_dialog_title :
		              R.string.user_dict_settings_add_dialog_title);

		    final EditText editText1 = ((EditText)dialog.findViewById(R.id.edittext1));
		    editText1.setText(mDialogEditingStroke);

		    final EditText editText2 = ((EditText)dialog.findViewById(R.id.edittext2));
		    editText2.setText(mDialogEditingCandidate);
		  }

		  @Override
		  protected void onRestoreInstanceState(Bundle savedInstanceState) {
		    super.onRestoreInstanceState(savedInstanceState);
		    // Restoring the editing pair lets a recreated screen reopen the dialog in the same add
		    // or edit mode.
		    mDialogEditingStroke = savedInstanceState.getString(INSTANCE_KEY_DIALOG_EDITING_STROKE);
		    mDialogEditingCandidate = savedInstanceState.getString(INSTANCE_KEY_DIALOG_EDITING_CANDIDATE);
			    
		    mAddedWordAlready = savedInstanceState.getBoolean(INSTANCE_KEY_ADDED_WORD, false);
		  }

		  @Override
		  protected void onResume() {
		    super.onResume();
		  }

		  @Override
		  protected void onSaveInstanceState(Bundle outState) {
		    super.onSaveInstanceState(outState);
		    outState.putString(INSTANCE_KEY_DIALOG_EDITING_STROKE, mDialogEditingStroke);
		    outState.putString(INSTANCE_KEY_DIALOG_EDITING_CANDIDATE, mDialogEditingCandidate);
		    outState.putBoolean(INSTANCE_KEY_ADDED_WORD, mAddedWordAlready);
		  }
		  
		  /**
		   * Confirmation for clearing the dictionary: the positive button calls
		   * initializeDictionary with 2 then 1 and reloads; it relies on an engine chosen by an
		   * earlier load.
		   */
		  private void openDeleteDialog(){
			    Resources rsc = getResources();
			    AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    builder.setTitle(rsc.getString(R.string.dictionary_editor_delete_dialog_title));
			    builder.setMessage(rsc.getString(R.string.dictionary_editor_delete_dialog_message));
			    builder.setPositiveButton(rsc.getString(R.string.dictionary_editor_dialog_positive_button_title),
			            new DialogInterface.OnClickListener() {
			              public void onClick(DialogInterface dialog, int whichButton) {
			            	mConverter.initializeDictionary(2);
			            	mConverter.initializeDictionary(1);
			                fillWordsList();
			              }
			            });
			    builder.setNegativeButton(rsc.getString(R.string.dictionary_editor_dialog_negative_button_title), null);
			    builder.create();
			    builder.show();
			  }
		  private void openHelpDialog(){
			    Resources rsc = getResources();
			    AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    builder.setTitle(rsc.getString(R.string.dictionary_editor_help_dialog_title));
			    builder.setMessage(rsc.getString(R.string.user_dictionary_editor_help_dialog_message));
			    builder.setPositiveButton(rsc.getString(R.string.dictionary_editor_dialog_positive_button_title), null);
			    builder.create();
			    builder.show();
		 }
		  /**
		   * Rows come from a custom layout built in getView, so the resource id 0 passed to
		   * ArrayAdapter is never used to inflate views; the list passed in must be an ArrayList
		   * for the cast below.
		   */
		  private class MyAdapter extends ArrayAdapter<WnnWord> {
			    private ArrayList<WnnWord> mWords;

			    public MyAdapter(Context context, int textViewResourceId,
			            List<WnnWord> objects) {
			        super(context, textViewResourceId, objects);
			        mWords = (ArrayList<WnnWord>) objects;
			    }

			    public View getView(final int position, View convertView, ViewGroup parent) {
			        View v = convertView;
			        // Recycled rows keep their inflated layout; only text and listeners are
			        // rebound.
			        if (v == null) {
			            LayoutInflater vi =
			                (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			            v = vi.inflate(R.layout.user_dictionary_word_row_openwnn, null);
			        }
			        WnnWord word = mWords.get(position);

			       
			        TextView textView_Stroke = (TextView) v.findViewById(R.id.text1); 
			        // Set the word stroke to display. 
			        textView_Stroke.setText(word.stroke);
			        TextView textView_Candidate  = (TextView) v.findViewById(R.id.text2); 
			        // Set the word candidate to display. 
			        textView_Candidate.setText(word.candidate);
			        // Make the edit button to be able to press.
			        v.findViewById(R.id.edit_user_word).setOnClickListener(new View.OnClickListener() {
			        			  // Listeners are set again on every bind, so a recycled row acts
			        			  // on its current position rather than on the one it first
			        			  // showed.
			        			  @Override
			        			  public void onClick(View v) {
			        					showAddOrEditDialog(mWords.get(position));
			        			  }
			        			});
			        // Make the delete button to be able to press.
					v.findViewById(R.id.delete_user_word).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								// The adapter is not updated in place, so the whole list is read
								// again after the delete.
								deleteWord(mWords.get(position));
								fillWordsList();
						}
					});
			        return v;
			    }
			}
		  
		  /**
		   * A null word is ignored rather than passed to the engine.
		   */
		  private void deleteWord(WnnWord selectedWord) {
			  if(selectedWord != null)
				  mConverter.deleteWord(selectedWord);
			  
		  }
		  
	    /**
	     * The editing fields must be set before showDialog, because onPrepareDialog and the OK
	     * handler read them.
	     */
	    private void showAddOrEditDialog(WnnWord editingWord) {
			    if(editingWord != null){
			      mDialogEditingStroke = editingWord.stroke;
			      mDialogEditingCandidate = editingWord.candidate;
			      
			    }else{
			      mDialogEditingStroke = null;
			      mDialogEditingCandidate = null;
			    }
			    showDialog(DIALOG_ADD_OR_EDIT);
	    }
		  
		  /**
		   * Base for background loads: onPreExecute shows a spinner that cannot be cancelled, and
		   * onPostExecute dismisses it and hands the result to applyResults on the UI thread;
		   * subclasses supply doInBackground and applyResults.
		   */
		  private abstract class MyAsyncTask extends AsyncTask<Void, Void, Void> {
				
				private ProgressDialog progresDialog;
				
				@Override
				protected void onPostExecute(Void result) {
					// Dismisses only while still showing, so a spinner already closed with its
					// window is left alone.
					if (progresDialog.isShowing()) {
						progresDialog.dismiss();
					}	
					applyResults(result);
				}
				
				protected abstract void applyResults(Void result);

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progresDialog = new ProgressDialog(PrefScreen_UserDictionaryEditor_OpenWnn.this);
					progresDialog.setTitle("");
					progresDialog.setMessage(getText(R.string.user_dictionary_read_please_wait));
					progresDialog.setCancelable(false);
					progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progresDialog.setOwnerActivity(PrefScreen_UserDictionaryEditor_OpenWnn.this);
				    progresDialog.show();
				}				
		 }
}
