/* Stand-in for the orhanobut logger (not served under this name): how much the logger prints. */
package com.orhanobut.logger;

public enum LogLevel {
    FULL, NONE
}
