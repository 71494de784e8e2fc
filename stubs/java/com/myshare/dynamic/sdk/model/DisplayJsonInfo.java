// Stand-in for the dynamic-resource SDK's display answer: {"data":{"info":{"type":"0"}}}.
package com.myshare.dynamic.sdk.model;

public class DisplayJsonInfo {
    public Data data;

    public static class Data {
        public Info info;
    }

    public static class Info {
        public String type;
    }
}
