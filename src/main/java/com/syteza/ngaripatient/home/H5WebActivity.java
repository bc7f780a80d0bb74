/*
 * Hosts a web view that shows either a bundled HTML app, opened with a signed query string, or a
 * plain message URL. It also gives that page a JavaScript bridge named "Android" for payment,
 * asset loading, session tokens, location and photo upload. In the bundled case, onCreate maps
 * boxLink to a module and fetches an H5 token, then loads the page only after that fetch succeeds.
 * Bridge methods answer by running javascript: callbacks on the web view. Pay completion and
 * picked photos come back through the event bus. Most bridge methods act only when pageUrl, set as
 * each page starts, points into the app's assets.
 */
package com.syteza.ngaripatient.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.sys.action.SysAction;
import com.android.sys.component.SysFragmentActivity;
import com.android.sys.component.SysWaitingDialog;
import com.android.sys.component.dialog.SysAlertDialog;
import com.android.sys.component.hotfix.utils.MD5Utils;
import com.android.sys.component.photo.PhotoActivity;
import com.android.sys.component.photo.PhotoEvent;
import com.android.sys.component.toast.SysToast;
import com.android.sys.component.webview.SysWebViewFragment;
import com.android.sys.utils.JsonParse;
import com.android.sys.utils.LogUtil;
import com.android.sys.utils.OtherUtil;
import com.android.sys.utils.TextUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syteza.ngaripatient.AppSession;
import com.syteza.ngaripatient.Config;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.home.data.LocationBean;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.HttpClient;
import com.syteza.ngaripatient.http.request.H5TokenRequest;
import com.syteza.ngaripatient.http.request.PhotoUploadAction;
import com.syteza.ngaripatient.http.response.H5TokenResponse;
import com.syteza.ngaripatient.http.response.UserInfoResponse;
import com.syteza.ngaripatient.personal.PersonCenterActivity;
import com.syteza.ngaripatient.user.CompleteUserIdCardInfoActivity;
import com.syteza.ngaripatient.wxapi.PayFinishFlag;
import com.syteza.ngaripatient.wxapi.PayResult;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ypy.eventbus.EventBus;

