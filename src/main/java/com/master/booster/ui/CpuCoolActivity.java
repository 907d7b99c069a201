package com.master.booster.ui;

/**
 * The CPU cooler screen, whose code is not part of this program: it opens and shows nothing more.
 */
public class CpuCoolActivity extends BaseActivity {
}
