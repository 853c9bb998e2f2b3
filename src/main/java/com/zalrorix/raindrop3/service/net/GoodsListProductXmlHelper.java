/*
 * Reuses GoodsListXmlHelper's response parsing but asks for mode 4.3, with the list keyed by "id"
 * instead of category_id.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import java.util.HashMap;

import raindrop3.dns.com.R;

/**
 * 商品列表帮助类
 */
public class GoodsListProductXmlHelper extends GoodsListXmlHelper {

    private long id = -1;
    private int sort = 0;
    private int pageNum = 1;
    private int count = 20;

    public GoodsListProductXmlHelper(Context context) {
        super(context);
    }

    /**
     * 更新请求商品列表所需的字段
     *
     * @param id
     * @param sort
     * @param pageNum
     * @param count
     */
    public void updateData2(long id, int sort, int pageNum, int count) {
        // Keeps its own copies for createReqParam and also calls updateData, so the parent's
        // pageNum, which myParser uses, matches the page that was requested.
        this.id = id;
        this.sort = sort;
        this.pageNum = pageNum;
        this.count = count;
        updateData(id, sort, pageNum, count);
    }

    @Override
    public String createReqParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "4.3"); // 请求模式
        // Stays -1 until updateData2 is called.
        params.put("id", id + "");
        params.put("company_id", context.getString(R.string.companyid)); // 注册号
        params.put("sort", sort + ""); // 排序方式
        params.put("pagenum", pageNum + ""); // 请求页码
        params.put("count", count + ""); // 请求数量
        return super.createReqParam(params);
    }

}
