/*
 * Shows the songs of one age group, passed in the intent as "age", in a Gallery, loading them with
 * a GetSongsTask whose outcome comes back through updateViews. Selecting an item plays a click
 * sound, opens VideoPlayer with that song and pauses the shared background music, which this
 * screen otherwise resumes in onResume and pauses in onPause. Up and down keys change the music
 * stream volume and the menu key is consumed. songList is the list the adapter holds, so it is
 * refilled in place rather than replaced.
 */
package com.drabedex.android.qinbaostorytv;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.drabedex.android.qinbaostorytv.adapter.ListAdapter;
import com.drabedex.android.qinbaostorytv.model.AgeEntity;
import com.drabedex.android.qinbaostorytv.model.SongEntity;
import com.drabedex.android.qinbaostorytv.task.AsyncUpdate;
import com.drabedex.android.qinbaostorytv.task.GetSongsTask;
import com.drabedex.android.qinbaostorytv.util.Tools;
import com.drabedex.android.qinbaostorytv.vitamio.LibsChecker;

import java.util.ArrayList;
import java.util.List;

public class StoryListActivity extends AbsCommonActivity implements
		AsyncUpdate {
	private List<SongEntity> songList = new ArrayList<SongEntity>();
	Gallery gallery1;
	TextView title_tv;
	AgeEntity model;
	Context mContext;
	ListAdapter adapter;
	GetSongsTask getSongTask;
	
	private AudioManager mAudioManager = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_list);
		// When the Vitamio library check fails, setup stops here and no song list is loaded.
		if (!LibsChecker.checkVitamioLibs(this,R.string.init_decoders))
			 return;
		model=(AgeEntity) getIntent().getSerializableExtra("age");
		mContext=this;
        mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

		title_tv=(TextView) findViewById(R.id.title_tv);
		title_tv.setText(""+model.getAgeName());
		
		gallery1 = (Gallery) findViewById(R.id.gallery1);

		adapter=new ListAdapter(mContext, songList);
		gallery1.setAdapter(adapter);
		
		gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				MyApplication.mediaPlayer_click.start();
				// This local model shadows the age field; it is the tapped song, handed to
				// VideoPlayer under the key songEntity.
				SongEntity model = (SongEntity) parent.getItemAtPosition(position);
				Intent intent = new Intent(mContext, VideoPlayer.class);
				intent.putExtra("songEntity", model);
				startActivity(intent);
				MyApplication.mediaPlayer.pause();
			}
		});

		getSongTask();
		
	}

    private void getSongTask(){
    	// This activity serves as both the context and the AsyncUpdate callback, and the age id
    	// from the intent selects which songs are fetched.
    	getSongTask= new GetSongsTask(this, this,2);
    	getSongTask.setShowProgressDialog(true);
    	getSongTask.execute(model.getAgeId());
    }
    @Override
    protected void onResume() { 
        super.onResume(); 
        System.out.println("--onResume--");
        // Restarts the shared background music only if it is not already playing, for example when
        // returning from VideoPlayer, which paused it.
        if(!MyApplication.mediaPlayer.isPlaying()){
			MyApplication.mediaPlayer.start();
		}
    } 
    @Override
    protected void onPause() { 
        super.onPause(); 
        System.out.println("--onPause--");
        MyApplication.mediaPlayer.pause();
    } 
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Every key press, including those passed on to the default handling, plays the click
        // sound first.
        MyApplication.mediaPlayer_click.start();
        switch (keyCode) {
            // 上下键调节音量，之后仍交给默认处理
            case KeyEvent.KEYCODE_DPAD_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                result = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                result = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_MENU:
            	// Returning true swallows the menu key, so no options menu opens.
            	result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
            }
        return result;
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// Result values other than the five below are ignored.
		if (result == SUCCESS) {
			// The loaded list is read from the task object itself, not from the callback
			// arguments.
			List<SongEntity>uList=getSongTask.getList();
			int listSize = uList != null ? uList.size() : 0;
			// A null or empty list keeps the entries already shown and leaves the shared
			// playList untouched.
			if (uList != null && listSize > 0) {
				// Clearing and refilling keeps the same list object the adapter was built with,
				// and the shared playList receives the same songs.
				songList.clear();
				songList.addAll(uList);
				MyApplication.playList.clear();
				MyApplication.playList.addAll(uList);
			}
			adapter.notifyDataSetChanged();
			System.out.println("-----"+songList.size());
		} else if (result == NO_MESSAGE) {
			Tools.showToast(mContext, "没有相关信息");
		} else if (result == ERROR) {
			Tools.showToast(mContext, "连接错误，请返回重新进入...");
		}  else if (result == NO_NETWORK) {
			Tools.showToast(mContext,"没有网络...");
		}  else if (result == FAIL) {
			Tools.showToast(mContext, "服务器错误，请返回重新进入...");
		}
	}

}
