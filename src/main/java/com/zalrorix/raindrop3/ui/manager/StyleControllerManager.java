/*
 * Maps an integer style id to a fragment instance. data() pairs each id with a fully qualified
 * class name under PATH_RAINDROP. searchStyle looks the id up through binarySearch, loads that
 * class by reflection and creates it with its no-argument constructor. Any failure, whether an id
 * with no row, a class that is not found or a constructor that throws, ends in the catch block,
 * which returns a DefineStyleDefaultFragment. Callers get a plain Object and must cast it
 * themselves.
 */
package com.zalrorix.raindrop3.ui.manager;

import com.zalrorix.raindrop3.ui.fragment.DefineStyleDefaultFragment;

/**
 * 页面调用控制管理：
 */

public class StyleControllerManager {
	
	//新闻详情,
    public static final int STYLE_NEWSDETAIL_FRAGMENT = 21001;
    
    /**
     * Its row names ShopGuideFragment, the same class as SYTLE_SHOP_GUIDE_FRAGMENT, so either id
     * produces a new ShopGuideFragment.
     */
    public static final int STYLE_MY_MAP_FRAGMENT  = 100000002;
    
    //评论列表
    public static final int STYLE_COMMENTLIST_FRAGMENT = 100000010;
    
    //新闻列表
	public static final int STYLE_NEWSBASE_FRAGMENT = 20001;
	
	/**
	 * Resolves to NewsSpecialTopicFragment.
	 */
	public static final int STYLE_NEWS_SPECIAL_TOPIC_FRAGMENT = 100000011;// 新闻专题
    
    //官方风格
    public static final int STYLE_OFFICIAL_FRAGMENT = 81001;
    
    /**
     * Resolves to AboutEnterFragment, which is a different class from the one behind
     * STYLE_ABOUT_APP_FRAGMENT.
     */
    public static final int STYLE_ABOUT_ENTER_FRAGMENT = 91001;
    
    //关于应用，
    public static final int STYLE_ABOUT_APP_FRAGMENT = 100000009;
    
    /**
     * Resolves to MoreFragment.
     */
    public static final int STYLE_MORE_FRAGMENT = 100000008;
    
    //联系我们，
    public static final int STYLE_CONTACT_US_FRAGMENT = 100001;
    
    //商品样式
    public static final int STYLE_GOODS_INFO_LIST_FRAGMENT = 30001;
    //商品分类列表-一级目录
    public static final int STYLE_GOODS_LEVEL_FRAGMENT = 32001;
    
    /**
     * Resolves to GoodsListFragment, which is distinct from the GoodsInfoListFragment behind
     * STYLE_GOODS_INFO_LIST_FRAGMENT.
     */
    public static final int STYLE_GOODS_LIST_FRAGMENT = 100000022;
    //商品详情
    public static final int STYLE_GOODS_DETAIL_FRAGMENT = 31001;
    
    /**
     * Its table row names GoodsInfoListNoSearchFragment.
     */
    public static final int STYLE_GOODS_DETAIL_NOSEARCH_FRAGMENT = 100000014;//无搜索
    
    /**
     * Resolves to GoodsDetailImageFragment.
     */
    public static final int STYLE_GOODS_DETAIL_IMAGE_FRAGMENT = 100000007;
    
    /**
     * Resolves to ShoppingCarFragment.
     */
    public static final int STYLE_SHOPPING_CARD_FRAGMENT = 100000031;//购物车
    
    /**
     * The order-flow ids from here through STYLE_ORDER_DETAIL_FRAGMENT run 100000032 to 100000040,
     * and each one has its own row in data().
     */
    public static final int STYLE_ORDER_CONFIRM_FRAGMENT = 100000032;//确认订单
    
    //支付方式选择
    public static final int STYLE_ORDER_METHOD_FRAGMENT = 100000033;//支付
    
  //配送方式选择
    public static final int STYLE_SEND_METHOD_FRAGMENT = 100000034;//配送
    
    /**
     * Resolves to OrderAddrFragment; the update and new-address ids below map to separate classes.
     */
    public static final int STYLE_ORDER_ADDR_FRAGMENT = 100000035;//地址
    
    public static final int STYLE_ORDER_UPDATE_ADDR_FRAGMENT = 100000036;//地址
    
    public static final int STYLE_ORDER_NEW_ADDR_FRAGMENT = 100000037;//地址
    
    /**
     * Resolves to OrderCommitFragment.
     */
    public static final int STYLE_ORDER_COMMIT_FRAGMENT = 100000038;//提交订单

