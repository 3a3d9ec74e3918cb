package com.valdenor.financing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.valdenor.financing.activity.MainActivity;
import com.valdenor.financing.common.FinanciProfile;
import com.valdenor.financing.manager.UserSessionManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import lendingstub.LendingServer;

/**
 * Runs the app under Robolectric against the stand-in server started for each test.
 */
public abstract class AppTestSupport {

	protected LendingServer server;

	@Before
	public void startServer() throws Exception {
		// The app's singletons outlive a test in Robolectric's sandbox; each test starts as a new install.
		resetSingleton(UserSessionManager.class);
		resetSingleton(FinanciProfile.class);
		newServer();
	}

	/** Starts a server afresh, with its seeded state and no sessions, and points the app at it. */
	public void newServer() throws Exception {
		server = LendingServer.start(0);
		System.setProperty("financing.baseUrl", server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void resetSingleton(Class<?> type) throws Exception {
		Field instance = type.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the main looper until the condition holds (answers arrive from the server meanwhile). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the intent names, as the system would. */
	public static Activity launch(Intent intent) throws Exception {
		return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Starts the activity that this one started next, once it has started one (answers may start it). */
	public static Activity followStarted(Activity from) throws Exception {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return launch(shadowOf(from).getNextStartedActivity());
	}

	/** The texts of the shown TextViews (buttons and fields too), in layout order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Lays the view out on a phone-sized screen, as a frame would. */
	public static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** Pulls the list down from its top by 290 pixels and lets go, as a finger would. */
	public static void pullDown(android.widget.ListView list) {
		layout(list);
		// scrolled, not selected: the pull header cannot be selected
		for (int i = 0; i < 50 && (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0); i++) {
			list.scrollListBy(-200);
		}
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 300, 0));
	}

	/**
	 * Scrolls to the last row until the list's load-more footer goes, which it does once a page
	 * comes back empty: no page is then on its way.
	 */
	public static void showAllPages(android.widget.ListView list) throws Exception {
		int last = list.getAdapter().getCount() - 1;
		View footer = list.getAdapter().getView(last, null, list).findViewById(R.id.load_more_view);
		waitUntil(() -> {
			list.setSelection(list.getAdapter().getCount() - 2);
			layout(list);
			return footer.getVisibility() == View.GONE;
		});
	}

	/** Calls a method of the page's jsSinaFunction bridge, as the page's button does. */
	public static void callPage(Activity page, String method) throws Exception {
		android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webview_sina_pay);
		Object bridge = shadowOf(web).getJavascriptInterface("jsSinaFunction");
		java.lang.reflect.Method call = bridge.getClass().getMethod(method);
		call.setAccessible(true);
		call.invoke(bridge);
	}

	/** The HTML page the payment screen shows. */
	public static String page(Activity page) {
		return shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_sina_pay)).getLastLoadDataWithBaseURL().data;
	}

	/** The showing dialog that holds this view, or null. */
	public static Dialog shownDialog(int viewId) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
				return dialog;
			}
		}
		return null;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Starts the activity that the application context started last (login requests do). */
	public static Activity followStartedByApp() throws Exception {
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Taps a MainActivity tab. Robolectric's TabHost adds no tab click of its own, so the tap selects the tab as TabWidget does. */
	public static void tapTab(MainActivity main, final int index, String tag) {
		final TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		View indicator = shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getIndicatorAsView();
		indicator.setOnClickListener(v -> tabHost.setCurrentTab(index));
		indicator.performClick();
	}

	/** Logs in on the login screen as a user does: the phone, next, the password, login. */
	public static void logIn(final Activity login, String phone, String password) throws Exception {
		type(login, R.id.ed_phone_number, phone);
		click(login, R.id.btn_next_step);
		final ViewSwitcher switcher = (ViewSwitcher) login.findViewById(R.id.vs_passwrod_phone_switcher);
		waitUntil(() -> switcher.getCurrentView().getId() == R.id.ed_password);
		type(login, R.id.ed_password, password);
		click(login, R.id.btn_next_step);
		waitUntil(() -> login.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows of a list, less its header and footer. */
	public static int rows(android.widget.ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Logs the seeded investor in from the my tab and taps the tab's grid cell: the screen it starts. */
	public Intent myTabCell(int cell) throws Exception {
		MainActivity main = mainLoggedIn();
		waitUntil(() -> text(main, R.id.fm_myinfo_money).length() > 0);
		android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.fm_myinfo_gridview);
		layout(grid);
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		return shadowOf(main).getNextStartedActivity();
	}

	/** Waits for the login screen that a screen asks for, and logs the seeded investor in there. */
	public static void logInWhenAsked() throws Exception {
		Activity login = followStartedByApp();
		assertTrue(login instanceof com.valdenor.financing.activity.user.LoginActivity);
		logIn(login, "13800000001", "abc123");
	}

	/** The seeded investor's login, from MainActivity's my tab. */
	public MainActivity mainLoggedIn() throws Exception {
		MainActivity main = launch(MainActivity.class, new Intent());
		tapTab(main, 2, "my");
		logIn(followStartedByApp(), "13800000001", "abc123");
		return main;
	}
}
