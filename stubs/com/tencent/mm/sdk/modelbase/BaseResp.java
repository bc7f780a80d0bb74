package com.tencent.mm.sdk.modelbase;

/** Stand-in for WeChat's SDK (billing, not rebuilt): the result WeChat hands back; 0 is success. */
public class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;
    public int errCode;
}
