/*
 * Collects a bank transfer confirmation for one order and reports it to the server. onCreate binds
 * the fields, reads the order id and wires the date field to a picker that writes the chosen day
 * into myCalendar and refreshes the label. A press of the confirm button validates the four
 * fields, encodes the typed ones and sends a single Volley GET. The shared progress dialog is
 * shown before the request and dismissed by whichever listener answers, and only a "success"
 * reason closes the screen.
 */
package com.example.bettina;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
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

/**
 * Payment confirmation for the order passed as "OrderID": bank, sender, amount and the transfer
 * date picked from a date dialog go to the server as path segments of one GET; it finishes with
 * RESULT_OK only on success.
 */
public class ConfirmationActivity extends ActionBarActivity implements View.OnClickListener {

	private EditText txtNamaBank, txtNamaPengirim, txtJumlahTransfer, txtTransferDate;
	private Button btnConfirmation;
	/**
	 * Read once in onCreate and placed in the request URL as it is, without encoding.
	 */
	private String orderID;
	private ProgressDialog pDialog;

	// tanggal transfer, diisi dari date picker
	private final Calendar myCalendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmation);

		// bind variable with view
		txtNamaBank = (EditText) findViewById(R.id.editTextBank);
		txtNamaPengirim = (EditText) findViewById(R.id.editTextTransfer);
		txtJumlahTransfer = (EditText) findViewById(R.id.editTextAmount);
		txtTransferDate = (EditText) findViewById(R.id.editTextTransferDate);
		btnConfirmation = (Button) findViewById(R.id.btnConfirmation);
		// The activity itself handles the button; the date field gets its own listener below.
		btnConfirmation.setOnClickListener(this);

		orderID = getIntent().getStringExtra("OrderID");

		pDialog = new ProgressDialog(this);

		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based like Calendar.MONTH.
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// The label is refreshed only after all three calendar fields are set, so it never
				// shows a half-updated date.
				updateLabel();
			}
		};

		txtTransferDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens on myCalendar's current value: today on first open, then the
				// last day picked.
				new DatePickerDialog(ConfirmationActivity.this, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	private void updateLabel() {
		// Locale.US keeps month names in English whatever the device language is; this text is
		// only for display.
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
		txtTransferDate.setText(sdf.format(myCalendar.getTime()));
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button is registered with this listener, but the id is still checked.
		if (v.getId() == R.id.btnConfirmation) {
			// Fields are checked in order; only the first empty one is reported.
			if (txtNamaBank.getText().toString().trim().equals("")) {
				showToast("Silahkan isi Nama Bank");
			} else if (txtNamaPengirim.getText().toString().trim().equals("")) {
				showToast("Silahkan isi Nama Pengirim");
			} else if (txtJumlahTransfer.getText().toString().trim().equals("")) {
				showToast("Silahkan isi Jumlah Transfer");
			} else if (txtTransferDate.getText().toString().trim().equals("")) {
				showToast("Silahkan isi Tanggal Transfer");
			} else {
				pDialog.setMessage("Konfirmasi...");
				pDialog.show();

				// The server gets the picked date as yyyy-MM-dd, not the label's text.
				String transferDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
						.format(myCalendar.getTime());

				String transferBank = "";
				String transferAmount = "";
				String transferName = "";
				try {
					// Path segments: a space must be %20, not '+'.
					transferBank = URLEncoder.encode(txtNamaBank.getText().toString().trim(),
							"UTF-8").replace("+", "%20");
					transferAmount = URLEncoder.encode(txtJumlahTransfer.getText().toString()
							.trim(), "UTF-8").replace("+", "%20");
					transferName = URLEncoder.encode(txtNamaPengirim.getText().toString()
							.trim(), "UTF-8").replace("+", "%20");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// Segment order: order, bank, amount, sender, date.
				String url = getString(R.string.HOST_CONFIG) + "updateOrderConfirm/" + orderID
						+ "/" + transferBank + "/" + transferAmount + "/" + transferName + "/"
						+ transferDate;

				JsonObjectRequest requestConfirm = new JsonObjectRequest(Request.Method.GET, url, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							System.out.println(response.toString());
							// Dismissed before the reason is read, so the dialog closes on success
							// and on failure alike.
							pDialog.dismiss();

							// Starting from an empty string means a reply without "reason" is
							// treated as a failure instead of throwing.
							String reason = "";
							try {
								reason = response.getString("reason");
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (reason.equals("success")) {
								showToast("Confirm Order Success");
								Intent returnIntent = new Intent();
								// The result must be set before finish for the caller to receive
								// RESULT_OK; on failure the screen stays open for another try.
								ConfirmationActivity.this.setResult(RESULT_OK, returnIntent);
								finish();
							} else {
								showToast("Confirm Order Failed");
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							pDialog.dismiss();
							showToast("Koneksi Error");
							System.out.println(error.toString());
						}
					});
				// timeout 30 detik, 1 kali retry
				RetryPolicy policy = new DefaultRetryPolicy(30000, 1, 1.0f);
				// With a backoff multiplier of 1.0 the single retry doubles the timeout, so the
				// second attempt waits 60000 ms.
				requestConfirm.setRetryPolicy(policy);
				// A new request queue is built on each confirm, from the application context.
				Volley.newRequestQueue(getApplicationContext()).add(requestConfirm);
			}
		}
	}

	// menampilkan Toast
	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
}
