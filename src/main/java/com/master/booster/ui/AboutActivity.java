package com.master.booster.ui;

/**
 * The about screen, whose code is not part of this program: it opens and shows nothing more.
 */
public class AboutActivity extends BaseActivity {
}
