/*
 * Requests one page of goods for a category and parses the reply into a GoodsListModel. updateData
 * sets the category, sort, page and count that createReqParam sends with mode 3.2. myParser tracks
 * the most recent start-tag name and assigns each TEXT event to the matching field of the current
 * GoodsModel. Each closing goods tag adds that GoodsModel to the list. Any exception yields null.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.GoodsApiConstant;
import com.zalrorix.raindrop3.service.model.GoodsListModel;
import com.zalrorix.raindrop3.service.model.GoodsModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

/**
 * 商品列表帮助类
 */
public class GoodsListXmlHelper extends BaseXmlServiceHelper implements
        BaseRaindrop3ApiConstant, GoodsApiConstant {

    /**
     * 定义请求商品列表所需的字段
     */
    private long categoryId = -1;
    /**
     * The defaults ask for page 1 with 20 items and sort 0, and the category stays -1 until
     * updateData is called.
     */
    private int sort = 0;
    private int pageNum = 1;
    private int count = 20;

    public GoodsListXmlHelper(Context context) {
        super(context);
    }

    /**
     * 更新请求商品列表所需的字段
     *
     * @param categoryId
     * @param sort
     * @param pageNum
     * @param count
     */
    public void updateData(long categoryId, int sort, int pageNum, int count) {
        // These values only take effect in the next createReqParam call and in the page numbers
        // myParser records.
        this.categoryId = categoryId;
        this.sort = sort;
        this.pageNum = pageNum;
        this.count = count;
    }

    @Override
    public String createReqParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "3.2"); // 请求模式
        params.put("category_id", categoryId + "");
        params.put("company_id", context.getString(R.string.companyid)); // 注册号
        params.put("sort", sort + ""); // 排序方式
        params.put("pagenum", pageNum + ""); // 请求页码
        params.put("count", count + ""); // 请求数量
        return super.createReqParam(params);
    }

    @Override
    public Object myParser(XmlPullParser parser) throws Exception {
        Object object = null;
        try {
            GoodsListModel goodsListModel = new GoodsListModel();

            // Both page numbers come from the requested pageNum, not from the reply.
            goodsListModel.setRequestPageNum(pageNum);

            // 临时变量
            GoodsModel goodsModel = null;
            String curTag = "";

            // 当前页码
            goodsListModel.setPage(pageNum);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        parser.nextTag();
                        break;
                    case XmlPullParser.START_TAG:
                        // Remembers the element whose text comes next; a goods start begins a new
                        // item.
                        curTag = parser.getName();
                        if (curTag.equals("goods"))
                            goodsModel = new GoodsModel();
                        break;
                    case XmlPullParser.END_TAG:
                        // Resetting curTag to an empty string means whitespace after a closing
                        // tag, such as the newline in "</name>\n<price>", is not written into a
                        // field.
                        if (parser.getName().equals("goods"))
                            goodsListModel.addGoods(goodsModel);
                        curTag = "";
                        break;
                    case XmlPullParser.TEXT:
                        String text = parser.getText();
                        // Fields go to the GoodsModel from the latest goods tag. An id or name
                        // outside any goods finds null, and the catch below turns the whole result
                        // into null.
                        if (curTag.equals("id"))
                            goodsModel.setId(text);
                        else if (curTag.equals("name"))
                            goodsModel.setName(text);
                        else if (curTag.equals("price"))
                            goodsModel.setPrice(text);
                        else if (curTag.equals("original"))
                            goodsModel.setOriginal(text);
                        else if (curTag.equals("image"))
                            goodsModel.setImage(text);
                        else if (curTag.equals("state"))
                            goodsModel.setState(text);
                        else if ("page_flag".equals(curTag)) {
                            // The values "down" and "up/down" mean more pages follow; "up" or
                            // anything else ends paging.
                            if (text.equals("down")
                                    || text.equals("up/down"))
                                goodsListModel.setHasNext(true);
                            else
                                goodsListModel.setHasNext(false);
                        } else if ("result".equals(curTag)) {
                            if (text.equals("yes")) {
                                goodsListModel.setIsError(false);
                            } else {
                                goodsListModel.setIsError(true);
                            }
                        } else if ("msg".equals(curTag)) {
                            goodsListModel.setMsg(text);
                        }
                    // The TEXT case falls through to here, which only breaks.
                    default:
                        break;
                }
                eventType = parser.next();
            }
            object = goodsListModel;
        } catch (Exception e) {
            // Goods already parsed are dropped; the caller sees only null.
            object = null;
        }
        return object;
    }

}
