/*
 * Shows one product whose details arrive as extras of the launching Intent: name, description,
 * price, minimum buy, parallel color and stock arrays, and a picture URL. The user picks a color
 * and sends an order to the server with Volley. ImageLoadTask shows the picture through a
 * cache-dir file and enables the save button when it finishes. SavePicture downloads the picture
 * again and writes it under the external Pictures folder, after which startScan,
 * onMediaScannerConnected and onScanCompleted register the file with the media scanner.
 * onItemSelected keeps sWarna and selectedDropdownPos in step with the spinner, the order request
 * reads them, and a successful order returns RESULT_OK and finishes.
 */
package com.example.Dress2Impress;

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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailProductAcitivty extends ActionBarActivity implements MediaScannerConnection.MediaScannerConnectionClient,View.OnClickListener,AdapterView.OnItemSelectedListener{
	TextView vNama, vDesc, vPrice, vMinimumBuy;
	Spinner vDropdown;
	ImageView vImage;
	ProgressBar vBar;
	Button vOrder, vSavePict;
	File file;
	EditText eQuantity, eKeterangan;
	ProgressDialog pDialog;

	/**
	 * sWarna holds the raw color chosen in the spinner; onClick URL-encodes it in place while
	 * building the order URL, so it stays encoded until onItemSelected sets it again. sDirectory
	 * is set first to the folder by getOutputMediaFile and then to the saved file path by
	 * SavePicture; onMediaScannerConnected scans whatever it holds at that moment.
	 */
	String sWarna = "", sDirectory, id, productStatus;
	String isNegative = "{\"reason\":\"negative\"}";
	String isFailed = "{\"reason\":\"failed! try again\"}";
	String isRecap = "{\"recap\":\"success\"}";
	String orderID = null;
	/**
	 * MinimumBuy starts at 1 and is replaced by the "MinimumBuy" extra in onCreate.
	 * selectedDropdownPos remembers the spinner row so that the adapter rebuilt after an order
	 * reply can select it again.
	 */
	int MinimumBuy = 1,selectedDropdownPos ;
	/**
	 * Set by ImageLoadTask to the bitmap it displays, which is null when loading failed.
	 */
	Bitmap mTemp;
	/**
	 * Parallel arrays: index i of tempStock and tempColor describes the same spinner row, and the
	 * spinner position is used to index tempColor.
	 */
	String[] tempStock, tempColor;
	MediaScannerConnection conn;
	String sMetaId;
	/**
	 * Tells SavePicture why getOutputMediaFile returned null: false means the target file already
	 * exists, true means the folder could not be created.
	 */
	boolean flag = true ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_product_acitivty);
		
		pDialog = new ProgressDialog(this);		
		vNama = (TextView) findViewById(R.id.txtName);
		vDesc = (TextView) findViewById(R.id.txtDesc);
		vPrice = (TextView) findViewById(R.id.txtPrice);
		vMinimumBuy = (TextView) findViewById(R.id.txtMinimumBuy);
		vDropdown = (Spinner) findViewById(R.id.spinner1);
		vImage = (ImageView) findViewById(R.id.imageView1);
		vBar = (ProgressBar) findViewById(R.id.progressBar);
		vOrder = (Button) findViewById(R.id.button1);
		vSavePict = (Button)findViewById(R.id.button2);
		eQuantity = (EditText) findViewById(R.id.editText1);
		eKeterangan = (EditText) findViewById(R.id.editText2);
		
		
		// Each of these string extras must be present, because getStringExtra returns null for a
		// missing key and calling toString on it throws. The same holds for "pict", which is read
		// again when the image loads and when it is saved.
		id = getIntent().getStringExtra("id").toString().trim();
		vNama.setText(getIntent().getStringExtra("name").toString().trim());
		vDesc.setText(getIntent().getStringExtra("desc").toString().trim());
		productStatus  =  getIntent().getStringExtra("ProductStatus").toString().trim();
		vPrice.setText("IDR " + getIntent().getStringExtra("price").toString().trim());
		MinimumBuy = getIntent().getIntExtra("MinimumBuy", 1);
		vMinimumBuy.setText("Minimum " + MinimumBuy +"PCS");
		
		tempStock = getIntent().getStringArrayExtra("stock");
		tempColor = getIntent().getStringArrayExtra("color");		
		// items is sized from tempStock but filled by indexing tempColor, so both arrays must be
		// the same length. For example, colors {red, blue} with stocks {3, 0} give "Color: red
		// Stock: 3" and "Color: blue  Stock: 0"; a "po" product shows only the color part.
		String[] items = new String[tempStock.length];
		for (int i =0 ; i< tempColor.length ; i ++){
			if(productStatus.equals("po")){
			items[i] = "Color: "+ tempColor[i].toString() ;
			}else{
			items[i] = "Color: "+ tempColor[i].toString() + "  " + "Stock: " + tempStock[i].toString();
			}
		}
		// Save stays disabled until ImageLoadTask's onPostExecute enables it, so a save cannot
		// start before the first load has finished, whether or not that load succeeded.
		vSavePict.setEnabled(false);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_layout, items);
		vDropdown.setAdapter(adapter);
		vDropdown.setOnItemSelectedListener(this);
		vOrder.setOnClickListener(this);
		vSavePict.setOnClickListener(this);
		ImageLoadTask task = new ImageLoadTask(getIntent()
				.getStringExtra("pict").toString().trim(), vImage);
		task.execute();
		
		// Pre-order ("po") products can still be viewed and their picture saved, but the order
		// button and the input fields are removed from the layout.
		if(productStatus.equals("po")){
			vOrder.setVisibility(View.GONE);
			eQuantity.setVisibility(View.GONE);
			eKeterangan.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// button1 places an order only after the quantity is non-empty and at least MinimumBuy.
		// For example, with MinimumBuy 3, an entry of "2" shows the minimum toast and nothing is
		// sent. button2 saves the picture.
		if (v.getId() == R.id.button1) {
			if(eQuantity.getText().toString().trim().equals("")){
				Toast.makeText(getApplicationContext(), "Silahkan isi order terlebih dahulu", Toast.LENGTH_SHORT).show();
			}else if(Integer.parseInt(eQuantity.getText().toString().trim()) < MinimumBuy){
				Toast.makeText(getApplicationContext(), "Minimal order " + MinimumBuy +" pcs", Toast.LENGTH_SHORT).show();
			}else{
				pDialog.setMessage("Ordering...");
				pDialog.show();			
				JSONObject json = new JSONObject();
				try {
					json.put("StoreID", getString(R.string.STORE_ID));
					json.put("DeviceID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
					json.put("ProductID", id);
					json.put("OrderQuantity", eQuantity.getText().toString().trim());
					json.put("OrderColor", sWarna);
					json.put("ClientComment", eKeterangan.getText().toString().trim());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The order is sent as path segments of a GET URL: HOST_CONFIG +
				// insertOrder/device/store/product/color/quantity/comment. Each user-supplied
				// segment is URL-encoded, and "+" is turned into "%20" so that spaces survive as
				// path characters; for example, the comment "two pcs" becomes "two%20pcs".
				String sId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				String StoreID = getString(R.string.STORE_ID);
				String OrderQuantity = eQuantity.getText().toString().trim();
				String ClientComment = eKeterangan.getText().toString().trim();
				try {
					sWarna = URLEncoder.encode(sWarna, "UTF-8").replace("+", "%20");
					ClientComment = URLEncoder.encode(ClientComment, "UTF-8");
					ClientComment = ClientComment.replace("+", "%20");
					OrderQuantity = URLEncoder.encode(OrderQuantity, "UTF-8").replace("+", "%20");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				String url = getString(R.string.HOST_CONFIG) + "insertOrder/" + sId + "/" + StoreID + "/" + id + "/" +
						sWarna + "/" + OrderQuantity + "/" + ClientComment;
				JsonObjectRequest requestOrder = new JsonObjectRequest(Request.Method.GET, url, null,
						new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						// A reply of "success" returns RESULT_OK and finishes, "failed" means the
						// quantity exceeds stock, and any other reason is a general failure. Every
						// reply is then read for a Product object whose comma-separated stock and
						// color fields refresh the spinner.
						String reason = null ;
						JSONObject product = null;
						try {
							reason = response.getString("reason");
						} catch (JSONException e3) {
							e3.printStackTrace();
						}
						
						if(reason.equals("success")){
							Toast.makeText(getApplicationContext(), "Order Success", Toast.LENGTH_SHORT).show();
							Intent returnIntent = new Intent();
						
							setResult(RESULT_OK, returnIntent);
							finish();
						}else if(reason.equals("failed")){
							Toast.makeText(getApplicationContext(), "Order anda berlebih dari stock", Toast.LENGTH_SHORT).show();
							pDialog.dismiss();
						}else{
							Toast.makeText(getApplicationContext(), "Order Gagal", Toast.LENGTH_SHORT).show();
							pDialog.dismiss();
						}
						try {
							product = response.getJSONObject("Product");
						} catch (JSONException e2) {
							e2.printStackTrace();
						}
						try {
							// A split limit of -1 keeps trailing empty fields, so "3,,0" yields
							// three entries and stays aligned position by position with the color
							// list.
							tempStock = product.getString("ProductStock").split(",",-1);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						try {
							tempColor = product.getString("ProductColor").split(",",-1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(tempColor != null && tempStock != null){
							String[] items = new String[tempStock.length];
							for (int i =0 ; i< tempColor.length ; i ++){
								items[i] = "Color: "+ tempColor[i].toString() + "  " + "Stock: " + tempStock[i].toString();
							}
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(DetailProductAcitivty.this,R.layout.spinner_layout, items);
							vDropdown.setAdapter(adapter);
							// Replacing the adapter resets the selection, so the previous row is
							// restored here to keep the color the user chose.
							vDropdown.setSelection(selectedDropdownPos);
						}	
						
						System.out.println(response.toString());
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						System.out.println(error.toString());
						Toast.makeText(getApplicationContext(), "Gagal Order", Toast.LENGTH_SHORT).show();
						pDialog.dismiss();
					}
				});
				// The attempt waits up to 30 000 ms and is not resent, since a resent order
				// would be stored twice.
				int socketTimeout = 30000;// 30 seconds
				RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
						0,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
				requestOrder.setRetryPolicy(policy);
				// A new request queue is created for every order; the progress dialog stays up
				// until one of the two listeners dismisses it or the activity finishes.
				Volley.newRequestQueue(this).add(requestOrder);
			}
		} else if (v.getId() == R.id.button2) {		
			// The picture is downloaded again from the "pict" URL instead of reusing mTemp. The
			// "Saving..." dialog stays up until SavePicture's onPostExecute dismisses it on every
			// path.
			SavePicture downloading = new SavePicture();
			downloading.execute(getIntent().getStringExtra("pict").toString().trim());
			pDialog.setMessage("Saving...");
			pDialog.show();
		}
	}

	/**
	 * Loads the product picture off the UI thread. It reads the cache file if that file exists;
	 * otherwise it downloads the picture and writes it there as a JPEG at quality 100, then posts
	 * the result to the image view.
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
			Bitmap mIcon_val = null;
			FileOutputStream outputStream = null;
			// Cache file named after the image URL
			String gambar = url.replace("/", "*");
			file = new File(getCacheDir(), gambar);
			// A cache hit decodes the stored file and skips the network.
			if (file.exists()) {
				mIcon_val = BitmapFactory.decodeFile(file.getAbsolutePath());
			} else {
				try {
					// The empty file is created before the download; the catch below deletes it
					// again if the download, decode or write fails.
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					URL imageUrl = new URL(url);
					HttpURLConnection connection = (HttpURLConnection) imageUrl
							.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					mIcon_val = BitmapFactory.decodeStream(input);

					outputStream = new FileOutputStream(file);
					mIcon_val.compress(Bitmap.CompressFormat.JPEG, 100,
							outputStream);

				} catch (Exception e) {
					e.printStackTrace();
					// Any download or decode failure yields a null bitmap, which leaves the
					// ImageView empty, and drops the cache file so a later visit downloads again.
					mIcon_val = null;
					file.delete();
				} finally {
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			return mIcon_val;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			System.out.println(result);
			// The save button is enabled even when the result is null, so saving does not depend
			// on this load succeeding.
			mTemp = result;
			imageView.setImageBitmap(result);
			vSavePict.setEnabled(true);
		}
	}

	/** Create a File for saving an image */
	private File getOutputMediaFile() {
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.

		File mediaStorageDir = new File(
				Environment.getExternalStorageDirectory()
						+ "/Pictures/"
						+ getString(R.string.FolderName));
	
		// The target folder is <external storage>/Pictures/<FolderName>, recorded in sDirectory.
		sDirectory = mediaStorageDir.toString();
		System.out.println(mediaStorageDir.getPath());

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// A folder that cannot be created returns null with flag true, which SavePicture
			// reports as a failed save.
			if (!mediaStorageDir.mkdirs()) {
				flag = true;
				return null;
			}
			
		}
		
		// Create a media file name
		
		String mImageName = vNama.getText().toString().trim() + "_" + 
							vDesc.getText().toString().trim() + "_" + 
							vPrice.getText().toString().trim() + ".png";
		// The file name is built from the displayed texts. For example, name "Kemeja", desc "Biru"
		// and price text "IDR 50000" give "Kemeja_Biru_IDR 50000.png".
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ mImageName);
		// An existing file returns null with flag false. SavePicture treats that as already saved
		// and shows the success toast without writing anything.
		if(mediaFile.exists()){
			flag = false ;
			return null ;
		}
		return mediaFile;
	}
	
	/**
	 * Posts the order fields as a JSON body to insertOrder, including OrderID once an earlier
	 * success has set orderID. On "success" it stores the returned OrderID, returns RESULT_OK and
	 * finishes; otherwise it shows a toast. Both listeners dismiss the dialog first, and the
	 * request is not resent.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void recapOrder() {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		JSONObject jsonOrder = new JSONObject();
		try {
			if(orderID != null){
				jsonOrder.put("OrderID", orderID);
			}
			jsonOrder.put("StoreID", getString(R.string.STORE_ID));
			jsonOrder.put("DeviceID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
			jsonOrder.put("ProductID", id);
			jsonOrder.put("OrderQuantity", eQuantity.getText().toString().trim());
			jsonOrder.put("OrderColor", sWarna);
			jsonOrder.put("ClientComment", eKeterangan.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest recapOrder = new JsonObjectRequest(Request.Method.POST, getString(R.string.HOST_CONFIG) + "insertOrder", jsonOrder, 
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						pDialog.dismiss();
						
						String reason = null ;
						try {
							reason = response.getString("reason");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (reason.equals("success")) {
							try {
								orderID = response.getString("OrderID");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Toast.makeText(getApplicationContext(),"Order Success", Toast.LENGTH_SHORT).show();
							Intent returnIntent = new Intent();
						
							setResult(RESULT_OK, returnIntent);
							finish();
						}else{
							System.out.println(response.toString());
							Toast.makeText(getApplicationContext(), "Failed! try again", Toast.LENGTH_SHORT).show();
						}
						
						
					}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				pDialog.dismiss();
				System.out.println(error.toString());
				Toast.makeText(getApplicationContext(), "Failed! try again", Toast.LENGTH_SHORT).show();
			}
		});
		// Not resent: a resent order would be stored twice.
		int socketTimeout = 30000;// 30 seconds
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		recapOrder.setRetryPolicy(policy);
		Volley.newRequestQueue(this).add(recapOrder);
	}
	
	@Override
	public void onBackPressed() {
		// Back always reports RESULT_OK to the caller, the same result as a successful order.
		Intent resultIntent = new Intent();
       
        setResult(RESULT_OK, resultIntent);
        finish();
		super.onBackPressed();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The spinner position indexes tempColor, so the adapter rows and tempColor must stay the
		// same length; the raw color, not the displayed row text, becomes the order color.
		sWarna = tempColor[position];
		selectedDropdownPos = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/**
	 * Downloads the picture URL in the background. On the UI thread it writes the picture to the
	 * file from getOutputMediaFile and has the media scanner index it; every outcome dismisses the
	 * dialog and shows a toast.
	 */
	private class SavePicture extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			String urldisplay = params[0];

			Bitmap picture = null;
			try {
				InputStream in = new java.net.URL(urldisplay).openStream();
				picture = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", String.valueOf(e.getMessage()));
				e.printStackTrace();
			}
			return picture;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// The existence check and the write both run here on the UI thread, after the download
			// has finished.
			File pictureFile = getOutputMediaFile();
			if (pictureFile == null) {
				if(!flag){
					pDialog.dismiss();
					Toast.makeText(DetailProductAcitivty.this, "Sukses Menyimpan Gambar", Toast.LENGTH_SHORT).show();
					System.out.println("flag = false");
				}else{
					System.out.println("flag = true");
					pDialog.dismiss();
					Toast.makeText(DetailProductAcitivty.this, "Gagal Menyimpan Gambar", Toast.LENGTH_SHORT).show();
				}
				
				return;
			} else {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(pictureFile);
					// A null bitmap (the download or decode failed) or a failed write saves nothing.
					if (result == null || !result.compress(Bitmap.CompressFormat.JPEG, 100, fos))
						throw new IOException("picture not written");
					fos.close();
					// sDirectory is switched from the folder to the saved file's path before
					// startScan, because onMediaScannerConnected scans sDirectory.
					sDirectory = pictureFile.getAbsolutePath();
					startScan();
					pDialog.dismiss();
					Toast.makeText(DetailProductAcitivty.this, "Sukses Menyimpan Gambar", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					// Nothing usable was written: close the stream, drop the file and say so.
					try {
						if (fos != null)
							fos.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					pictureFile.delete();
					pDialog.dismiss();
					Toast.makeText(DetailProductAcitivty.this, "Gagal Menyimpan Gambar", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Any earlier connection is disconnected before a new one is made. Connecting is asynchronous,
	 * so the scan itself happens in onMediaScannerConnected once the service binds.
	 */
	private void startScan(){
		if(conn != null){
			conn.disconnect();
		}
		conn = new MediaScannerConnection(DetailProductAcitivty.this, DetailProductAcitivty.this);
		conn.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		try{
			// scanFile throws IllegalStateException when the connection is not connected; it is
			// caught and ignored, and the file is then left unscanned.
			conn.scanFile(sDirectory, "image/*");
		} 
		catch (java.lang.IllegalStateException e){	}
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Disconnects after the single scanned file to release the scanner service binding.
		conn.disconnect();
	}
}
