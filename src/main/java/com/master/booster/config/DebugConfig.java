package com.master.booster.config;

/**
 * Build switch for the app's debug logging.
 */
public class DebugConfig {
    public static final boolean DEBUG = false;
}
