/*
 * Parses the bookshelf index XML from the assets root into a Bookshelf, then shows either the
 * shelf screen or one book directly. As with the book index parser, a shared instance is reset
 * before read, while the startTag and endTag overrides build one BookBrief at a time and append it
 * on its closing tag. startGoto stores the shelf in NovelApplication before branching, so later
 * screens can reach it.
 */
package com.solrano.bll;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.solrano.ads.R;
import com.solrano.application.NovelApplication;
import com.solrano.entity.BookBrief;
import com.solrano.entity.Bookshelf;
import com.solrano.novel.BookshelfIdxActivity;

import java.io.IOException;
import java.io.InputStream;

import solrano.base.utils.XmlPull;

/**
 * 书架操作类
 */
public class BllBookshelf extends XmlPull
{
	private static final long serialVersionUID = -7384934926420986879L;
	/**
	 * Single shared instance reused by each static parse.
	 */
	private static BllBookshelf mBllBookshelf;
	/**
	 * 书架索引文件
	 */
	private static String BOOKSHELF_INDEX_XML_NAME = "bookshelfidx.xml";
	
	/** xml标签 */
	static final String xml_bookeshelfidx_resultinfo = "resultinfo";
	private static final String xml_bookeshelfidx_root = "bookshelf";
	private static final String xml_bookeshelfidx_book = "book";
	private static final String xml_bookeshelfidx_title = "title";
	private static final String xml_bookeshelfidx_book_name = "name";
	private static final String xml_bookeshelfidx_book_path = "path";
	private static final String xml_bookeshelfidx_book_icon = "icon";
	private static final String xml_bookeshelfidx_book_info = "info";
		
	/** 书架对象 */
	public Bookshelf mBookshelf = new Bookshelf();
	
	private BookBrief mBookBrief = null;
	
	private BllBookshelf()
	{
		
	}
	
	public static BllBookshelf instance()
	{
		if(mBllBookshelf == null)
			mBllBookshelf = new BllBookshelf();
		return mBllBookshelf;
	}
	
	/**
	 * 获取bookList大小
	 * @return
	 */
	public int getSize()
	{
		return (mBookshelf == null ? 0 : mBookshelf.bookList.size());
	}
	
	@Override
	public void startTag() throws Exception
	{
		super.startTag();
		// This test stands apart from the chain below: the resultinfo tag's first attribute, read
		// as an int, turns direct reading on when nonzero, and its second is the default book's
		// index, e.g. attributes 1 and 2 open the third book at once.
		if(isName(xml_bookeshelfidx_resultinfo))
		{
			mBookshelf.setGotoChapter(getAttributeValueInt(0) != 0);
			mBookshelf.setDefalultBook(getAttributeValueInt(1));
		}
		// Title always sets the shelf title; name, info, icon and path are set only inside an open
		// book element.
		if(isName(xml_bookeshelfidx_title))
			mBookshelf.setTitle(getText());
		else if(isName(xml_bookeshelfidx_book))
			mBookBrief = new BookBrief();
		else if(isName(xml_bookeshelfidx_book_name) && mBookBrief != null)
			mBookBrief.setName(getText());
		else if(isName(xml_bookeshelfidx_book_info) && mBookBrief != null)
			mBookBrief.setInfo(getText());
		else if(isName(xml_bookeshelfidx_book_icon) && mBookBrief != null)
			mBookBrief.setIcon(getText());
		else if(isName(xml_bookeshelfidx_book_path) && mBookBrief != null)
			mBookBrief.setPath(getText());
	}

	@Override
	public void endTag() throws Exception
	{
		super.endTag();
		if(mBookBrief != null)
			if(isName(xml_bookeshelfidx_book))
			{
				mBookshelf.addBook(mBookBrief);
				mBookBrief = null;
			}
	}

	@Override
	public void read(InputStream inStream) throws Exception
	{
		super.read(inStream);
	}
	
	/**
	 * 获取初始书架
	 * @return
	 */
	public static Bookshelf createBookshelfIdx(Context context)
	{
		return createBookshelfIdx(context, BOOKSHELF_INDEX_XML_NAME);
	}
	
	/**
	 * 重置
	 */
	public void reset()
	{
		mBookshelf = new Bookshelf();
		mBookBrief = null;
	}
	/**
	 * 通过读取 bookshelfidx.xml文件，返回Bookshelf对象 
	 * @param context
	 * @return Bookshelf对象
	 */
	public static Bookshelf createBookshelfIdx(Context context, String fName)
	{
		BllBookshelf bll = instance();
		bll.reset();
		
		try
		{
			// The file name is opened at the assets root with no directory prefix; any failure
			// returns null.
			bll.read(context.getAssets().open(fName));
			return bll.mBookshelf;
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
	 * 首先查看是否必须直接阅读小说章节内容
	 * 选择小说阅读，不用显示书架（保存书架对象）
	 * 选择显示书架（设置资源文件路径，跳转书架，保存书架对象）
	 * @param curContext
	 * @param b
	 */
	public static void  startGoto(Context curContext,Bookshelf b)
	{
		NovelApplication.instance().setBookshelf(b);
		if(b.isGotoChapter())
		{//判断是否显示章节，默认阅读某本小说
			// Skips the shelf and hands the default book's path to the book index parser, which
			// then opens its record or chapter list; the default index must lie within bookList.
			BllBookInfo.analysisAndExecute(curContext, b.bookList.get(b.getDefalultBook()).getPath());
		}else
		{	//创建新的activity,跳转到书架
			Intent intent = new Intent(curContext, BookshelfIdxActivity.class);
			curContext.startActivity(intent);
		}
	}
	
	public static void analysisAndExecute(Context context)
	{
		analysisAndExecute(context, BOOKSHELF_INDEX_XML_NAME);
	}
	
	/**
	 * 分析bookshelfidx.xml
	 * 传递Bookshelf
	 * @param context
	 * @param fName
	 */
	public static void analysisAndExecute(Context context, String fName)
	{
        Bookshelf b = createBookshelfIdx(context, fName);
        // Null means the shelf index failed, and the same error string as for a missing book index
        // is shown.
        if(b != null)
        	startGoto(context,b);
        else
        	Toast.makeText(context, R.string.error_bookcharpter_null, Toast.LENGTH_SHORT).show();
	}
}
