/*
 * Covers binding a bank card and the wallet screen, opened from the wallet row on the main
 * screen's "my" tab. User 13800000002 has no card and goes through identity verification, picks a
 * bank and saves a card. User 13800000001 already has a card and sees it masked. Verification
 * codes are read from StandInServer.sentCode, and the bank is chosen with a real touch down/up on
 * the list dialog. Failed saves are checked through the toast text and by the screen staying open.
 */
package com.dallerio.basic;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dallerio.JobTest;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.AddBankActivity;
import com.dallerio.basic.activity.BankVerificationActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.WalletShowActivity;
import com.dallerio.standin.StandInServer;
import com.dallerio.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 绑定银行卡（平台身份验证 → 添加银行卡）与钱包，从主界面“我的”页的钱包一栏进入。
 */
public class WalletTest extends JobTest {

    /** 一个通过校验的 19 位卡号 */
    private static final String CARD = "6217000010001234569";

    /**
     * Luhn worked through from the right, doubling every second digit: the digits add up to 50,
     * and 50 mod 10 is 0, so the card passes. The variant ending in 8 sums to 49 and fails.
     */
    @Test
    public void bindCardFromMyTab() {
        MainActivity main = login("13800000002", "abc123");
        click(main, R.id.my_rl);
        // Shows the prompt text in the wallet row for a user with no card yet.
        assertEquals("完善信息，快速体现", text(main, R.id.wallet_tv));
        BankVerificationActivity verify = openWallet(main, BankVerificationActivity.class);
        passVerification(verify, "abc123");
        AddBankActivity add = follow(verify, AddBankActivity.class);
        // The verification screen finishes once it hands off to adding a card.
        assertTrue(verify.isFinishing());

        pickBank(add, 1);
        assertEquals("中国建设银行", text(add, R.id.khh_tv));
        type(add, R.id.yhkh_edit, CARD);
        assertEquals("添加成功", toastOnClick(add, R.id.save_tv));
        assertTrue(add.isFinishing());
        openWallet(main, WalletShowActivity.class);

        // 服务器记下了卡：清掉本机信息后重新登录，钱包一栏显示新卡
        main.getSharedPreferences("userInfo", 0).edit().clear().commit();
        MainActivity again = login("13800000002", "abc123");
        click(again, R.id.my_rl);
        WalletShowActivity wallet = openWallet(again, WalletShowActivity.class);
        assertEquals("中国建设银行", text(wallet, R.id.khh_tv));
        // Fifteen stars plus the last four digits make 19 characters, the length of CARD.
        assertEquals("***************4569", text(wallet, R.id.yhkh_tv));
    }

