/*
 * Builds one button per module key at run time, tags each button with its key and sends every
 * click to the activity's onClick. The login check runs both on creation and on each click,
 * because the session is filled only later, by LoginActivity. The home screen stays underneath
 * while the user logs in, and a click made before login opens the login screen again instead of a
 * module.
 */
package com.syteza.ngaripatient.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.sys.component.SysFragmentActivity;
import com.syteza.ngaripatient.AppSession;
import com.syteza.ngaripatient.R;
import com.syteza.ngaripatient.user.LoginActivity;

/** Lists the H5 modules; a user who is not logged in logs in first. */
public class HomeActivity extends SysFragmentActivity {
    /** The boxLink keys that H5WebActivity knows. */
    private static final String[] MODULES = {"selfDiagnose", "appoint", "payment", "record", "reception",
            "medetail", "appointList", "userAppointIndex", "doctorList", "memberList", "medicalCard",
            "singleDoctIndex", "teamDoctIndex", "doctList", "doctor", "prescription", "presindex",
            "healthyKeeperEnter", "sign", "onlyTodayAppoint", "onlyRegisterAppoint", "hospitalprepay",
            "callnum", "allCourseList", "consult", "medicalcard", "fileReadForNanning"};

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithHintActionBar(R.layout.activity_home);
        LinearLayout modules = (LinearLayout) findView(R.id.modules);
        // The buttons are appended in MODULES order after any children the layout already has.
        for (String key : MODULES) {
            Button button = new Button(this);
            button.setText(key);
            button.setTag(key);
            button.setOnClickListener(this);
            modules.addView(button);
        }
        if (AppSession.mCurrentPatient == null) {
            LoginActivity.startActivity(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (AppSession.mCurrentPatient == null) {
            LoginActivity.startActivity(this);
        } else {
            // The tag set in onCreate carries the module key to H5WebActivity.
            H5WebActivity.startActivity(this, (String) v.getTag(), 0);
        }
    }
}
