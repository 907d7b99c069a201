package com.master.booster.ui;

/**
 * The memory boost screen, whose code is not part of this program: it opens and shows nothing more.
 */
public class MemBoostActivity extends BaseActivity {
}
