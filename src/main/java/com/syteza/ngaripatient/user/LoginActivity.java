/*
 * On submit, reads the mobile number and the password, and refuses to send if either is empty. The
 * request goes to the login path with both as query parameters and tells HttpClient to parse a 200
 * answer as UserInfoResponse, which is what makes the cast in onSuccess hold. On success the
 * answer goes to AppSession, which copies the patient, client id and token, and the screen closes
 * back to the one beneath. On failure the server's message is shown as a toast.
 */
package com.syteza.ngaripatient.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.sys.component.SysFragmentActivity;
import com.android.sys.component.toast.SysToast;
import com.android.sys.utils.TextUtil;
import com.syteza.ngaripatient.AppSession;
import com.syteza.ngaripatient.Config;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.HttpClient;
import com.syteza.ngaripatient.http.response.UserInfoResponse;

/** Mobile and password against the server; on success the session is filled and the screen closes. */
public class LoginActivity extends SysFragmentActivity {
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithHintActionBar(R.layout.activity_login);
        findView(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String mobile = ((EditText) findView(R.id.mobile)).getText().toString().trim();
        // The password is not trimmed, so its spaces are sent, but isNull still rejects a password
        // made only of spaces.
        String password = ((EditText) findView(R.id.password)).getText().toString();
        if (TextUtil.isNull(mobile) || TextUtil.isNull(password)) {
            SysToast.show("请输入手机号和密码", Config.TOAST_TIME_2000);
            return;
        }
        BaseRequest request = new BaseRequest("login", UserInfoResponse.class)
                .put("mobile", mobile).put("password", password);
        HttpClient.get(request, new HttpClient.onSuccessListener() {
            @Override
            public void onSuccess(BaseResponse response) {
                AppSession.getInstance().setLoginUserInfo((UserInfoResponse) response);
                finish();
            }
        }, HttpClient.toastFail);
    }
}
