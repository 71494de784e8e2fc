// Stand-in for DataDroid's Request: a request type and its named parameters.
package com.foxykeep.datadroid.requestmanager;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    private final int requestType;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public Request(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    public Request put(String name, double value) {
        params.put(name, String.valueOf(value));
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
