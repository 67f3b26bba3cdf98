package com.fendasz.moku.planet.entity;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Moku offer wall's start options (not the vendor's code): named values. */
public class MokuOptions {
    private final Map<String, Object> mValues = new HashMap<>();

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putInteger(String key, int value) {
        mValues.put(key, value);
    }

    /** The string stored under key, or null. */
    public String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }
}
