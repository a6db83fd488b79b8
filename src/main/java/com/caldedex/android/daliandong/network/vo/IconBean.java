/*
 * Holds a list of icon entries whose stored relative paths become full image URLs on read, by
 * putting a fixed base in front of them.
 */
package com.caldedex.android.daliandong.network.vo;

import java.util.List;

@SuppressWarnings("unused")
public class IconBean {

    private List<IconsBean> icons;

    public List<IconsBean> getIcons() {
        return icons;
    }

    public void setIcons(List<IconsBean> icons) {
        this.icons = icons;
    }

    public static class IconsBean {
        private final String IMG_HOME_URL="http://203.0.113.1:8081/nmp/";
        private String url;

        public IconsBean() {
        }

        public String getUrl() {
            // Adds the base on every call; a null url gives the base followed by "null".
            return IMG_HOME_URL+this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
