/*
 * Result group titled group_apk that takes only APK_FILE items.
 */
package com.master.booster.junk.item.group;

import com.master.booster.junk.scan.JunkType;
import com.yktools.app.cn5.booster.R;

/**
 * Package files (.apk).
 */
public class ApkGroup extends JunkGroup {

    public ApkGroup() {
        super(R.string.group_apk, JunkType.APK_FILE);
    }
}
