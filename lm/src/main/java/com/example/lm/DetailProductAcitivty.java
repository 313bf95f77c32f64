/*
 * Shows one product passed in through the launching intent's extras and lets the user order it or
 * save its picture to external storage. onCreate fills the text views and a spinner of color rows,
 * paired by index from the "color" and "stock" arrays, and starts ImageLoadTask, which reads the
 * picture from a cache-dir file or downloads it; the save button stays disabled until that task
 * finishes. Spinner selection stores the chosen color and position in fields that the order body
 * reads. The order button posts JSON through Volley, returns RESULT_OK and finishes on success,
 * and rebuilds the spinner from the stock and colors in the reply. The save button downloads the
 * picture again in SavePicture, writes it under Pictures/LM and passes the path to a
 * MediaScannerConnection through sDirectory.
 */
package com.example.lm;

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
 * The activity itself is the click listener, the spinner listener and the media scanner client, so
 * all callbacks share its fields.
 */
public class DetailProductAcitivty extends ActionBarActivity implements android.media.MediaScannerConnection.MediaScannerConnectionClient, View.OnClickListener, AdapterView.OnItemSelectedListener{

	/**
	 * Product id from the "id" extra, sent as ProductID in every order body.
	 */
	String id;
	TextView vNama , vDesc,vPrice;
	Spinner vDropdown;
	Button vOrder,vSavePict;
	EditText eQuantity,eKeterangan;
	
	ProgressDialog pDialog;
	ImageView vImage;
	ProgressBar vBar;
	Bitmap mTemp;
	File file;
	/**
	 * Parallel arrays read by index: row i of the spinner is color i with stock i. An order reply
	 * replaces both.
	 */
	String[] tempColor,tempStock;
	/**
	 * Color of the selected spinner row, sent as OrderColor; it is the empty string until
	 * onItemSelected sets it.
	 */
	String sWarna = "";
	/**
	 * Kept so the spinner can be reselected after its adapter is replaced by an order reply.
	 */
	int selectedDropdownPos;
	String productStatus;
	
	String isNegative = "{\"reason\":\"negative\"}";
	String isFailed = "{\"reason\":\"failed! try again\"}";
	String isRecap = "{\"recap\":\"success\"}";
	
	MediaScannerConnection conn;
	String sDirectory,sMetaId;
	/**
	 * Sent by recapOrder only when not null; set from the OrderID of a successful recapOrder
	 * reply.
	 */
	String orderID = null;
	
