/*
 * Integer codes 0 to 5 for the main page tabs; with source retention the annotation is dropped
 * when the code is compiled.
 */
package com.velterio.zhsq.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>Description: 主页切换Tab常量</p>
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TabChanged{
    int HOME = 0;
    int CIRCLE = 1;
    int INTERACTION = 2;
    int ME = 3;
    int SERVICE = 4;
    int NEWS = 5;
}
