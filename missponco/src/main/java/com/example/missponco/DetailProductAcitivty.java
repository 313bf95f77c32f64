/*
 * Shows one product passed in through the launching Intent, lets the user order a quantity in a
 * chosen color, and saves the product picture to shared storage. onCreate fills the views from
 * Intent extras, builds the color spinner and starts ImageLoadTask. ImageLoadTask reads the
 * picture from a cache file or downloads it, then enables the save button. The order button sends
 * a GET request whose path carries the order fields, and its response rebuilds the spinner from
 * the current stock. The save button runs SavePicture, which downloads the picture, writes it to
 * the file chosen by getOutputMediaFile, and has the media scanner index it through startScan and
 * the scanner callbacks.
 */
package com.example.missponco;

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
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailProductAcitivty extends ActionBarActivity implements MediaScannerConnection.MediaScannerConnectionClient, View.OnClickListener, AdapterView.OnItemSelectedListener {
	String sMetaId;
	MediaScannerConnection conn;
	TextView vNama, vDesc, vPrice, vMinimumBuy;
	ImageView vImage;
	Spinner vDropdown;
	ProgressBar vBar;
	Button vOrder, vSavePict;
	EditText eQuantity, eKeterangan;
	/**
	 * sWarna is the color picked in the spinner, set by onItemSelected. When an order is sent it
	 * is replaced by its URL-encoded form.
	 */
	String sWarna = "", productStatus;
	File file;
	String id;
	/**
	 * These are parallel arrays: index i of each describes the same spinner entry. They come from
	 * the Intent first, and from the order response after an order.
	 */
	String[] tempStock, tempColor;
	ProgressDialog pDialog;
	String isNegative = "{\"reason\":\"negative\"}";
	String isFailed = "{\"reason\":\"failed! try again\"}";
	String isRecap = "{\"recap\":\"success\"}";
	Bitmap mTemp;
	/**
	 * getOutputMediaFile sets this to the folder path, and SavePicture then sets it to the saved
	 * file's path, which onMediaScannerConnected scans.
	 */
	String sDirectory;
	/**
	 * Kept so the spinner rebuilt after an order response shows the same entry again.
	 */
	int selectedDropdownPos;
	String orderID = null;
	/**
	 * getOutputMediaFile sets this only when it returns null, so SavePicture can tell an unusable
	 * path (true) from a file that already exists (false).
	 */
	boolean flag = true;
	/**
	 * Stays 1 when the Intent has no MinimumBuy extra.
	 */
	int MinimumBuy = 1;
	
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
		vSavePict = (Button) findViewById(R.id.button2);
		eQuantity = (EditText) findViewById(R.id.editText1);
		eKeterangan = (EditText) findViewById(R.id.editText2);
		
		// Each of these string extras must be present, since getStringExtra returns null for a
		// missing key and toString is then called on it.
		id = getIntent().getStringExtra("id").toString().trim();
		
		vNama.setText(getIntent().getStringExtra("name").toString().trim());
		vDesc.setText(getIntent().getStringExtra("desc").toString().trim());
		productStatus = getIntent().getStringExtra("ProductStatus").toString().trim();
		vPrice.setText(getIntent().getStringExtra("price").toString().trim());
		MinimumBuy = getIntent().getIntExtra("MinimumBuy", 1);
		vMinimumBuy.setText("Minimum "+MinimumBuy+"PCS");
		tempStock = getIntent().getStringArrayExtra("stock");
		tempColor = getIntent().getStringArrayExtra("color");
		
		// A "po" product gets labels with the color only, e.g. "Color: Red". Any other product
		// also shows its stock, e.g. "Color: Red  Stock: 5".
		String[] items = new String[tempStock.length];
		//get color and stock from intent
		for(int i=0;i<tempColor.length;i++){
			if(productStatus.equals("po")){
				items[i] = "Color: "+tempColor[i].toString();
			}else{
				items[i] = "Color: "+tempColor[i].toString()+"  Stock: "+tempStock[i].toString();
			}
		}
		// ImageLoadTask.onPostExecute enables this once loading ends.
		vSavePict.setEnabled(false);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
                R.layout.spinner_layout, items);
		vDropdown.setAdapter(adapter);
		vDropdown.setOnItemSelectedListener(this);
		
		vOrder.setOnClickListener(this);
		vSavePict.setOnClickListener(this);
		new ImageLoadTask(getIntent().getStringExtra("pict").toString().trim(), vImage).execute();
		
		// A "po" product hides the order button and both input fields, so only viewing and saving
		// the picture remain.
		if(productStatus.equals("po")){
			vOrder.setVisibility(View.GONE);
			eQuantity.setVisibility(View.GONE);
			eKeterangan.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.button1){
			if(eQuantity.getText().toString().trim().equals("")){
				Toast.makeText(getApplicationContext(), "Silahkan isi order terlebih dahulu", Toast.LENGTH_SHORT).show();
			}else if(Integer.parseInt(eQuantity.getText().toString().trim()) < MinimumBuy){
				Toast.makeText(getApplicationContext(), "Minimal order "+MinimumBuy+" pcs", Toast.LENGTH_SHORT).show();
			}else{
				pDialog.setMessage("Ordering...");
				pDialog.show();
				
				JSONObject json = new JSONObject();
				try {
					json.put("StoreID", getString(R.string.Store));
					json.put("DeviceID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
					json.put("ProductID", id);
					json.put("OrderQuantity", eQuantity.getText().toString().trim());
					json.put("OrderColor", sWarna);
					json.put("ClientComment", eKeterangan.getText().toString().trim());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				String sId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				String StoreID = getString(R.string.Store);
				String OrderQuantity = eQuantity.getText().toString().trim();
				String ClientComment = eKeterangan.getText().toString().trim();
				
				try {
					sWarna = URLEncoder.encode(sWarna, "UTF-8");
					// Spaces become "#" before encoding, so a comment like "two red" reaches the
					// path as "two%23red".
					ClientComment = ClientComment.replaceAll(" ", "#");
					ClientComment = URLEncoder.encode(ClientComment, "UTF-8");
					OrderQuantity = URLEncoder.encode(OrderQuantity, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// The server reads the segments by position: device, store, product, color,
				// quantity, comment, in that order.
				String url = getString(R.string.URL)+"insertOrder/"+sId+"/"+StoreID+"/"+id+"/"+sWarna+"/"+OrderQuantity+"/"+ClientComment;
				
				JsonObjectRequest requestOrder = new JsonObjectRequest(Request.Method.GET, url, null ,new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						String reason = null;
						try {
							reason = response.getString("reason");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// "success" returns RESULT_OK and closes the screen. "failed" and any
						// other reason keep the screen open with a different toast.
						if(reason.equals("success")){
							Toast.makeText(getApplicationContext(), "Order Success", Toast.LENGTH_SHORT).show();
							Intent returnIntent = new Intent();
							setResult(RESULT_OK,returnIntent);
							finish();
						}else if(reason.equals("failed")){
							Toast.makeText(getApplicationContext(), "Order anda berlebih dari stock", Toast.LENGTH_SHORT).show();
							pDialog.dismiss();
						}else{
							Toast.makeText(getApplicationContext(), "Order Gagal", Toast.LENGTH_SHORT).show();
							pDialog.dismiss();
						}
						
						// The response also carries the product's current stock and colors, which
						// rebuild the spinner. Without them the reads below fail into their catches
						// and the spinner keeps the lists it has.
						JSONObject product = new JSONObject();
						try {
							product = response.getJSONObject("Product");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							// The limit -1 keeps trailing empty entries, so "5,3," gives three
							// stock values and positions stay aligned with the colors.
							tempStock = product.getString("ProductStock").split(",", -1);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							tempColor = product.getString("ProductColor").split(",", -1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(tempColor!=null && tempStock !=null){
							String[] items2 = new String[tempStock.length];
							for(int i=0;i<tempColor.length;i++){
								// Labels rebuilt here always show stock, whatever the product
								// status.
								items2[i] = "Color: "+tempColor[i].toString()+"  Stock: "+tempStock[i].toString();
							}
							ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(DetailProductAcitivty.this, 
					                R.layout.spinner_layout, items2);
							vDropdown.setAdapter(adapter2);
							// This restores the entry the user had chosen, which the new adapter
							// would otherwise reset.
							vDropdown.setSelection(selectedDropdownPos);
						}
						System.out.println(response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error.toString());
						Toast.makeText(getApplicationContext(), "Gagal Order", Toast.LENGTH_SHORT).show();
						pDialog.dismiss();
					}
				});
				
				int socketTimeout = 30000;//30 seconds
				// One attempt with a 30 s timeout and no retry: a resent order would be placed
				// twice.
				RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
				requestOrder.setRetryPolicy(policy);
				// Each order builds a new request queue.
				Volley.newRequestQueue(this).add(requestOrder);
			}
		}else if (v.getId() == R.id.button2){
			// The picture is downloaded again from the same "pict" URL that ImageLoadTask used.
			new SavePicture().execute(getIntent().getStringExtra("pict").toString().trim());
			pDialog.setMessage("Saving...");
			pDialog.show();
		}
	}

	private class SavePicture extends AsyncTask<String, Void, Bitmap>{

		@Override
		protected Bitmap doInBackground(String... params) {
			// Any failure while opening or decoding yields null, which onPostExecute reports as a
			// failed save.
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
            // A picture that could not be downloaded or decoded is not saved.
            if (result == null) {
                pDialog.dismiss();
                Toast.makeText(DetailProductAcitivty.this, "Gagal Menyimpan Gambar", Toast.LENGTH_SHORT).show();
                return;
            }
            // A null file has two meanings. flag true means the folder or path could not be
            // used. flag false means the file already exists, which is reported as a successful
            // save.
            File pictureFile = getOutputMediaFile();
            if (pictureFile == null) {
                if(!flag) {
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
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                // compress returns false when nothing was written. That case is turned into an
                // IOException so the catch below deletes the file.
                boolean written = result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                if (!written) {
                	throw new IOException("picture not written");
                }
                // Set to the file's path before startScan, because the scanner callback scans
                // whatever sDirectory holds when it connects.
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
            	// A partly written file is not left behind.
            	pictureFile.delete();
            	pDialog.dismiss();
            	Toast.makeText(DetailProductAcitivty.this, "Gagal Menyimpan Gambar", Toast.LENGTH_SHORT).show();
            }
        }
	}
	
	/** Create a File for saving an image; null if it cannot be created or already exists */
    private  File getOutputMediaFile(){
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Pictures/"
                + getString(R.string.FolderName));
         // This holds the folder path only until SavePicture replaces it with the file path.
         sDirectory = mediaStorageDir.toString();
         System.out.println(mediaStorageDir.getPath());
        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                flag = true;
                return null;
            }
        }
        // The file name joins name, description and price, e.g. "Shirt_Cotton_50000.png", so the
        // same product always maps to the same file.
        String mImageName = vNama.getText().toString().trim()+"_"+vDesc.getText().toString().trim()+"_"+vPrice.getText().toString().trim()+".png";
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        try {
            // If the shown text holds "/" or "..", the name could resolve outside the folder. Any
            // such path returns null with flag true.
            String basePath = mediaStorageDir.getCanonicalPath() + File.separator;
            if (!mediaFile.getCanonicalPath().startsWith(basePath)) {
                flag = true;
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            flag = true;
            return null;
        }
        // An existing file is left untouched. The caller treats this case as already saved.
        if(mediaFile.exists()){
        	flag = false;
        	return null;
        }
        return mediaFile;
    }
    
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void recapOrder(){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        sdf.format(new Date());
    	final JSONObject jsonOrder = new JSONObject();
    	try {
			// OrderID is included only once an earlier successful response has stored one.
			if(orderID != null){
				jsonOrder.put("OrderID", orderID);
			}
			jsonOrder.put("StoreID", getString(R.string.Store));
			jsonOrder.put("DeviceID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
			jsonOrder.put("ProductID", id);
			jsonOrder.put("OrderQuantity", eQuantity.getText().toString().trim());
			jsonOrder.put("OrderColor", sWarna);
			jsonOrder.put("ClientComment", eKeterangan.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	JsonObjectRequest recapOrder = new JsonObjectRequest(Request.Method.POST, getString(R.string.URL)+"insertOrder", jsonOrder, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				pDialog.dismiss();
				String reason = null;
				try {
					reason = response.getString("reason");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if(reason.equals("success")){
					try {
						// A response without OrderID still counts as success. orderID then keeps
						// its old value.
						orderID = response.getString("OrderID");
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
    	int socketTimeout = 30000;//30 seconds
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
		recapOrder.setRetryPolicy(policy);
		Volley.newRequestQueue(this).add(recapOrder);
    }
    
    @Override
	public void onBackPressed() {
    	// Back always returns RESULT_OK, the same result a successful order gives.
    	Intent resultIntent = new Intent();
		setResult(RESULT_OK,resultIntent);
		finish();
		super.onBackPressed();
	}
	
    @Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {		
		// Spinner positions match tempColor indices, because each label was built from the same
		// index.
		sWarna = tempColor[position];
		selectedDropdownPos = position;
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	private void startScan(){
        // Any earlier connection is closed before a new one replaces it.
        if(conn!=null){
            conn.disconnect();
        }
        conn = new MediaScannerConnection(this, this);
        conn.connect();
    }
    @Override
    public void onMediaScannerConnected() {
        try{
            // This runs once the connection is up and scans the path last stored in sDirectory. An
            // IllegalStateException from the scan is ignored.
            conn.scanFile(sDirectory, "image/*");
        }
        catch (java.lang.IllegalStateException e){
        }
    }
    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The connection is closed once the scan has finished.
        conn.disconnect(); 
    }
    
    public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

		private String url;
		private ImageView imageView;

		public ImageLoadTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// cache file named after the URL
			String gambar = url.replace("/", "*");
			file = new File(getCacheDir(), gambar);
			Bitmap myBitmap;
			FileOutputStream outputStream = null;
			// A cached picture is decoded from disk with no network access.
			if (file.exists()) {
				myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			} else {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					URL imageUrl = new URL(url);
					HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					myBitmap = BitmapFactory.decodeStream(input);
					outputStream = new FileOutputStream(file);
					// The downloaded picture is written into the cache file as a JPEG at full
					// quality.
					myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				} catch (Exception e) {
					myBitmap = null;
					e.printStackTrace();
					// The empty cache file made above is removed, so a later visit downloads again.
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
			return myBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			System.out.println(result);
			// The result is null when loading failed, and the save button is enabled in that case
			// as well.
			mTemp = result;
			imageView.setImageBitmap(result);
			vSavePict.setEnabled(true);
		}
	}
}
