/*
 * Plain field holder for one update-check result; nothing here validates the values.
 */
package com.drabefen.fastmeetingcloud.model.update;

/**
 * 检测更新的结果
 */
public class UpdateResponse {

    public String title;

    public String desc;

    public String downloadUrl;

    public String newVersion;

    /**
     * true 可选更新，false 强制更新
     */
    public boolean optionalUpdate;
}
