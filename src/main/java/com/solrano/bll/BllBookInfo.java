/*
 * Parses a book's chapter index XML from the app's assets into a BookInfo, then opens reading. The
 * static helpers take one shared parser instance, reset it, and let read consume the stream while
 * the startTag and endTag overrides fill mBookInfo, building one BookChapter at a time in
 * mBookChapter. analysisAndExecute chains parsing with startGoto, which stores the book in
 * NovelApplication and opens either the reading screen at the saved position or the chapter list.
 */
package com.solrano.bll;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.solrano.ads.R;
import com.solrano.application.NovelApplication;
import com.solrano.config.ConstantConfig;
import com.solrano.entity.BookChapter;
import com.solrano.entity.BookInfo;
import com.solrano.entity.BookMark;
import com.solrano.novel.ChapterIdxActivity;
import com.solrano.novel.ReadTextActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import solrano.base.utils.XmlPull;

/**
 * 小说目录索引操作类
 */
public class BllBookInfo extends XmlPull
{
	/**
	 * Lazily created single instance that every static parse reuses, so reset must run before each
	 * read.
	 */
	private static BllBookInfo mBllBookInfo;
	/**
	 * 小说书目索引文件
	 */
	private static String BOOK_INDEX_XML_NAME = "bookidx.xml";
	
	/** xml标签 */
	private static final String xml_bookidx_root = "book";
	private static final String xml_bookidx_id = "id";
	private static final String xml_bookidx_title = "title";
	private static final String xml_bookidx_chapter = "chapter";
	private static final String xml_bookidx_chapter_name = "name";
	private static final String xml_bookidx_chapter_path = "path";
	private static final String xml_bookidx_chapter_info = "info";
	
	/** 书籍信息对象 */
	public BookInfo mBookInfo = new BookInfo();
	
	/** 缓存章节对象 */
	public BookChapter mBookChapter = null;
	
	private BllBookInfo()
	{
		
	}
	
	public static BllBookInfo instance()
	{
		if(mBllBookInfo == null)
			mBllBookInfo = new BllBookInfo();
		return mBllBookInfo;
	}
	
	/**
	 * 获取章节列表大小
	 * @return
	 */
	public int getSize()
	{
		return (mBookInfo == null ? 0 : mBookInfo.bookChapterList.size());
	}
	
	@Override
	public void startTag() throws Exception
	{
		super.startTag();
		// Title and id are tested before the chapter tags, so they set the book's fields wherever
		// they appear; name, path and info apply only while a chapter element is open and are
		// dropped otherwise.
		if(isName(xml_bookidx_title))
			mBookInfo.setTitle(getText());
		else if(isName(xml_bookidx_id))
			mBookInfo.setId(getTextInt());
		else if(isName(xml_bookidx_chapter))
			mBookChapter = new BookChapter();
		else if(isName(xml_bookidx_chapter_name) && mBookChapter != null)
			mBookChapter.setName(getText());
		else if(isName(xml_bookidx_chapter_path) && mBookChapter != null)
			mBookChapter.setPath(getText());
		else if(isName(xml_bookidx_chapter_info) && mBookChapter != null)
			mBookChapter.setInfo(getText());
	}

	@Override
	public void endTag() throws Exception
	{
		super.endTag();
		// A closing chapter tag appends the chapter built since its opening tag and clears the
		// slot, so the next chapter starts fresh; an end tag with no open chapter does nothing.
		if(mBookChapter != null)
			if(isName(xml_bookidx_chapter))
			{
				mBookInfo.addBookChapter(mBookChapter);
				mBookChapter = null;
			}
	}

	@Override
	public void read(InputStream inStream) throws Exception
	{
		super.read(inStream);
	}
	/**
	 * 重置
	 */
	public void reset()
	{
		// A new BookInfo is created rather than cleared, so a BookInfo returned by an earlier
		// parse keeps its chapters.
		mBookInfo = new BookInfo();
		mBookChapter = null;
	}
	
	public static BookInfo createBookInfoIdx(Context context, String bookDir)
	{
		return createBookInfoIdx(context, bookDir, BOOK_INDEX_XML_NAME);
	}
	/**
	 * 通过读取bookidx.xml文件，返回BookInfo对象 
	 * @param context
	 * @return BookInfo对象
	 */
	public static BookInfo createBookInfoIdx(Context context, String bookDir, String bookidx)
	{
		BllBookInfo bll = instance();
        bll.reset();
		try
		{
			// The asset path is the book directory, the platform separator, then the file name,
			// e.g. directory b with the default name gives b/bookidx.xml; any failure while
			// opening or parsing ends in null.
			bll.read(context.getAssets().open(bookDir + File.separator + bookidx));
			return bll.mBookInfo;
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 跳转小说（有阅读记录时直接从记录处阅读，否则进入章节目录）
	 * @param curContext
	 * @param bInfo
	 */
	public static void  startGoto(Context curContext,BookInfo bInfo)
	{
		NovelApplication.instance().setBookInfo(bInfo);//保存bInfo供“目录”中使用
		// The saved record is used only when the per-book preferences say one exists and
		// ConstantConfig.isOpenReadRecord is on; otherwise the chapter list opens.
		if(BllNovelContent.isHaveRecord(curContext, bInfo) && ConstantConfig.isOpenReadRecord)//有阅读记录
		{
		    // Chapter and character offset come from the preferences record and are handed over
		    // through NovelApplication rather than the Intent.
		    BookMark bookMark =BllNovelContent.getBookRecord(curContext, bInfo);
	        Intent intent = new Intent(curContext, ReadTextActivity.class);
	        NovelApplication.instance().setBookMark(bookMark);
	        NovelApplication.instance().setNewBookMark(true);
	        curContext.startActivity(intent);
		}else{//没有阅读记录
			Intent intent = new Intent(curContext, ChapterIdxActivity.class);
            curContext.startActivity(intent);
		}
	}
	
	public static void analysisAndExecute(Context context,String bDir)
	{
		analysisAndExecute(context, bDir, BOOK_INDEX_XML_NAME);
	}
	
	/**
	 * 开启bookidx
	 * @param context
	 * @param bDir
	 * @param bfName
	 */
	public static void analysisAndExecute(Context context,String bDir, String bfName)
	{
		//分析bookidx.xml
		BookInfo b = createBookInfoIdx(context, bDir, bfName);
        // Null means the index could not be opened or parsed, so an error toast is shown instead
        // of navigating.
        if(b != null)
        {//根据上次阅读内容的位置跳转
        	startGoto(context,b);
        }else
        	Toast.makeText(context, R.string.error_bookcharpter_null, Toast.LENGTH_SHORT).show();
	}
}
