/*
 * A full-width popup whose content is built in code: a text label followed by a seek bar that
 * takes the remaining width. Callers set the progress, attach a change listener and update the
 * label. showAtBottom then anchors the popup at the bottom of the activity window.
 */
package com.solrano.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrano.ads.R;

/**
 * 底部弹出的拖动条（0-100）及其数值文字
 */
public class SeekBarPopupDialog extends PopupWindow {
	public LinearLayout mainLayout;
	private SeekBar mSeekBar;
	private TextView mTextView;
	private Context mContext;

	public SeekBarPopupDialog(Context context) {
		super(context);
		mContext = context;
		mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.setPadding(10, 10, 10, 10);
		mTextView = new TextView(context);
		mTextView.setTextColor(context.getResources().getColor(R.color.title_text));
		mSeekBar = new SeekBar(context);
		// Progress runs from 0 to 100, so a listener that receives 25 is at one quarter.
		mSeekBar.setMax(100);
		mainLayout.addView(mTextView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// A width of 0 with weight 1 lets the seek bar fill whatever space the label leaves.
		mainLayout.addView(mSeekBar, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		setContentView(mainLayout);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Transparent, so only the label and seek bar show.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Focusable so the popup takes key and touch input, including Back to dismiss it.
		setFocusable(true);
	}

	public void setProgress(int progress) {
		mSeekBar.setProgress(progress);
	}

	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
		mSeekBar.setOnSeekBarChangeListener(l);
	}

	public void setUdapterText(String text) {
		mTextView.setText(text);
	}

	public void showAtBottom() {
		// mContext must be an Activity, or this cast throws.
		showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
