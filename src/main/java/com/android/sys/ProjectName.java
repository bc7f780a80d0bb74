package com.android.sys;

/**
 * The regional builds of the app. BuildConfig.PROJECTNAME holds the current one.
 */
public enum ProjectName {
    NanNing, TianJin, TianJinErTong;

    public String getProjectName() {
        return name();
    }
}
