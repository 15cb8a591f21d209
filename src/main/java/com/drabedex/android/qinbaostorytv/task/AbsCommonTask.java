/*
 * Background tasks that yield an integer result code share this flow. The caller may enable the
 * progress dialog before execute, and onPreExecute shows it on the main thread. The subclass's
 * doInBackground produces the code. onPostExecute dismisses the dialog and passes asyncUpdateType
 * and the code to the AsyncUpdate callback.
 */
package com.drabedex.android.qinbaostorytv.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.drabedex.android.qinbaostorytv.util.HttpClient;

/**
 * 任务基类：可在执行期间显示进度框，完成后把结果交给回调
 */
public abstract class AbsCommonTask extends AsyncTask<Object, Void, Integer> {
	AsyncUpdate asyncUpdate;
	protected Context mContext;
	int asyncUpdateType;
	protected HttpClient client = new HttpClient();
	boolean showProgressDialog;
	ProgressDialog progressDialog;

	public AbsCommonTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		this.asyncUpdate = asyncUpdate;
		this.mContext = mContext;
		this.asyncUpdateType = asyncUpdateType;
	}

	/**
	 * Must be set before execute, since onPreExecute reads it.
	 */
	public void setShowProgressDialog(boolean showProgressDialog) {
		this.showProgressDialog = showProgressDialog;
	}

	@Override
	protected void onPreExecute() {
		if (showProgressDialog) {
			progressDialog = ProgressDialog.show(mContext, null, "加载中...");
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		asyncUpdate.updateViews(asyncUpdateType, result);
	}
}
