package com.master.booster.ui;

import android.app.Activity;

/**
 * The activity that every screen of the app extends.
 */
public class BaseActivity extends Activity {
}
