package com.alnoVo;

import com.alnoVo.net.HttpClient;

import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import stubserver.Store;
import stubserver.StubServer;

/** The stand-in server the screens of a test talk to, and the closing of those screens. */
public class StandIn {

    /** Starts the stand-in (once per process), points the app at it and returns its store. */
    public static Store start() throws IOException {
        System.setProperty(HttpClient.BASE_PROPERTY, StubServer.start());
        return StubServer.store();
    }

    /** Closes the screens a test opened (null for one not opened) and unsets the app's server. */
    public static void close(ActivityController<?>... screens) {
        for (ActivityController<?> screen : screens) {
            if (screen != null) {
                screen.pause().stop().destroy();
            }
        }
        System.clearProperty(HttpClient.BASE_PROPERTY);
    }
}
