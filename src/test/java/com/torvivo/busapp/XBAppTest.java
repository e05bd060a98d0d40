package com.torvivo.busapp;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XBAppTest {

    @Test
    public void manifestApplicationStartsTheApp() {
        assertSame(RuntimeEnvironment.getApplication(), XBApp.getContext());
        assertTrue(Fresco.hasBeenInitialized());
    }
}
