/*
 * Runs the action's work on a worker thread behind an indeterminate progress dialog. Back on the
 * UI thread, it dismisses the dialog, toasts the string id the work returned and finishes. Backup
 * writes a HashMap copy of all default preferences with Java serialization; restore reads that map
 * back and rewrites the preferences to match it.
 */
package com.zallalin.OpQ2keyboard.backup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.zallalin.OpQ2keyboard.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Backs the keyboard's settings up to one file in the app's external files folder, or restores
 * them from it, as the intent's action says; shows its progress, tells the outcome and finishes.
 */
public class BackupProgressCatalogActivity extends Activity {
	public static final String ACTION_BACKUP = "com.zallalin.OpQ2keyboard.BACKUP";
	public static final String ACTION_RESTORE = "com.zallalin.OpQ2keyboard.RESTORE";

	private static final String BACKUP_FILE = "OpQ2keyboard_settings.backup";

	private ProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any action other than ACTION_BACKUP, including none, restores.
		final boolean backup = ACTION_BACKUP.equals(getIntent().getAction());
		mProgress = ProgressDialog.show(this, null,
				getString(backup ? R.string.backup_progress : R.string.restore_progress), true);
		new Thread(new Runnable() {
			public void run() {
				final int result = backup ? backup() : restore();
				// The dialog, toast and finish must run on the UI thread, not on the worker.
				runOnUiThread(new Runnable() {
					public void run() {
						mProgress.dismiss();
						Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
						finish();
					}
				});
			}
		}).start();
	}

	private File getBackupFile() {
		// One fixed name in the app's external files folder, so each backup overwrites the last.
		return new File(getExternalFilesDir(null), BACKUP_FILE);
	}

	private int backup() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getBackupFile()))) {
			// Copying getAll() into a HashMap gives a serializable map; any exception, including
			// unavailable storage, returns the failure message id.
			out.writeObject(new HashMap<String, Object>(prefs.getAll()));
			return R.string.backup_done;
		} catch (Exception e) {
			return R.string.backup_failed;
		}
	}

	/**
	 * Replaces the settings with the backed-up ones, key by key, so the keyboard's listener
	 * reloads each.
	 */
	@SuppressWarnings("unchecked")
	private int restore() {
		File file = getBackupFile();
		// A missing file gets its own message before any read is tried.
		if (!file.exists())
			return R.string.restore_no_backup;
		Map<String, Object> saved;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			saved = (Map<String, Object>) in.readObject();
		} catch (Exception e) {
			return R.string.restore_failed;
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		// Keys absent from the backup are removed, so the settings end up equal to the saved map
		// rather than merged with it.
		for (String key : prefs.getAll().keySet()) {
			if (!saved.containsKey(key))
				editor.remove(key);
		}
		for (Map.Entry<String, Object> entry : saved.entrySet()) {
			Object value = entry.getValue();
			// Values are dispatched by the types SharedPreferences stores; a Set is taken as a
			// string set and anything else is cast to String.
			if (value instanceof Boolean)
				editor.putBoolean(entry.getKey(), (Boolean) value);
			else if (value instanceof Integer)
				editor.putInt(entry.getKey(), (Integer) value);
			else if (value instanceof Long)
				editor.putLong(entry.getKey(), (Long) value);
			else if (value instanceof Float)
				editor.putFloat(entry.getKey(), (Float) value);
			else if (value instanceof Set)
				editor.putStringSet(entry.getKey(), (Set<String>) value);
			else
				editor.putString(entry.getKey(), (String) value);
		}
		// commit writes synchronously, which runs here on the worker thread, and applies all the
		// removals and puts as one batch.
		editor.commit();
		return R.string.restore_done;
	}
}
