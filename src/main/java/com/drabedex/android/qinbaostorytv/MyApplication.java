/*
 * Sets up process-wide state once at start-up and keeps it in static fields that screens read: the
 * screen size in pixels, the image loader, a looping background-music player and a click-sound
 * player.
 */
package com.drabedex.android.qinbaostorytv;

import android.app.Application;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;

import com.drabedex.android.qinbaostorytv.model.SongEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：屏幕尺寸、图片加载器、背景音乐和按键音
 */
public class MyApplication extends Application {
	/** 循环播放的背景音乐 */
	public static MediaPlayer mediaPlayer;
	/** 按键音 */
	public static MediaPlayer mediaPlayer_click;
	/** 当前年龄段的故事列表，播放器从中取上一个、下一个 */
	public static List<SongEntity> playList;
	/** 屏幕宽高（像素） */
	public static int width, height;

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		// Starts empty; BrowseTest checks this before any story list has filled it.
		playList = new ArrayList<SongEntity>();
		// The image loader must be initialised once before any screen loads images through it.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mediaPlayer = MediaPlayer.create(this, R.raw.bg_music);
		mediaPlayer.setLooping(true);
		mediaPlayer_click = MediaPlayer.create(this, R.raw.click);
	}
}
