/*
 * Hands its launch intent to a WeChat API made with the app's id, and handleIntent delivers the
 * result to onResp on this activity.
 */
package com.syteza.ngaripatient.wxapi;

import android.os.Bundle;

import com.android.sys.component.SysFragmentActivity;
import com.syteza.ngaripatient.Config;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ypy.eventbus.EventBus;

/** WeChat hands the payment's result to this screen; a success is posted as PayFinishFlag. */
public class WXPayEntryActivity extends SysFragmentActivity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Config.Wechat_APP_ID).handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK posts the flag; a cancel or an error just closes the screen, so EventBus
        // subscribers receive nothing.
        if (resp.errCode == BaseResp.ERR_OK) {
            EventBus.getDefault().post(new PayFinishFlag());
        }
        finish();
    }
}
