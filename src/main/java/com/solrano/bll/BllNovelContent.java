/*
 * Drives the reading screen for one book: it holds the book, a bookmark giving chapter index and
 * character offset, and the chapter that bookmark selects, and pushes that chapter's text into a
 * bound ReadViewImpl. Chapter moves and bookmark changes update the bookmark, re-pick the chapter
 * from the book's list and call invalidate, which loads the text from assets and scrolls to the
 * offset. Reading records live in one SharedPreferences file per book and are read back by static
 * methods, while named bookmarks go to a BookMarkDAO created on first use.
 */
package com.solrano.bll;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrano.customview.ReadSpace;
import com.solrano.customview.ReadViewImpl;
import com.solrano.entity.BookChapter;
import com.solrano.entity.BookInfo;
import com.solrano.entity.BookMark;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 小说正文业务操作类
 */
public class BllNovelContent implements ReadSpace.BllReadView
{
	private final static String RECORD_PREFERENCES_PREFIX = "BOOK_";
	
	private Context mContext;
	
	private BookMarkDAO mBookMarkDAO;
	
	private BookChapter mBookChapter;
	
	private BookInfo mBookInfo;
	
	private BookMark mBookMark;
	
	private ReadViewImpl mControlView;
	
	private boolean isBoundView = false;
	
	public BllNovelContent(Context context,BookInfo bookInfo,BookMark bookMark)
	{
		mContext = context;
		mBookInfo = bookInfo;
		mBookMark = bookMark;
		// The bookmark's chapter position must be a valid index into the chapter list, or get
		// throws.
		mBookChapter = bookInfo.getBookChapterList().get(mBookMark.getChapterPosition());
		
	}
	
	private BookMarkDAO instanceBookMarkDAO()
	{
		if(mBookMarkDAO == null)
			mBookMarkDAO = new BookMarkDAO(mContext);
		return mBookMarkDAO;
	}
	
	@Override
	public void setBoundView(ReadViewImpl mBoundView)
	{
		// A null view is ignored and leaves the object unbound, so invalidate does nothing and
		// saveBookMark returns false.
		if(mBoundView != null)
		{
			isBoundView = true;
			mControlView = mBoundView;
		}
	}
	
	/**
	 * 获取当前内容
	 * @return
	 */
	public BookMark getCurBookMark()
	{
		BookMark curBookMark = new BookMark();
		curBookMark.setBookId(mBookInfo.getId());
		// Chapter position is found by indexOf on the current chapter, and offset and mark text
		// come from the bound view, so a view must be bound before this is called.
		curBookMark.setChapterPosition(mBookInfo.bookChapterList.indexOf(mBookChapter));
		curBookMark.setCharOff(mControlView.getCharOff());
		curBookMark.setMarkTitle(mBookChapter.getName());
		curBookMark.setMarkInfo(mControlView.getMarkInfo());
		curBookMark.setMarkTime(getCurTime());
		return curBookMark;
	}
	/**
	 * 获取当前时间
	 * @return String 当前时间
	 */
	private String getCurTime()
	{
		// Uses a fixed GMT+08:00 zone; Calendar months are zero-based, hence the +1. Only hour,
		// minute and second are zero-padded, e.g. 7, 5 and 30 give 07:05:30, while year, month and
		// day are written as plain numbers joined by dashes.
		Calendar cal=Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"),Locale.CHINA);
		StringBuffer sbf = new StringBuffer();
		int[] timeItems = new int[]{
				cal.get(Calendar.YEAR),//年
				cal.get(Calendar.MONTH) + 1,//月
				cal.get(Calendar.DATE),
				cal.get(Calendar.HOUR_OF_DAY),//时
				cal.get(Calendar.MINUTE),//分			
				cal.get(Calendar.SECOND)//秒	
				};		
		String[] strItems = new String[]{
				timeItems[3]>9?timeItems[3]+"":"0"+timeItems[3],
				timeItems[4]>9?timeItems[4]+"":"0"+timeItems[4],
				timeItems[5]>9?timeItems[5]+"":"0"+timeItems[5],
				};
		sbf.append(timeItems[0]+"-"+timeItems[1]+"-"+timeItems[2]+"-"+strItems[0]+":"+strItems[1]+":"+strItems[2]);
		return sbf.toString();
	}
	
