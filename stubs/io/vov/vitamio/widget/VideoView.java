/*
 * Stand-in for Vitamio's VideoView, a native decoder and renderer that can't run here. A plain
 * View that keeps the path, the play state and the position (which runs on the system clock
 * while playing), calls the prepared listener from the main thread's queue once a path is set,
 * unless the load fails first, and keeps the other listeners so that a run can fire completion,
 * error and info events as a decoder would.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {
	private final MediaPlayer player = new MediaPlayer();
	private final Handler decoder = new Handler(Looper.getMainLooper());
	private MediaPlayer.OnPreparedListener onPrepared;
	private MediaPlayer.OnCompletionListener onCompletion;
	private MediaPlayer.OnErrorListener onError;
	private MediaPlayer.OnInfoListener onInfo;
	private String path;
	private boolean playing;
	private long position;
	private long startedAt;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoPath(String path) {
		this.path = path;
		playing = false;
		position = 0;
		decoder.removeCallbacksAndMessages(null);
		// Prepared always fires on the next main-loop turn, even for a path that cannot load,
		// unless fail runs first. Vitamio prepares only a readable source.
		decoder.post(() -> {
			if (onPrepared != null) {
				onPrepared.onPrepared(player);
			}
		});
	}

	public String getVideoPath() {
		return path;
	}

	public void start() {
		if (!playing && path != null) {
			playing = true;
			startedAt = SystemClock.uptimeMillis();
		}
	}

	public void pause() {
		position = getCurrentPosition();
		playing = false;
	}

	public void stopPlayback() {
		decoder.removeCallbacksAndMessages(null);
		pause();
		path = null;
	}

	public void seekTo(long msec) {
		position = msec;
		startedAt = SystemClock.uptimeMillis();
	}

	public long getCurrentPosition() {
		return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletion = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onError = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfo = l;
	}

	/** The decoder reached the end of the video. */
	public void complete() {
		pause();
		onCompletion.onCompletion(player);
	}

	/**
	 * The decoder failed, so a path still loading never prepares; an error left unhandled ends
	 * playback as a completion does.
	 */
	public void fail(int what, int extra) {
		decoder.removeCallbacksAndMessages(null);
		pause();
		if (!onError.onError(player, what, extra)) {
			onCompletion.onCompletion(player);
		}
	}

	/** The decoder reports buffering or download events. */
	public void info(int what, int extra) {
		onInfo.onInfo(player, what, extra);
	}
}
