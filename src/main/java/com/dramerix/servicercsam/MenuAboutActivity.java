package com.dramerix.servicercsam;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class MenuAboutActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_about);

        //Actionbar im Akzent Rot
        ColorDrawable colorDrawable = new ColorDrawable(Color.RED);
        // getSupportActionBar() returns null unless the theme provides an action bar.
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
    }
}
