package com.solrano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.ads.R;
import com.solrano.entity.BookChapter;

import java.util.List;

import solrano.base.coustomView.BaseLinearLayout;

/**
 * 
 * 作用：小说章节适配器
 * 
 */
public class BookChapterdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * -1 means no row is selected; getView compares each position against this value.
	 */
	public int nowPosition = -1;

	private Context mContext;
	private List<BookChapter> mBookChapterList;

	public BookChapterdapter(Context c, List<BookChapter> bl) {
		mContext = c;
		mBookChapterList = bl;
	}

	@Override
	public int getCount() {
		return mBookChapterList.size();
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows are disabled so the list itself never reports item clicks; clicks arrive through
		// the inner view's listener in onClick instead.
		return false;
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < mBookChapterList.size() ? mBookChapterList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The listener is attached only when the view is first created. Recycled views keep
			// it, and the tag set on every bind supplies the current position.
			convertView = new BookChapterView(mContext);
			((BookChapterView) convertView).getInnerView()
					.setOnClickListener(this);
		}
		((BookChapterView) convertView).setData(mBookChapterList.get(position));
		((BookChapterView) convertView).getInnerView().setTag(("" + position));
		// Both branches are needed, since a recycled view still carries the previous row's
		// selected state.
		if (position == nowPosition) {
			((BookChapterView) convertView).getInnerView().setSelected(true);
		} else {
			((BookChapterView) convertView).getInnerView().setSelected(false);
		}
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
			// The parent is passed as null and the id as 0, so listeners may rely only on the view
			// and the position.
			mOnItemClickListener.onItemClick(null, v,
					Integer.valueOf((String) v.getTag()), 0);
		}
	}

	/**
	 * Sets the on item click listener.
	 * 
	 * @param l
	 *            the new on item click listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	class BookChapterView extends BaseLinearLayout {
		private Context mContext;
		private TextView titleTv;
		private BookChapter mBookChapter;
		private TextView infoTv;

		public BookChapterView(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		protected void initView() {
			inflate(R.layout.item_book_chapter);
			setInnerView(findViewById(R.id.bcvInnerView));
			titleTv = (TextView) findViewById(R.id.bcvTitleTv);
			infoTv = (TextView) findViewById(R.id.bcvInfoTv);
		}

		@Override
		protected void initData() {
		}

		@Override
		protected void initAction() {
		}

		public void setData(BookChapter bookChapter) {
			mBookChapter = bookChapter;
			titleTv.setText(mBookChapter.getName());
			infoTv.setText(mBookChapter.getInfo());
		}
	}
}
