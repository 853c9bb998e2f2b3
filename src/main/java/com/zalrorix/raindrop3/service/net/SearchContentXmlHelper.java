/*
 * Sends a search query (mode 7.2) and chooses which list parser reads the reply from the category
 * string. The constructors store category, keyword, sort, page number and page size, and
 * createReqParam turns them into request parameters. myParser hands the parser to the news, goods,
 * atlas or shop helper. It then stamps the page number on the returned model.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.GoodsApiConstant;
import com.zalrorix.raindrop3.service.model.AtlasImgListModel;
import com.zalrorix.raindrop3.service.model.GoodsListModel;
import com.zalrorix.raindrop3.service.model.NewsDnsModel;
import com.zalrorix.raindrop3.service.model.ShopModeList;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class SearchContentXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, GoodsApiConstant {

    /******************请求参数******************/
	private String category = null;
	private String keyword = null;
	/**
	 * Pages start at 1 and ten results per page are requested unless a constructor overrides them.
	 */
	private int pageNum = 1;
	private int count = 10;
    /**
     * Stays 0 with the five-argument constructor, since only the six-argument one sets it.
     */
    private int sort = 0;
	
	/************************子标签**************************/
	/**分类**/
	private final String CATEGORY = "category";
	/**搜索关键字**/
	private final String KEYWORD = "keyword";
	/**每页显示数**/
	private final String COUNT = "count";
	/**排序方式**/
	private final String SORT = "sort";
	
	public SearchContentXmlHelper(Context context) {
		super(context);
	}
	
	public SearchContentXmlHelper(String category, String keyword, int sort, int pageNum, int count, Context context){
	    this(context);
	    this.category = category;
	    this.keyword = keyword;
	    this.pageNum = pageNum;
	    this.count = count;
	    this.sort = sort;
	}
	
	public SearchContentXmlHelper(String category, String keyword, int pageNum, int count, Context context) {
		this(context);
		this.category = category;
		this.keyword = keyword;
		this.pageNum = pageNum;
		this.count = count;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "7.2");
        params.put("company_id", context.getString(R.string.companyid));
        params.put(CATEGORY, category);
        params.put(KEYWORD, keyword);
        params.put("pagenum", pageNum + "");
        params.put(COUNT, count+"");
        params.put(SORT, sort+"");
		// The filled map goes to the inherited createReqParam overload, whose string this method
		// returns.
		return super.createReqParam(params);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		BaseModel model = null;
		// 按分类选择对应的解析器
		if(category.indexOf("2")!=-1){
		    // Each branch builds a short-lived helper only to reuse its myParser at the parser's
		    // current position.
		    model = (NewsDnsModel) new NewsListXmlHelper(context).myParser(parser);
		    ((NewsDnsModel)model).setPage(pageNum);
		}else if(category.indexOf("1")!=-1){
		    model = (GoodsListModel) new GoodsListXmlHelper(context).myParser(parser);
		    ((GoodsListModel)model).setPage(pageNum);
		}else if(category.indexOf("3")!=-1){
		    model = (AtlasImgListModel) new SearchAtlasXmlHelper(context).myParser(parser);
		    ((AtlasImgListModel)model).setPage(pageNum);
		}else if(category.indexOf("4")!=-1){
		    model = (ShopModeList) new ShopListXmlHelper(context).myParser(parser);
            ((ShopModeList)model).setPage(pageNum);
		}
		return model;
	}
	
}
