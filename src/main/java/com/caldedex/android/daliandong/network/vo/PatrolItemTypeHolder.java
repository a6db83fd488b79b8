/*
 * Contract for a patrol point that can be put into a Parcel and shown in a selection list.
 * Coordinates come both as text and as doubles, and the six period flags each have their own
 * getter and setter.
 */
package com.caldedex.android.daliandong.network.vo;

import android.os.Parcelable;

/**
 * 巡查点：坐标、巡查项ID和巡查周期（日、周、月、季、半年、年）
 */
public interface PatrolItemTypeHolder extends Parcelable, SelectableItem {

    String getId();

    String getInspectorItemID();

    String getItemLng();

    String getItemLat();

    /**
     * Numeric forms of the coordinates next to the text from getItemLat and getItemLng; how
     * unparseable text is handled is up to the implementing class.
     */
    double getItemLatAsDouble();

    double getItemLngAsDouble();

    boolean isDay();

    boolean isWeek();

    boolean isMonth();

    boolean isSeason();

    boolean isHalfYear();

    boolean isYear();

    /**
     * Each setter changes only its own flag; the interface does not clear the others.
     */
    void setDay(boolean day);

    void setWeek(boolean week);

    void setMonth(boolean month);

    void setSeason(boolean season);

    void setHalfYear(boolean halfYear);

    void setYear(boolean year);
}
