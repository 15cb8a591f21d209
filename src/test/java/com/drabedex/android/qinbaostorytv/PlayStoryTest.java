/*
 * Robolectric tests of the video player reached through a story list: opening a story, bars that
 * hide after five seconds, remote keys, completion, error and buffering events fired through the
 * VideoView, taps, the progress poll and the wake lock. The main looper's clock is advanced by
 * hand. Age position 0 holds songs 101 (小红帽), 102 and 103, age position 1 holds 104, 105 and 106,
 * and age position 2 holds only 107.
 */
package com.drabedex.android.qinbaostorytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Pattern;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

/** The player opened from a story list, its remote keys, its playback events, and the base screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayStoryTest {
	/**
	 * %d takes the song id, so song 101 plays the path ending 101_small.mp4.
	 */
	private static final String VIDEO = "http://www.kidsvideo.example/video/%d_small.mp4";

	/**
	 * Opens the story list of the age at agePosition, waits for its stories, then opens the story
	 * at storyPosition in the player.
	 */
	private static VideoPlayer play(int agePosition, int storyPosition) throws Exception {
		return AppRun.choose(AppRun.stories(agePosition), storyPosition);
	}

	private static VideoView video(VideoPlayer player) {
		return player.findViewById(R.id.video_player_vv);
	}

	private static String text(VideoPlayer player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	/** Current, previous and next names, and the path that plays. */
	private static void assertPlaying(VideoPlayer player, int songId, String current, String pre, String next) {
		assertEquals(String.format(VIDEO, songId), video(player).getVideoPath());
		assertTrue(video(player).isPlaying());
		assertEquals(current, text(player, R.id.current_song_tv));
		assertEquals(pre, text(player, R.id.pre_song_tv));
		assertEquals(next, text(player, R.id.next_song_tv));
	}

	private static int visibility(VideoPlayer player, int id) {
		return player.findViewById(id).getVisibility();
	}

	private static int icon(VideoPlayer player, int id) {
		return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Advances the main looper's clock by millis, running each message that falls due; SystemClock
	 * moves with it, so a playing VideoView's position grows by the same amount.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * A down and an up 50 ms apart at one point, then 100 ms of the main queue so any handling the
	 * gesture posts gets to run.
	 */
	private static void tap(VideoPlayer player) {
		long now = SystemClock.uptimeMillis();
		player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		idle(100);
	}

	/**
	 * Song 101 sits first in age 0, so its previous story wraps to the last one, 103, and its next
	 * is 102.
	 */
	@Test
	public void opensTheChosenStoryAndHidesTheBarsAfterFiveSeconds() throws Exception {
		VideoPlayer player = play(0, 0);
		assertPlaying(player, 101, "小红帽", "龟兔赛跑", "三只小猪");
		idle(4900);
		assertEquals(View.VISIBLE, visibility(player, R.id.head));
		idle(100);
		assertEquals(View.GONE, visibility(player, R.id.head));
		assertEquals(View.GONE, visibility(player, R.id.bottom_layout));
	}

	@Test
	public void oneStoryListHidesTheNeighbours() throws Exception {
		// Age 2 has only song 107, so previous and next name the same story and their labels are
		// hidden.
		VideoPlayer player = play(2, 0);
		assertPlaying(player, 107, "司马光砸缸", "司马光砸缸", "司马光砸缸");
		for (int id : new int[] {R.id.pre_title_tv, R.id.pre_song_tv, R.id.next_title_tv, R.id.next_song_tv}) {
			assertEquals(View.GONE, visibility(player, id));
		}
	}

	@Test
	public void remoteKeysPauseResumeLoopAndVolume() throws Exception {
		VideoPlayer player = play(1, 1);
		// Three seconds of playback make the paused position at least 3000 ms, and two more
		// seconds while paused must not move it; bf_bf is the paused icon and bf_zt the playing
		// one.
		idle(3000);
		AppRun.press(player, KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(video(player).isPlaying());
		long paused = video(player).getCurrentPosition();
		assertTrue(paused >= 3000);
		assertEquals(R.drawable.bf_bf, icon(player, R.id.iv_play));
		idle(2000);
		AppRun.press(player, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(video(player).isPlaying());
		assertEquals(paused, video(player).getCurrentPosition());
		assertEquals(R.drawable.bf_zt, icon(player, R.id.iv_play));

		// The menu key toggles between single loop (bf_2) and list loop (bf_1), with a toast each
		// time.
		AppRun.press(player, KeyEvent.KEYCODE_MENU);
		assertEquals(R.drawable.bf_2, icon(player, R.id.iv_loop));
		assertEquals("单曲循环", ShadowToast.getTextOfLatestToast());
		AppRun.press(player, KeyEvent.KEYCODE_MENU);
		assertEquals(R.drawable.bf_1, icon(player, R.id.iv_loop));
		assertEquals("列表循环", ShadowToast.getTextOfLatestToast());

		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Each up or down press moves the music stream by one step: 5 → 6, then 6 → 4.
		AppRun.press(player, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		AppRun.press(player, KeyEvent.KEYCODE_DPAD_DOWN);
		AppRun.press(player, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void leftAndRightStepThroughTheStoriesWrapping() throws Exception {
		// Left from the first story wraps to the last, 103; right returns to 101, then moves on to
		// 102.
		VideoPlayer player = play(0, 0);
		AppRun.press(player, KeyEvent.KEYCODE_DPAD_LEFT);
		assertPlaying(player, 103, "龟兔赛跑", "三只小猪", "小红帽");
		AppRun.press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertPlaying(player, 101, "小红帽", "龟兔赛跑", "三只小猪");
		AppRun.press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertPlaying(player, 102, "三只小猪", "小红帽", "龟兔赛跑");
	}

	@Test
	public void completionMovesOnInListLoopAndReplaysInSingleLoop() throws Exception {
		// In list loop, completing 103, the last story, wraps to 101.
		VideoPlayer player = play(0, 2);
		video(player).complete();
		assertPlaying(player, 101, "小红帽", "龟兔赛跑", "三只小猪");

		// Once switched to single loop, completion replays 101. The one second of playback
		// beforehand shows that the position really restarts at 0.
		AppRun.press(player, KeyEvent.KEYCODE_MENU);
		idle(1000);
		video(player).complete();
		assertPlaying(player, 101, "小红帽", "龟兔赛跑", "三只小猪");
		assertEquals(0, video(player).getCurrentPosition());
	}

	@Test
	public void errorMovesOnAndClosesOnceEveryStoryFailedInARowOrTheListIsEmpty() throws Exception {
		// A player started with no story in its intent closes on its first error.
		VideoPlayer empty = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class));
		video(empty).fail(1, 0);
		assertTrue(empty.isFinishing());

		// Age 1 holds 104, 105 and 106. Starting at 106, an error wraps to 104, and two more step
		// through 105 back to 106 with the player still open; the next error closes it.
		VideoPlayer player = play(1, 2);
		video(player).fail(1, 0);
		assertPlaying(player, 104, "丑小鸭", "狼来了", "小马过河");
		idle(100);
		video(player).fail(1, 0);
		video(player).fail(1, 0);
		assertPlaying(player, 106, "狼来了", "小马过河", "丑小鸭");
		assertFalse(player.isFinishing());
		video(player).fail(1, 0);
		assertTrue(player.isFinishing());
	}

	@Test
	public void bufferingPausesAndResumes() throws Exception {
		VideoPlayer player = play(0, 1);
		video(player).info(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		assertFalse(video(player).isPlaying());
		video(player).info(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		assertTrue(video(player).isPlaying());
		assertEquals(View.GONE, visibility(player, R.id.video_loading));
		assertEquals(View.GONE, visibility(player, R.id.video_loading1));
	}

	@Test
	public void tapShowsTheBarsAndDoubleTapHidesThem() throws Exception {
		VideoPlayer player = play(0, 1);
		// After five seconds the bars are hidden; one tap shows them, and two taps in quick
		// succession hide both again.
		idle(5000);
		tap(player);
		idle(300);
		assertEquals(View.VISIBLE, visibility(player, R.id.head));
		tap(player);
		tap(player);
		assertEquals(View.GONE, visibility(player, R.id.head));
		assertEquals(View.GONE, visibility(player, R.id.bottom_layout));
	}

	/** Progress polls of the player that wait in the main thread's queue. */
	private static int polls(VideoPlayer player) {
		StringBuilder queue = new StringBuilder();
		Looper.getMainLooper().dump(line -> queue.append(line).append('\n'), "");
		String poll = "what=0 target=" + player.myHandler.getClass().getName() + " ";
		// split with limit -1 keeps trailing empty pieces, so n matches give n + 1 pieces; for
		// example, two matches give three pieces and a count of 2.
		return queue.toString().split(Pattern.quote(poll), -1).length - 1;
	}

	@Test
	public void playerPollsOnceAndStopsWhenDestroyed() throws Exception {
		VideoPlayer player = play(0, 0);
		AppRun.press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		AppRun.press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		idle(300);
		assertEquals(1, polls(player));
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(player);
		assertEquals(0, polls(player));
	}

	@Test
	public void screenHoldsItsWakeLockOnlyWhileInFront() throws Exception {
		VideoPlayer player = play(0, 0);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(player);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
