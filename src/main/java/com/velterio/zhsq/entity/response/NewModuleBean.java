/*
 * Describes the channel-list reply: an int status and a body whose channelList holds one
 * ChannelListBean per channel. Each channel carries its id, name, icon, login and right markers,
 * link type and link URL, all as strings. The outer class and both nested classes implement
 * Serializable, so StaticHomeFragment can pass a whole reply to CustomServiceActivity as an Intent
 * extra.
 */
package com.velterio.zhsq.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目（模块）列表：status 200 为成功，body.channelList 是栏目。link_type 决定点击后的去处
 */
public class NewModuleBean implements Serializable {

    /** 展开二级栏目 */
    public static String Operation_EXPAND = "EXPAND";
    /** 打开应用内页面（按栏目名称） */
    public static String Operation_NATIVE = "NATIVE";
    /** 打开网页 link_url */
    public static String Operation_REMOTE = "REMOTE";
    /** 功能开发中 */
    public static String Operation_UNDONE = "UNDONE";

    /**
     * An int, so a reply without status reads as 0; StaticHomeFragment's status == 200 check then
     * drops it like a failure.
     */
    private int status;
    private BodyBean body;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Static nested, so it can be created and serialized without an outer NewModuleBean instance.
     */
    public static class BodyBean implements Serializable {
        private List<ChannelListBean> channelList;

        public List<ChannelListBean> getChannelList() {
            return channelList;
        }

        public void setChannelList(List<ChannelListBean> channelList) {
            this.channelList = channelList;
        }

        /**
         * Any field added here must also be serializable, because the bean is serialized whole,
         * entries included, when it travels in an Intent.
         */
        public static class ChannelListBean implements Serializable {
            private String id;
            private String name;
            private String icon;
            /**
             * Kept as a string, not a boolean; nothing here parses it.
             */
            private String required_login;
            private String need_right;
            /**
             * Compared against the Operation_ constants above. Any other string matches none of
             * them.
             */
            private String link_type;
            private String link_url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getRequired_login() {
                return required_login;
            }

            public void setRequired_login(String required_login) {
                this.required_login = required_login;
            }

            public String getNeed_right() {
                return need_right;
            }

            public void setNeed_right(String need_right) {
                this.need_right = need_right;
            }

            public String getLink_type() {
                return link_type;
            }

            public void setLink_type(String link_type) {
                this.link_type = link_type;
            }

            public String getLink_url() {
                return link_url;
            }

            public void setLink_url(String link_url) {
                this.link_url = link_url;
            }
        }
    }
}
