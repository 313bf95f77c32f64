/*
 * Screen where the user reports a bank transfer for an order. onCreate binds three text fields and
 * the button and reads the order id from the launching Intent's "OrderID" extra. onClick checks
 * the fields in order (bank, sender, amount), shows a toast for the first blank one, and otherwise
 * POSTs a JSON body to the updateOrderConfirm endpoint through Volley. The progress dialog is
 * shown before sending and dismissed in both the success and the error callback. A "reason" of
 * "success" ends the activity with RESULT_OK; any other reply leaves the screen open for another
 * try.
 */
package com.example.inparis;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmationActivity extends ActionBarActivity implements View.OnClickListener {

    private EditText txtNamaBank;
    private EditText txtNamaPengirim;
    private EditText txtJumlahTransfer;
    private Button btnConfirmation;
    private String orderID;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
        txtNamaBank = (EditText) findViewById(R.id.editTextBank);
        txtNamaPengirim = (EditText) findViewById(R.id.editTextTransfer);
        txtJumlahTransfer = (EditText) findViewById(R.id.editTextAmount);
        btnConfirmation = (Button) findViewById(R.id.btnConfirmation);
        btnConfirmation.setOnClickListener(this);

        Intent intent = getIntent();
        // Null when the launching Intent has no "OrderID" extra.
        orderID = intent.getStringExtra("OrderID");

        // Created once here and reused for each submit.
        pDialog = new ProgressDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource, so the menu has no items.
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
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Android calls this overload only for activities declared persistable; it just delegates,
        // and all view setup is in the one-argument onCreate.
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnConfirmation){
            // Values are trimmed, so whitespace-only input counts as blank; checking stops at the
            // first blank field, so only one toast shows per click.
            if(txtNamaBank.getText().toString().trim().equals(""))
                Toast.makeText(getApplicationContext(), "Silahkan isi Nama Bank", Toast.LENGTH_SHORT).show();
            else if(txtNamaPengirim.getText().toString().trim().equals(""))
                Toast.makeText(getApplicationContext(), "Silahkan isi Nama Pengirim", Toast.LENGTH_SHORT).show();
            else if(txtJumlahTransfer.getText().toString().trim().equals(""))
                Toast.makeText(getApplicationContext(), "Silahkan isi Jumlah Transfer", Toast.LENGTH_SHORT).show();
            else {
                pDialog.setMessage("Konfirmasi...");
                pDialog.show();
                JSONObject json = new JSONObject();
                try {
                    json.put("OrderID", orderID);
                    // The fields are put as Editable objects, not Strings; they are written as
                    // their text when the body is serialized, so the amount goes out as a JSON
                    // string, not a number.
                    json.put("TransferBank", txtNamaBank.getText());
                    json.put("TransferAmount", txtJumlahTransfer.getText());
                    json.put("TransferName", txtNamaPengirim.getText());
                } catch (JSONException e) {
                    // Execution continues after a JSONException, so a partly filled body is still
                    // sent.
                    e.printStackTrace();
                }

                // The HOST_CONFIG string resource is joined directly to the path with no separator
                // added.
                String url = getString(R.string.HOST_CONFIG) + "updateOrderConfirm";

                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                        url, json, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response.toString());
                        pDialog.dismiss();
                        // Starts as "" so a reply with no "reason" string falls through to the
                        // failure toast instead of throwing.
                        String reason = "";
                        try {
                            reason = response.getString("reason");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (reason.equals("success")) {
                            Toast.makeText(getApplicationContext(), "Confirm Order Success", Toast.LENGTH_SHORT).show();
                            Intent returnIntent = new Intent();
                            // The result Intent carries no extras; the caller only learns
                            // RESULT_OK.
                            setResult(RESULT_OK,returnIntent);
                            finish();
                        } else
                            Toast.makeText(getApplicationContext(), "Confirm Order Failed", Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissed here too, so a network error doesn't leave the dialog up.
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Koneksi Error", Toast.LENGTH_SHORT).show();
                        System.out.println(error.toString());
                    }
                });

                // Adding request to request queue

                int socketTimeout = 30000;//30 seconds
                // 30 s timeout, 1 retry, backoff multiplier 1: Volley adds timeout * 1 after a
                // failed try, so the second attempt waits 60 s, up to about 90 s in all.
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
                jsonObjReq.setRetryPolicy(policy);
                // Builds a new request queue from the application Context for this one request.
                Volley.newRequestQueue(getApplicationContext()).add(jsonObjReq);
            }
        }
    }
}
