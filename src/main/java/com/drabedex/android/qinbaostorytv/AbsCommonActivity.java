/*
 * Base activity that hides the title bar, keeps the screen fully awake while in the foreground and
 * reports each resume and pause to Baidu statistics. The wake lock is made in onCreate, acquired
 * in onResume and released in onPause, so subclasses must call super in each of them.
 */
package com.drabedex.android.qinbaostorytv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.Window;

import com.baidu.mobstat.StatService;

/**
 * Activity基类，继承自Activity；显示期间保持屏幕常亮，并进行百度统计
 * 
 */
public class AbsCommonActivity extends Activity {
	PowerManager powerManager = null;
	WakeLock wakeLock = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before any setContentView, which subclasses do only after this super call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);  
        wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock"); 
	}

	protected void findViews() {

	}

	protected void setViews() {

	}

	protected void setListeners() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		this.wakeLock.release();
		
		/**
		 * 结束百度统计
		 */
		StatService.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		this.wakeLock.acquire();
		
		/**
		 * 百度分析
		 */
		StatService.onResume(this);

	}
	

}
