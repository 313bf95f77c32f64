/*
 * Shows a web page in a WebView with a progress bar and a retry dialog. The URL comes from the
 * constructor or, when the system rebuilds the fragment, from its arguments bundle.
 * onActivityCreated binds the views, attaches the two client classes and loads the page. The
 * chrome client forwards load progress to setValue, and the view client replaces the page with a
 * dialog when loading fails.
 */
package com.example.lm.fragment;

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

import com.example.lm.R;

public class OngkirFragment extends Fragment {
	WebView wvOngkir;
	ProgressBar progressBar;
	String url;
	/**
	 * Used when the fragment is recreated; url then comes back from the arguments that the url
	 * constructor stored.
	 */
	public OngkirFragment(){
		
	}
	/**
	 * The URL is stored both in the field, for immediate use, and in the arguments, which survive
	 * recreation.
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
		View view = inflater.inflate(R.layout.fragment_ongkir, container, false);
		return view;
	}
	
	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        wvOngkir = (WebView) getView().findViewById(R.id.wvOngkir);
	        progressBar = (ProgressBar)getView().findViewById(R.id.progressBar);
	        progressBar.setMax(100);
	        progressBar.setIndeterminate(true);
	        wvOngkir.setWebChromeClient(new MyWebChromeClient());
	        wvOngkir.setWebViewClient(new MyWebViewClient());
	        WebSettings webSettings = wvOngkir.getSettings();
	        // JavaScript is enabled before loadUrl so that the first page can run scripts.
	        webSettings.setJavaScriptEnabled(true);
	        // url is null only after the no-argument constructor; in that case the arguments
	        // supply it.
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
	/**
	 * The bar is shown while progress is under 100 and hidden at 100. For example, 40 shows it
	 * with progress 40, and 100 hides it.
	 */
	public void setValue(int progress) {
        if(progress < 100) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
        else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
	
	private class MyWebViewClient extends WebViewClient {
		@Override
	    public void onReceivedError(final WebView view,
	                                final int errorCode,
	                                final String description,
	                                final String failingUrl) {
	    	// The failed page is hidden and the user is asked to retry; each error opens a new
	    	// dialog.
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
									// Retry reloads the same URL kept in the field.
									wvOngkir.loadUrl(url);
								}
							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();
	    }
	}
	
}
