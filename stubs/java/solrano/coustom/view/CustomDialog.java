// Stand-in for the maker's base library (solrano.*), which cannot be had: only the members this app calls.
package solrano.coustom.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A question with 确定/取消; OK calls the callback. */
public class CustomDialog {
	public interface CustomDialogCallback {
		void call(String[] textInputed);
	}

	private Context mContext;
	private String mTitle;
	private String mMsg;
	private CustomDialogCallback mOnOK;

	public CustomDialog(Context context) {
		mContext = context;
	}

	public CustomDialog setCustomTitle(String title) {
		mTitle = title;
		return this;
	}

	public CustomDialog setCustomMsg(String msg) {
		mMsg = msg;
		return this;
	}

	public CustomDialog setOnOKClickListener(CustomDialogCallback callback) {
		mOnOK = callback;
		return this;
	}

	public void show() {
		new AlertDialog.Builder(mContext).setTitle(mTitle).setMessage(mMsg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mOnOK != null)
							mOnOK.call(new String[0]);
					}
				}).setNegativeButton("取消", null).show();
	}
}
