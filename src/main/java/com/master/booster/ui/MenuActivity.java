package com.master.booster.ui;

/**
 * The settings screen, whose code is not part of this program: it opens and shows nothing more.
 */
public class MenuActivity extends BaseActivity {
}
