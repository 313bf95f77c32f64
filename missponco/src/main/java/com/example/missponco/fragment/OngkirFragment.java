/*
 * Loads a page from a given URL into a WebView with JavaScript enabled and shows a progress bar
 * while it loads. MyWebChromeClient forwards load progress to setValue, which shows the bar below
 * 100 and hides it at 100; MyWebViewClient replaces a failed load with an alert whose Retry button
 * reloads the same URL.
 */
package com.example.missponco.fragment;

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

import com.example.missponco.R;

public class OngkirFragment extends Fragment {
	
	WebView wvOngkir;
	String url;
	ProgressBar progressBar;

	/**
	 * The framework calls this public no-argument constructor when recreating the fragment; url
	 * then comes back from the arguments in onActivityCreated.
	 */
	public OngkirFragment(){
		
	}
	/**
	 * url is passed by constructor and also kept in the arguments, which survive recreation.
	 */
	@SuppressLint("ValidFragment")
	public OngkirFragment(String tempUrl){
		this.url = tempUrl;
		Bundle args = new Bundle();
		args.putString("url", tempUrl);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ongkir, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		wvOngkir = (WebView) getView().findViewById(R.id.wvOngkir);
		progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
		
		// WebChromeClient reports progress from 0 to 100, matching this maximum.
		progressBar.setMax(100); 
		progressBar.setIndeterminate(true);
		wvOngkir.setWebChromeClient(new MyWebChromeClient());
		wvOngkir.setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = wvOngkir.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// After recreation only the no-argument constructor runs, leaving url null, so it is
		// restored from the arguments; a fragment built with neither keeps url null.
		if (url == null && getArguments() != null) url = getArguments().getString("url");
		wvOngkir.loadUrl(url);
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
	}

	public void setValue(int progress) {
		// For example, 45 shows the bar at 45, and 100 hides it, so the bar disappears exactly
		// when loading finishes.
		if (progress<100) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
		}
		else
			progressBar.setVisibility(View.INVISIBLE);
	}

	private class MyWebViewClient extends WebViewClient
	{
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The WebView stays hidden while the dialog is up and is shown again only by Retry,
			// which reloads url rather than the failingUrl passed in.
			wvOngkir.setVisibility(View.INVISIBLE);
			new AlertDialog.Builder(getActivity())
			.setTitle("No connection")
			.setMessage("Tidak ada koneksi internet")
			.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					wvOngkir.setVisibility(View.VISIBLE);
					wvOngkir.loadUrl(url);
				}
			})
			.setIcon(android.R.drawable.ic_dialog_alert)
			.show();
		}
	}
	
	private class MyWebChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			setValue(newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}
}
