package com.example.Dress2Impress;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

/**
 * Lets the user pick one of two categories and opens MenuActivity with that category's ID and
 * display name.
 */
public class CategoryActivity extends ActionBarActivity implements View.OnClickListener {

    ImageButton dress2impress, skynetsport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        dress2impress = (ImageButton)findViewById(R.id.btnD2I);
        skynetsport = (ImageButton)findViewById(R.id.btnSkyNetSport);

        dress2impress.setOnClickListener(this);
        skynetsport.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_category, menu);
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
    public void onClick(View v) {
        // The intent is built and started for any view routed here; a click from neither button
        // starts MenuActivity with no extras.
        Intent i = new Intent(CategoryActivity.this, MenuActivity.class);

        if (v == dress2impress){
            // The ID is passed as a string, not an int, so the receiver must read it with
            // getStringExtra.
            i.putExtra("categoryID", "80");
            i.putExtra("categoryName", "Dress 2 Impress");
        }
        else if (v == skynetsport){
            i.putExtra("categoryID", "81");
            i.putExtra("categoryName", "Sky Net Sport");
        }

        startActivity(i);
        // Finishing removes this screen from the back stack, so Back from MenuActivity does not
        // return here.
        finish();
    }
}
