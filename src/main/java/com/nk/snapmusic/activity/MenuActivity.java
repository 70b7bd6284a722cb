/*
 * Shows the MenuFragment settings screen by placing it over the activity's whole content area.
 */
package com.nk.snapmusic.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nk.snapmusic.view.MenuFragment;

/**
 * Menu Activity
 * <p>
 * Hosts the settings of MenuFragment
 */
public class MenuActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a first start, because after a recreation the fragment manager
        // restores it and a second replace would rebuild it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MenuFragment())
                    .commit();
        }
    }
}
