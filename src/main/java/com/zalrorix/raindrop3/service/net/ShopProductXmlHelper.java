/*
 * Requests the shops that carry one goods item (mode 3.4) and reuses the inherited
 * ShopListXmlHelper parser for the reply.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import java.util.HashMap;

import raindrop3.dns.com.R;

public class ShopProductXmlHelper extends ShopListXmlHelper {
	
	private String goodId;

	public ShopProductXmlHelper(Context context) {
		super(context);
	}
	
	/**
	 * Sets only the goods id and paging; the inherited channel, category and location fields are
	 * not sent by this request.
	 */
	public void updateData(String goodId, int pageNum, int count) {
		this.goodId = goodId;
		this.pageNum = pageNum;
		this.count = count;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "3.4");
        params.put("company_id", context.getString(R.string.companyid));
        params.put("goods_id", goodId);
        params.put("pagenum", pageNum + "");
        params.put("count", count + "");
		return super.createReqParam(params);
	}

}
