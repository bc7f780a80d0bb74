/*
 * Covers the photo and payment bridge calls of H5WebActivity. A photo call opens a source dialog.
 * pickPhoto picks an item, follows into the photo activity and feeds it a result, and the upload's
 * reply is read from the javascript: callback URL. Payment tests pass JSON orders to appOrderPay
 * and read the outcome from toasts, started activities and the callback URL. Events records what
 * is posted on the default EventBus, so each test registers it first and unregisters it at the
 * end.
 */
package com.syteza.ngaripatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.syteza.ngaripatient.home.H5WebActivity;
import com.syteza.ngaripatient.personal.PersonCenterActivity;
import com.syteza.ngaripatient.wxapi.WXPayEntryActivity;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoAndPayTest extends AppTestCase {
    /**
     * The onEvent(Object) subscriber receives events of any type and keeps them in posting order.
     */
    public static class Events {
        public final List<Object> seen = new ArrayList<>();

        public void onEvent(Object event) {
            seen.add(event);
        }
    }

    /** Picks the dialog's photo source and answers PhotoActivity's request with resultCode and data. */
    private Activity pickPhoto(int source, int resultCode, Intent data) throws Exception {
        // source is the dialog item index: the tests use 0 with camera-style bitmap data and 1
        // with a gallery Uri.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        Activity photo = follow();
        // This answers the request the photo screen started, as a camera or gallery would. The
        // screen must finish whether the result is OK or cancelled.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivity(), resultCode, data);
        assertTrue(photo.isFinishing());
        return photo;
    }

    @Test
    public void cameraPhotoIsUploadedAndRefreshesOnLeaving() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        final H5WebActivity me = openModule("medetail");
        me.modifyUserPhoto();
        pickPhoto(0, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // The callback receives a number of one or more digits once the upload has answered.
        waitFor(() -> lastUrl(me).matches("javascript:modifyUserPhotoCallBack\\(\\d+\\)"));
        me.onBackPressed();
        // Leaving the medetail module posts PersonCenterActivity.NeedRefresh as the most recent
        // event.
        assertTrue(events.seen.get(events.seen.size() - 1) instanceof PersonCenterActivity.NeedRefresh);
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void galleryPhotoIsUploadedAndCancelPostsNothing() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        final H5WebActivity appoint = openModule("appoint");
        appoint.chooseAppLocalImages(1);
        // A real JPEG file in the cache dir gives the gallery Uri something to read and decode.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        pickPhoto(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> lastUrl(appoint).matches("javascript:chooseAppLocalImagesCallBack\\(\\d+\\)"));

        // A cancelled camera pick uploads nothing, so the event count stays the same.
        int seen = events.seen.size();
        appoint.modifyUserPhoto();
        pickPhoto(0, Activity.RESULT_CANCELED, null);
        assertEquals(seen, events.seen.size());
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void messagePageGetsTokenAndUploadsPhoto() throws Exception {
        assertTrue(login("13800000001", "123456"));
        String page = "file:///android_asset/index.html";
        // Opened with messageUrl instead of boxLink, so there is no module, and the token reply
        // carries cfg null.
        final H5WebActivity message = open(H5WebActivity.class, new Intent().putExtra("messageUrl", page));
        // The asset page is marked as started so the bridge replies, as it does in the module
        // tests.
        pageStarted(message, page);
        message.api_token();
        waitFor(() -> lastUrl(message).startsWith("javascript:RequireToken({\"api\":\"APP_WEB\",\"cfg\":null"));
        message.modifyUserPhoto();
        pickPhoto(0, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // On a message page the upload replies through chooseAppLocalImagesCallBack, even though
        // modifyUserPhoto started it.
        waitFor(() -> lastUrl(message).matches("javascript:chooseAppLocalImagesCallBack\\(\\d+\\)"));
    }

    @Test
    public void ordersPayByAlipayOrWechat() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        H5WebActivity activity = openModule("payment");
        // The order_info order ends in the payment-failed toast, since the PayTask in use answers
        // every order with resultStatus 6001.
        activity.appOrderPay("{\"payType\":34,\"response\":{\"result\":{\"order_info\":\"a=1&\\n b=2\"}}}");
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        String wechat = "{\"payType\":41,\"response\":{\"partnerid\":\"p\",\"prepayid\":\"wx42\",\"noncestr\":\"n\","
                + "\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}}";
        activity.appOrderPay(wechat);
        // Without WeChat's package installed, the order stops at this toast.
        assertEquals("您没有安装微信，不能发起微信支付", ShadowToast.getTextOfLatestToast());
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Once the package is installed, the request's prepayId and extData travel in the intent
        // that starts WXPayEntryActivity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        activity.appOrderPay(wechat);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("wx42 app data", answer.getStringExtra("prepayId") + " " + answer.getStringExtra("extData"));
        // That not-paid reply finishes the entry activity and posts no event.
        assertTrue(follow().isFinishing());
        assertTrue(events.seen.isEmpty());
        open(WXPayEntryActivity.class, new Intent().putExtra("errCode", 0)); // paid: set by the test alone
        // A paid reply from WXPayEntryActivity calls the page's onAppOrderPayCallBack.
        assertEquals("javascript:onAppOrderPayCallBack()", lastUrl(activity));
        activity.appOrderPay("{\"payType\":1,\"retmsg\":\"closed\",\"msg\":\"订单已关闭\"}");
        // This order's msg field is shown as a toast.
        assertEquals("订单已关闭", ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().unregister(events);
    }
}
