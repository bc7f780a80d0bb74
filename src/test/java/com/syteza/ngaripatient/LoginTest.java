/*
 * Checks login against the local server. With no patient in session, home sends the user to login.
 * A good login fills AppSession, an empty field or a wrong password is refused with a toast, and a
 * refused HTTP request reaches the fail listener with its code and message.
 */
package com.syteza.ngaripatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syteza.ngaripatient.home.HomeActivity;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.HttpClient;
import com.syteza.ngaripatient.http.request.H5TokenRequest;
import com.syteza.ngaripatient.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {
    @Test
    public void homeSendsToLoginAndLoginFillsSession() throws Exception {
        // With no session patient, HomeActivity starts LoginActivity at once.
        AppSession.mCurrentPatient = null;
        HomeActivity home = open(HomeActivity.class, new Intent());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login("13800000001", "123456"));
        assertEquals("张三", AppSession.mCurrentPatient.getPatientName());
        // A successful login also stores the user id, the client id as a string, and a
        // 32-character token.
        assertEquals(1001, AppSession.getInstance().getLoginUserInfo().getBody().getId());
        assertEquals("501", AppSession.clientId);
        assertEquals(32, AppSession.tokenId.length());
    }

    @Test
    public void emptyFieldAndWrongPasswordAreRefused() throws Exception {
        // The empty password gets the fill-in-both toast. The wrong one gets the server's
        // wrong-credentials toast.
        assertFalse(login("13800000001", ""));
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login("13800000001", "000000"));
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedRequestReachesOnFail() throws Exception {
        // An unknown token makes the server refuse the H5 token request with 401, and HttpClient
        // passes that to onFail instead of onSuccess.
        AppSession.tokenId = "unknown";
        H5TokenRequest request = new H5TokenRequest();
        request.setParam("appointHomePage");
        // A one-element array lets the anonymous listeners record the outcome for the waitFor
        // check.
        final String[] failure = new String[1];
        HttpClient.get(request, new HttpClient.onSuccessListener() {
            @Override
            public void onSuccess(BaseResponse response) {
                failure[0] = "success";
            }
        }, new HttpClient.onFailListener() {
            @Override
            public void onFail(int code, String msg) {
                failure[0] = code + " " + msg;
            }
        });
        waitFor(() -> failure[0] != null);
        assertEquals("401 请重新登录", failure[0]);
    }
}
