// Stand-in for the dynamic-resource service's thrift enum DynamicResourceCode: only the constants this app uses.
package com.idddx.sdk.dynamic.service.thrift;

public enum DynamicResourceCode {
    OK(0);

    private final int value;

    DynamicResourceCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
