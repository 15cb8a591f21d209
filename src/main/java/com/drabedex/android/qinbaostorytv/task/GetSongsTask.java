/*
 * Fetches the songs for one age group in the background. doInBackground takes the age id as its
 * first argument and checks connectivity. It posts the id to the list endpoint, parses the reply
 * into SongsResult and appends the songs to this task's list. It returns one of the AsyncUpdate
 * codes, and getList holds the songs once SUCCESS is reported.
 */
package com.drabedex.android.qinbaostorytv.task;

import android.content.Context;

import com.drabedex.android.qinbaostorytv.gson.GsonUtil;
import com.drabedex.android.qinbaostorytv.gson.SongsResult;
import com.drabedex.android.qinbaostorytv.model.SongEntity;
import com.drabedex.android.qinbaostorytv.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取歌曲列表任务
 */
public class GetSongsTask extends AbsCommonTask {

    List<SongEntity> list = new ArrayList<SongEntity>();
    String http = "http://www.kidsvideo.example/app/15/list.php";

    /**
     * 构造函数，初始化需要的参数
     *
     * @param asyncUpdate     回调接口
     * @param mContext        上下文对象
     * @param asyncUpdateType 任务类别
     */
    public GetSongsTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
        super(asyncUpdate, mContext, asyncUpdateType);
    }

    @Override
    protected Integer doInBackground(Object... params) {
        // The first argument must be an Integer, which the cast unboxes. A missing or null
        // argument throws here, outside the try, so it is not turned into ERROR.
        int ageId = (int) params[0];
        Integer result;
        if (Tools.checkConnection(mContext)) {
            try {
                // For example, age id 3 sends the form body ageId=3.
                String paramsStr = "ageId=" + ageId;
                String json = client.httpPost(http, paramsStr);
                System.out.println("--GetMainTask--" + json);
                SongsResult songsResult = GsonUtil.getInstance().fromJson(json, SongsResult.class);
                // Only the return code "1" counts as success. Any other code gives FAIL with the
                // list unchanged.
                if ("1".equals(songsResult.getReturnCode())) {
                    // Songs are appended to whatever the list already holds. A null song list
                    // throws and is reported as ERROR.
                    list.addAll(songsResult.getSongs());
                    result = AsyncUpdate.SUCCESS;
                } else result = AsyncUpdate.FAIL;
            } catch (Exception e) {
                e.printStackTrace();
                result = AsyncUpdate.ERROR;
            }
        } else {
            result = AsyncUpdate.NO_NETWORK;
        }
        return result;
    }

    public List<SongEntity> getList() {
        return list;
    }

    public void setList(List<SongEntity> list) {
        this.list = list;
    }

}
