/*
 * Software library screen: a load-more list whose pages come from the ad server. initData shows
 * page 1. Each time the list reaches its end, onLoadMore asks for the next page while pages
 * remain. Every page is fetched on its own thread and added to the adapter on the main thread
 * through mHandler.
 */
package com.solrano.novel.ads;

import android.os.Handler;
import android.view.View;

import com.solrano.ads.R;
import com.solrano.ads.adapter.AdInfoAdapter;
import com.solrano.ads.bll.BllAds;
import com.solrano.ads.config.AdGlobal;

import solrano.base.gy.GyActivity;
import solrano.coustom.view.ListViewLM;

/**
 * 软件库界面
 */
public class NovelAdsAct extends GyActivity implements ListViewLM.OnLoadMoreListener {
	private ListViewLM mListViewLm;
	private AdInfoAdapter mAdInfoAdapter;
	/** 已取到的各页，adapter 的 addBll 把新页并入 */
	private BllAds mBllAds = new BllAds();
	/**
	 * Built with the activity on the main thread, so the Runnables posted to it run on that
	 * thread.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void initViewFliper() {
		mListViewLm = new ListViewLM(this);
		addView(mListViewLm);
		addListViewLM(mListViewLm);
	}

	@Override
	protected void initView() {
		mTitleBarC.setText(R.drawable.bt_back, R.string.menu_softwares, 0);
		mLLaddin.addView(mTitleBarC);
	}

	@Override
	protected void initData() {
		// Rows take the credits visibility when they are made, so it is set before any row.
		AdInfoAdapter.setCreditsShow(AdGlobal.isToCheckScore(this));
		mAdInfoAdapter = new AdInfoAdapter(this, mBllAds, true, false);
		mListViewLm.setAdapter(mAdInfoAdapter, true);
		// Pages are counted from 1.
		loadPage(1);
	}

	@Override
	protected void initAction() {
	}

	@Override
	protected void OnTitleBarCItemClick(View v, int index) {
		if (index == 0) {
			finish();
		}
	}

	/**
	 * 列表到底：还有下一页就取下一页
	 */
	@Override
	public void onLoadMore(ListViewLM list) {
		// Reads the paging state from mBllAds, the object the adapter was built with. Once the
		// page index reaches total, reaching the end of the list does nothing more.
		if (mBllAds.mPage.index < mBllAds.mPage.total) {
			loadPage(mBllAds.mPage.index + 1);
		}
	}

	/**
	 * 在后台取第 page 页，取到后加进列表
	 */
	private void loadPage(final int page) {
		// Each call starts a new thread, so the network request stays off the main thread.
		new Thread() {
			@Override
			public void run() {
				final BllAds bll = new BllAds().getAds(mSelfAct, page);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The adapter and the ListView are changed only on the main thread.
						// notifyDataSetChanged must follow addBll so the new rows are drawn.
						mAdInfoAdapter.addBll(bll);
						mAdInfoAdapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}
}
