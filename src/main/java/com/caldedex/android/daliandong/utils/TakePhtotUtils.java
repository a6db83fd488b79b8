/*
 * Opens the single-select image picker from the gallery library after a permission check. The
 * picker has a camera button and a square crop. The picked result goes to the caller's
 * IHandlerCallBack. When the check fails, it shows a long toast instead.
 */
package com.caldedex.android.daliandong.utils;

import android.Manifest;
import android.support.v4.app.FragmentActivity;

import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照工具类
 */
public class TakePhtotUtils {
    /**
     * One static list is passed as the picker's path list on every call, so all calls share the
     * same list instance.
     */
    private static List<String> picturePath = new ArrayList<>();

    public static void takePhoto(FragmentActivity activity, IHandlerCallBack callBack) {
        // The picker opens only when PermmisionUtils.checkPermmision returns true for the camera
        // permission plus both storage permissions.
        if (PermmisionUtils.checkPermmision(activity, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //生成配置类
            GalleryConfig galleryConfig = new GalleryConfig.Builder()
                    .imageLoader(new GlideLoader())    // ImageLoader 加载框架（必填）
                    .iHandlerCallBack(callBack)      // 监听接口（必填）
                    .provider("com.velterio.zhsq.provider")   // provider(必填)
                    .pathList(picturePath)                         // 记录已选的图片
                    .multiSelect(false)                      // 是否多选   默认：false
                    .crop(true)                              // 快捷开启裁剪功能，仅当单选 或直接开启相机时有效
                    .crop(true, 1.0f, 1.0f, 500, 500)
                    .isShowCamera(true)                     // 是否现实相机按钮  默认：false
                    .filePath("/Gallery/Pictures")          // 图片存放路径
                    .build();
            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(activity);
        } else {
            ToastUtils.showLong("需要相机，存储权限，请到设置-应用-智慧医疗-权限中信任存储权限！");
        }
    }
}
