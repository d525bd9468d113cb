/*
 * A dismissible bar that shows one ad's icon and title. loadAds fetches page 1 on a background
 * thread, picks one entry and posts it to the main looper, while show() marks the bar as wanted.
 * The bar becomes visible only once both have happened, in either order. The close control hides
 * the bar and clears that wish. Clicks on the bar go to OnReadAdClick, which reads the current ad
 * through getAdInfo.
 */
package com.solrano.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.ads.R;
import com.solrano.ads.bll.BllAds;
import com.solrano.ads.object.AdInfo;
import com.solrano.ads.object.OnReadAdClick;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;

/**
 * 广告条：从服务器取广告，显示其中一条（图标和标题），点击即广告点击，可关闭
 */
public class AdsBar extends LinearLayout {
	private ImageView mIconIv;
	private TextView mTitleTv;
	/** 正在显示的广告，取到之前为 null */
	private AdInfo mAdInfo;
	/** 是否要显示：show() 置为 true，关闭后为 false */
	private boolean mIsShow = false;
	private View.OnClickListener mOnCloseAdsListener;
	/**
	 * Tied to the main looper, so posts from the loadAds worker update the views on the UI thread
	 * whichever thread built the bar.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public AdsBar(Context context) {
		super(context);
		inflate(context, R.layout.ads_bar, this);
		mIconIv = (ImageView) findViewById(R.id.abIconIv);
		mTitleTv = (TextView) findViewById(R.id.abTitleTv);
		// Hidden until an ad has arrived.
		setVisibility(View.GONE);
		setOnClickListener(new OnReadAdClick(context) {
			@Override
			public AdInfo getAdInfo() {
				// Still null until loadAds delivers, so the click handler can receive null.
				return mAdInfo;
			}
		});
		findViewById(R.id.abCloseTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing mIsShow keeps a later loadAds result from making the bar visible again.
				mIsShow = false;
				setVisibility(View.GONE);
				if (mOnCloseAdsListener != null) {
					mOnCloseAdsListener.onClick(v);
				}
			}
		});
	}

	/**
	 * 在后台取第一页广告，取到后显示其中一条
	 * 
	 * @param isRandom
	 *            true 随机选一条，false 选第一条
	 */
	public void loadAds(final boolean isRandom) {
		final Context context = getContext();
		new Thread() {
			@Override
			public void run() {
				BllAds bll = new BllAds().getAds(context, 1);
				// An empty page leaves the bar hidden and mAdInfo unchanged.
				if (bll.getSize() == 0) {
					return;
				}
				// With 5 ads, a random pick is an index from 0 to 4; otherwise index 0 is used.
				final AdInfo info = bll.mAdInfoList.get(isRandom ? new Random()
						.nextInt(bll.getSize()) : 0);
				// Decoded here, off the UI thread; a failed load gives a null icon.
				final Bitmap icon = loadBitmap(info.getPic());
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// mAdInfo and the views are written only on the main thread.
						mAdInfo = info;
						mTitleTv.setText(info.getTitle());
						mIconIv.setImageBitmap(icon);
						// If show() has not been called yet, the ad waits until it is.
						if (mIsShow) {
							setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 显示广告条；广告还没取到时，取到后显示
	 */
	public void show() {
		mIsShow = true;
		if (mAdInfo != null) {
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 关闭广告条时调用
	 */
	public void setOnCloseAdsListener(View.OnClickListener l) {
		mOnCloseAdsListener = l;
	}

	/**
	 * 下载一张图片（在后台线程调用），失败时为 null。AdsAct 也用它。
	 */
	public static Bitmap loadBitmap(String url) {
		// Any failure, including a malformed address, returns null, and the stream is closed even
		// when decoding throws.
		try {
			InputStream is = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
