package com.alnoVo.seniorservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.ScreenTexts;
import com.alnoVo.appmanager.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The senior-version check the script jobs pass through: with scripts paid for, neither a guest
 * nor a logged-in account that the server has not confirmed as paid has permission.
 */
@RunWith(RobolectricTestRunner.class)
public class SeniorVersionAopTest {

    @Test
    public void scriptsStayLockedUntilTheServerConfirmsPayment() throws Exception {
        assertTrue(MetaConfig.payForScript);
        AccountManager.logout(false);
        assertFalse(SeniorVersionAop.hasPermission());

        ScreenTexts.logIn(ScreenTexts.startStandIn().list("accounts").get(0));
        assertTrue(AccountManager.isLoggedIn());
        assertFalse(SeniorVersionAop.isAccountPaid);
        assertFalse(SeniorVersionAop.hasPermission());
        ScreenTexts.close();
    }
}
