package com.example.denna;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Shown to a registered device that the store has not verified yet.
 */
public class WaitActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait);
		getSupportActionBar().hide();
	}
}
