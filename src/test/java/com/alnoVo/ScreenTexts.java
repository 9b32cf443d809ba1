package com.alnoVo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.View.Screen;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.net.HttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import stubserver.AccountRoutes;
import stubserver.Store;
import stubserver.StubServer;

/**
 * What a test reads off a screen: the visible texts, after letting the main looper run (through
 * View/Screen); and the stand-in server the screens talk to, started for each test of a class
 * that extends this one, with a login of one of its accounts.
 */
public class ScreenTexts {

    /** A screen test extending this class has the stand-in started before each test, unset after. */
    @Before
    public void setUpStandIn() throws IOException {
        startStandIn();
    }

    @After
    public void tearDownStandIn() {
        // a window a test leaves open (a pop-up) would lay out during the next test's start-up
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        for (View window : Ui.windows()) {
            windowManager.removeViewImmediate(window);
        }
        close();
    }

    /** Starts the stand-in (once per process), points the app at it and returns its store. */
    public static Store startStandIn() throws IOException {
        System.setProperty(HttpClient.BASE_PROPERTY, StubServer.start());
        return StubServer.store();
    }

    /** Logs a seed account in with its password and keeps the login as the app does (uin and the stand-in's login key). */
    /** The text of the page at url (a page the stand-in serves). */
    public static String page(String url) throws IOException {
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return page.useDelimiter("\\A").next();
        }
    }

    public static void logIn(JSONObject account) {
        AccountRoutes accounts = AccountRoutes.of(StubServer.store());
        NewLoginData login = new NewLoginData();
        login.setLoginKey(accounts.logIn(account.optString("name"), account.optString("password")));
        login.setUin(accounts.account(account.optString("name")).uin);
        AccountManager.saveLoginData(login);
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

    /** Runs the main looper until the screen shows every awaited text; returns the texts shown. */
    public static List<String> await(Activity activity, String... awaited) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            Screen.idle();
            texts = Screen.texts(activity.getWindow().getDecorView());
            if (texts.containsAll(Arrays.asList(awaited))) {
                break;
            }
        }
        return texts;
    }
}
