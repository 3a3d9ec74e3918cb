/*
 * Shows the home recommendation screen: a five-image banner pager that advances itself, four fixed
 * safety cards, live rate figures and a short product list. onCreateView inflates the layout once
 * and then runs initView, initData and initViewData in that order, because the later two fill
 * widgets that initView looks up. initData sends two requests through HttpEngine, and their
 * callbacks fill the rate texts and replace the list behind mAdapter. The Handler, turnRunnable
 * and PageChange share currentIndex to keep the carousel moving. Banner, card and navigation
 * clicks lead to login, another tab or another activity.
 */
package com.valdenor.financing.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.FinanciDetailActivity;
import com.valdenor.financing.activity.MainActivity;
import com.valdenor.financing.activity.myinfo.MyRewardActivity;
import com.valdenor.financing.adapter.FinanciAdapter;
import com.valdenor.financing.adapter.RecommendViewPagerAdapter;
import com.valdenor.financing.api.API;
import com.valdenor.financing.common.FinanciConstant;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.json.BaseResultList;
import com.valdenor.financing.json.Json;
import com.valdenor.financing.manager.UserSessionManager;
import com.valdenor.financing.model.BidProductData;
import com.valdenor.financing.model.CommonMoneyPot;
import com.valdenor.financing.utils.Utils;
import com.valdenor.financing.widget.IndicatorPointView;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;
import com.valdenor.financing.widget.RigidListView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecommendFragment
	extends BaseNavFragment
	implements FinanciAdapter.ItemClickListener, View.OnClickListener, RecommendViewPagerAdapter.ViewPagerItemClickListener {
	
	//底部滚动条标题
	private int[] mButtomTitle = new int[]{R.string.home_buttom_title1, R.string.home_buttom_title2, R.string.home_buttom_title3, R.string.home_buttom_title4};
	 //底部滚动条内容
	private int[] mButtomDesc = new int[]{R.string.home_buttom_desc1, R.string.home_buttom_desc2, R.string.home_buttom_desc3, R.string.home_buttom_desc4};
	//底部滚动条背景
	private int[] mButtomBackground = new int[]{R.drawable.home_security_bg_hfhg, R.drawable.home_security_bg_qxlh, R.drawable.home_security_bg_ywtm, R.drawable.home_security_bg_hfhg};
	/**
	 * Banner images in display order; viewPagerItemClick reads positions against this order, and
	 * initViewData reads exactly five entries from it.
	 */
	private int[] mBannnerDrawable = new int[]{R.drawable.home_banner_01, R.drawable.home_banner_01_1, R.drawable.home_banner_01_2, R.drawable.home_banner_01_4, R.drawable.home_banner_01_3};
	
    private TextView mRecommendRate;
    private TextView mThousandRate;
    private TextView mAllSubject;
    
	private ViewPager mViewPager; 
	private IndicatorPointView pointView;
    private LinearLayout safetyLinearLayout; 
    private RigidListView mListView; //理财列表
    private ImageView recommendImg1;
    
    private NavigationBar nb;
    
	private View view;
	
    /**
     * The pager adapter is built from this list, and initViewData adds the banner views here
     * before notifying the adapter.
     */
    private List<View> viewPagerModels = new ArrayList<View>();
    private RecommendViewPagerAdapter viewPagerAdapter = new RecommendViewPagerAdapter(viewPagerModels, this);  
    /**
     * Position of the page on screen, set only in onPageSelected and read by turnRunnable to
     * choose the next page.
     */
    private int currentIndex = 0;
	private Handler handler = new Handler();
	/**
	 * Moves the banner one page on, wrapping to the first after the last: with five pages,
	 * currentIndex 4 leads to page 0. It does not repost itself; the onPageSelected that the move
	 * triggers schedules the next run after 5 seconds, so only the first step waits the 3 seconds
	 * set in initViewData.
	 */
	private Runnable turnRunnable = new Runnable() {
		@Override
		public void run () {
			if(currentIndex < viewPagerAdapter.getCount() -1) {
				mViewPager.setCurrentItem(currentIndex + 1);
			} else {
				mViewPager.setCurrentItem(0);
			}
		}
	};
	
	private Context mContext;
	
	private List<BidProductData> mDatas = new ArrayList<>();
	private FinanciAdapter mAdapter = new FinanciAdapter(mDatas, this);
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls. A later call detaches it from its previous
		// parent, since a view can have only one parent, and returns it without running setup
		// again, so banner pages and cards are not added twice.
		if(view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent != null) {
				parent.removeView(view);
			}
		} else {
	        view = inflater.inflate(R.layout.fragment_recommend, container, false);
	        
	        initView();
	        initData();
	        initViewData();
	    }
	        
        return view;
	}
	
	private void initViewData() {
		// The count of five must not exceed the length of mBannnerDrawable, which holds five
		// entries.
		for(int i=0;i<5;i++) {
			ImageView view = new ImageView(getActivity());
			view.setBackgroundResource(mBannnerDrawable[i]);
			viewPagerModels.add(view);
		}
 
		// Indicator dots and autoplay start only when there is more than one page to move between.
		if(viewPagerModels.size() > 1) {
			pointView.setPointCount(viewPagerModels.size());
			pointView.setSelectedIndex(0);//设置选中的位置
			handler.postDelayed(turnRunnable, 3000); // 3 秒后开始自动切换
		}

		viewPagerAdapter.notifyDataSetChanged();
        
        // The cards are built only while the row is empty, so a repeated call does not duplicate
        // them. Each of the four cards uses the same index into the title, description and
        // background arrays, which hold four entries each.
        if(safetyLinearLayout.getChildCount() <= 0 ) {
        	for(int i = 0; i<4; i++) {
        		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        		View view = layoutInflater.inflate(R.layout.add_recommend_horizontalscrollview, safetyLinearLayout, false);
        		LinearLayout layout = (LinearLayout) view.findViewById(R.id.add_recommend_scrollview_layout);
        		TextView titlename = (TextView) layout.findViewById(R.id.add_recommend_title);
        		TextView descname = (TextView) layout.findViewById(R.id.add_recommend_content);
        		 
        		layout.setBackgroundResource(mButtomBackground[i]);
        		titlename.setText(getResources().getString(mButtomTitle[i]));
        		descname.setText(getResources().getString(mButtomDesc[i]));
        		 
        		safetyLinearLayout.addView(view);
        	}
        	 
        }
        
	}
	
	@Override  
	public void onHiddenChanged(boolean hidden) { // 重新显示时刷新数据
	    super.onHiddenChanged(hidden);
	    // Coming back into view reruns both requests, showing the progress dialog again, so the
	    // rates and the list are current.
	    if(!hidden){
	    	initData();
	    }
	}
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending turnRunnable posts so the carousel does not drive the pager after the
		// fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Sends the list request and then the rate request. Each one shows the progress dialog, and
	 * each callback dismisses it, in whatever order the replies arrive.
	 */
	private void initData() {
		getDataAction();
		getPageRateAction();
	}
	
    final  private String TAG = "RecommendFragment";
    
    /**
     * 获取实时利率的回调
     * 
     */
    private RequestCallback<CommonMoneyPot> rcCommonRate = new RequestCallback<CommonMoneyPot>() {
		@Override
		public CommonMoneyPot onResponseInBackground(String resp, Object reqId) throws Exception {
			
			// The TypeToken supplies the full Type that Json.parse needs, and the parsed object is
			// what onResult receives.
			Type resultType = new TypeToken<CommonMoneyPot>() {
			}.getType();
			Log.d(TAG, resp);
			return Json.parse(resp, resultType);
		}

		@Override
		public void onResult(CommonMoneyPot data, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			
			// fillRateData handles a null or failed result itself, so it is called here without
			// checks.
			fillRateData(data);
		}

		@Override
		public void onFailure(IOException e, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			Utils.toastReqeustBad(mContext);
		}
	};

	private void getPageRateAction() {
		getDialogHelper().showProgressDialog();
		HttpEngine.getInstance().enqueue(API.getSinaPiggyEarning(),
				rcCommonRate);
		
	}
	
	/**
	 * Picks one of three outputs. On success the yield gets a percent sign, so 5.2 becomes "5.2%",
	 * and the net value goes through the money_format string. When the server reports empty data,
	 * both fields show zero. Anything else, null included, shows the request_fail toast.
	 */
	private void fillRateData(CommonMoneyPot data) {
		String format = mContext.getResources().getString(R.string.money_format);
		if (data != null && data.isResultSuccess()) {
			
			mRecommendRate.setText(data.getYield() + "%");
			mThousandRate.setText(String.format(format, data.getNetValue()));
			
		} else if (data != null && data.isDataIsEmpty()) {
			mRecommendRate.setText("0%");
			mThousandRate.setText(String.format(format, 0.00));
		} else {
			toast(getString(R.string.request_fail));
			
		}
	}
	
	
	/**
	 * Only the first page of three products is requested; no later page is fetched on this screen.
	 */
	private final String START_PAGE_NUM = "1";
	
    private final String START_PAGE_SIZE = "3";
	/**
	 * 获取理财项目首页的列表
	 * 
	 */
	private RequestCallback<BaseResultList<BidProductData>> rcFinanciList = new RequestCallback<BaseResultList<BidProductData>>() {

		@Override
		public BaseResultList<BidProductData> onResponseInBackground(String resp, Object reqId) throws Exception {
			// The TypeToken keeps the BidProductData element type, which a plain class literal of
			// BaseResultList would lose.
			Type resultType = new TypeToken<BaseResultList<BidProductData>>() {
			}.getType();
			Log.d(TAG, resp);
			return Json.parse(resp, resultType);
		}

		@Override
		public void onResult(BaseResultList<BidProductData> data, Object reqId) {

			getDialogHelper().dismissProgressDialog();
			
			// There are three outcomes. No parsed result gives the generic bad-request toast. A
			// successful result with a list replaces the shown list. Any other result shows the
			// server's message.
			if(data == null) {
				Utils.toastReqeustBad(mContext);
			} else if(data.getData() != null && data.getData().getDataList() != null && data.isResultSuccess()) {
				refreshView(data.getData().getDataList());
			} else {
				toast(data.getMsg());
			}

		}

		@Override
		public void onFailure(IOException e, Object reqId) {
			getDialogHelper().dismissProgressDialog();
			Utils.toastReqeustBad(mContext);
		}
	};

	/**
	 * Replaces the shown products rather than appending to them, so each reload shows only the
	 * newest first page.
	 */
	private void refreshView(List<BidProductData> list) {
		getDialogHelper().dismissProgressDialog();
		mDatas.clear();
		if(list != null) {
			mDatas.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void getDataAction() {
        getDialogHelper().showProgressDialog();
        // Only the page number, the page size and one fixed filter value are set; the remaining
        // filter arguments are passed empty.
        HttpEngine.getInstance().enqueue(API.getFinanciList(START_PAGE_NUM, START_PAGE_SIZE, "", "", "", "", "", "2", "", ""), rcFinanciList);
	}
	
	private void initView() {
		mRecommendRate = (TextView) view.findViewById(R.id.fm_recommend_ratio);
		mThousandRate = (TextView) view.findViewById(R.id.fm_recommend_yield);
		mAllSubject = (TextView) view.findViewById(R.id.recomment_all_subject);
		mAllSubject.setOnClickListener(this);
		
		safetyLinearLayout = (LinearLayout) view.findViewById(R.id.fm_recommend_scrollview_linearLayout);
		mViewPager = (ViewPager) view.findViewById(R.id.fm_viewpager);  
        pointView = (IndicatorPointView) view.findViewById(R.id.point_view_bottom);
        
        mListView = (RigidListView) view.findViewById(R.id.fm_recommend_listView);
        // The adapter is attached while its list is still empty; it fills when rcFinanciList
        // delivers data.
        mListView.setAdapter(mAdapter);
        
        recommendImg1 = (ImageView) view.findViewById(R.id.fm_recommend_img1);
        recommendImg1.setOnClickListener(this);
        
		nb = getNavigationBar(view);
		nb.setTitle(getString(R.string.home_tab_recomment));
		// The left item reflects the login state at the time the view is built; both possible
		// items lead to the same handler in onItemClick.
		if (UserSessionManager.getInstance(mContext).isLogin()) {
			nb.addFromLeft(NavItems.wasLogin);
		} else {
			nb.addFromLeft(NavItems.login);
		}
		
		mViewPager.setAdapter(viewPagerAdapter);
		// PageChange keeps the indicator dots and the autoplay timer in step with the pager.
		mViewPager.setOnPageChangeListener(new PageChange());
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity; 
	}
 
	@Override
	public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
		// Either navigation item goes through the same check, which opens the My tab when the user
		// is logged in and otherwise starts login.
		if (NavItems.login.getId() == item.getId()
				|| NavItems.wasLogin.getId() == item.getId()) {
			checkIsLoginAndRequestLogin();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fm_recommend_img1:
				requestLogin();
			break;
			case R.id.recomment_all_subject:
				// The tab switch happens only when the host is MainActivity; in any other host the
				// tap does nothing.
				Activity act = getActivity();
				if (act instanceof MainActivity) {
					((MainActivity) act).setSelectTab(MainActivity.TAB_FINANACING);
				}
			break;
			default:
			break;
		}
	}
	
	/**
	 * 请求用户登录或者转向用户中心
	 * 
	 */
	private void checkIsLoginAndRequestLogin() {
		if (UserSessionManager.getInstance(mContext).isLogin()) {
			Activity act = getActivity();
			if (act instanceof MainActivity) {
				((MainActivity) act).setSelectTab(MainActivity.TAB_MY);
			}
			
		} else {
			UserSessionManager.getInstance(mContext).requestLogin(
					getActivity(), new UserSessionManager.LoginCallback() {
						
						@Override
						public void onLoginFinish(int resultCode, String phoneNumber) {
							// Only the success and failure codes give feedback; any other result
							// code passes silently.
							switch(resultCode) {
								case UserSessionManager.LOGIN_RESULT_SUCCESS:
									Utils.toast(mContext, R.string.login_success);
							break;
							case UserSessionManager.LOGIN_RESULT_FAILED:
								Utils.toast(mContext, R.string.login_failed);
							break;
								default:
								break;
							}
						}
					});
		}
	}
	
	/**
	 * 去往理财详情界面
	 */
	@Override
	public void turnToDetailPage(long productId) {
		// The product id travels under the PRODUCT_INDEX key for the detail activity to read.
		Intent intent = new Intent(mContext, FinanciDetailActivity.class);
		intent.putExtra(FinanciConstant.Financi.PRODUCT_INDEX, productId);
		startActivity(intent);
	}
	
	/**
	 * 轮播图点击处理
	 * 
	 */
	@Override
	public void viewPagerItemClick(int position) {
		
		
		// Positions follow mBannnerDrawable order, so 3 is the fourth image and 4 the last.
		// Position 3 starts login, position 4 opens the reward page only for a logged-in user, and
		// other positions do nothing.
		if(position == 3) {
			 
			requestLogin();
		} else if(position == 4) {
			 UserSessionManager usm = UserSessionManager.getInstance(mContext);
			 if(usm.isLogin()){
				 Intent intent = new Intent(mContext, MyRewardActivity.class);
				 startActivity(intent);
			 }
		}
	}
	
	private void requestLogin() {
		// Does nothing when the user is already logged in, unlike checkIsLoginAndRequestLogin,
		// which switches tabs in that case.
		if (!UserSessionManager.getInstance(mContext).isLogin()) {
			UserSessionManager.getInstance(mContext).requestLogin(
					getActivity(), new UserSessionManager.LoginCallback() {

						@Override
						public void onLoginFinish(int resultCode, String phoneNumber) {
							switch (resultCode) {
							case UserSessionManager.LOGIN_RESULT_SUCCESS:
								Utils.toast(mContext, R.string.login_success);
								break;
							case UserSessionManager.LOGIN_RESULT_FAILED:
								Utils.toast(mContext, R.string.login_failed);
								break;

							default:
								break;
							}
						}
					});
		}
	}

	final private String shareField = "referrId";
	 
	 
	
	
	public class PageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Keeps the enclosing container from taking over the touch while the banner is being
			// swiped.
			mViewPager.getParent().requestDisallowInterceptTouchEvent(true);
			
		}

		@Override
		public void onPageSelected(int num) {
			pointView.setSelectedIndex(num);
			// Storing the pager's current item lets turnRunnable continue from a page the user
			// picked by hand.
			currentIndex = mViewPager.getCurrentItem();

			if(handler != null) {
				// Removing before posting keeps a single pending run, so each selection, manual or
				// automatic, restarts the 5-second wait.
				handler.removeCallbacks(turnRunnable);
				handler.postDelayed(turnRunnable, 5000);
			}
			
			pointView.setSelectedIndex(mViewPager.getCurrentItem());
			
		}
	}
	
}
