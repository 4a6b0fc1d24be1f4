/*
 * Drives the account screens as a user would: each test types into fields, clicks, and then checks
 * the toast text, which screen started next, or what ended up in SharedPreferences. A refusal is
 * confirmed by its toast and by the absence of any started activity. Codes sent by SMS are read
 * back with StandInServer.sentCode, and a wrong code is made by picking one that differs from it.
 * VerifyIdCard and Utils.isPasword are also called directly for the rules the screens rely on.
 */
package com.dallerio.basic;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dallerio.JobTest;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.AddPasswordActivity;
import com.dallerio.basic.activity.FindPasswordActivity;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.RegistrationActivity;
import com.dallerio.basic.activity.ResetPasswordActivity;
import com.dallerio.standin.StandInServer;
import com.dallerio.util.Utils;
import com.dallerio.util.VerifyIdCard;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 账号：登录、注册、找回密码、修改密码、退出登录，以及它们依靠的身份证号与密码规则
 */
public class AccountTest extends JobTest {

    /** 登录被拒：提示的文字，没有打开主界面 */
    private String loginRefused(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.account_edit, phone);
        type(login, R.id.password_edit, password);
        // toastOnClick waits only for the toast; the extra settle gives a late reply the chance to
        // open a screen before the check below.
        String toast = toastOnClick(login, R.id.login_btn);
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        return toast;
    }

    /** 主界面的“我的”栏目 */
    private View myTab(MainActivity main) {
        main.checkFragment(MainActivity.TAB_MY);
        settle();
        // The My tab fragment is found by the tag "tab" plus TAB_MY, so this relies on
        // checkFragment adding it under that tag.
        Fragment my = main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_MY);
        return my.getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void loginSavesTheNurse() {
        MainActivity main = login("13800000001", "abc123");
        // Mode 0 is Context.MODE_PRIVATE; the logged-in nurse's fields are read from the userInfo
        // file.
        SharedPreferences user = main.getSharedPreferences("userInfo", 0);
        assertEquals("1001", user.getString("id", ""));
        assertFalse("no password kept on the device", main.getSharedPreferences("account", 0).contains("password"));
        View my = myTab(main);
        assertEquals("王芳", text(my, R.id.name_tv));
        assertEquals("13800000001", text(my, R.id.phone_tv));
    }

    @Test
    public void loginRefusals() {
        // A phone field holding one space is refused as if empty, so blank input counts as
        // missing.
        assertEquals("请输入手机号", loginRefused(" ", "abc123"));
        assertEquals("请输入密码", loginRefused("13800000001", ""));
        assertNull("no request for an empty field", ShadowDialog.getLatestDialog());
        // With both fields filled, a wrong password gets a different message from the empty-field
        // ones.
        assertEquals("用户名或密码错误！", loginRefused("13800000001", "abc124"));
    }

    @Test
    public void registerThenLogIn() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.register_tv);
        RegistrationActivity reg = follow(login, RegistrationActivity.class);
        type(reg, R.id.cell_number, "13900000009");
        // The code must be requested before it can be typed; sentCode supplies the value typed
        // next.
        assertEquals("验证码已发送，请注意查收短信", toastOnClick(reg, R.id.get_identifying_code));
        type(reg, R.id.identify_code, StandInServer.sentCode("13900000009"));
        click(reg, R.id.sure);
        AddPasswordActivity add = follow(reg, AddPasswordActivity.class);
        // The phone number entered on the first step shows on the next screen in the identify_code
        // view.
        assertEquals("13900000009", text(add, R.id.identify_code));
        type(add, R.id.re_ed_name, "李娜");
        type(add, R.id.re_ed_idNo, "410105199208153028");
        type(add, R.id.re_ed_passwd, "lina2024");
        type(add, R.id.re_ed_sure_passwd, "lina2024");
        type(add, R.id.re_ed_email, "lina@example.com");
        assertEquals("注册成功", toastOnClick(add, R.id.re_submit));
        // Settled after the toast so a start that comes after it is queued before follow.
        settle();
        follow(add, MainActivity.class);

        // Logging in as the new account fills userInfo: the name, the female sex string, which
        // matches the even 17th ID digit 2, and status 0.
        SharedPreferences user = login("13900000009", "lina2024").getSharedPreferences("userInfo", 0);
        assertEquals("李娜", user.getString("name", ""));
        assertEquals("女", user.getString("commConfigSexName", ""));
        assertEquals("0", user.getString("status", ""));
    }

    @Test
    public void registrationRefusals() {
        RegistrationActivity reg = launch(RegistrationActivity.class);
        type(reg, R.id.cell_number, "13800000001");
        assertEquals("该手机号已注册！", toastOnClick(reg, R.id.get_identifying_code));
        type(reg, R.id.cell_number, "13900000009");
        assertEquals("验证码已发送，请注意查收短信", toastOnClick(reg, R.id.get_identifying_code));
        // Picks any code other than the sent one: 111111 if the sent code happens to be 000000,
        // otherwise 000000.
        type(reg, R.id.identify_code, StandInServer.sentCode("13900000009").equals("000000") ? "111111" : "000000");
        click(reg, R.id.sure);

        // A wrong code still opens the next step, so the code is judged only at final submit; see
        // the last refusal below.
        AddPasswordActivity add = follow(reg, AddPasswordActivity.class);
        type(add, R.id.re_ed_name, "李娜");
        type(add, R.id.re_ed_idNo, "410105199208153027"); // 校验位不对
        type(add, R.id.re_ed_passwd, "lina2024");
        type(add, R.id.re_ed_sure_passwd, "lina2025");
        // The ID and the password confirmation are both wrong here; the ID message wins, so the ID
        // is checked before the passwords are compared.
        assertEquals("身份证号码格式不正确!!", toastOnClick(add, R.id.re_submit));
        type(add, R.id.re_ed_idNo, "410105199208153028");
        // With the check digit corrected, the password mismatch is the next refusal.
        assertEquals("两次输入的密码不同", toastOnClick(add, R.id.re_submit));
        type(add, R.id.re_ed_sure_passwd, "lina2024");
        type(add, R.id.re_ed_email, "wangfang@example.com"); // 已被 13800000001 使用
        assertEquals("该电子邮箱已被注册！", toastOnClick(add, R.id.re_submit));
        // An empty email gets past the email check, since the next refusal is about the ID.
        type(add, R.id.re_ed_email, "");
        type(add, R.id.re_ed_idNo, "410105199003071520"); // 13800000001 的身份证号
        assertEquals("身份证号已被使用，请重新输入", toastOnClick(add, R.id.re_submit));
        type(add, R.id.re_ed_idNo, "410105199208153028");
        // The code check comes last, after every refusal above has been cleared.
        assertEquals("the server checks the code", "验证码输入错误", toastOnClick(add, R.id.re_submit));
        // None of the refusals started a screen.
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    /** 身份证号（出生日期、位数、小写 x）与密码（最长 16 位、不许空格）的规则；校验位与过短的密码见界面的提示 */
    @Test
    public void idNumberAndPasswordRules() {
        // A trailing X passes in either case.
        assertTrue(VerifyIdCard.verify("11010519491231002X"));
        assertTrue(VerifyIdCard.verify("11010519491231002x"));
        assertFalse(VerifyIdCard.verify("410105199002303019")); // 2 月 30 日
        assertFalse(VerifyIdCard.verify("41010520991231301X")); // 将来的生日
        assertFalse(VerifyIdCard.verify("410105900307152")); // 15 位
        // Characters 7 to 14 of the ID hold the birth date; 19491231 comes back in the dashed
        // form.
        assertEquals("1949-12-31", VerifyIdCard.getBirthDateFromCard("11010519491231002X"));
        // Six and sixteen characters pass; the seventeen-character password below does not, so
        // sixteen is the upper bound.
        assertTrue(Utils.isPasword("abc123") && Utils.isPasword("abcdefgh12345678"));
        assertFalse(Utils.isPasword("abcdefgh123456789"));
        assertFalse(Utils.isPasword("abc 123"));
    }

    /** 找回密码界面：输入手机号，收到验证码 */
    private FindPasswordActivity codeSent(FindPasswordActivity find, String phone) {
        type(find, R.id.cell_number, phone);
        // Each send must produce this toast before the code can be read back.
        assertEquals("验证码已发送，请注意查收短信", toastOnClick(find, R.id.get_identifying_code));
        return find;
    }

    @Test
    public void forgottenPasswordIsReset() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.forget_tv);
        FindPasswordActivity find = codeSent(follow(login, FindPasswordActivity.class), "13800000002");
        type(find, R.id.identify_code, StandInServer.sentCode("13800000002"));
        type(find, R.id.newpwd_edit, "xyz789");
        assertEquals("重置密码成功！", toastOnClick(find, R.id.sure));
        // A successful reset finishes the find-password screen and leaves the login screen
        // underneath it.
        assertTrue(find.isFinishing());
        assertFalse("back on the login screen", login.isFinishing());

        // The old password no longer works; the new one does.
        assertEquals("用户名或密码错误！", loginRefused("13800000002", "abc123"));
        login("13800000002", "xyz789");
    }

    @Test
    public void forgottenPasswordRefusals() {
        FindPasswordActivity find = launch(FindPasswordActivity.class);
        // A ten-digit number is refused before any code is sent.
        type(find, R.id.cell_number, "1380000000");
        assertEquals("请输入正确的手机号", toastOnClick(find, R.id.get_identifying_code));
        codeSent(find, "13800000002");
        String code = StandInServer.sentCode("13800000002");
        type(find, R.id.identify_code, code.equals("000000") ? "111111" : "000000");
        type(find, R.id.newpwd_edit, "xyz789");
        assertEquals("验证码输入错误", toastOnClick(find, R.id.sure));
        type(find, R.id.identify_code, code);
        // Even with the right code, a three-character password is refused by format and the screen
        // stays open.
        type(find, R.id.newpwd_edit, "xyz");
        assertEquals("密码格式不正确", toastOnClick(find, R.id.sure));
        assertFalse(find.isFinishing());
    }

    @Test
    public void passwordIsChangedFromMyTab() {
        MainActivity main = login("13800000003", "abc123");
        // The click goes straight to the row in the My tab; the screen it starts is taken from
        // MainActivity, which hosts that fragment.
        myTab(main).findViewById(R.id.modifypsd_rl).performClick();
        ResetPasswordActivity reset = follow(main, ResetPasswordActivity.class);
        type(reset, R.id.old_password, "abc123");
        type(reset, R.id.new_password, "new456");
        type(reset, R.id.confer_new_password, "new456");
        assertEquals("重置密码成功！", toastOnClick(reset, R.id.sure));
        settle();
        // After a change the app returns to LoginActivity, where the new password works.
        follow(reset, LoginActivity.class);
        login("13800000003", "new456");
    }

    @Test
    public void passwordChangeRefusals() {
        // Logging in first fills userInfo; the reset screen is then launched directly rather than
        // through the My tab.
        login("13800000003", "abc123");
        ResetPasswordActivity reset = launch(ResetPasswordActivity.class);
        type(reset, R.id.old_password, "abc123");
        type(reset, R.id.new_password, "abc123");
        type(reset, R.id.confer_new_password, "abc123");
        // A new password equal to the old one is refused even when the old one is right.
        assertEquals("新密码与旧密码一致，请重新输入！", toastOnClick(reset, R.id.sure));
        type(reset, R.id.old_password, "abc999");
        type(reset, R.id.new_password, "new456");
        type(reset, R.id.confer_new_password, "new456");
        // A wrong old password is refused, and the screen stays open.
        assertEquals("旧密码输入错误！", toastOnClick(reset, R.id.sure));
        assertFalse(reset.isFinishing());
    }

    @Test
    public void logoutForgetsTheNurse() {
        MainActivity main = login("13800000001", "abc123");
        myTab(main).findViewById(R.id.out_tv).performClick();
        settle();
        // The logout confirmation is an AlertDialog; its message is checked before confirming.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        follow(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        SharedPreferences user = main.getSharedPreferences("userInfo", 0);
        // After confirming, the id, name and telephone are all gone from userInfo.
        assertFalse(user.contains("id") || user.contains("name") || user.contains("telephone"));
    }
}
