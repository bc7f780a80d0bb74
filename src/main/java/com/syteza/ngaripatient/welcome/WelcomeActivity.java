/*
 * Splash screen that shows the welcome layout, then after a one-second Timer delay closes itself
 * and opens HomeActivity; the other overrides are empty base-class hooks.
 */
package com.syteza.ngaripatient.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.sys.component.SysFragmentActivity;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.home.HomeActivity;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends SysFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's background thread; cancelling ends that thread after
                // this one task, and finishing first keeps back navigation from returning here.
                mTimer.cancel();
                WelcomeActivity.this.finish();
                HomeActivity.startActivity(WelcomeActivity.this);
            }
        }, 1000);
    }

    @Override
    public void handle(View view, Object msgObj) {

    }

    @Override
    public void resloveIntent(Intent intent) {

    }

    @Override
    public void initData() {

    }

    @Override
    public Object getInstanceParam(Object msgObj) {
        return null;
    }

    @Override
    public void onClick(View v) {

    }
}
