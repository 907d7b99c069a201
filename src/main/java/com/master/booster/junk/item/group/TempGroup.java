package com.master.booster.junk.item.group;

import com.master.booster.junk.scan.JunkType;
import com.yktools.app.cn5.booster.R;

/**
 * Thumbnails, temp files, logs and empty folders.
 */
public class TempGroup extends JunkGroup {

    public TempGroup() {
        super(R.string.group_temp, JunkType.THUMBNAIL, JunkType.TEMP_FILE, JunkType.LOG_FILE, JunkType.EMPTY_FOLDER);
    }
}
