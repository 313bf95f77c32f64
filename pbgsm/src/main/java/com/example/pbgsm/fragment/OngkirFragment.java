/*
 * Shows a web page in a WebView with JavaScript enabled, using a ProgressBar to track loading.
 * onActivityCreated resolves the URL and wires a chrome client that forwards each progress change
 * to setValue. It also wires a view client that, on a load error, hides the page and offers a
 * Retry dialog, which shows the page again and reloads the same url.
 */
package com.example.pbgsm.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.pbgsm.R;

public class OngkirFragment extends Fragment {
	String url;
	ProgressBar progressBar;
	WebView wvOngkir;

	/**
	 * No-argument constructor used when the system recreates the fragment. In that case url is
	 * taken back from the arguments in onActivityCreated.
	 */
	public OngkirFragment() {
	}

	/**
	 * The URL is kept in this field and in the fragment arguments, so it outlives a recreation by
	 * the system.
	 */
	@SuppressLint("ValidFragment")
	public OngkirFragment(String url) {
		this.url = url;
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_ongkir, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// After a system recreation only the no-argument constructor runs, so url is null and is
		// read back from the arguments; a fresh instance already has it set.
		if (url == null && getArguments() != null) url = getArguments().getString("url");
		wvOngkir = (WebView) getView().findViewById(R.id.wvOngkir);
		progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
		progressBar.setMax(100);
		progressBar.setIndeterminate(true);
		wvOngkir.setWebChromeClient(new MyWebChromeClient());
		wvOngkir.setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = wvOngkir.getSettings();
		webSettings.setJavaScriptEnabled(true);
		wvOngkir.loadUrl(url);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			setValue(newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			// Hiding rather than removing the WebView keeps its place in the layout, so Retry only
			// needs to make it visible again before reloading.
			wvOngkir.setVisibility(View.INVISIBLE);
			new AlertDialog.Builder(getActivity())
					.setTitle("No connection")
					.setMessage("Tidak ada koneksi internet")
					.setPositiveButton("Retry",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									wvOngkir.setVisibility(View.VISIBLE);
									wvOngkir.loadUrl(url);
								}
							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		}
	}

	/**
	 * Progress below 100 shows the bar with that value, so 40 shows it at 40. Reaching 100 hides
	 * it, and a later load that reports lower progress shows it again.
	 */
	public void setValue(int progress) {
		if (progress < 100) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}
}
