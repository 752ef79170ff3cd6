package com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.crypto.keys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The keys of the issue service, one of them chosen a request (its index goes in the head), and
 * their version. BaseParameterBean.setKeys replaces them.
 */
public class ResultHelper {
    public static String version = "1";
    public static final List<String> keys = new ArrayList<String>(Arrays.asList("0123456789abcdef"));
}
