package com.valdenor.financing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;

import com.valdenor.financing.activity.MainActivity;
import com.valdenor.financing.activity.guide.BeginActivity;
import com.valdenor.financing.activity.guide.GuideActivity;
import com.valdenor.financing.common.FinanciProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	@Test
	public void firstRunEntersFromTheGuideAndTheHomeTabListsTheServersNewestProducts() throws Exception {
		Activity guide = launch(GuideActivity.class, new Intent(Intent.ACTION_MAIN));
		guide.findViewById(R.id.activity_begin_imgbtn).performClick();
		MainActivity main = (MainActivity) followStarted(guide);
		assertTrue(guide.isFinishing());
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		for (String tag : new String[] { "recomment", "financing", "my" }) {
			assertNotNull(shadowOf(tabs).getSpecByTag(tag));
		}
		final ListView list = (ListView) main.findViewById(R.id.fm_recommend_listView);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertTrue(texts(list).contains("【年年红车贷10期】"));
		assertTrue(texts(list).contains("【月月盈车贷9期】"));
		assertTrue(texts(list).contains("【鑫车贷8期】"));
		assertTrue(texts(main).containsAll(java.util.Arrays.asList("首页", "理财", "我的")));
	}

	@Test
	public void aReturningUserPassesTheBeginScreen() throws Exception {
		FinanciProfile.getInstance(RuntimeEnvironment.getApplication()).setFirstInstall(false);
		Activity guide = launch(GuideActivity.class, new Intent(Intent.ACTION_MAIN));
		Activity begin = followStarted(guide);
		assertTrue(begin instanceof BeginActivity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(followStarted(begin) instanceof MainActivity);
		assertTrue(begin.isFinishing());
	}
}