	public void invalidate(boolean isResetContent)
	{
		if(isBoundView && mBookInfo != null && mBookMark != null)
		{
			// The whole chapter text is loaded before scrolling, so the stored offset is applied
			// to the new content.
			mControlView.setData(getContentForBookMark(mBookInfo,mBookMark));
			mControlView.srcollToByCharOff(mBookMark.getCharOff());
		}
	}
	
	/**
	 * 获取书章节正文内容（根据书签）
	 * @param bInfo
	 * @param bMark
	 * @return
	 */
	private String getContentForBookMark(BookInfo bInfo,BookMark bMark)
	{
		StringBuffer strBuffer = new StringBuffer();
		InputStream is = null;
		BufferedReader br;
		try
		{
			is = mContext.getAssets().open(mBookChapter.getPath());
			br = new BufferedReader(new InputStreamReader(is,"UTF-8"));
			String line;
			boolean emptystare = false;//前一行是否为空行标记
			while ((line = br.readLine()) != null)
			{
				// Empty lines and lines made entirely of whitespace count as blank. Runs of them
				// shrink to one: three such lines in a row give one.
				Pattern p = Pattern.compile("\\s*"); //利用正则表达式判断是否为空行
				Matcher m = p.matcher(line);
				if(m.matches())
				{
					if(!emptystare)//上一行不是空行，保留本空行
					{
						emptystare = true;
					}else//上一行也是空行，不再添加
					{
						continue;
					}
				}else
				{
					emptystare = false;
				}
				// Each kept line gets a newline; on a read error the text gathered so far is
				// returned, possibly empty.
				strBuffer.append(line + "\n");
			}
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			if(is != null)
				is.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return strBuffer.toString();
	}
	
	/**
	 * 保存书签
	 * @return
	 */
	public boolean saveBookMark()
	{
		if(!isBoundView)
			return false;
		// False when no view is bound; otherwise the DAO's result for the current position.
		return instanceBookMarkDAO().add(getCurBookMark());
	}
	
	/**
	 * 保存阅读记录
	 * @param context
	 * @return
	 */
	public boolean saveBookRecord(Context context)
	{
		BookMark curBookMark = getCurBookMark();
		// One private preferences file per book, named BOOK_ plus the book id.
		// IsExist is the flag isHaveRecord checks. commit() writes before returning, and true is
		// returned either way.
		SharedPreferences preference = context.getSharedPreferences(RECORD_PREFERENCES_PREFIX+curBookMark.getBookId(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("IsExist", true);
		editor.putInt("ChapterPosition", curBookMark.getChapterPosition());
		editor.putInt("CharOff", curBookMark.getCharOff());
		editor.commit();
		return true;
	}
	
	/**
	 * 获取阅读记录
	 * @param context
	 * @param bookId
	 * @return 返回BookMark
	 */
	public static BookMark getBookRecord(Context context,int bookId)
	{
		SharedPreferences preference = context.getSharedPreferences(RECORD_PREFERENCES_PREFIX+bookId, Context.MODE_PRIVATE);
		BookMark bookMark = new BookMark();
		bookMark.setBookId(bookId);
		// Missing keys default to chapter 0 and offset 0, so a book with no record yields its
		// start.
		bookMark.setChapterPosition(preference.getInt("ChapterPosition", 0));
		bookMark.setCharOff(preference.getInt("CharOff", 0));
		return bookMark;
	}
	
	/**
	 * 获取阅读记录
	 * @param context
	 * @param info
	 * @return 返回BookMark
	 */
	public static BookMark getBookRecord(Context context,BookInfo info)
	{
		return getBookRecord(context, info.getId());
	}
	
	/**
	 * 是否存在阅读记录
	 * @param context
	 * @param info
	 * @return
	 */
	public static boolean isHaveRecord(Context context,BookInfo info)
	{
		SharedPreferences preference = context.getSharedPreferences(RECORD_PREFERENCES_PREFIX+info.getId(), Context.MODE_PRIVATE);
		// Reads the IsExist flag that saveBookRecord writes into the same per-book file; false if
		// never saved.
		return preference.getBoolean("IsExist", false);
	}
	
	public void changeBookInfo(BookInfo bookInfo,BookMark bookMark)
	{
		mBookInfo = bookInfo;
		mBookMark = bookMark;
		// Both book and bookmark are replaced, and the chapter is re-picked from the new book's
		// list before redrawing.
		mBookChapter = mBookInfo.getBookChapterList().get(mBookMark.getChapterPosition());
		invalidate(true);
	}
	
	/**
	 * 以下对书签进行操作
	 */
	public void changeBookMark(BookMark bookMark)
	{
		mBookMark = bookMark;
		mBookChapter = mBookInfo.getBookChapterList().get(mBookMark.getChapterPosition());
		invalidate(true);
	}
	
	/**
	 * 回退章节
	 */
	public void backChapter()
	{
		if(haveBackChapter())
		{
			// The bookmark object is changed in place and its offset reset to 0, so the previous
			// chapter opens at its start.
			mBookMark.setChapterPosition(mBookMark.getChapterPosition() - 1);
			mBookMark.setCharOff(0);
			mBookChapter = mBookInfo.getBookChapterList().get(mBookMark.getChapterPosition());
			invalidate(true);
		}
	}
	
	/**
	 * 下一章节
	 */
	public void nextChapter()
	{
		if(haveNextChapter())
		{
			mBookMark.setChapterPosition(mBookMark.getChapterPosition() + 1);
			mBookMark.setCharOff(0);
			mBookChapter = mBookInfo.getBookChapterList().get(mBookMark.getChapterPosition());
			invalidate(true);
			
		}
	}
	
	/**
	 * 是否有前一章节
	 * @return
	 */
	public boolean haveBackChapter()
	{

		// True only for positions 1 to size-1, e.g. with 5 chapters positions 1 through 4;
		// out-of-range positions give false.
		return  mBookMark.getChapterPosition() >= 0 && mBookMark.getChapterPosition() < mBookInfo.bookChapterList.size() && mBookMark.getChapterPosition() != 0;
	}
	
	/**
	 * 是否还有后一章节
	 * @return
	 */
	public boolean haveNextChapter()
	{
		// True only for positions 0 to size-2, e.g. with 5 chapters positions 0 through 3, so the
		// last chapter has no next one.
		return  mBookMark.getChapterPosition() >= 0 && mBookMark.getChapterPosition() < mBookInfo.bookChapterList.size() && mBookMark.getChapterPosition() != mBookInfo.bookChapterList.size()-1;
	}
	
	public BookChapter getBookChapter()
	{
		return mBookChapter;
	}
	
	public void setBookChapter(BookChapter bookChapter)
	{
		mBookChapter = bookChapter;
	}
	
	
	/**
	 * 创建新的书签
	 * @param bInfo
	 * @param chapterIndex
	 * @return BookMark
	 */
	public static BookMark getNewBookmark(BookInfo bInfo,int chapterIndex)
	{
		 //新建BookMark
       BookMark bookMark = new BookMark();
       // Offset 0 places the mark at the start of the given chapter; the index is not checked
       // against the book.
       bookMark.setBookId(bInfo.getId());
       bookMark.setChapterPosition(chapterIndex);
       bookMark.setCharOff(0);
       return bookMark;
	}
}
