package com.drabedex.android.qinbaostorytv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Gallery;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app's screens as Android would: the launcher from the manifest, then each screen from
 * the intent the one before it started, waiting for their tasks against the stub server.
 */
final class AppRun {

	static MainActivity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The intent comes from the manifest's launcher entry, so this follows whatever activity
		// the manifest names.
		MainActivity main = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		await(main.getAgesTask);
		return main;
	}

	/** The story list of the age at this position on the launcher. */
	static StoryListActivity stories(int agePosition) throws Exception {
		StoryListActivity list = choose(launch(), agePosition);
		await(list.getSongTask);
		return list;
	}

	/** Chooses an item of the screen's gallery and opens the screen that it starts. */
	static <T extends Activity> T choose(Activity screen, int position) throws Exception {
		Gallery gallery = screen.findViewById(R.id.gallery1);
		// This reaches the gallery's click listener with a null view. MainActivity's listener uses
		// only the position.
		gallery.performItemClick(null, position, position);
		// getNextStartedActivity removes the intent it returns, so each choose sees only the
		// screen it started.
		return start(shadowOf(screen).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible, as a real launch would.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void press(Activity screen, int keyCode) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	static void await(AsyncTask<?, ?, ?> task) throws InterruptedException {
		// At most 1000 rounds of 10 ms, about 10 s. A task still running after that is left as it
		// is, and the callers' assertions report it.
		for (int i = 0; i < 1000 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(10);
			// Idling delivers onPostExecute, which waits in the main looper's queue.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
