package com.garnevel.tictactoe;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The app's only activity: it hosts the player screen, the game and the stats in one container.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to contain fragment_container, which the fragments are placed into.
        setContentView(R.layout.main_activity);
        // On recreation the fragment manager restores the fragment that was shown.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                new NewUserFragment(), Constants.NEW_USER_FRAGMENT).commit();
        }
    }

    /** Tells a phone from a tablet, which has a large screen or bigger. */
    boolean isPhone() {
        // The mask keeps only the size bits. Small, normal and undefined (0) all count as a phone.
        int size = getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
