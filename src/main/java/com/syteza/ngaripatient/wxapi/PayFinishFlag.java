package com.syteza.ngaripatient.wxapi;

/** Posted on the EventBus when a WeChat payment succeeded. */
public class PayFinishFlag {
}
