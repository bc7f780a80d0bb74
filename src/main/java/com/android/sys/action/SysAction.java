package com.android.sys.action;

import android.os.Handler;
import android.os.Looper;

import com.android.sys.utils.LogUtil;

/**
 * A piece of work done on a background thread; its answer reaches the listener on the main thread.
 */
public abstract class SysAction {
    public interface onSuccessListener {
        void processSuccess(String response);
    }

    private onSuccessListener mOnSuccessListener;

    public void setOnSuccessListener(onSuccessListener listener) {
        mOnSuccessListener = listener;
    }

    /** The work itself, run on a background thread. */
    protected abstract String execute() throws Exception;

    public void doAction() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String response = execute();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnSuccessListener != null) {
                                mOnSuccessListener.processSuccess(response);
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e(getClass().getSimpleName() + " failed: " + e);
                }
            }
        }).start();
    }
}
