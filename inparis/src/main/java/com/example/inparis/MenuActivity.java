/*
 * Hosts the app's main screen as fragments swapped inside the FrameLayout1 container. onCreate
 * puts a MenuFragment there on first launch. The menu fragment reports a chosen entry through
 * onMenuSelected, which builds the matching fragment, gives it a bundle with the DayPerView and
 * isPaid strings, and replaces the container's content on the back stack. Positions 3 and 4 open
 * the same RecapOrderFragment and differ only in those two strings.
 */
package com.example.inparis;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import com.example.inparis.fragment.BiodataFragment;
import com.example.inparis.fragment.ContactFragment;
import com.example.inparis.fragment.MenuFragment;
import com.example.inparis.fragment.OngkirFragment;
import com.example.inparis.fragment.POFragment;
import com.example.inparis.fragment.ProductFragment;
import com.example.inparis.fragment.RecapOrderFragment;
import com.example.inparis.fragment.ResiFragment;

public class MenuActivity extends ActionBarActivity implements MenuFragment.OnMenuButtonListener {

    private String sId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        getSupportActionBar().setLogo(R.drawable.ic_launcher);

        // The menu is added only when the inflated layout contains the FrameLayout1 container.
        if (findViewById(R.id.FrameLayout1) != null)
        {
            // On re-creation the fragment manager restores the fragments it held, so adding a
            // MenuFragment again would stack a second copy on top.
            if (savedInstanceState != null) {
                return;
            }
            MenuFragment firstFragment = new MenuFragment();
            // Extras of the Intent that started this activity become the menu fragment's
            // arguments.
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

        // Both strings stay empty for every choice except 3 and 4, yet they are still put into
        // each fragment's bundle.
        String DayPerView = "";
        String isPaid = "";

        switch (position) {
            case 1:
                newFragment = new ProductFragment();
                break;
            case 2:
                newFragment = new POFragment();
                break;
            // Same fragment as case 4; only the two strings put in its bundle below tell the two
            // screens apart.
            case 3:
                DayPerView = "2"; // unPaid
                isPaid = "0"; // unPaid
                newFragment = new RecapOrderFragment();
                break;
            case 4:
                DayPerView = "7"; // Paid
                isPaid = "1"; // Paid
                newFragment = new RecapOrderFragment();
                break;
            case 5:
                newFragment = new ResiFragment();
                break;
            case 6:
                newFragment = new OngkirFragment("http://ongkir.info/mobile/");
                break;
            case 7:
                newFragment = new OngkirFragment("http://www.wahanatracking.com/ch/");
                break;
            case 8:
                newFragment = new BiodataFragment();
                break;
            case 9:
                newFragment = new ContactFragment();
                break;
            default:
                break;
        }

        // Every fragment gets this bundle. It also keeps the arguments a fragment's constructor
        // set, such as OngkirFragment's url.
        Bundle bundle = new Bundle();
        bundle.putString("DayPerView", DayPerView);
        bundle.putString("isPaid", isPaid);
        // Constructor arguments are copied after the two keys, so a constructor argument named
        // DayPerView or isPaid would replace the value set here.
        if (newFragment.getArguments() != null) {
            bundle.putAll(newFragment.getArguments());
        }

        newFragment.setArguments(bundle);

        // Replace whatever is in the fragment_container view with this
        // fragment,
        // and add the transaction to the back stack so the user can navigate
        // back
        transaction.replace(R.id.FrameLayout1, newFragment);
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();

    }

}
