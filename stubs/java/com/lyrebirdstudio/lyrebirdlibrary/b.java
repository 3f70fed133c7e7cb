package com.lyrebirdstudio.lyrebirdlibrary;

public class b {
    public static String[] a = {};
}
