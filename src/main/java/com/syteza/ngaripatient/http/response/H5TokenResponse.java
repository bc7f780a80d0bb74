package com.syteza.ngaripatient.http.response;

import com.syteza.ngaripatient.http.BaseResponse;

/** msg holds the H5 page's config for the module asked. */
public class H5TokenResponse extends BaseResponse {
}
