// Stand-in for the dynamic-resource service's thrift enum PageType: only the constants this app uses.
package com.idddx.sdk.dynamic.service.thrift;

public enum PageType {
    MAIN_PAGE(1), PREVIEW_PAGE(2);

    private final int value;

    PageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
