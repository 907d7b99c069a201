/*
 * Result group titled group_cache that takes only APP_MEM items.
 */
package com.master.booster.junk.item.group;

import com.master.booster.junk.scan.JunkType;
import com.yktools.app.cn5.booster.R;

/**
 * Cache folders of installed apps.
 */
public class CacheGroup extends JunkGroup {

    public CacheGroup() {
        super(R.string.group_cache, JunkType.APP_MEM);
    }
}
