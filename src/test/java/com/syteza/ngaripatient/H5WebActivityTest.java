/*
 * Drives H5WebActivity through the AppTestCase helpers, mostly after logging in against the local
 * server. Each test opens a module or URL, calls the WebView's clients and the JavaScript bridge
 * methods by hand, and then checks the last URL the view loaded, the toasts and whether the
 * activity finishes. The bridge replies by loading javascript: URLs, so lastUrl is how a reply is
 * read. Replies that wait on the network come back through the main looper and need waitFor; local
 * ones need only an idle of the looper.
 */
package com.syteza.ngaripatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sys.component.SysFragmentActivity;
import com.syteza.ngaripatient.home.H5WebActivity;
import com.syteza.ngaripatient.user.CompleteUserIdCardInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class H5WebActivityTest extends AppTestCase {
    @Test
    public void moduleLoadsSignedIndexWithExtras() throws Exception {
        // The signed part lists its keys in alphabetical order and carries the account that login
        // returns for 13800000001.
        String signed = "appkey=patient-app&idcard=110101199001011234&mobile=13800000001&patientName=张三&tid=1001";
        // %032x formats the digest as an unsigned number padded to 32 hex digits, so a digest that
        // starts with zero bytes keeps its leading zeros in the signature.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest((signed + Config.APP_MD5).getBytes(StandardCharsets.UTF_8))));
        // After the signature come the module name from boxLink, os, the clientId that login
        // stored, and did, taken from the doctorId extra (7 in openModule).
        assertEquals("file:///android_asset/index.html?" + signed + "&signature=" + md5
                + "&module=teamDoctIndex&os=APP_WEB&clientId=501&did=7", lastUrl(openModule("teamDoctIndex")));
        // Each row holds a boxLink, text the URL must contain, and the suffix it must end with.
        // These boxLinks load a different module name plus one extra parameter at the end.
        String[][] extras = {{"doctor", "module=doctorList", "&type=relation"},
                {"onlyTodayAppoint", "module=reservationIndex", "&appointType=onlyTodayAppoint"},
                {"record", "module=recordSearch", "&hideFootBtn=1"}};
        for (String[] c : extras) {
            String url = lastUrl(openModule(c[0]));
            // The URL doubles as the failure message, so a mismatch shows what was actually
            // loaded.
            assertTrue(url, url.contains(c[1]) && url.endsWith(c[2]));
        }
    }

    @Test
    public void patientWithoutIdCardCompletesItFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(login("13800000002", "654321"));
        // Clearing the session's ID card makes the patient count as lacking one, whatever the
        // server returned at login.
        AppSession.mCurrentPatient.setIdcard("");
        // With no ID card, startActivity starts CompleteUserIdCardInfoActivity instead of the
        // module, and follow creates it.
        H5WebActivity.startActivity(app, "appoint", 0);
        final CompleteUserIdCardInfoActivity complete = (CompleteUserIdCardInfoActivity) follow();
        // An empty field is refused on the spot with the enter-ID-card toast, and the screen stays
        // open.
        complete.findViewById(R.id.submit).performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        assertFalse(complete.isFinishing());
        ((EditText) complete.findViewById(R.id.idcard)).setText("110101199202022345");
        complete.findViewById(R.id.submit).performClick();
        // A filled-in number goes to the server, and the screen finishes only once that answer
        // arrives through the main looper.
        waitFor(complete::isFinishing);
        assertEquals("110101199202022345", AppSession.mCurrentPatient.getIdcard());
        // Logging in again reloads the patient from the server, which shows the number was stored
        // there and not only in the session.
        assertTrue(login("13800000002", "654321"));
        assertEquals("saved on the server", "110101199202022345", AppSession.mCurrentPatient.getIdcard());
        // Now that the ID card is present, the same call starts H5WebActivity itself with the
        // boxLink extra.
        H5WebActivity.startActivity(app, "appoint", 0);
        assertEquals("appoint", shadowOf(app).getNextStartedActivity().getStringExtra("boxLink"));
    }

    @Test
    public void messageUrlLoadsAsGiven() {
        String url = Config.BASE_HOST + "news/1.html";
        // This overload takes a whole URL, and the activity loads it unchanged, with no signed
        // query added.
        H5WebActivity.startActivity(RuntimeEnvironment.getApplication(), url);
        assertEquals(url, lastUrl(open(H5WebActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())));
    }

    @Test
    public void bridgeAnswersTokenOnAssetPageAndAssets() throws Exception {
        H5WebActivity activity = openModule("appoint");
        // api_token fetches a token and replies with a RequireToken call. Its JSON carries the
        // module's cfg, clientId, release, server URL and the session token.
        activity.api_token();
        waitFor(() -> lastUrl(activity).startsWith("javascript:RequireToken("));
        assertTrue(lastUrl(activity).contains("\"api\":\"APP_WEB\",\"cfg\":\"appointHomePage:"));
        assertTrue(lastUrl(activity).endsWith("\"clientId\":501,\"release\":1,\"serverUrl\":\"" + Config.BASE_HOST
                + "\",\"token\":\"" + AppSession.tokenId + "\"})"));
        // api_require replies with RequireResourceLoaded, naming the resource and carrying a
        // script that calls api_token again.
        activity.api_require("index.html");
        waitFor(() -> lastUrl(activity).startsWith("javascript:RequireResourceLoaded({"));
        assertTrue(lastUrl(activity).contains("\"cls\":\"index.html\"") && lastUrl(activity).contains("Android.api_token();"));
        webView(activity).loadUrl(Config.BASE_HOST + "other.html");
        // Once a page from the server host has started, neither bridge call loads anything. After
        // the looper idles, the last URL is still that page.
        pageStarted(activity, Config.BASE_HOST + "other.html");
        activity.api_token();
        activity.api_require("index.html");
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Config.BASE_HOST + "other.html", lastUrl(activity));
    }

    @Test
    public void tokenFailureIsShown() throws Exception {
        assertTrue(login("13800000001", "123456"));
        // An unknown token makes the module's token request fail, and the failure text reaches a
        // toast.
        AppSession.tokenId = "expired";
        // The activity is opened directly rather than through openModule, because that helper logs
        // in again and would replace the expired token.
        open(H5WebActivity.class, new Intent().putExtra("boxLink", "appoint"));
        waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog must no longer be showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void locationNeedsPermissionAndFix() throws Exception {
        H5WebActivity activity = openModule("appoint");
        // Without the fine-location permission, the call only shows the no-permission toast.
        activity.api_getLocation();
        assertEquals("没有定位权限", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission but no last known location, it shows the failure toast and still
        // calls back with 0.0 and 0.0.
        activity.api_getLocation();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript: getLocationCallBack({\"latitude\":0.0,\"longitude\":0.0})", lastUrl(activity));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.8);
        fix.setLongitude(108.3);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A last known GPS fix is passed to the callback as its latitude and longitude, here 22.8
        // and 108.3.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        activity.api_getLocation();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("javascript: getLocationCallBack({\"latitude\":22.8,\"longitude\":108.3})", lastUrl(activity));
    }

    @Test
    public void backGoesBackInPageOrCloses() throws Exception {
        H5WebActivity activity = openModule("appoint");
        shadowOf(webView(activity)).pushEntryToHistory("file:///android_asset/index.html");
        shadowOf(webView(activity)).pushEntryToHistory("file:///android_asset/page2.html");
        // Two history entries let the page go back, so back calls goBack once and the activity
        // stays open.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView(activity)).setCanGoBack(false);
        // Once the page cannot go back, the action bar's navigation button closes the activity.
        bar(activity).getNavigationView().performClick();
        assertTrue(activity.isFinishing());
        H5WebActivity nanning = openModule("fileReadForNanning");
        shadowOf(webView(nanning)).setCanGoBack(true);
        // The fileReadForNanning module closes on back even while its WebView could go back.
        nanning.onBackPressed();
        assertTrue(nanning.isFinishing());
        H5WebActivity closing = openModule("appoint");
        // api_closeWindow finishes the activity directly.
        closing.api_closeWindow();
        assertTrue(closing.isFinishing());
    }

    @Test
    public void linksTitlesAndThirdPartyPages() throws Exception {
        H5WebActivity activity = openModule("appoint");
        WebView view = webView(activity);
        // A tel: link becomes an ACTION_DIAL intent instead of being loaded.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:10086", dial.getAction() + " " + dial.getData());
        // Any other URL is loaded in the same WebView.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, Config.BASE_HOST + "a.html");
        assertEquals(Config.BASE_HOST + "a.html", lastUrl(activity));
        // Each row holds a received page title and the title the bar then shows. Rows run in order
        // because index shows no title of its own and leaves 缴费 from the row before.
        String[][] titles = {{"示例平台", "样本诊所"}, {"挂号示例平台", "挂号"}, {"缴费", "缴费"}, {"index", "缴费"}};
        for (String[] t : titles) {
            shadowOf(view).getWebChromeClient().onReceivedTitle(view, t[0]);
            // The title TextView is the action bar's second child.
            assertEquals(t[1], ((TextView) bar(activity).getChildAt(1)).getText().toString());
        }
        H5WebActivity third = openModule("fileReadForNanning");
        WebView thirdView = webView(third);
        // Once the history holds a ThirdPartyWeb page, this module survives the first visible page
        // commit and finishes on the second.
        shadowOf(thirdView).pushEntryToHistory("https://127.0.0.1/ThirdPartyWeb/1");
        shadowOf(thirdView).getWebViewClient().onPageCommitVisible(thirdView, "first");
        assertFalse(third.isFinishing());
        shadowOf(thirdView).getWebViewClient().onPageCommitVisible(thirdView, "second");
        assertTrue(third.isFinishing());
    }

    @Test
    public void bitmapBecomesJpegDataUrl() throws Exception {
        // A 4×4 bitmap comes back as a JPEG data URL.
        String data = openModule("appoint").Bitmap2StrByBase64(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertTrue(data.startsWith("data:image/jpeg;base64,"));
        // The prefix data:image/jpeg;base64, is 23 characters long, so substring(23) leaves only
        // the Base64 payload.
        byte[] jpeg = Base64.decode(data.substring(23), Base64.DEFAULT);
        // The decoded bytes must begin with FF D8, the JPEG start-of-image marker.
        assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
    }

    /**
     * The first child of the content view is a SysFragmentActivity.HintView, and the bar comes
     * from its getActionBar.
     */
    private static SysFragmentActivity.HintActionBar bar(H5WebActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((SysFragmentActivity.HintView) content.getChildAt(0)).getActionBar();
    }
}
