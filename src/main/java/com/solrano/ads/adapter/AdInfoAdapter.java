package com.solrano.ads.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solrano.ads.R;
import com.solrano.ads.bll.BllAds;
import com.solrano.ads.object.AdInfo;
import com.solrano.ads.object.OnReadAdClick;
import com.solrano.ads.view.ItemSoftBrief;

import solrano.base.config.BasePath;
import solrano.base.gy.GyAdapter;
import solrano.base.utils.Util;

public class AdInfoAdapter extends GyAdapter<BllAds> {
	/**
	 * This is static, so it is shared by every adapter instance. It must be set before rows are
	 * created, because the award view's visibility is applied only at creation.
	 */
	private static boolean mIsCreditsShow = false;

	public AdInfoAdapter(Context context, BllAds bll,
			boolean isImgToFileCache, boolean isImgDeleteAfter) {
		super(context, bll, isImgToFileCache, isImgDeleteAfter);
		mSuffixLoadCount = context.getString(R.string.suffix_load);
		mSuffixSorceAward = context.getString(R.string.sorce_award);
		mIsFree = context.getString(R.string.free); // 免费
		mIsChange = context.getString(R.string.charge);// 收费
	}

	String mSuffixLoadCount;
	String mSuffixSorceAward;
	String mIsFree;
	String mIsChange;

	@Override
	public int getCount() {
		return mBll.getSize();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemSoftBrief isb;
		if (convertView != null) {
			isb = (ItemSoftBrief) convertView;
		} else {
			isb = new ItemSoftBrief(mContext);
			// The icon is square and one sixth of the screen width, e.g. 720 px wide gives 120 x
			// 120.
			int dimen = Util.getWidthPixels(mContext) / 6;
			isb.mIconIv.getLayoutParams().height = dimen;
			isb.mIconIv.getLayoutParams().width = dimen;

			// This runs only for new views. A later setCreditsShow change does not alter the
			// visibility of recycled rows, although the text below is still refreshed.
			isb.mSorceAwardTv.setVisibility(isCreditsShow() ? View.VISIBLE
					: View.GONE);

			isb.mChargeTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Integer pos;
					// If the tag is not an Integer, the click is ignored.
					try {
						pos = (Integer) v.getTag();
					} catch (Exception e) {
						return;
					}
					new OnReadAdClick(mContext) {
						@Override
						public AdInfo getAdInfo() {
							// The list is read at click time, so the position must still be in
							// mAdInfoList.
							return mBll.mAdInfoList.get(pos);
						}
					}.onClick(v);
				}

			});
		}
		AdInfo ai = mBll.mAdInfoList.get(position);
		isb.mNameTv.setText(ai.getTitle());
		isb.mIconIv.setImageBitmap(getBitmap(position));
		// The tag is reset on every bind so that the shared click listener sees this row.
		isb.mChargeTv.setTag(position);
		isb.mLoadCountTv.setText(ai.getDownCount() + mSuffixLoadCount);
		isb.mRatingBarA.mRatingBar.setRating(ai.getScore());
		isb.mSizeTv.setText(ai.getFileSize() + "MB");
		if (isCreditsShow()) {
			// A zero or negative award shows an empty string.
			String s = ai.getSorceAward() <= 0 ? "" : ai.getSorceAward()
					+ mSuffixSorceAward;
			isb.mSorceAwardTv.setText(s);
		}
		return isb;
	}

	@Override
	public void addBll(BllAds bll) {
		// A null or empty page is ignored, which keeps the current items and page state.
		if (bll != null && bll.getSize() > 0) {
			mBll.mAdInfoList.addAll(bll.mAdInfoList);
			mBll.mPage = bll.mPage;
		}

	}

	@Override
	public void clearBll() {
		mBll.mAdInfoList.clear();
		mBll.mPage.reset();
	}

	@Override
	public String getItemImgUrl(int position) {
		AdInfo info = mBll.mAdInfoList.get(position);
		return info.getPic();
	}

	@Override
	public String getItemImgLocalPath(int position) {
		AdInfo info = mBll.mAdInfoList.get(position);
		// The file name comes from the picture URL's hashCode plus "p", so the same URL always
		// maps to the same cache file.
		return BasePath.getCachePath() + info.getPic().hashCode() + "p";
	}

	/**
	 * Sets the credits show.
	 * 
	 * @param isCreditsShow
	 *            the new credits show
	 */
	public static void setCreditsShow(boolean isCreditsShow) {
		mIsCreditsShow = isCreditsShow;
	}

	/**
	 * Checks if is credits show.
	 * 
	 * @return true, if is credits show
	 */
	public static boolean isCreditsShow() {
		return mIsCreditsShow;
	}
}
