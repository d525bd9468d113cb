// Stand-in for the maker's base library (solrano.*), which cannot be had: only the members this app calls.
package solrano.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
	/** Reads the whole stream as UTF-8 and trims it; null when it cannot be read. */
	public static String ToString(InputStream is) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0)
				out.write(buf, 0, n);
			is.close();
			return out.toString("UTF-8").trim();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
