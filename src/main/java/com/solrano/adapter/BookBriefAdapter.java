/*
 * Supplies bookshelf rows to a list. Each row is a reusable BookBriefView that shows a BookBrief's
 * name, its info and an icon read from the app's assets. The list's own item clicks are switched
 * off. Instead, getView tags each row's inner view with its position as a string, and onClick
 * parses that tag back and passes it to the listener set through setOnItemClickListener, with a
 * null parent and id 0.
 */
package com.solrano.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.ads.R;
import com.solrano.entity.BookBrief;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import solrano.base.coustomView.BaseLinearLayout;

/**
 * 
 * 作用：书架书目适配器
 * 
 */
public class BookBriefAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Context mContext;
	private List<BookBrief> mBookBriefList;

	public BookBriefAdapter(Context c, List<BookBrief> bl) {
		mContext = c;
		mBookBriefList = bl;
	}

	@Override
	public int getCount() {
		return mBookBriefList.size();
	}

	@Override
	public boolean isEnabled(int position) {
		// Clicks arrive through the inner view's listener in onClick.
		return false;
	}

	@Override
	public Object getItem(int position) {
		return mBookBriefList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The listener is attached only when a row view is first built. Recycled rows keep it, so
		// each bind only has to refresh the tag.
		if (convertView == null) {
			convertView = new BookBriefView(mContext);
			((BookBriefView) convertView).getInnerView().setOnClickListener(this);
		}
		((BookBriefView) convertView).setData(mBookBriefList.get(position));
		((BookBriefView) convertView).getInnerView().setTag(("" + position));
		return convertView;
	}

	private AdapterView.OnItemClickListener mOnItemClickListener;

	/**
	 * Forwards clicks on an item's inner view as item clicks; the position is
	 * read from the view's tag.
	 */
	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// The tag is the decimal string set in getView, so "3" gives position 3. The
			// AdapterView argument is null, so listeners must not rely on it.
			mOnItemClickListener.onItemClick(null, v,
					Integer.valueOf((String) v.getTag()), 0);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	class BookBriefView extends BaseLinearLayout {
		private ImageView iconIv;
		private TextView nameTv;
		private TextView infoTv;

		public BookBriefView(Context context) {
			super(context);
		}

		@Override
		protected void initView() {
			// Inflates the row layout and registers bbvInnerView as the inner view, which the
			// adapter later reads through getInnerView.
			inflate(R.layout.item_book_brief);
			setInnerView(findViewById(R.id.bbvInnerView));
			iconIv = (ImageView) findViewById(R.id.bbvIconIv);
			nameTv = (TextView) findViewById(R.id.bbvNameTv);
			infoTv = (TextView) findViewById(R.id.bbvInfoTv);
		}

		@Override
		protected void initData() {
		}

		@Override
		protected void initAction() {
		}

		public void setData(BookBrief bookBrief) {
			nameTv.setText(bookBrief.getName());
			infoTv.setText(bookBrief.getInfo());
			// loadIcon gives null for a missing path or a failed read, and setting null clears any
			// icon left over from a recycled row.
			iconIv.setImageBitmap(loadIcon(bookBrief.getIcon()));
		}

		/**
		 * 从 assets 读取图标，读不到时返回 null（不显示图标）
		 */
		private Bitmap loadIcon(String path) {
			if (path == null)
				return null;
			try {
				InputStream is = mContext.getAssets().open(path);
				// decodeStream returns null for data it cannot decode, which also leaves the row
				// without an icon.
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				return bitmap;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
}
