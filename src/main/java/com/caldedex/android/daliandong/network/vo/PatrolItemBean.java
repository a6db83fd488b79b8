/*
 * Models one page of inspection items. PatrolItemBean wraps a Pager, which carries its paging
 * counters as Strings, a Criterion array of name/value filters and a list of Result rows. Each
 * Result holds coordinates as text and parses them leniently into doubles. It also holds six
 * independent cycle flags, audit strings, and in-memory selection state with a timestamp. Result
 * is Parcelable, so the write order in writeToParcel and the read order in the Parcel constructor
 * must stay identical. Selection state is neither parceled nor part of equals and hashCode.
 */
package com.caldedex.android.daliandong.network.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

@SuppressWarnings("unused")
public class PatrolItemBean{
    private Pager pager;

    /**
     * This is kept as a String rather than a boolean, so callers must compare its text and handle
     * null themselves.
     */
    private String isFirstPager;

    public Pager getPager() {
        return pager;
    }

    public void setPager(Pager pager) {
        this.pager = pager;
    }

    public String getIsFirstPager() {
        return isFirstPager;
    }

    public void setIsFirstPager(String isFirstPager) {
        this.isFirstPager = isFirstPager;
    }

    @Override
    public String toString() {
        return "ClassPojo [pager = " + pager + ", isFirstPager = " + isFirstPager + "]";
    }

    /**
     * Every counter here, such as pagerCount, count, start, totalCount and currentPager, is a
     * String. Any arithmetic needs parsing by the caller, and an absent value is null rather than
     * 0.
     */
    public static class Pager {
        /**
         * Holds property-name/value pairs; it is null until setCriterion is called.
         */
        private Criterion[] criterion;

        private String pagerCount;

        private String count;

        private String start;

        private String lastPager;

        private String sort;

        private String totalCount;

        private String shopPagerFooter;

        /**
         * setResult stores the list reference itself, so later changes a caller makes to that list
         * show up here too.
         */
        private List<Result> result;

        private String lastPagerStart;

        private String search;

        private String pagerFooter;

        private String guid;

        /**
         * Alias declares no members, so this field carries no data beyond being null or non-null.
         */
        private Alias alias;

        private String currentPager;

        private String firstPager;

        /**
         * Returns the stored array itself, so writing into its slots changes this Pager.
         */
        public Criterion[] getCriterion() {
            return criterion;
        }

        public void setCriterion(Criterion[] criterion) {
            this.criterion = criterion;
        }

        public String getPagerCount() {
            return pagerCount;
        }

