package com.velterio.zhsq;

import android.app.Application;
import android.content.Context;

import com.caldedex.android.daliandong.utils.Utils;

/**
 * The whole app's Application: sets up the context holders the parts read before anything of them runs.
 */
public class MyApplication extends Application {

    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        // 网格通: utils.SPUtils / UserCenter read Utils.getContext()
        Utils.init(applicationContext);
    }
}
