/*
 * Shows a web page in a WebView with JavaScript enabled, taking the URL from the constructor or,
 * after the system recreates the fragment, from its arguments. A chrome client passes load
 * progress to setValue, which shows the progress bar while loading and hides it at 100. A view
 * client hides the page on a load error and opens a dialog whose Retry button shows it again and
 * reloads the same URL.
 */
package com.example.bettina.fragment;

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

import com.example.bettina.R;

public class OngkirFragment extends Fragment {

	WebView wvOngkir;
	String url;
	ProgressBar progressBar;

	/**
	 * The system recreates fragments through this no-argument constructor, leaving url null until
	 * it is read back from the arguments.
	 */
	public OngkirFragment() {
		//use default constructor
	}

	/**
	 * url is also kept in the fragment arguments, so a fragment the system recreates through the
	 * default constructor takes it back from there.
	 */
	@SuppressLint("ValidFragment")
	public OngkirFragment(String url) {
		this.url = url;
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_ongkir, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState ) {
		super.onActivityCreated (savedInstanceState);
		
		wvOngkir = (WebView) getView().findViewById(R.id.wvOngkir);
		
		progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
		progressBar.setMax(100);
		// In indeterminate mode the bar animates without drawing the progress value, so setValue
		// mainly switches its visibility.
		progressBar.setIndeterminate(true);
		
		wvOngkir.setWebChromeClient(new MyWebChromeClient());
		wvOngkir.setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = wvOngkir.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Covers the recreated fragment, where only the arguments carried the URL over.
		if (url == null && getArguments() != null) {
			url = getArguments().getString("url");
		}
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
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The page is hidden while the dialog is up, so a browser error page is not shown
			// behind it.
			wvOngkir.setVisibility(View.INVISIBLE);
			new AlertDialog.Builder(getActivity())
			.setTitle("No connection")
			.setMessage("Tidak ada koneksi internet")
			.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					wvOngkir.setVisibility(View.VISIBLE);
					// Retries the URL kept in the field and not the failing one passed to the
					// callback, though they are usually the same.
					wvOngkir.loadUrl(url);
					
				}
			})
			.setIcon(android.R.drawable.ic_dialog_alert)
			.show();
			
		}

	}
	
	public void setValue(int progress){
		// Any value under 100 keeps the bar visible. For example 45 shows it, while 100 means the
		// load finished and hides it.
		if(progress < 100){
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
		}else{
			progressBar.setVisibility(View.INVISIBLE);
		}
	}
	
}
