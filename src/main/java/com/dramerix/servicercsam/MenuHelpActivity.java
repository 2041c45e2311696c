package com.dramerix.servicercsam;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class MenuHelpActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_help);

        //Actionbar im Akzent Rot
        ColorDrawable colorDrawable = new ColorDrawable(0xffff0000);
        // getSupportActionBar() returns null unless the theme provides an action bar. 0xffff0000
        // is opaque red, with alpha ff.
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
    }
}
