// Stand-in for the maker's base library (solrano.*), which cannot be had: only the members this app calls.
package solrano.coustom.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with an empty view. With setAdapter(adapter, true) it tells its OnLoadMoreListener
 * (GyActivity.addListViewLM sets the activity when it implements one) each time the list is
 * scrolled to its last row, once per row count.
 */
public class ListViewLM extends FrameLayout implements AbsListView.OnScrollListener {
	public interface OnLoadMoreListener {
		void onLoadMore(ListViewLM list);
	}

	public ListView mListView;
	private TextView mEmptyView;
	private boolean mLoadMore;
	private int mAskedAtCount = -1;
	private OnLoadMoreListener mOnLoadMoreListener;

	public ListViewLM(Context context) {
		super(context);
		mListView = new ListView(context);
		addView(mListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mEmptyView = new TextView(context);
		mEmptyView.setText("暂无内容");
		mEmptyView.setGravity(Gravity.CENTER);
		addView(mEmptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mListView.setEmptyView(mEmptyView);
		mListView.setOnScrollListener(this);
	}

	public void removeEmptyView() {
		mListView.setEmptyView(null);
		removeView(mEmptyView);
		mListView.setVisibility(VISIBLE);
	}

	/** loadMore: ask the OnLoadMoreListener for the next page at the end of the list. */
	public void setAdapter(ListAdapter adapter, boolean loadMore) {
		mLoadMore = loadMore;
		mAskedAtCount = -1;
		mListView.setAdapter(adapter);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener l) {
		mOnLoadMoreListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mLoadMore && mOnLoadMoreListener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != mAskedAtCount) {
			mAskedAtCount = totalItemCount;
			mOnLoadMoreListener.onLoadMore(this);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
