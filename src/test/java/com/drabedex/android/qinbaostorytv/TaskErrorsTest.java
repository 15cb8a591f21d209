/*
 * Robolectric tests of the story list when its task cannot get stories: no network, an age the
 * server does not know, and a server that cannot be reached. Each case is checked by the toast it
 * leaves.
 */
package com.drabedex.android.qinbaostorytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.drabedex.android.qinbaostorytv.gson.GsonUtil;
import com.drabedex.android.qinbaostorytv.model.AgeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The story list's task when it can't get the stories: each error result and its toast. */
@RunWith(RobolectricTestRunner.class)
public class TaskErrorsTest {

	/**
	 * The launcher loads its ages before meanwhile runs, so the change reaches only the story
	 * list's task for age position 0.
	 */
	private static StoryListActivity storiesAfterLaunch(Runnable meanwhile) throws Exception {
		MainActivity main = AppRun.launch();
		meanwhile.run();
		StoryListActivity list = AppRun.choose(main, 0);
		AppRun.await(list.getSongTask);
		return list;
	}

	@Test
	public void noNetwork() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network the task gets the no-network result and its list stays empty.
		StoryListActivity list = storiesAfterLaunch(() -> shadowOf(
				(ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null));
		assertEquals("没有网络...", ShadowToast.getTextOfLatestToast());
		assertTrue(list.getSongTask.getList().isEmpty());
	}

	@Test
	public void ageTheServerDoesNotKnow() throws Exception {
		// Age 99 is not among the server's ages, so its story request ends in the server-error
		// toast.
		AgeEntity age = GsonUtil.getInstance().fromJson("{\"ageId\":99,\"ageName\":\"?\"}", AgeEntity.class);
		StoryListActivity list = AppRun.start(
				new Intent(RuntimeEnvironment.getApplication(), StoryListActivity.class).putExtra("age", age));
		AppRun.await(list.getSongTask);
		assertEquals("服务器错误，请返回重新进入...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverUnreachable() throws Exception {
		// Setting the proxy port to 1 leaves the story request unable to connect, giving the
		// connection-error toast; finally restores the saved port.
		String port = System.getProperty("http.proxyPort");
		try {
			storiesAfterLaunch(() -> System.setProperty("http.proxyPort", "1"));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("连接错误，请返回重新进入...", ShadowToast.getTextOfLatestToast());
	}
}
