/*
 * Envelope for the newer list of patrol points, with success and message next to a data list whose
 * rows reuse the older PatrolItemBean row type. Data adds only constructors and its own Parcelable
 * CREATOR. As a result, a point read back from a Parcel is rebuilt as a Data, not as the parent
 * type.
 */
package com.caldedex.android.daliandong.network.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 新接口的巡查点列表
 */
public class PatrolItemBeanNew {
    private boolean success;
    private String message;
    /**
     * Null if the response omits the key.
     */
    private List<Data> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * 一个巡查点：与旧接口的巡查项同形（坐标、巡查项ID和巡查周期）。选中状态只在内存中，不写入 Parcel
     */
    public static class Data extends PatrolItemBean.Pager.Result {

        /**
         * Leaves every field at the parent's defaults; the Parcel constructor below is used only
         * by CREATOR.
         */
        public Data() {
        }

        /**
         * The parent's constructor does all the reading, in the same order in which the parent
         * writes the fields.
         */
        protected Data(Parcel in) {
            super(in);
        }

        /**
         * Declared on Data itself so that unparcelling goes through Data's constructor and returns
         * Data instances and Data arrays.
         */
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
