/*
 * Requests one page of the comments posted by a user and parses them into a
 * CommentListResultModel. createReqParam sends mode 2.5 with the user name, page, count and
 * company ID. myParser creates an item at each comment start tag, fills it from the title, date
 * and content tags, and appends it at the closing comment tag. It also records paging, the result
 * flag and msg. Unlike the catching helpers, parse exceptions propagate to the caller.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.GoodsApiConstant;
import com.zalrorix.raindrop3.service.model.CommentListItemModel;
import com.zalrorix.raindrop3.service.model.CommentListResultModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class MyCommentXmlHelper extends BaseXmlServiceHelper implements
        BaseRaindrop3ApiConstant, GoodsApiConstant {

    /**
     * 解析所需的节点名称
     */
    private final String USENAME = "username";
    private final String COUNT = "count";

    /**
     * The defaults are 10 items on page 1; userName stays null unless the four-argument
     * constructor is used.
     */
    private int count = 10;
    private String userName = null;
    private int pageNum = 1;

    /**
     * 评论解析所需的节点名称
     */
    private final String COMMENT = "comment";
    private final String TITLE = "title";
    private final String DATE = "date";
    private final String CONTENT = "content";
    private final String PAGEFLAG = "page_flag";

    public MyCommentXmlHelper(Context context) {
        super(context);
    }

    /**
     * Chains to the context constructor before storing the paging values, so they override the
     * field defaults.
     */
    public MyCommentXmlHelper(String userName, int pageNum, int count,
            Context context) {
        this(context);
        this.userName = userName;
        this.pageNum = pageNum;
        this.count = count;
    }

    @Override
    public String createReqParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "2.5"); // 请求模式
        // The request key is the "username" node name held in USENAME.
        params.put(USENAME, userName); // 用户名
        params.put("pagenum", pageNum + ""); // 请求页码
        params.put("count", count + ""); // 请求数量
        params.put("company_id",
                context.getString(R.string.companyid));
        return super.createReqParam(params);
    }

    @Override
    protected Object myParser(XmlPullParser parser) throws Exception {

        // 最终返回对象
        CommentListResultModel resultModel = new CommentListResultModel();

        // 当前页码
        resultModel.setPage(pageNum);

        // 临时对象
        CommentListItemModel listItemModel = null;

        // The page number is set before parsing, so it holds even if the reply has no comments.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    parser.nextTag();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // The title text is stored through setUser. Title, date or content tags that
                    // appear before any comment find a null item and throw. The page_flag text is
                    // interpreted by DnsXml.isHasNext.
                    if (name.equals(COMMENT))
                        listItemModel = new CommentListItemModel();
                    else if (name.equals(TITLE))
                        listItemModel.setUser(parser.nextText());
                    else if (name.equals(DATE))
                        listItemModel.setDate(parser.nextText());
                    else if (name.equals(CONTENT))
                        listItemModel.setContent(parser.nextText());
                    else if (name.equals(PAGEFLAG))
                        resultModel
                                .setHasNext(new DnsXml().isHasNext(parser.nextText()));
                    else if ("result".equals(name)) {
						// Only the exact text "yes" counts as success; anything else sets the
						// error flag.
						String result = parser.nextText();
						if (result.equals("yes")) {
							resultModel.setIsError(false);
						} else {
							resultModel.setIsError(true);
						}
					} else if ("msg".equals(name)) {
						String msg = parser.nextText();
						resultModel.setMsg(msg);
					}
                    break;
                case XmlPullParser.END_TAG:
                    // Each closing comment tag appends the current item once.
                    if (parser.getName().equals(COMMENT))
                        resultModel.addCommentListItem(listItemModel);
                    break;
            }
            eventType = parser.next();
        }

        // The request page is recorded from pageNum, the same value that setPage received.
        resultModel.setRequestPage(pageNum);

        return resultModel;
    }

}
