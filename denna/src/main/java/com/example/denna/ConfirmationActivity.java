/*
 * Sends a payment confirmation for one order: bank name, sender name and transfer amount typed by
 * the user, plus the order ID from the launching Intent's "OrderID" extra. onCreate binds the
 * views and makes this activity the button's click listener. onClick checks the three fields,
 * shows the progress dialog and posts them as JSON to the server's updateOrderConfirm path through
 * Volley. The success listener reads "reason" and, on "success", returns RESULT_OK and closes.
 * Otherwise both listeners dismiss the dialog and leave the form open for another try.
 */
package com.example.denna;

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

public class ConfirmationActivity extends ActionBarActivity implements View.OnClickListener{
    private EditText txtNamaBank, txtNamaPengirim,txtJumlahTransfer;
    private Button btnConfirmation;
    private ProgressDialog pDialog;
    /**
     * Read once from the "OrderID" extra in onCreate and sent unchanged with every submit; it
     * stays null if the extra is absent.
     */
    private String orderID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);

        txtNamaBank=(EditText)findViewById(R.id.editTextBank);
        txtNamaPengirim=(EditText)findViewById(R.id.editTextTransfer);
        txtJumlahTransfer=(EditText)findViewById(R.id.editTextAmount);
        btnConfirmation=(Button)findViewById(R.id.btnConfirmation);
        btnConfirmation.setOnClickListener(this);
        Intent intent = getIntent();
        orderID=intent.getStringExtra("OrderID");
        // Created once and reused for each submit: onClick shows it and both Volley listeners
        // dismiss it.
        pDialog = new ProgressDialog(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so this method adds no items to the action bar.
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
            // Claims the action_settings click without acting on it; every other item goes to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Only forwards to the superclass; the layout and views are set up in the one-argument
        // onCreate.
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btnConfirmation)
        {
            // Checks run in the order bank, sender, amount. Only the first blank field gets a
            // toast, and the request is sent only when all three hold non-whitespace text.
            if (txtNamaBank.getText().toString().trim().equals(""))
            {
                Toast.makeText(getApplicationContext(), "Silahkan isi Nama Bank", Toast.LENGTH_SHORT).show();
            }
            else if (txtNamaPengirim.getText().toString().trim().equals(""))
            {
                Toast.makeText(getApplicationContext(), "Silahkan isi Nama Pengirim", Toast.LENGTH_SHORT).show();
            }
            else if (txtJumlahTransfer.getText().toString().trim().equals(""))
            {
                Toast.makeText(getApplicationContext(), "Silahkan isi Jumlah Transfer", Toast.LENGTH_SHORT).show();
            }
            else{
                pDialog.setMessage("Konfirmasi...");
                pDialog.show();
                JSONObject json=new JSONObject();

                try {
                    json.put("OrderID",orderID);
                    json.put("TransferBank", txtNamaBank.getText());
                    json.put("TransferAmount", txtJumlahTransfer.getText());
                    json.put("TransferName", txtNamaPengirim.getText());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Plain concatenation: the HOST_CONFIG resource must supply the whole base,
                // including any separator before the path.
                final String url = getString(R.string.HOST_CONFIG)+"updateOrderConfirm";
                JsonObjectRequest requestConfirm = new JsonObjectRequest(Request.Method.POST,
                        url, json,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                System.out.println(response.toString());
                                pDialog.dismiss();
                                // If "reason" is missing, getString throws, the catch leaves this
                                // empty, and the else branch shows the failure toast.
                                String reason="";
                                try {
                                    reason = response.getString("reason");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if(reason.equals("success"))
                                {
                                    Toast.makeText(getApplicationContext(), "Confirm Order Success", Toast.LENGTH_SHORT).show();
                                    Intent returnIntent = new Intent();
                                    // RESULT_OK with an empty Intent tells the caller the
                                    // confirmation went through. On failure the activity stays
                                    // open so the user can edit and resend.
                                    setResult(RESULT_OK, returnIntent);
                                    finish();
                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(), "Confirm Order Failed", Toast.LENGTH_SHORT).show();
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                pDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Koneksi Error", Toast.LENGTH_SHORT).show();
                                System.out.println(error.toString());
                            }
                        });

                // Adding request to request queue
                int socketTimeout = 30000;//30 seconds
                // 30000 ms initial timeout, with Volley's default retry count and backoff
                // multiplier. Unlike the insertOrder requests in DetailProductAcitivty, retries
                // are allowed here.
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                requestConfirm.setRetryPolicy(policy);
                // A new request queue is built from the application context on each submit.
                Volley.newRequestQueue(getApplicationContext()).add(requestConfirm);
            }


        }
    }
}
