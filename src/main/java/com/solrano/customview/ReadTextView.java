/*
 * Converts between character offsets and pixel positions using the TextView's Layout, shifting
 * Layout coordinates by the view's left edge, top edge and padding; both methods need the text to
 * be laid out first.
 */
package com.solrano.customview;

import android.content.Context;
import android.graphics.Point;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 正文视图：在字符偏移与 ReadSpace 滚动坐标之间换算。
 * 坐标以父布局（ReadSpace 内唯一的子布局）为准，计入本视图的位置和内边距。
 */
public class ReadTextView extends TextView {

	public ReadTextView(Context context) {
		super(context);
	}

	public ReadTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 偏移所在行的左上角；尚未排版时返回 null
	 */
	public Point getPointForOffset(int offset) {
		Layout layout = getLayout();
		if (layout == null)
			return null;
		int line = layout.getLineForOffset(offset);
		// Layout line tops are measured from below the top padding. For example, view top 100,
		// padding 10 and line top 40 give y 150; x is just the view's left edge.
		return new Point(getLeft(), getTop() + getTotalPaddingTop() + layout.getLineTop(line));
	}

	/**
	 * 该点所在行中离 x 最近的字符偏移：行左侧为行首，行右侧为行内可见文字之后；尚未排版时返回 0
	 */
	public int getOffForPoint(int x, int y) {
		Layout layout = getLayout();
		if (layout == null)
			return 0;
		// The reverse of getPointForOffset: the view's top and top padding are removed before the
		// Layout is asked for the line.
		int line = layout.getLineForVertical(y - getTop() - getTotalPaddingTop());
		float dx = x - getLeft() - getTotalPaddingLeft();
		if (dx <= layout.getLineLeft(line))
			return layout.getLineStart(line);
		if (dx >= layout.getLineRight(line))
			return layout.getLineVisibleEnd(line);
		// Within the line, the Layout picks the offset nearest to dx.
		return layout.getOffsetForHorizontal(line, dx);
	}
}
