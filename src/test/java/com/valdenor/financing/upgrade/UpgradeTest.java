/*
 * Checks the client upgrade path: MainActivity asks the server for the latest version soon after
 * it starts and, when the offered version code differs from the app's, starts the upgrade screen
 * for a result. The upgrade screen shows the offered version and notes, downloads the package, and
 * hands the saved file to the installer through a view intent. If the download fails, it goes back
 * to asking. Dismissing it cancels an optional update, but a forced one returns RESULT_OK, which
 * makes MainActivity finish. The tests change the server's offer, or stop the server, before
 * calling checked().
 */
package com.valdenor.financing.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valdenor.financing.AppTestSupport;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.MainActivity;
import com.valdenor.financing.activity.myinfo.ClientUpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** The server offers version 1.1 (code 2); the app is version code 1. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends AppTestSupport {

	/** MainActivity four seconds after start, with the check's answer handled. */
	private MainActivity checked() throws Exception {
		MainActivity main = launch(MainActivity.class, new Intent());
		// Advancing the simulated clock runs the delayed version check; the real sleep gives the
		// network work off the main thread time to finish, since the simulated clock does not
		// drive it; the final idle then runs the answer that was posted back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void aNewVersionCodeOpensTheUpgradeScreenAndTheSameOrAFailureNothing() throws Exception {
		MainActivity main = checked();
		ShadowActivity.IntentForResult upgrade = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ClientUpgradeActivity.class.getName(), upgrade.intent.getComponent().getClassName());

		// With the offered code equal to the app's own code, 1, nothing is started; with the
		// server stopped, a failed check also starts nothing.
		server.update().lastVersionCode = "1";
		assertNull(shadowOf(checked()).getNextStartedActivityForResult());
		server.stop();
		assertNull(shadowOf(checked()).getNextStartedActivityForResult());
	}

	private Activity upgradeScreen(MainActivity main) throws Exception {
		ShadowActivity.IntentForResult upgrade = shadowOf(main).getNextStartedActivityForResult();
		// Launches the upgrade screen with the intent MainActivity requested, so its extras carry
		// the offer; a check that requested nothing makes this throw NullPointerException.
		return launch(ClientUpgradeActivity.class, upgrade.intent);
	}

	@Test
	public void upgradeShowsTheVersionDownloadsTheFileAndHandsItToTheInstaller() throws Exception {
		Activity screen = upgradeScreen(checked());
		assertEquals("Financing1.1版本更新", text(screen, R.id.upgrade_dialog_title));
		assertTrue(text(screen, R.id.need_upgrade_content).contains("新增自动投标明细"));

		click(screen, R.id.upgradebtn);
		// The progress layout shows at once on the click, before any bytes arrive.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.progress_upgrade_layout).getVisibility());
		waitUntil(() -> screen.findViewById(R.id.install_layout).getVisibility() == View.VISIBLE);
		click(screen, R.id.installbtn);
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("financing-1.1.apk", apk.getName());
		// The bytes fetched again directly from the server must equal the saved file's, so the
		// download is complete and in order.
		try (InputStream served = new URL(server.baseUrl() + "download/financing-1.1.apk").openStream()) {
			assertArrayEquals(readAll(served), Files.readAllBytes(apk.toPath()));
		}
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aFailedDownloadSaysSoAndAsksAgain() throws Exception {
		Activity screen = upgradeScreen(checked());
		// Stopped after the screen has its offer, so only the download fails.
		server.stop();
		click(screen, R.id.upgradebtn);
		waitUntil(() -> "下载失败".equals(toast()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ask_upgrade_layout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.progress_upgrade_layout).getVisibility());
	}

	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		// read returns -1 at the end of the stream, and it cannot return 0 because the buffer is
		// not empty; e.g. 20000 bytes arrive as 8192, 8192 and 3616.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	@Test
	public void laterClosesAnOptionalUpdateAndAForcedOneEndsTheApp() throws Exception {
		MainActivity main = checked();
		Activity optional = upgradeScreen(main);
		// Dismissing an optional update finishes the screen with RESULT_CANCELED, and MainActivity
		// keeps running.
		click(optional, R.id.dismissbtn);
		assertTrue(optional.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(optional).getResultCode());

		server.update().forceUpdate = "true";
		MainActivity second = checked();
		ShadowActivity.IntentForResult request = shadowOf(second).getNextStartedActivityForResult();
		Activity forced = launch(ClientUpgradeActivity.class, request.intent);
		click(forced, R.id.dismissbtn);
		assertEquals(Activity.RESULT_OK, shadowOf(forced).getResultCode());
		// receiveResult delivers the forced screen's RESULT_OK to MainActivity as onActivityResult
		// would, and MainActivity must then finish.
		shadowOf(second).receiveResult(request.intent, shadowOf(forced).getResultCode(), shadowOf(forced).getResultIntent());
		assertTrue(second.isFinishing());
	}
}
