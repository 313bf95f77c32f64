/*
 * Collects a bank-transfer payment confirmation for one order and sends it to the server. onCreate
 * reads the order ID from the launching intent and wires the date field to a DatePickerDialog that
 * writes into the shared myCalendar, which updateLabel then displays. The confirm button checks
 * that the four fields are not blank, builds a GET URL whose path segments carry the encoded
 * values, and queues it with Volley behind a progress dialog. A server reply whose "reason" is
 * "success" sets RESULT_OK and closes the screen; any other reply or a network error leaves it
 * open with a toast.
 */
package com.example.Dress2Impress;

import android.app.Activity;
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

public class ConfirmationActivity extends ActionBarActivity implements View.OnClickListener {


    private EditText txtNamaBank, txtJumlahTransfer, txtNamaPengirim, txtTransferDate;
    private Button btnConfirmation;
    /**
     * Taken from the "OrderID" intent extra, so it is null when the launcher did not supply one.
     */
    private String orderID;
    private ProgressDialog pDialog;

    /**
     * Shared by the date picker and the submit step: it starts at the current date, the picker
     * reopens on the last chosen day, and the submitted date is formatted from this calendar
     * rather than from the text field.
     */
    private final Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);

        txtNamaBank = (EditText)findViewById(R.id.editTextBank);
        txtNamaPengirim = (EditText)findViewById(R.id.editTextTransfer);
        txtJumlahTransfer = (EditText)findViewById(R.id.editTextAmount);
        txtTransferDate = (EditText)findViewById(R.id.editTextTransferDate);
        btnConfirmation = (Button)findViewById(R.id.btnConfirmation);
        btnConfirmation.setOnClickListener(this);

        orderID = getIntent().getStringExtra("OrderID");

        pDialog = new ProgressDialog(this);


        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, as Calendar.MONTH is, so it is stored without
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
                new DatePickerDialog(ConfirmationActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

    }

    /**
     * Shows the chosen date in long form, e.g. 5 March 2015 becomes "05 March 2015"; Locale.US
     * keeps English month names whatever the device language.
     */
    private void updateLabel() {

        String myFormat = "dd MMMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        txtTransferDate.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the action bar gets no items from this
        // activity.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnConfirmation){
            // Fields are checked in order and only the first blank one is reported;
            // whitespace-only input counts as blank because of trim().
            if (txtNamaBank.getText().toString().trim().equals("")){
                Toast.makeText(getApplicationContext(), "Silahkan isi Nama Bank", Toast.LENGTH_SHORT).show();
            }
            else if (txtNamaPengirim.getText().toString().trim().equals("")){
                Toast.makeText(getApplicationContext(), "Silahkan isi Nama Pengirim", Toast.LENGTH_SHORT).show();
            }
            else if (txtJumlahTransfer.getText().toString().trim().equals("")){
                Toast.makeText(getApplicationContext(), "Silahkan isi Jumlah Transfer", Toast.LENGTH_SHORT).show();
            }
            else if (txtTransferDate.getText().toString().trim().equals("")){
                Toast.makeText(getApplicationContext(), "Silahkan isi Tanggal Transfer", Toast.LENGTH_SHORT).show();
            }
            else {
                pDialog.setMessage("Konfirmasi...");
                pDialog.show();

                // The server gets the date as year-month-day, e.g. 2015-03-05, independent of the
                // displayed label.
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

                // Each value falls back to an empty string if encoding throws, though UTF-8 is a
                // charset every Java platform must support.
                String transferBank="", transferAmount="", transferName="", transferDate="";
                try {
                    // URLEncoder uses form encoding, turning spaces into "+", so they are
                    // rewritten to %20 for use in a path segment, e.g. "Bank Mandiri" becomes
                    // "Bank%20Mandiri"; a typed "+" is already %2B and a "/" is %2F, so neither is
                    // touched or splits the segment.
                    transferBank = URLEncoder.encode(txtNamaBank.getText().toString(), "UTF-8").replace("+", "%20");
                    transferAmount = URLEncoder.encode(txtJumlahTransfer.getText().toString(), "UTF-8").replace("+", "%20");
                    transferName = URLEncoder.encode(txtNamaPengirim.getText().toString(), "UTF-8").replace("+", "%20");
                    transferDate = URLEncoder.encode(transferDateStr, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Resulting path is updateOrderConfirm/{orderID}/{bank}/{amount}/{name}/{date};
                // orderID is inserted without encoding.
                String url = getString(R.string.HOST_CONFIG)+"updateOrderConfirm/"+orderID+"/"+transferBank+"/"+transferAmount+"/"+
                        transferName + "/"+transferDate;

                JsonObjectRequest requestConfirm = new JsonObjectRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                System.out.println(response.toString());
                                pDialog.dismiss();

                                // Stays empty if the response lacks a "reason" key, which then
                                // falls through to the failure toast.
                                String reason = "";
                                try {
                                    reason = response.getString("reason");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (reason.equals("success")){
                                    Toast.makeText(getApplicationContext(), "Confirm Order Success", Toast.LENGTH_SHORT).show();
                                    Intent returnIntent = new Intent();
                                    // Reports success to whichever activity started this one for a
                                    // result before closing.
                                    ConfirmationActivity.this.setResult(Activity.RESULT_OK,returnIntent);
                                    finish();
                                }
                                else {
                                    Toast.makeText(getApplicationContext(), "Confirm Order Failed", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The progress dialog is dismissed on both the success and error paths so
                        // the screen is not left blocked.
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Koneksi Error", Toast.LENGTH_SHORT).show();
                        System.out.println(error.toString());
                    }
                });

                int socketTimeout = 30000;//30 seconds
                // Volley's DefaultRetryPolicy allows one retry here; with a backoff multiplier of
                // 1.0 the timeout grows from 30000 ms to 60000 ms for the second attempt.
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
                requestConfirm.setRetryPolicy(policy);
                // A new request queue is created on every confirmation press rather than reusing
                // one.
                Volley.newRequestQueue(getApplicationContext()).add(requestConfirm);

            }
        }
    }
}
