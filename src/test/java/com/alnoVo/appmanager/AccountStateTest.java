package com.alnoVo.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Model.New.NewUserLoginedInfo;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Login, logout and expiry as the account store keeps them, and what the data-change listeners
 * are told (1 login, 2 logout).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountStateTest {

    private final List<Integer> told = new ArrayList<>();
    private final DataChangeListener listener = new DataChangeListener() {
        @Override
        public void onDataChanged(int type) {
            told.add(type);
        }
    };

    @Before
    public void setUp() {
        // The store of this test's Application (an earlier test may have bound it to its own).
        AccountManager.refresh(RuntimeEnvironment.getApplication());
        AccountManager.logout(false);
        DataChangeNotifier.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        DataChangeNotifier.getInstance().removeListener(listener);
    }

    private static void logIn(long uin, String key, String name) {
        NewLoginData login = new NewLoginData();
        login.setUin(uin);
        login.setLoginKey(key);
        AccountManager.saveLoginData(login);
        NewUserLoginedInfo info = AccountManager.getUserInfo();
        info.setUsername(name);
        AccountManager.saveUserInfo(info);
    }

    @Test
    public void loginIsStoredAndReadBackAfterTheCacheIsDropped() {
        assertFalse(AccountManager.isLoggedIn());
        assertEquals(0L, AccountManager.getLoginData().getUin().longValue());

        logIn(42L, "key-42", "alice");
        AccountManager.reset();

        assertTrue(AccountManager.isLoggedIn());
        assertEquals(42L, AccountManager.getInstance().getUin().longValue());
        assertEquals("key-42", AccountManager.getInstance().getLoginKey());
        assertEquals("alice", AccountManager.getUserInfo().getUsername());
    }

    @Test
    public void listenersAreToldOnTheMainThreadEvenFromAnotherThread() throws Exception {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                DataChangeNotifier.getInstance().notifyChange(1);
            }
        });
        worker.start();
        worker.join();
        assertTrue(told.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, told.size());
        assertEquals(1, told.get(0).intValue());
    }

    @Test
    public void logoutForgetsLoginAndProfileAndTellsListenersTwo() {
        logIn(7L, "key-7", "bob");

        AccountManager.logout(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AccountManager.isLoggedIn());
        assertEquals("", AccountManager.getUserInfo().getUsername());
        assertEquals(1, told.size());
        assertEquals(2, told.get(0).intValue());
    }

    @Test
    public void expiryEndsTheLoginOnceUntilTheNextLogin() {
        logIn(9L, "key-9", "carol");

        AccountManager.setLoginInvalid(true);
        AccountManager.setLoginInvalid(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AccountManager.isLoggedIn());
        // The expired login is kept; only the second call found nobody logged in.
        assertEquals(9L, AccountManager.getLoginData().getUin().longValue());
        assertEquals(1, told.size());
        assertEquals(2, told.get(0).intValue());

        logIn(9L, "key-9b", "carol");
        assertTrue(AccountManager.isLoggedIn());
    }
}
