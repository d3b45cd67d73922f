// Stand-in for Huawei HMS Core Api (an API a HuaweiApiClient is built with).
package com.huawei.hms.api;

public class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
