package com.velterio.zhsq;

import android.app.Application;
import android.content.Context;

import com.caldedex.android.daliandong.utils.Utils;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.velterio.zhsq.db.DaoMaster;
import com.velterio.zhsq.db.DaoSession;

/**
 * The whole app's Application: sets up the context holders the parts read before anything of them runs.
 */
public class MyApplication extends Application {

    public static Context applicationContext;
    public static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        // 网格通: utils.SPUtils / UserCenter read Utils.getContext()
        Utils.init(applicationContext);
        // 会议: must run before any screen or static init of the meeting part
        HstApplication.initHstApplication(this);
        // 本地数据库 velterio（字典表等）
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "velterio");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }
}
