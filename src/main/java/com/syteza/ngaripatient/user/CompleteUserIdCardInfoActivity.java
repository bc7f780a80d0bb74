/*
 * On submit, reads the trimmed ID card number, rejects an empty one with a toast and sends it with
 * the session token to the server's idcard path. Only after a 200 answer is the number stored on
 * the current patient and the screen closed. Any failure shows the server's message and leaves the
 * form open for another try.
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

/** Asks for the ID card number, which the H5 modules need; saved on the server and in the session. */
public class CompleteUserIdCardInfoActivity extends SysFragmentActivity {
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CompleteUserIdCardInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithHintActionBar(R.layout.activity_complete_idcard);
        findView(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String idcard = ((EditText) findView(R.id.idcard)).getText().toString().trim();
        if (TextUtil.isNull(idcard)) {
            SysToast.show("请输入身份证号", Config.TOAST_TIME_2000);
            return;
        }
        // put URL-encodes each value, and with no body open sends a GET, so the token and the
        // number travel as query parameters.
        BaseRequest request = new BaseRequest("idcard", BaseResponse.class)
                .put("token", AppSession.tokenId).put("idcard", idcard);
        HttpClient.get(request, new HttpClient.onSuccessListener() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Needs a logged-in session, because mCurrentPatient is set only by
                // AppSession.setLoginUserInfo.
                AppSession.mCurrentPatient.setIdcard(idcard);
                finish();
            }
        }, HttpClient.toastFail);
    }
}
