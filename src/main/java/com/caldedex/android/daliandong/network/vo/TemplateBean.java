/*
 * Holds the quick-report response as two lists: recommended report templates and the user's own
 * shortcuts, each read through a getter. Both item types extend ReportItemBean and add only
 * Parcelable plumbing. That plumbing is a no-arg constructor, a Parcel constructor that hands the
 * whole Parcel to ReportItemBean, and the CREATOR Android uses to rebuild an instance. Either list
 * starts null, so callers check it before iterating.
 */
package com.caldedex.android.daliandong.network.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 快速上报：推荐的上报模板和用户自定义的快捷方式（nmp/work/case/shortCut/list.do）
 */
public class TemplateBean {
    private List<CaseinfoTemplatesBean> caseinfoTemplates;
    private List<CaseInfoShortCutsBean> caseInfoShortCuts;

    public List<CaseinfoTemplatesBean> getCaseinfoTemplates() {
        return caseinfoTemplates;
    }

    public List<CaseInfoShortCutsBean> getCaseInfoShortCuts() {
        return caseInfoShortCuts;
    }

    /**
     * 上报模板
     */
    public static class CaseinfoTemplatesBean extends ReportItemBean implements Parcelable {

        public CaseinfoTemplatesBean() {
        }

        /**
         * Reading the fields is left entirely to ReportItemBean's Parcel constructor, so it must
         * read them in the order they were written.
         */
        protected CaseinfoTemplatesBean(Parcel in) {
            super(in);
        }

        /**
         * Android looks this field up by the name CREATOR when unparcelling, so it has to stay
         * public static final under that exact name.
         */
        public static final Creator<CaseinfoTemplatesBean> CREATOR = new Creator<CaseinfoTemplatesBean>() {
            @Override
            public CaseinfoTemplatesBean createFromParcel(Parcel source) {
                return new CaseinfoTemplatesBean(source);
            }

            @Override
            public CaseinfoTemplatesBean[] newArray(int size) {
                return new CaseinfoTemplatesBean[size];
            }
        };
    }

    /**
     * 用户的快捷方式
     */
    public static class CaseInfoShortCutsBean extends ReportItemBean implements Parcelable {

        public CaseInfoShortCutsBean() {
        }

        /**
         * Same delegation as the template bean: ReportItemBean reads every field from the Parcel.
         */
        protected CaseInfoShortCutsBean(Parcel in) {
            super(in);
        }

        public static final Creator<CaseInfoShortCutsBean> CREATOR = new Creator<CaseInfoShortCutsBean>() {
            @Override
            public CaseInfoShortCutsBean createFromParcel(Parcel source) {
                return new CaseInfoShortCutsBean(source);
            }

            @Override
            public CaseInfoShortCutsBean[] newArray(int size) {
                return new CaseInfoShortCutsBean[size];
            }
        };
    }
}