    public static final int STYLE_MY_ORDER_FRAGMENT = 100000039;//我的订单
    
    /**
     * Resolves to MyOrderDetailFragment.
     */
    public static final int STYLE_ORDER_DETAIL_FRAGMENT = 100000040;//订单详情
    
    //商家列表
    public static final int STYLE_SHOP_LIST_FRAGMENT = 40001;
    
    //商家详情
    public static final int STYLE_SHOP_DETAIL_FRAGMENT = 41001;
    
    //图集
    public static final int STYLE_ATLAS_FRAGMENT = 52001;  
    
    //图片详情
    public static final int STYLE_ATLAS_DETAIL_FRAGMENT = 100000023;
    
    /**
     * 收藏fragment
     */
    public static final int STYLE_MY_FAVOR_FRAGMENT = 100000016;
    
    /**
     * 搜索
     */
    public static final int STYLE_SEARCH_INPUT_FRAGMENT = 100000017;// 搜索输入框和文件条
    
    /**
     * The search ids for news, atlas, shop and goods each map to their own Search...Fragment
     * class.
     */
    public static final int STYLE_SEARCH_NEWS_FRAGMENT = 100000018;//搜索新闻

    public static final int STYLE_SEARCH_ATLAS_FRAGMENT = 100000019;//搜索图片
    
    public static final int STYLE_SEARCH_SHOP_FRAGMENT = 100000020;//搜索商家
    
    public static final int STYLE_SEARCH_GOODS_FRAGMENT = 100000021;//搜索商品
    
    /**微博**/
    public static final int STYLE_BUNDLE_WEIBO_FRAGMENT = 100000001;//捆绑

    /**
     * Resolves to SearchFragment, which is separate from the SearchInputFragment behind
     * STYLE_SEARCH_INPUT_FRAGMENT.
     */
    public static final int STYLE_SEARCH_FRAGMENT = 71001;// 搜索fragment
    
    /**
     * Resolves to ShopProductFragment.
     */
    public static final int STYLE_SHOP_PRODUCT_FRAGMENT = 100000015;// 宝贝专辑
    
    //网页风格
    public static final int STYLE_WEB_FRAGMENT = 100000003;
    
    /**
     * Resolves to VoteBaseFragment, and the detail id below resolves to VoteDetailFragment.
     */
    public static final int STYLE_VOTE_BASE_FRAGMENT = 61001;
    
    public static final int STYLE_VOTE_DETAIL_FRAGMENT = 100000024;
    
    //我的留言
    public static final int STYLE_MY_MESSAGE_FRAGMENT = 100000013;
    
    /**
     * Resolves to MyMessageDetailFragment.
     */
    public static final int STYLE_MY_MESSAGE_DETAIL_FRAGMENT = 100000030;
    
    //我的点评
    public static final int STYLE_MY_COMMENT_FRAGMENT = 100000012;
    
    //商家信息
    public static final int STYLE_SHOP_INFO_FRAGMENT = 100000004;
    
    //商区地图详情
    public static final int SYTLE_SHOP_MAP_DETAIL_FRAGMENT = 100000006;
    
    //商区引导
    public static final int SYTLE_SHOP_GUIDE_FRAGMENT = 100000005;
    
    /**
     * The ids 11001 to 11007 map in order to DefineStyle1Fragment through DefineStyle7Fragment.
     */
    public static final int STYLE_DEFINE_1_FRAGMENT = 11001;
    
    public static final int STYLE_DEFINE_2_FRAGMENT = 11002;
    
    public static final int STYLE_DEFINE_3_FRAGMENT = 11003;
    
    public static final int STYLE_DEFINE_4_FRAGMENT = 11004;
    
    public static final int STYLE_DEFINE_5_FRAGMENT = 11005;
    
    public static final int STYLE_DEFINE_6_FRAGMENT = 11006;
    
    public static final int STYLE_DEFINE_7_FRAGMENT = 11007;
    
    /**
     * Resolves to DefineStyleNewsFragment.
     */
    public static final int STYLE_DEFINE_NEWS_FRAGMENT = 100000028;//自定义样式--新闻详情
    
    /**
     * Resolves to DefineStyleAtlasFragment.
     */
    public static final int STYLE_DEFINE_ATLAS_FRAGMENT = 100000029;//自定义样式--图集详情
    
    //图集样式2
    public static final int STYLE_ATLAS_STYLE2_FRAGMENT = 52002;

