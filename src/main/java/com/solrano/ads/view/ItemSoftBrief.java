/*
 * One software-list row, inflated from item_soft_brief, that exposes its views as public fields
 * for a caller to fill in; it sets no data itself.
 */
package com.solrano.ads.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrano.ads.R;

import solrano.base.coustomView.BaseLinearLayout;

/**
 * 软件库的一行：图标、名称、下载次数、评分、大小、积分奖励和收费/免费按钮
 */
public class ItemSoftBrief extends BaseLinearLayout {
	public ImageView mIconIv;
	public TextView mNameTv;
	public TextView mChargeTv;
	public TextView mLoadCountTv;
	public RatingBarA mRatingBarA;
	public TextView mSizeTv;
	public TextView mSorceAwardTv;

	/** 评分区 */
	public static class RatingBarA {
		public RatingBar mRatingBar;
	}

	public ItemSoftBrief(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		// The base constructor runs this before field initialisers, so every field is set here.
		inflate(R.layout.item_soft_brief);
		mIconIv = (ImageView) findViewById(R.id.isbIconIv);
		mNameTv = (TextView) findViewById(R.id.isbNameTv);
		mChargeTv = (TextView) findViewById(R.id.isbChargeTv);
		mLoadCountTv = (TextView) findViewById(R.id.isbLoadCountTv);
		mRatingBarA = new RatingBarA();
		mRatingBarA.mRatingBar = (RatingBar) findViewById(R.id.isbRatingBar);
		mSizeTv = (TextView) findViewById(R.id.isbSizeTv);
		mSorceAwardTv = (TextView) findViewById(R.id.isbSorceAwardTv);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initAction() {
	}
}
