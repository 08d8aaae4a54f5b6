/*
 * Robolectric tests of the VIP rules seen from the home screen. They cover the rating reward
 * offered in the gate dialog, the expiry notices worked out from a user's order rows, and the
 * one-time make-up of a lost WeChat payment at auto-login. Orders are tied to a user by storing
 * the user's objectId in the order's imei field, and TestKit.Rows reads them back. Time is
 * simulated in two ways: by advancing the main looper's clock while the activity is stopped, and
 * by rewriting the createdAt of saved rows through reflection on BmobObject's static TABLES map.
 * Static fields in SystemConst and ApplicationLL.instance are set directly before the screens read
 * them.
 */
package company.szkj.musiccut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.JsonObject;
import com.yljt.platform.utils.SPUtils;

import company.szkj.musiccut.entity.ConfigInfo;
import company.szkj.musiccut.entity.OrderInfo;
import company.szkj.musiccut.user.SystemConst;
import company.szkj.usersystem.AVipActivity;
import company.szkj.usersystem.LoginUser;
import company.szkj.usersystem.UserSystemUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14 (rating reward behind the VIP gate) and 15 (VIP expiry notices), and the VIP rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class VipRulesTest {

    @Test
    public void ratingTheAppGivesOneVipDayOnlyOnceAndOnlyForALongVisit() {
        TestKit.agreedAndGranted();
        LoginUser user = TestKit.loggedIn("rate");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // These are set after setup, so they only affect later taps. Together they make a non-VIP
        // tap on the first tile bring up the offer dialog.
        SystemConst.adIsOpen = true;
        ApplicationLL.instance.configInfo = new ConfigInfo();
        ApplicationLL.instance.configInfo.appUseMode = 1;

        // The offer's first button leads to the purchase screen; the second one, used in
        // rateAndStayAway, is the rating choice.
        offer(main).findViewById(R.id.btnSubmit0).performClick();
        assertEquals(AVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Three seconds away is too short to earn anything, while eight seconds below earns the
        // day. The threshold lies somewhere between the two, and the test does not pin it closer.
        rateAndStayAway(c, 3);
        assertFalse(ApplicationLL.instance.getLoginUser().isVip);
        assertEquals(0, orders(user).size());

        rateAndStayAway(c, 8);
        assertTrue(ApplicationLL.instance.getLoginUser().isVip);
        // The in-memory user and the cached current user must both turn VIP, along with the saved
        // one-day order.
        assertTrue(LoginUser.getCurrentUser(LoginUser.class).isVip);
        assertEquals("任务奖励天卡", orders(user).get(0).descript);
        assertEquals(1, orders(user).get(0).buyVipDay);
        assertEquals("恭喜你获得1天Vip试用机会!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // now VIP: the gate lets the user pick a video
        main.findViewById(R.id.homeClick1).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().contains("Picture"));

        // the day is over: the rating choice is gone, and rating again earns nothing
        ApplicationLL.instance.getLoginUser().isVip = false;
        // Clearing isVip only in memory brings the gate back, yet the rating button stays hidden.
        assertEquals(View.GONE, offer(main).findViewById(R.id.btnSubmit1).getVisibility());
        // pingJia is called directly because its button is hidden, to show that the reward path
        // itself grants no second day; the order count stays at 1.
        main.pingJia();
        stayAway(c, 8);
        assertFalse(ApplicationLL.instance.getLoginUser().isVip);
        assertEquals(1, orders(user).size());
    }

    @Test
    public void vipExpiryNotices() throws Exception {
        TestKit.agreedAndGranted();
        // a 60-day card bought 40 days ago, then a day card 10 days ago: 30 days carry over, still VIP
        vipWithOrders(40, 60, 10, 1);
        assertEquals(0, ShadowToast.shownToastCount());
        // The latest dialog may be null if none was ever created in this test, so both cases count
        // as no dialog shown.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(LoginUser.getCurrentUser(LoginUser.class).isVip);

        // a day card bought now ends in two days (compared as yyyyMMdd numbers, so not across a month's end)
        vipWithOrders(0, 1);
        // Example: on the 15th of a month, two days later is the 17th of the same month, so the
        // toast must show. On the last day of a 30-day month, two days later falls in the next
        // month, so the test expects no toast.
        boolean soon = LocalDate.now().plusDays(2).getMonth() == LocalDate.now().getMonth();
        assertEquals(soon, ShadowToast.showedToast("会员快要到期了，为了不影响您的使用请尽快续费!"));

        // A one-day card bought 10 days ago has ended. The home screen shows the expiry dialog and
        // clears isVip on the cached current user.
        MainActivity main = vipWithOrders(10, 1);
        Dialog due = ShadowDialog.getLatestDialog();
        assertEquals("会员已到期，为了不影响您的使用请尽快续费!", TestKit.text(due, R.id.dialog_content));
        assertFalse(LoginUser.getCurrentUser(LoginUser.class).isVip);
        TextView ok = due.findViewById(R.id.okView);
        assertEquals("购买Vip", ok.getText().toString());
        // The dialog's OK button leads to the purchase screen.
        ok.performClick();
        assertEquals(AVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoLoginMakesUpALostWeChatPaymentOnce() {
        TestKit.agreedAndGranted();
        LoginUser user = TestKit.loggedIn("lost");
        SPUtils prefs = TestKit.prefs();
        // The stored account is the username with a LOGIN_ACCOUNT_KEY-length prefix cut off, the
        // form the saved login uses.
        prefs.putString(UserSystemUtils.LOGIN_ACCOUNT, user.getUsername().substring(UserSystemUtils.LOGIN_ACCOUNT_KEY.length()));
        prefs.putString(UserSystemUtils.LOGIN_PASSWORD, "secret");
        // This flag marks a WeChat payment whose result was not recorded. Auto-login is expected
        // to add a 31-day make-up order and then clear the flag.
        prefs.putBoolean("pay_result_flag_wx", true);
        // There are two starts: the second must find the flag cleared and add no new order, so the
        // count stays at 1 both times.
        for (int start = 0; start < 2; start++) {
            // Clearing the in-memory user makes MainActivity log in again from the saved account
            // and password.
            ApplicationLL.instance.setLoginUser(null);
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(ApplicationLL.instance.getLoginUser().isVip);
            assertTrue(LoginUser.getCurrentUser(LoginUser.class).isVip);
            assertEquals(1, orders(user).size());
            assertEquals("掉单暂补月卡", orders(user).get(0).descript);
            assertEquals(31, orders(user).get(0).buyVipDay);
        }
        // Reading with a default of true makes sure the false comes from a stored value.
        assertFalse(prefs.getBoolean("pay_result_flag_wx", true));
    }

    /**
     * Taps the first home tile and returns the newest dialog, which under the settings made by the
     * caller is the offer for a non-VIP user.
     */
    private static Dialog offer(MainActivity main) {
        main.findViewById(R.id.homeClick1).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Checks that the rating choice is offered, takes it, then spends the given seconds away from
     * the app.
     */
    private static void rateAndStayAway(ActivityController<MainActivity> c, int seconds) {
        Dialog offer = offer(c.get());
        assertEquals(View.VISIBLE, offer.findViewById(R.id.btnSubmit1).getVisibility());
        offer.findViewById(R.id.btnSubmit1).performClick();
        stayAway(c, seconds);
    }

    private static void stayAway(ActivityController<MainActivity> c, int seconds) {
        assertEquals("market://details?id=" + c.get().getPackageName(), shadowOf(c.get()).getNextStartedActivity().getDataString());
        // The activity is stopped before the clock moves and restarted after, so the given seconds
        // count as time away from the app.
        c.pause().stop();
        // idleFor advances Robolectric's simulated clock and runs what falls due, so no real
        // waiting happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        c.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    /** A new VIP user with orders (days ago, days bought)..., opening the home screen. */
    private static MainActivity vipWithOrders(int... orders) throws Exception {
        LoginUser user = TestKit.loggedIn("due");
        // isVip is set and pushed with update so both the backend row and the cached user start as
        // VIP.
        user.isVip = true;
        user.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        for (int i = 0; i < orders.length; i += 2) {
            OrderInfo order = new OrderInfo();
            // imei holds the user's objectId, the same link that orders() queries on.
            order.imei = user.getObjectId();
            order.buyVipDay = orders[i + 1];
            order.save(new SaveListener<String>() {
                @Override
                public void done(String s, BmobException e) {
                }
            });
            // save runs first because backdate finds the row by the objectId that save filled in.
            backdate(order, orders[i]);
        }
        // isForBidUse is cleared so a value set elsewhere does not carry over. The toast reset
        // drops toasts from earlier calls in the same test, such as the first vipWithOrders.
        SystemConst.isForBidUse = false;
        ShadowToast.reset();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The backend's createdAt of the row, moved days back (the stand-in stamps "now"). */
    @SuppressWarnings("unchecked")
    private static void backdate(BmobObject row, int days) throws Exception {
        // TABLES is a private static map from a class's simple name to its list of JSON rows,
        // reached by reflection.
        Field tables = BmobObject.class.getDeclaredField("TABLES");
        tables.setAccessible(true);
        // The product is computed as a long: 40 days gives 3,456,000,000 ms, which would overflow
        // an int. The result is formatted in the default time zone.
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
        for (JsonObject json : ((Map<String, List<JsonObject>>) tables.get(null)).get(row.getClass().getSimpleName())) {
            // Only the rows whose objectId matches get the new createdAt.
            if (json.get("objectId").getAsString().equals(row.getObjectId())) {
                json.addProperty("createdAt", at);
            }
        }
    }

    /**
     * Orders are matched on imei equal to the user's objectId.
     */
    private static List<OrderInfo> orders(LoginUser user) {
        return new TestKit.Rows<OrderInfo>() {}.where("imei", user.getObjectId());
    }
}
