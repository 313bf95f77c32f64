/*
 * Shows one product passed in through the launching Intent, lets the user order a colour of it,
 * and lets the user save its picture to the device. onCreate fills the views from the Intent
 * extras and builds the colour dropdown from the parallel stock and colour arrays. It then starts
 * ImageLoadTask, which loads the picture from a cache file or downloads it, and only after that
 * enables the save button. Picking a dropdown item stores the colour and position in fields that
 * the order request reads, and the order reply rebuilds the dropdown and reselects that position.
 * Saving downloads the picture again in SavePicture, writes it under external storage and passes
 * the path to the media scanner through the shared sDirectory field.
 */
package com.example.inparis;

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
 * The activity is its own click, dropdown-selection and media-scanner listener, so every callback
 * below shares the fields declared here.
 */
public class DetailProductAcitivty extends ActionBarActivity implements MediaScannerConnection.MediaScannerConnectionClient,
		View.OnClickListener, AdapterView.OnItemSelectedListener{
	Spinner vDropdown;
	TextView vNama, vDesc, vPrice;
	ImageView vImage;
	ProgressBar vBar;
	Button vOrder, vSavePict;
	EditText eQuantity, eKeterangan;
	File file;
	/**
	 * sWarna holds the colour picked in the dropdown and is sent as OrderColor; it stays empty
	 * until onItemSelected first runs.
	 */
	String id, sWarna="";
	/**
	 * tempStock and tempColor are parallel arrays indexed by dropdown position, and a
	 * productStatus of "po" hides the stock counts and the order controls.
	 */
	String tempStock[], tempColor[], sMetaId, productStatus;
	ProgressDialog pDialog;
	String isNegative = "{\"reason\":\"negative\"}",
			isFailed = "{\"reason\":\"failed! try again\"}",
			isRecap = "{\"recap\":\"success\"}";
	/**
	 * orderID is set only by a successful recapOrder reply and is sent back in the next recap
	 * body.
	 */
	String orderID = null;
	/**
	 * selectedDropdownPos remembers the last picked item so the dropdown can be reselected after
	 * the order reply rebuilds it.
	 */
	int selectedDropdownPos;
	Bitmap mTemp;
	/**
	 * flag tells SavePicture why getOutputMediaFile returned null: false when the file already
	 * exists, true when the folder could not be made.
	 */
	boolean flag = true;
	MediaScannerConnection conn;
	/**
	 * sDirectory first holds the folder path and, after a successful write, the saved file's path,
	 * which onMediaScannerConnected scans.
	 */
	String sDirectory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_product_acitivty);
		pDialog = new ProgressDialog(this);
		
		vNama = (TextView) findViewById(R.id.txtName);
        vDesc = (TextView) findViewById(R.id.txtDesc);
        vPrice = (TextView) findViewById(R.id.txtPrice);
        vDropdown = (Spinner) findViewById(R.id.spinner1);
        vImage = (ImageView) findViewById(R.id.imageView1);
        vBar = (ProgressBar) findViewById(R.id.progressBar);
        vOrder = (Button) findViewById(R.id.button1);
        vSavePict = (Button) findViewById(R.id.button2);
        eQuantity = (EditText) findViewById(R.id.editText1);
        eKeterangan = (EditText) findViewById(R.id.editText2);
        
        
        // The extras id, name, desc, ProductStatus, price and pict are preconditions: a missing
        // one makes getStringExtra return null and the toString call throws.
        id = getIntent().getStringExtra("id").toString().trim();
        vNama.setText(getIntent().getStringExtra("name").toString().trim());
        vDesc.setText(getIntent().getStringExtra("desc").toString().trim());
        productStatus = getIntent().getStringExtra("ProductStatus").toString().trim();
        vPrice.setText(getIntent().getStringExtra("price").toString().trim());
        tempStock = getIntent().getStringArrayExtra("stock");
        tempColor = getIntent().getStringArrayExtra("color");
        // items is sized by the stock array but filled from the colour array, so both arrays must
        // have the same length; colours {Red, Blue} with stock {3, 0} give "Color: Red  Stock: 3"
        // and "Color: Blue  Stock: 0".
        final String[] items = new String[tempStock.length];
        for(int i=0;i<tempColor.length; i++){
        	// A "po" product shows only its colour, with no stock count.
        	if(productStatus.equals("po")){
        		items[i] = "Color: "+tempColor[i].toString();
        	} else{
        		items[i] = "Color: "+tempColor[i].toString() + "  Stock: "+tempStock[i].toString();
        	}
        }
        // Saving stays disabled until ImageLoadTask.onPostExecute enables the button.
        vSavePict.setEnabled(false);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
        		R.layout.spinner_layout,items);
		
		vDropdown.setAdapter(adapter);
		vDropdown.setOnItemSelectedListener(this);
		vOrder.setOnClickListener(this);
		vSavePict.setOnClickListener(this);
		
		new ImageLoadTask(getIntent().getStringExtra("pict").toString().trim(), vImage).execute();
		// A "po" product cannot be ordered here: the order button and both input fields are
		// hidden, which leaves browsing and saving the picture.
		if(productStatus.equals("po")){
			vOrder.setVisibility(View.GONE);
			eQuantity.setVisibility(View.GONE);
			eKeterangan.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.button1){
			
			// Only an empty quantity is rejected; any other text, numeric or not, is sent to the
			// server as a string.
			if(eQuantity.getText().toString().trim().equals("")){
				Toast.makeText(getApplicationContext(), "Silahkan isi order terlebih dahulu", Toast.LENGTH_SHORT).show();
			}else{

				pDialog.setMessage("Ordering...");
				pDialog.show();

				JSONObject json = new JSONObject();
				try {
					
					// The store comes from a string resource and the customer is identified by the
					// device's ANDROID_ID, the same DeviceID that MainActivity registers.
					json.put("StoreID", getString(R.string.STORE_ID));
					json.put("DeviceID", Settings.Secure.getString(this.getContentResolver(),
				            Settings.Secure.ANDROID_ID)); 
					json.put("ProductID", id);
					json.put("OrderQuantity", eQuantity.getText().toString().trim());
					json.put("OrderColor", sWarna);
					json.put("ClientComment", eKeterangan.getText().toString().trim());
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				JsonObjectRequest requestOrder = new JsonObjectRequest(
	    				Request.Method.POST,
	    				getString(R.string.HOST_CONFIG)+"insertOrder",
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
	                        	
	                        	// A "success" reply closes the screen with RESULT_OK, "failed" is
	                        	// reported as ordering more than the stock, and any other reason
	                        	// is reported as a general failure.
	                        	if(reason.equals("success")){
	                        		Toast.makeText(getApplicationContext(), "Order Success", Toast.LENGTH_SHORT).show();
	                        		Intent returnIntent = new Intent();
			                    	setResult(RESULT_OK,returnIntent);     
			                    	finish();
	                        	} else if(reason.equals("failed")){
	                        		Toast.makeText(getApplicationContext(), "Order anda berlebih dari stock", Toast.LENGTH_SHORT).show();
	                        		pDialog.dismiss();
	                        	} else{
	                        		Toast.makeText(getApplicationContext(), "Order Gagal", Toast.LENGTH_SHORT).show();
	                        		pDialog.dismiss();
	                        	}
	                        	
	                        	// The reply also carries the current product, and the dropdown is
	                        	// rebuilt from it so the stock shown stays current. A reply without
	                        	// it leaves both lists as they were.
	                        	JSONObject product = new JSONObject();
	                        	try {
									 product = response.getJSONObject("Product");
								} catch (JSONException e) {
									e.printStackTrace();
								}
	                        	
	                        	
	                        	try {
	                        		// A limit of -1 keeps trailing empty fields, so "3,,0" gives
	                        		// three entries and stays aligned with the colour list.
	                        		tempStock = product.getString("ProductStock").split(",", -1);
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
	                        	
	                        	try {
									tempColor = product.getString("ProductColor").split(",", -1);
								} catch (JSONException e) {
									e.printStackTrace();
								}
	                        	
	                        	
	                        	if(tempColor != null && tempStock != null){
	                        		String[] items = new String[tempStock.length];
	                        		for(int i=0;i<tempColor.length; i++){
	                            		items[i] = "Color: "+tempColor[i].toString() + "  Stock: "+tempStock[i].toString();
	                            	}
	                        		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(DetailProductAcitivty.this, 
	    	                        		R.layout.spinner_layout,items);
	                        		vDropdown.setAdapter(adapter2);
	                        		// Reselecting the stored position keeps the user's colour
	                        		// chosen after the adapter is swapped.
	                        		vDropdown.setSelection(selectedDropdownPos);
	                        	}
	                            
	                            System.out.println(response.toString());
	                        }
	                    }, new Response.ErrorListener() {
	                        @Override
	                        public void onErrorResponse(VolleyError error) {
	                        	// Every error dismisses the dialog and shows a message here.
	                        	System.out.println(error.toString());
	                        	Toast.makeText(getApplicationContext(), "Gagal Order", Toast.LENGTH_SHORT).show();
	                        	pDialog.dismiss();
	                            
	                        }
	                    });
				int socketTimeout = 30000;// 30 seconds
				// The POST is sent once and not retried after the 30 s timeout, so the server never
				// gets the same order twice.
				RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
				requestOrder.setRetryPolicy(policy);
				// A new request queue is created for each order.
				Volley.newRequestQueue(this).add(requestOrder);
			}
			
		} else if(v.getId() == R.id.button2){
			// The picture is downloaded again from the pict URL instead of being taken from mTemp,
			// and SavePicture.onPostExecute dismisses the dialog opened here on each outcome it
			// reports.
			new SavePicture().execute(getIntent().getStringExtra("pict").toString().trim());
			pDialog.setMessage("Saving...");
			pDialog.show();
				
	        
		}

		
	}
	/**
	 * Returns the target file under Pictures/In_Paris on external storage, or null with flag set.
	 * The name joins the shown name, description and price with underscores, for example
	 * "Dress_Silk_100.png", so products with equal text share one file.
	 */
	private File getOutputMediaFile() {
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory()+"/Pictures/In_Paris");
		sDirectory = mediaStorageDir.toString();
		System.out.println(mediaStorageDir.getPath());
		
		File mediaFile = null;
		if (!mediaStorageDir.exists()) {
            if (! mediaStorageDir.mkdirs()){
                flag = true;
                return mediaFile;
            }
        }
		
		String mImageName=vNama.getText().toString().trim()+
				"_"+vDesc.getText().toString().trim()+
				"_"+vPrice.getText().toString().trim()+
						".png"; 
		
		
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        // the picture was already saved before
        if(mediaFile.exists()){
        	flag = false;
        	return null;
        }
        
        return mediaFile;
	}
	
	/*
	 * Sends the order again, reusing the OrderID if one was already received.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected void recapOrder(){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        sdf.format(new Date());
    	
    	// The body matches the order button's, with OrderID added once an earlier recap reply
    	// supplied one.
    	JSONObject jsonOrder = new JSONObject();
		try {
			if(orderID != null){
				jsonOrder.put("OrderID",orderID);
	        }
			
			jsonOrder.put("StoreID", getString(R.string.STORE_ID));
			jsonOrder.put("DeviceID", Settings.Secure.getString(this.getContentResolver(),
		            Settings.Secure.ANDROID_ID)); 
			jsonOrder.put("ProductID", id);
			jsonOrder.put("OrderQuantity", eQuantity.getText().toString().trim());
			jsonOrder.put("OrderColor", sWarna);
			jsonOrder.put("ClientComment", eKeterangan.getText().toString().trim());
			
		}catch (JSONException e) {
            e.printStackTrace();
        }
		
		JsonObjectRequest recapOrder = new JsonObjectRequest(
				Request.Method.POST,
				getString(R.string.HOST_CONFIG)+"insertOrder",
				jsonOrder,
				new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    	// Here the dialog is dismissed before the reply is read, unlike the order
                    	// button's listener, which leaves it showing on success.
                    	pDialog.dismiss();
                    	String reason = null;
                    	try {

                        	reason = response.getString("reason");

                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    	
                    	if(reason.equals("success")){
                    		try{
                    			orderID = response.getString("OrderID");
                    		}catch (JSONException e1) {
	                            e1.printStackTrace();
	                        }
                    		Toast.makeText(getApplicationContext(), "Order Success", Toast.LENGTH_SHORT).show();
                    		Intent returnIntent = new Intent();
	                    	setResult(RESULT_OK,returnIntent);     
	                    	finish();
	                    	
                    	} else{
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
		int socketTimeout = 30000;// 30 seconds
		// Not retried, so the same order is not posted twice.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
		recapOrder.setRetryPolicy(policy);
		Volley.newRequestQueue(this).add(recapOrder);
    }
	
	/**
	 * Loads the product picture off the main thread, reading a copy from the cache directory when
	 * one exists; otherwise it downloads and decodes the picture and saves it there as JPEG.
	 * onPostExecute then shows the result and enables saving.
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
        	// the image is cached under its URL, with slashes replaced
        	String gambar = url.replace("/", "*");
        	file = new File(getCacheDir(), gambar);
        	
        	// A cached file is decoded directly, and if decodeFile cannot read it the result is
        	// null and the image view is cleared.
        	if (file.exists())
        	{
            	return BitmapFactory.decodeFile(file.getAbsolutePath());
        	}else {
        		try {
    				// The empty file is created before the download, which is why the failure path
    				// below deletes it.
    				file.createNewFile();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    			FileOutputStream outputStream = null;
    			try {
    				URL imageUrl = new URL(url);
    				HttpURLConnection connection = (HttpURLConnection) imageUrl
    						.openConnection();
    				connection.setDoInput(true);
    				connection.connect();
    				
    				InputStream input = connection.getInputStream();
    				Bitmap myBitmap = BitmapFactory.decodeStream(input);
    				
    				outputStream = new FileOutputStream(file); 								
    				myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
    				
    				return myBitmap;
    			} catch (Exception e) {
    				e.printStackTrace();
    			} finally {
    				if (outputStream != null) {
    					try {
    						outputStream.close();
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
    				}
    			}
    			// Reached when the download or decode throws. The cache file made for it is deleted,
    			// so a later visit downloads again, and onPostExecute receives null.
    			file.delete();
    			return null;
			}
        	
        }
        
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            System.out.println(result);
            // mTemp keeps the loaded bitmap, or null on failure; the save path downloads on its
            // own and does not read it.
            mTemp = result;
            imageView.setImageBitmap(result);
            // The save button is enabled even when result is null, so saving then depends only on
            // SavePicture's own download.
            vSavePict.setEnabled(true);
        }
    }

	@Override
	public void onBackPressed() {
		// Leaving by Back also returns RESULT_OK, the same code as a successful order, so the
		// caller cannot tell the two apart by result code.
		Intent resultIntent = new Intent();
    	setResult(RESULT_OK,resultIntent);     
    	finish();
		super.onBackPressed();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes tempColor directly, which relies on the adapter items being built in
		// the same order as the colour array.
		sWarna = tempColor[position];
		selectedDropdownPos = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	/**
	 * Downloads the picture in the background, then on the main thread writes it to the file from
	 * getOutputMediaFile and starts a media scan; each outcome dismisses the dialog and shows a
	 * toast.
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
                // A failed download is logged and returns null, and the write step below then
                // treats the save as failed.
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return picture;
        }
        
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            File pictureFile = getOutputMediaFile();
            if (pictureFile == null) {
            	// flag false means the picture already exists, and that is reported as a success.
            	// flag true means the folder could not be made, and that is reported as a failure.
            	if(!flag){
            		pDialog.dismiss();
            		Toast.makeText(DetailProductAcitivty.this, "Sukses Menyimpan Gambar", Toast.LENGTH_SHORT).show();
            		System.out.println("flag = false");
            	} else {
            		System.out.println("flag = true");
            		pDialog.dismiss();
            		Toast.makeText(DetailProductAcitivty.this, "Gagal Menyimpan Gambar", Toast.LENGTH_SHORT).show();
            	}
                
                return;
            }
            
            
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                // A picture that failed to download (null) or to write leaves no file behind.
                boolean written = result != null && result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // The stream is closed before the result is checked, so the file is released
                // before the IOException branch deletes it.
                fos.close();
                if (!written) {
                    throw new IOException("picture not written");
                }
                // sDirectory is overwritten with the full file path so that the scan indexes the
                // new file rather than the folder.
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
        }
	}
	
	
	// asks the media scanner to index the saved picture
		private void startScan()
		{
			// An earlier connection is closed before a new one is made, so conn holds at most one
			// scanner connection.
			if(conn!=null)
			{
				conn.disconnect();
			}
			conn = new MediaScannerConnection(this, this);
			// The scan itself starts in onMediaScannerConnected once the connection is up.
			conn.connect();
		}
		
		@Override
		public void onMediaScannerConnected()
		{
			try{
				// An IllegalStateException from scanFile is swallowed; the success toast has
				// already been shown by then.
				conn.scanFile(sDirectory, "image/*");
				}
				catch(IllegalStateException e)
				{
					
				}
		}
		
		@Override
		public void onScanCompleted(String path, Uri uri)
		{
			// Disconnecting here ends the connection that startScan opened.
			conn.disconnect();
		}
}
