package com.alnoVo.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Ui;
import com.alnoVo.View.ChangePhoneActivity;
import com.alnoVo.View.Screen;
import com.alnoVo.View.SettingActivity;
import com.alnoVo.View.RegisterModule.AccountRegisterActivity;
import com.alnoVo.View.RegisterModule.BindPhoneNumActivity;
import com.alnoVo.View.RegisterModule.MobileRegisterActivity;
import com.alnoVo.View.RegisterModule.SetPasswordActivity;
import com.alnoVo.View.RegisterModule.SetUserInfoActivity;
import com.alnoVo.View.RegisterModule.UserAgreementActivity;
import com.alnoVo.View.UserModule.ChangeBindPhoneActivity;
import com.alnoVo.View.UserModule.FindPwdActivity;
import com.alnoVo.View.UserModule.InputCheckNumActivity;
import com.alnoVo.View.UserModule.MyDetailActivity;
import com.alnoVo.View.UserModule.NicknameActivity;
import com.alnoVo.View.UserModule.ResetPasswordActivity;
import com.alnoVo.View.UserModule.ResetPwdActivity;
import com.alnoVo.View.UserModule.UnbindPhoneNumActivity;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.download.GuideGPManager;
import com.alnoVo.login.LoginManager;
import com.alnoVo.module.my.MyActivity;
import com.alnoVo.module.user.view.activity.DerivedLoginActivity;
import com.alnoVo.module.user.view.activity.LoginActivity;
import com.alnoVo.net.HttpClient;
import com.alnoVo.photo.ImagePickerActivity;
import com.alnoVo.photo.PhotoCropActivity;
import com.alnoVo.request2.UserRequest;
import com.alnoVo.ui.ActivityStack;
import com.yxxinglin.xzid499447.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AccountRoutes;
import stubserver.StubServer;

/**
 * The account jobs against the stand-in server: log in, register by phone or by name, password
 * reset and change, phone binding, profile, user centre and an expired login, each with the error
 * its screen checks.
 */
public class AccountJobsTest extends AccountScreens {

