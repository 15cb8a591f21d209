/*
 * Fetches the age-group list in the background. doInBackground checks connectivity, posts an empty
 * body to the age endpoint, parses the reply into AgesResult and appends the ages to this task's
 * list. It returns one of the AsyncUpdate codes. The list is filled only when the result is
 * SUCCESS, and callers read it through getList.
 */
package com.drabedex.android.qinbaostorytv.task;

import android.content.Context;

import com.drabedex.android.qinbaostorytv.gson.AgesResult;
import com.drabedex.android.qinbaostorytv.gson.GsonUtil;
import com.drabedex.android.qinbaostorytv.model.AgeEntity;
import com.drabedex.android.qinbaostorytv.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取年龄段列表任务
 */
public class GetAgesTask extends AbsCommonTask {

    List<AgeEntity> list = new ArrayList<AgeEntity>();
    String http = "http://www.kidsvideo.example/app/15/age.php";

    /**
     * 构造函数，初始化需要的参数
     *
     * @param asyncUpdate     回调接口
     * @param mContext        上下文对象
     * @param asyncUpdateType 任务类别
     */
    public GetAgesTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
        super(asyncUpdate, mContext, asyncUpdateType);
    }

    @Override
    protected Integer doInBackground(Object... params) {
        Integer result;
        // Without a connection, no request is made and NO_NETWORK is returned.
        if (Tools.checkConnection(mContext)) {
            try {
                String paramsStr = "";
                String json = client.httpPost(http, paramsStr);
                System.out.println("--GetAgesTask--" + json);
                AgesResult agesResult = GsonUtil.getInstance().fromJson(json, AgesResult.class);
                // Only the return code "1" counts as success. Any other code gives FAIL and leaves
                // the list unchanged.
                if ("1".equals(agesResult.getReturnCode())) {
                    // addAll appends rather than replaces. A null ages list throws here and is
                    // reported as ERROR.
                    list.addAll(agesResult.getAges());
                    result = AsyncUpdate.SUCCESS;
                } else result = AsyncUpdate.FAIL;
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the request, the parsing or the copy ends here as ERROR.
                result = AsyncUpdate.ERROR;
            }
        } else {
            result = AsyncUpdate.NO_NETWORK;
        }
        return result;
    }

    public List<AgeEntity> getList() {
        return list;
    }

    public void setList(List<AgeEntity> list) {
        this.list = list;
    }

}
