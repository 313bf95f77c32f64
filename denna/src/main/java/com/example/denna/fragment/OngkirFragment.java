/*
 * Loads a web page whose address is passed in, in a WebView with JavaScript enabled. The chrome
 * client forwards load progress to setValue, which shows or hides the progress bar. On a load
 * error the web client hides the page and offers a Retry dialog that loads the same url again. The
 * url survives recreation because it is stored in the fragment arguments.
 */
package com.example.denna.fragment;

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

import com.example.denna.R;

public class OngkirFragment extends Fragment{

	String url;
	WebView wvOngkir;
	ProgressBar progressBar;
	
	/**
	 * The system recreates fragments through this empty constructor; url then comes back from the
	 * arguments that the url constructor stored.
	 */
	public OngkirFragment(){}
	
	@SuppressLint("ValidFragment")
	public OngkirFragment(String url){
		this.url=url;
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ongkir, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// After the system recreates the fragment through the empty constructor, url is null until
		// it is read back here.
		if (url == null && getArguments() != null)
			url = getArguments().getString("url");
		
		wvOngkir=(WebView) getView().findViewById(R.id.wvOngkir);
		
		progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);		
		progressBar.setMax(100);
		// While the bar is indeterminate it animates on its own and does not draw the progress
		// values passed to setValue.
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
	
	/**
	 * Keeps the bar visible while progress is below 100 and hides it at 100. For example, 40 shows
	 * it and 100 hides it.
	 */
	public void setValue(int progress) {
		// Progress percentage
		if (progress < 100) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}
	
	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The page stays hidden while the dialog is up. Retry makes it visible again before
			// reloading the stored url.
			wvOngkir.setVisibility(View.INVISIBLE);

			new AlertDialog.Builder(getActivity())
					.setTitle("No connection")
					.setMessage("Tidak ada koneksi internet")
					.setPositiveButton("Retry",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									wvOngkir.setVisibility(View.VISIBLE);
									wvOngkir.loadUrl(url);
								}

							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		}
	}
	
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Every progress update from the WebView drives the bar through setValue.
			setValue(newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}
}
