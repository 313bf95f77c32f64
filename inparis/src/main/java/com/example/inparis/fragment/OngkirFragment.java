/*
 * Shows a web page at a given URL in a WebView with JavaScript enabled, with a progress bar that
 * follows the load and a retry dialog when loading fails. The URL comes in through the
 * one-argument constructor and is also put into the arguments bundle, so an instance recreated
 * through the empty constructor can read it back in onActivityCreated. MyWebChromeClient passes
 * load progress to setValue, and MyWebViewClient hides the page and offers to reload the same URL.
 */
package com.example.inparis.fragment;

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

import com.example.inparis.R;

public class OngkirFragment extends Fragment {
	WebView wvOngkir;
	String url;
	ProgressBar progressBar;
	
	/**
	 * The system uses this constructor when it recreates the fragment; url is then taken back
	 * from the arguments, where the other constructor keeps it.
	 */
	public OngkirFragment(){}
	
	/**
	 * The argument bundle is what carries url across recreation; the field set here only lasts for
	 * this instance.
	 */
	@SuppressLint("ValidFragment")
	public OngkirFragment(String s)
	{
		url = s;
		Bundle args = new Bundle();
		args.putString("url", s);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ongkir, container,false);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		wvOngkir = (WebView) getView().findViewById(R.id.wvOngkir);
		progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
		// Sets the range 0 to 100 to match the progress values the WebView reports.
		progressBar.setMax(100);
		progressBar.setIndeterminate(true);
		
		wvOngkir.setWebChromeClient(new MyWebChromeClient());
		wvOngkir.setWebViewClient(new MyWebViewClient());
		// url is null only when the fragment was built with the empty constructor; in that case
		// the arguments bundle is the only source.
		if (url == null) {
			url = getArguments().getString("url");
		}
		final WebSettings webSettings = wvOngkir.getSettings();
        webSettings.setJavaScriptEnabled(true);
		wvOngkir.loadUrl(url);
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	private class MyWebViewClient extends WebViewClient {
		    
	    @SuppressWarnings("deprecation")
		@Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    	// Hides the WebView while the dialog is open. Retry makes it visible again and reloads
	    	// the stored url.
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
	
	private class MyWebChromeClient extends WebChromeClient {
	    
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
        	// Forwards the WebView's progress value, from 0 to 100, to setValue.
        	setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
	
	public void setValue( int progress) {
		// Below 100 the bar is shown with the current value; at 100 it is hidden, and INVISIBLE
		// keeps its space in the layout.
		if (progress < 100) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}
	
}
