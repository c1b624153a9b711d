// Stand-in for Glide 4 (com.bumptech.glide): a named option with a default value.
package com.bumptech.glide.load;

public final class Option<T> {

    private final String key;
    private final T defaultValue;

    /**
     * Unlike Glide, an empty key is allowed and options are not equal by key.
     */
    private Option(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static <T> Option<T> memory(String key, T defaultValue) {
        return new Option<>(key, defaultValue);
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public String getKey() {
        return key;
    }
}
