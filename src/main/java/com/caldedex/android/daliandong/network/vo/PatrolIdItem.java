/*
 * Its fields are public, so code can also set code and name directly; getTitle shows the name in
 * selection lists.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 巡查项（nmp/work/userinspector/quertInspectors.do）：code 为巡查项ID，name 为名称
 */
public class PatrolIdItem extends SelectableBean {
    public String code;
    public String name;

    @Override
    public String getTitle() {
        return name;
    }
}
