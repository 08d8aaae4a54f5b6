/*
 * Checks the VIP purchase screen under Robolectric. A tap on the pay button with nobody logged in
 * is handed to StartAndLoginTest.next together with USLoginActivity. Once a user is logged in,
 * each tap stores one PrePayInfo row and shows the order-failure toast. This holds both when the
 * PayServer server answers and when a loopback server answers with an HTTP 502 page. Afterwards,
 * neither the stored user row nor the app's login user is VIP.
 */
package company.szkj.usersystem;

import static company.szkj.musiccut.TestKit.await;
import static company.szkj.musiccut.TestKit.loggedIn;
import static company.szkj.usersystem.StartAndLoginTest.next;
import static org.junit.Assert.*;

import company.szkj.musiccut.ApplicationLL;
import company.szkj.musiccut.R;
import company.szkj.musiccut.TestKit.Rows;
import company.szkj.musiccut.entity.PrePayInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import paystub.PayServer;

@RunWith(RobolectricTestRunner.class)
public class VipPageTest {

    @Test
    public void payNeedsLoginAndUnpaidOrderGivesNoVip() throws Exception {
        ApplicationLL.instance.setLoginUser(null);
        AVipActivity vip = Robolectric.buildActivity(AVipActivity.class).setup().get();
        vip.findViewById(R.id.btVipPay).performClick();
        next(vip, USLoginActivity.class);

        LoginUser me = loggedIn("vip");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + PayServer.start());
        try {
            ShadowToast.reset();
            vip.findViewById(R.id.btVipPay).performClick();
            // Runs the callbacks posted to the main looper by the click, so the order row exists
            // before it is queried.
            ShadowLooper.idleMainLooper();
            // Orders are linked to the user by storing the user's objectId in the imei field, so
            // exactly one row is expected from this single tap.
            List<PrePayInfo> orders = new Rows<PrePayInfo>() {}.where("imei", me.getObjectId());
            assertEquals(1, orders.size());
            assertEquals(18.0, orders.get(0).money, 0);
            assertEquals(31, orders.get(0).buyVipDay);
            // The toast may come from another thread after the reply, so the test polls for it
            // instead of asserting at once.
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("下单失败，请稍后再试!", ShadowToast.getTextOfLatestToast());

            // a server in trouble answers with an error page, not an order
            HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // Every path gets the same 502 status with a small HTML body, so whatever URL the app
            // asks for, it receives a page that is not an order.
            down.createContext("/", exchange -> {
                byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes();
                exchange.sendResponseHeaders(502, page.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(page);
                }
            });
            down.start();
            System.setProperty("http.proxyPort", "" + down.getAddress().getPort());
            ShadowToast.reset();
            vip.findViewById(R.id.btVipPay).performClick();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            // Stopping with delay 0 closes the server at once; the toast already arrived, so the
            // assertion no longer needs it.
            down.stop(0);
            assertEquals("下单失败，请稍后再试!", ShadowToast.getTextOfLatestToast());
        } finally {
            // Cleared in finally so that later tests in the same JVM do not route their HTTP
            // through a server that no longer exists.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // Both the stored row and the app's cached login user are checked, since either could be
        // switched to VIP on its own.
        assertFalse(new Rows<LoginUser>() {}.where("objectId", me.getObjectId()).get(0).isVip);
        assertFalse(ApplicationLL.instance.getLoginUser().isVip);
    }
}
