package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for WeChat's SDK, a billing service that is not rebuilt here. sendReq takes no money:
 * like WeChat it answers through the app's wxapi.WXPayEntryActivity, always with a not-paid
 * result (ERR_USER_CANCEL) that carries the request's prepayId and extData.
 */
public class WXAPIFactory {
    public static final String EXTRA_ERR_CODE = "errCode";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL)
                        .putExtra("prepayId", req.prepayId).putExtra("extData", req.extData);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
