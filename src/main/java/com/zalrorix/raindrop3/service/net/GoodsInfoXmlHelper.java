/*
 * Builds the request for a single goods item's details and turns the XML reply into one
 * GoodsInfoModel. createReqParam sends mode 3.3 with the company ID and the goods ID given to the
 * constructor. myParser walks the pull-parser events once. Plain leaf tags are written straight
 * onto the model. The custom, purchase and stock groups are built in temporary objects: a start
 * tag creates the object, child tags fill it, and the closing tag attaches it to its list or to
 * the model. The model is returned whatever the result tag says, so callers read the error flag
 * and msg from it.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.GoodsApiConstant;
import com.zalrorix.raindrop3.service.model.CustomListModel;
import com.zalrorix.raindrop3.service.model.CustomModel;
import com.zalrorix.raindrop3.service.model.GoodsInfoModel;
import com.zalrorix.raindrop3.service.model.PurchaseModel;
import com.zalrorix.raindrop3.service.model.StockModel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

/**
 * 商品详情帮助类
 */
public class GoodsInfoXmlHelper extends BaseXmlServiceHelper implements
        BaseRaindrop3ApiConstant, GoodsApiConstant {

    /**
     * 请求商品详情时所需的商品ID
     */
    private String goodsId = null;

    /**
     * Chains to the context constructor first, then stores the ID that createReqParam sends as
     * goods_id. With the one-argument constructor, goodsId stays null.
     */
    public GoodsInfoXmlHelper(String goodsId, Context context) {
        this(context);
        this.goodsId = goodsId;
    }

    /**
     * xml节点名称
     */
    private final String GOODSID = "goods_id";
    private final String ID = "id";
    private final String NAME = "name";
    private final String PRICE = "price";
    private final String ORIGINAL = "original";
    private final String STATE = "state";
    private final String IMAGE = "image";
    private final String CUSTOMLIST = "custom_list";
    private final String CUSTOM = "custom";
    private final String CUSTOMNAME = "custom_name";
    private final String CUSTOMVALUE = "custom_value";
    private final String INFO = "info";
    private final String COMMENT = "comment";
    private final String TEL = "tel";
    private final String PURCHASE_LIST = "purchase_list";
    private final String PURCHASE = "purchase";
    private final String PURCHASE_NAME = "purchase_name";
    private final String PURCHASE_VALUE = "purchase_value";
    private final String STOCK_LIST = "stock_list";
    private final String STOCK = "stock";
    private final String ATTR = "attr";
    private final String COUNT = "count";
    private final String PURCHASE_URL = "purchase_url";
    private final String ISCHAIN = "ischain";

    public GoodsInfoXmlHelper(Context context) {
        super(context);
    }

    @Override
    public String createReqParam() {
        // goodsId goes into the map as is, so a helper built without it sends a null goods_id
        // value.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "3.3"); // 请求模式
        params.put("company_id", context.getString(R.string.companyid)); // 注册号
        params.put("goods_id", goodsId); // 商品id
        return super.createReqParam(params);
    }

    @Override
    public Object myParser(XmlPullParser parser) throws Exception {
        // Collects every field of the reply. A failed request still yields this object, with its
        // error flag set from the result tag.
        GoodsInfoModel goodsInfoModel = new GoodsInfoModel();

        // *********临时对象
        CustomListModel customListModel = null;
        // The current group objects are replaced each time their start tag appears, and child tags
        // write into whichever object is current. A custom_name, purchase_name or attr tag that
        // comes before its custom, purchase or stock tag therefore hits null, and the exception
        // leaves myParser uncaught.
        CustomModel customModel = null;
        List<PurchaseModel> purchaseList = null;
        PurchaseModel purchaseModel = null;
        List<StockModel> stockList = null;
        StockModel stockModel = null;
        // *********

        int eventType = parser.getEventType();
        // Each pass handles the current event and then advances with next() at the bottom of the
        // loop.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // nextTag moves onto the root start tag, and the next() below steps past it.
                    // The root element's own START_TAG is therefore never dispatched to the name
                    // checks.
                    parser.nextTag();
                    break;
                case XmlPullParser.START_TAG:
                    // nextText reads a leaf's text and leaves the parser on its END_TAG, which the
                    // next() below skips. The END_TAG branch therefore only ever sees container
                    // tags.
                    String name = parser.getName();
                    // Most leaf fields overwrite, so a repeated id keeps the last value; image and
                    // comment accumulate through add calls instead. A non-numeric count text makes
                    // Integer.parseInt throw NumberFormatException out of this method.
                    if (name.equals(ID))
                        goodsInfoModel.setId(parser.nextText());
                    else if (name.equals(NAME))
                        goodsInfoModel.setName(parser.nextText());
                    else if (name.equals(PRICE))
                        goodsInfoModel.setPrice(parser.nextText());
                    else if (name.equals(ORIGINAL))
                        goodsInfoModel.setOriginal(parser.nextText());
                    else if (name.equals(STATE))
                        goodsInfoModel.setState(parser.nextText());
                    else if (name.equals(IMAGE))
                        goodsInfoModel.addImgUrl(parser.nextText());
                    else if (name.equals(CUSTOMLIST))
                        customListModel = new CustomListModel();
                    else if (name.equals(CUSTOM))
                        customModel = new CustomModel();
                    else if (name.equals(CUSTOMNAME))
                        customModel.setCustomName(parser.nextText());
                    else if (name.equals(CUSTOMVALUE))
                        customModel.setCustomValue(parser.nextText());
                    else if (name.equals(INFO))
                        goodsInfoModel.setInfo(parser.nextText());
                    else if (name.equals(COMMENT))
                        goodsInfoModel.addComment(parser.nextText());
                    else if (name.equals(TEL))
                        goodsInfoModel.setTel(parser.nextText());
                    else if (name.equals(PURCHASE_LIST))
                        purchaseList = new LinkedList<PurchaseModel>();
                    else if (name.equals(PURCHASE))
                        purchaseModel = new PurchaseModel();
                    else if (name.equals(PURCHASE_NAME))
                        purchaseModel.setName(parser.nextText());
                    else if (name.equals(PURCHASE_VALUE))
                        purchaseModel.setValue(parser.nextText());
                    else if (name.equals(STOCK_LIST))
                        stockList = new LinkedList<StockModel>();
                    else if (name.equals(STOCK))
                        stockModel = new StockModel();
                    else if (name.equals(ATTR))
                        stockModel.setAttr(parser.nextText());
                    else if (name.equals(COUNT))
                        stockModel.setCount(Integer.parseInt(parser.nextText()));
                    else if (name.equals(PURCHASE_URL))
                        goodsInfoModel.setPurchaseUrl(parser.nextText());
					else if (name.equals(ISCHAIN)) {
						// Only the exact text "yes" sets ischain to true; "YES", an empty string
						// or any other text gives false.
						String ischain = parser.nextText();
						if (ischain.equals("yes")) {
							goodsInfoModel.setIschain(true);
						} else {
							goodsInfoModel.setIschain(false);
						}
					}
                    else if ("result".equals(name)) {
			             // The comparison is case-sensitive, so any result other than exactly
			             // "yes" marks the model as an error.
			             String result = parser.nextText();
			             if (result.equals("yes")) {
			            	 goodsInfoModel.setIsError(false);
			             } else {
			            	 goodsInfoModel.setIsError(true);
			             }
			         } else if ("msg".equals(name)) {
			             String msg = parser.nextText();
			             goodsInfoModel.setMsg(msg);
			         }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // Groups are committed on their closing tags. For example, two stock elements
                    // inside stock_list add two StockModels to stockList, and the list is set on
                    // the model at the closing stock_list tag. A stock closing outside a
                    // stock_list would find stockList null.
                    if (name.equals(CUSTOM))
                        customListModel.addCustom(customModel);
                    else if (name.equals(CUSTOMLIST))
                        goodsInfoModel.setCustomList(customListModel);
                    else if (name.equals(PURCHASE))
                        purchaseList.add(purchaseModel);
                    else if (name.equals(PURCHASE_LIST))
                        goodsInfoModel.setPurchaseList(purchaseList);
                    else if (name.equals(STOCK))
                        stockList.add(stockModel);
                    else if (name.equals(STOCK_LIST))
                        goodsInfoModel.setStockList(stockList);
                    break;
            }
            // Advances to the next event, including whitespace TEXT events, which the switch
            // ignores.
            eventType = parser.next();
        }
        // Returns the filled model even when the result tag reported failure.
        return goodsInfoModel;
    }
}