    @Test
    public void walletShowsCardChangesAndCalls() {
        MainActivity main = login("13800000001", "abc123");
        click(main, R.id.my_rl);
        // A user who already has a card gets an empty prompt in the wallet row.
        assertEquals("", text(main, R.id.wallet_tv));
        WalletShowActivity wallet = openWallet(main, WalletShowActivity.class);
        assertEquals("钱包", text(wallet, R.id.title));
        assertEquals("中国工商银行", text(wallet, R.id.khh_tv));
        assertEquals("***************3445", text(wallet, R.id.yhkh_tv));

        // 客服电话：先要拨号权限，允许后再点即拨 4000000000
        click(wallet, R.id.kfdh_tv);
        // The first tap only asks for CALL_PHONE. The started intent it leaves is not a call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(wallet).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(wallet).getNextStartedActivity().getAction()));
        shadowOf(wallet.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(wallet, R.id.kfdh_tv);
        // After the grant, the next tap starts ACTION_CALL with a tel: URI to the service number.
        Intent call = shadowOf(wallet).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        // 更换银行卡：重新走平台身份验证
        click(wallet, R.id.ghyhk_tv);
        follow(wallet, BankVerificationActivity.class);
        // Changing the card closes the wallet and restarts verification.
        assertTrue(wallet.isFinishing());
    }

    /** 验证码与登录密码随绑卡交服务器核对：错了不绑卡 */
    @Test
    public void verificationRefusesWrongCodeAndPassword() {
        login("13800000002", "abc123");
        BankVerificationActivity verify = launch(BankVerificationActivity.class);
        // Checked in order: the code first, then the password. Each missing field gives its own
        // toast and nothing starts.
        assertEquals("请输入验证码", toastOnClick(verify, R.id.next_tv));
        String code = requestCode(verify);
        type(verify, R.id.verificationcode_edit, code);
        assertEquals("请输入登录密码", toastOnClick(verify, R.id.next_tv));
        assertNull(shadowOf(verify).getNextStartedActivity());
        // The wrong code is chosen to differ from the real one: 111111 if the sent code happens to
        // be 000000, otherwise 000000.
        assertEquals("验证码输入错误", saveAfter(code.equals("000000") ? "111111" : "000000", "abc123"));
        assertEquals("登录密码输入错误", saveAfter(code, "abc1234"));
        // After both refusals, no card number has been stored locally.
        assertEquals("", verify.getSharedPreferences("userInfo", 0).getString("bankCardNo", ""));
    }

    @Test
    public void addBankRefusesMissingBankAndBadCard() {
        login("13800000002", "abc123");
        AddBankActivity add = launch(AddBankActivity.class);
        type(add, R.id.yhkh_edit, CARD);
        assertEquals("请选择开户行", toastOnClick(add, R.id.save_tv));
        // With a bank picked, the empty and the invalid card number are the only causes of the
        // next two refusals.
        pickBank(add, 0);
        type(add, R.id.yhkh_edit, "");
        assertEquals("请输入银行卡号", toastOnClick(add, R.id.save_tv));
        type(add, R.id.yhkh_edit, "6217000010001234568");
        // This differs from CARD only in the check digit, so only the Luhn check fails it.
        assertEquals("请输入正确的银行卡号", toastOnClick(add, R.id.save_tv));
        assertFalse(add.isFinishing());
    }

    /** 卡号规则：16–19 位数字且通过 Luhn 校验 */
    @Test
    public void bankCardRule() {
        assertTrue(Utils.isBank(CARD));
        assertTrue(Utils.isBank("6225880123456783"));
        assertFalse(Utils.isBank("6217000010001234568"));
        // 15 digits is too short. The next one has 20 digits, too long. Spaces make the following
        // one fail even at 16 digits.
        assertFalse(Utils.isBank("622588012345674"));
        assertFalse(Utils.isBank("62170000100012345691"));
        assertFalse(Utils.isBank("6217 0000 1000 1234"));
        // A null card number gives false rather than throwing.
        assertFalse(Utils.isBank(null));
    }

    // ******************************************** helpers ********************************************

    /** 点“我的”页的钱包一栏 */
    private <T extends Activity> T openWallet(MainActivity main, Class<T> expected) {
        click(main, R.id.wallet_rl);
        // The started activity must be of the expected class. Which one depends on whether the
        // user already has a card.
        return follow(main, expected);
    }

    /** 取验证码（发到本人手机），填上验证码与登录密码，点下一步 */
    private void passVerification(BankVerificationActivity verify, String password) {
        String code = requestCode(verify);
        type(verify, R.id.verificationcode_edit, code);
        type(verify, R.id.loginpwd_edit, password);
        // Needs requestCode first, because the code must have been sent to the phone.
        click(verify, R.id.next_tv);
    }

    /** 点“获取验证码”，读发到本人手机（13800000002）的短信 */
    private String requestCode(BankVerificationActivity verify) {
        assertEquals("验证码已发送，请注意查收短信", toastOnClick(verify, R.id.djs_ll));
        // The number is fixed, so this only works for the user logged in as 13800000002.
        String code = StandInServer.sentCode("13800000002");
        // The code must be exactly six digits. The assertion message shows what arrived.
        assertTrue(code, code.matches("\\d{6}"));
        return code;
    }

    /** 以这个验证码与登录密码过平台身份验证，再在添加银行卡界面保存一张卡，返回提示；界面没有关 */
    private String saveAfter(String code, String password) {
        BankVerificationActivity verify = launch(BankVerificationActivity.class);
        type(verify, R.id.verificationcode_edit, code);
        type(verify, R.id.loginpwd_edit, password);
        click(verify, R.id.next_tv);
        AddBankActivity add = follow(verify, AddBankActivity.class);
        pickBank(add, 1);
        type(add, R.id.yhkh_edit, CARD);
        String toast = toastOnClick(add, R.id.save_tv);
        // The add screen stays open when the server refuses the save. The returned toast tells
        // which field was wrong.
        assertFalse(add.isFinishing());
        return toast;
    }

    /** 点开户行一栏，在弹出的“选择开户行”列表里点第 position 家 */
    private void pickBank(AddBankActivity add, int position) {
        click(add, R.id.khh_rl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("选择开户行", ((android.widget.TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.service_address_recy);
        // Settles before reading children, so the list has been laid out and getChildAt(position)
        // is not null.
        settle();
        View item = list.getChildAt(position);
        // x is half the item width, measured from the list's left edge. y is the middle of the
        // item's vertical extent.
        float x = item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The touch is a down and an up 50 ms apart at the same point, so the list sees a tap
        // rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        // Picking a bank closes the dialog.
        assertFalse(dialog.isShowing());
    }

}
