/*
 * Plays a playlist of videos full screen on a remote-controlled device, starting from the
 * SongEntity passed in the launching Intent and playing each entry's small MP4 URL in a Vitamio
 * VideoView. onCreate runs a fixed sequence: init builds songList and finds currentSong, findViews
 * binds widgets, setViews fills the labels, setListeners hooks the player and gestures, and
 * initVideo loads the first path. After that, key presses, completion and error callbacks all move
 * currentSong with wrap-around and reload video_path. The top and bottom overlays hide through a
 * delayed HIDE_CONTROL message that cancleHideDelay and hideControlDelay restart. onInfo pauses
 * and resumes playback around buffering.
 */
package com.drabedex.android.qinbaostorytv;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabedex.android.qinbaostorytv.model.SongEntity;
import com.drabedex.android.qinbaostorytv.util.Tools;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayer extends AbsCommonActivity implements MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, View.OnClickListener {
	/**
	 * Extra key under which onCreate reads a Serializable SongEntity; without it video_path stays
	 * empty and nothing is loaded.
	 */
	public static final String SONG_ENTITY_KEY = "songEntity";
	public static final String UPDATE_SS_KEY = "UPDATE_SS_KEY";
	public static final String UPDATE_SLEEP_KEY = "UPDATE_SLEEP_KEY";
	public static final int UPDATE_SLEEP_VALUE = 5;
	private String video_path = "";
	/**
	 * Playback position in milliseconds, saved in onPause and on an Enter pause, and passed to
	 * seekTo when playback resumes.
	 */
	private int positions = 0;
	/**
	 * The user's intended play state rather than the player's actual state; onResume, onDestroy
	 * and BUFFERING_END all check it.
	 */
	private boolean isPlay = true;
	private boolean isFull = false;
	/**
	 * isOneLoop and isAllLoop are set as opposites by the Menu key, and isLoop mirrors isOneLoop
	 * to pick the next toggle branch; completion handling reads only isOneLoop and isAllLoop.
	 */
	private boolean isOneLoop = false;
	private boolean isAllLoop = true;
	private boolean isLoop = false;
	private static final int PROGRESS_CHANGED = 0;
	private static final int HIDE_CONTROLER = 1;
	private List<SongEntity> songList = new ArrayList<SongEntity>();
	/**
	 * Index into songList; every path that changes it wraps it back into 0..size-1 before
	 * indexing.
	 */
	private int currentSong = 0;
	private View mLoadingView;
	private View video_loading1;
	private TextView pre_tv, current_tv, next_tv, pre_title, next_title;
	private VideoView player_vv;
	private SongEntity songEntity;
	private GestureDetector gestureScanner;
	private AudioManager mAudioManager = null;
	private int maxVolume = 0;
	private int currentVolume = 0;
	/**
	 * When set, setVolume writes 0 whatever index it is given.
	 */
	private boolean isSilent = false;
	
	private RelativeLayout videoplayer_top_layout,videoplayer_bottom_layout;
	
	ImageView iv_loop; 
	ImageView iv_play; 
	Context mContext;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_videoplayer);
        mContext = this;
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null && b.containsKey(SONG_ENTITY_KEY)) {
				songEntity = (SongEntity) b.getSerializable(SONG_ENTITY_KEY);
				if (songEntity != null) {
					video_path = songEntity.getMp4UrlSmall();
				}
			}
		}
		init();
		findViews();
		setViews();
		setListeners();
		initVideo();
	}
	/**
	 * songList is a snapshot of MyApplication.playList with nulls dropped, so later name lookups
	 * never hit a null element. If no entry matches the passed song's id, currentSong stays 0 and
	 * the first entry's labels are shown, although initVideo still plays the passed URL.
	 */
	private void init() {
		List<SongEntity> templist = new ArrayList<SongEntity>();
		templist.addAll(MyApplication.playList);
		for (int i = 0; i < templist.size(); i++) {
			SongEntity tempEntity = templist.get(i);
			if (tempEntity != null) {
				songList.add(tempEntity);
			}
		}
		if (songList == null || songList.isEmpty() || songEntity == null) {
			return;
		}
		// Start playback position at the song passed in
		for (int i = 0; i < songList.size(); i++) {
			SongEntity tempEntity = songList.get(i);
			System.out.println("--" + tempEntity.getSongName());
			if (songEntity.getSongId() == tempEntity.getSongId()) {
				currentSong = i;
				break;
			}
		}
	}

	@Override
	protected void findViews() {
		player_vv = (VideoView) findViewById(R.id.video_player_vv);
		pre_tv = (TextView) findViewById(R.id.pre_song_tv);
		current_tv = (TextView) findViewById(R.id.current_song_tv);
		next_tv = (TextView) findViewById(R.id.next_song_tv);
		pre_title = (TextView) findViewById(R.id.pre_title_tv);
		next_title = (TextView) findViewById(R.id.next_title_tv);
		videoplayer_top_layout = (RelativeLayout) findViewById(R.id.head);
		videoplayer_bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
		mLoadingView = findViewById(R.id.video_loading);
		video_loading1 = findViewById(R.id.video_loading1);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		iv_loop = (ImageView) findViewById(R.id.iv_loop);
	}

	/**
	 * With an empty path, no video is set and the hide timer is not started, so the overlays stay
	 * visible.
	 */
	private void initVideo() {
		if (!video_path.equals("")) {
			player_vv.setVideoPath(video_path);
			cancleHideDelay();
			hideControlDelay();
		}
		setPlayStatu();
	}

	// Hides the previous/next song labels when the list holds a single song
	private void setPlayStatu() {
		// Labels are hidden and never shown again, because the method only sets GONE.
		if (songList != null && songList.size() == 1) {
			pre_title.setVisibility(View.GONE);
			next_tv.setVisibility(View.GONE);
			pre_tv.setVisibility(View.GONE);
			next_title.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListeners() {
		player_vv.setOnInfoListener(this);
		// The loading view shown here stays up until onInfo receives BUFFERING_END. In list-loop
		// mode with 3 songs and currentSong 2, the index becomes 3, equals size and wraps to 0;
		// next is then 1 and previous is 2.
		player_vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				System.out.println("--onCompletion--");
				mLoadingView.setVisibility(View.VISIBLE);
				if (isOneLoop) {
					positions = 0;
					player_vv.seekTo(positions);
					player_vv.start();
				} else if (isAllLoop) {
					currentSong = currentSong + 1;
					if (currentSong < 0) {
						currentSong = songList.size() - 1;
					} else if (currentSong == songList.size()) {
						currentSong = 0;
					}
					int next_int = currentSong + 1;
					int pre_int = currentSong - 1;
					if (next_int == songList.size()) {
						next_int = 0;
					}
					if (pre_int < 0) {
						pre_int = songList.size() - 1;
					}
					current_tv.setText(songList.get(currentSong).getSongName());
					next_tv.setText(songList.get(next_int).getSongName());
					pre_tv.setText(songList.get(pre_int).getSongName());
					video_path = songList.get(currentSong).getMp4UrlSmall();
					player_vv.setVideoPath(video_path);
					player_vv.start();
				}
			}
		});
		player_vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Resetting on each successful prepare makes failures count only consecutive
				// errors.
				failures = 0;
				// Removing pending messages first keeps a single progress loop running when
				// several prepares happen.
				myHandler.removeMessages(PROGRESS_CHANGED);
				myHandler.sendEmptyMessage(PROGRESS_CHANGED);
				cancleHideDelay();
				hideControlDelay();
			}
		});
		player_vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				player_vv.stopPlayback();
				mLoadingView.setVisibility(View.VISIBLE);
				setNotFull();
				// With 3 songs, the first two consecutive errors advance to the next song and the
				// third (failures reaches 3) closes the activity. An empty list closes it at once.
				if (songList != null && !songList.isEmpty() && ++failures < songList.size()) {
					// The index is clamped before use because the error can arrive after
					// currentSong has moved. The next song's path is loaded, until every song has
					// failed in a row with no prepare between; then the player closes.
					currentSong++;
					if (currentSong >= songList.size()) {
						currentSong = 0;
					} else if (currentSong < 0) {
						currentSong = songList.size() - 1;
					}
					int next_int = currentSong + 1;
					int pre_int = currentSong - 1;
					current_tv.setText(songList.get(currentSong).getSongName());
					if (next_int < 0) {
						next_int = songList.size() - 1;
					} else if (next_int >= songList.size()) {
						next_int = 0;
					}
					if (pre_int < 0) {
						pre_int = songList.size() - 1;
					} else if (pre_int >= songList.size()) {
						pre_int = 0;
					}
					next_tv.setText(songList.get(next_int).getSongName());
					pre_tv.setText(songList.get(pre_int).getSongName());
					video_path = songList.get(currentSong).getMp4UrlSmall();
					player_vv.setVideoPath(video_path);
					player_vv.start();
				} else {
					VideoPlayer.this.finish();
				}
				return true;
			}
		});
		// Both taps restart the 5-second hide timer; a tap while the overlays are hidden shows
		// them first.
		gestureScanner = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (!isControlShow) {
					setNotFull();
					cancleHideDelay();
					hideControlDelay();
				} else {
					cancleHideDelay();
					hideControlDelay();
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (isFull) {
					setNotFull();
					cancleHideDelay();
					hideControlDelay();
				} else {
					setFull();
				}
				return true;
			}
		});
	}

	/**
	 * Sets STREAM_MUSIC directly, with flag 0, so no system volume UI is shown.
	 */
	private void setVolume(int index) {
		if (isSilent) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		} else {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
		}
	}

	@Override
	protected void setViews() {
		if (songList == null || songList.isEmpty()) {
			return;
		} else {
			int next_int = currentSong + 1;
			int pre_int = currentSong - 1;
			current_tv.setText(songList.get(currentSong).getSongName());
			if (next_int == songList.size()) {
				next_int = 0;
			}
			if (pre_int < 0) {
				pre_int = songList.size() - 1;
			}
			next_tv.setText(songList.get(next_int).getSongName());
			pre_tv.setText(songList.get(pre_int).getSongName());
		}
	}

	@Override
	protected void onDestroy() {
		if (isPlay) {
			player_vv.stopPlayback();
		}
		myHandler.removeMessages(PROGRESS_CHANGED);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The position is captured before pausing so that onResume can seek back to it.
		positions = Integer.parseInt(String.valueOf(player_vv.getCurrentPosition()));
		stopPlayer();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// If the user had paused, the video stays paused at the saved position instead of
		// restarting.
		if (isPlay) {
			player_vv.seekTo(positions);
			player_vv.start();
			cancleHideDelay();
			hideControlDelay();
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void updateViews(int asyncUpdateType, int result) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// A pause records the position first, so the next Enter seeks back to the same spot
			// before starting.
			if (!isPlay) {
				setNotFull();
				cancleHideDelay();
				hideControlDelay();
				player_vv.seekTo(positions);
				player_vv.start();
				isPlay = true;
				iv_play.setImageResource(R.drawable.bf_zt);
			} else {
				setNotFull();
				cancleHideDelay();
				hideControlDelay();
				positions = Integer.parseInt(String.valueOf(player_vv.getCurrentPosition()));
				player_vv.pause();
				isPlay = false;
				iv_play.setImageResource(R.drawable.bf_bf);
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			// Toggles between single-song loop and whole-list loop
			if (!isLoop) {
				setNotFull();
				cancleHideDelay();
				hideControlDelay();
				iv_loop.setImageResource(R.drawable.bf_2);
				Tools.showToast(mContext, "单曲循环");
				isAllLoop = false;
				isOneLoop = true;
				isLoop = true;
			} else {
				setNotFull();
				cancleHideDelay();
				hideControlDelay();
				Tools.showToast(mContext, "列表循环");
				iv_loop.setImageResource(R.drawable.bf_1);
				isOneLoop = false;
				isAllLoop = true;
				isLoop = false;
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			// Uses the system volume step and shows the platform volume UI; the saved volume
			// fields are not updated.
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Moves to the previous song (0 wraps to size-1) and forces isPlay true even if the
			// user had paused. The overlays shown here are hidden again only after onPrepared
			// restarts the timer.
			mLoadingView.setVisibility(View.VISIBLE);
			setNotFull();
			currentSong--;
			if (currentSong < 0) {
				currentSong = songList.size() - 1;
			} else if (currentSong == songList.size()) {
				currentSong = 0;
			}
			int next_int = currentSong + 1;
			int pre_int = currentSong - 1;
			if (next_int < 0) {
				next_int = songList.size() - 1;
			} else if (next_int >= songList.size()) {
				next_int = 0;
			}
			if (pre_int < 0) {
				pre_int = songList.size() - 1;
			} else if (pre_int >= songList.size()) {
				pre_int = 0;
			}
			next_tv.setText(songList.get(next_int).getSongName());
			pre_tv.setText(songList.get(pre_int).getSongName());
			current_tv.setText(songList.get(currentSong).getSongName());
			video_path = songList.get(currentSong).getMp4UrlSmall();
			player_vv.setVideoPath(video_path);
			player_vv.start();
			isPlay = true;
			iv_play.setImageResource(R.drawable.bf_zt);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Mirror of the left key: moves to the next song, and the last index wraps to 0.
			mLoadingView.setVisibility(View.VISIBLE);
			setNotFull();
			currentSong++;
			if (currentSong < 0) {
				currentSong = songList.size() - 1;
			} else if (currentSong >= songList.size()) {
				currentSong = 0;
			}
			int next_int1 = currentSong + 1;
			int pre_int1 = currentSong - 1;
			if (next_int1 < 0) {
				next_int1 = songList.size() - 1;
			} else if (next_int1 >= songList.size()) {
				next_int1 = 0;
			}
			if (pre_int1 < 0) {
				pre_int1 = songList.size() - 1;
			} else if (pre_int1 >= songList.size()) {
				pre_int1 = 0;
			}
			next_tv.setText(songList.get(next_int1).getSongName());
			pre_tv.setText(songList.get(pre_int1).getSongName());
			current_tv.setText(songList.get(currentSong).getSongName());
			video_path = songList.get(currentSong).getMp4UrlSmall();
			player_vv.setVideoPath(video_path);
			player_vv.start();
			isPlay = true;
			iv_play.setImageResource(R.drawable.bf_zt);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// Re-posts itself every 100 ms from the latest prepare until destroy, even across
				// pause. The position it reads is discarded.
				Integer.parseInt(String.valueOf(player_vv.getCurrentPosition()));
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100L);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * The delay in milliseconds before HIDE_CONTROL fires.
	 */
	private final int SHOW_CONTROL = 3;
	private final int HIDE_CONTROL = 4;
	private boolean isControlShow = true;
	private int hideTime = 5000;
	/**
	 * SHOW_CONTROL is never sent. Only HIDE_CONTROL is posted, by hideControlDelay.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_CONTROL:
				setNotFull();
				break;
			case HIDE_CONTROL:
				setFull();
				break;
			}
			return false;
		}
	});
	/**
	 * Called before each hideControlDelay so that an earlier pending message cannot hide the
	 * overlays sooner than 5 seconds after the latest interaction.
	 */
	private void cancleHideDelay() {
		handler.removeMessages(HIDE_CONTROL);
	}
	private void hideControlDelay() {
		handler.sendEmptyMessageDelayed(HIDE_CONTROL, hideTime);
	}
	
	/**
	 * isFull drives the double-tap toggle, and isControlShow decides whether a single tap must
	 * show the overlays first.
	 */
	private void setFull() {
		videoplayer_bottom_layout.setVisibility(View.GONE);
		videoplayer_top_layout.setVisibility(View.GONE);
		isFull = true;
		isControlShow = false;
	}
	
	/**
	 * Calling setPlayStatu here keeps the neighbour labels hidden for a single-song list each time
	 * the overlays reappear.
	 */
	private void setNotFull() {
		setPlayStatu();
		videoplayer_bottom_layout.setVisibility(View.VISIBLE);
		videoplayer_top_layout.setVisibility(View.VISIBLE);
		isFull = false;
		isControlShow = true;
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = gestureScanner.onTouchEvent(event);
		if (!result) {
			result = super.onTouchEvent(event);
		}
		return result;
	}

	public void setViewFocusable(View view) {
		view.setFocusable(true);
		view.requestFocus();
	}
	/**
	 * Pauses rather than stops, so the loaded video and its position survive for startPlayer.
	 */
	private void stopPlayer() {
		if (player_vv != null) {
			player_vv.pause();
		}
	}

	private void startPlayer() {
		if (player_vv != null) {
			player_vv.start();
		}
	}

	private boolean isPlaying() {
		return player_vv != null && player_vv.isPlaying();
	}
	/**
	 * False until the first BUFFERING_START, which hides the loading view; each later buffering
	 * start shows it instead.
	 */
	private boolean hasBuffered;
	private boolean needResume;
	private int failures = 0;

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Playback is paused during buffering, and needResume remembers that it was playing so
			// BUFFERING_END can restart it, unless the user paused meanwhile.
			if (isPlaying()) {
				stopPlayer();
				needResume = true;
			}
			if (!hasBuffered) {
				mLoadingView.setVisibility(View.GONE);
				hasBuffered = true;
			} else {
				mLoadingView.setVisibility(View.VISIBLE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// Resumes only if buffering itself paused playback and the user has not paused since,
			// so a manual pause is kept.
			if (needResume && isPlay) {
				startPlayer();
			}
			needResume = false;
			// Both loading views are cleared here, including video_loading1, which is touched
			// nowhere else.
			video_loading1.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			Log.e("VideoPlayerActivity", "download rate:" + extra);
			break;
		default:
			break;
		}
		return true;
	}
}
