package com.master.booster.ui;

/**
 * The battery saver screen, whose code is not part of this program: it opens and shows nothing more.
 */
public class BatterySaverActivity extends BaseActivity {
}
