/*
 * Holds the company, user and paging keys that the order, order-detail, order-status, confirmation
 * and cart key interfaces inherit by extending it.
 */
package com.zalrorix.raindrop3.service.constant;

public interface BaseRaindrop3ApiConstant {
    /***********************基础信息************************/
    public static final String COMPANY_ID = "company_id";
    public static final String USER_ID = "user_id";
    /*加载更多*/
    public static final String RAINDROP_PAGE_FLAG = "page_flag";
    public static final String RAINDROP_PAGE_NUM = "pagenum";
    public static final String RAINDROP_COUNT = "count";
}
