/*
 * Callback that a finished task uses to report its task type and one of the result codes below.
 */
package com.drabedex.android.qinbaostorytv.task;

public interface AsyncUpdate {
	/**任务完成后的回调信息 */
	public final int SUCCESS=1;
	public final int FAIL=0;
	public final int ERROR=2;
	public final int NO_MESSAGE=3;
	public final int NO_NETWORK=4;
	
	public void updateViews(int taskType,int result);

}
