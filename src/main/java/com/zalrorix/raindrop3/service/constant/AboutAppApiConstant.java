package com.zalrorix.raindrop3.service.constant;

/**
 * Keys of the about-app response; each value must match the server's field name exactly.
 */
public interface AboutAppApiConstant {
    public static final String URL = "url";
    public static final String COPY_RIGHT = "copyright";
    public static final String TEL = "tel";
}
