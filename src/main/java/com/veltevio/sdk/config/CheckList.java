package com.veltevio.sdk.config;

/**
 * Switches of the SDK: its log, and the test server in place of the release one.
 */
public class CheckList {
    /**
     * LogTool.setLogOn writes isLogOpen, and LogTool.i reads it.
     */
    public static boolean isLogOpen = false;
    public static boolean isTest = false;
}
