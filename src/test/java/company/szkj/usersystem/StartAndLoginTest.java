/*
 * Robolectric tests of start-up and account flows. They cover the first-start consent screen; the
 * home screen's banner, config and update dialog; registration and login through USLoginActivity
 * with auto-login at the next start; and the version comparison behind the update dialog. Flows
 * follow the real navigation: next takes the intent a screen started, and start builds the
 * activity that intent names. Config and banner rows are saved to the backend before a screen
 * opens and removed in finally blocks with delete. Leftover rows would otherwise change what later
 * tests read from the same store.
 */
package company.szkj.usersystem;

import static company.szkj.musiccut.TestKit.prefs;
import static company.szkj.musiccut.TestKit.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.yljt.platform.common.WebActivity;
import com.zhouwei.mzbanner.MZBannerView;

import company.szkj.musiccut.ApplicationLL;
import company.szkj.musiccut.HomeBannerInfo;
import company.szkj.musiccut.MainActivity;
import company.szkj.musiccut.R;
import company.szkj.musiccut.entity.ConfigInfo;
import company.szkj.musiccut.user.SystemConst;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        // The class is loaded from the intent's component, so the intent must be explicit; an
        // intent without a component fails here.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible. The extra idle then
        // runs work the screen posted during those steps.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Pops the next started intent and asserts it targets the expected class. If the screen
     * started nothing, this fails on the null intent.
     */
    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent launcher() {
        // The launch intent comes from the manifest's launcher entry, which the first test expects
        // to be USFirstAlertActivity.
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("company.szkj.musiccut");
    }

    /** Saves the app's config record naming the given latest version; delete it when done (the store is shared). */
    private static ConfigInfo config(String versionName) {
        ConfigInfo config = new ConfigInfo();
        // configVersion is built from the two constants so the home screen picks up this record,
        // as the first test checks by objectId.
        config.configVersion = SystemConst.CONFIG_VERSION + SystemConst.CONFIG_VERSION_USER_FLAG;
        config.versionName = versionName;
        config.adIsOpen = true;
        config.downloadUrl = "http://down.example/app.apk";
        return save(config);
    }

    /** Adds the row to the backend store; delete it when done. */
    private static <T extends BmobObject> T save(T row) {
        row.save(new SaveListener<String>() {
            @Override
            public void done(String id, BmobException e) {
            }
        });
        return row;
    }

    static void delete(BmobObject row) {
        // The row is deleted by its own objectId, and idling afterwards lets the callback run.
        row.delete(row.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        ShadowLooper.idleMainLooper();
        // adIsOpen is reset because loading a config with ads open sets this static field, and it
        // would otherwise carry into later tests.
        SystemConst.adIsOpen = false;
    }

    @Test
    public void firstStartAgreeOpensHomeWithConfigAndUpdate() throws Exception {
        // Cleared first, so the later true can only come from the saved config.
        SystemConst.adIsOpen = false;
        ConfigInfo config = config("1.1");
        List<HomeBannerInfo> rows = new ArrayList<>();
        // The rows are saved as types 2, 3, 1, and the first page must open banner 2, so the
        // banner keeps this order rather than sorting by type.
        for (String type : new String[] {"2", "3", "1"}) {
            HomeBannerInfo row = new HomeBannerInfo();
            row.type = type;
            row.title = "title" + type;
            row.jumpUrl = "http://banner.example/" + type;
            row.imageUrl = "";
            rows.add(save(row));
        }
        try {
            Activity first = start(launcher());
            assertTrue(first instanceof USFirstAlertActivity);
            // Not finishing means the consent screen stays up on a first start.
            assertFalse(first.isFinishing());
            first.findViewById(R.id.btFirstAgree).performClick();
            // Agreeing stores isCanShow=1, the same value TestKit.agreedAndGranted writes.
            assertEquals(1, prefs().getInt("isCanShow", 0));
            MainActivity main = start(next(first, MainActivity.class));

            // MZBannerView's first child is its ViewPager, which has one page per saved row.
            ViewPager pages = (ViewPager) ((MZBannerView) main.findViewById(R.id.banner)).getChildAt(0);
            assertEquals(3, pages.getAdapter().getCount());
            pages.getChildAt(0).performClick();
            Intent web = next(main, WebActivity.class);
            assertEquals("http://banner.example/2", web.getStringExtra("url"));
            assertEquals("title2", web.getStringExtra("title"));
            assertEquals(config.getObjectId(), ApplicationLL.instance.configInfo.getObjectId());
            assertTrue(SystemConst.adIsOpen);
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            // The update dialog names the newer version, 1.1, in its text.
            assertTrue(text(update, R.id.dialog_content).contains("1.1"));
            update.findViewById(R.id.okView).performClick();
            // The dialog's OK button opens the config's downloadUrl as the data of the started
            // intent.
            assertEquals(config.downloadUrl, shadowOf(main).getNextStartedActivity().getDataString());

            // Once the user has agreed, a second launch finishes the consent screen at once and
            // forwards to MainActivity.
            Activity again = start(launcher());
            assertTrue(again.isFinishing());
            next(again, MainActivity.class);
        } finally {
            delete(config);
            for (HomeBannerInfo row : rows) {
                delete(row);
            }
        }
    }

    @Test
    public void disagreeBlocksStorageJobsUntilAgreed() throws Exception {
        // No agreement is stored at this point, so the launcher opens the consent screen.
        Activity first = start(launcher());
        first.findViewById(R.id.btFirstDisagree).performClick();
        // Disagreeing records isFirstShow=true and still goes on to the home screen.
        assertTrue(prefs().getBoolean("isFirstShow", false));
        MainActivity main = start(next(first, MainActivity.class));
        // no banner rows in the backend: the two placeholder pages stay
        MZBannerView banner = main.findViewById(R.id.banner);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // The second tile needs consent, so it shows the NO_AGREE_TIP dialog instead of starting
        // its job.
        main.findViewById(R.id.homeClick2).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(UserSystemUtils.NO_AGREE_TIP, text(tip, R.id.dialog_content));
        tip.findViewById(R.id.okView).performClick();
        // The tip's OK button reopens the consent screen on top of the home screen.
        Activity alert = start(next(main, USFirstAlertActivity.class));
        assertFalse(alert.isFinishing());
        // opened over the home screen it only closes itself after agreeing
        shadowOf(alert).setIsTaskRoot(false);
        alert.findViewById(R.id.btFirstAgree).performClick();
        assertTrue(alert.isFinishing());
        // Nothing new is started, so closing the consent screen uncovers the home screen already
        // below it.
        assertNull(shadowOf(alert).getNextStartedActivity());
        // Agreeing clears isFirstShow.
        assertFalse(prefs().getBoolean("isFirstShow", true));
    }

    @Test
    public void registerLoginAndAutoLoginAtNextStart() throws Exception {
        ApplicationLL.instance.setLoginUser(null);
        String account = "acc" + System.nanoTime();
        USLoginActivity login = Robolectric.buildActivity(USLoginActivity.class).setup().get();
        login.etLoginAccount.setText(account);
        // Registering with an empty password is refused with the empty-fields toast.
        login.findViewById(R.id.btRegister).performClick();
        assertEquals("账号和密码都不能为空哦！", ShadowToast.getTextOfLatestToast());
        login.etLoginPassword.setText("pw1");
        login.findViewById(R.id.btRegister).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(login.isFinishing());
        // The backend username is the typed account with a music_ prefix.
        assertEquals("music_" + account, ApplicationLL.instance.getLoginUser().getUsername());

        prefs().putString(UserSystemUtils.LOGIN_ACCOUNT, "");
        ApplicationLL.instance.setLoginUser(null);
        login = Robolectric.buildActivity(USLoginActivity.class).setup().get();
        login.etLoginAccount.setText(account);
        login.etLoginPassword.setText("pw2");
        // A wrong password keeps the screen open and leaves no user set.
        login.findViewById(R.id.btLogin).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("登录失败，请检查账号密码是否正确！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(ApplicationLL.instance.getLoginUser());
        login.etLoginPassword.setText("pw1");
        login.findViewById(R.id.btLogin).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(login.isFinishing());
        // useCounts is read after this login so that the auto-login below can be shown to add
        // exactly one.
        int counts = ApplicationLL.instance.getLoginUser().useCounts;
        assertEquals(account, prefs().getString(UserSystemUtils.LOGIN_ACCOUNT));
        assertEquals("pw1", prefs().getString(UserSystemUtils.LOGIN_PASSWORD));
        // A successful login stores the account, the password and the auto-login flag that the
        // next start uses.
        assertTrue(prefs().getBoolean(UserSystemUtils.IS_AUTO_LOGIN, false));
        login = Robolectric.buildActivity(USLoginActivity.class).setup().get();
        login.etLoginAccount.setText(account);
        login.etLoginPassword.setText("pw3");
        // Registering the same account again fails; only the toast's opening text is checked.
        login.findViewById(R.id.btRegister).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("注册失败"));

        // With no user in memory, starting MainActivity logs in from the saved credentials and
        // raises useCounts by one.
        ApplicationLL.instance.setLoginUser(null);
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        LoginUser user = ApplicationLL.instance.getLoginUser();
        assertEquals("music_" + account, user.getUsername());
        assertEquals(counts + 1, user.useCounts);
    }

    @Test
    public void updateDialogOnlyForNewerVersion() throws Exception {
        // Each case pairs a configured latest version with whether an update dialog is expected.
        // The running version compares equal to 1.0 and 1.0.0 and below 1.0.1, so parts are
        // compared as numbers and a missing part counts as zero. For example, 1.10 is newer
        // because its second part is 10 > 0.
        String[][] cases = {{"1.0.1", "y"}, {"1.10", "y"}, {"2", "y"}, {"1.0", "n"}, {"1.0.0", "n"}, {"0.9.9", "n"}};
        for (String[] c : cases) {
            ConfigInfo config = config(c[0]);
            try {
                // Counting shown dialogs before and after keeps dialogs from earlier cases out of
                // the check.
                int before = ShadowDialog.getShownDialogs().size();
                start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
                // The version string is the assertion message, so a failure names its case.
                assertEquals(c[0], c[1].equals("y") ? before + 1 : before, ShadowDialog.getShownDialogs().size());
            } finally {
                delete(config);
            }
        }
    }
}