	/**
	 * Tells SavePicture why getOutputMediaFile returned null: true after mkdirs failed, false when
	 * the file already exists.
	 */
	boolean flag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_product_acitivty);
		pDialog = new ProgressDialog(this);
		vNama = (TextView)findViewById(R.id.txtName);
		vDesc = (TextView)findViewById(R.id.txtDesc);
		vPrice = (TextView)findViewById(R.id.txtPrice);
		vDropdown = (Spinner)findViewById(R.id.spinner1);
		vImage=(ImageView)findViewById(R.id.imageView1);
		vBar = (ProgressBar)findViewById(R.id.progressBar);
		vOrder = (Button)findViewById(R.id.button1);
		vSavePict = (Button)findViewById(R.id.button2);
		eQuantity = (EditText)findViewById(R.id.editText1);
		eKeterangan = (EditText)findViewById(R.id.editText2);
		
		// Each of these extras must be present, since toString() on a missing one throws a
		// NullPointerException and onCreate ends.
		id = getIntent().getStringExtra("id").toString().trim();
		
		vNama.setText(getIntent().getStringExtra("name").toString().trim());
		vDesc.setText(getIntent().getStringExtra("desc").toString().trim());
		productStatus = getIntent().getStringExtra("ProductStatus").toString().trim();
		vPrice.setText(getIntent().getStringExtra("price").toString().trim());
		tempStock = getIntent().getStringArrayExtra("stock");
		tempColor= getIntent().getStringArrayExtra("color");
		// The arrays are read pairwise by index, so the launching code must pass "color" and
		// "stock" with equal lengths.
		String[] items = new String[tempStock.length];
		for(int i=0; i<tempColor.length; i++){
			// Status "po" shows only the color; any other status also shows the stock, e.g.
			// "Color: Red  Stock: 4".
			if(productStatus.equals("po")){
				items[i] = "Color: "+tempColor[i].toString();
			}else{
				items[i] = "Color: "+tempColor[i].toString() +"  Stock: "+tempStock[i].toString();
			}
		}
		
		// Enabled again in ImageLoadTask.onPostExecute, so a save cannot start before the first
		// load has finished.
		vSavePict.setEnabled(false);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout,items);
		vDropdown.setAdapter(adapter);
		vDropdown.setOnItemSelectedListener(this);
		vOrder.setOnClickListener(this);
		vSavePict.setOnClickListener(this);
		
		new ImageLoadTask(getIntent().getStringExtra("pict").toString().trim(), vImage).execute();
		
		// For "po" products only the order controls are hidden; the picture can still be saved.
		if(productStatus.equals("po")){
			vOrder.setVisibility(View.GONE);
			eQuantity.setVisibility(View.GONE);
			eKeterangan.setVisibility(View.GONE);
		}
	}
	/**
	 * Loads the product picture off the main thread and shows it in the given view; the result
	 * also goes into mTemp.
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
	            String gambar = url.replace("/", "*");
	            // Writes the activity's file field, not a local, so the last task run owns that
	            // field.
	            file = new File(getCacheDir(), gambar);
	            Bitmap bm = null;
	            // A file already under this name counts as a cache hit and is decoded without
	            // touching the network. A failed download deletes its file, so it is tried again.
	            if (file.exists()) {
	            	bm = BitmapFactory.decodeFile(file.getAbsolutePath());
	            } else {                                      // if not exist, create on cache folder
	                try {
	                    file.createNewFile();              // need to check is file successfully created? prevent no permission etc.
	                } catch (IOException e1) {
	                    e1.printStackTrace();
	                }
	                FileOutputStream fOut = null;
	                try {
	                    URL url2 = new URL(url);				
	                    HttpURLConnection connection = (HttpURLConnection) url2.openConnection();
	                    connection.setDoInput(true);
	                    connection.connect();
	                    InputStream input = connection.getInputStream();            
	                    // BitmapFactory returns null for data it cannot decode; compress on null
	                    // then throws and the catch below handles it.
	                    bm = BitmapFactory.decodeStream(input);
	                    // The cache file is written only after decoding, re-encoded as JPEG at
	                    // quality 100 whatever the source format.
	                    fOut = new FileOutputStream(file);
	                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                    // Any failure in download, decode or write yields null, so onPostExecute
	                    // sets an empty image, and drops the cache file made for it.
	                    bm = null;
	                    file.delete();
	                } finally {
	                    // Closing in finally releases the stream on both the success and the
	                    // failure path.
	                    if (null != fOut) {
	                        try {
	                            fOut.close();
	                        } catch (IOException e) {
	                            e.printStackTrace();
	                        }
	                    }
	                }
	                
	            }
	            return bm;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            System.out.println(result);
            mTemp = result;
            imageView.setImageBitmap(result);
            // Enabled even when result is null, because SavePicture downloads the picture itself
            // and does not depend on this bitmap.
            vSavePict.setEnabled(true);
            
        }
    }
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.button1){
			
			// Only emptiness is checked; the quantity text is sent as is and the server decides if
			// it is valid.
			if(eQuantity.getText().toString().trim().equals("")){
				Toast.makeText(getApplicationContext(), "Silahkan isi order terlebih dahulu", Toast.LENGTH_SHORT).show();
			}
			else{
				// Shown before the request; the listeners dismiss it, except on success where
				// finish() closes the activity.
				pDialog.setMessage("Ordering...");
				pDialog.show();
				JSONObject json = new JSONObject();
				try{
						json.put("StoreID", getString(R.string.STORE_ID));
						// ANDROID_ID identifies the device, the same value MainActivity registers
						// as DeviceID.
						json.put("DeviceID", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
						json.put("ProductID", id);
						json.put("OrderQuantity", eQuantity.getText().toString().trim());
						json.put("OrderColor", sWarna);
						json.put("ClientComment", eKeterangan.getText().toString().trim());
					}catch (JSONException e1) {	
				    e1.printStackTrace();
				}
				JsonObjectRequest requestOrder = new JsonObjectRequest(
				        		Request.Method.POST, 
				        		(getString(R.string.HOST_CONFIG)+"insertOrder"), 
				        		json,
				        		new Response.Listener<JSONObject>() {
	
					@Override
					public void onResponse(JSONObject response) {	
						
						String reason = null;
						try {
							reason = response.getString("reason");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The reply's "reason" picks the outcome: "success" finishes, "failed"
						// means the quantity exceeds stock, anything else is a general failure.
						if(reason.equals("success")){
							Toast.makeText(getApplicationContext(), "Order Success", Toast.LENGTH_SHORT).show();
							Intent returnIntent = new Intent();
					        setResult(RESULT_OK,returnIntent);     
					        finish();
						}
						else if(reason.equals("failed")){
							Toast.makeText(getApplicationContext(), "Order anda berlebih dari stock", Toast.LENGTH_SHORT).show();
							pDialog.dismiss();
						}
						else{
							Toast.makeText(getApplicationContext(), "Order Gagal", Toast.LENGTH_SHORT).show();
							pDialog.dismiss();
						}
						
						// Runs after every outcome, so the spinner shows the server's current
						// stock even when the order was refused.
						JSONObject product = null;
							try {
								product = response.getJSONObject("Product");
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
							try {
								// The limit -1 keeps trailing empty fields, e.g. "3,," splits into
								// ["3","",""], so positions still match the colors.
								tempStock = product.getString("ProductStock").split(",", -1);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							try {
								tempColor = product.getString("ProductColor").split(",", -1);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							if(tempColor != null && tempStock!=null)
							{
								String[] items = new String[tempStock.length];
								for(int i=0; i<tempColor.length; i++){
									// This rebuild always includes the stock text, even for "po"
									// products.
									items[i] = "Color: "+tempColor[i].toString() +"  Stock: "+tempStock[i].toString();
								}
								
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(DetailProductAcitivty.this, R.layout.spinner_layout,items);
					    		vDropdown.setAdapter(adapter);
					    		// Replacing the adapter resets the selection, so the previous
					    		// position is restored for the next order.
					    		vDropdown.setSelection(selectedDropdownPos);
							}
							
							System.out.println(response.toString());
						
					}
				}, new Response.ErrorListener() {
					
	
					@Override
					public void onErrorResponse(VolleyError error) {
						// Every error shows a toast and dismisses the dialog here.
						System.out.println(error.toString());
						Toast.makeText(getApplicationContext(), "Gagal Order", Toast.LENGTH_SHORT).show();
						pDialog.dismiss();
					}
					
				});
				
				int socketTimeout = 30000;
				// One try of 30000 ms and no retry: a resent POST would insert the order twice.
				RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
				requestOrder.setRetryPolicy(policy);
	
				// A new request queue is created for each order click.
				Volley.newRequestQueue(this).add(requestOrder);
				}
        		
			}
    	else if (v.getId()==R.id.button2){
    		// Dialog shown right after execute is still in time, because onPostExecute runs on the
    		// main thread only after this handler returns.
    		new SavePicture().execute(getIntent().getStringExtra("pict").toString().trim());
    		pDialog.setMessage("Saving...");
			pDialog.show();
    	}
	}
	 /**
	  * Downloads the picture from a URL and, on the main thread, writes it to the file chosen by
	  * getOutputMediaFile.
	  */
	 private class SavePicture extends AsyncTask<String, Void, Bitmap> {
		 
		 	
	        @Override
	        protected Bitmap doInBackground(String... urls) {
	        	String urldisplay = urls[0];
	            Bitmap picture = null;
	            try {
	                InputStream in = new java.net.URL(urldisplay).openStream();
	                picture = BitmapFactory.decodeStream(in);
	            } catch (Exception e) {
	                // String.valueOf turns a null exception message into "null" before logging.
	                Log.e("Error", String.valueOf(e.getMessage()));
	                e.printStackTrace();
	            }
	            return picture;
	           
	         }
	        
	        @Override
	        protected void onPostExecute(Bitmap result) {
	            
	        	super.onPostExecute(result);
	            // A null file means either mkdirs failed (flag true, reported as failed) or the file
	            // already exists (flag false, reported as saved).
	            File pictureFile = getOutputMediaFile(); 
	            
	            if(pictureFile == null){
	            	if(flag == false){
	            		pDialog.dismiss();
	            		Toast.makeText(DetailProductAcitivty.this, "Sukses Menyimpan Gambar", Toast.LENGTH_SHORT).show();
	            		System.out.println("flag = false");
	            	}
	            	else{
	            		System.out.println("flag = true");
	            		pDialog.dismiss();
	            		Toast.makeText(DetailProductAcitivty.this, "Gagal Menyimpan Gambar", Toast.LENGTH_SHORT).show();
	            	}
	            }
	            else if(result == null){
	            	// The download or decode failed, so there is nothing to write.
	            	pDialog.dismiss();
	            	Toast.makeText(DetailProductAcitivty.this, "Gagal Menyimpan Gambar", Toast.LENGTH_SHORT).show();
	            }
	            else{
	            	FileOutputStream fos = null;
		            try {
		               
		            	fos = new FileOutputStream(pictureFile);
		            	
		                // compress returns false when it cannot write; throwing sends that case to
		                // the IOException branch, which deletes the file.
		                if(!result.compress(Bitmap.CompressFormat.JPEG, 100, fos)){
		                	throw new IOException("picture not written");
		                }
		                
		                // The stream is closed before scanning so the scanner reads the complete
		                // file; sDirectory changes here from the folder to the file path.
		                fos.close();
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
		            	try {
		            		// fos is not null here, since a failure to open it is caught by the
		            		// FileNotFoundException branch above.
		            		fos.close();
		            	} catch (IOException e2) {
		            		e2.printStackTrace();
		            	}
		            	// Deleting the partial file keeps the next save from finding it and
		            	// reporting success through flag false.
		            	pictureFile.delete();
		            	pDialog.dismiss();
		            	Toast.makeText(DetailProductAcitivty.this, "Gagal Menyimpan Gambar", Toast.LENGTH_SHORT).show();
		            }
	            	}
	            
	        }
	       
	    
	 }
	 
	/**
	 * Returns the target file under Pictures/LM in external storage, or null with flag set to give
	 * the reason.
	 */
	private  File getOutputMediaFile(){
	    // To be safe, you should check that the SDCard is mounted
	    // using Environment.getExternalStorageState() before doing this.

	    File mediaStorageDir = new File(Environment.getExternalStorageDirectory() 
	    	+"/Pictures/LM");
	   
	    // sDirectory holds the folder here; a successful save replaces it with the file path
	    // before scanning.
	    sDirectory= mediaStorageDir.toString();
	    System.out.println(mediaStorageDir.getPath());
	    
	    // Create the storage directory if it does not exist
	    if (! mediaStorageDir.exists()){
	        if (! mediaStorageDir.mkdirs()){
	        	flag = true;
	            return null;
	        }
	    }

	    // Create a media file name
	    String imageTitle = vNama.getText().toString().trim() + "_" + vDesc.getText().toString().trim() + "_" + vPrice.getText().toString().trim();
	    // The name joins the three shown texts, e.g. name "Shirt", desc "Blue", price "100" gives
	    // "Shirt_Blue_100.png".
	    String mImageName=imageTitle+".png";
	    File mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);  
	    // An already saved picture is reported through flag == false
	    if (mediaFile.exists()){
	    	flag = false;
	    	return null;
	    }
	    
	    return mediaFile;
	} 
	
	
	
	/**
	 * Posts the same order fields as the order button, plus OrderID once known; a success stores
	 * the returned OrderID and finishes.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void recapOrder(){
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timestamp = sdf.format(new Date());
		
		
		JSONObject jsonOrder = new JSONObject();
    	try{
    		if(orderID!=null){
    			jsonOrder.put("OrderID", orderID);
    		}
    			jsonOrder.put("StoreID", getString(R.string.STORE_ID));
    			jsonOrder.put("DeviceID", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
    			jsonOrder.put("ProductID", id);
    			jsonOrder.put("OrderQuantity", eQuantity.getText().toString().trim());
    			jsonOrder.put("OrderColor", sWarna);
    			jsonOrder.put("ClientComment", eKeterangan.getText().toString().trim());
    			
       			
		}catch (JSONException e1) {	
	        e1.printStackTrace();
	    }
    	
        	JsonObjectRequest recapOrder = new JsonObjectRequest(
        		Request.Method.POST, 
        		(getString(R.string.HOST_CONFIG)+"insertOrder"), 
        		jsonOrder,
        		new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {	
				// Dismissed first, so the dialog closes on every reply, success or not.
				pDialog.dismiss();
				String reason = null;
				try {
					reason = response.getString("reason");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(reason.equals("success")){
					try {
						orderID= response.getString("OrderID");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Toast.makeText(getApplicationContext(), "Order Success", Toast.LENGTH_SHORT).show();
					Intent returnIntent = new Intent();
			        setResult(RESULT_OK,returnIntent);     
			        finish();
				}
				
				else{
					
					System.out.println(response.toString());
					Toast.makeText(getApplicationContext(), "Failed! try again", Toast.LENGTH_SHORT).show();

				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
				pDialog.dismiss();
				System.out.println(error.toString());
				Toast.makeText(getApplicationContext(), "Failed! try again", Toast.LENGTH_SHORT).show();
			}
			
		});
		
		// No retry: a resent insertOrder after a timeout would place the order twice.
		int socketTimeout = 30000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
		recapOrder.setRetryPolicy(policy);

		Volley.newRequestQueue(this).add(recapOrder);
		
	}
	/**
	 * The caller gets RESULT_OK on back as well as after an order, so the result code does not
	 * tell the two apart.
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
		// The position indexes tempColor directly, so spinner rows must stay in the same order as
		// that array.
		sWarna = tempColor[position];
		selectedDropdownPos = position;
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	
	/**
	 * Any earlier connection is disconnected first, so only the newest save is scanned through
	 * conn.
	 */
	private void startScan() {
		if(conn != null) {
			conn.disconnect();
		}

		// The activity is passed as client, so onMediaScannerConnected and onScanCompleted receive
		// the callbacks.
		conn = new MediaScannerConnection(this, this);
		conn.connect();
	}
	
	@Override
	public void onMediaScannerConnected() {
		try {
			// Scans the path stored by the last save; an IllegalStateException from a connection
			// no longer usable is ignored.
			conn.scanFile(sDirectory, "image/*");
		} catch (java.lang.IllegalStateException e) {

		}
	}
	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Disconnects once the single file has been scanned, ending the connection opened by
		// startScan.
		conn.disconnect();
	}
}
