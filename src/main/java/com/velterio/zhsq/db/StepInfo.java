package com.velterio.zhsq.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 计步记录（DaoSession 中的表；代码中尚未读写它的字段）
 */
@Entity
public class StepInfo {

    @Id(autoincrement = true)
    private Long id;

    @Generated
    public StepInfo() {
    }

    @Generated
    public StepInfo(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
