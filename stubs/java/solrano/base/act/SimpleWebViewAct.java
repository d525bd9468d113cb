// Stand-in for the maker's base library (solrano.*), which cannot be had: only the members this app calls.
package solrano.base.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A screen whose WebView loads the URL it was started with. */
public class SimpleWebViewAct extends Activity {
	private static final String KEY_URL = "url";

	public static void loadUrl(Context context, String url) {
		Intent intent = new Intent(context, SimpleWebViewAct.class).putExtra(KEY_URL, url);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(KEY_URL));
	}
}
