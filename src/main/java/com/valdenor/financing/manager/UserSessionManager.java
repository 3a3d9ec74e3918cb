/*
 * Keeps the signed-in user's state in memory, backed by a private SharedPreferences file, and
 * coordinates login requests from the rest of the app. Callers ask through requestLogin; if nobody
 * is logged in, their callback is queued and LoginActivity is started once for all waiting
 * callers. The login screen reports back through onLoginFinish, which packs the result into a
 * Message handled on the main thread. That handler updates and saves the user fields on success,
 * calls every queued callback, clears the queue and lets the next request start LoginActivity
 * again. The instance is a process-wide singleton holding the application context.
 */
package com.valdenor.financing.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valdenor.financing.activity.user.LoginActivity;

import java.util.HashSet;
import java.util.Iterator;

public class UserSessionManager{

	private static final String SAVE_FILE_NAME = "_user_sm";
	private static final String KEY_IS_LOGIN = "isLogin";
	private static final String KEY_USER_PASSWORD = "user_password";
	private static final String KEY_USER_NAME = "user_name";
	private static final String KEY_PHONE_NUMBER = "phone_number";
	private static final String KEY_LOGIN_TIME = "login_time";
	private static final String KEY_USER_ISRECIVEMSG = "user_isrecivemsg";
	private static final String KEY_USER_INVESTORINDEX ="user_investorIndex";
	private static final String KEY_COOKIE_ID = "user_cookie_id";
	private static final String KEY_LOGIN_RESULT_CODE = "login_result_code";
	/**
	 * Static, unlike the other user fields, yet loaded and saved by the instance together with
	 * them.
	 */
	public static String mUserIsrecivemsg;

	public static String EXTRA_LOGIN_RESULT = "login_result";
	public static String EXTRA_LOGIN_ACCOUNT = "login_account";

	public static final int LOGIN_RESULT_SUCCESS = 1;
	public static final int LOGIN_RESULT_FAILED = -1;
	public static final int LOGIN_RESULT_CACNLED = -2;

	private static final int MSG_LOGIN_RESULT = 10086;

	private static UserSessionManager instance;
	private boolean mLogined;
	private String mPhoneNumber;
	private String mUserPassword;
	private String mUserName;
	private String mLoginTime;
	private String mUserInvestorIndex;
	/**
	 * True from the moment LoginActivity is started until the handler processes a result, so
	 * concurrent requests share one login screen.
	 */
	private boolean mIsWatingLoginResult;

	private Context mApplication;

	/**
	 * A set, so registering the same callback twice before a result arrives still yields a single
	 * notification.
	 */
	private final HashSet<LoginCallback> loginCallbackList = new HashSet<LoginCallback>();

	/**
	 * The class lock keeps two threads from creating two instances on first use.
	 */
	public static UserSessionManager getInstance(Context context) {
		synchronized (UserSessionManager.class) {
			if (instance == null) {
				instance = new UserSessionManager(context);
			}
		}
		return instance;
	}

