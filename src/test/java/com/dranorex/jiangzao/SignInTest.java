/*
 * Tests sign-in, registration, salon binding and sign-out against the shop server. Each test
 * checks both sides: what the server recorded (the last request's parameters, request counts and
 * its mutable JSON state) and the preferences the app wrote, such as "vip", "phone", "type" and
 * "shop_id". A visitor has "vip" set to "-1". Some tests start from MainActivity and navigate to
 * the sign-in screens; others start a sign-in screen directly as a visitor. follow() checks the
 * class of the activity the last tap started and then starts it. tap() clicks and then settles.
 */
package com.dranorex.jiangzao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.home.fragment.HomeShopBindFragment;
import com.dranorex.jiangzao.home.fragment.HomeShopDetailFragment;
import com.dranorex.jiangzao.login.activity.LoginActivity;
import com.dranorex.jiangzao.login.activity.LoginMessageActivity;
import com.dranorex.jiangzao.login.activity.LoginSmsActivity;
import com.dranorex.jiangzao.login.activity.RegisterActivity;
import com.dranorex.jiangzao.main.activity.MainActivity;
import com.dranorex.jiangzao.main.fragment.HomeMyFragment;
import com.dranorex.jiangzao.mine.activity.BoundActivity;
import com.dranorex.jiangzao.mine.activity.SetActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends ShopTestBase {

    /** A visitor, as MainActivity's first start leaves it. */
    private <T extends Activity> T startAsVisitor(Class<T> type) {
        // The failure tests assert that "vip" is still "-1" afterwards, which shows that no member
        // was stored.
        MyUtil.writePreferences(app, "vip", "-1");
        return start(type, new Intent(app, type));
    }

    private View myTab(MainActivity main) {
        // Tab index 4 opens the page held by HomeMyFragment. Its view is returned, or null if the
        // fragment manager holds no such fragment.
        main.tabLayout.getChildTabViewAt(4).performClick();
        settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeMyFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    private String pref(String key) {
        return MyUtil.readPreferences(app, key);
    }

    /**
     * Returns the first salon fragment in the manager's list. The tests expect the bind fragment
     * when the member has no salon and the detail fragment once a salon is bound.
     */
    private Fragment salonTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeShopBindFragment || fragment instanceof HomeShopDetailFragment) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void signInWithSmsCodeStoresMemberAndRefreshesTabs() {
        MainActivity main = startMain();
        View my = myTab(main);
        // For a visitor, tapping the avatar starts LoginActivity.
        my.findViewById(R.id.iv_fg_my_people).performClick();
        LoginActivity login = follow(LoginActivity.class);
        login.findViewById(R.id.tv_login_sms).performClick();
        LoginSmsActivity sms = follow(LoginSmsActivity.class);

        type(sms, R.id.et_login_phone, "13800000002");
        tap(sms, R.id.tv_login_num_get);
        // The first code request is expected to use type "ali".
        assertEquals("ali", server.lastRequest("outVCode").get("type"));
        assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
        // issuedCode reads the code the server issued for this phone, so the test can enter the
        // right code without knowing it in advance.
        type(sms, R.id.et_login_num, server.issuedCode("13800000002"));
        tap(sms, R.id.tv_login_ok);

        // These values come from the server's seed record for m1002. A successful login finishes
        // both the SMS screen and the LoginActivity beneath it.
        assertEquals("m1002", pref("vip"));
        assertEquals("13800000002", pref("phone"));
        assertEquals("SPEC", pref("type"));
        assertEquals("JZ1002", pref("selfReferralCode"));
        assertTrue(sms.isFinishing());
        assertTrue(login.isFinishing());
        // The My tab and the cart refetch with the new member id while MainActivity stays alive;
        // the name field is expected to show the phone number.
        assertEquals("m1002", server.lastRequest("getPersonalCenter").get("ecMemberId"));
        assertEquals("13800000002", text(my, R.id.tv_fg_my_name));
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_fg_my_bill).getVisibility());
        assertEquals("m1002", server.lastRequest("getMyCart").get("ecMemberId"));
    }

    @Test
    public void codeErrorRetriesWithOtherTypeAndMessageLoginSignsIn() {
        LoginActivity login = startAsVisitor(LoginActivity.class);
        login.findViewById(R.id.tv_login_message).performClick();
        // The message-login link finishes LoginActivity at once, before follow() starts the next
        // screen.
        assertTrue(login.isFinishing());
        LoginMessageActivity message = follow(LoginMessageActivity.class);

        // With "ali" set to fail on the server, the app sends a second outVCode request with type
        // "jg", which is why the count is 2.
        server.setOutVCodeError("ali", true);
        type(message, R.id.et_login_message_phone, "13800000001");
        tap(message, R.id.tv_login_message_code_send);
        assertEquals(2, server.requestCount("outVCode"));
        assertEquals("jg", server.lastRequest("outVCode").get("type"));
        assertEquals("13800000001", server.lastRequest("outVCode").get("phone"));

        // "0000" is a wrong code, so the screen stays open and "vip" stays "-1".
        type(message, R.id.et_login_message_code, "0000");
        tap(message, R.id.bt_login_message);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", pref("vip"));
        assertFalse(message.isFinishing());

        type(message, R.id.et_login_message_code, server.issuedCode("13800000001"));
        tap(message, R.id.bt_login_message);
        assertEquals("m1001", pref("vip"));
        // Seed member m1001 is bound to salon s1, so login also writes "shop_id".
        assertEquals("s1", pref("shop_id"));
        assertEquals("GENERAL", pref("type"));
        assertTrue(message.isFinishing());
    }

    @Test
    public void signInRejectsMalformedPhoneAndWrongOrMissingCode() {
        LoginSmsActivity sms = startAsVisitor(LoginSmsActivity.class);
        // A phone of 10 digits is rejected, and so is one of 11 digits that starts with 2, for
        // both the code button and the login button. Neither sends outVCode.
        type(sms, R.id.et_login_phone, "1380000000");
        tap(sms, R.id.tv_login_num_get);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.et_login_phone, "23800000001");
        tap(sms, R.id.tv_login_ok);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("outVCode"));

        type(sms, R.id.et_login_phone, "13800000001");
        // A valid phone with an empty code field is rejected before any loginMobile request is
        // sent.
        tap(sms, R.id.tv_login_ok);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("loginMobile"));

        // A code is requested first so that one exists; the wrong "0000" then reaches the server
        // exactly once and is refused.
        tap(sms, R.id.tv_login_num_get);
        type(sms, R.id.et_login_num, "0000");
        tap(sms, R.id.tv_login_ok);
        assertEquals(1, server.requestCount("loginMobile"));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", pref("vip"));
        assertFalse(sms.isFinishing());
    }

    @Test
    public void registerThenOpensSalonBinding() {
        LoginActivity login = startAsVisitor(LoginActivity.class);
        login.findViewById(R.id.tv_login_register).performClick();
        assertTrue(login.isFinishing());
        RegisterActivity register = follow(RegisterActivity.class);

        type(register, R.id.et_register_phone, "13900000009");
        tap(register, R.id.tv_register_code_send);
        // The register screen requests its code through ajaxVerify with type REGISTER, not through
        // outVCode.
        assertEquals("REGISTER", server.lastRequest("ajaxVerify").get("type"));
        type(register, R.id.et_register_code, server.issuedCode("13900000009"));
        type(register, R.id.et_register_pwd_new, "abc123");
        tap(register, R.id.bt_register);

        assertEquals("abc123", server.lastRequest("ajaxRegister").get("loginPassword"));
        // Index 2 is the new member, appended after the two seed members at indexes 0 and 1.
        JsonObject member = server.state().getAsJsonArray("members").get(2).getAsJsonObject();
        assertEquals("13900000009", member.get("memberPhone").getAsString());
        assertEquals(member.get("ecMemberId").getAsString(), pref("vip"));
        assertEquals("13900000009", pref("phone"));
        // After registering, "bound" is stored as "0" and BoundActivity is started with extra
        // "bound" set to "1".
        assertEquals("0", pref("bound"));
        assertTrue(register.isFinishing());
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertEquals(BoundActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("1", bind.getStringExtra("bound"));
    }

    @Test
    public void registerRejectsTakenPhoneBadPasswordAndWrongCode() {
        RegisterActivity register = startAsVisitor(RegisterActivity.class);
        type(register, R.id.et_register_phone, "13800000001");
        tap(register, R.id.tv_register_code_send);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // The phone belongs to a seed member, so the server issues no code for it.
        assertNull(server.issuedCode("13800000001"));

        type(register, R.id.et_register_phone, "13900000009");
        type(register, R.id.et_register_code, "0000");
        // Each row pairs a password with its expected toast, and rule[0] serves as the assert
        // message to identify the failing row. These checks send nothing, so ajaxRegister stays at
        // 0. The length limits are 6 to 12: 5 and 13 characters fail, and the 12-character
        // password below passes to the server.
        String[][] rules = {{"", "请输入密码"}, {"12 3456", "密码不能包含空格"}, {"12345", "密码长度为6-12位"},
                {"1234567890123", "密码长度为6-12位"}};
        for (String[] rule : rules) {
            type(register, R.id.et_register_pwd_new, rule[0]);
            tap(register, R.id.bt_register);
            assertEquals(rule[0], rule[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, server.requestCount("ajaxRegister"));

        type(register, R.id.et_register_pwd_new, "123456789012");
        tap(register, R.id.bt_register);
        // The password is now valid, so the wrong code is refused by the server. No member is
        // stored and no activity is started.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", pref("vip"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bindSalonFromMyPageSwitchesSalonTab() {
        // m1002 is signed in but has no salon, so the salon tab starts as the bind fragment.
        MyUtil.writePreferences(app, "vip", "m1002");
        MainActivity main = startMain();
        assertTrue(salonTab(main) instanceof HomeShopBindFragment);
        myTab(main).findViewById(R.id.tv_fg_my_bound).performClick();
        BoundActivity bound = follow(BoundActivity.class);

        tap(bound, R.id.rl_bound_site_one);
        // Item 0 of the city dialog picks 深圳市; the salon list is then requested for that city, and
        // item 1 picks the second salon.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("深圳市", ((TextView) bound.findViewById(R.id.tv_bound_site)).getText().toString());
        tap(bound, R.id.rl_bound_shop_one);
        assertEquals("深圳市", server.lastRequest("getBeautysalons").get("city"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("优选美容(南山店)", ((TextView) bound.findViewById(R.id.tv_bound_shop)).getText().toString());
        // a salon closed since the list was fetched refuses the bind
        JsonElement closed = server.state().getAsJsonArray("salons").remove(1);
        tap(bound, R.id.tv_bound_ok);
        assertEquals("门店不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref("shop_id"));
        assertFalse(bound.isFinishing());
        // The salon is appended back at the end of the list, and the bind succeeds by the id s2
        // that the request carries.
        server.state().getAsJsonArray("salons").add(closed);
        tap(bound, R.id.tv_bound_ok);

        assertEquals("s2", server.lastRequest("saveBindBeautySalon").get("beautysalonId"));
        // Member index 1 is m1002, and the server now records s2 as that member's salon.
        assertEquals("s2", server.state().getAsJsonArray("members").get(1).getAsJsonObject().get("beautysalonId").getAsString());
        assertEquals("s2", pref("shop_id"));
        assertTrue(bound.isFinishing());
        // Tab 1 now shows the detail fragment, which loads the details of s2.
        main.tabLayout.getChildTabViewAt(1).performClick();
        settle();
        Fragment salon = salonTab(main);
        assertTrue(salon instanceof HomeShopDetailFragment);
        assertFalse(salon.isHidden());
        assertEquals("s2", server.lastRequest("getBeautySalonDetails").get("beautysalonId"));
        assertEquals("优选美容(南山店)", text(salon.getView(), R.id.tv_shop_title));
    }

    @Test
    public void signOutClearsMemberAndRefreshesTabs() {
        // signIn() seeds m1001 bound to s1, so the salon tab starts as the detail fragment.
        signIn();
        MyUtil.writeUserType(app, "selfReferralCode", "JZ1001");
        MainActivity main = startMain();
        View my = myTab(main);
        assertEquals("小美", text(my, R.id.tv_fg_my_name));
        assertTrue(salonTab(main) instanceof HomeShopDetailFragment);
        my.findViewById(R.id.iv_fg_my_setting).performClick();
        SetActivity set = follow(SetActivity.class);

        assertEquals(View.VISIBLE, set.findViewById(R.id.tv_set_over).getVisibility());
        tap(set, R.id.tv_set_over);
        // The ok button is clicked directly instead of through confirm(), so the question text
        // goes unchecked and settle() follows by hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two_dialog_ok).performClick();
        settle();

        // Sign-out resets "vip" to "-1" and empties the other member keys.
        assertEquals("-1", pref("vip"));
        assertEquals("", pref("shop_id"));
        assertEquals("", pref("phone"));
        assertEquals("", pref("type"));
        assertEquals("", pref("selfReferralCode"));
        assertTrue(set.isFinishing());
        // The same My tab view, still attached, is reset to an empty name and the default
        // signature. The cart refetches as visitor "-1", and the salon tab returns to the bind
        // fragment.
        assertEquals("", text(my, R.id.tv_fg_my_name));
        assertEquals("这个人很懒，什么都没有留下", text(my, R.id.tv_fg_my_signature));
        assertEquals("-1", server.lastRequest("getMyCart").get("ecMemberId"));
        assertTrue(salonTab(main) instanceof HomeShopBindFragment);
    }
}
