/*
 * Lets subclass fragments reach their host activity's dialog helper and toast, using the context
 * stored in onAttach cast to BaseActivity.
 */
package com.valdenor.financing.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.valdenor.financing.activity.base.BaseActivity;
import com.valdenor.financing.common.DialogHelper;

public abstract class BaseFragment extends Fragment {
	private Context mContext;
	
	public BaseFragment() {
		super();
	}
	
	/**
	 * Callable only after onAttach, and only when the host is a BaseActivity.
	 */
	public DialogHelper getDialogHelper() {
		return ((BaseActivity)mContext).getDialogHelper();
	}
	
	public void toast(String tips) {
		((BaseActivity)mContext).toast(tips);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}
}
