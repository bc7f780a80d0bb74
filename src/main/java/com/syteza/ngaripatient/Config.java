package com.syteza.ngaripatient;

import com.android.sys.utils.JsonParse;
import com.fasterxml.jackson.databind.ObjectMapper;

public class Config {
    /** The app's server: the stand-in of stubs/server.py listens here, on this machine. */
    public static final String BASE_HOST = "http://127.0.0.1:8765/";
    /** The server address that the H5 page is given with its token. */
    public static final String BASE_HOST_WEIXIN_SERVERURL = BASE_HOST;
    public static final String APP_KEY = "patient-app";
    /** Appended to the signed query before its MD5 is taken. */
    public static final String APP_MD5 = "patient-app-sign";
    public static final String Wechat_APP_ID = "wx-patient-app";
    public static final int TOAST_TIME_2000 = 2000;
    public static final ObjectMapper parseMapper = JsonParse.getInstance().JsonMapper();
}
