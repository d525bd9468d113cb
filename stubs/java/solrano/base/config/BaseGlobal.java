// Stand-in for the maker's base library (solrano.*), which cannot be had: only the members this app calls.
package solrano.base.config;

public class BaseGlobal {
	/* 1 竖屏, 2 横屏; GyActivity applies it in onResume */
	private static int mCustomOrientation = 1;

	public static void setCustomOrientation(int orientation) {
		mCustomOrientation = orientation;
	}

	public static int getCustomOrientation() {
		return mCustomOrientation;
	}
}
