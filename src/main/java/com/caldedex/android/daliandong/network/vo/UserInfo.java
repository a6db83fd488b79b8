/*
 * Models the login response. It holds two session cookies, the user's record list, the grid the
 * user belongs to and the grids the user may switch to, plus the current community and street ids.
 * Nested types cover each part, and GirdBean plugs grids into SelectableBean by returning its name
 * as the title. Refreshed and its Item compare by value, with null-safe equals and a matching
 * hashCode, so two separately built copies holding the same names are equal.
 */
package com.caldedex.android.daliandong.network.vo;

import java.util.Date;
import java.util.List;

/**
 * 登录返回的用户信息（nmp/client/login/cas.do）
 */
public class UserInfo {
    /**
     * 业务接口使用的cookie
     */
    private String cookie;
    /**
     * cis-app 接口使用的cookie
     */
    private String cookieForCis;
    /**
     * Starts null like every field here, so check the list before reading an element.
     */
    private List<UserinfoBean> userinfo;
    /**
     * 用户所属网格
     */
    private List<GirdBean> gird;
    /**
     * 用户可切换的网格列表
     */
    private List<GirdBean> gridList;
    private String currentcommunityid;
    private String currentstreetid;

    public String getCookie() {
        return cookie;
    }

    public String getCookieForCis() {
        return cookieForCis;
    }

    public List<UserinfoBean> getUserinfo() {
        return userinfo;
    }

    public List<GirdBean> getGird() {
        return gird;
    }

    public List<GirdBean> getGridList() {
        return gridList;
    }

    public String getCurrentcommunityid() {
        return currentcommunityid;
    }

    public String getCurrentstreetid() {
        return currentstreetid;
    }

    /**
     * 用户的基本信息
     */
    public static class UserinfoBean {
        /**
         * 刷新用户信息（cis-app/sys/userinfo/getUserInfo.do）后保存的数据，登录时为空
         */
        public Refreshed refreshedInfo;

        private String id;
        private String userId;
        private String name;
        private String username;
        private String realName;
        private String departmentId;
        private String departmentName;
        private String duty;
        private String telephone;
        private String mobilephone;
        private String address;
        private String deviceNumber;
        private String devicephone;
        private String simNumber;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getRealName() {
            return realName;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getDuty() {
            return duty;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public String getAddress() {
            return address;
        }

        public String getDeviceNumber() {
            return deviceNumber;
        }

        public String getDevicephone() {
            return devicephone;
        }

        public String getSimNumber() {
            return simNumber;
        }
    }

    /**
     * 网格
     */
    public static class GirdBean extends SelectableBean {
        private String id;
        private String code;
        private String name;
        private Date createTime;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public Date getCreateTime() {
            return createTime;
        }

        /**
         * Supplies the grid name as the SelectableBean title, so a grid with a null name has a
         * null title.
         */
        @Override
        public String getTitle() {
            return name;
        }
    }

    /**
     * 刷新用户信息的返回数据
     */
    public static class Refreshed {
        /**
         * Public and set directly; equals and hashCode both read only this field, so the two stay
         * consistent.
         */
        public Item item;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing getClass rather than using instanceof keeps an instance of a subclass from
            // equalling a plain Refreshed.
            if (o == null || getClass() != o.getClass()) return false;
            Refreshed refreshed = (Refreshed) o;
            // Two Refreshed objects with null items are equal; one null and one non-null item are
            // not.
            return item != null ? item.equals(refreshed.item) : refreshed.item == null;
        }

        @Override
        public int hashCode() {
            // A null item hashes to 0, in step with equals, so equal objects always share a hash.
            return item != null ? item.hashCode() : 0;
        }
    }

    /**
     * pname：所属街道名称，dname：所属社区名称
     */
    public static class Item {
        public String pname;
        public String dname;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Item other = (Item) o;
            // Null-safe per field: a null pname matches only another null pname, then dname is
            // checked the same way.
            if (pname != null ? !pname.equals(other.pname) : other.pname != null) return false;
            return dname != null ? dname.equals(other.dname) : other.dname == null;
        }

        @Override
        public int hashCode() {
            // The usual 31-multiplier combine: pname "a" (hash 97) with dname "b" (hash 98) gives
            // 31 * 97 + 98 = 3105, and with dname null it gives 3007.
            int result = pname != null ? pname.hashCode() : 0;
            result = 31 * result + (dname != null ? dname.hashCode() : 0);
            return result;
        }
    }
}
