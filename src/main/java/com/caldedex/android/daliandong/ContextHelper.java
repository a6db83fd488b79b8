package com.caldedex.android.daliandong;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder shared between screens.
 * The map links a patrol item id to the case id the server returned when that case was saved.
 */
public class ContextHelper {

    private static final Map<String, String> MAP = new HashMap<>();

    public static Map<String, String> getMap() {
        return MAP;
    }
}
