package com.velterio.zhsq.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 字典表的一行：type 字典类别，code 字典值，name 显示名称。
 * operType 只随同步数据传来（A 新增 / U 修改 / D 删除），不入库
 */
@Entity
public class DictInfo {

    @Id
    private String id;
    private String type;
    private String code;
    private String name;
    @Transient
    private String operType;

    @Generated
    public DictInfo() {
    }

    @Generated
    public DictInfo(String id, String type, String code, String name) {
        this.id = id;
        this.type = type;
        this.code = code;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }
}
