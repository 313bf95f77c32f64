/*
 * Shows one product passed in through Intent extras (id, name, desc, price, ProductStatus, stock
 * and color arrays, picture URL) and lets the user order a color or save the picture.
 * ImageLoadTask fetches the image through a copy in the app cache and enables the save button when
 * done. Spinner selection sets sWarna and selectedDropdownPos; the order request sends the first,
 * and the response handler uses the second to restore the choice after refreshing the stock list.
 * SavePicture downloads the picture again, getOutputMediaFile picks the target and sets flag and
 * sDirectory, and startScan hands the written file to MediaScannerConnection, whose callbacks scan
 * sDirectory and disconnect. For ProductStatus "po" the order controls are hidden and the spinner
 * omits stock.
 */
package com.example.denna;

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

public class DetailProductAcitivty extends ActionBarActivity implements MediaScannerConnection.MediaScannerConnectionClient,View.OnClickListener, AdapterView.OnItemSelectedListener {

    TextView vNama, vDesc, vPrice;
    Spinner vDropdown;
    ImageView vImage;
    ProgressBar vBar;
    MediaScannerConnection conn;
    Button vOrder,vSavePict;
    EditText eQuantity, eKeterangan;
    /**
     * Parallel arrays: index i of each describes one color option and its stock, and spinner
     * positions use the same indices.
     */
    String[] tempStock, tempColor;
    int selectedDropdownPos;
    /**
     * Sent as OrderColor; empty until the spinner reports a selection.
     */
    String sWarna = "";
    String id;
    String productStatus;
    String isNegative = "{\"reason\":\"negative\"}";
    String isFailed = "{\"reason\":\"failed! try again\"}";
    String isRecap = "{\"recap\":\"success\"}";
    /**
     * Sent by recapOrder only when non-null, and set from a successful recapOrder response.
     */
    String orderID=null;
    ProgressDialog pDialog;
    /**
     * Receives the bitmap from ImageLoadTask.onPostExecute.
     */
    Bitmap mTemp;
    /**
     * Cache file for the current image, assigned by ImageLoadTask on its worker thread.
     */
    File file;
    /**
     * Set to the picture folder by getOutputMediaFile, then to the written file's path before
     * startScan; onMediaScannerConnected scans whatever it holds.
     */
    String sDirectory;
    /**
     * Written by getOutputMediaFile only on its null returns: false when the file already exists,
     * true when the folder can't be made. SavePicture reads it right after that call.
     */
    boolean flag=true;
    String sMetaId;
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
        vSavePict=(Button)findViewById(R.id.button2);
        eQuantity = (EditText) findViewById(R.id.editText1);
        eKeterangan = (EditText) findViewById(R.id.editText2);
        // The launching Intent must carry the id, name, desc, ProductStatus, price and pict
        // strings; calling toString on a missing extra throws here.
        id=getIntent().getStringExtra("id").toString().trim();

        vNama.setText(getIntent().getStringExtra("name").toString().trim());
        vDesc.setText(getIntent().getStringExtra("desc").toString().trim());

