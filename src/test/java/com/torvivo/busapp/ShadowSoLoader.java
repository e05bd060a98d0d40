package com.torvivo.busapp;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric leaves nativeLibraryDir unset and loads no native code, so SoLoader neither
 * initialises nor loads libraries (named in robolectric.properties for every test and run).
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, int flags) {
    }

    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
    }

    @Implementation
    protected static boolean loadLibrary(String name) {
        return false;
    }
}
