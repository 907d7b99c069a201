package com.master.booster.junk.item.group;

import com.master.booster.junk.scan.JunkType;
import com.yktools.app.cn5.booster.R;

/**
 * Data folders left by apps that are no longer installed.
 */
public class ResidualGroup extends JunkGroup {

    public ResidualGroup() {
        super(R.string.group_residual, JunkType.APP_TRASH_FILE);
    }
}
