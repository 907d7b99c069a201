package com.master.booster.junk.scan;

/**
 * Kinds of junk the scan finds. APP_MEM is an installed app's cache folder, APP_TRASH_FILE the
 * data folder of an app that is gone; the four temp kinds share one group.
 */
public enum JunkType {
    APP_MEM,
    APP_TRASH_FILE,
    THUMBNAIL,
    TEMP_FILE,
    LOG_FILE,
    EMPTY_FOLDER,
    APK_FILE
}
