/*
 * Loads the "url" extra in a WebView under the "title" extra; back closes the screen.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.yyqy.aus.R;

/** Shows the page "url" under the title "title". */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_webview);
		((TextView) findViewById(R.id.title_name)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String url = getIntent().getStringExtra("url");
		Log.d("WebViewActivity", "url " + url);
		WebView web = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient makes tapped links load inside this WebView instead of being
		// handed to another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(url);
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
