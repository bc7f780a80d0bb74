package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.AppSession;
import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.response.H5TokenResponse;

/** Asks the server for the H5 page's config of a module. */
public class H5TokenRequest extends BaseRequest {
    public H5TokenRequest() {
        super("h5token", H5TokenResponse.class);
    }

    public void setParam(String module) {
        put("module", module).put("token", AppSession.tokenId);
    }
}
