/*
 * Shows one product whose details arrive as Intent extras, lets the user pick a color variant from
 * a spinner, and sends an order to the server with Volley. onItemSelected keeps the chosen color
 * and its position. The order response uses that position to rebuild the spinner with fresh stock
 * counts without losing the selection. ImageLoadTask loads the picture through a file cache and
 * then enables the save button. SavePicture downloads the picture again, writes it under the
 * public Pictures folder via getOutputMediaFile, and passes the path to the media scanner through
 * startScan and the scanner callbacks. Ordering and saving share the single pDialog.
 */
package com.example.bettina;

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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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

public class DetailProductAcitivty extends ActionBarActivity implements
		MediaScannerConnection.MediaScannerConnectionClient, View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	// variable
	TextView vNama;
	TextView vDesc;
	ImageView vImage;
	TextView vPrice;
	TextView vMinimumBuy;
	Spinner vDropdown;
	ProgressBar vBar;
	Button vOrder;
	Button vSavePict;
	/**
	 * Color string taken from tempColor at the spinner position. It stays empty until the spinner
	 * first reports a selection.
	 */
	String sWarna = "";
	EditText eQuantity;
	EditText eKeterangan;
	String id;
	/**
	 * tempStock and tempColor are parallel arrays: index i of each describes the same variant, and
	 * the spinner position indexes both.
	 */
	String[] tempStock;
	String[] tempColor;
	String sMetaId;
	/**
	 * The value "po" hides the order controls and leaves stock counts out of the spinner labels.
	 */
	String productStatus;

	// Progrees Dialog
	ProgressDialog pDialog;

	String isNegative = "{\"reason\":\"negative\"}";
	String isFailed = "{\"reason\":\"failed! try again\"}";
	String isRecap = "{\"recap\":\"success\"}";
	/**
	 * Set only by a successful recapOrder response. Once set, later recapOrder bodies carry it as
	 * OrderID.
	 */
	String orderID = null;

	// minimum pembelian (harga grosir)
	int MinimumBuy = 1;

	/**
	 * Cache file of the product picture, assigned by ImageLoadTask in the background.
	 */
	File file;
	Bitmap mTemp;

	// for image
	String sDirectory;
	/**
	 * Scanner connection. startScan replaces it, and onScanCompleted disconnects it.
	 */
	MediaScannerConnection conn;

	// untuk save image
	boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_product_acitivty);

		// Created once and reused, with its message switched between ordering and saving.
		pDialog = new ProgressDialog(DetailProductAcitivty.this);

		// bind variable with view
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

		// mendapatkan id
		id = getIntent().getStringExtra("id").toString().trim();
		// mendapatkan nama
		vNama.setText(getIntent().getStringExtra("name").toString().trim());
		// mendapatkan desc
		vDesc.setText(getIntent().getStringExtra("desc").toString().trim());
		// mendapatkan product status
		productStatus = getIntent().getStringExtra("ProductStatus").toString()
				.trim();
		// mendapatkan harga
		vPrice.setText("IDR " + getIntent().getStringExtra("price").toString().trim());
		// ngeset minimal pembelian
		MinimumBuy = getIntent().getIntExtra("MinimumBuy", 1);
		// For example, MinimumBuy 12 shows "Minimum 12PCS", with no space before PCS.
		vMinimumBuy.setText("Minimum " + MinimumBuy + "PCS");

		// mendapatkan stock dan warna
		tempStock = getIntent().getStringArrayExtra("stock");
		tempColor = getIntent().getStringArrayExtra("color");

		// inisialisasi item untuk dropdown
		String[] items = new String[tempStock.length];

		// Each label joins entries at the same index, e.g. color red with stock 5 gives "Color:
		// red  Stock: 5". For "po" products only the color part is shown.
		for (int i = 0; i < tempColor.length; i++) {
			if (productStatus.equals("po")) {
				items[i] = "Color: " + tempColor[i].toString();
			} else {
				items[i] = "Color: " + tempColor[i].toString() + "  Stock: "
						+ tempStock[i].toString();
			}
		}

		// inisialisasi button
		vSavePict.setEnabled(false);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_layout, items);

		vDropdown.setAdapter(dataAdapter);
		vDropdown.setOnItemSelectedListener(this);

		vOrder.setOnClickListener(this);
		vSavePict.setOnClickListener(this);

		// loading picture
		ImageLoadTask image = new ImageLoadTask(getIntent()
				.getStringExtra("pict").toString().trim(), vImage);
		// The picture loads off the UI thread. The save button, disabled above, is turned on only
		// in ImageLoadTask.onPostExecute.
		image.execute();

		// Pre-order products can only be browsed: the order button and both inputs are hidden.
		if (productStatus.equals("po")) {
			vOrder.setVisibility(View.GONE);
			eQuantity.setVisibility(View.GONE);
			eKeterangan.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// button1 places an order, button2 saves the picture. An order goes out only when the
		// quantity is filled in and not below MinimumBuy.
		if (v.getId() == R.id.button1) {
			// order
			if (eQuantity.getText().toString().trim().equals("")) {
				Toast.makeText(getApplicationContext(),
						"Silahkan isi order terlebih dahulu", Toast.LENGTH_SHORT)
						.show();
			} else if (Integer.parseInt(eQuantity.getText().toString().trim()) < MinimumBuy) {
				// For example, MinimumBuy 6 and quantity 4 land here and no request is sent.
				Toast.makeText(getApplicationContext(),
						"Minimal order " + MinimumBuy + " pcs",
						Toast.LENGTH_SHORT).show();
			} else {
				pDialog.setMessage("Ordering...");
				pDialog.show();
				JSONObject json = new JSONObject();
				try {
					json.put("StoreID", getString(R.string.STORE_ID));
					json.put("DeviceID", Settings.Secure.getString(
							this.getContentResolver(), Settings.Secure.ANDROID_ID));
					json.put("ProductID", id);
					json.put("OrderQuantity", eQuantity.getText().toString()
							.trim());
					json.put("OrderColor", sWarna);
					json.put("ClientComment", eKeterangan.getText().toString()
							.trim());

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The device id is the first path segment, identifying the buyer to the server.
				String sId = Settings.Secure.getString(this.getContentResolver(),
						Settings.Secure.ANDROID_ID);

				String StoreID = getString(R.string.STORE_ID);
				String OrderQuantity = eQuantity.getText().toString().trim();
				String ClientComment = eKeterangan.getText().toString().trim();

				// add string with encode users
				try {
					// These values become URL path segments. URLEncoder turns spaces into "+",
					// which is then swapped for "%20" so a path reads it as a space, e.g. "dark
					// blue" becomes "dark%20blue".
					sWarna = URLEncoder.encode(sWarna, "UTF-8").replace("+",
							"%20");
					ClientComment = URLEncoder
							.encode(ClientComment, "UTF-8");
					ClientComment = ClientComment.replace("+", "%20");

					OrderQuantity = URLEncoder
							.encode(OrderQuantity, "UTF-8").replace("+", "%20");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// hasil encode
				String url = getString(R.string.HOST_CONFIG)
						+ "insertOrder/"
						+ sId
						+ "/"
						+ StoreID
						+ "/"
						+ id
						+ "/"
						+ sWarna
						+ "/"
						+ OrderQuantity
						+ "/" +ClientComment;

				// A GET with no body; all order data travels in the URL path. The "reason" field
				// of the reply decides the outcome.
				JsonObjectRequest requestOrder = new JsonObjectRequest(
						Request.Method.GET, url, null,
						new Response.Listener<JSONObject>() {
							public void onResponse(JSONObject response) {
								String reason = null;
								try {
									reason = response.getString("reason");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// "success" returns RESULT_OK to the caller and closes the screen.
								// "failed" means the quantity exceeded stock. Any other reason
								// counts as a generic failure and keeps the screen open.
								if (reason.equals("success")) {
									Toast.makeText(getApplicationContext(),
											"Order Success", Toast.LENGTH_SHORT)
											.show();
									Intent returnIntent = new Intent();
									 setResult(RESULT_OK,returnIntent);
									 finish();
								} else if (reason.equals("failed")) {
									Toast.makeText(getApplicationContext(),
											"Order anda berlebih dari stock",
											Toast.LENGTH_SHORT).show();
									pDialog.dismiss();
								} else {
									Toast.makeText(getApplicationContext(),
											"Order Gagal", Toast.LENGTH_SHORT)
											.show();
									pDialog.dismiss();
								}

								// The reply also carries the product's current stock and color as
								// comma-separated lists. The limit -1 keeps trailing empty entries
								// so indexes stay aligned, e.g. "3,,5" gives ["3","","5"] and
								// "3,5," gives three entries.
								JSONObject product = null;
								try {
									product = response.getJSONObject("Product");
								} catch (JSONException e1) {
									e1.printStackTrace();
								}

								try {
									tempStock = product.getString(
											"ProductStock").split(",", -1);
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								try {
									tempColor = product
											.getString("ProductColor").split(
													",", -1);
								} catch (JSONException e1) {
									e1.printStackTrace();
								}

								// Stock counts are always shown in the rebuilt labels.
								// setSelection restores the variant picked before the order, so
								// sWarna and the spinner keep matching.
								if (tempColor != null && tempStock != null) {
									String[] items = new String[tempStock.length];

									for (int i = 0; i < tempColor.length; i++) {
										items[i] = "Color: "
												+ tempColor[i].toString()
												+ "  Stock: "
												+ tempStock[i].toString();

									}

									ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
											DetailProductAcitivty.this,
											R.layout.spinner_layout, items);

									vDropdown.setAdapter(dataAdapter);
									vDropdown
											.setSelection(selectedDropdownPos);
								}

								System.out.println(response.toString());
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								System.out.println(error.toString());
								Toast.makeText(getApplicationContext(),
										"Gagal Order", Toast.LENGTH_SHORT)
										.show();
								pDialog.dismiss();
							}

						});

				// timeout 30 detik, tanpa retry, so a timed-out order is not placed twice
				requestOrder.setRetryPolicy(new DefaultRetryPolicy(30000,
						0, 1.0F));

				// A new request queue is built for every order.
				RequestQueue queueOrder = Volley
						.newRequestQueue(DetailProductAcitivty.this);
				queueOrder.add(requestOrder);

			}
		} else if (v.getId() == R.id.button2) {
			// The picture is downloaded again from its URL rather than taken from the cached
			// bitmap.
			SavePicture save = new SavePicture();
			save.execute(getIntent().getStringExtra("pict").toString().trim());

			// The dialog is shown after execute, but onPostExecute runs on the UI thread only
			// after this handler returns, so dismiss always follows show.
			pDialog.setMessage("Saving...");
			pDialog.show();
		}
	}

	/** Create a File for saving an image */
	private File getOutputMediaFile() {
		// The target folder is Pictures/ plus the FolderName resource, under external storage.
		File mediaStorageDir = new File(Environment
				.getExternalStorageDirectory()
				+ "/Pictures/"
				+ getString(R.string.FolderName));

		// Create the storage directory if it does not exist
		sDirectory = mediaStorageDir.toString();
		System.out.println(mediaStorageDir.getPath());
		// If the folder cannot be created, this returns null with flag true, which SavePicture
		// reports as a failed save.
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				flag = true;
				return null;
			}
		}

		// Create a media file name
		String mImageName = vNama.getText().toString().trim() + "_"
				+ vDesc.getText().toString().trim() + "_"
				+ vPrice.getText().toString().trim() + ".png";

		// The name joins the shown name, description and price text, e.g. "Shirt_Cotton_IDR
		// 50000.png". The price keeps its "IDR " prefix.
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ mImageName);
		// An existing file returns null with flag false, which SavePicture reports as a success
		// because the picture is already on the device.
		if (mediaFile.exists()) {
			flag = false;
			return null;
		}
		return mediaFile;

	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void recapOrder() {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());

		JSONObject jsonOrder = new JSONObject();
		try {
			if (orderID != null) {
				jsonOrder.put("OrderID", orderID);
			}
			jsonOrder.put("StoreID", getString(R.string.STORE_ID));
			jsonOrder.put("DeviceID", Settings.Secure.getString(
					this.getContentResolver(), Settings.Secure.ANDROID_ID));
			jsonOrder.put("ProductID", id);
			jsonOrder.put("OrderQuantity", eQuantity.getText().toString().trim());
			jsonOrder.put("OrderColor", sWarna);
			jsonOrder.put("ClientComment", eKeterangan.getText().toString()
					.trim());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest recapOrder = new JsonObjectRequest(Request.Method.POST,
				getString(R.string.HOST_CONFIG) + "insertOrder", jsonOrder,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						pDialog.dismiss();
						String reason = null;
						try {
							reason = response.getString("reason");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only the exact reason "success" finishes; every other reason falls to
						// the failure toast.
						if (reason.equals("success")) {
							try {
								orderID = response.getString("OrderID");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Toast.makeText(getApplicationContext(),
									"Order Success", Toast.LENGTH_SHORT)
									.show();
							Intent returnIntent = new Intent();
							 setResult(RESULT_OK,returnIntent);
							 finish();
						} else {
							System.out.println(response.toString());
							Toast.makeText(getApplicationContext(),
									"Failed! try again", Toast.LENGTH_SHORT)
									.show();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						pDialog.dismiss();
						System.out.println(error.toString());
						Toast.makeText(getApplicationContext(),
								"Failed! try again", Toast.LENGTH_SHORT).show();
					}

				});

		// timeout 30 detik, tanpa retry, so a timed-out order is not placed twice
		recapOrder.setRetryPolicy(new DefaultRetryPolicy(30000,
				0, 1.0F));

		// A new queue per call, like the order path in onClick.
		RequestQueue queueOrder = Volley.newRequestQueue(this);
		queueOrder.add(recapOrder);
	}

	/**
	 * Leaving with back also reports RESULT_OK to the caller.
	 */
	@Override
	public void onBackPressed() {
		Intent resultIntent = new Intent();
		setResult(RESULT_OK, resultIntent);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
		// The position indexes tempColor directly, because the spinner labels were built from the
		// same indexes.
		sWarna = tempColor[position];

		selectedDropdownPos = position;

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Last spinner position. The order response reapplies it after swapping the adapter.
	 */
	int selectedDropdownPos;

	/**
	 * This class is to download the picture from uri and saving that into
	 * device
	 * 
	 */
	private class SavePicture extends AsyncTask<String, Void, Bitmap> {

		/**
		 * Only urls[0] is used. Any failure, from the URL, the network or decoding, is logged and
		 * yields null.
		 */
		@Override
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];

			Bitmap picture = null;

			try {
				InputStream in = new URL(urldisplay).openStream();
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
			// Three outcomes follow. A null file means either an existing copy, which counts as
			// success, or a folder error. Otherwise the bitmap is written.
			File pictureFile = getOutputMediaFile();
			if (pictureFile == null) {
				if (!flag) {
					pDialog.dismiss();
					Toast.makeText(DetailProductAcitivty.this,
							"Sukses Menyimpan Gambar", Toast.LENGTH_SHORT).show();
					System.out.println("flag = false");
				} else {
					System.out.println("flag = true");
					pDialog.dismiss();
					Toast.makeText(DetailProductAcitivty.this,
							"Gagal Menyimpan Gambar", Toast.LENGTH_SHORT).show();
				}
			} else {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(pictureFile);
					// A failed download or decode leaves no picture to write.
					if (result == null || !result.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
						throw new IOException("picture not written");
					}
					// The stream is closed before scanning so the scanner reads the complete file.
					fos.close();
					// The file path, not the folder, is what onMediaScannerConnected passes to
					// scanFile.
					sDirectory = pictureFile.getAbsolutePath();
					startScan();
					pDialog.dismiss();
					Toast.makeText(DetailProductAcitivty.this,
							"Sukses Menyimpan Gambar", Toast.LENGTH_SHORT)
							.show();
				} catch (IOException e) {
					e.printStackTrace();
					// On failure the partial file is deleted. Otherwise a later save would find it
					// and report success through flag false.
					try {
						if (fos != null) {
							fos.close();
						}
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					pictureFile.delete();
					pDialog.dismiss();
					Toast.makeText(DetailProductAcitivty.this,
							"Gagal Menyimpan Gambar", Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * Any earlier connection is dropped first. connect returns at once, and the scan itself starts
	 * in onMediaScannerConnected.
	 */
	private void startScan() {
		if (conn != null) {
			conn.disconnect();
		}
		conn = new MediaScannerConnection(this, this);
		conn.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		try {
			// An IllegalStateException, thrown if the connection is no longer active, is ignored,
			// so that scan is skipped silently.
			conn.scanFile(sDirectory, "image/*");
		} catch (java.lang.IllegalStateException e) {
		}
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// One file per connection: it is released as soon as its scan finishes.
		conn.disconnect();
	}

	/** Load image, cached in the cache dir */
	public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

		private ImageView imageView;
		private String url;

		public ImageLoadTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap myBitmap = null;
			String gambar = url.replace("/", "*");

			file = new File(getCacheDir(), gambar);
			// A cache hit is decoded from disk without any network access.
			if (file.exists()) {

				myBitmap = BitmapFactory
						.decodeFile(file.getAbsolutePath());

			} else {
				// create file
				try {
					// An empty file is created before the download. It is deleted again if the
					// download fails, so an empty cache entry is not read on the next visit.
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// untuk save
				FileOutputStream fOut = null;
				try {

					URL imageUrl = new URL(url);
					HttpURLConnection connection = (HttpURLConnection) imageUrl
							.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					// The decoded bitmap is re-encoded as JPEG at quality 100 into the cache file.
					myBitmap = BitmapFactory.decodeStream(input);
					fOut = new FileOutputStream(file);
					myBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							fOut);

				} catch (Exception e) {
					e.printStackTrace();
					myBitmap = null;
					// Drop the unfinished cache file so the next visit downloads again.
					file.delete();
				} finally {
					if (fOut != null) {
						try {
							fOut.close();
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
			mTemp = result;
			// The save button is enabled after the load finishes, even when the result is null.
			imageView.setImageBitmap(result);

			// set enable save pictures
			vSavePict.setEnabled(true);

		}

	}

}
