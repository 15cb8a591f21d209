/*
 * Robolectric tests of browsing: application start-up, the launcher's age gallery filled from the
 * server, and a story list with its remote keys and background music. Screens are driven through
 * AppRun, which starts each activity from the intent its predecessor sent and waits for its
 * AsyncTask. The counts, names and ids asserted therefore come from the server's data.
 */
package com.drabedex.android.qinbaostorytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import org.robolectric.shadows.ShadowInstrumentation;

import com.drabedex.android.qinbaostorytv.model.AgeEntity;
import com.drabedex.android.qinbaostorytv.model.SongEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, the age groups from the server and the story list of an age. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Test
	public void startSetsUpTheApplication() {
		assertTrue(MyApplication.width > 0 && MyApplication.height > 0);
		assertTrue(MyApplication.mediaPlayer.isLooping());
		assertTrue(MyApplication.playList.isEmpty());
	}

	@Test
	public void launcherListsTheAgesAndOpensTheChosenOne() throws Exception {
		MainActivity main = AppRun.launch();
		Gallery ages = main.findViewById(R.id.gallery1);
		// The server has three age groups; position 1 is "3-4岁" with ageId 2, as checked below.
		assertEquals(3, ages.getCount());
		assertEquals("0-2岁", ages.getItemAtPosition(0));
		assertEquals("5-6岁", ages.getItemAtPosition(2));

		StoryListActivity list = AppRun.choose(main, 1);
		assertEquals(2, ((AgeEntity) list.getIntent().getSerializableExtra("age")).getAgeId());
		assertEquals("3-4岁", ((TextView) list.findViewById(R.id.title_tv)).getText().toString());
	}

	@Test
	public void storyListShowsTheAgesStoriesAndPlaysTheChosenOne() throws Exception {
		StoryListActivity list = AppRun.stories(1);
		Gallery stories = list.findViewById(R.id.gallery1);
		assertEquals(3, stories.getCount());
		View cell = stories.getAdapter().getView(1, null, stories);
		assertEquals("小马过河", ((TextView) cell.findViewById(R.id.tv_title_txt)).getText().toString());
		// The chosen age's three stories become the shared play list.
		assertEquals(3, MyApplication.playList.size());
		// Background music plays on the story list and stops once the player opens.
		assertTrue(MyApplication.mediaPlayer.isPlaying());

		VideoPlayer player = AppRun.choose(list, 2);
		// Story position 2 of age position 1 is song 106.
		assertEquals(106, ((SongEntity) player.getIntent().getSerializableExtra("songEntity")).getSongId());
		assertFalse(MyApplication.mediaPlayer.isPlaying());
	}

	@Test
	public void storyListKeysAndMusic() throws Exception {
		StoryListActivity list = AppRun.stories(0);
		AudioManager audio = (AudioManager) list.getSystemService(Context.AUDIO_SERVICE);
		// A mid-range start leaves room for one step up and two down: 5 → 6 → 4.
		int volume = 5;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		AppRun.press(list, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		AppRun.press(list, KeyEvent.KEYCODE_DPAD_DOWN);
		AppRun.press(list, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The menu key is consumed on this screen.
		assertTrue(list.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));

		// Pausing the screen pauses the background music and resuming restarts it.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(list);
		assertFalse(MyApplication.mediaPlayer.isPlaying());
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(list);
		assertTrue(MyApplication.mediaPlayer.isPlaying());
	}
}