	private UserSessionManager(Context context) {
		// Holding the application context keeps the singleton from retaining an Activity.
		mApplication = context.getApplicationContext();
		loadUserInfo();
	}
	/**
	 * 保存用户资料
	 */
	public void saveUserInfo() {
		SharedPreferences sp = mApplication.getSharedPreferences(SAVE_FILE_NAME, Context.MODE_PRIVATE);
		// The password key is removed rather than written, and the reload below then sets
		// mUserPassword to null, so a password received at login does not survive this call.
		sp.edit()
		.putBoolean(KEY_IS_LOGIN, mLogined)
		.putString(KEY_PHONE_NUMBER, mPhoneNumber)
		.remove(KEY_USER_PASSWORD)
		.putString(KEY_USER_NAME, mUserName)
		.putString(KEY_LOGIN_TIME, mLoginTime)
		.putString(KEY_USER_ISRECIVEMSG,mUserIsrecivemsg)
		.putString(KEY_USER_INVESTORINDEX, mUserInvestorIndex)
		.commit();
		// 从文件重新加载数据
		loadUserInfo();
	}
	/**
	 * 读取用户资料
	 */
	private void loadUserInfo() {
		SharedPreferences sp = mApplication.getSharedPreferences(SAVE_FILE_NAME, Context.MODE_PRIVATE);
		// Missing keys read as null, and the login flag as false, so a fresh install starts logged
		// out with every field null.
		mPhoneNumber = sp.getString(KEY_PHONE_NUMBER, null);
		mUserPassword = sp.getString(KEY_USER_PASSWORD, null);
		mUserName = sp.getString(KEY_USER_NAME, null);
		mLoginTime = sp.getString(KEY_LOGIN_TIME, null);
		mLogined = sp.getBoolean(KEY_IS_LOGIN, false);
		mUserIsrecivemsg = sp.getString(KEY_USER_ISRECIVEMSG, null);
		mUserInvestorIndex = sp.getString(KEY_USER_INVESTORINDEX, null);
	}
	/**
	 * 注销用户，清除用户资料
	 */
	public void logout() {
		// The phone number is not cleared, so it stays saved after logout; the other strings
		// become empty rather than null.
		mLogined = false;
		mUserPassword = "";
		mUserName = "";
		mLoginTime = "";
		mUserIsrecivemsg="";
		mUserInvestorIndex ="";
		saveUserInfo();
	}
	/**
	 * Writes only the flag, leaving the other saved fields untouched.
	 */
	public void setLogin(boolean islogin) {
		mLogined = islogin;
		SharedPreferences sp = mApplication.getSharedPreferences(SAVE_FILE_NAME, Context.MODE_PRIVATE);
		sp.edit().putBoolean(KEY_IS_LOGIN, islogin).commit();
	}
	/**
	 * 判断是否已登录
	 *
	 * @return 是否已登录
	 */
	public boolean isLogin() {
		return mLogined;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public String getUserPassword() {
		return mUserPassword;
	}

	public String getUserName() {
		return mUserName;
	}

	public String getLoginTime() {
		return mLoginTime;

	}
	public String getUserIsrecivemsg() {
		return mUserIsrecivemsg;
	}
	public String getUserInvestorIndex() {
		return mUserInvestorIndex;
	}
	public UserSession getUserSesion() {
		// The user name fills both the uid and the userName slots.
		return new UserSession(mUserName, mUserName, mPhoneNumber, mLoginTime);
	}

	public static class UserSession {
		private String uid;
		private String userName;
		private String phoneNumber;
		private String loginTime;

		public UserSession(String uid, String userName, String phoneNumber, String loginTime) {
			this.uid = uid;
			this.userName = userName;
			this.phoneNumber = phoneNumber;
			this.loginTime = loginTime;
		}

		public String getUserName() {
			return userName;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public String getUserId() {
			return uid;
		}

		public String getLoginTime() {
			return loginTime;
		}
	}
	/**
	 * 验证用户账户是否已登录
	 *
	 * @param holder
	 *            发起验证请求的UI
	 * @param callback
	 *            验证回调
	 */
	public void requestLogin(Activity holder, LoginCallback callback) {
		// When already logged in, the callback runs at once on the caller's thread while this lock
		// is held; otherwise it waits for the handler.
		synchronized (this) {
			if (mLogined) {
				callback.onLoginFinish(LOGIN_RESULT_SUCCESS, mPhoneNumber);
			} else {
				loginCallbackList.add(callback);
				if (!mIsWatingLoginResult) {
					mIsWatingLoginResult = true;
					// 启动LoginActivity
					Intent intent = new Intent(mApplication, LoginActivity.class);
					// The intent is started from the application context, which is why the
					// new-task flag is added.
					intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
					mApplication.startActivity(intent);
				}
			}
		}
	}


	public void requestLogin(LoginCallback callback) {
		synchronized (this) {
			if (mLogined) {
				callback.onLoginFinish(LOGIN_RESULT_SUCCESS, mPhoneNumber);
			} else {
				loginCallbackList.add(callback);
				if (!mIsWatingLoginResult) {
					mIsWatingLoginResult = true;
					// 启动LoginActivity
					Intent intent = new Intent(mApplication, LoginActivity.class);
					intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
					mApplication.startActivity(intent);
				}
			}
		}
	}
	/**
	 * 验证处理完毕
	 */
	public void onLoginFinish(int loginResult, String phoneNumber, String userPsd, String userName, String loginTime,
			String cookieId,String isrecivemsg,String investorIndex) {
		// Null arguments are left out of the bundle, so the handler's getString returns null for
		// them and a successful login overwrites that stored field with null.
		Message msg = handler.obtainMessage(MSG_LOGIN_RESULT);
		Bundle data = msg.getData();
		data.putInt(KEY_LOGIN_RESULT_CODE, loginResult);
		if (phoneNumber != null) {
			data.putString(KEY_PHONE_NUMBER, phoneNumber);
		}
		if (userPsd != null) {
			data.putString(KEY_USER_PASSWORD, userPsd);
		}
		if (userName != null) {
			data.putString(KEY_USER_NAME, userName);
		}
		if (loginTime != null) {
			data.putString(KEY_LOGIN_TIME, loginTime);
		}
		if (cookieId != null) {
			data.putString(KEY_COOKIE_ID, cookieId);
		}
		if (isrecivemsg != null) {
			data.putString(KEY_USER_ISRECIVEMSG, isrecivemsg);
		}
		if (investorIndex != null) {
			data.putString(KEY_USER_INVESTORINDEX, investorIndex);
		}
		msg.sendToTarget();
	}
	/**
	 * 通知Callback验证完毕
	 *
	 * @param loginResult
	 *            验证结果
	 * @param phoneNumber
	 *            用户手机号码
	 * @param isSelfHost
	 *            通知后是否清空回调列表
	 */
	private void notifyLoginCallback(int loginResult, String phoneNumber, boolean isSelfHost) {
		// Every callback gets the same loginResult, for example -2 when cancelled; the call order
		// follows HashSet iteration, not registration order.
		Iterator<LoginCallback> it = loginCallbackList.iterator();
		while (it.hasNext()) {
			LoginCallback lc = it.next();
			lc.onLoginFinish(loginResult, phoneNumber);
		}
		if (isSelfHost) {
			loginCallbackList.clear();
		}	
	}
	/**
	 * Bound to the main looper, so callbacks arrive on the UI thread whichever thread called
	 * onLoginFinish.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Bundle data = msg.peekData();
			switch (msg.what) {
			case MSG_LOGIN_RESULT:
				if (data != null) {
					synchronized (UserSessionManager.this) {
						// A missing code counts as failure; codes other than 1 and -1, such as the
						// cancel code -2, match no case and leave state unchanged, but callbacks
						// are still notified.
						int loginResult = data.getInt(KEY_LOGIN_RESULT_CODE, LOGIN_RESULT_FAILED);
						switch (loginResult) {
						case LOGIN_RESULT_FAILED:
							// 登录失败

							break;
						case LOGIN_RESULT_SUCCESS:
							// 登录成功
							mLogined = true;
							mUserName = data.getString(KEY_USER_NAME);
							mUserPassword = data.getString(KEY_USER_PASSWORD);
							mPhoneNumber = data.getString(KEY_PHONE_NUMBER);
							mLoginTime = data.getString(KEY_LOGIN_TIME);
							mUserIsrecivemsg = data.getString(KEY_USER_ISRECIVEMSG);
							mUserInvestorIndex =data.getString(KEY_USER_INVESTORINDEX);
							saveUserInfo();
							break;
						}
						// On failure this reports the phone number already held, not one from the
						// bundle.
						notifyLoginCallback(loginResult, mPhoneNumber, true);
					}
					// Reset only after the callbacks have run, which lets the next requestLogin
					// launch LoginActivity again.
					mIsWatingLoginResult = false;
				}
				break;
			}
			return true;
		}
	});

	/**
	 * 验证结果接收器
	 *
	 */
	public interface LoginCallback {
		/**
		 * 验证完毕后该函数会被调用
		 *
		 * @param loginResult
		 *            验证结果
		 * @param phoneNumber
		 *            验证成功后获得的电话号码
		 */
		void onLoginFinish(int loginResult, String phoneNumber);
	}
}
