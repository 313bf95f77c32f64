/*
 * Collects a bank-transfer confirmation for one order and posts it to the server. onCreate wires
 * the form fields, reads the order ID from the launching intent, and makes the date field open a
 * date picker. The picker writes the chosen day into a shared calendar and shows it as "dd MMMM
 * yyyy". On submit, the four fields are checked in order and the first empty one is reported;
 * otherwise the calendar date is reformatted as "yyyy-MM-dd" and sent with the other fields as a
 * JSON POST through Volley. Only a "success" reason returns RESULT_OK and closes the screen.
 */
package com.example.pbgsm;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmationActivity extends ActionBarActivity implements View.OnClickListener {

	/**
	 * Find All view in XML<br />
	 * Inisiasi Variable
	 */
	private EditText txtNamaBank,txtNamaPengirim,txtJumlahTransfer,txtTransferDate;
	private Button btnConfirmation;

	private String orderID;

	private ProgressDialog pDialog;

	/**
	 * Shared by the picker and the submit step. It starts at the current date, and the submitted
	 * date is always read from here, not from the date field's text.
	 */
	private final Calendar myCalendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmation);

		/**
		 * Find ID berdasarkan yang ada di XML
		 */
		txtNamaBank = (EditText)findViewById(R.id.editTextBank);
		txtNamaPengirim = (EditText)findViewById(R.id.editTextTransfer);
		txtJumlahTransfer = (EditText)findViewById(R.id.editTextAmount);

		txtTransferDate = (EditText)findViewById(R.id.editTextTransferDate);

		btnConfirmation = (Button)findViewById(R.id.btnConfirmation);
		btnConfirmation.setOnClickListener(this);

		/**
		 * Mencari nilai OrderID yang dikirim dari Activity sebelumnya
		 */
		orderID = getIntent().getStringExtra("OrderID");

		pDialog = new ProgressDialog(this);

		/**
		 * Inisiasi untuk Picker Edittext
		 */

		DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {

				// monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored without
				// adjustment.
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				updateLabel();
			}

		};

		txtTransferDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens on the last picked day, or on today before any pick.
				new DatePickerDialog(ConfirmationActivity.this, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

	}


	private void updateLabel() {
		String myFormat = "dd MMMM yyyy";
		// Locale.US keeps the month name in English whatever the device language is.
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		txtTransferDate.setText(sdf.format(myCalendar.getTime()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu resource is inflated here, so the menu has no items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * This overload only delegates; all view setup happens in the single-argument onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState,
						 PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	public void onClick(View v) {
		/**
		 * Function onClick dari interface OnClickListener<br />
		 * Untuk handle klik button pada Activity
		 */
		switch (v.getId()) {
			case R.id.btnConfirmation:
				/**
				 * Jika salah satu field atau lbih belum terisi, maka notifikasi error.
				 */
				if(txtNamaBank.getText().toString().trim().equals("")){
					Toast.makeText(getApplicationContext(), "Silahkan isi Nama Bank", Toast.LENGTH_SHORT).show();
				}else if(txtNamaPengirim.getText().toString().trim().equals("")){
					Toast.makeText(getApplicationContext(), "Silahkan isi Nama Pengirim", Toast.LENGTH_SHORT).show();
				}else if(txtJumlahTransfer.getText().toString().trim().equals("")){
					Toast.makeText(getApplicationContext(), "Silahkan isi Jumlah Transfer", Toast.LENGTH_SHORT).show();
				}else if(txtTransferDate.getText().toString().trim().equals("")){
					Toast.makeText(getApplicationContext(), "Silahkan isi Tanggal Transfer", Toast.LENGTH_SHORT).show();
				
				}else{

					/**
					 * Proses pengiriman data yang telah berisi kepada server
					 */
					pDialog.setMessage("Konfirmasi...");
					pDialog.show();

					// The server receives this numeric format, while the field shows the long
					// display format.
					String myFormat = "yyyy-MM-dd";
					SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

					String transferDateStr = sdf.format(myCalendar.getTime());

					JSONObject json = new JSONObject();
					try {
						json.put("OrderID", orderID);
						json.put("TransferBank", txtNamaBank.getText());
						json.put("TransferAmount", txtJumlahTransfer.getText());
						json.put("TransferName", txtNamaPengirim.getText());
						json.put("TransferDate", transferDateStr);

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// No separator is added, so the HOST_CONFIG string supplies any trailing slash
					// the endpoint needs.
					String url = getString(R.string.HOST_CONFIG) + "updateOrderConfirm";

					JsonObjectRequest requestConfirm = new JsonObjectRequest(Request.Method.POST,url,json, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							System.out.println(response.toString());
							pDialog.dismiss();

							/**
							 * Mendapatkan data JSON berdasarkan parameter yang telah di setting di Server
							 */
							String reason="";
							// If "reason" is absent, reason stays "" and the failure branch runs.
							try {
								reason = response.getString("reason");

							} catch (JSONException e) {
								e.printStackTrace();
							}


							if (reason.equals("success")) {
								Toast.makeText(getApplicationContext(), "Confirm Order Success", Toast.LENGTH_SHORT).show();
								Intent returnIntent = new Intent();
								// RESULT_OK with an empty intent tells the calling activity that
								// the confirmation went through.
								ConfirmationActivity.this.setResult(RESULT_OK, returnIntent);
								finish();

							}else{
								Toast.makeText(getApplicationContext(), "Confirm Order Failed", Toast.LENGTH_SHORT).show();                            }

						}

					}, new Response.ErrorListener(){

						@Override
						public void onErrorResponse(VolleyError error) {
							// The progress dialog is dismissed in both callbacks so it never stays
							// open after a reply or an error.
							pDialog.dismiss();
							Toast.makeText(getApplicationContext(), "Koneksi Error", Toast.LENGTH_SHORT).show();
							System.out.println(error.toString());
						}
					});
					// Each attempt waits 30000 ms before it times out. The retry count and backoff
					// multiplier use Volley's defaults.
					int socketTimeout = 30000;
					RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
					requestConfirm.setRetryPolicy(policy);
					// A fresh request queue is created for each submission and the request is
					// added to it.
					Volley.newRequestQueue(getApplicationContext()).add(requestConfirm);

					break;
				}

		}

	}

}
