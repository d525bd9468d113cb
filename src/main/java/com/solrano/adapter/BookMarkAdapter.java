/*
 * Supplies bookmark rows (title, info, time and a delete control) to a list. As in the bookshelf
 * adapter, the list's own item clicks are disabled. getView tags both the row's inner view and its
 * delete control with the position as a string. A single onClick tells the two apart by view id:
 * deletes go to OnBookMarkDeleteListener and other clicks go to the AdapterView listener. The
 * adapter removes nothing itself; the delete listener receives only a position.
 */
package com.solrano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.ads.R;
import com.solrano.entity.BookMark;

import java.util.List;

import solrano.base.coustomView.BaseLinearLayout;

/**
 * 
 * 作用：书签适配器（每行：标题、内容、时间、删除）
 * 
 */
public class BookMarkAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Context mContext;
	private List<BookMark> mBookMarkList;

	/**
	 * Receives the position of the pressed delete control, which is an index into the list the
	 * adapter was built with.
	 */
	public interface OnBookMarkDeleteListener {
		void onMarkDelete(int position);
	}

	private OnBookMarkDeleteListener mOnBookMarkDeleteListener;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public BookMarkAdapter(Context c, List<BookMark> bl) {
		mContext = c;
		mBookMarkList = bl;
	}

	@Override
	public int getCount() {
		return mBookMarkList.size();
	}

	@Override
	public boolean isEnabled(int position) {
		// Clicks arrive through the row's own listeners in onClick.
		return false;
	}

	@Override
	public Object getItem(int position) {
		return mBookMarkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast expects convertView to come from this adapter, so it is either null or a
		// BookMarkView.
		BookMarkView v = (BookMarkView) convertView;
		if (v == null) {
			v = new BookMarkView(mContext);
			// Both listeners are set once, when a view is created; recycled views keep them.
			v.getInnerView().setOnClickListener(this);
			v.deleteBtn.setOnClickListener(this);
		}
		v.setData(mBookMarkList.get(position));
		// Both tags are refreshed on every bind, so a recycled row reports its current position
		// rather than the one it was built for.
		v.getInnerView().setTag(("" + position));
		v.deleteBtn.setTag(("" + position));
		return v;
	}

	/**
	 * The delete control reports a delete, the inner view an item click; the
	 * position is read from the view's tag.
	 */
	@Override
	public void onClick(View v) {
		// Parsed before the id check because both kinds of click need it. For example, tag "2" on
		// the delete control calls onMarkDelete(2).
		int position = Integer.valueOf((String) v.getTag());
		if (v.getId() == R.id.bmvDeleteBtn) {
			if (mOnBookMarkDeleteListener != null)
				mOnBookMarkDeleteListener.onMarkDelete(position);
		} else if (mOnItemClickListener != null) {
			// Called with a null parent and id 0.
			mOnItemClickListener.onItemClick(null, v, position, 0);
		}
	}

	public void setmOnBookMarkDeleteListener(OnBookMarkDeleteListener l) {
		mOnBookMarkDeleteListener = l;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	class BookMarkView extends BaseLinearLayout {
		private TextView titleTv;
		private TextView infoTv;
		private TextView timeTv;
		/**
		 * Package-visible so the enclosing adapter can set its listener and tag directly.
		 */
		View deleteBtn;

		public BookMarkView(Context context) {
			super(context);
		}

		@Override
		protected void initView() {
			inflate(R.layout.item_book_mark);
			setInnerView(findViewById(R.id.bmvInnerView));
			titleTv = (TextView) findViewById(R.id.bmvTitleTv);
			infoTv = (TextView) findViewById(R.id.bmvInfoTv);
			timeTv = (TextView) findViewById(R.id.bmvTimeTv);
			deleteBtn = findViewById(R.id.bmvDeleteBtn);
		}

		@Override
		protected void initData() {
		}

		@Override
		protected void initAction() {
		}

		public void setData(BookMark bookMark) {
			titleTv.setText(bookMark.getMarkTitle());
			infoTv.setText(bookMark.getMarkInfo());
			timeTv.setText(bookMark.getMarkTime());
		}
	}
}
