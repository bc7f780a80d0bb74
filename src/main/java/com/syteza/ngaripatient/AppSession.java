package com.syteza.ngaripatient;

import com.syteza.ngaripatient.http.response.UserInfoResponse;

import eh.entity.mpi.Patient;

/** The logged-in user; empty until the login succeeds. */
public class AppSession {
    public static Patient mCurrentPatient;
    public static String clientId;
    public static String tokenId;
    private static final AppSession instance = new AppSession();
    private UserInfoResponse mLoginUserInfo;

    public static AppSession getInstance() {
        return instance;
    }

    public UserInfoResponse getLoginUserInfo() {
        return mLoginUserInfo;
    }

    /** Fills the session from the server's answer to the login. */
    public void setLoginUserInfo(UserInfoResponse loginUserInfo) {
        mLoginUserInfo = loginUserInfo;
        mCurrentPatient = loginUserInfo.getBody().patient;
        clientId = loginUserInfo.getBody().clientId;
        tokenId = loginUserInfo.getBody().token;
    }
}
