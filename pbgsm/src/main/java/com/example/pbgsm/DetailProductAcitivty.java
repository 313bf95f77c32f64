/*
 * Shows one product whose details arrive as Intent extras, loads its picture through a file cache,
 * and lets the user order a color and quantity or save the picture to the shared Pictures folder.
 * onCreate fills the views and color spinner and starts ImageLoadTask. The spinner callback
 * records the chosen color and row, which the order request and the spinner refresh read back. The
 * order button validates the quantity and POSTs to insertOrder, rebuilding the spinner from the
 * stock in the answer. The save button runs SavePicture, which asks getOutputMediaFile for a path,
 * writes the image and hands sDirectory to the media scanner callbacks.
 */
package com.example.pbgsm;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for both buttons, its own spinner listener and its own
 * media scanner client, so all callbacks share the fields below.
 */
public class DetailProductAcitivty extends ActionBarActivity implements MediaScannerConnection.MediaScannerConnectionClient, View.OnClickListener,AdapterView.OnItemSelectedListener {
	TextView vNama,vDesc,vPrice,vMinimumBuy;
	Spinner vDropdown;
	/**
	 * Row last chosen in the spinner, put back after the order response replaces the adapter.
	 */
	int selectedDropdownPos;
	ImageView vImage;
	ProgressBar vBar;
	Button vOrder,vSavePict;
	EditText eQuantity,eKeterangan;
	/**
	 * Empty until the spinner reports a selection; sent as OrderColor.
	 */
	String id,sWarna="";
	/**
	 * Parallel arrays indexed by spinner row: tempColor[i] pairs with tempStock[i].
	 */
	String[]  tempColor,tempStock;
	ProgressDialog pDialog;
	/**
	 * A productStatus of "po" hides the order controls and leaves stock out of the spinner labels.
	 */
	String productStatus,isNegative= "{\"reason\":\"negative\"}", isFailed="{\"reason\":\"failed! try again\"}", isRecap="{\"recap\":\"success\"}",sMetaId;
	/**
	 * Set only when a recapOrder call succeeds, then sent back as OrderID on the next recap.
	 */
	String orderID=null;
	/**
	 * Written first by getOutputMediaFile with the folder path, then by SavePicture with the file
	 * path; the scanner scans whatever it holds when it connects.
	 */
	String sDirectory;
	Bitmap mTemp;
	/**
	 * Cache file used by the most recent ImageLoadTask.
	 */
	File file;
	int MinimumBuy=1;
	/**
	 * Set by getOutputMediaFile to tell its two null returns apart: true for a folder that could
	 * not be made, false for an existing file.
	 */
	boolean flag = true;
	MediaScannerConnection conn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_product_acitivty);

		pDialog = new ProgressDialog(this);
		vNama =(TextView)findViewById(R.id.txtName);
		vDesc = (TextView)findViewById(R.id.txtDesc);
		vPrice = (TextView)findViewById(R.id.txtPrice);
		vMinimumBuy = (TextView)findViewById(R.id.txtMinimumBuy);
		vDropdown = (Spinner)findViewById(R.id.spinner1);
		vImage = (ImageView)findViewById(R.id.imageView1);
		vBar = (ProgressBar)findViewById(R.id.progressBar);
		vOrder = (Button)findViewById(R.id.button1);
		vSavePict = (Button)findViewById(R.id.button2);
		eQuantity = (EditText)findViewById(R.id.editText1);
		eKeterangan = (EditText)findViewById(R.id.editText2);

		// The extras id, name, desc, ProductStatus, price, pict, stock and color are read without
		// a default; MinimumBuy falls back to 1.
		id = getIntent().getStringExtra("id").toString().trim();
		vNama.setText(getIntent().getStringExtra("name").toString().trim());
		vDesc.setText(getIntent().getStringExtra("desc").toString().trim());
		productStatus =getIntent().getStringExtra("ProductStatus").toString().trim();
		vPrice.setText(getIntent().getStringExtra("price").toString().trim());
		MinimumBuy =getIntent().getIntExtra("MinimumBuy",1);
		vMinimumBuy.setText("Minimum "+ MinimumBuy +"PCS");
		tempStock = getIntent().getStringArrayExtra("stock");
		tempColor = getIntent().getStringArrayExtra("color");
		// Labels take the form "Color: Red  Stock: 5" for color "Red" and stock "5", or just
		// "Color: Red" for "po" products.
		String items[] = new String[tempStock.length];
		for (int i = 0; i < tempColor.length; i++) {
			if(productStatus.equals("po")){
				items[i] = "Color: "+tempColor[i].toString();
			}else{
				items[i] = "Color: "+tempColor[i].toString()+"  Stock: "+tempStock[i].toString();
			}
		}
		// Kept off until ImageLoadTask finishes, which turns it on.
		vSavePict.setEnabled(false);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, items);
		vDropdown.setAdapter(adapter);
		vDropdown.setOnItemSelectedListener(this);

		vOrder.setOnClickListener(this);
		vSavePict.setOnClickListener(this);

		new ImageLoadTask(getIntent().getStringExtra("pict").toString().trim(), vImage).execute();
		// "po" products can only be viewed and saved, not ordered.
		if (productStatus.equals("po")) {
			vOrder.setVisibility(View.GONE);
			eQuantity.setVisibility(View.GONE);
			eKeterangan.setVisibility(View.GONE);
		}
	}
	/**
	 * Returns the cached bitmap when the file exists; otherwise it downloads, decodes, writes the
	 * cache and returns the bitmap. onPostExecute then shows it on the UI thread.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

		private String url;
		private ImageView imageView;

		public ImageLoadTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// cache file named after the URL, with slashes replaced
			String gambar = url.replace("/", "*");
			file = new File(getCacheDir(), gambar);
			if (file.exists()) {
				return BitmapFactory.decodeFile(file.getAbsolutePath());
			}
			else{
				try {
					// The file is created before the download so that the failure path has
					// something to delete.
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				FileOutputStream outputStream=null;
				try {
					URL imageUrl = new URL(url);
					HttpURLConnection connection = (HttpURLConnection) imageUrl
							.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();

					Bitmap myBitmap = BitmapFactory.decodeStream(input);
					outputStream = new FileOutputStream(file);
					// The cache is always stored as JPEG at quality 100, whatever the URL's
					// format, and decodeFile reads it back on later visits.
					myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
					return myBitmap;

				} catch (Exception e) {
					e.printStackTrace();
					file.delete();
				}finally {
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Reached only when the download or decode throws. The cache file made above is then
			// deleted, so a later visit downloads again, and the view gets a null bitmap.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			System.out.println(result);
			// The bitmap is kept in mTemp, and the save button is enabled even when the result is
			// null.
			mTemp=result;		
			imageView.setImageBitmap(result);
			vSavePict.setEnabled(true);
			return;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.button1) {
			// An empty quantity is reported first. Otherwise the number is checked: with
			// MinimumBuy 3, an entry of "2" shows a toast and sends no request.
			if(eQuantity.getText().toString().trim().equals(""))
			{
				Toast.makeText(getApplicationContext(), "Silahkan isi order terlebih dahulu", Toast.LENGTH_SHORT).show();
			}else if(Integer.parseInt(eQuantity.getText().toString().trim())<MinimumBuy){
				Toast.makeText(getApplicationContext(), "Minimal order "+MinimumBuy+" pcs", Toast.LENGTH_SHORT).show();
			}else{
				pDialog.setMessage("Ordering...");
				pDialog.show();
				final JSONObject json = new JSONObject();
				try {
					// The quantity goes in as text, and the color is whatever the spinner last
					// reported.
					json.put("StoreID",getString(R.string.STORE_ID));
					json.put("DeviceID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
					json.put("ProductID",id);
					json.put("OrderQuantity",eQuantity.getText().toString().trim());
					json.put("OrderColor",sWarna);
					json.put("ClientComment",eKeterangan.getText().toString().trim());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JsonObjectRequest requestOrder = new JsonObjectRequest(Request.Method.POST, getString(R.string.HOST_CONFIG)+"insertOrder", json, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						String reason = null;
						try {
							reason = response.getString("reason");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// "success" sets RESULT_OK and finishes without dismissing the dialog.
						// "failed" is the out-of-stock answer, and any other reason is a general
						// failure; both keep the screen open.
						if(reason.equals("success")){
							Toast.makeText(getApplicationContext(), "Order Success", Toast.LENGTH_SHORT).show();
							Intent returnIntent =new Intent();
							setResult(RESULT_OK,returnIntent);
							finish(); 
						}else if(reason.equals("failed")){
							Toast.makeText(getApplicationContext(), "Order anda berlebih dari stock", Toast.LENGTH_SHORT).show();
							pDialog.dismiss();
						}else{
							Toast.makeText(getApplicationContext(), "Order Gagal", Toast.LENGTH_SHORT).show();
							pDialog.dismiss();
						}
						// Stays empty when the answer has no Product, so the lists below keep their values.
						JSONObject jsonObjectItem = new JSONObject();
						try {
							jsonObjectItem = response.getJSONObject("Product");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							// A limit of -1 keeps trailing empty fields, so "5,2," gives three
							// entries and the count stays aligned with the colors.
							tempStock =jsonObjectItem.getString("ProductStock").split(",", -1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							tempColor = jsonObjectItem.getString("ProductColor").split(",", -1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (tempColor!=null && tempStock!=null) {
							// The rebuilt labels always include stock, even for "po" products.
							String items[] = new String[tempStock.length];
							for (int i = 0; i < tempColor.length; i++) {
								items[i] = "Color: "+tempColor[i].toString()+"  Stock: "+tempStock[i].toString();
							}
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(DetailProductAcitivty.this, R.layout.spinner_layout, items);
							vDropdown.setAdapter(adapter);
							// Puts back the row chosen before, so sWarna and the visible row stay
							// in step.
							vDropdown.setSelection(selectedDropdownPos);
						}
						System.out.println(response.toString());
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Every error is reported here and closes the dialog.
						System.out.println(error.toString());
						Toast.makeText(getApplicationContext(), "Gagal Order", Toast.LENGTH_SHORT).show();
						pDialog.dismiss();
					}
				});
				// The attempt waits up to 30000 ms. No retry: a resent POST would order twice.
				int socketTimeout = 30000;// 30 seconds
				RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);  
				requestOrder.setRetryPolicy(policy);
				// Each order click creates a new request queue.
				Volley.newRequestQueue(DetailProductAcitivty.this).add(requestOrder);
			}
		}else if (v.getId()==R.id.button2) {
			// The picture is fetched again from the pict URL instead of reusing mTemp. The dialog
			// shown after execute is still visible in time, because onPostExecute runs later on
			// the UI thread.
			new SavePicture().execute(getIntent().getStringExtra("pict").toString().trim());
			pDialog.setMessage("Saving...");
			pDialog.show();
		}
	}
	/**
	 * Downloads the picture in the background, then on the UI thread writes it to the path chosen
	 * by getOutputMediaFile and starts a media scan.
	 */
	private class SavePicture extends AsyncTask<String, Void, Bitmap> {

		@Override 
		protected Bitmap doInBackground(String... params) {
			String urldisplay = params[0];
			Bitmap icon = null;
			try {
				// Any failure to open or decode is logged, and the method returns null.
				InputStream in = new java.net.URL(urldisplay).openStream();
				icon = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", String.valueOf(e.getMessage()));
				e.printStackTrace();
			}
			return icon;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Null means one of two things. Either the folder could not be created (flag true,
			// reported as a failure), or the file already exists (flag false, reported as a
			// successful save).
			File pictureFile = getOutputMediaFile();
			if (pictureFile == null){
				if(flag==false){
					pDialog.dismiss();
					Toast.makeText(DetailProductAcitivty.this, "Sukses Menyimpan Gambar", Toast.LENGTH_SHORT).show();
					System.out.println("flag = false");
				}else{
					System.out.println("flag = true");
					pDialog.dismiss();
					Toast.makeText(DetailProductAcitivty.this, "Gagal Menyimpan Gambar", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			else{
				try {
					// FileNotFoundException is reported as a failure without deleting anything;
					// other IO errors delete the partial file.
					FileOutputStream fos = new FileOutputStream(pictureFile);
					// A null result means the download failed; the empty file is deleted below.
					boolean written = result != null && result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
					if (!written) throw new IOException("picture not written");
					// The path is set before startScan, so onMediaScannerConnected scans this file
					// rather than the folder.
					sDirectory = pictureFile.getAbsolutePath();
					startScan();					
					pDialog.dismiss();
					Toast.makeText(DetailProductAcitivty.this, "Sukses Menyimpan Gambar", Toast.LENGTH_SHORT).show();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					pDialog.dismiss();
					Toast.makeText(DetailProductAcitivty.this, "Gagal Menyimpan Gambar", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					pictureFile.delete();
					pDialog.dismiss();
					Toast.makeText(DetailProductAcitivty.this, "Gagal Menyimpan Gambar", Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}

	}
	/**
	 * Builds the path from external storage, "/Pictures/" and FolderName, and names the file
	 * name_desc_price.png. For example, "Cap", "Blue" and "50000" give "Cap_Blue_50000.png",
	 * although SavePicture writes JPEG data into it.
	 */
	private  File getOutputMediaFile(){
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Pictures/"+getString(R.string.FolderName));
		// Points sDirectory at the folder. SavePicture replaces it with the file path before
		// scanning.
		sDirectory = mediaStorageDir.toString();
		System.out.println(mediaStorageDir.getPath());
		if (! mediaStorageDir.exists()) {
			if (! mediaStorageDir.mkdirs()) {
				flag = true;
				return null;
			}
		}
		File mediaFile;
		String mImageName = vNama.getText().toString().trim() +"_"+vDesc.getText().toString().trim()+"_"+ vPrice.getText().toString().trim() +".png";
		mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
		// An existing file is never overwritten: the save reports success without writing.
		if(mediaFile.exists())
		{
			flag = false;
			return null;
		}
		return mediaFile;
	}

	/**
	 * Sends the same order body as the order button, plus OrderID once a recap has succeeded. On
	 * success it keeps the returned OrderID and finishes with RESULT_OK.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD) protected void recapOrder() {	
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		sdf.format(new Date());
		final JSONObject jsonOrder = new JSONObject();
		try {
			if(orderID!=null){
				jsonOrder.put("OrderID", orderID);
			}
			jsonOrder.put("StoreID",getString(R.string.STORE_ID));
			jsonOrder.put("DeviceID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
			jsonOrder.put("ProductID",id);
			jsonOrder.put("OrderQuantity",eQuantity.getText().toString().trim());
			jsonOrder.put("OrderColor",sWarna);
			jsonOrder.put("ClientComment",eKeterangan.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest recapOrder = new JsonObjectRequest(Request.Method.POST, getString(R.string.HOST_CONFIG)+"insertOrder", jsonOrder, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Here the dialog closes before the reason is checked, so every answer closes it.
				pDialog.dismiss();
				String reason = null;
				try {
					reason = response.getString("reason");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (reason.equals("success")) {
					try {
						orderID = response.getString("OrderID");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Toast.makeText(getApplicationContext(), "Order Success", Toast.LENGTH_SHORT).show();
					Intent returnIntent =new Intent();
					setResult(RESULT_OK,returnIntent);
					finish(); 
				}else{
					System.out.println(response.toString());
					Toast.makeText(getApplicationContext(), "Failed! try again", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				pDialog.dismiss();
				System.out.println(error.toString());
				Toast.makeText(getApplicationContext(), "Gagal Order", Toast.LENGTH_SHORT).show();
			}
		});
		int socketTimeout = 30000;// 30 seconds, no retry: a resent POST would order twice
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);  
		recapOrder.setRetryPolicy(policy);
		Volley.newRequestQueue(DetailProductAcitivty.this).add(recapOrder);	
	}
	/**
	 * Going back always returns RESULT_OK to the caller, whether or not an order was placed.
	 */
	@Override
	public void onBackPressed() {
		Intent resultIntent = new Intent();
		setResult(RESULT_OK,resultIntent);
		finish();
		super.onBackPressed();
	}



	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes tempColor, so the spinner rows must stay in the same order as that
		// array.
		sWarna= tempColor[position]; 
		selectedDropdownPos = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	/**
	 * Any earlier connection is closed before a new one is made, and the scan itself starts in
	 * onMediaScannerConnected.
	 */
	private void startScan()
	{
		if(conn!=null)
		{
			conn.disconnect();
		}
		conn = new MediaScannerConnection(this,this);
		conn.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		try{
			conn.scanFile(sDirectory, "image/*");
		}
		catch(java.lang.IllegalStateException e)
		{

		}
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Closes the connection once the single scan is done.
		conn.disconnect();
	}
}
