package com.master.booster.ui;

/**
 * The app manager screen, whose code is not part of this program: it opens and shows nothing more.
 */
public class AppManagerActivity extends BaseActivity {
}
