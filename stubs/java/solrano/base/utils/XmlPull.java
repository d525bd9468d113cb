// Stand-in for the maker's base library (solrano.*), which cannot be had: only the members this app calls.
package solrano.base.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.Serializable;

/**
 * Pull parser base: read() calls startTag() for each opening tag and endTag() for each closing
 * tag. Inside startTag, getText() gives the element's text and the attributes can be read.
 */
public class XmlPull implements Serializable {
	private static final long serialVersionUID = 1L;
	private transient XmlPullParser mParser;
	private transient String mName;
	private transient String mText;

	public void read(InputStream inStream) throws Exception {
		mParser = Xml.newPullParser();
		try {
			mParser.setInput(inStream, null);
			int type = mParser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				if (type == XmlPullParser.START_TAG) {
					mName = mParser.getName();
					mText = null;
					startTag();
					// getText() may have read up to this element's closing tag
					if (mParser.getEventType() == XmlPullParser.END_TAG) {
						mName = mParser.getName();
						endTag();
					}
				} else if (type == XmlPullParser.END_TAG) {
					mName = mParser.getName();
					endTag();
				}
				type = mParser.next();
			}
		} finally {
			inStream.close();
			mParser = null;
		}
	}

	public void startTag() throws Exception {
	}

	public void endTag() throws Exception {
	}

	/** Whether the current (opening or closing) tag has this name. */
	public boolean isName(String name) {
		return name != null && name.equals(mName);
	}

	/** The text of the element whose opening tag is being handled. */
	public String getText() {
		if (mText == null) {
			try {
				mText = mParser.getEventType() == XmlPullParser.START_TAG ? mParser.nextText() : "";
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return mText;
	}

	/** The element's text as a number, 0 when it is none. */
	public int getTextInt() {
		try {
			return Integer.parseInt(getText().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The index-th attribute of the current opening tag as a number, 0 when it is none. */
	public int getAttributeValueInt(int index) {
		try {
			return Integer.parseInt(mParser.getAttributeValue(index).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
