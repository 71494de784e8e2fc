// Stand-in for the dynamic-resource service's thrift enum ObjectType: only the constants this app uses.
package com.idddx.sdk.dynamic.service.thrift;

public enum ObjectType {
    PRODUCT(1);

    private final int value;

    ObjectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
