package com.garbebex.sharkey.util;

/** The same number text helpers as {@link com.garbebex.sharkey.common.StringUtils2}. */
public class StringUtils2 extends com.garbebex.sharkey.common.StringUtils2 {
}
