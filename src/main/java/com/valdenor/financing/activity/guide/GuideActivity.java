/*
 * Shows a swipeable welcome guide on first install and otherwise hands off to BeginActivity.
 * onCreate checks FinanciProfile, then initView builds one full-screen ImageView page per entry in
 * imageRes plus a matching indicator dot, and a PagerAdapter serves those prebuilt views to the
 * ViewPager. A page-change listener moves the highlighted dot and toggles the enter button, whose
 * click opens MainActivity and closes the guide. lastPage and currentPage carry the selected index
 * between listener calls.
 */
package com.valdenor.financing.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.MainActivity;
import com.valdenor.financing.activity.base.BaseActivity;
import com.valdenor.financing.common.FinanciProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动欢迎页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * One drawable per guide page; the page list and the dot list are both sized from this array,
	 * so it must hold at least one entry for the dot at index 0 to exist.
	 */
	private int[] imageRes = {R.drawable.loading};

	private ViewPager welcomeViewPaper;
	private LinearLayout dotLayout;

	private List<View> welcomePages;
	private List<View> welcomePageDots;

	private ImageView imgBtn;

	/**
	 * Index of the page whose dot is currently highlighted; starts at 0 to match the dot selected
	 * in initViewPager.
	 */
	private int lastPage;
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!FinanciProfile.getInstance(this).isFirstInstall()) {
			startActivity(new Intent(this, BeginActivity.class));
			finish();
		}
		setContentView(R.layout.activity_guide);
		initView();
	}

	private void initView() {
		initViewPager();
		imgBtn = (ImageView) findViewById(R.id.activity_begin_imgbtn);
		imgBtn.setOnClickListener(this);
	}

	private void initViewPager() {
		welcomeViewPaper = (ViewPager) findViewById(R.id.activity_welcome_viewpager);
		dotLayout = (LinearLayout) findViewById(R.id.activity_welcome_dotlayout);
		
		welcomePages = new ArrayList<View>();
		for (int i = 0; i < imageRes.length; ++i) {
			ImageView imageView = new ImageView(this);
			// Each page fills the pager, and CENTER_CROP scales the image to cover it, cropping
			// the edges rather than leaving empty bands.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(imageRes[i]);
			welcomePages.add(imageView);
		}

		welcomePageDots = new ArrayList<View>();
		for (int i = 0; i < welcomePages.size(); i++) {
			View view = createDotView();
			dotLayout.addView(view);
			welcomePageDots.add(view);
		}

		// Highlights the first dot because the pager opens on page 0; this needs at least one
		// page.
		welcomePageDots.get(0).setBackgroundResource(R.drawable.icon_dot_selected);
		
		WelcomePageAdapter welcomeAdapter = new WelcomePageAdapter();
		welcomeViewPaper.setAdapter(welcomeAdapter);

		welcomeViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Highlights the new dot before clearing the old one, then records the position so
				// the next change knows which dot to reset.
				welcomePageDots.get(position).setBackgroundResource(R.drawable.icon_dot_selected);
				welcomePageDots.get(lastPage).setBackgroundResource(R.drawable.icon_dot_normal);
				lastPage = position;
				currentPage = position;
				// Only page index 2 shows the enter button and hides the dots; every other index
				// hides the button and shows the dots.
				if (position == 2) {
					imgBtn.setVisibility(View.VISIBLE);
					dotLayout.setVisibility(View.GONE);
				} else {
					imgBtn.setVisibility(View.GONE);
					dotLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	private View createDotView() {
		View dot = new View(this);
		// Square dot of dot_size pixels with button_normal_margin on both left and right, so
		// neighbouring dots sit twice that margin apart.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dot_size), getResources().getDimensionPixelOffset(R.dimen.dot_size));
		params.setMargins(getResources().getDimensionPixelOffset(R.dimen.button_normal_margin), 0, getResources().getDimensionPixelOffset(R.dimen.button_normal_margin), 0);
		dot.setBackgroundResource(R.drawable.icon_dot_normal);
		dot.setLayoutParams(params);
		return dot;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_begin_imgbtn:
			startActivity(new Intent(GuideActivity.this, MainActivity.class));
			// Finishing removes the guide from the back stack, so Back from MainActivity does not
			// return here.
			finish();
			break;

		}
	}


	/**
	 * Serves the views prebuilt in welcomePages instead of inflating new ones; each page's view
	 * doubles as its key, which is why isViewFromObject compares by identity and destroyItem
	 * removes that same list entry from the container.
	 */
	private class WelcomePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return welcomePages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(welcomePages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(welcomePages.get(position));
			return welcomePages.get(position);
		}

	}
}
