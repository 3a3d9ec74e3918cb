package com.valdenor.financing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.valdenor.financing.activity.MainActivity;
import com.valdenor.financing.activity.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start: launches the app as its launcher does, against the stand-in server, follows each
 * screen until MainActivity shows, and prints each screen's class and visible texts. Run by name
 * (README), not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestSupport {

	@Test
	public void start() throws Exception {
		System.out.println("Stand-in server: " + server.baseUrl());
		Activity screen = launch(GuideActivity.class, new Intent(Intent.ACTION_MAIN));
		print(screen);
		System.out.println("-- tap " + screen.getString(R.string.novice_experience));
		screen.findViewById(R.id.activity_begin_imgbtn).performClick();
		screen = followStarted(screen);
		while (!(screen instanceof MainActivity)) {
			print(screen);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			screen = followStarted(screen);
		}
		final ListView products = (ListView) screen.findViewById(R.id.fm_recommend_listView);
		waitUntil(() -> products.getAdapter().getCount() > 0);
		print(screen);
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getName());
		System.out.println(String.join(" | ", texts(screen)));
	}
}
