/*
 * Task ids passed to updateViews so the receiver can tell which task finished. The values are
 * distinct, from 0 to 10.
 */
package com.drabedex.android.qinbaostorytv.task;

public class AsyncUpdateType {
    /**
     * 检查应用更新任务
     */
    public static final int CHECK_VERSION_TASK = 0;
    /**
     * 升级任务
     */
    public static final int DOWN_UPDATE_FILE_TASK = 1;

    /**
     * Ids 2 to 10 run consecutively for nine numbered download tasks.
     */
    public static final int DOWN_1_TASK = 2;
    public static final int DOWN_2_TASK = 3;
    public static final int DOWN_3_TASK = 4;
    public static final int DOWN_4_TASK = 5;
    public static final int DOWN_5_TASK = 6;
    public static final int DOWN_6_TASK = 7;
    public static final int DOWN_7_TASK = 8;
    public static final int DOWN_8_TASK = 9;
    public static final int DOWN_9_TASK = 10;
}
