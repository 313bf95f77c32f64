/*
 * Collects a bank-transfer confirmation for one order and sends it to the server. The order ID
 * arrives in the launching intent's "OrderID" extra. The date picker writes into the shared
 * myCalendar, which the date field displays and the request later reformats. Pressing the confirm
 * button checks the fields, shows a progress dialog and sends a Volley GET with the values as path
 * segments. Either callback dismisses the dialog, and a "success" reason returns RESULT_OK and
 * closes the activity.
 */
package com.example.missponco;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmationActivity extends ActionBarActivity implements View.OnClickListener{

	private EditText txtNamaBank;
	private EditText txtNamaPengirim;
	private EditText txtJumlahTransfer;
	private EditText txtTransferDate;
	private Button btnConfirmation;
	private ProgressDialog pDialog;
	private String orderID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmation);
		txtNamaBank = (EditText) findViewById(R.id.editTextBank);
		txtNamaPengirim = (EditText) findViewById(R.id.editTextTransfer);
		txtJumlahTransfer = (EditText) findViewById(R.id.editTextAmount);
		txtTransferDate = (EditText) findViewById(R.id.editTextTransferDate);
		btnConfirmation = (Button) findViewById(R.id.btnConfirmation);
		
		// The activity is its own click listener, so onClick checks the view id and acts only for
		// the confirm button.
		btnConfirmation.setOnClickListener(this);
		
		// Read once here and reused unchanged as the first path segment of the request.
		orderID = getIntent().getStringExtra("OrderID");
		
		pDialog = new ProgressDialog(this);
		
		// Copies the picked date into myCalendar; monthOfYear is zero-based like Calendar.MONTH,
		// so March arrives as 2 and is stored as-is.
		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
			
	
			@Override
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
			}
		    
		};
		
		txtTransferDate.setOnClickListener(new View.OnClickListener() {
		
		    @Override
		    public void onClick(View v) {
		        // The picker opens on myCalendar's date, which is today on first use and the last
		        // picked date afterwards.
		        new DatePickerDialog(ConfirmationActivity.this, date, myCalendar
		                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
		                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
		        
		    }
		});
	}
	/**
	 * Field initializers run at construction, before onCreate, so both listeners can use this even
	 * though it is declared after onCreate.
	 */
	private final Calendar myCalendar = Calendar.getInstance();
	
	
	
	private void updateLabel() {

        // For example, 5 March 2015 displays as "05 March 2015"; Locale.US keeps the month name in
        // English.
        String myFormat = "dd MMMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        txtTransferDate.setText(sdf.format(myCalendar.getTime()));
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reports the menu as shown without adding any items to it.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			// The settings item is consumed with no action.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		// Only delegates to the superclass; all setup happens in the single-argument onCreate.
		super.onCreate(savedInstanceState,persistentState);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnConfirmation){
			// Fields are checked in this order and only the first blank one is reported; trim
			// makes whitespace-only input count as blank.
			if(txtNamaBank.getText().toString().trim().equals("") ){
				Toast.makeText(getApplicationContext(), "Silahkan isi Nama Bank", Toast.LENGTH_SHORT).show();
			} else if(txtNamaPengirim.getText().toString().trim().equals("") ){
				Toast.makeText(getApplicationContext(), "Silahkan isi Nama Pengirim", Toast.LENGTH_SHORT).show();
			} else if(txtJumlahTransfer.getText().toString().trim().equals("") ){
				Toast.makeText(getApplicationContext(), "Silahkan isi Jumlah Transfer", Toast.LENGTH_SHORT).show();
			} else if(txtTransferDate.getText().toString().trim().equals("") ){
				Toast.makeText(getApplicationContext(), "Silahkan isi Tanggal Transfer", Toast.LENGTH_SHORT).show();
			} else {
				pDialog.setMessage("Konfirmasi...");
			    pDialog.show();
				// The request date comes from myCalendar, not the field text, so 5 March 2015 is
				// sent as "2015-03-05".
				String myFormat = "yyyy-MM-dd";
		        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		        String transferDateStr = sdf.format(myCalendar.getTime());
				JSONObject json = new JSONObject();
				try {
					json.put("OrderID", orderID);
					json.put("TransferBank",txtNamaBank.getText());
					json.put("TransferAmount",txtJumlahTransfer.getText());
					json.put("TransferName",txtNamaPengirim.getText());
					json.put("TransferDate",transferDateStr);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				String transferBank="";
				String transferAmount="";
				String transferName="";
				String transferDate="";
				// URLEncoder does form encoding; its '+' for a space becomes %20, which a path reads
				// as a space, and a '/' in input becomes %2F rather than splitting the path. UTF-8 is always supported, so the catch does
				// not run in practice; if it did, the fields would stay empty segments.
				try {
					transferBank = URLEncoder.encode(txtNamaBank.getText().toString(), "UTF-8").replace("+", "%20");
					transferAmount = URLEncoder.encode(txtJumlahTransfer.getText().toString(), "UTF-8").replace("+", "%20");
					transferName = URLEncoder.encode(txtNamaPengirim.getText().toString(), "UTF-8").replace("+", "%20");
					// No %20 replacement is needed here because the yyyy-MM-dd form never contains
					// a space.
					transferDate = URLEncoder.encode(transferDateStr, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// Confirmation data is passed as URL path segments
				String url = getString(R.string.URL) + "updateOrderConfirm/"+orderID+"/"+
				transferBank+"/"+transferAmount+"/"+transferName+"/"+transferDate;
				// With bank "Bank A", amount 100000, order 42 and that date, the path ends in
				// "updateOrderConfirm/42/Bank%20A/100000/<name>/2015-03-05".
				JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,null,
                        new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                
                System.out.println(response.toString());
                pDialog.dismiss();
                // If the response has no "reason" key, the exception is caught, reason stays
                // empty, and the failure toast is shown.
                String reason="";
                try {
                	 reason = response.getString("reason");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(reason.equals("success")){
                	Toast.makeText(getApplicationContext(), "Confirm Order Success", Toast.LENGTH_SHORT).show();
                	Intent returnIntent = new Intent();
 
            		// Hands RESULT_OK back to the activity that started this one, then closes this
            		// screen.
            		setResult(RESULT_OK,returnIntent);
            		finish();
                } else {
                	Toast.makeText(getApplicationContext(), "Confirm Order Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Both callbacks dismiss the dialog, so it closes whether the server replies or
				// the request fails.
				pDialog.dismiss();
				Toast.makeText(getApplicationContext(), "Koneksi Error", Toast.LENGTH_SHORT).show();
				System.out.println(error.toString());
			}
		});
				int socketTimeout = 30000;// 30 seconds
		        // Each attempt gets a 30-second timeout, with at most one retry and a backoff
		        // multiplier of 1.0.
		        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
		        request.setRetryPolicy(policy);
		        // A new request queue is created for each confirmation and is given this single
		        // request.
		        Volley.newRequestQueue(getApplicationContext()).add(request);
			}
		
		}
	}

}
