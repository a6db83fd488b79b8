/*
 * Declares an empty class with no fields or methods.
 */
package com.caldedex.android.daliandong.utils;

public class TakeVideoUtils {
}
