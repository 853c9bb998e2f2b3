/*
 * Exposes the name of a custom location-service permission as a string constant for code use.
 */
package com.zalrorix.raindrop3_package1390;

public final class Manifest {
    public static final class permission {
        /**
         *  约束百度定位使用的权限
         */
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
