/*
 * Extends the code and msg answer with a body that carries the patient, the client id and the
 * token, which AppSession copies at login.
 */
package com.syteza.ngaripatient.http.response;

import com.syteza.ngaripatient.http.BaseResponse;

import eh.entity.mpi.Patient;

/** The server's answer to the login. */
public class UserInfoResponse extends BaseResponse {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        public int id;
        public Patient patient;
        public String clientId;
        public String token;

        public int getId() {
            return id;
        }
    }
}
