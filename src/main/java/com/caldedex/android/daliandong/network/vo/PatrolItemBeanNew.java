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
     * 一个巡查点：坐标、巡查项ID和巡查周期。选中状态只在内存中，不写入 Parcel
     */
    public static class Data extends SelectableBean implements PatrolItemTypeHolder {
        private String id;
        private String inspectorItemID;
        private String inspectoritemname;
        private String itemLng;
        private String itemLat;
        private boolean day;
        private boolean week;
        private boolean month;
        private boolean season;
        private boolean halfYear;
        private boolean year;

        public Data() {
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getInspectorItemID() {
            return inspectorItemID;
        }

        @Override
        public String getItemLng() {
            return itemLng;
        }

        @Override
        public String getItemLat() {
            return itemLat;
        }

        /**
         * 空或非数字的纬度返回 0
         */
        @Override
        public double getItemLatAsDouble() {
            try {
                return Double.valueOf(itemLat);
            } catch (Exception e) {
                return 0d;
            }
        }

        /**
         * 空或非数字的经度返回 0
         */
        @Override
        public double getItemLngAsDouble() {
            try {
                return Double.valueOf(itemLng);
            } catch (Exception e) {
                return 0d;
            }
        }

        @Override
        public boolean isDay() {
            return day;
        }

        @Override
        public boolean isWeek() {
            return week;
        }

        @Override
        public boolean isMonth() {
            return month;
        }

        @Override
        public boolean isSeason() {
            return season;
        }

        @Override
        public boolean isHalfYear() {
            return halfYear;
        }

        @Override
        public boolean isYear() {
            return year;
        }

        @Override
        public void setDay(boolean day) {
            this.day = day;
        }

        @Override
        public void setWeek(boolean week) {
            this.week = week;
        }

        @Override
        public void setMonth(boolean month) {
            this.month = month;
        }

        @Override
        public void setSeason(boolean season) {
            this.season = season;
        }

        @Override
        public void setHalfYear(boolean halfYear) {
            this.halfYear = halfYear;
        }

        @Override
        public void setYear(boolean year) {
            this.year = year;
        }

        /**
         * 名称为空时显示巡查项ID
         */
        @Override
        public String getTitle() {
            return inspectoritemname == null || inspectoritemname.isEmpty() ? inspectorItemID : inspectoritemname;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.day ? (byte) 1 : (byte) 0);
            dest.writeByte(this.week ? (byte) 1 : (byte) 0);
            dest.writeByte(this.month ? (byte) 1 : (byte) 0);
            dest.writeByte(this.season ? (byte) 1 : (byte) 0);
            dest.writeByte(this.halfYear ? (byte) 1 : (byte) 0);
            dest.writeByte(this.year ? (byte) 1 : (byte) 0);
            dest.writeString(this.id);
            dest.writeString(this.inspectorItemID);
            dest.writeString(this.inspectoritemname);
            dest.writeString(this.itemLng);
            dest.writeString(this.itemLat);
        }

        protected Data(Parcel in) {
            this.day = in.readByte() != 0;
            this.week = in.readByte() != 0;
            this.month = in.readByte() != 0;
            this.season = in.readByte() != 0;
            this.halfYear = in.readByte() != 0;
            this.year = in.readByte() != 0;
            this.id = in.readString();
            this.inspectorItemID = in.readString();
            this.inspectoritemname = in.readString();
            this.itemLng = in.readString();
            this.itemLat = in.readString();
        }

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
