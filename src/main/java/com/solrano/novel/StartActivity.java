/*
 * The launcher screen does its one-time work in onCreate and closes before it is ever shown.
 */
package com.solrano.novel;

import android.app.Activity;
import android.os.Bundle;

import com.solrano.ads.config.AdGlobal;
import com.solrano.bll.BllBookshelf;

/**
 * 启动界面：读取软件编号，按书架索引跳转到书架或默认书籍，然后关闭自己
 */
public class StartActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdGlobal.initSoftId(this);
		BllBookshelf.analysisAndExecute(this);
		// Finishing here means Back from the next screen does not return to this empty screen.
		finish();
	}
}
