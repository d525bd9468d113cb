/*
 * Shows one download as a row: initView inflates the item layout into this LinearLayout and styles
 * its title, two info lines, icon, progress bar and button. updata reads a FileSeed, formats the
 * loaded and total sizes and the speed, and sets the progress bar in KB units. It then picks the
 * button label, icon and status text from the seed's state. The button's listener reads the state
 * again at click time, so its action follows the seed's current state even when the label has not
 * been refreshed.
 */
package com.solrano.download.object;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.download.R;

import java.text.NumberFormat;

/**
 * A view that shows the state of one download: title, size, speed,
 * a progress bar and an action button.
 */
public class DownloadInfoShower extends LinearLayout {


	/**
	 * These are single-bit values. In updata's switches UNKNOW and any other value fall to default.
	 */
	public static final int UNKNOW = 1;
	/**
	 * Matched against FileSeed.getState() in both of updata's switches.
	 */
	public static final int DOWNLOADING = 1 << 1;
	public static final int DOWNLOAD_WAITING = 1 << 2;
	public static final int DOWNLOAD_FINISH = 1 << 3;
	public static final int DOWNLOAD_STOP = 1 << 4;
	public static final int DOWNLOAD_ERROR = 1 << 5;


	/**
	 * Labelled per state in updata; each updata call replaces its click listener.
	 */
	public Button mButton;
	public ImageView mImage;
	public TextView mTitle;
	public TextView mInfo1;
	public TextView mInfo2;
	public ProgressBar mProgressBar;

	/**
	 * Used for the DownloadManager calls made from the button listener.
	 */
	Context mContext;