    /**
     * Package prefix with a trailing dot that data() puts before each simple class name. For
     * example, STYLE_WEB_FRAGMENT becomes "com.zalrorix.raindrop3.ui.fragment.WebFragment", and
     * Class.forName needs that exact name.
     */
    private final String PATH_RAINDROP = "com.zalrorix.raindrop3.ui.fragment.";

    /**
     * Builds a new table on every call. Column 0 is an autoboxed Integer and column 1 is the class
     * name String, which is the shape binarySearch casts to.
     */
    private Object[][] data() {
        Object[][] data = new Object[][] {
                { STYLE_NEWSDETAIL_FRAGMENT, PATH_RAINDROP + "NewsDetailFragment" },
                { STYLE_COMMENTLIST_FRAGMENT, PATH_RAINDROP + "CommentListFragment" },
                { STYLE_NEWSBASE_FRAGMENT, PATH_RAINDROP + "NewsBaseFragment" },
                { STYLE_NEWS_SPECIAL_TOPIC_FRAGMENT, PATH_RAINDROP + "NewsSpecialTopicFragment" },
                { STYLE_OFFICIAL_FRAGMENT, PATH_RAINDROP + "OfficialFragment" },
                { STYLE_ABOUT_ENTER_FRAGMENT, PATH_RAINDROP + "AboutEnterFragment" },
                { STYLE_CONTACT_US_FRAGMENT, PATH_RAINDROP + "ContactUsFragment" },
                { STYLE_ABOUT_APP_FRAGMENT, PATH_RAINDROP + "AboutAppFragment" },
                { STYLE_MORE_FRAGMENT, PATH_RAINDROP + "MoreFragment" },
                { STYLE_GOODS_LEVEL_FRAGMENT, PATH_RAINDROP + "GoodsLevelListFragment" },
                { STYLE_GOODS_LIST_FRAGMENT, PATH_RAINDROP + "GoodsListFragment" },
                { STYLE_GOODS_INFO_LIST_FRAGMENT, PATH_RAINDROP + "GoodsInfoListFragment" },
                { STYLE_GOODS_DETAIL_FRAGMENT, PATH_RAINDROP + "GoodsDetailFragment" },
                { STYLE_WEB_FRAGMENT, PATH_RAINDROP + "WebFragment" },
                { STYLE_ATLAS_FRAGMENT, PATH_RAINDROP + "AtlasCoverBaseFragment" },
                { STYLE_ATLAS_STYLE2_FRAGMENT, PATH_RAINDROP + "AtlasCoverBaseStyle2Fragment" },
                { STYLE_ATLAS_DETAIL_FRAGMENT, PATH_RAINDROP + "AtlasDetailFragment" },
                { STYLE_SEARCH_FRAGMENT, PATH_RAINDROP + "SearchFragment" },
                { STYLE_SEARCH_INPUT_FRAGMENT, PATH_RAINDROP + "SearchInputFragment" },
                { STYLE_BUNDLE_WEIBO_FRAGMENT, PATH_RAINDROP + "OpenPlatmFragment" },
                { STYLE_SEARCH_NEWS_FRAGMENT, PATH_RAINDROP + "SearchNewsFragment" },
                { STYLE_SEARCH_ATLAS_FRAGMENT, PATH_RAINDROP + "SearchAtlasFragment" },
                { STYLE_SEARCH_SHOP_FRAGMENT, PATH_RAINDROP + "SearchShopFragment" },
                { STYLE_SEARCH_GOODS_FRAGMENT, PATH_RAINDROP + "SearchGoodsFragment" },
                { STYLE_SHOP_LIST_FRAGMENT, PATH_RAINDROP + "ShopListFragment" },
                { STYLE_MY_MAP_FRAGMENT, PATH_RAINDROP + "ShopGuideFragment" },
                { STYLE_SHOP_DETAIL_FRAGMENT, PATH_RAINDROP + "ShopDetailFragment" },
                { STYLE_GOODS_DETAIL_NOSEARCH_FRAGMENT, PATH_RAINDROP + "GoodsInfoListNoSearchFragment" },
                { STYLE_SHOP_PRODUCT_FRAGMENT, PATH_RAINDROP + "ShopProductFragment" },
                { STYLE_MY_COMMENT_FRAGMENT, PATH_RAINDROP + "MyCommentFragment" },
                { STYLE_MY_MESSAGE_FRAGMENT, PATH_RAINDROP + "MyMessageFragment" },
                { STYLE_VOTE_BASE_FRAGMENT, PATH_RAINDROP + "VoteBaseFragment" },
                { STYLE_GOODS_DETAIL_IMAGE_FRAGMENT, PATH_RAINDROP + "GoodsDetailImageFragment" },
                { STYLE_SHOP_INFO_FRAGMENT, PATH_RAINDROP + "ShopInfoFragment" },
                { STYLE_VOTE_DETAIL_FRAGMENT, PATH_RAINDROP + "VoteDetailFragment" },
                { SYTLE_SHOP_GUIDE_FRAGMENT, PATH_RAINDROP + "ShopGuideFragment" },
                { SYTLE_SHOP_MAP_DETAIL_FRAGMENT, PATH_RAINDROP + "ShopMapDetailFragment" },
                { STYLE_DEFINE_1_FRAGMENT, PATH_RAINDROP + "DefineStyle1Fragment" },
                { STYLE_DEFINE_2_FRAGMENT, PATH_RAINDROP + "DefineStyle2Fragment" },
                { STYLE_DEFINE_3_FRAGMENT, PATH_RAINDROP + "DefineStyle3Fragment" },
                { STYLE_DEFINE_4_FRAGMENT, PATH_RAINDROP + "DefineStyle4Fragment" },
                { STYLE_DEFINE_5_FRAGMENT, PATH_RAINDROP + "DefineStyle5Fragment" },
                { STYLE_DEFINE_6_FRAGMENT, PATH_RAINDROP + "DefineStyle6Fragment" },
                { STYLE_DEFINE_7_FRAGMENT, PATH_RAINDROP + "DefineStyle7Fragment" },
                { STYLE_MY_FAVOR_FRAGMENT, PATH_RAINDROP + "MyFavorFragment" },
                { STYLE_DEFINE_NEWS_FRAGMENT, PATH_RAINDROP + "DefineStyleNewsFragment" },
                { STYLE_MY_MESSAGE_DETAIL_FRAGMENT, PATH_RAINDROP + "MyMessageDetailFragment" },
                { STYLE_DEFINE_ATLAS_FRAGMENT, PATH_RAINDROP + "DefineStyleAtlasFragment" },
                { STYLE_SHOPPING_CARD_FRAGMENT, PATH_RAINDROP + "ShoppingCarFragment" },
                { STYLE_ORDER_CONFIRM_FRAGMENT, PATH_RAINDROP + "OrderConfirmFragment" },
                { STYLE_ORDER_METHOD_FRAGMENT, PATH_RAINDROP + "OrderMethodFragment" },
                { STYLE_SEND_METHOD_FRAGMENT, PATH_RAINDROP + "SendMethodFragment" },
                { STYLE_ORDER_ADDR_FRAGMENT, PATH_RAINDROP + "OrderAddrFragment" },
                { STYLE_ORDER_UPDATE_ADDR_FRAGMENT, PATH_RAINDROP + "OrderUpdateAddrFragment" },
                { STYLE_ORDER_NEW_ADDR_FRAGMENT, PATH_RAINDROP + "OrderNewAddrFragment" }, { STYLE_ORDER_COMMIT_FRAGMENT, PATH_RAINDROP +"OrderCommitFragment" },
                { STYLE_MY_ORDER_FRAGMENT, PATH_RAINDROP
                        + "MyOrderFragment" },
                { STYLE_ORDER_DETAIL_FRAGMENT, PATH_RAINDROP
                        + "MyOrderDetailFragment" }
                };
        return data;
    }

    public Object searchStyle(int Style) {
        Object object = null;
        try {
            // an unknown style falls through to the default fragment below
            Object classNa = binarySearch(Style);
            // If binarySearch returned null, toString throws a NullPointerException, and that is
            // how an unknown id reaches the catch block.
            Class<?> cls = Class.forName(classNa.toString());
            // Needs an accessible no-argument constructor; each call returns a new instance. For
            // example, 100000003 yields a new WebFragment.
            object = cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            // Whatever exception occurred, the stack trace is printed and the caller still gets a
            // non-null fragment.
            object = new DefineStyleDefaultFragment();
        }
        return object;
    }

    /**
     * Scans the rows in order and returns the class name of the first row whose id matches, or
     * null if no row matches.
     */
    private Object binarySearch(int Style) {
        Object[][] data = data();
        for (int i = 0; i < data.length; i++) {
            // Unboxes the stored Integer, so the comparison is by value.
            if (Style == (Integer) data[i][0]) {
                return data[i][1];
            }
        }
        return null;
    }

}
