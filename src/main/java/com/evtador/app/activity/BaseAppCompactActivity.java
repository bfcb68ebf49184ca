package com.evtador.app.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The common base of the detail screens.
 */
public class BaseAppCompactActivity extends AppCompatActivity {
}
