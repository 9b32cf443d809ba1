package com.alnoVo.seniorservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.Model.New.NewLoginData;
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
    public void scriptsStayLockedUntilTheServerConfirmsPayment() {
        assertTrue(MetaConfig.payForScript);
        AccountManager.logout(false);
        assertFalse(SeniorVersionAop.hasPermission());

        NewLoginData login = new NewLoginData();
        login.setUin(10001);
        login.setLoginKey("key");
        AccountManager.saveLoginData(login);
        assertTrue(AccountManager.isLoggedIn());
        assertFalse(SeniorVersionAop.isAccountPaid);
        assertFalse(SeniorVersionAop.hasPermission());
    }
}
