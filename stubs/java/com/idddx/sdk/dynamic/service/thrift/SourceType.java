// Stand-in for the dynamic-resource service's thrift enum SourceType: only the constants this app uses.
package com.idddx.sdk.dynamic.service.thrift;

public enum SourceType {
    MYSHARE(1);

    private final int value;

    SourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
