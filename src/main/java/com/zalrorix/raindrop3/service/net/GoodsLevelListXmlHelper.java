/*
 * Requests the category tree under a channel and parses the reply into a GoodsLevelModel that
 * holds one top-category model and a category list. createReqParam sends mode 3.1 with the company
 * ID and the channel ID. myParser keeps a small state value, curTag, that decides whether id,
 * name, image and style_id tags fill the top model or the current category model. Categories are
 * collected into a list that is attached when its closing tag arrives. Any exception during
 * parsing is caught, and null is returned instead of a partial model.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.GoodsApiConstant;
import com.zalrorix.raindrop3.service.model.GoodsCategoryListModel;
import com.zalrorix.raindrop3.service.model.GoodsCategoryModel;
import com.zalrorix.raindrop3.service.model.GoodsLevelModel;
import com.zalrorix.raindrop3.service.model.GoodsTopModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

/**
 * 商品分级目录帮助类
 */
public class GoodsLevelListXmlHelper extends BaseXmlServiceHelper implements
        BaseRaindrop3ApiConstant, GoodsApiConstant {

    /**
     * 请求商品分级所需父分类ID
     */
    private int channelId = -1;

    /**
     * Chains to the context constructor and then stores the parent channel ID; without this
     * constructor, channelId stays -1.
     */
    public GoodsLevelListXmlHelper(int channelId, Context context) {
        this(context);
        this.channelId = channelId;
    }

    /**
     * xml节点名称
     */
    private final String CHANNELID = "channel_id";
    private final String TOP_CATEGORY = "top_category";
    private final String CATEGORY_LIST = "category_list";
    private final String CATEGORY = "category";
    private final String ID = "id";
    private final String NAME = "name";
    private final String PARENT_ID = "parent_id";
    private final String IS_LEAF = "sub_section";
    private final String IMAGE = "image";
    private final String STYLE_ID = "style_id";
    private final String DESCRIPTION = "sub";

    public GoodsLevelListXmlHelper(Context context) {
        super(context);
    }

    @Override
    public String createReqParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "3.1"); // 请求模式
        params.put("company_id", context.getString(R.string.companyid)); // 注册号
        // Concatenating with an empty string turns the int into text, so the default sends "-1".
        params.put("channel_id", channelId + ""); // 分类ID
        return super.createReqParam(params);
    }

    @Override
    protected Object myParser(XmlPullParser parser) throws Exception {
        // curTag is -1 outside any block, TOP_TAG (0) inside top_category, and CATEGORY_TAG (1)
        // once a category has started.
        int curTag = -1;
        int TOP_TAG = 0;
        int CATEGORY_TAG = 1;

        GoodsLevelModel goodsLevelModel = new GoodsLevelModel();
        GoodsTopModel goodsTopModel = null;
        GoodsCategoryModel goodsCategoryModel = null;
        // Created up front and reused for the whole reply; it reaches goodsLevelModel only at the
        // closing category_list tag.
        GoodsCategoryListModel goodsCategoryListModel = new GoodsCategoryListModel();
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        parser.nextTag();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // Entering top_category switches the shared leaf tags over to a fresh top
                        // model.
                        if (name.equals(TOP_CATEGORY)) {
                            curTag = TOP_TAG;
                            goodsTopModel = new GoodsTopModel();
                        } else if (name.equals(CATEGORY_LIST)) {

                        } else if (name.equals(CATEGORY)) {
                            // While inside top_category, a category tag starts no new model, so
                            // its children keep writing into goodsTopModel.
                            if (curTag != TOP_TAG) {
                                curTag = CATEGORY_TAG;
                                goodsCategoryModel = new GoodsCategoryModel();
                            }
                        } else if (name.equals(ID)) {
                            // With curTag -1 and no category seen yet, goodsCategoryModel is null
                            // here. The resulting NullPointerException is caught at the end of the
                            // method, which then returns null.
                            if (curTag == TOP_TAG) {
                                goodsTopModel.setId(Integer.parseInt(parser
                                        .nextText()));
                            } else {
                                goodsCategoryModel.setCategoryId(Integer
                                        .parseInt(parser.nextText()));
                            }
                        } else if (name.equals(NAME)) {
                            if (curTag == TOP_TAG) {
                                goodsTopModel.setName(parser.nextText());
                            } else {
                                goodsCategoryModel
                                        .setCategoryName(parser.nextText());
                            }
                        } else if (name.equals(IMAGE)) {
                            if (curTag == TOP_TAG) {
                                goodsTopModel.setImg(parser.nextText());
                            } else {
                                goodsCategoryModel.setImage(parser.nextText());
                            }
                        } else if (name.equals(STYLE_ID)) {
                            if (curTag == TOP_TAG) {
                                goodsTopModel.setStyleId(Integer.parseInt(parser
                                        .nextText()));
                            } else {
                                goodsCategoryModel.setStyleId(Integer
                                        .parseInt(parser.nextText()));
                            }
                        } else if (name.equals(PARENT_ID)) {
                            // parent_id, sub_section and sub are read only inside a category.
                            // Elsewhere their text is not consumed and is simply skipped by
                            // next().
                            if (curTag == CATEGORY_TAG) {
                                goodsCategoryModel.setParentId(Integer
                                        .parseInt(parser.nextText()));
                            }
                        } else if (name.equals(IS_LEAF)) {
                            if (curTag == CATEGORY_TAG) {
                                String isLeaf = parser.nextText();
                                // Exactly "yes" marks the category as a leaf; any other text,
                                // including null, marks it as not a leaf.
                                if ("yes".equals(isLeaf))
                                    goodsCategoryModel.setLeaf(true);
                                else
                                    goodsCategoryModel.setLeaf(false);
                            }
                        } else if (name.equals(DESCRIPTION)) {
                            if (curTag == CATEGORY_TAG) {
                                goodsCategoryModel
                                        .setDesc(parser.nextText());
                            }
                        } else if ("result".equals(name)) {
                            String result = parser.nextText();
                            if (result.equals("yes")) {
                                goodsLevelModel.setIsError(false);
                            } else {
                                goodsLevelModel.setIsError(true);
                            }
                        }  else if ("msg".equals(name)) {
                            String msg = parser.nextText();
                            goodsLevelModel.setMsg(msg);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        // Leaving top_category stores the top model and resets curTag to -1, so
                        // later category tags are treated as real categories.
                        if (name.equals(TOP_CATEGORY)) {
                            goodsLevelModel.setTopModel(goodsTopModel);
                            curTag = -1;
                        } else if (name.equals(CATEGORY)) {
                            // Only categories opened in CATEGORY_TAG state are added. curTag is
                            // not reset here, so the next category start simply replaces
                            // goodsCategoryModel.
                            if (curTag == CATEGORY_TAG)
                                goodsCategoryListModel
                                        .addGoodsCategoryModel(goodsCategoryModel);
                        } else if (name.equals(CATEGORY_LIST)) {
                            // dispatchData runs once, after every category has been added and
                            // before the list is attached.
                            goodsCategoryListModel.dispatchData();
                            goodsLevelModel.setListModel(goodsCategoryListModel);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Covers NumberFormatException from id, style_id or parent_id as well as null models.
            // Callers get null rather than partly parsed data.
            e.printStackTrace();
            goodsLevelModel = null;
        }
        return goodsLevelModel;
    }
}
