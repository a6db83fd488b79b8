package com.caldedex.android.daliandong.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Wraps one named SharedPreferences file; instances are cached by name, so every caller asking for
 * the same name shares one object.
 */
public final class SPUtils {

    private SharedPreferences sp;

    /**
     * Entries are only ever added here, so each file name keeps one wrapper for the life of the
     * process.
     */
    private static SimpleArrayMap<String, SPUtils> SP_UTILS_MAP = new SimpleArrayMap<>();

    public static SPUtils getInstance() {
        // The empty name counts as blank in isSpace, so this opens the "spUtils" file.
        return getInstance("");
    }

    public static SPUtils getInstance(String spName) {
        // Null, empty and whitespace-only names all fall back to "spUtils", so "" and " " share
        // one file.
        if (isSpace(spName)) {
            spName = "spUtils";
        }
        // The lookup uses the name after the fallback, so the default file is cached once under
        // "spUtils" and not under each blank variant.
        SPUtils spUtils = SP_UTILS_MAP.get(spName);
        if (spUtils == null) {
            spUtils = new SPUtils(spName);
            SP_UTILS_MAP.put(spName, spUtils);
        }
        return spUtils;
    }

    private SPUtils(String spName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = Utils.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * Put the string value in sp.
     *
     * @param key The key of sp.
     * @param value The value of sp.
     */
    public void put(@NonNull final String key, @NonNull final String value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the value but a process kill right after can lose it.
        sp.edit().putString(key, value).apply();
    }

    /**
     * Return the string value in sp.
     *
     * @param key The key of sp.
     * @return the string value if sp exists or "" otherwise
     */
    public String getString(@NonNull final String key) {
        return getString(key, "");
    }

    /**
     * Return the string value in sp.
     *
     * @param key The key of sp.
     * @param defaultValue The default value if the sp does not exist.
     * @return the string value if sp exists or {@code defaultValue} otherwise
     */
    public String getString(@NonNull final String key,
                            @NonNull final String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * Put the int value in sp.
     *
     * @param key The key of sp.
     * @param value The value of sp.
     */
    public void put(@NonNull final String key, final int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * Return the int value in sp.
     *
     * @param key The key of sp.
     * @return the int value if sp exists or -1 otherwise
     */
    public int getInt(@NonNull final String key) {
        // A stored -1 and a missing key look the same here; use contains() when the difference
        // matters.
        return getInt(key, -1);
    }

    /**
     * Return the int value in sp.
     *
     * @param key The key of sp.
     * @param defaultValue The default value if the sp does not exist.
     * @return the int value if sp exists or {@code defaultValue} otherwise
     */
    public int getInt(@NonNull final String key, final int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /**
     * Put the long value in sp.
     *
     * @param key The key of sp.
     * @param value The value of sp.
     */
    public void put(@NonNull final String key, final long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * Return the long value in sp.
     *
     * @param key The key of sp.
     * @return the long value if sp exists or -1 otherwise
     */
    public long getLong(@NonNull final String key) {
        return getLong(key, -1L);
    }

    /**
     * Return the long value in sp.
     *
     * @param key The key of sp.
     * @param defaultValue The default value if the sp does not exist.
     * @return the long value if sp exists or {@code defaultValue} otherwise
     */
    public long getLong(@NonNull final String key, final long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    /**
     * Put the float value in sp.
     *
     * @param key The key of sp.
     * @param value The value of sp.
     */
    public void put(@NonNull final String key, final float value) {
        sp.edit().putFloat(key, value).apply();
    }

    /**
     * Return the float value in sp.
     *
     * @param key The key of sp.
     * @return the float value if sp exists or -1 otherwise
     */
    public float getFloat(@NonNull final String key) {
        return getFloat(key, -1f);
    }

    /**
     * Return the float value in sp.
     *
     * @param key The key of sp.
     * @param defaultValue The default value if the sp does not exist.
     * @return the float value if sp exists or {@code defaultValue} otherwise
     */
    public float getFloat(@NonNull final String key, final float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    /**
     * Put the boolean value in sp.
     *
     * @param key The key of sp.
     * @param value The value of sp.
     */
    public void put(@NonNull final String key, final boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Return the boolean value in sp.
     *
     * @param key The key of sp.
     * @return the boolean value if sp exists or false otherwise
     */
    public boolean getBoolean(@NonNull final String key) {
        return getBoolean(key, false);
    }

    /**
     * Return the boolean value in sp.
     *
     * @param key The key of sp.
     * @param defaultValue The default value if the sp does not exist.
     * @return the boolean value if sp exists or {@code defaultValue} otherwise
     */
    public boolean getBoolean(@NonNull final String key,
                              final boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * Put the set of string in sp.
     *
     * @param key The key of sp.
     * @param values The set value of sp.
     */
    public void put(@NonNull final String key, @NonNull final Set<String> values) {
        sp.edit().putStringSet(key, values).apply();
    }

    /**
     * Return the set of string in sp.
     *
     * @param key The key of sp.
     * @return the set of string if sp exists or an empty set otherwise
     */
    public Set<String> getStringSet(@NonNull final String key) {
        // The empty default is immutable, so adding to the result throws
        // UnsupportedOperationException when the key is absent.
        return getStringSet(key, Collections.<String>emptySet());
    }

    /**
     * Return the set of string in sp.
     *
     * @param key The key of sp.
     * @param defaultValue The default value if the sp does not exist.
     * @return the set of string if sp exists or {@code defaultValue} otherwise
     */
    public Set<String> getStringSet(@NonNull final String key,
                                    @NonNull final Set<String> defaultValue) {
        // Do not modify the returned set; copy it before changing it.
        return sp.getStringSet(key, defaultValue);
    }

    /**
     * Return all values in sp.
     *
     * @return all values in sp
     */
    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    /**
     * Return whether the sp contains the preference.
     *
     * @param key The key of sp.
     * @return True if the sp contains {@code key}, false otherwise.
     */
    public boolean contains(@NonNull final String key) {
        return sp.contains(key);
    }

    /**
     * Remove the preference in sp.
     *
     * @param key The key of sp.
     */
    public void remove(@NonNull final String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * Remove all preferences in sp.
     */
    public void clear() {
        // Empties the whole named file, including keys written by other users of the same name.
        sp.edit().clear().apply();
    }

    /**
     * Returns true for null as well as for empty and whitespace-only strings.
     */
    private static boolean isSpace(final String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
