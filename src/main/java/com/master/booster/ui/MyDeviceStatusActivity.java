package com.master.booster.ui;

/**
 * The device status screen, whose code is not part of this program: it opens and shows nothing more.
 */
public class MyDeviceStatusActivity extends BaseActivity {
}
