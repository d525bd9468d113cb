/*
 * A GridView fixed at four columns, together with ToolAdapter, which shows each entry as a
 * centered TextView with its icon above its text. Entries come from two parallel arrays of
 * resource ids, one of strings and one of drawables, both read by position.
 */
package com.solrano.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solrano.ads.R;

/**
 * 菜单网格，默认四列；每项为图标加文字
 */
public class ToolGrideView extends GridView {

	public ToolGrideView(Context context) {
		super(context);
		// Set in both constructors, so any column count given in XML is replaced by four.
		setNumColumns(4);
	}

	public ToolGrideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(4);
	}

	public static class ToolAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Indexed together with mTexts. getCount uses mTexts alone, so mIcons must be at least as
		 * long.
		 */
		private int[] mTexts;
		private int[] mIcons;

		public ToolAdapter(Context context, int[] texts, int[] icons) {
			mContext = context;
			mTexts = texts;
			mIcons = icons;
		}

		/**
		 * 更换一项的文字和图标并刷新
		 */
		public void updateItem(int index, int text, int icon) {
			// Writes into the arrays passed to the constructor, so the caller's arrays change too.
			mTexts[index] = text;
			mIcons[index] = icon;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mTexts.length;
		}

		@Override
		public Object getItem(int position) {
			return mTexts[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView item = (TextView) convertView;
			if (item == null) {
				item = new TextView(mContext);
				item.setGravity(Gravity.CENTER);
				item.setPadding(0, 8, 0, 8);
				item.setTextColor(mContext.getResources().getColor(R.color.title_text));
			}
			item.setText(mTexts[position]);
			// Passing the icon as the top drawable places it above the text; an id of 0 means no
			// icon.
			item.setCompoundDrawablesWithIntrinsicBounds(0, mIcons[position], 0, 0);
			return item;
		}
	}
}
