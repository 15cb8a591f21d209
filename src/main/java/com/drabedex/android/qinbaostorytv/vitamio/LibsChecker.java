/*
 * Ensures the video decoder library is initialised and returns whether it is ready. When it is not
 * yet ready, initialisation runs on the caller's thread while a progress dialog shows the text of
 * msgId.
 */
package com.drabedex.android.qinbaostorytv.vitamio;

import android.app.Activity;
import android.app.ProgressDialog;

import io.vov.vitamio.Vitamio;

/**
 * 检查视频解码库；尚未就绪时显示 msgId 并初始化
 */
public class LibsChecker {

	public static boolean checkVitamioLibs(Activity ctx, int msgId) {
		if (Vitamio.isInitialized(ctx)) {
			return true;
		}
		ProgressDialog dialog = ProgressDialog.show(ctx, null, ctx.getString(msgId));
		boolean ready = Vitamio.initialize(ctx);
		dialog.dismiss();
		return ready;
	}
}
