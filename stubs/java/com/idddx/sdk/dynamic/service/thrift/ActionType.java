// Stand-in for the dynamic-resource service's thrift enum ActionType: only the constants this app uses.
package com.idddx.sdk.dynamic.service.thrift;

public enum ActionType {
    CLICK(1), SHARE_IN_PREVIEW_PAGE(2), SET_AS_WALLPAPER(3);

    private final int value;

    ActionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
