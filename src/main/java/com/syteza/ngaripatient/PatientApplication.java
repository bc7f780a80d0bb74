/*
 * When the process starts, readies SysToast with the application context and lets
 * MetaDataUtil.replaceEnvironment adjust the environment before any screen runs.
 */
package com.syteza.ngaripatient;

import android.app.Application;

import com.android.sys.component.toast.SysToast;
import com.lidroid.xutils.util.MetaDataUtil;

public class PatientApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SysToast.init(this);
        MetaDataUtil.getSingleton().replaceEnvironment(this);
    }
}
