package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** Stand-in for WeChat's SDK (billing, not rebuilt): gets the result that handleIntent reads. */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
