/*
 * Hosts a single frame in which MenuFragment is shown first. On each menu callback, the frame's
 * contents are swapped for the screen matching the chosen position. The first fragment receives
 * the launching intent's extras. Later fragments receive a bundle of DayPerView and isPaid
 * strings, which only the two RecapOrderFragment cases fill. Each swap goes on the back stack, so
 * Back returns to the previous screen.
 */
package com.example.lm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import com.example.lm.fragment.BiodataFragment;
import com.example.lm.fragment.ContactFragment;
import com.example.lm.fragment.MenuFragment;
import com.example.lm.fragment.POFragment;
import com.example.lm.fragment.ProductFragment;
import com.example.lm.fragment.RecapOrderFragment;
import com.example.lm.fragment.ResiFragment;

public class MenuActivity extends ActionBarActivity implements MenuFragment.OnMenuButtonListener {
	private String sId;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        
        getSupportActionBar().setLogo(R.drawable.ic_launcher);
        // Only a layout that contains FrameLayout1 gets a fragment added here.
        if (findViewById(R.id.FrameLayout1) != null) {

            // On recreation the fragment manager restores the fragment already in the frame, so
            // adding another here would put a second MenuFragment on top of it.
            if (savedInstanceState != null) {
                return;
            }
            
            MenuFragment firstFragment = new MenuFragment();
            
            firstFragment.setArguments(getIntent().getExtras());
            
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.FrameLayout1, firstFragment).commit();
        }
    }

	@Override
	public void onMenuSelected(int position) {
		Fragment newFragment = null;
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		//mengirim parameter tambahan
		String DayPerView = "";
		String isPaid = "";
		//isPaid = "" tanpa ada filter, isPaid = "0" price order belum lunas, isPaid = "1" price order sudah dilunasi
        switch (position) {
            case 1:
                newFragment = new ProductFragment();
                break;
            case 2:
                newFragment = new POFragment();
                break;
            // Positions 3 and 4 share RecapOrderFragment and differ only in their arguments: 3
            // passes DayPerView "2" with isPaid "0", and 4 passes "7" with isPaid "1".
            case 3:
            	DayPerView = "2";
            	isPaid = "0";
                newFragment = new RecapOrderFragment();
                break;
            case 4:
            	DayPerView = "7";
            	isPaid = "1";
                newFragment = new RecapOrderFragment();
                break;
            case 5:
                newFragment = new ResiFragment();
                break;
            case 6:
                newFragment = new BiodataFragment();
                break;
            case 7:
            	newFragment = new ContactFragment();
            	break;
            default:
        }

		// Both keys are always put, so the receiving fragment can read them unconditionally;
		// outside positions 3 and 4 both hold empty strings.
		Bundle bundle = new Bundle();
		
		bundle.putString("DayPerView", DayPerView);
		bundle.putString("isPaid", isPaid);
		
		newFragment.setArguments(bundle);
        transaction.replace(R.id.FrameLayout1, newFragment);
        // A null back-stack name still records the transaction, so Back reverses the replace and
        // shows the previous fragment again.
        transaction.addToBackStack(null);
        transaction.commit();
        
	}
}