import eh.entity.bus.TokenEntity;
import eh.entity.mpi.Patient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class H5WebActivity extends SysFragmentActivity {
    private SysWebViewFragment mWebViewFragment;
    private H5TokenResponse h5TokenResponse;
    /**
     * Module name sent both as the module= query parameter and as the token request parameter; it
     * stays empty when a message URL is opened or boxLink matches no case.
     */
    String module = "";
    private int doctorId;
    private String messageUrl;
    private String boxLink;
    /**
     * Set after a successful photo upload, so that leaving the screen asks the personal center to
     * refresh.
     */
    private boolean changePhoto = false;
    private LocationClient mLocationClient;
    private Patient mPatient;
    private BaiduLocationListener mLocationListener;
    /**
     * Written by api_getLocation and BaiduLocationListener; api_getLocation treats a value of 0.0
     * as having no fix.
     */
    private double lat;
    private double lon;
    /**
     * Counts page commits while the current history entry is a ThirdPartyWeb page; reset to 0 in
     * onCreate.
     */
    private int count;
    /** The page that the web view shows now, set as each page starts. */
    private volatile String pageUrl;


    /**
     * Opens the given URL as is; onCreate then skips URL signing and the token request.
     */
    public static void startActivity(Context mContext, String messageUrl) {
        Intent intent = new Intent(mContext, H5WebActivity.class);
        intent.putExtra("messageUrl", messageUrl);
        mContext.startActivity(intent);
    }

    /**
     * The patient must have an id card number before the web module opens; otherwise the id card
     * completion screen opens instead. name becomes boxLink, which selects the module.
     */
    public static void startActivity(Context mContext, String name, int doctId) {
        if (TextUtil.isNull(AppSession.mCurrentPatient.getIdcard())) {
            CompleteUserIdCardInfoActivity.startActivity(mContext);
        } else {
            Intent intent = new Intent(mContext, H5WebActivity.class);
            intent.putExtra("boxLink", name);
            intent.putExtra("doctorId", doctId);
            mContext.startActivity(intent);
        }
    }

    private String whichModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentViewWithHintActionBar(R.layout.activity_main_web);
        // Registration lets the onEventMainThread methods receive PayFinishFlag and PhotoEvent;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        // The WeChat API object is created here because the WeChat branch of appOrderPay relies on
        // it.
        api = WXAPIFactory.createWXAPI(H5WebActivity.this, Config.Wechat_APP_ID);
        api.registerApp(Config.Wechat_APP_ID);
        count = 0;
        Intent intent = getIntent();
        // Defaults to 0 when absent; it is only appended, as did, for singleDoctIndex and
        // teamDoctIndex.
        doctorId = intent.getIntExtra("doctorId", 0);
        messageUrl = intent.getStringExtra("messageUrl");
        boxLink = intent.getStringExtra("boxLink");
        mWebViewFragment = (SysWebViewFragment) mFragmentManager.findFragmentById(R.id.webview_fragment);
        mWebViewFragment.getWebview().setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Dismisses the waiting dialog shown before the token request, once any page
                // finishes.
                SysWaitingDialog.cancle();
                LogUtil.e(url + "1234567810");
            }



            @Override
            public void onPageCommitVisible(WebView view, String url) {


                // Checks the current history item rather than url. The first commit takes count to
                // 1 and the page stays; a second commit on a ThirdPartyWeb entry takes it to 2 and
                // closes the activity.
                if (url != null && view.copyBackForwardList().getCurrentItem().getUrl().contains("ThirdPartyWeb")) {


                    count++;

                    LogUtil.e(count + "count");
                    if(count>1) {
                        finish();
                    }
                }




                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded at page start, so onAppPage judges the page being loaded even before it
                // finishes.
                pageUrl = url;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtil.e(url + "url");
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("---用户单击超连接" + url);
                //点击拨打电话超链接事件处理
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent cIntent = new Intent(Intent.ACTION_DIAL, uri);
                    H5WebActivity.this.startActivity(cIntent);
                } else {
                    view.loadUrl(url);
                }

                return true;
            }
        });
        mWebViewFragment.getWebview().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.e("---onReceivedTitle" + view.getTitle());
                // The action bar title is left unchanged when the view's title contains a fixed
                // host string or the new title contains "index". A title equal to a fixed platform
                // name is shown as another fixed name. A title that merely contains that name has
                // it stripped, and any other title is shown as given.
                if (!view.getTitle().contains("portal.example") && (title == null || !title.contains("index"))) {
                    if ("示例平台".equals(title)) {
                        mHintView.getActionBar().setTitle("样本诊所");
                    } else if (title != null && title.contains("示例平台")) {
                        mHintView.getActionBar().setTitle(title.replace("示例平台", ""));
                    } else {
                        mHintView.getActionBar().setTitle(title);
                    }
                }
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                LogUtil.e(message + "message");


                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                LogUtil.e("MyApplication" + consoleMessage.message()
                        + " -- From line "
                        + consoleMessage.lineNumber()
                        + " of "
                        + consoleMessage.sourceId());

                return super.onConsoleMessage(consoleMessage);
            }
        });
        mWebViewFragment.getWebview().getSettings().setJavaScriptEnabled(true);
        mWebViewFragment.getWebview().getSettings().setAllowFileAccess(true);
        mWebViewFragment.getWebview().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Exposes this activity to page scripts as window.Android; on current platforms only
        // methods marked @JavascriptInterface are callable.
        mWebViewFragment.getWebview().addJavascriptInterface(this, "Android");
        // The toolbar navigation button shares the back logic of onBackPressed.
        mHintView.getActionBar().getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlBack();
            }
        });
        mPatient = AppSession.mCurrentPatient;
        // With no message URL, boxLink must be set, because a switch on a null String throws
        // NullPointerException.
        if (TextUtil.isNull(messageUrl)) {
            UserInfoResponse.Body body = AppSession.getInstance().getLoginUserInfo().getBody();
            // Several boxLink values share one module, e.g. "reception" and "selfDiagnose" both
            // give selfDiagnose, and "doctor" gives doctorList.
            switch (boxLink) {
                case "selfDiagnose":
                    module = "selfDiagnose";
                    break;
                case "appoint":
                    module = "appointHomePage";
                    break;
                case "payment":
                    module = "paymentSearch";
                    break;
                case "record":
                    module = "recordSearch";
                    break;
                case "reception":
                    module = "selfDiagnose";
                    break;
                case "medetail":
                    module = "userInfoDetail";
                    break;
                case "appointList":
                    module = "userAppointIndex";
                    break;
                case "userAppointIndex":
                    module = "userAppointIndex";
                    break;
                case "doctorList":
                    module = "doctorList";
                    break;
                case "memberList":
                    module = "memberList";
                    break;
                case "medicalCard":
                    module = "medicalCard";
                    break;
                case "singleDoctIndex":
                    module = "singleDoctIndex";
                    break;
                case "teamDoctIndex":
                    module = "teamDoctIndex";
                    break;
                case "doctList":
                    module = "doctList";
                    break;
                case "doctor":
                    module = "doctorList";
                    break;
                case "prescription":
                    module = "askDoctor";
                    break;
                case "presindex":
                    module = "presindex";
                    break;
                case "healthyKeeperEnter":
                case "sign":
                    module = "healthyKeeperEnter";
                    break;
                case "onlyTodayAppoint":
                    module = "reservationIndex";
                    break;
                case "onlyRegisterAppoint":
                    module = "reservationIndex";
                    break;
                case "hospitalprepay":
                    module = "InHspSearch";
                    break;
                case "callnum":
                    module = "queueNumber";
                    break;
                case "allCourseList":
                    module = "allCourseList";
                    break;
                case "consult":
                    module = "consultIndex";
                    break;
                case "medicalcard":
                    module = "medicalCard";
                    break;
                case "fileReadForNanning":
                    module = "ThirdPartyWeb";
                    break;

            }
            SysWaitingDialog.show(this);
            // Fields are joined in a fixed order with an empty id card for patients without one.
            // The MD5 is taken over that text plus Config.APP_MD5, so the page's signature matches
            // only this exact ordering, e.g. appkey=K&idcard=&mobile=M&patientName=N&tid=T
            // followed by the configured suffix.
            String signature = String.format("appkey=%s&idcard=%s&mobile=%s&patientName=%s&tid=%s", Config.APP_KEY, TextUtil.isNull(mPatient.getIdcard()) ? "" : mPatient.getIdcard(), mPatient.getMobile(), mPatient.getPatientName(), body.getId());
            String md5Sign = MD5Utils.StringToMd5(signature + Config.APP_MD5);
            String url = String.format("file:///android_asset/index.html?" + signature + "&signature=%s&module=%s&os=APP_WEB&clientId="+AppSession.clientId, md5Sign, module);
            // Adds parameters specific to boxLink; for example "teamDoctIndex" with doctorId 12
            // appends &did=12, and "record" hides the footer buttons.
            switch (boxLink) {
                case "record":
                    url = url + "&hideFootBtn=1";
                    break;
                case "onlyTodayAppoint":
                    url = url + "&appointType=onlyTodayAppoint";
                    break;
                case "onlyRegisterAppoint":
                    url = url + "&appointType=onlyRegisterAppoint";
                    break;
                case "singleDoctIndex":
                case "teamDoctIndex":
                    url = url + "&did=" + doctorId;
                    break;
                case "doctorList":
                case "doctor":
                    url = url + "&type=relation";
                    break;
                default:
                    break;
            }
            LogUtil.e(url);
            final String finalUrl = url;
            // The page loads only after the token fetch succeeds, and the response is kept for
            // getClientIdAndToken. On failure the dialog is cancelled, a toast is shown and the
            // web view stays empty.
            H5TokenRequest request = new H5TokenRequest();
            request.setParam(module);
            LogUtil.e(request.getUrl()+"123424");
            HttpClient.get(request, new HttpClient.onSuccessListener() {
                @Override
                public void onSuccess(BaseResponse response) {
                    h5TokenResponse = (H5TokenResponse) response;
                    mWebViewFragment.loadUrl(finalUrl);
                }
            }, new HttpClient.onFailListener() {
                @Override
                public void onFail(int code, String msg) {
                    LogUtil.e(code + msg);
                    SysWaitingDialog.cancle();
                    HttpClient.toastFail.onFail(code, msg);
                }
            });
        } else {
            LogUtil.w(messageUrl);

            // This path makes no token request, so h5TokenResponse stays null and any token sent
            // later carries a null cfg.
            mWebViewFragment.loadUrl(messageUrl);

        }
    }


    /** The bridge serves the app's own pages alone, as the token does. */
    private boolean onAppPage() {
        String url = pageUrl;
        return url != null && url.startsWith("file:///android_asset/");
    }

    /**
     * The fileReadForNanning entry closes at once, ignoring web history. Otherwise back steps
     * through the web history first. At the root it posts NeedRefresh if a photo was uploaded,
     * then finishes.
     */
    private void controlBack() {
        LogUtil.e("333" + module);
        if ("fileReadForNanning".equals(boxLink)) {
            finish();
        } else if (mWebViewFragment.getWebview().canGoBack()) {
            mWebViewFragment.getWebview().goBack();
        } else {
            if (changePhoto) {

                EventBus.getDefault().post(new PersonCenterActivity.NeedRefresh());
            }

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onBackPressed() {
        controlBack();
    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Built during activity construction on the main thread, so handleMessage runs on the UI
     * thread where the web view may be touched. It receives Alipay results from the background pay
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    LogUtil.w(resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogUtil.e("---onAppOrderPayCallBack");
                        // A javascript: URL runs the named function in the page currently loaded.
                        mWebViewFragment.getWebview().loadUrl("javascript:onAppOrderPayCallBack()");
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            SysToast.show("支付结果确认中", Toast.LENGTH_SHORT);
                        } else {
                            // 其他值判断为支付失败
                            SysToast.show("支付失败", Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private IWXAPI api;

    /**
     * Bridge methods are called on a background thread, while WebView must be used on its own UI
     * thread, hence the post.
     */
    public void getLocalHtmlResource(final String path) {
        mWebViewFragment.getWebview().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(path);

                mWebViewFragment.getWebview().loadUrl(path);
            }
        });
    }

    @JavascriptInterface
    @Keep
    public void appOrderPay(String jsonString) throws JSONException {
        if (!onAppPage()) {
            return;
        }
        LogUtil.e("---" + jsonString);
        final JSONObject json = new JSONObject(jsonString);
        int payType = json.getInt("payType");
        if (null != json && payType == 34) {//阿里支付
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    try {
                        PayTask alipay = new PayTask(H5WebActivity.this);
                        //获取签名payStr
                        JSONObject jsonAliPay = json.getJSONObject("response");
                        JSONObject jsonAliPayResult = jsonAliPay.getJSONObject("result");
                        // Whitespace is stripped from the signed order string before it is handed
                        // to payV2.
                        String payStr = OtherUtil.replaceBlank(jsonAliPayResult.getString("order_info"));
                        Map<String, String> result = alipay.payV2(payStr, true);
                        LogUtil.e(payStr);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.obtainMessage(SDK_PAY_FLAG, new HashMap<String, String>()).sendToTarget();
                    }
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (null != json && payType == 41) {//微信支付
            // When WeChat is not installed the page gets only a toast and no callback.
            boolean isWechatAvilible = OtherUtil.isWeixinAvilible(this);
            if (!isWechatAvilible) {
                SysToast.show("您没有安装微信，不能发起微信支付", Toast.LENGTH_SHORT);
                return;
            } else {
                LogUtil.e(json + "321456678");
                PayReq req = new PayReq();
                JSONObject jsonWechat = json.getJSONObject("response");
                // isNull is true both for a missing key and for JSON null, and either case falls
                // back to the configured app id.
                req.appId = jsonWechat.isNull("appid") ? Config.Wechat_APP_ID : jsonWechat.getString("appid");
                req.partnerId = jsonWechat.getString("partnerid");
                req.prepayId = jsonWechat.getString("prepayid");
                req.nonceStr = jsonWechat.getString("noncestr");
                req.timeStamp = jsonWechat.getString("timestamp");
                req.packageValue = jsonWechat.getString("package");
                req.sign = jsonWechat.getString("sign");
                req.extData = "app data";
                // The request is handed to WeChat; the page's success callback fires later from
                // onEventMainThread(PayFinishFlag) when that event arrives.
                api.sendReq(req);
                LogUtil.e(req.appId + "===" + req.partnerId + "===" + req.prepayId + "===" + req.nonceStr +
                        "===" + req.timeStamp + "===" + req.packageValue + "===" + req.sign + "===" + req.extData);

            }

        } else {
            // retmsg is read outside the try, so its absence throws JSONException to the caller;
            // only a missing msg is caught.
            Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
            try {
                SysToast.show(json.getString("msg"), Toast.LENGTH_SHORT);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    @Keep
    public void api_require(String path) {
        if (!onAppPage()) {
            return;
        }
        LogUtil.e("---api_require:" + path);
        HashMap<String, String> map = new HashMap<>();
        map.put("cls", path);
        try {
            InputStream is = this.getAssets().open(path);
            Scanner s = new Scanner(is, "UTF-8");
            String jsonTest = s.useDelimiter("\\A").next();
            s.close();
            is.close();
            map.put("content", jsonTest);

        } catch (IOException e) {
            e.printStackTrace();

        }
        try {
            // Jackson quotes and escapes the asset text, so the result can be inserted as a
            // JavaScript object literal.
            String json = JsonParse.getInstance().JsonMapper().writeValueAsString(map);
            LogUtil.e(json);
            getLocalHtmlResource("javascript:RequireResourceLoaded(" + json + ")");
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }


    }


    @JavascriptInterface
    @Keep
    public void api_closeWindow() {
        LogUtil.e("api_closeWindow");
       finish();
    }

    @JavascriptInterface
    @Keep
    public void api_token() {
        LogUtil.e("---api_token:");
        getClientIdAndToken();

    }


    /**
     * cfg is null until the token request has succeeded, as on the message URL path.
     * Integer.parseInt throws NumberFormatException if AppSession.clientId is not numeric. The
     * token reaches the page through RequireToken.
     */
    public void getClientIdAndToken() {
        TokenEntity tokenEntity = new TokenEntity();
        tokenEntity.api = "APP_WEB";
        tokenEntity.cfg = h5TokenResponse == null ? null : h5TokenResponse.msg;
        tokenEntity.clientId = Integer.parseInt(AppSession.clientId);
        tokenEntity.release = 1;
        tokenEntity.serverUrl = Config.BASE_HOST_WEIXIN_SERVERURL;
        tokenEntity.token = AppSession.tokenId;
        LogUtil.e(tokenEntity.toString() + "323213213");
        try {
            final String json = Config.parseMapper.writeValueAsString(tokenEntity);
            mWebViewFragment.getWebview().post(new Runnable() {
                @Override
                public void run() {
                    // The URL is checked on the UI thread at delivery time, so a navigation
                    // between the call and the post keeps the token out of any non-asset page.
                    String currentUrl = mWebViewFragment.getWebview().getUrl();
                    if (currentUrl != null && currentUrl.startsWith("file:///android_asset/")) {
                        mWebViewFragment.getWebview().loadUrl("javascript:RequireToken(" + json + ")");
                    }
                }
            });

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付 完成后传递支付成功的标志信息到h5界面
     */
    public void onEventMainThread(PayFinishFlag model) {
        LogUtil.e("---onAppOrderPayCallBack");
        mWebViewFragment.getWebview().loadUrl("javascript:onAppOrderPayCallBack()");
    }

    @JavascriptInterface
    @Keep
    public void modifyUserPhoto() {
        if (!onAppPage()) {
            return;
        }
        LogUtil.e("---modifyUserPhoto");
        // Choice 0 opens the camera and choice 1 opens PhotoActivity with type 2. The result
        // returns as a PhotoEvent tagged with this class name.
        final String source[] = getResources().getStringArray(R.array.source);
        SysAlertDialog.Builder bd = new SysAlertDialog.Builder(this);
        bd.setTitle("请选择照片来源");
        bd.setItems(source, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichPlace) {
                switch (whichPlace) {
                    case 0:

                        PhotoActivity.startActivity(H5WebActivity.this, PhotoActivity.TYPE_CAMERA, H5WebActivity.class.getName());
                        break;
                    case 1:
                        PhotoActivity.startActivity(H5WebActivity.this, 2, H5WebActivity.class.getName());
                        break;
                }

            }
        });
        bd.show();
    }

    private Location location;

    //获取定位经纬度
    @JavascriptInterface
    @Keep
    public void api_getLocation() {
        if (!onAppPage()) {
            return;
        }
        LocationManager lm;
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(H5WebActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(H5WebActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            SysToast.show("没有定位权限",  Config.TOAST_TIME_2000);
        } else {
            String provider = LocationManager.GPS_PROVIDER;
            location = lm.getLastKnownLocation(provider);
            if(location==null) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // 无可用定位时按定位失败处理
            lat = location != null ? location.getLatitude() : 0.0;
            lon = location != null ? location.getLongitude() : 0.0;
            LocationBean locationBean = new LocationBean();
            if (lat != 0.0 && lon != 0.0) {
                locationBean.latitude = lat;
                locationBean.longitude = lon;
            } else {
                SysToast.show("定位失败", Config.TOAST_TIME_2000);
            }
            try {
                LogUtil.e("321456789");
                final String s = Config.parseMapper.writeValueAsString(locationBean);
                LogUtil.e(s + "321456789");
                mWebViewFragment.getWebview().post(new Runnable() {
                    @Override
                    public void run() {

                        mWebViewFragment.getWebview().loadUrl("javascript: getLocationCallBack(" + s + ")");
                    }
                });
            } catch (JsonProcessingException e) {
                LogUtil.e("321456789");
                e.printStackTrace();
            }
        }
    }

    public static class LocalImages {
        public ArrayList<String> localIds;
        public boolean isNeedCrop;

    }

    @JavascriptInterface
    @Keep
    public void chooseAppLocalImages(int num) {
        if (!onAppPage()) {
            return;
        }
        LogUtil.e("---chooseAppLocalImages");
        final String source[] = getResources().getStringArray(R.array.source);
        SysAlertDialog.Builder bd = new SysAlertDialog.Builder(this);
        bd.setTitle("请选择照片来源");
        bd.setItems(source, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichPlace) {
                switch (whichPlace) {
                    case 0:
                        PhotoActivity.startActivity(H5WebActivity.this, PhotoActivity.TYPE_CAMERA, H5WebActivity.class.getName());
                        break;
                    case 1:
                        PhotoActivity.startActivity(H5WebActivity.this, 2, H5WebActivity.class.getName());
                        break;

                }

            }
        });
        bd.show();
    }

    /**
     * Events are filtered by class name because every registered subscriber receives them, and an
     * empty path is ignored. The medetail entry uploads at once and calls modifyUserPhotoCallBack.
     * Other entries upload only if the file exists and call chooseAppLocalImagesCallBack.
     */
    public void onEventMainThread(PhotoEvent event) {
        if (event.getClassName().equals(H5WebActivity.class.getName())) {
            String path = event.getMsg();
            if (!TextUtil.isNull(path)) {
                if ("medetail".equals(boxLink)) {
                    PhotoUploadAction action = new PhotoUploadAction(this, "doctor-avatar", path, mPatient.getMobile(), 31, "photo");
                    action.setOnSuccessListener(mPhotoUploadSuccessListener);
                    action.doAction();
                } else {
                    File file = new File(path);
                    if (file.exists()) {
                        BitmapFactory.decodeFile(path);
                        PhotoUploadAction action = new PhotoUploadAction(this, "doctor-avatar", path, mPatient.getMobile(), 31, "photo");
                        action.setOnSuccessListener(mUploadSuccessListener);
                        action.doAction();
                    }
                }
            }
        }
    }

    /**
     * Expects {success, record:{fileId}}. A missing field throws JSONException, which is caught,
     * and nothing reaches the page.
     */
    private SysAction.onSuccessListener mPhotoUploadSuccessListener = new SysAction.onSuccessListener() {
        @Override
        public void processSuccess(String response) {
            try {
                JSONObject jo = new JSONObject(response);
                boolean success = jo.getBoolean("success");
                if (success) {
                    JSONObject record = jo.getJSONObject("record");
                    String fileId = record.getString("fileId");
                    if (!TextUtil.isNull(fileId)) {
                        mWebViewFragment.getWebview().loadUrl("javascript:modifyUserPhotoCallBack(" + fileId + ")");
                        // Makes controlBack post NeedRefresh when the screen closes.
                        changePhoto = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    };
    /**
     * Same parsing as mPhotoUploadSuccessListener, but the file id goes to
     * chooseAppLocalImagesCallBack.
     */
    private SysAction.onSuccessListener mUploadSuccessListener = new SysAction.onSuccessListener() {
        @Override
        public void processSuccess(String response) {
            try {
                JSONObject jo = new JSONObject(response);
                boolean success = jo.getBoolean("success");
                if (success) {
                    JSONObject record = jo.getJSONObject("record");
                    String fileId = record.getString("fileId");
                    if (!TextUtil.isNull(fileId)) {
                        mWebViewFragment.getWebview().loadUrl("javascript:chooseAppLocalImagesCallBack(" + fileId + ")");
                        changePhoto = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    };

    /**
     * Encodes the bitmap as JPEG at quality 40 and returns a data URI ready for an img src. It
     * returns an empty string below API level 8, where android.util.Base64 does not exist.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
            return "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.DEFAULT);
        return "";
    }

    /**
     * Configures a Baidu LocationClient with a 1000 ms scan interval, attaches a
     * BaiduLocationListener and starts it; results land in lat and lon.
     */
    private void location() {
        mLocationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度

        option.setCoorType("bd09ll");//设置返回经纬度坐标类型为百度经纬度坐标

        option.setScanSpan(1000);//设置发起定位请求的间隔，单位ms

        option.setIsNeedAddress(true);//设置使用地址信息

        option.setOpenGps(true);//设置使用gps

        option.setLocationNotify(true);//设置当gps有效时按照1S1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果

        option.setIsNeedLocationPoiList(true);//设置需要POI结果

        option.setIgnoreKillProcess(false);//设置在stop的时候是否杀死定位进程

        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息

        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        mLocationClient.setLocOption(option); //将option设置给LocationClient
        mLocationListener = new BaiduLocationListener();
        mLocationClient.registerLocationListener(mLocationListener); //注册监听函数！
        mLocationClient.start();//开始定位
    }

    /**
     * Only GPS, network and offline fixes update lat and lon; other location types leave them as
     * they were. The client stops after any non-null callback, so at most one result is taken per
     * start.
     */
    public class BaiduLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                switch (bdLocation.getLocType()) {
                    case BDLocation.TypeGpsLocation:
                    case BDLocation.TypeNetWorkLocation:
                    case BDLocation.TypeOffLineLocation:
                        lat = bdLocation.getLatitude();
                        lon = bdLocation.getLongitude();
                        break;
                }
                mLocationClient.stop();
            }
        }

    }
}
