/*
 * Turns the ratio of two ints into a whole-number percent string, for example 1 and 3 give "33%",
 * and prints it.
 */
package com.caldedex.android.daliandong.utils;

import java.text.DecimalFormat;

public class ValueUtils {

    public static String getPercent(int supervise_completed, int check_completed) {
        double value = (supervise_completed*1.0)/(check_completed*1.0);

        DecimalFormat df1 = new DecimalFormat("##%");
        String bfb = df1.format(value);
        System.out.println(bfb);
        return bfb;
    }

}
