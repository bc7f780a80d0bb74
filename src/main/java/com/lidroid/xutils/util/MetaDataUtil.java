/*
 * Reads app manifest meta-data and uses its PROJECT_NAME entry to reassign the static
 * BuildConfig.PROJECTNAME by reflection. One shared instance is created lazily by getSingleton.
 * Lookup failures are swallowed and replaced by default values.
 */
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.sys.ProjectName;
import com.android.sys.utils.LogUtil;
import com.android.syslib.BuildConfig;

import java.lang.reflect.Field;

public class MetaDataUtil {
  public static final String NAN_NING = "NanNing"; //南宁地区标识
  public static final String TIAN_JIN = "TianJin";
  /**
   * volatile lets the double-checked locking in getSingleton publish a fully built instance to
   * other threads.
   */
  private static volatile MetaDataUtil instance;

  private MetaDataUtil() {
  }

  public static MetaDataUtil getSingleton() {
    if (instance == null) {
      synchronized (MetaDataUtil.class) {
        if (instance == null) {
          instance = new MetaDataUtil();
        }
      }
    }
    return instance;
  }

  public int getMetaDataInt(Context context, String key) {
    // -1 comes back only when the lookup throws, such as with no meta-data bundle; a missing key
    // gives Bundle's default 0.
    int retVal = -1;
    try {
      ApplicationInfo appInfo =
          context.getApplicationContext().getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(),
              PackageManager.GET_META_DATA);
      retVal = appInfo.metaData.getInt(key);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return retVal;
  }

  public String getMetaDataString(Context context, String key) {
    // This default survives only when the lookup throws; a missing key makes Bundle.getString
    // return null.
    String retVal = "";
    try {
      ApplicationInfo appInfo =
          context.getApplicationContext().getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(),
              PackageManager.GET_META_DATA);
      retVal = appInfo.metaData.getString(key);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return retVal;
  }

  public void replaceEnvironment(Context context){
    String mateEnvironment = getMetaDataString(context,"PROJECT_NAME");
    LogUtil.e("32156" + mateEnvironment);
    LogUtil.e("32156" + BuildConfig.PROJECTNAME.getProjectName());
    // Reflection runs only for a non-empty meta-data name that differs from the current project
    // name.
    if (!TextUtils.isEmpty(mateEnvironment)) {
      if (!mateEnvironment.equals(BuildConfig.PROJECTNAME.getProjectName())) {
        LogUtil.e("32156" + BuildConfig.PROJECTNAME);
        try {
          Field properName = BuildConfig.class.getField("PROJECTNAME");
          properName.setAccessible(true);
          // If the current name is NanNing, the field is set to NanNing whatever the meta-data
          // says; otherwise only TianJin and TianJinErTong are mapped, and other values leave it
          // unchanged.
          if ("NanNing".equals(BuildConfig.PROJECTNAME.getProjectName())) {
            properName.set(null, ProjectName.NanNing);
          } else {
            if ("TianJin".equals(mateEnvironment)) {
              properName.set(null, ProjectName.TianJin);
            }else if ("TianJinErTong".equals(mateEnvironment)) {
              properName.set(null, ProjectName.TianJinErTong);
            }
          }
          LogUtil.e("32156" + BuildConfig.PROJECTNAME);
        } catch (NoSuchFieldException e1) {
          LogUtil.e("32156NoSuchFieldException");
          e1.printStackTrace();
        } catch (IllegalAccessException e1) {
          LogUtil.e("32156IllegalAccessException");
          e1.printStackTrace();
        }
      }
    }
    LogUtil.e("32156" + BuildConfig.PROJECTNAME);
  }
}
