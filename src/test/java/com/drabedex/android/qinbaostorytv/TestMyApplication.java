package com.drabedex.android.qinbaostorytv;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of starting the app under Robolectric, which creates this class in place of
 * MyApplication: its emulated media player knows no media until taught, so it is taught the
 * app's sounds before MyApplication.onCreate makes its players from them.
 */
public class TestMyApplication extends MyApplication {
	@Override
	public void onCreate() {
		// Every source gets default media info, so MediaPlayer.create returns players. This must
		// come before super.onCreate, which creates them.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		super.onCreate();
	}
}
