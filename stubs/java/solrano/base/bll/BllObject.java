// Stand-in for the maker's base library (solrano.*), which cannot be had: only the members this app calls.
package solrano.base.bll;

import android.content.Context;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import solrano.base.utils.XmlPull;

/**
 * A server answer in XML. A paged answer carries &lt;page index="1" total="3"/&gt; (current page,
 * number of pages; attributes in that order), which lands in mPage.
 */
public class BllObject extends XmlPull implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final int DEFAULT_TIMEOUT = 10000;

	public Page mPage = new Page();

	public static class Page implements Serializable {
		private static final long serialVersionUID = 1L;
		/* 当前页, 从1起; 0 尚未取到 */
		public int index;
		/* 总页数 */
		public int total;

		public void reset() {
			index = 0;
			total = 0;
		}
	}

	/**
	 * GETs url?params (params raw, e.g. "appid=3&isad=1"; they are encoded here) and parses the
	 * answer into this object. timeout in ms, null for 10 s. Returns false when it failed.
	 */
	public boolean get(Context context, String url, String params, Integer timeout) {
		HttpURLConnection conn = null;
		try {
			String query = getParams(params);
			conn = (HttpURLConnection) new URL(query.length() == 0 ? url : url + "?" + query)
					.openConnection();
			conn.setConnectTimeout(timeout == null ? DEFAULT_TIMEOUT : timeout);
			conn.setReadTimeout(timeout == null ? DEFAULT_TIMEOUT : timeout);
			InputStream in = conn.getInputStream();
			read(in);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/** Makes "a=1&b=x y" ready for a URL: each value is URL-encoded, & and = are kept. */
	public static String getParams(String params) {
		if (params == null || params.length() == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		for (String pair : params.split("&")) {
			if (sb.length() > 0)
				sb.append('&');
			int eq = pair.indexOf('=');
			if (eq < 0) {
				sb.append(pair);
				continue;
			}
			try {
				sb.append(pair, 0, eq + 1).append(URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
			} catch (java.io.UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
		return sb.toString();
	}

	public int getSize() {
		return 0;
	}

	@Override
	public void startTag() throws Exception {
		if (isName("page")) {
			mPage.index = getAttributeValueInt(0);
			mPage.total = getAttributeValueInt(1);
		}
	}
}
