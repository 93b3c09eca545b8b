package com.jalnotia.connection;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

/**
 * Opens the app of the "object" extra in a WebView and counts one more use of it.
 */
public class WebViewActivity extends AppCompatActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		AppAdapter app = (AppAdapter) getIntent().getSerializableExtra("object");
		getSupportActionBar().setTitle(app.getAppName());

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new FavActivity.MyWebViewClient());
		webView.loadUrl(app.getAppUrl());

		DBHelper mydb = new DBHelper(this);
		mydb.updateUsageCounter(app.getAppName(), app.getUsage() + 1, app.getDaillyusage() + 1);
		mydb.close();
	}

	@Override
	public void onBackPressed() {
		// Back goes back in the page's history first.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
