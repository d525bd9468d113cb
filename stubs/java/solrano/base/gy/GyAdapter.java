// Stand-in for the maker's base library (solrano.*), which cannot be had: only the members this app calls.
package solrano.base.gy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;

import solrano.base.bll.BllObject;

/** An adapter over a server answer whose rows have a picture. */
public abstract class GyAdapter<T extends BllObject> extends BaseAdapter {
	protected Context mContext;
	protected T mBll;
	private boolean mIsImgToFileCache;
	private boolean mIsImgDeleteAfter;
	/* picture url -> bitmap, touched on the main thread only */
	private HashMap<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();
	/* urls being (or having failed to be) downloaded */
	private HashSet<String> mLoading = new HashSet<String>();
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public GyAdapter(Context context, T bll, boolean isImgToFileCache, boolean isImgDeleteAfter) {
		mContext = context;
		mBll = bll;
		mIsImgToFileCache = isImgToFileCache;
		mIsImgDeleteAfter = isImgDeleteAfter;
	}

	public abstract void addBll(T bll);

	public abstract void clearBll();

	public abstract String getItemImgUrl(int position);

	public abstract String getItemImgLocalPath(int position);

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The row's picture from memory, else from its local file, else null while it is downloaded
	 * off the main thread; the list is refreshed when it arrives.
	 */
	public Bitmap getBitmap(int position) {
		final String url = getItemImgUrl(position);
		if (url == null || url.length() == 0)
			return null;
		Bitmap bm = mBitmaps.get(url);
		if (bm != null)
			return bm;
		final String path = getItemImgLocalPath(position);
		bm = decodeFile(path);
		if (bm != null) {
			mBitmaps.put(url, bm);
			return bm;
		}
		if (mLoading.add(url)) {
			new Thread() {
				@Override
				public void run() {
					final Bitmap b = download(url, path);
					if (b != null)
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mBitmaps.put(url, b);
								mLoading.remove(url);
								notifyDataSetChanged();
							}
						});
				}
			}.start();
		}
		return null;
	}

	private Bitmap decodeFile(String path) {
		if (path == null || !new File(path).exists())
			return null;
		Bitmap bm = BitmapFactory.decodeFile(path);
		if (mIsImgDeleteAfter)
			new File(path).delete();
		return bm;
	}

	private Bitmap download(String url, String path) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			byte[] data = out.toByteArray();
			if (mIsImgToFileCache && path != null) {
				FileOutputStream fos = new FileOutputStream(path);
				fos.write(data);
				fos.close();
				return decodeFile(path);
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
