package com.chaos.plugin.iap.model;

/**
 * Outcome of an IAP call as the page reads it: a code (value) and a short name (key).
 */
public enum IAPResultStatus {
    SUCCESS(0, "success"),
    FAIL(-1, "fail"),
    CANCEL(-2, "cancel"),
    NOT_INSTALL(-3, "not_install"),
    NOT_SUPPORT(-4, "not_support");

    public final int value;
    public final String key;

    IAPResultStatus(int value, String key) {
        this.value = value;
        this.key = key;
    }

    public int getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
