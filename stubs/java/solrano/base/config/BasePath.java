// Stand-in for the maker's base library (solrano.*), which cannot be had: only the members this app calls.
package solrano.base.config;

import java.io.File;

public class BasePath {
	/** A folder for cached files, made when missing; the path ends in a separator. */
	public static String getCachePath() {
		File dir = new File(System.getProperty("java.io.tmpdir"), "solrano_cache");
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
