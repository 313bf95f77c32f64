/*
 * Shows a web page in a WebView, taking the url from the constructor or, after re-creation, from
 * the arguments, with a progress bar driven by load progress. The layout is inflated in
 * onCreateView but wired only in onActivityCreated, where both clients are attached before the
 * first loadUrl. A failed load hides the page and shows a dialog whose Retry button reloads the
 * same url.
 */
package com.example.Dress2Impress.fragment;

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

import com.example.Dress2Impress.R;

public class OngkirFragment extends Fragment{
	WebView wvOngkir; 
	ProgressBar progressBar;
	String url;
	public OngkirFragment() {
	}
	/**
	 * The system re-creates fragments through the no-arg constructor, so the url set here is also
	 * kept in the arguments, which survive re-creation.
	 */
	@SuppressLint("ValidFragment")
	public OngkirFragment(String url){
		this.url = url;
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the fragment manager; the container only
		// supplies layout parameters.
		return inflater.inflate(R.layout.fragment_ongkir, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		wvOngkir = (WebView) getView().findViewById(R.id.wvOngkir);
		progressBar = (ProgressBar)getView().findViewById(R.id.progressBar);
		progressBar.setMax(100);
		progressBar.setIndeterminate(true);
		// The chrome client feeds load progress to setValue and the view client handles load
		// errors; both are set before loadUrl so the first load is covered.
		wvOngkir.setWebChromeClient(new MyWebChromeClient());
		wvOngkir.setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = wvOngkir.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// A re-created fragment takes the url back from its arguments.
		if (this.url == null && getArguments() != null)
			this.url = getArguments().getString("url");
		wvOngkir.loadUrl(this.url);

	}
	/**
	 * Progress runs from 0 to 100: a value below 100, such as 40, shows the bar at that level, and
	 * 100 hides it again.
	 */
	public void setValue(int progress) {
		if (progress < 100) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			// The page stays hidden while the dialog is up; Retry shows it again and reloads the
			// stored url, and a second failure raises this dialog again.
			wvOngkir.setVisibility(View.INVISIBLE);
			new AlertDialog.Builder(getActivity())
					.setTitle("No connection")
					.setMessage("Tidak ada koneksi internet")
					.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							wvOngkir.setVisibility(View.VISIBLE);
							wvOngkir.loadUrl(url);
						}
					})
					.setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		}
	}
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			setValue(newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}

	
}
