package com.syteza.ngaripatient.http;

/** The server's answer: code, and msg (an error's text, or the data of some answers). */
public class BaseResponse {
    public int code;
    public String msg;
}
