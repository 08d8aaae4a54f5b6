/*
 * Robolectric tests of the user-system screens. They cover the personal centre's nickname change
 * and feedback entry, the settings entries and log-out, account deletion, and the permission
 * entries that open the system's app details page. Most tests sign up a fresh backend user with
 * TestKit.loggedIn, open a screen directly with Robolectric and drive it with clicks and dialogs.
 * They then check both the screen and the backend rows read back through TestKit.Rows. Navigation
 * is checked with next from StartAndLoginTest, which pops the intent a screen started and asserts
 * its class.
 */
package company.szkj.usersystem;

import static company.szkj.musiccut.TestKit.loggedIn;
import static company.szkj.musiccut.TestKit.prefs;
import static company.szkj.usersystem.StartAndLoginTest.next;
import static company.szkj.usersystem.StartAndLoginTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;


import com.yljt.platform.common.WebActivity;

import company.szkj.musiccut.ApplicationLL;
import company.szkj.musiccut.MainActivity;
import company.szkj.musiccut.R;
import company.szkj.musiccut.TestKit;
import company.szkj.musiccut.TestKit.Rows;
import company.szkj.musiccut.user.FeedBackInfo;
import company.szkj.musiccut.user.SystemConst;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * Opens the nickname dialog, checks its hint, types the name and confirms. Idling lets the
     * backend check and update callbacks run before the caller looks at toasts or rows.
     */
    private static void rename(Activity center, String name) {
        center.findViewById(R.id.tv_mine_nickname).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText field = input.findViewById(R.id.dialog_input);
        assertEquals(center.getString(R.string.mine_nickname_tip), field.getHint().toString());
        field.setText(name);
        input.findViewById(R.id.okView).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void personalCentreShowsUserAndChangesNickname() throws Exception {
        // Cleared at the start so a value left elsewhere does not block renaming; the test sets it
        // to true itself near the end.
        SystemConst.isForBidUse = false;
        // A second user exists so that taking their nickname can be refused as already in use.
        // Because loggedIn("me") runs last, "me" is the logged-in user.
        LoginUser other = loggedIn("other");
        LoginUser me = loggedIn("me");
        MeCenterActivity center = Robolectric.buildActivity(MeCenterActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView name = center.findViewById(R.id.mine_user_name);
        assertEquals(me.nickName, name.getText().toString());

        rename(center, other.nickName);
        assertEquals(center.getString(R.string.mine_nickname_has), ShadowToast.getTextOfLatestToast());
        // A 31-character name is refused as too long.
        rename(center, "n".repeat(31));
        assertEquals(center.getString(R.string.mine_nickname_max_tip), ShadowToast.getTextOfLatestToast());
        // An empty name changes nothing on screen or in the backend row.
        rename(center, "");
        assertEquals(me.nickName, name.getText().toString());
        assertEquals(me.nickName, new Rows<LoginUser>() {}.where("objectId", me.getObjectId()).get(0).nickName);

        String fresh = "新名字" + System.nanoTime();
        rename(center, fresh);
        assertEquals(fresh, name.getText().toString());
        assertEquals(center.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        assertEquals(me.getObjectId(), new Rows<LoginUser>() {}.where("nickName", fresh).get(0).getObjectId());
        // With isForBidUse on, tapping the nickname shows the service-error alert. The flag is
        // cleared straight after so it does not carry over.
        SystemConst.isForBidUse = true;
        center.findViewById(R.id.tv_mine_nickname).performClick();
        SystemConst.isForBidUse = false;
        assertEquals(center.getString(R.string.vip_service_error_tip),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void settingsEntriesAndLogOut() throws Exception {
        LoginUser me = loggedIn("set");
        // substring(6) drops the six-character music_ prefix that TestKit.loggedIn puts on
        // usernames.
        prefs().putString(UserSystemUtils.LOGIN_ACCOUNT, me.getUsername().substring(6));
        prefs().putString(UserSystemUtils.LOGIN_PASSWORD, "secret");
        USSettingActivity settings = Robolectric.buildActivity(USSettingActivity.class).setup().get();
        settings.findViewById(R.id.tvSetAccount).performClick();
        next(settings, USAccountManageActivity.class);
        settings.findViewById(R.id.tvSetAuthority).performClick();
        next(settings, USAuthorityManageActivity.class);
        settings.findViewById(R.id.tvSetUserAgreement).performClick();
        assertEquals(UserSystemUtils.APP_USER_URL, next(settings, WebActivity.class).getStringExtra("url"));
        settings.findViewById(R.id.tvSetPrivacy).performClick();
        assertEquals(UserSystemUtils.APP_PRIVACY_URL, next(settings, WebActivity.class).getStringExtra("url"));

        // Log-out clears the in-memory user, closes settings, opens the login screen and turns
        // IS_AUTO_LOGIN off.
        settings.findViewById(R.id.tvSetLogout).performClick();
        assertTrue(settings.isFinishing());
        assertNull(ApplicationLL.instance.getLoginUser());
        next(settings, USLoginActivity.class);
        assertFalse(prefs().getBoolean(UserSystemUtils.IS_AUTO_LOGIN, true));
        // the next start does not log in again
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertNull(ApplicationLL.instance.getLoginUser());
    }

    @Test
    public void accountDeletionRemovesUserAndSession() throws Exception {
        LoginUser me = loggedIn("del");
        // These are set in memory only, making this user a paying VIP, who gets an extra warning
        // before the delete confirmation.
        me.isVip = true;
        me.spentMoney = 18;
        USAccountManageActivity manage = Robolectric.buildActivity(USAccountManageActivity.class).setup().get();
        // the backend refuses the delete (here it no longer finds the record): no success, no log-out
        LoginUser gone = loggedIn("gone");
        // loggedIn made gone the current user, and deleting its row first makes the account
        // deletion fail.
        StartAndLoginTest.delete(gone);
        manage.findViewById(R.id.tvAccountOut).performClick();
        // Confirms the delete on the confirmation alert.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("注销失败，请稍后再试!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(manage.isFinishing());
        // The very same object stays logged in after the failure.
        assertSame(gone, ApplicationLL.instance.getLoginUser());

        // Only the in-memory user is switched back to me.
        ApplicationLL.instance.setLoginUser(me);
        manage.findViewById(R.id.tvAccountOut).performClick();
        // a paying VIP is warned first, then asked to confirm
        ShadowDialog.getLatestDialog().findViewById(R.id.okView).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("注销成功，你的账号相关数据已清除！", TestKit.text(done, R.id.dialog_content));
        assertTrue(new Rows<LoginUser>() {}.where("objectId", me.getObjectId()).isEmpty());
        // The success dialog's OK button logs out, closes the screen and opens login.
        done.findViewById(R.id.okView).performClick();
        assertTrue(manage.isFinishing());
        assertNull(ApplicationLL.instance.getLoginUser());
        next(manage, USLoginActivity.class);
    }

    @Test
    public void authorityEntriesOpenAppSettings() {
        USAuthorityManageActivity page = Robolectric.buildActivity(USAuthorityManageActivity.class).setup().get();
        // Both entries send the app-details settings intent for this package, started for a
        // result.
        for (int id : new int[]{R.id.goSetWrite, R.id.goSetCamera}) {
            page.findViewById(id).performClick();
            ShadowActivity.IntentForResult sent = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, sent.intent.getAction());
            assertEquals("package:company.szkj.musiccut", sent.intent.getDataString());
        }
    }

    @Test
    public void feedbackFromPersonalCentreIsSaved() throws Exception {
        LoginUser me = loggedIn("fb");
        MeCenterActivity center = Robolectric.buildActivity(MeCenterActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        center.findViewById(R.id.tv_feedback).performClick();
        // The feedback screen is built from the intent the centre started, as the system would.
        USFeedBackActivity feedback = start(next(center, USFeedBackActivity.class));
        // Submitting empty content shows a prompt and saves nothing, as the single saved row below
        // confirms.
        feedback.findViewById(R.id.btFeedbackSubmit).performClick();
        assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
        feedback.etFeedbackContent.setText("剪切很好用");
        feedback.etFeedbackContact.setText("qq123");
        feedback.findViewById(R.id.btFeedbackSubmit).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(feedback.isFinishing());
        // Feedback rows carry the user's objectId in imei, the same link orders use.
        List<FeedBackInfo> saved = new Rows<FeedBackInfo>() {}.where("imei", me.getObjectId());
        assertEquals(1, saved.size());
        assertEquals("剪切很好用", saved.get(0).content);
        assertEquals("qq123", saved.get(0).contact);
    }
}
