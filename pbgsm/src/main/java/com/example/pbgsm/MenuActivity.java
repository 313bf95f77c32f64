/*
 * Hosts one fragment container. On first creation it places a MenuFragment, passing along the
 * launching intent's extras. After that, each menu selection swaps in the matching screen
 * fragment. Each swap replaces what the container holds and is pushed onto the back stack, so Back
 * returns to the previous screen.
 */
package com.example.pbgsm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import com.example.pbgsm.fragment.BiodataFragment;
import com.example.pbgsm.fragment.ContactFragment;
import com.example.pbgsm.fragment.MenuFragment;
import com.example.pbgsm.fragment.POFragment;
import com.example.pbgsm.fragment.ProductFragment;
import com.example.pbgsm.fragment.RecapOrderFragment;
import com.example.pbgsm.fragment.ResiFragment;

public class MenuActivity extends ActionBarActivity implements MenuFragment.OnMenuButtonListener {

	private String sId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		getSupportActionBar().setLogo(R.drawable.ic_launcher);
		

		// The null check means a layout without FrameLayout1 gets no fragment added at all.
		if (findViewById(R.id.FrameLayout1) != null) {
            // On recreation the fragment manager restores the fragments it already held, so adding
            // a new MenuFragment here would put a duplicate in the container.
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
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String DayPerView = "";
        String isPaid = "";
        // Positions 1 to 7 each pick one screen. Positions 3 and 4 both open RecapOrderFragment
        // and differ only in their arguments: position 3 passes DayPerView "2" and isPaid "0",
        // position 4 passes "7" and "1".
        switch(position){
        case 1:
            newFragment = new ProductFragment();
            break;
        case 2:
            newFragment = new POFragment();
            break;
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
        }
        // Every fragment receives both keys; screens other than the recap get them as empty
        // strings.
        Bundle bundle = new Bundle();
        bundle.putString("DayPerView", DayPerView);
        bundle.putString("isPaid", isPaid);
        newFragment.setArguments(bundle);
        transaction.replace(R.id.FrameLayout1, newFragment);
        // A null back stack name still records the transaction, so Back undoes this replace.
        transaction.addToBackStack(null);
        // Commit the transaction
        transaction.commit();
		
	}

}
