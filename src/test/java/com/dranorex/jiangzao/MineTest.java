/*
 * Robolectric tests of the mine tab and the screens reached from it: profile, coupons, favourites,
 * member page, referral code, settings, help, feedback, about, bill and app updates. openMine
 * starts MainActivity and clicks the fifth tab. startedBy clicks a view and returns the intent it
 * started, and follow starts that intent's own class with it, so tests walk screen by screen as a
 * user would. Checks read view text, toasts, dialogs, and the requests and JSON state kept by
 * server. Tests that call signIn run as a member; the others run as a visitor.
 */
package com.dranorex.jiangzao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranorex.jiangzao.activity.myindent.MyAccountListAcitivity;
import com.dranorex.jiangzao.common.service.DownloadService;
import com.dranorex.jiangzao.login.activity.LoginActivity;
import com.dranorex.jiangzao.main.activity.MainActivity;
import com.dranorex.jiangzao.mine.activity.MyAboutActivity;
import com.dranorex.jiangzao.mine.activity.SetActivity;
import com.dranorex.jiangzao.mine.activity.SetHelpDetailsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends ShopTestBase {

    /** start, then lays the screen out twice: a first layout may create pages that load their own data. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = start(type, intent);
        // A 480 by 4000 window lets lists lay out many rows at once, which the allTexts and
        // getChildCount checks count on.
        layout(activity, 480, 4000);
        settle();
        layout(activity, 480, 4000);
        return activity;
    }

    /** MainActivity with the mine tab shown. */
    private MainActivity openMine() {
        MainActivity main = open(MainActivity.class, null);
        // Tab view index 4 is the last of the five tabs counted in MainActivityTest.
        main.tabLayout.getChildTabViewAt(4).performClick();
        settle();
        return main;
    }

    private Intent startedBy(Activity activity, int id) {
        // Earlier started activities are cleared first, so the result is the intent this click
        // started, or null if it started none.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T follow(Intent intent) throws Exception {
        // The target class is loaded by the name in the intent's component, so the intent must
        // name an explicit component. The same intent is reused, so its extras reach the new
        // screen.
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static List<String> allTexts(View view) {
        // Collects text depth-first: a TextView, including EditText and Button, adds its own text
        // and is not descended into. A ViewGroup adds its children's texts in order, and any other
        // view adds nothing.
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static View couponPage(FragmentActivity activity, String state) {
        // Finds a coupon tab's page by its couponState argument, where "" is the page for all
        // coupons. It calls getArguments() on every fragment, so each fragment in the activity
        // must carry arguments.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (state.equals(fragment.getArguments().getString("couponState"))) {
                return fragment.getView();
            }
        }
        return null;
    }

    private JsonObject member(String id) {
        // Linear search of the members array in server state by ecMemberId; returns null when no
        // member matches.
        for (JsonElement member : server.state().getAsJsonArray("members")) {
            if (member.getAsJsonObject().get("ecMemberId").getAsString().equals(id)) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    private String newVersion(int versionCode, int minVersionCode) {
        // Sets the version the server reports, with the download address under the server's own
        // base url. The tests treat newVersion(3, 2) as a forced update and newVersion(2, 1) as an
        // optional one.
        String url = server.baseUrl() + "/app/update.apk";
        JsonObject version = server.state().getAsJsonObject("appVersion");
        version.addProperty("versionCode", versionCode);
        version.addProperty("minVersionCode", minVersionCode);
        version.addProperty("downloadAddress", url);
        // Both storage permissions are granted up front, so the download step is not held up by a
        // permission request.
        shadowOf(app).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return url;
    }

    @Test
    public void myPageShowsProfileAndBadgesOfMember() {
        signIn();
        MainActivity main = openMine();
        // The profile request carries the signed-in member id, and the header shows that member's
        // name and signature.
        assertEquals("m1001", server.lastRequest("getPersonalCenter").get("ecMemberId"));
        assertEquals("小美", text(main, R.id.tv_fg_my_name));
        assertEquals("爱护肤的小仙女", text(main, R.id.tv_fg_my_signature));
        ImageView msg = (ImageView) main.findViewById(R.id.iv_fg_my_msg);
        // getCreatedFromResId tells which drawable resource a view shows. Index 1 of
        // getCompoundDrawables is the top drawable.
        assertEquals(R.drawable.my_msg02_white, shadowOf(msg.getDrawable()).getCreatedFromResId());
        TextView indent = (TextView) main.findViewById(R.id.tv_fg_my_indent);
        assertEquals(R.drawable.order1, shadowOf(indent.getCompoundDrawables()[1]).getCreatedFromResId());
        // The bill row stays hidden for this member; billRowOfSpecMemberOpensMyBill shows it for a
        // SPEC member.
        assertEquals(View.GONE, main.findViewById(R.id.ll_fg_my_bill).getVisibility());
    }

    @Test
    public void visitorRowsOpenLoginWhileSettingsAndAboutOpen() throws Exception {
        MainActivity main = openMine();
        // A visitor triggers no profile request, and every member-only row in this list starts
        // LoginActivity.
        assertEquals(0, server.requestCount("getPersonalCenter"));
        int[] rows = {R.id.iv_fg_my_msg, R.id.iv_fg_my_people, R.id.tv_fg_my_indent, R.id.tv_fg_my_vip,
                R.id.tv_fg_my_service, R.id.tv_fg_my_coupon, R.id.tv_fg_my_collect, R.id.tv_fg_my_goods,
                R.id.tv_fg_my_evaluate, R.id.tv_fg_my_bound, R.id.tv_fg_my_recode};
        for (int row : rows) {
            assertEquals(LoginActivity.class.getName(), startedBy(main, row).getComponent().getClassName());
        }
        // About and settings open for a visitor. Settings hides tv_set_over, and its feedback row
        // sends the visitor to login.
        assertEquals(MyAboutActivity.class.getName(), startedBy(main, R.id.tv_fg_my_about).getComponent().getClassName());
        SetActivity set = follow(startedBy(main, R.id.iv_fg_my_setting));
        assertEquals(View.GONE, set.findViewById(R.id.tv_set_over).getVisibility());
        assertEquals(LoginActivity.class.getName(), startedBy(set, R.id.tv_set_idea).getComponent().getClassName());
    }

    @Test
    public void editMyDataSavesAndRefreshesMyPage() throws Exception {
        signIn();
        MainActivity main = openMine();
        Intent intent = startedBy(main, R.id.iv_fg_my_people);
        // The edit screen receives the member's phone as an extra and prefills the current
        // nickname.
        assertEquals("13800000001", intent.getStringExtra("phone"));
        Activity data = follow(intent);
        EditText nick = (EditText) data.findViewById(R.id.et_my_data_name_ni);
        assertEquals("小美", nick.getText().toString());
        nick.setText("匠心");
        // Saving sends the nickname to server and closes the edit screen. The mine page shows the
        // new name without being reopened.
        data.findViewById(R.id.tv_right).performClick();
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(data.isFinishing());
        assertEquals("匠心", member("m1001").get("nickName").getAsString());
        assertEquals("匠心", text(main, R.id.tv_fg_my_name));
    }

    @Test
    public void myCouponsAreListedPerState() throws Exception {
        signIn();
        FragmentActivity coupons = follow(startedBy(openMine(), R.id.tv_fg_my_coupon));
        TabLayout tabs = (TabLayout) coupons.findViewById(R.id.tab_coupon);
        // Four tabs. The "" page lists every coupon, while the UNUSED page lists only a subset, so
        // it has one coupon of the full list but not another.
        assertEquals(4, tabs.getTabCount());
        assertEquals("未使用", tabs.getTabAt(1).getText().toString());
        List<String> all = allTexts(couponPage(coupons, ""));
        assertTrue(all.contains("新人专享券") && all.contains("无门槛券") && all.contains("满300减50"));
        List<String> unused = allTexts(couponPage(coupons, "UNUSED"));
        assertTrue(unused.contains("无门槛券"));
        assertFalse(unused.contains("新人专享券"));
    }

    @Test
    public void failedCouponRefreshSaysSoAndTheNextPullLoadsAgain() throws Exception {
        signIn();
        FragmentActivity coupons = follow(startedBy(openMine(), R.id.tv_fg_my_coupon));
        View list = couponPage(coupons, "").findViewById(R.id.rv_fg_coupon_one);
        // The failed pull must end the refresh with a toast. The count taken after it proves the
        // next pull sends exactly one new request and fills the list again.
        server.failNext("getMyCoupons");
        pull(list);
        settle();
        assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        int count = server.requestCount("getMyCoupons");
        pull(list);
        settle();
        assertEquals(count + 1, server.requestCount("getMyCoupons"));
        assertTrue(allTexts(list).contains("新人专享券"));
    }

    @Test
    public void leavingTheAppBeforeTheProfileAnswers() {
        signIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The profile is loaded on start, and settle lets that finish before the screen is paused
        // and stopped.
        settle();
        main.pause().stop();
        // back to the app, which reloads the profile, and out with back before the stand-in answers
        synchronized (server) {
            // restart and resume run inside the block synchronized on server, so code that locks
            // server cannot answer the reload before destroy. The test passes as long as nothing
            // throws, including during the settle() that follows.
            main.restart().resume().pause().stop().destroy();
        }
        settle();
    }

    @Test
    public void myFavouritesAreListed() throws Exception {
        signIn();
        Activity collect = follow(startedBy(openMine(), R.id.tv_fg_my_collect));
        // The favourites request carries the member id, and the list is shown holding the saved
        // goods.
        assertEquals("m1001", server.lastRequest("getMyCollect").get("ecMemberId"));
        assertEquals(View.VISIBLE, collect.findViewById(R.id.rv_my_collect).getVisibility());
        assertTrue(allTexts(collect.findViewById(R.id.rv_my_collect)).contains("修护精华液"));
    }

    @Test
    public void memberBenefitsShowMyPhone() throws Exception {
        signIn();
        Activity vip = follow(startedBy(openMine(), R.id.tv_fg_my_vip));
        // The member page shows the signed-in member's phone.
        assertEquals("13800000001", text(vip, R.id.tv_my_vip_phone));
    }

    @Test
    public void referralCodeIsBoundThenItsStaffShown() throws Exception {
        signIn();
        MainActivity main = openMine();
        Activity code = follow(startedBy(main, R.id.tv_fg_my_recode));
        // Without a bound code the ll_show block is hidden. Binding JZ8001 saves it on the member
        // in server and closes the screen.
        assertEquals(View.GONE, code.findViewById(R.id.ll_show).getVisibility());
        ((EditText) code.findViewById(R.id.et_login_num)).setText("JZ8001");
        code.findViewById(R.id.tv_login_phone).performClick();
        settle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(code.isFinishing());
        assertEquals("JZ8001", member("m1001").get("referralCode").getAsString());

        // Opening the screen again after binding shows the staff linked to the code instead of the
        // entry form.
        Activity shown = follow(startedBy(main, R.id.tv_fg_my_recode));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_show).getVisibility());
        assertEquals("李店长", text(shown, R.id.tv_name));
        assertEquals("13700000001", text(shown, R.id.tv_phone));
    }

    @Test
    public void settingsShowVersionRecommendAppAndClearCache() throws Exception {
        // A 2048-byte file in the cache directory gives a cache size that the settings screen
        // prints in KB.
        File cached = new File(app.getCacheDir(), "cached.tmp");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();
        SetActivity set = follow(startedBy(openMine(), R.id.iv_fg_my_setting));
        assertEquals("1.0", text(set, R.id.tv_set_version));
        assertTrue(text(set, R.id.tv_set_clean).endsWith("KB"));

        // Clearing asks for confirmation first. After OK the label reads "0K" and the file is
        // gone.
        set.findViewById(R.id.rl_set_clean).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定清空缓存？", text(confirm, R.id.tv_two_dialog_content));
        confirm.findViewById(R.id.tv_two_dialog_ok).performClick();
        assertEquals("0K", text(set, R.id.tv_set_clean));
        assertFalse(cached.exists());

        // The share row opens a platform dialog. ShareAction's static last* fields record the
        // platform, link and title of the share that was started.
        set.findViewById(R.id.tv_set_share).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        assertEquals("http://127.0.0.1/share/app.html", ShareAction.lastUrl);
        assertEquals("优选商城", ShareAction.lastTitle);
    }

    @Test
    public void helpCentreListOpensDetails() throws Exception {
        SetActivity set = follow(startedBy(openMine(), R.id.iv_fg_my_setting));
        Activity help = follow(startedBy(set, R.id.tv_set_help));
        RecyclerView list = (RecyclerView) help.findViewById(R.id.rv_help);
        assertTrue(allTexts(list).contains("如何下单"));
        // The first row opens the details screen with the problem id as the id extra. That screen
        // sends it as problemId and puts the returned content into its WebView with
        // loadDataWithBaseURL.
        list.getChildAt(0).performClick();
        Intent intent = next(help, SetHelpDetailsActivity.class);
        Activity details = follow(intent);
        assertEquals(intent.getStringExtra("id"), server.lastRequest("getHelpDetails").get("problemId"));
        assertEquals("如何下单", text(details, R.id.tv_title));
        WebView page = (WebView) details.findViewById(R.id.wv_set_help_details);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("填写地址并提交订单"));
    }

    @Test
    public void emptyFeedbackIsRefusedAndFeedbackIsSent() throws Exception {
        signIn();
        SetActivity set = follow(startedBy(openMine(), R.id.iv_fg_my_setting));
        Activity idea = follow(startedBy(set, R.id.tv_set_idea));
        // An empty submit shows a dialog and sends nothing. With text, the feedback is stored in
        // server with member id and content, then a toast shows and the screen closes.
        idea.findViewById(R.id.tv_set_idea_submit).performClick();
        settle();
        assertEquals("请填写您的意见", text(ShadowDialog.getLatestDialog(), R.id.tv_two_dialog_content));
        assertEquals(0, server.requestCount("saveFeedBackInfo"));

        ((EditText) idea.findViewById(R.id.et_set_idea)).setText("希望多上新品");
        idea.findViewById(R.id.tv_set_idea_submit).performClick();
        settle();
        assertEquals("您的意见已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(idea.isFinishing());
        JsonArray feedback = server.state().getAsJsonArray("feedback");
        // The newest feedback entry is the last element of the array.
        JsonObject sent = feedback.get(feedback.size() - 1).getAsJsonObject();
        assertEquals("m1001", sent.get("ecMemberId").getAsString());
        assertEquals("希望多上新品", sent.get("opinionContent").getAsString());
    }

    @Test
    public void aboutShowsVersion() throws Exception {
        Activity about = follow(startedBy(openMine(), R.id.tv_fg_my_about));
        // Shows the same version, 1.0, that the settings screen reports.
        assertEquals("版本号：1.0", text(about, R.id.tv_my_about_version));
    }

    @Test
    public void billRowOfSpecMemberOpensMyBill() throws Exception {
        // Signs in a member of type SPEC, for whom the bill row is shown.
        signIn("m1002", "13800000002", "SPEC");
        MainActivity main = openMine();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_fg_my_bill).getVisibility());
        Intent intent = startedBy(main, R.id.tv_fg_my_bill);
        assertEquals(MyAccountListAcitivity.class.getName(), intent.getComponent().getClassName());
        Activity bill = follow(intent);
        assertEquals("账单明细", text(bill, R.id.tv_title));
        // Three day rows are laid out in rv_account_day; the tall window from open() lets all of
        // them exist as children.
        assertEquals(3, ((RecyclerView) bill.findViewById(R.id.rv_account_day)).getChildCount());
    }

    @Test
    public void updateBelowMinVersionAtStartIsForcedAndDownloads() throws Exception {
        String url = newVersion(3, 2);
        // Turning the ad layer off keeps its dialog from being the latest one, so getLatestDialog
        // returns the update dialog.
        server.state().getAsJsonObject("layer").addProperty("showLayer", false);
        // The service is created here, and bindService for DownloadService from the app connects
        // to this instance's MBinder.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.get().new MBinder());
        open(MainActivity.class, null);
        assertEquals("ANDROID", server.lastRequest("getAppVersion").get("appType"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Version code 3 with minimum 2 makes the update forced: the dialog cannot be cancelled,
        // and its cancel button reads "退出".
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("退出", text(dialog, R.id.tv_two_dialog_cancle));

        // OK binds the download service with the url and shows the progress block inside the same
        // dialog.
        dialog.findViewById(R.id.tv_two_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_progress).getVisibility());
        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), bound.getComponent().getClassName());
        assertEquals(url, bound.getStringExtra("url"));
        // what the system does for the bind
        service.get().onBind(bound);
        // Polls up to 500 times at 10 ms each, about 5 seconds, idling the main looper every time
        // so posted progress updates and the final toast get to run.
        for (int i = 0; i < 500 && !"下载完毕".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("下载完毕", ShadowToast.getTextOfLatestToast());
        assertEquals("100%", text(dialog, R.id.tv_progres));
    }

    @Test
    public void settingsUpdateCheckSaysLatestOrDownloadsInBackground() throws Exception {
        MainActivity main = openMine();
        // At start the app checks getAppVersion once and, already up to date, shows no toast. Only
        // the check from settings reports the latest version.
        assertEquals(1, server.requestCount("getAppVersion"));
        assertFalse("已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        SetActivity set = follow(startedBy(main, R.id.iv_fg_my_setting));
        set.findViewById(R.id.rl_set_version).performClick();
        settle();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // newVersion(2, 1) is an optional update: the dialog offers "取消". OK starts
        // DownloadService in the background with the url and closes the dialog.
        String url = newVersion(2, 1);
        set.findViewById(R.id.rl_set_version).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("取消", text(dialog, R.id.tv_two_dialog_cancle));
        // Clearing earlier started services makes getNextStartedService return the one started by
        // this OK.
        shadowOf(app).clearStartedServices();
        dialog.findViewById(R.id.tv_two_dialog_ok).performClick();
        assertEquals("开始后台下载，请稍后", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(url, download.getStringExtra("url"));
    }
}
