/*
 * Holds everything a quick-report item fills in ahead of time: the case nature and three category
 * levels, each as a code plus a display name, the description, the icon, the type and the
 * first-page flag. The class is Serializable, and it also contains Parcel read and write code that
 * subclasses implementing Parcelable can use through writeToParcel and the protected constructor.
 * The write and the read must visit the thirteen fields in the same order, because a Parcel stores
 * values without names. Every field starts as null and is changed only by the setters or by the
 * Parcel constructor.
 */
package com.caldedex.android.daliandong.network.vo;

import android.os.Parcel;

import java.io.Serializable;

/**
 * 首页快速上报项（由上报模板或自定义快捷方式生成），作为 extra 传给上报页面
 * 上报模板和快捷方式（TemplateBean 的两个内部类）都继承它的字段和 Parcel 读写
 */
public class ReportItemBean implements Serializable {
    private String id;
    private String description;
    /**
     * Each level stores its code and its display name separately, and no setter updates the other
     * field of the pair, so the code that sets them has to keep each pair consistent.
     */
    private String caseProperty;
    private String casePropertyName;
    private String casePrimaryCategory;
    private String casePrimaryCategoryName;
    private String caseSecondaryCategory;
    private String caseSecondaryCategoryName;
    private String caseChildCategory;
    private String caseChildCategoryName;
    private String shortcutIcon;
    private String caseType;
    /**
     * Kept as the string received, not parsed into a boolean.
     */
    private String showInfirstpage;

    /**
     * Leaves every field null for the setters to fill in.
     */
    public ReportItemBean() {
    }

    public String getId() {
        return id;
    }

    /**
     * Setters do no checks; any value, including null, is stored as given.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCaseProperty() {
        return caseProperty;
    }

    public void setCaseProperty(String caseProperty) {
        this.caseProperty = caseProperty;
    }

    public String getCasePropertyName() {
        return casePropertyName;
    }

    public void setCasePropertyName(String casePropertyName) {
        this.casePropertyName = casePropertyName;
    }

    public String getCasePrimaryCategory() {
        return casePrimaryCategory;
    }

    public void setCasePrimaryCategory(String casePrimaryCategory) {
        this.casePrimaryCategory = casePrimaryCategory;
    }

    public String getCasePrimaryCategoryName() {
        return casePrimaryCategoryName;
    }

    public void setCasePrimaryCategoryName(String casePrimaryCategoryName) {
        this.casePrimaryCategoryName = casePrimaryCategoryName;
    }

    public String getCaseSecondaryCategory() {
        return caseSecondaryCategory;
    }

    public void setCaseSecondaryCategory(String caseSecondaryCategory) {
        this.caseSecondaryCategory = caseSecondaryCategory;
    }

    public String getCaseSecondaryCategoryName() {
        return caseSecondaryCategoryName;
    }

    public void setCaseSecondaryCategoryName(String caseSecondaryCategoryName) {
        this.caseSecondaryCategoryName = caseSecondaryCategoryName;
    }

    public String getCaseChildCategory() {
        return caseChildCategory;
    }

    public void setCaseChildCategory(String caseChildCategory) {
        this.caseChildCategory = caseChildCategory;
    }

    public String getCaseChildCategoryName() {
        return caseChildCategoryName;
    }

    public void setCaseChildCategoryName(String caseChildCategoryName) {
        this.caseChildCategoryName = caseChildCategoryName;
    }

    public String getShortcutIcon() {
        return shortcutIcon;
    }

    public void setShortcutIcon(String shortcutIcon) {
        this.shortcutIcon = shortcutIcon;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public String getShowInfirstpage() {
        return showInfirstpage;
    }

    public void setShowInfirstpage(String showInfirstpage) {
        this.showInfirstpage = showInfirstpage;
    }

    /** 子类实现 Parcelable 时用 */
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    /**
     * Writes all thirteen strings; flags is not used, since strings need no special handling. A
     * subclass that adds fields must write them after calling this and read them after calling the
     * Parcel constructor, so that positions stay aligned.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the format of the Parcel and must match the reads below one for one;
        // swapping two writes, such as id and description, would put each value into the other
        // field.
        dest.writeString(this.id);
        dest.writeString(this.description);
        dest.writeString(this.caseProperty);
        dest.writeString(this.casePropertyName);
        dest.writeString(this.casePrimaryCategory);
        dest.writeString(this.casePrimaryCategoryName);
        dest.writeString(this.caseSecondaryCategory);
        dest.writeString(this.caseSecondaryCategoryName);
        dest.writeString(this.caseChildCategory);
        dest.writeString(this.caseChildCategoryName);
        dest.writeString(this.shortcutIcon);
        dest.writeString(this.caseType);
        dest.writeString(this.showInfirstpage);
    }

    /**
     * Reads the values back in write order; writeString accepts null and readString returns it as
     * null, so fields that were never set come back as null.
     */
    protected ReportItemBean(Parcel in) {
        this.id = in.readString();
        this.description = in.readString();
        this.caseProperty = in.readString();
        this.casePropertyName = in.readString();
        this.casePrimaryCategory = in.readString();
        this.casePrimaryCategoryName = in.readString();
        this.caseSecondaryCategory = in.readString();
        this.caseSecondaryCategoryName = in.readString();
        this.caseChildCategory = in.readString();
        this.caseChildCategoryName = in.readString();
        this.shortcutIcon = in.readString();
        this.caseType = in.readString();
        // Last read in this class; anything a subclass reads next comes from the following
        // position.
        this.showInfirstpage = in.readString();
    }
}
