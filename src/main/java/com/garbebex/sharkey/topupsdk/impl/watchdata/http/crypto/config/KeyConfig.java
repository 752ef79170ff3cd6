/*
 * Holds a version string and a five-entry key array as public static fields that any code can read
 * or replace.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.crypto.config;

public final class KeyConfig {

    public static String version = "1.0";
    public static String[] keys = {"PLACEHOLDER_KEY1", "PLACEHOLDER_KEY2", "PLACEHOLDER_KEY3", "PLACEHOLDER_KEY4","PLACEHOLDER_KEY5"};
}
