package com.android.sys.component.photo;

/** Posted on the EventBus by PhotoActivity: the screen that asked, and the path of the photo file. */
public class PhotoEvent {
    private final String className;
    private final String msg;

    public PhotoEvent(String className, String msg) {
        this.className = className;
        this.msg = msg;
    }

    public String getClassName() {
        return className;
    }

    public String getMsg() {
        return msg;
    }
}
