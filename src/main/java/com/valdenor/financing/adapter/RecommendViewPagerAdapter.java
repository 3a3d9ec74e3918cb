/*
 * Pages a fixed list of prebuilt views in a ViewPager. instantiateItem adds the view at a position
 * to the pager and returns that same view as the page key, isViewFromObject matches by identity,
 * and destroyItem removes the view again.
 */
package com.valdenor.financing.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 说明:推荐页ViewPager的adapter
 */
public class RecommendViewPagerAdapter extends PagerAdapter {

	private List<View>  listData;
	private RecommendViewPagerAdapter.ViewPagerItemClickListener mViewPagerItemClickListener; 
	
	public RecommendViewPagerAdapter(List<View> listData,RecommendViewPagerAdapter.ViewPagerItemClickListener l) {
		this.listData = listData;
		mViewPagerItemClickListener = l;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages.
		return listData != null ? listData.size() : 0;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager)view).addView(listData.get(position));
		// Only the pages at positions 3 and 4 get a click listener, and each reports its own
		// position as the id. The other pages get no listener from this adapter.
		if(position == 3){
			listData.get(position).setOnClickListener(new btnClickListener(position));		
		}
		if(position == 4){
			listData.get(position).setOnClickListener(new btnClickListener(position));		
		}
		return listData.get(position);
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager)view).removeView(listData.get(position));
	}
	
	public interface ViewPagerItemClickListener{
		void viewPagerItemClick(int id);
	}
	/**
	 * 点击跳转
	 */
	class btnClickListener implements View.OnClickListener{
		/**
		 * Position of the page, forwarded to the listener passed to the adapter's constructor.
		 */
		private int id;
		public btnClickListener(int productid) {
			id = productid;
		}
		@Override
		public void onClick(View v) {
			mViewPagerItemClickListener.viewPagerItemClick(id);
		}
		
	}
	
}