    @Test
    public void loginShowsEachRefusalThenLogsInWithTheServersProfile() throws Exception {
        Intent intent = opened(() -> LoginManager.getInstance().startLogin(null));
        assertEquals(DerivedLoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity login = start(intent);
        assertFalse(login.findViewById(R.id.activity_login_loading).isShown());
        // the top bar is one row, 注册 level with the title, and no spinner beside it
        assertEquals(centreY(login.findViewById(R.id.xx_widget_topbar_title)), centreY(Ui.find(login.findViewById(R.id.xx_widget_topbar_right), "注册")));
        assertFalse(login.findViewById(R.id.xx_widget_topbar_right_pb).isShown());
        assertEquals("账号", ((EditText) login.findViewById(R.id.activity_login_username)).getHint().toString());
        assertEquals("密码", ((EditText) login.findViewById(R.id.activity_login_password)).getHint().toString());
        tap(login, "忘记密码");
        next(login, FindPwdActivity.class);

        type(login, R.id.activity_login_username, "abc");
        type(login, R.id.activity_login_password, PASSWORD);
        tapId(login, R.id.activity_login_login, "登录");
        dialog("账号或密码有误，请重新填写").dismiss();

        type(login, R.id.activity_login_username, "nobody01");
        tapId(login, R.id.activity_login_login, "登录");
        dialog("账号不存在，请重新填写").dismiss();
        assertFalse(login.findViewById(R.id.activity_login_loading).isShown());

        type(login, R.id.activity_login_username, NAME);
        type(login, R.id.activity_login_password, "wrong-pass");
        tapId(login, R.id.activity_login_login, "登录");
        dialog("账号或密码有误，请重新填写").dismiss();
        assertFalse(AccountManager.isLoggedIn());

        type(login, R.id.activity_login_password, PASSWORD);
        tapId(login, R.id.activity_login_login, "登录");
        waitUntil(() -> AccountManager.isLoggedIn() && login.isFinishing());
        assertEquals(mAccounts.account(NAME).uin, AccountManager.getLoginData().getUin().longValue());
        assertEquals("星海玩家", AccountManager.getUserInfo().getNickName());
        assertEquals(PHONE, AccountManager.getUserInfo().getPhoneNum());
    }

    @Test
    public void phoneRegistrationTakesTheCodeSentToThePhoneAndEndsOnTheLoginPage() throws Exception {
        Activity phone = start(new Intent(RuntimeEnvironment.getApplication(), MobileRegisterActivity.class));
        // 下一步 lies below the number it sends
        assertTrue(phone.findViewById(R.id.btn_next).getTop() >= phone.findViewById(R.id.input_phone).getBottom());
        type(phone, R.id.input_phone, PHONE);
        tapId(phone, R.id.btn_next, "下一步");
        tap(dialog("我们将发送验证码短信到这个号码：\n" + PHONE).getWindow().getDecorView(), "确定");
        dialog("手机号已注册，是否登录？").dismiss();

        String number = "13900139000";
        type(phone, R.id.input_phone, number);
        tapId(phone, R.id.btn_next, "下一步");
        tap(dialog("我们将发送验证码短信到这个号码：\n" + number).getWindow().getDecorView(), "确定");
        Activity check = start(next(phone, InputCheckNumActivity.class));
        enterSmsCode(check, R.id.view_input_checknum_edit, "下一步", number);
        Activity password = start(next(check, SetPasswordActivity.class));
        assertHidden(password, R.id.view_loading);

        type(password, R.id.view_phone_register_setpsw_edit, "newpass1");
        tap(password, "下一步");
        next(password, LoginActivity.class);
        toast("注册成功");
        AccountRoutes.Account account = mAccounts.byPhone(number);
        assertEquals(account.uin, AccountManager.getLoginData().getUin().longValue());

        // the agreement loads from the stand-in; its top bar carries no right icon
        Activity treaty = start(new Intent(RuntimeEnvironment.getApplication(), UserAgreementActivity.class));
        assertTrue(shadowOf((WebView) treaty.findViewById(R.id.web_view_treaty)).getLastLoadedUrl().startsWith(System.getProperty(HttpClient.BASE_PROPERTY)));
        assertHidden(treaty, R.id.xx_widget_topbar_right_icon);
    }

    @Test
    public void nameRegistrationOpensFromThePhoneScreenWithAFreeNameAndRefusesATakenOne() throws Exception {
        Activity phone = start(new Intent(RuntimeEnvironment.getApplication(), MobileRegisterActivity.class));
        tap(phone, "用户名注册");
        Activity register = start(next(phone, AccountRegisterActivity.class));
        waitUntil(() -> ((TextView) register.findViewById(R.id.username_tips)).getText().length() > 0);
        assertEquals("已为您生成一个账号，可直接使用", ((TextView) register.findViewById(R.id.username_tips)).getText().toString());
        String offered = ((EditText) register.findViewById(R.id.input_username)).getText().toString();
        assertNull(mAccounts.account(offered));
        assertEquals("账号", ((EditText) register.findViewById(R.id.input_username)).getHint().toString());
        assertEquals("密码", ((EditText) register.findViewById(R.id.input_pwd)).getHint().toString());

        type(register, R.id.input_username, NAME);
        type(register, R.id.input_pwd, "abc12345");
        tapId(register, R.id.btn_register, "注册");
        toast("示例号已存在");

        type(register, R.id.input_username, offered);
        tapId(register, R.id.btn_register, "注册");
        toast("注册成功");
        assertEquals(mAccounts.account(offered).uin, AccountManager.getLoginData().getUin().longValue());
        tap(register, "手机注册");
        next(register, MobileRegisterActivity.class);
        tap(register, "用户协议");
        next(register, UserAgreementActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        Activity find = start(new Intent(RuntimeEnvironment.getApplication(), FindPwdActivity.class));
        type(find, R.id.forget_psw_edit, PHONE);
        tap(find, "下一步");
        Activity check = start(next(find, InputCheckNumActivity.class));
        enterSmsCode(check, R.id.view_input_checknum_edit, "下一步", PHONE);
        Activity reset = start(next(check, ResetPasswordActivity.class));
        assertHidden(reset, R.id.loading);

        type(reset, R.id.reset_psw_view_edit1, "newsecret1");
        type(reset, R.id.reset_psw_view_edit2, "newsecret1");
        tap(reset, "提交");
        toast("密码修改成功，请重新登录");
        logIn(NAME, "newsecret1");
    }

    @Test
    public void passwordChangeChecksTheOldPasswordAndEndsTheLogin() throws Exception {
        logIn(NAME, PASSWORD);
        Activity change = start(new Intent(RuntimeEnvironment.getApplication(), ResetPwdActivity.class));
        assertHidden(change, R.id.loading);
        type(change, R.id.input_old_pwd, "wrong-pass");
        type(change, R.id.input_new_pwd, "newsecret1");
        type(change, R.id.input_new_pwd_confirm, "newsecret1");
        tap(change, "提交");
        toast("修改密码失败，密码错误");

        type(change, R.id.input_old_pwd, PASSWORD);
        tap(change, "提交");
        toast("密码修改成功，请重新登录");
        assertFalse(AccountManager.isLoggedIn());
        logIn(NAME, "newsecret1");
    }

    @Test
    public void boundPhoneIsUnboundWithItsCodeThenANewOneIsBound() throws Exception {
        logIn(NAME, PASSWORD);
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), MyDetailActivity.class));
        tap(detail, "绑定手机");
        Activity change = start(next(detail, ChangeBindPhoneActivity.class));
        tap(change, "更换手机号");
        Activity unbind = start(next(change, UnbindPhoneNumActivity.class));
        enterSmsCode(unbind, R.id.et_num, "确定", PHONE);
        Activity bind = start(next(unbind, BindPhoneNumActivity.class));
        assertNull(mAccounts.byPhone(PHONE));