        productStatus = getIntent().getStringExtra("ProductStatus").toString().trim();
        vPrice.setText(getIntent().getStringExtra("price").toString().trim());
        tempStock = getIntent().getStringArrayExtra("stock");
        tempColor = getIntent().getStringArrayExtra("color");
        String[] items = new String[tempStock.length];
        // One label per color, e.g. color Red with stock 3 gives "Color: Red  Stock: 3", or just
        // "Color: Red" for "po". items is sized by tempStock and filled by tempColor, so each
        // color needs a stock entry at the same index.
        for (int i = 0; i < tempColor.length; i++) {
            if (productStatus.equals("po")) {
                items[i] = "Color: " + tempColor[i].toString();
            } else {
                items[i] = "Color: " + tempColor[i].toString() + "  Stock: " + tempStock[i].toString();
            }
        }
        // Kept off until ImageLoadTask.onPostExecute turns it on.
        vSavePict.setEnabled(false);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, items);
        vDropdown.setAdapter(adapter);
        vDropdown.setOnItemSelectedListener(this);
        vOrder.setOnClickListener(this);
        vSavePict.setOnClickListener(this);

        // The download or cache read runs off the main thread; only onPostExecute touches the
        // ImageView.
        ImageLoadTask task = new ImageLoadTask(getIntent().getStringExtra("pict").toString().trim(), vImage);
        task.execute();
        // Pre-order products hide quantity, comment and the order button, leaving only color
        // browsing and picture saving.
        if (productStatus.equals("po")) {
            vOrder.setVisibility(View.GONE);
            eQuantity.setVisibility(View.GONE);
            eKeterangan.setVisibility(View.GONE);
        }

    }

    // Main Order
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button1) {
            // Only a blank quantity is rejected; the text is sent trimmed and is not parsed as a
            // number here.
            if (eQuantity.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Silahkan isi order terlebih dahulu", Toast.LENGTH_SHORT).show();
            } else {
                    pDialog.setMessage("Ordering...");
                    pDialog.show();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("StoreID", getString(R.string.STORE_ID));
                        // DeviceID is the Settings.Secure.ANDROID_ID value, sent with the STORE_ID
                        // resource to identify who ordered.
                        json.put("DeviceID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                        json.put("ProductID", id);
                        json.put("OrderQuantity", eQuantity.getText().toString().trim());
                        json.put("OrderColor", sWarna);
                        json.put("ClientComment", eKeterangan.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsonObjectRequest requestOrder = new JsonObjectRequest(Request.Method.POST,
                            getString(R.string.HOST_CONFIG) + "insertOrder", json,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    // The empty default makes a response without "reason" take
                                    // the "Order Gagal" branch instead of throwing on equals.
                                    String reason = "";
                                    try {
                                        reason = response.getString("reason");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (reason.equals("success")) {
                                        Toast.makeText(getApplicationContext(), "Order Success", Toast.LENGTH_SHORT).show();
                                        Intent returnIntent = new Intent();
                                        setResult(RESULT_OK, returnIntent);
                                        finish();
                                    } else if(reason.equals("failed")){
                                        Toast.makeText(getApplicationContext(), "Order anda berlebih dari stock", Toast.LENGTH_SHORT).show();
                                        pDialog.dismiss();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Order Gagal", Toast.LENGTH_SHORT).show();
                                        pDialog.dismiss();
                                    }
                                    // Whatever the reason, the "Product" object in the response
                                    // refreshes the stock and color lists, so the spinner shows
                                    // current stock after the order. Without it the empty default
                                    // keeps the lists as they were.
                                    JSONObject product = new JSONObject();
                                    try {
                                        product = response.getJSONObject("Product");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // A limit of -1 keeps trailing empty entries, so "3,0,"
                                        // splits into three items and stays aligned with a
                                        // three-color list.
                                        tempStock = product.getString("ProductStock").split(",", -1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }try {
                                        tempColor = product.getString("ProductColor").split(",", -1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (tempColor != null && tempStock != null) {
                                        // The rebuilt labels always include stock, even for "po"
                                        // products. Reselecting selectedDropdownPos keeps the
                                        // user's color after the adapter is replaced.
                                        String[] items = new String[tempStock.length];
                                        for (int i = 0; i < tempColor.length; i++) {
                                            items[i] = "Color: " + tempColor[i].toString() + "  Stock: " + tempStock[i].toString();
                                        }
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(DetailProductAcitivty.this, R.layout.spinner_layout, items);
                                        vDropdown.setAdapter(adapter);
                                        vDropdown.setSelection(selectedDropdownPos);
                                    }
                                    System.out.println(response.toString());

                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every error dismisses the dialog and shows a toast here.
                            System.out.println(error.toString());
                            Toast.makeText(getApplicationContext(), "Gagal Order", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                        }
                    });

                    // Adding request to request queue
                    int socketTimeout = 30000;//30 seconds
                    // No retry: a resent insertOrder after a timeout would place the order twice.
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    requestOrder.setRetryPolicy(policy);
                    // Each order click builds a new request queue with this activity as context.
                    Volley.newRequestQueue(this).add(requestOrder);

            }
        }
        else if(v.getId()==R.id.button2)
        {
            // The URL is read again from the Intent and downloaded anew instead of reusing mTemp.
            // The dialog is shown after execute, but onPostExecute runs on the main thread after
            // this handler returns, so show always comes first.
            new SavePicture().execute(getIntent().getStringExtra("pict").toString().trim());
            pDialog.setMessage("Saving...");
            pDialog.show();
        }
    }
    /**
     * Returns the target file under external storage in Pictures/Denna_Collection, or null with
     * flag telling why. It also stores the folder path in sDirectory.
     */
    private File getOutputMediaFile(){
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Pictures/Denna_Collection");

        sDirectory = mediaStorageDir.toString();
        System.out.println(mediaStorageDir.getPath());

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                // failed to create directory
                flag=true;
                return null;
            }
        }
        // Create a media file name
        String mImageName=vNama.getText().toString().trim()+"_"+vDesc.getText().toString().trim()+"_"+vPrice.getText().toString().trim()+".png";
        File mediaFile=new File(mediaStorageDir.getPath() + File.separator + mImageName);

        // Image already saved earlier
        if(mediaFile.exists())
        {
            flag=false;
            return null;
        }
        return mediaFile;
    }

    /**
     * Posts the same fields as the order button to insertOrder, adding OrderID once one is known.
     * On "success" it stores the returned OrderID, returns RESULT_OK and finishes; otherwise it
     * toasts and stays. Both listeners dismiss pDialog, but this method does not show it.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected void recapOrder() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMdd_HHmmss");

        String curTime = sdf.format(new Date());

        JSONObject jsonOrder = new JSONObject();
        try {
            if (orderID != null) {
                jsonOrder.put("OrderID", orderID);
            }
            jsonOrder.put("StoreID", getString(R.string.STORE_ID));
            jsonOrder.put("DeviceID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonOrder.put("ProductID", id);
            jsonOrder.put("OrderQuantity", eQuantity.getText().toString().trim());
            jsonOrder.put("OrderColor", sWarna);
            jsonOrder.put("ClientComment", eKeterangan.getText().toString().trim());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JsonObjectRequest recapOrder = new JsonObjectRequest(Request.Method.POST,
                getString(R.string.HOST_CONFIG) + "insertOrder", jsonOrder,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.dismiss();
                        String reason = "";
                        try {
                            reason = response.getString("reason");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (reason.equals("success")) {
                            try {
                                // A missing OrderID leaves the previous value, possibly null, in
                                // place.
                                orderID = response.getString("OrderID");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Toast.makeText(getApplicationContext(), "Order Success", Toast.LENGTH_SHORT).show();
                            Intent returnIntent = new Intent();
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        } else {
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

        // Adding request to request queue
        int socketTimeout = 30000;//30 seconds
        // No retry: a resent insertOrder after a timeout would place the order twice.
        RetryPolicy p = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        recapOrder.setRetryPolicy(p);
        Volley.newRequestQueue(DetailProductAcitivty.this).add(recapOrder);
    }
    /**
     * Loads the bitmap from the cache file when it exists; otherwise it downloads it with
     * HttpURLConnection, writes a JPEG copy to the cache and returns it. onPostExecute shows the
     * result and enables saving.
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


            // Cached copy is keyed by the URL with slashes replaced
            String gambar = url.replace("/", "*");
            file = new File(getCacheDir(), gambar);

            if (file.exists()) {
                // decodeFile returns null for an unreadable copy, and that null reaches
                // onPostExecute as the result.
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                try {
                    // An empty file is created before the download; the catch below removes it if
                    // the download fails.
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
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

                    // If decodeStream returned null, this call throws, so the catch also covers an
                    // undecodable response.
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                            outputStream);

                    return myBitmap;
                } catch (Exception e) {

                    e.printStackTrace();
                    // Without this the empty copy would be decoded, as null, on every later visit.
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
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            System.out.println(result);
            mTemp = result;
            imageView.setImageBitmap(result);
            // Enabled even when result is null; SavePicture does its own download and does not
            // depend on this bitmap.
            vSavePict.setEnabled(true);
        }


    }

    // Action Order Back Press
    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, so the result code alone does not tell the caller whether
        // an order was placed.
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        this.finish();
        super.onBackPressed();
    }

    //List Stock dan Warna
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // The position indexes tempColor directly, which works because the spinner labels are
        // built in tempColor order.
        sWarna = tempColor[position];
        selectedDropdownPos = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    private void startScan(){
        // Only one connection is kept in conn: an earlier one is disconnected before the
        // replacement. The scan itself starts in onMediaScannerConnected.
        if(conn!=null){conn.disconnect();}
        conn = new MediaScannerConnection(this,this);
        conn.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        try{
            // At this point sDirectory holds the written file's path, set just before startScan.
            // An IllegalStateException from scanFile is swallowed, so no scan happens and no error
            // shows.
            conn.scanFile(sDirectory, "image/*");
        }
        catch (java.lang.IllegalStateException e){

        }

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The connection exists for this single scan, so it is closed once the scan reports back.
        conn.disconnect();

    }
    /**
     * Downloads the picture URL with URL.openStream and decodes it on a worker thread. Any failure
     * is logged and yields null; onPostExecute picks the file and writes the bitmap.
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
            // Called here so that flag is fresh for the check below. On a null return flag == false
            // means the picture was saved before, flag == true that the folder can't be made.
            File pictureFile = getOutputMediaFile();
            if (pictureFile == null) {
                if (flag==false) {
                    pDialog.dismiss();
                    Toast.makeText(DetailProductAcitivty.this, "Sukses Menyimpan Gambar", Toast.LENGTH_SHORT).show();
                    System.out.println("flag = false") ;
                } else {
                    System.out.println("flag = true") ;
                    pDialog.dismiss();
                    Toast.makeText(DetailProductAcitivty.this, "Gagal Menyimpan Gambar", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // The download or decode failed: there is nothing to write.
            if (result == null) {
                pDialog.dismiss();
                Toast.makeText(DetailProductAcitivty.this, "Gagal Menyimpan Gambar", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                // compress reports failure by returning false; the throw below turns that into the
                // IOException branch, which removes the file.
                boolean written = result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                if (!written)
                    throw new IOException("picture not written");
                // Switches sDirectory from the folder to the new file so the scanner indexes just
                // this picture.
                sDirectory=pictureFile.getAbsolutePath();
                startScan();
                pDialog.dismiss();
                Toast.makeText(DetailProductAcitivty.this, "Sukses Menyimpan Gambar", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                pDialog.dismiss();
                Toast.makeText(DetailProductAcitivty.this, "Gagal Menyimpan Gambar", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                // No part-written picture is left to pass as saved on the next try.
                pictureFile.delete();
                pDialog.dismiss();
                Toast.makeText(DetailProductAcitivty.this, "Gagal Menyimpan Gambar", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
