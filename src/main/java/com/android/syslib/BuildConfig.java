package com.android.syslib;

import com.android.sys.ProjectName;

public final class BuildConfig {
    /** Not final: MetaDataUtil.replaceEnvironment sets it from the manifest's PROJECT_NAME. */
    public static ProjectName PROJECTNAME = ProjectName.TianJin;
}
