/*
 * Shows one advertised app (title, icon, introduction and screenshots) and downloads its file
 * while the page is open. initViewFliper takes the AdInfo from the intent only when the view-type
 * extra is 1, and finishes the screen if there is none. initData starts the download, begins a
 * self-repeating refresh of the progress view and calls loadDetail. Network reads run on a plain
 * thread and hand their results to the views through mHandler. The same handler carries the
 * refresh loop, which onDestroy removes.
 */
package com.solrano.ads;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.ads.bll.BllDetail;
import com.solrano.ads.object.AdInfo;
import com.solrano.ads.view.AdsBar;
import com.solrano.download.object.DownloadInfoShower;
import com.solrano.download.object.DownloadManager;
import com.solrano.download.object.FileSeed;

import java.util.ArrayList;

import solrano.base.gy.GyActivity;

/**
 * 广告界面。视图类型 1：一个软件的详情（图标、介绍、图片）和它的下载
 */
public class AdsAct extends GyActivity {
	public static final String INTENT_KEY_VIEW_TYPE = "view_type";
	public static final String INTENT_KEY_APPINFO = "app_info";
	/** 下载信息的刷新间隔，毫秒 */
	private static final int REFRESH_TIME = 500;

	/** 视图类型 1 带来的软件，别的类型为 null */
	private AdInfo mAdInfo;
	private ImageView mIconIv;
	private TextView mIntroTv;
	private LinearLayout mImgsLl;
	private DownloadInfoShower mShower;
	private FileSeed mFileSeed;
	/**
	 * Bound to the looper of the thread that constructs the activity, so posted work runs on that
	 * thread.
	 */
	private Handler mHandler = new Handler();
	private Runnable mRefresh = new Runnable() {
		@Override
		public void run() {
			mShower.updata(mFileSeed);
			// Reposts itself, so the shower is updated every REFRESH_TIME until onDestroy removes
			// the callback.
			mHandler.postDelayed(this, REFRESH_TIME);
		}
	};

	@Override
	protected void initViewFliper() {
		// Any other view type, or a missing extra, leaves mAdInfo null.
		if (getIntent().getIntExtra(INTENT_KEY_VIEW_TYPE, 0) == 1) {
			mAdInfo = (AdInfo) getIntent().getSerializableExtra(INTENT_KEY_APPINFO);
		}
		if (mAdInfo == null) {
			finish();
			return;
		}
		View page = getLayoutInflater().inflate(R.layout.ads_act, null);
		addView(page);
		mIconIv = (ImageView) page.findViewById(R.id.aaIconIv);
		((TextView) page.findViewById(R.id.aaNameTv)).setText(mAdInfo.getTitle());
		mIntroTv = (TextView) page.findViewById(R.id.aaIntroTv);
		mImgsLl = (LinearLayout) page.findViewById(R.id.aaImgsLl);
		mShower = (DownloadInfoShower) page.findViewById(R.id.aaShower);
	}

	@Override
	protected void initView() {
		mTitleBarC.setText(R.drawable.bt_back, R.string.menu_softwares, 0);
		mLLaddin.addView(mTitleBarC);
	}

	@Override
	protected void initData() {
		// Matches the early finish in initViewFliper; without this check, the url lookup below
		// would fail on a null mAdInfo.
		if (mAdInfo == null) {
			return;
		}
		// The ad's address is the app file; its name is the address's last part.
		String url = mAdInfo.getUrl();
		// For example, "a/b/app.apk" gives the file name "app.apk". A url with no slash keeps its
		// whole text as the name, because lastIndexOf returns -1 and the substring starts at 0.
		mFileSeed = new FileSeed(url, url.substring(url.lastIndexOf('/') + 1));
		// false means no resume: any bytes already on disk are written over from the start.
		DownloadManager.getInstance().downLoad(this, mFileSeed, false);
		mHandler.post(mRefresh);
		loadDetail();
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

	@Override
	protected void onDestroy() {
		// Stops only the self-reposting refresh; nothing here stops the download thread.
		mHandler.removeCallbacks(mRefresh);
		super.onDestroy();
	}

	/**
	 * 在后台取软件详情和它的图片，取到后显示
	 */
	private void loadDetail() {
		new Thread() {
			@Override
			public void run() {
				// Runs off the UI thread because loadBitmap opens network streams. Images that
				// fail to load are added to the list as null.
				final BllDetail detail = new BllDetail().getAdDetail(mSelfAct,
						mAdInfo.getAppid(), 1);
				final Bitmap icon = AdsBar.loadBitmap(detail.iconUrl);
				final ArrayList<Bitmap> imgs = new ArrayList<Bitmap>();
				for (int i = 0; i < detail.getSize(); i++) {
					imgs.add(AdsBar.loadBitmap(detail.mImgs.get(i)));
				}
				// Views may only be touched on the UI thread, so the results are posted back
				// through mHandler.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mIconIv.setImageBitmap(icon);
						// Falls back to a failure message when the detail has no introduction.
						mIntroTv.setText(detail.mInstroduce != null ? detail.mInstroduce
								: getString(R.string.ads_detail_fail));
						for (Bitmap bm : imgs) {
							ImageView iv = new ImageView(mSelfAct);
							iv.setImageBitmap(bm);
							iv.setAdjustViewBounds(true);
							iv.setPadding(4, 4, 4, 4);
							mImgsLl.addView(iv);
						}
					}
				});
			}
		}.start();
	}
}