	public DownloadInfoShower(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public DownloadInfoShower(Context context) {
		super(context);
		mContext = context;

		initView();
	}

	private void initView() {

		// Inflates straight into this view, so the findViewById calls below find its children.
		inflate(getContext(), R.layout.item5, this);
		// Raw pixels: one on top and one at the bottom.
		this.setPadding(0, 1, 0, 1);

        mProgressBar = (ProgressBar) findViewById(R.id.item5_progressBar);

		mTitle = (TextView) findViewById(R.id.item5_title);
		mTitle.setGravity(Gravity.LEFT);
		mTitle.setTextSize(17);
		mTitle.setTextColor(0xff1A4678);

		mInfo1 = (TextView) findViewById(R.id.item5_info1);
		mInfo1.setTextColor(0xff666666);

		mInfo2 = (TextView) findViewById(R.id.item5_info2);
		mInfo2.setTextColor(0xff666666);

		mImage = (ImageView) findViewById(R.id.item5_image);

		mButton = (Button) findViewById(R.id.item5_button);
		mButton.setBackgroundResource(R.drawable.s_bg_button1);
		mButton.setTextSize(14);
		mButton.setTextColor(Color.DKGRAY);
		mButton.setText(" 继 续 ");
		// Not focusable, so it does not take focus from the row it sits in.
		mButton.setFocusable(false);
	}


	/**
	 * A null argument leaves that line's previous text in place.
	 */
	public void setText(String title, String info1, String info2) {


		if(title!=null)
			mTitle.setText(title);
		if(info1!=null)
			mInfo1.setText(info1);
		if(info2!=null)
			mInfo2.setText(info2);

	}


	public void updata(final FileSeed fileSeed){

		// A null seed leaves the row showing whatever it showed before.
		if(fileSeed==null)
			return;

		// Formats in the default locale with at most two decimals, e.g. 1536 / 1024 gives "1.5".
		NumberFormat df = NumberFormat.getInstance();	//单位格式化
		df.setMaximumFractionDigits(2);

		String info_1T;
		String info_2T = "";

		// Sizes below 1024 × 1024 bytes use KB and larger ones MB: 1048576 loaded of 2097152 bytes
		// shows as "1/2 M".
		if(fileSeed.getFileSize()/1024<1024){
			info_1T = df.format(fileSeed.getLoadedSize() / 1024D)+"/"+df.format(fileSeed.getFileSize() / 1024D)+" KB";
		}else{
			info_1T = df.format(fileSeed.getLoadedSize() / (1024D*1024D))+"/"+df.format(fileSeed.getFileSize() / (1024D*1024D))+" M";
		}

		double load_speed = fileSeed.getSpeed();
		String speed = "";

		// Three disjoint ranges in bytes per second: 1536 gives "1.5KB/S" and 3145728 gives
		// "3MB/S"; any value under 1024, negatives included, takes this first form.
		if(load_speed < 1024){
			speed = df.format(fileSeed.getSpeed())+"b/s  ";
		}

		if(load_speed >= 1024 && load_speed < (1024*1024)){
			speed = df.format(fileSeed.getSpeed()/ 1024D)+"KB/S  ";
		}

		if(load_speed >= 1024*1024){			
			speed = df.format(fileSeed.getSpeed()/ (1024D*1024D))+"MB/S  ";			
		}

		/**设置进度条*/
		mProgressBar.setMax((int)(fileSeed.getFileSize()/1024));
		// Max and progress are both in KB, so a 2097152-byte file half loaded gives max 2048 and
		// progress 1024, while a file under 1024 bytes gives a max of 0.
		mProgressBar.setProgress((int)(fileSeed.getLoadedSize()/1024));
		// Shown for every state; only the finished case hides it again below.
		mProgressBar.setVisibility(View.VISIBLE);

		/**设置按钮监听*/
		mButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// The state is read at click time, not when updata ran.
				switch (fileSeed.getState()) {
				case DOWNLOADING:
					fileSeed.setState(DOWNLOAD_STOP);
					break;
				// Stopped and failed downloads both restart through downLoad with the same true
				// flag.
				case DOWNLOAD_STOP:
					DownloadManager.getInstance().downLoad(mContext, fileSeed, true);
					break;
				case DOWNLOAD_FINISH:
					DownloadManager.getInstance().openFile(mContext, fileSeed);
					break;
				case DOWNLOAD_WAITING:
					break;
				case DOWNLOAD_ERROR:
					DownloadManager.getInstance().downLoad(mContext, fileSeed, true);
					break;
				// UNKNOW and any unmatched state open the delete dialog.
				default:
					DownloadManager.getInstance().deleteFileDialog(mContext, fileSeed);
					break;
				}
			}
		});

		/**设置不同的状态对应控件的显示值*/
		switch (fileSeed.getState()) {
		case DOWNLOADING:
			mButton.setText(" 暂 停 ");
			mImage.setImageResource(R.drawable.down_ing);
			info_2T = speed;
			setText(fileSeed.getFileName(),info_1T,info_2T);
			break;
		case DOWNLOAD_WAITING:
			mButton.setText(" 下 载 ");
			mImage.setImageResource(R.drawable.down_stop);
			info_2T = "等待中...   ";
			setText(fileSeed.getFileName(),info_1T,info_2T);
			break;
		case DOWNLOAD_FINISH:
			mButton.setText(" 打 开 ");
			mImage.setImageResource(R.drawable.down_finish);
			mProgressBar.setVisibility(View.GONE);
			// A finished row shows only the total size, with the same 1024 × 1024 byte threshold.
			if(fileSeed.getFileSize()/1024<1024){
				info_1T = df.format(fileSeed.getFileSize() / 1024D)+"KB";
			}else{
				info_1T = df.format(fileSeed.getFileSize() / (1024D*1024D))+" M";
			}
			info_2T = "下载完成   ";
			setText(fileSeed.getFileName(),info_1T,info_2T);
			break;
		case DOWNLOAD_STOP:
			mButton.setText(" 继 续 ");
			mImage.setImageResource(R.drawable.down_stop);
			info_2T = "下载暂停   ";
			setText(fileSeed.getFileName(),info_1T,info_2T);
			break;
		case DOWNLOAD_ERROR:
			mButton.setText(" 继 续 ");
			mImage.setImageResource(R.drawable.down_error);
			info_2T = "下载出错   ";
			setText(fileSeed.getFileName(),info_1T,info_2T);
			break;
		// The icon is not set here, so the row keeps whatever icon it showed before.
		default:
			mButton.setText(" 删 除 ");
			info_2T = "未知状态";                    
			setText(fileSeed.getFileName(),info_1T,info_2T);
			break;
		}
	}
}
