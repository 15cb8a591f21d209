package com.drabedex.android.qinbaostorytv;

import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host (README: the start command): Robolectric creates the application
 * from the manifest, the launcher opens and loads the age groups from the stub server, and what
 * the screen shows is printed. It asserts nothing and is not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
	@Test
	public void start() throws Exception {
		// launch waits for the ages task, so the gallery is already filled when it is read below.
		MainActivity main = AppRun.launch();
		System.out.println("== " + ((TextView) main.findViewById(R.id.title_tv)).getText());
		Gallery ages = main.findViewById(R.id.gallery1);
		// Prints one age name per line, in gallery order.
		for (int i = 0; i < ages.getCount(); i++) {
			System.out.println("   " + ages.getItemAtPosition(i));
		}
	}
}