        public void setPagerCount(String pagerCount) {
            this.pagerCount = pagerCount;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getLastPager() {
            return lastPager;
        }

        public void setLastPager(String lastPager) {
            this.lastPager = lastPager;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public String getShopPagerFooter() {
            return shopPagerFooter;
        }

        public void setShopPagerFooter(String shopPagerFooter) {
            this.shopPagerFooter = shopPagerFooter;
        }

        public List<Result> getResult() {
            return result;
        }

        public void setResult(List<Result> result) {
            this.result = result;
        }

        public String getLastPagerStart() {
            return lastPagerStart;
        }

        public void setLastPagerStart(String lastPagerStart) {
            this.lastPagerStart = lastPagerStart;
        }

        public String getSearch() {
            return search;
        }

        public void setSearch(String search) {
            this.search = search;
        }

        public String getPagerFooter() {
            return pagerFooter;
        }

        public void setPagerFooter(String pagerFooter) {
            this.pagerFooter = pagerFooter;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public Alias getAlias() {
            return alias;
        }

        public void setAlias(Alias alias) {
            this.alias = alias;
        }

        public String getCurrentPager() {
            return currentPager;
        }

        public void setCurrentPager(String currentPager) {
            this.currentPager = currentPager;
        }

        public String getFirstPager() {
            return firstPager;
        }

        public void setFirstPager(String firstPager) {
            this.firstPager = firstPager;
        }

        @Override
        public String toString() {
            return "ClassPojo [criterion = " + criterion + ", pagerCount = " + pagerCount + ", count = " + count + ", start = " + start + ", lastPager = " + lastPager + ", sort = " + sort + ", totalCount = " + totalCount + ", shopPagerFooter = " + shopPagerFooter + ", result = " + result + ", lastPagerStart = " + lastPagerStart + ", search = " + search + ", pagerFooter = " + pagerFooter + ", guid = " + guid + ", alias = " + alias + ", currentPager = " + currentPager + ", firstPager = " + firstPager + "]";
        }

        public static class Result implements Parcelable,PatrolItemTypeHolder{
            private String itemLng;
            /**
             * The six cycle flags are separate booleans that all default to false, and any number
             * of them can be true at once.
             */
            private boolean day;
            private boolean week;
            private boolean month;
            private boolean season;
            private boolean halfYear;
            private boolean year;
            /**
             * This is the display name; getTitle falls back to inspectorItemID when it is null or
             * empty.
             */
            private String inspectoritemname;

            private String modifyUser;

            private String modifyTime;

            private String createTime;

            private String inspectorItemID;

            private String createUser;

            private String id;

            private String delFlag;

            /**
             * Nothing in this class derives searchCycle from the six flags or the reverse; the two
             * are set independently.
             */
            private String searchCycle;

            private String userId;

            private String itemLat;

            /**
             * The field is public, so code can change it without calling setSelected. isSelected()
             * and setSelected() both read and write this same field.
             */
            public boolean isSelected;
            /**
             * Holds milliseconds from System.currentTimeMillis or a caller-supplied positive time;
             * 0 means it was never stamped.
             */
            private long selectTime;

            @Override
            public String getItemLng() {
                return itemLng;
            }

            @Override
            public double getItemLatAsDouble() {
                // Double.valueOf trims surrounding whitespace, so "38.91" and " 38.91 " both give
                // 38.91. Null throws NullPointerException and "abc" throws NumberFormatException;
                // both are caught below.
                try {
                    //处理可能出现的 非 double的数据
                    return Double.valueOf(itemLat);
                } catch (Exception e) {
                    // A real coordinate can also be 0.0, so the result alone does not tell a zero
                    // value apart from a missing or unparsable one.
                    return 0d;
                }
            }

            @Override
            public double getItemLngAsDouble() {
                // Follows the same parsing rule as getItemLatAsDouble, applied to itemLng.
                try {
                    //处理可能出现的 非 double的数据
                    return Double.valueOf(itemLng);
                } catch (Exception e) {
                    return 0d;
                }
            }

            @Override
            public boolean isSelected() {
                return isSelected;
            }

            public void setItemLng(String itemLng) {
                this.itemLng = itemLng;
            }


            public String getInspectoritemname() {
                return inspectoritemname;
            }

            public void setInspectoritemname(String inspectoritemname) {
                this.inspectoritemname = inspectoritemname;
            }

            public String getModifyUser() {
                return modifyUser;
            }

            public void setModifyUser(String modifyUser) {
                this.modifyUser = modifyUser;
            }

            public String getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            @Override
            public String getInspectorItemID() {
                return inspectorItemID;
            }

            public void setInspectorItemID(String inspectorItemID) {
                this.inspectorItemID = inspectorItemID;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            @Override
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDelFlag() {
                return delFlag;
            }

            public void setDelFlag(String delFlag) {
                this.delFlag = delFlag;
            }

            public String getSearchCycle() {
                return searchCycle;
            }

            public void setSearchCycle(String searchCycle) {
                this.searchCycle = searchCycle;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            @Override
            public String getItemLat() {
                return itemLat;
            }

            public void setItemLat(String itemLat) {
                this.itemLat = itemLat;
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
            public void setSelected(boolean selected) {
                // Leaves selectTime alone; stamping is a separate call to refreshSelectTime.
                isSelected = selected;
            }

            /**
             * Stores the stamp and returns the stored value, and any time of 0 or below means now.
             * For example, refreshSelectTime(0) stores and returns the current clock, while
             * refreshSelectTime(1700) stores and returns 1700. It does not change isSelected.
             */
            public long refreshSelectTime(long time) {
                if (time <= 0)
                    time = System.currentTimeMillis();
                selectTime = time;
                return selectTime;
            }

            public long getSelectTime() {
                // An unselected item reports 0 whatever selectTime holds. A selected item that was
                // never stamped reports the clock at each call without storing it, so two calls
                // can differ. After refreshSelectTime has run, the stored stamp is returned.
                return isSelected() ? (selectTime == 0 ? System.currentTimeMillis() : selectTime) : 0;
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

            @Override
            public String toString() {
                // Leaves out the six flags and the selection state.
                return "ClassPojo [itemLng = " + itemLng + ", inspectoritemname = " + inspectoritemname + ", modifyUser = " + modifyUser + ", modifyTime = " + modifyTime + ", createTime = " + createTime + ", inspectorItemID = " + inspectorItemID + ", createUser = " + createUser + ", id = " + id + ", delFlag = " + delFlag + ", searchCycle = " + searchCycle + ", userId = " + userId + ", itemLat = " + itemLat + "]";
            }

            @Override
            public String getTitle() {
                // TextUtils.isEmpty treats both null and "" as empty. For example, a null name
                // with ID "A12" gives "A12". When both are empty, the ID value itself, null or "",
                // is returned.
                return TextUtils.isEmpty(inspectoritemname) ? inspectorItemID : inspectoritemname;
            }

            @Override
            public int describeContents() {
                // Returns 0 because no file descriptors are written into the Parcel.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Each boolean goes out as one byte, 1 or 0, and the Parcel constructor reads it
                // back with readByte. The order, six flags then twelve strings, must match that
                // constructor field for field, or values land in the wrong fields.
                dest.writeByte(this.day ? (byte) 1 : (byte) 0);
                dest.writeByte(this.week ? (byte) 1 : (byte) 0);
                dest.writeByte(this.month ? (byte) 1 : (byte) 0);
                dest.writeByte(this.season ? (byte) 1 : (byte) 0);
                dest.writeByte(this.halfYear ? (byte) 1 : (byte) 0);
                dest.writeByte(this.year ? (byte) 1 : (byte) 0);
                dest.writeString(this.itemLng);
                dest.writeString(this.inspectoritemname);
                dest.writeString(this.modifyUser);
                dest.writeString(this.modifyTime);
                dest.writeString(this.createTime);
                dest.writeString(this.inspectorItemID);
                dest.writeString(this.createUser);
                dest.writeString(this.id);
                dest.writeString(this.delFlag);
                dest.writeString(this.searchCycle);
                dest.writeString(this.userId);
                // isSelected and selectTime are not written, so a copy rebuilt from a Parcel
                // starts unselected with selectTime 0.
                dest.writeString(this.itemLat);
            }

            /**
             * Leaves every string null and every flag false.
             */
            public Result() {
            }

            /**
             * Reads in exactly the order writeToParcel writes; any byte other than 0 counts as
             * true.
             */
            protected Result(Parcel in) {
                this.day = in.readByte() != 0;
                this.week = in.readByte() != 0;
                this.month = in.readByte() != 0;
                this.season = in.readByte() != 0;
                this.halfYear = in.readByte() != 0;
                this.year = in.readByte() != 0;
                this.itemLng = in.readString();
                this.inspectoritemname = in.readString();
                this.modifyUser = in.readString();
                this.modifyTime = in.readString();
                this.createTime = in.readString();
                this.inspectorItemID = in.readString();
                this.createUser = in.readString();
                this.id = in.readString();
                this.delFlag = in.readString();
                this.searchCycle = in.readString();
                this.userId = in.readString();
                this.itemLat = in.readString();
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                // Uses getClass rather than instanceof, so an instance of a subclass never equals
                // a plain Result.
                if (o == null || getClass() != o.getClass()) return false;

                Result result = (Result) o;

                // Compares the six flags and all twelve strings but not isSelected or selectTime.
                // Changing the selection therefore never changes equality or hash, and the item
                // can stay in a HashSet while it is toggled.
                if (day != result.day) return false;
                if (week != result.week) return false;
                if (month != result.month) return false;
                if (season != result.season) return false;
                if (halfYear != result.halfYear) return false;
                if (year != result.year) return false;
                // Each string check is null-safe: two nulls count as equal, and null against a
                // non-null value does not.
                if (itemLng != null ? !itemLng.equals(result.itemLng) : result.itemLng != null)
                    return false;
                if (inspectoritemname != null ? !inspectoritemname.equals(result.inspectoritemname) : result.inspectoritemname != null)
                    return false;
                if (modifyUser != null ? !modifyUser.equals(result.modifyUser) : result.modifyUser != null)
                    return false;
                if (modifyTime != null ? !modifyTime.equals(result.modifyTime) : result.modifyTime != null)
                    return false;
                if (createTime != null ? !createTime.equals(result.createTime) : result.createTime != null)
                    return false;
                if (inspectorItemID != null ? !inspectorItemID.equals(result.inspectorItemID) : result.inspectorItemID != null)
                    return false;
                if (createUser != null ? !createUser.equals(result.createUser) : result.createUser != null)
                    return false;
                if (id != null ? !id.equals(result.id) : result.id != null) return false;
                if (delFlag != null ? !delFlag.equals(result.delFlag) : result.delFlag != null)
                    return false;
                if (searchCycle != null ? !searchCycle.equals(result.searchCycle) : result.searchCycle != null)
                    return false;
                if (userId != null ? !userId.equals(result.userId) : result.userId != null)
                    return false;
                return itemLat != null ? itemLat.equals(result.itemLat) : result.itemLat == null;
            }

            @Override
            public int hashCode() {
                // Folds the same eighteen fields as equals, using multiplier 31, each boolean as 1
                // or 0 and each null string as 0, so equal Results always hash alike. For example,
                // with day and week true and everything else false or null, the value goes 1, then
                // 31*1+1 = 32, then 31*32+0 = 992 after month, and so on. Overflow wraps as
                // ordinary int arithmetic.
                int result = (day ? 1 : 0);
                result = 31 * result + (week ? 1 : 0);
                result = 31 * result + (month ? 1 : 0);
                result = 31 * result + (season ? 1 : 0);
                result = 31 * result + (halfYear ? 1 : 0);
                result = 31 * result + (year ? 1 : 0);
                result = 31 * result + (itemLng != null ? itemLng.hashCode() : 0);
                result = 31 * result + (inspectoritemname != null ? inspectoritemname.hashCode() : 0);
                result = 31 * result + (modifyUser != null ? modifyUser.hashCode() : 0);
                result = 31 * result + (modifyTime != null ? modifyTime.hashCode() : 0);
                result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
                result = 31 * result + (inspectorItemID != null ? inspectorItemID.hashCode() : 0);
                result = 31 * result + (createUser != null ? createUser.hashCode() : 0);
                result = 31 * result + (id != null ? id.hashCode() : 0);
                result = 31 * result + (delFlag != null ? delFlag.hashCode() : 0);
                result = 31 * result + (searchCycle != null ? searchCycle.hashCode() : 0);
                result = 31 * result + (userId != null ? userId.hashCode() : 0);
                result = 31 * result + (itemLat != null ? itemLat.hashCode() : 0);
                return result;
            }

            /**
             * Parcelable requires this static field named CREATOR. createFromParcel rebuilds a
             * Result through the protected constructor, and newArray returns an array of nulls of
             * the requested size.
             */
            public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
                @Override
                public Result createFromParcel(Parcel source) {
                    return new Result(source);
                }

                @Override
                public Result[] newArray(int size) {
                    return new Result[size];
                }
            };
        }

        /**
         * Holds one filter as a property name and its value, both plain Strings that may be null.
         */
        public static class Criterion {
            private String propertyName;

            private String value;

            public String getPropertyName() {
                return propertyName;
            }

            public void setPropertyName(String propertyName) {
                this.propertyName = propertyName;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            @Override
            public String toString() {
                return "ClassPojo [propertyName = " + propertyName + ", value = " + value + "]";
            }
        }

        public static class Alias {

        }
    }
}
