package com.jalnotia.connection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A favourite's tab page: the web page of its "url" argument, with http and https links kept
 * inside the page. FragmentTwo to FragmentFive are the same page under their own class.
 */
public class FragmentOne extends Fragment {

	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new FavActivity.MyWebViewClient());
		webView.loadUrl(getArguments().getString("url"));
		return webView;
	}

	/**
	 * Goes back in the page's history and returns false. Returns true when there is no history
	 * left, so that the screen closes.
	 */
	public boolean onKeyPressDown() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return false;
		}
		return true;
	}
}
