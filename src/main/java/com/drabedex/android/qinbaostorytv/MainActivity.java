/*
 * The launcher screen. onCreate starts a GetAgesTask that shows a progress dialog, and the task's
 * result comes back through updateViews. On success, updateViews copies the age entities into ages
 * and their names into the gallery adapter, in the same order. Because the two lists share that
 * order, a clicked gallery position indexes ages directly, and the chosen AgeEntity travels as the
 * "age" extra to StoryListActivity. Error, no-network and server-failure results only show a toast
 * and leave the gallery empty.
 */
package com.drabedex.android.qinbaostorytv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.drabedex.android.qinbaostorytv.model.AgeEntity;
import com.drabedex.android.qinbaostorytv.task.AsyncUpdate;
import com.drabedex.android.qinbaostorytv.task.GetAgesTask;
import com.drabedex.android.qinbaostorytv.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：列出服务器上的年龄段，选中后进入该年龄段的故事列表
 */
public class MainActivity extends AbsCommonActivity implements AsyncUpdate {
	private List<AgeEntity> ages = new ArrayList<AgeEntity>();
	private ArrayAdapter<String> adapter;
	GetAgesTask getAgesTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_list);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.app_name);
		Gallery gallery1 = (Gallery) findViewById(R.id.gallery1);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_gallery_item);
		gallery1.setAdapter(adapter);
		gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(MainActivity.this, StoryListActivity.class);
				// AgeEntity is Serializable, which is what lets it ride in the intent.
				intent.putExtra("age", ages.get(position));
				startActivity(intent);
			}
		});
		// Type 1 is handed back unchanged as updateViews' taskType, which this screen ignores.
		getAgesTask = new GetAgesTask(this, this, 1);
		getAgesTask.setShowProgressDialog(true);
		getAgesTask.execute();
	}

	@Override
	public void updateViews(int taskType, int result) {
		if (result == SUCCESS) {
			ages.addAll(getAgesTask.getList());
			for (AgeEntity age : ages) {
				adapter.add(age.getAgeName());
			}
		} else if (result == ERROR) {
			Tools.showToast(this, "连接错误，请返回重新进入...");
		} else if (result == NO_NETWORK) {
			Tools.showToast(this, "没有网络...");
		} else if (result == FAIL) {
			Tools.showToast(this, "服务器错误，请返回重新进入...");
		}
	}
}