        // 绑定 starts grey, as the field's watcher keeps it while there is no number
        assertNotNull(bind.findViewById(R.id.btn_bind).getBackground());
        assertEquals(R.drawable.btn_grey_corner_selector, shadowOf(bind.findViewById(R.id.btn_bind).getBackground()).getCreatedFromResId());
        String number = "13700137000";
        type(bind, R.id.input_phone, number);
        tap(bind, "绑定");
        tap(dialog("我们将发送验证码短信到这个号码：\n" + number).getWindow().getDecorView(), "确定");
        Activity check = start(next(bind, InputCheckNumActivity.class));
        waitUntil(() -> mAccounts.smsCode(number) != null);
        type(check, R.id.view_input_checknum_edit, mAccounts.smsCode(number));
        // 确定 lies below the code it sends
        assertTrue(check.findViewById(R.id.btn_ok).getTop() >= check.findViewById(R.id.view_input_checknum_edit).getBottom());
        tap(check, "确定");
        toast("手机绑定成功");
        assertEquals(NAME, mAccounts.byPhone(number).name);
        assertEquals(number, AccountManager.getUserInfo().getPhoneNum());

        // the change-number form says which field takes the current number and which the new one
        Activity other = start(new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class));
        type(other, R.id.input_old_phone, number);
        type(other, R.id.input_phone, PHONE);
    }

    @Test
    public void nicknameAndAvatarAreSetFromTheProfile() throws Exception {
        logIn(NAME, PASSWORD);
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), MyDetailActivity.class));
        tap(detail, "昵称");
        Activity nickname = start(next(detail, NicknameActivity.class));
        assertHidden(nickname, R.id.loading);
        tap(nickname, "完成");
        dialog("新昵称与原昵称相同").dismiss();
        type(nickname, R.id.view_login_set_nickname_edit, "银河舰长");
        tap(nickname, "完成");
        toast("设置成功");
        assertEquals("银河舰长", mAccounts.account(NAME).nickName);

        tap(detail, "头像");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent picker = next(detail, ImagePickerActivity.class);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        out.close();
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("photoPathListExtraKey", new ArrayList<>(Arrays.asList(photo.getPath()))));
        Intent crop = next(detail, PhotoCropActivity.class);
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("photoPathExtraKey", photo.getPath()));
        toast("上传头像成功");
        assertTrue(mAccounts.account(NAME).headUrl.length() > 0);
    }

    @Test
    public void userInfoScreenUploadsNoAvatarWhenNoneWasChosen() throws Exception {
        logIn(NAME, PASSWORD);
        Activity info = start(new Intent(RuntimeEnvironment.getApplication(), SetUserInfoActivity.class));
        type(info, R.id.input_nickname, "银河舰长");
        tap(info, "完成");
        next(info, MyDetailActivity.class);
        assertEquals("银河舰长", mAccounts.account(NAME).nickName);
        assertEquals("", mAccounts.account(NAME).headUrl);
    }

    @Test
    public void userCentreHeaderShowsTheAccountAndOpensTheProfile() throws Exception {
        Activity guest = start(new Intent(RuntimeEnvironment.getApplication(), MyActivity.class));
        assertTrue(guest.findViewById(R.id.xx_my_head_layout).getHeight() > 0);
        assertNotNull(Ui.find(guest.findViewById(R.id.xx_my_head_layout), "点击登录"));
        // the guest's header opens the login; a row shows no red dot of its own
        Intent login = opened(() -> guest.findViewById(R.id.xx_my_head_layout).performClick());
        assertEquals(DerivedLoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(guest.findViewById(R.id.xx_my_item_gift).findViewById(R.id.xx_my_common_item_red_point).isShown());
        // the rows scroll below the header: the bottom ones too have a height and open their page
        assertTrue(guest.findViewById(R.id.xx_my_item_setting).getHeight() > 0);
        Intent settings = opened(() -> tap(guest, "设置"));
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        logIn(NAME, PASSWORD);
        Activity my = start(new Intent(RuntimeEnvironment.getApplication(), MyActivity.class));
        View header = my.findViewById(R.id.xx_my_head_layout);
        assertNotNull(Ui.find(header, "星海玩家"));
        assertNotNull(Ui.find(header, "点击编辑资料"));
        Intent opened = opened(() -> header.performClick());
        assertEquals(MyDetailActivity.class.getName(), opened.getComponent().getClassName());
        // 赚钱 without the partner app: its install guide's 下载 opens the partner app's detail
        tap(my, "赚钱");
        View guide = dialog("下载").getWindow().getDecorView();
        // 关闭 and 下载 share one row
        assertEquals(Ui.find(guide, "关闭").getTop(), Ui.find(guide, "下载").getTop());
        Activity partner = start(opened(() -> tap(guide, "下载")));
        String name = StubServer.store().gameByPackage(GuideGPManager.GP_PACKAGE).optString("name");
        waitUntil(() -> Screen.texts(partner.getWindow().getDecorView()).contains(name));
    }

    @Test
    public void expiredLoginAsksToLogInAgainAndOpensOnlyTheLoginPage() throws Exception {
        // the flag is static: a guest's 1002 in an earlier test of this process may have left it set
        DialogUtils.loginExpiredShowing = false;
        // so is the float host's mode: a script run in an earlier test may have left it LOCAL
        // (panels over the activity); the app starts GLOBAL, where the dialog is an overlay
        ActivityStack.getInstance().setMode(ActivityStack.Mode.GLOBAL);
        logIn(NAME, PASSWORD);
        mAccounts.expire(NAME);
        UserRequest.requestUserInfo(null, null, true);
        waitUntil(() -> windows().size() == 1 && Ui.find(windows().get(0), "登录失效，请重新登录") != null);

        Intent login = opened(() -> tap(windows().get(0), "确定"));
        assertEquals(DerivedLoginActivity.class.getName(), login.getComponent().getClassName());
        Screen.idle();
        // no float session ran: no float ball shows over the login page
        assertEquals(0, windows().size());
        assertFalse(AccountManager.isLoggedIn());
    }

    /** The vertical centre of the view in its window. */
    private static int centreY(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1] + view.getHeight() / 2;
    }

    /** The float windows over the app (overlays, not the activities' own windows). */
    private static List<View> windows() {
        List<View> overlays = new ArrayList<>();
        for (View view : Ui.windows()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }
}
