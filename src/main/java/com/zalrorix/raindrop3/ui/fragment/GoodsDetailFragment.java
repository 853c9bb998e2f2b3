/*
 * Shows the detail screen for one goods item: it loads the item's info in the background, fills
 * the price, images, comments, custom attributes and contact rows, and lets the user buy, add to
 * the cart, share, call or favorite it. initData reads the GoodsModel from the intent or
 * arguments, checks the local favorite state and calls request, which runs a DataXmlAsyncTask. The
 * task reports back through dataServiceHelper, whose postExecute either shows the error view or
 * fills the views and stores the result in infoModel. The shared click listener does nothing until
 * infoModel is set. onDestroyView drops the view references and cancels the pending task.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.helper.FavorServiceHelper;
import com.zalrorix.raindrop3.service.model.CustomModel;
import com.zalrorix.raindrop3.service.model.FavorModel;
import com.zalrorix.raindrop3.service.model.GoodsInfoModel;
import com.zalrorix.raindrop3.service.model.GoodsModel;
import com.zalrorix.raindrop3.service.net.GoodsInfoXmlHelper;
import com.zalrorix.raindrop3.ui.activity.BaseShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.adapter.GoodsDetailImgAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.util.ShareStringUtil;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.MainViewPager;
import com.zalrorix.raindrop3.ui.widget.dialog.GoodsAttributeDialog;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;
import com.zalrorix.raindrop3.ui.widget.drawerview.DrawerViewCollection;
import com.zalrorix.raindrop3.ui.widget.pointview.PointView;
import com.google.gson.Gson;

import java.io.Serializable;

import raindrop3.dns.com.R;

/**
 * The views looked up in initViews are used by the data callbacks and nulled in onDestroyView, so
 * a callback that runs after the view is destroyed finds them null.
 */
public class GoodsDetailFragment extends BaseDetailFragment implements Raindrop3Consant {
    /**
     * This mode is passed to the task pool by request and read back from params[0] in postExecute;
     * only this mode makes a GoodsInfoModel result fill the views.
     */
    public static final int LOAD_MODE = 1;
    /**
     * Both flag values are compared against the is_show_buy string resource in initViews; a
     * resource value matching neither leaves the buy box as the layout declares it.
     */
    public static final String NOT_SHOW_BUY = "0";

    public static final String IS_SHOW_BUY = "1";


    private RelativeLayout buyBtnBox;

    private Button buyNow;
    private Button joinShoppingCart;
    /**
     * 立即购买
     */
    public static final int BUY_NOW = 1;
    /**
     * 加入购物车
     */
    public static final int JOIN_IN_SHOOPING_CAR = 2;
    /**
     * 商品
     */
    private GoodsModel model;
    private TextView priceView = null;
    private TextView originalView = null;
    private TextView goodsDescView = null;
    private TextView goodsTitleView = null;
    private LinearLayout commentLayout = null;
    private LinearLayout customLayout = null;
    private Button buyBtn = null;
    private Button shopBtn = null;
    private TextView commentTitleView = null;
    private View customTitleView = null;
    private MainViewPager imgViewPager = null;
    private GoodsDetailImgAdapter imgAdapter = null;
    private PointView pointView = null;
    private Button favorBtn = null;
    private FavorServiceHelper favorServiceHelper;
    /**
     * 是否已经收藏
     */
    private boolean isFavor;
    private DrawerViewCollection drawerView = null;

    /**
     * Shown instead of scrollView when loading fails; clicking it calls request again.
     */
    private ErrorEmptyView errorView = null;
    private View scrollView = null;
    private DataAsyncTaskPool dataPool = null;
    private GoodsInfoXmlHelper xmlHelper = null;
    /**
     * Non-cancelable loading dialog, created once in initData and shown around each request.
     */
    private LoadingDialog myDialog = null;
    /**
     * Kept so onDestroyView can cancel the load that is still running.
     */
    private DataXmlAsyncTask dataAsyncTask = null;
    /**
     * 联系电话
     */
    private TextView tel;
    private TextView telTitle;
    /**
     * 本地的GoodsInfoModel
     */
    private GoodsInfoModel infoModel = null;
    /**
     * 选择对话框
     */
    private GoodsAttributeDialog dialog;
    /**
     * 1.立即购买 2.加入购物车
     */
    private int type = -1;
    /**
     * 图片轮播的父布局
     */
    private View viewPageLayout;

    /**
     * 处理数据加载结果
     */
    private DataServiceHelper dataServiceHelper = new DataServiceHelper() {

        @Override
        public void preExecute() {
            // Skips showing when the dialog is already up, so a retry from the error view does not
            // open it a second time.
            if (null != myDialog && !myDialog.isShowing() && !isDetached()) {
                myDialog.show();
            }
        }

        @Override
        public Object doInBackground(Object... params) {
            return null;
        }

        @Override
        public void postExecute(String TAG, Object result, Object... params) {
            // request passes LOAD_MODE as the extra argument to execute, which arrives here as
            // params[0].
            int mode = (Integer) params[0];
            if (null != myDialog && myDialog.isShowing()) {
                myDialog.cancel();
            }

            // A null result and an ErrorModel both end in errorData; an ErrorModel also shows its
            // error code as a toast through ErrorCodeUtil.
            if (result == null) {
                errorData();
                return;
            }

            if (result instanceof ErrorModel) {
                ErrorModel errorModel = (ErrorModel) result;
                ToastUtil.warnMessageByStr(
                        getActivity().getApplicationContext(),
                        ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), errorModel
                                .getErrorCode()));
                errorData();
                return;
            }
            // A GoodsInfoModel can still carry a server error flag, and then its message is shown
            // and the views are not filled.
            if (mode == LOAD_MODE) {
                if (result instanceof GoodsInfoModel) {
                    GoodsInfoModel info = (GoodsInfoModel) result;
                    if (info.isError()) {
                        ToastUtil.warnMessageByStr(
                                getActivity().getApplicationContext(),
                                ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), info.getMsg()));
                        errorData();
                        return;
                    }
                    // infoModel is assigned only after the views are filled; until then the click
                    // listener ignores every click.
                    updateView(info);
                    // 保存商品信息，和属性联动时使用
                    infoModel = info;
                }
            }
        }

        // Hides the content and shows a retry view; each retry builds a new helper, pool and task
        // in request.
        private void errorData() {
            errorView.updateView(ErrorEmptyView.MyType.Error,
                    getActivity().getString(R.string.net_result_error));
            errorView.show();
            errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

                @Override
                public void onClick() {
                    request();
                }

            });
            scrollView.setVisibility(View.GONE);
        }

        // Fills every section from the same info, then swaps the error view for the content.
        private void updateView(GoodsInfoModel info) {
            uiAdapter(info);
            commentAdapter(info);
            customAdapter(info);
            imgAdapter(info);
            scrollView.setVisibility(View.VISIBLE);
            errorView.hide();
        }

        // The adapter is created on the first successful load and reused after that; only its URL
        // list is replaced.
        private void imgAdapter(GoodsInfoModel info) {
            if (null == imgAdapter) {
                imgAdapter = new GoodsDetailImgAdapter(GoodsDetailFragment.this.TAG, getActivity());
            }
            imgAdapter.setUrlList(info.getImgUrlList());
            imgViewPager.setAdapter(imgAdapter);
            imgAdapter.notifyDataSetChanged();
            imgViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the dot indicator and the adapter's current index in step with the
                    // visible page.
                    pointView.updatePoint(position);
                    imgAdapter.setIndex(position);
                }
            });
            // With zero or one image the dots are hidden; this method never makes them visible
            // again.
            if (info.getImgUrlList().size() <= 1) {
                pointView.setVisibility(View.GONE);
            }
            // The dot count matches the URL list size, and the first page is marked selected.
            pointView.setPointNum(info.getImgUrlList().size());
            pointView.updatePoint(0);
            imgAdapter.setIndex(0);
        }

        private void uiAdapter(GoodsInfoModel info) {
            // 商品价格
            priceView.setText(getActivity().getString(R.string.style_goodsinfo_price) + info.getPrice());
            // 商品原价
            originalView.getPaint().setAntiAlias(true);
            // Sets the strike-through and anti-alias flags together, so the original price is
            // drawn crossed out.
            originalView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalView.setText(getActivity().getString(R.string.style_goodsinfo_original) + info.getOriginal());
            // 商品描述
            goodsDescView.setText(info.getInfo());
            // 商品名称
            goodsTitleView.setText(info.getName());
            // 设置购物按钮链接地址
            if (TextUtils.isEmpty(info.getPurchaseUrl())) {
                buyBtn.setVisibility(View.GONE);
            } else {
                buyBtn.setVisibility(View.VISIBLE);
                // The purchase URL is kept as the button's tag, and toBuyInfo reads it back from
                // the clicked view.
                buyBtn.setTag(info.getPurchaseUrl());
            }
            if (TextUtils.isEmpty(info.getTel())) {
                tel.setVisibility(View.GONE);
                telTitle.setVisibility(View.GONE);
            } else {
                tel.setVisibility(View.VISIBLE);
                telTitle.setVisibility(View.VISIBLE);
                tel.setText(info.getTel());
            }
            // When the item is not a chain item, the shop button is hidden. If the buy button is
            // shown, its right margin and the shop button's left margin are set to 0, so no gap is
            // left where the shop button was.
            if (info.getIschain()) {
                shopBtn.setVisibility(View.VISIBLE);
            } else {
                // 设置购物栏目是否存在
                shopBtn.setVisibility(View.GONE);
                if (buyBtn.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams buyBtnLayoutParams = (LinearLayout.LayoutParams) buyBtn
                            .getLayoutParams();
                    buyBtnLayoutParams.rightMargin = 0;
                    buyBtn.setLayoutParams(buyBtnLayoutParams);
                    LinearLayout.LayoutParams shopBtnLayoutParams = (LinearLayout.LayoutParams) shopBtn
                            .getLayoutParams();
                    shopBtnLayoutParams.leftMargin = 0;
                    shopBtn.setLayoutParams(shopBtnLayoutParams);
                }
            }
        }

        private void customAdapter(GoodsInfoModel info) {
            // Each custom attribute becomes one inflated row appended to customLayout; with none,
            // only the section title is hidden.
            int sizeCustom = info.getCustomList().getCustomList().size();
            if (sizeCustom == 0) {
                customTitleView.setVisibility(View.GONE);
            }
            for (int i = 0; i < sizeCustom; i++) {
                CustomModel model = info.getCustomList().getCustomList().get(i);
                TextView customView = (TextView) LayoutInflater.from(getActivity()).inflate(
                        R.layout.raindrop3_style_goodsinfo_custom, null);
                // Joins name and value with a full-width colon, e.g. name Size and value XL give
                // "Size：XL".
                customView.setText(model.getCustomName() + "：" + model.getCustomValue());
                customLayout.addView(customView);
            }

        }

        private void commentAdapter(GoodsInfoModel info) {
            // Rows are appended without clearing customLayout or commentLayout first.
            int sizeComment = info.getCommentList().size();
            // 商品评论条数
            commentTitleView.setVisibility(View.VISIBLE);
            // With no comments, a single placeholder row is added instead.
            if (sizeComment == 0) {
                TextView commentView =
                        (TextView) LayoutInflater.from(getActivity()).inflate(
                                R.layout.raindrop3_style_goodsinfo_comment,
                                null);
                commentView.setText(getResources().getString(R.string.style_commentlist_nodata));
                commentLayout.addView(commentView);
            } else {
                // 评论内容展示
                for (int i = 0; i < sizeComment; i++) {
                    TextView commentView =
                            (TextView) LayoutInflater.from(getActivity()).inflate(
                                    R.layout.raindrop3_style_goodsinfo_comment, null);
                    commentView.setText(info.getCommentList().get(i));
                    commentLayout.addView(commentView);
                    // Dividers go only between comments: three comments add comment, divider,
                    // comment, divider, comment, five views in all.
                    if (i != sizeComment - 1) {
                        View view =
                                LayoutInflater.from(getActivity()).inflate(
                                        R.layout.raindrop3_style_commentlist_divider, null);
                        commentLayout.addView(view);
                    }
                }
            }
        }
    };

    /**
     * 购买、购物车和评论点击事件
     */
    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every action needs the loaded goods info, so clicks before a successful load do
            // nothing.
            if (null != infoModel) {
                int id = v.getId();
                if (id == R.id.comment) {
                    // 评论
                    startCommentList(infoModel);
                } else if (id == R.id.buy) {
                    // 购买
                    toBuyInfo(v);
                } else if (id == R.id.shop) {
                    // Opens the shop product screen in DetailToolActivity, chosen by the style id
                    // and keyed by the goods id.
                    Intent shopIntent = new Intent(getActivity(),
                            DetailToolActivity.class);
                    shopIntent.putExtra("style_id",
                            StyleControllerManager.STYLE_SHOP_PRODUCT_FRAGMENT);
                    shopIntent.putExtra("goodId", infoModel.getId());
                    shopIntent.putExtra("title", resourceUtil.getString("shop_product_title"));
                    startActivity(shopIntent);
                } else if (id == R.id.share) {
                    // Sharing works only when the host activity is a BaseShareActivity; in any
                    // other activity the click does nothing.
                    if (getActivity() instanceof BaseShareActivity && infoModel != null) {
                        ((BaseShareActivity) getActivity()).showShareDialog(ShareStringUtil.getShareContentStr(getActivity(),
                                resourceUtil.getString("share_goods"), infoModel.getName()));
                    }
                } else if (id == R.id.tel_text) {
                    if (!TextUtils.isEmpty(infoModel.getTel())) {
                        SystemIntentUtil.gotoTel(getActivity(), infoModel.getTel());
                    }
                } else if (id == R.id.buy_now_btn) {
                    // Buy now and add-to-cart share one flow. They set type first, because
                    // initShareViews chooses the dialog mode from it, and then build and show the
                    // attribute dialog. A user who is not logged in gets a toast and the login
                    // screen instead.
                    if (LoginInterceptor.isLogin(getActivity())) {
                        type = BUY_NOW;
                        initShareViews(infoModel);
                        showDialog();
                    } else {
                        ToastUtil.warnMessageById(getActivity().getApplicationContext(), "no_login_warn");
                        LoginInterceptor.goToLogin(getActivity());
                    }
                } else if (id == R.id.join_shopping_cart_btn) {
                    if (LoginInterceptor.isLogin(getActivity())) {
                        type = JOIN_IN_SHOOPING_CAR;
                        initShareViews(infoModel);
                        showDialog();
                    } else {
                        ToastUtil.warnMessageById(getActivity().getApplicationContext(), "no_login_warn");
                        LoginInterceptor.goToLogin(getActivity());
                    }
                }
            }
        }

        // Opens the purchase URL in the web style of DetailToolActivity; an empty or missing tag
        // does nothing.
        private void toBuyInfo(View v) {
            String url = (String) v.getTag();
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(getActivity(),
                        DetailToolActivity.class);
                intent.putExtra("intentKey", url);
                intent.putExtra("style_id",
                        StyleControllerManager.STYLE_WEB_FRAGMENT);
                intent.putExtra("title", resourceUtil.getString("style_goodsinfo_buy"));
                getActivity().startActivity(intent);
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();
        // The intent extra takes precedence; the fragment arguments are read only when the intent
        // has no such extra.
        Serializable object = getActivity().getIntent().getSerializableExtra("intentKey");

        // 来自订单确认的标志
        fromOrderConfrim = getActivity().getIntent().getIntExtra("fromOrderConfirm", -1);


        if (null == object && null != getArguments()) {
            object = getArguments().getSerializable("intentKey");
        }

        // The result must be a non-null GoodsModel, because its id is used at once for the
        // favorite check and by every request.
        model = (GoodsModel) object;
        // 初始化收藏数据
        favorServiceHelper = new FavorServiceHelper(getActivity());
        // Category 3 is the same value used when favoriting and unfavoriting below, so the initial
        // state and the toggles refer to the same entry.
        isFavor = favorServiceHelper.isFavor(3,
                model.getId());
        // Created only once per fragment instance; onDestroyView dismisses it and sets it back to
        // null.
        if (null == myDialog) {
            myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
            myDialog.setCancelable(false);
            myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Back cancels the loading dialog. Returning true consumes every key, so no
                    // other key reaches the dialog's default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        myDialog.cancel();
                    }
                    return true;
                }
            });
        }
        // Loading starts as soon as the data is read, so the result can arrive after the views are
        // built in initViews.
        request();
    }

    /**
     * Each call builds a fresh helper, pool and task and replaces the fields, so the old task is
     * no longer held here.
     */
    private void request() {
        xmlHelper = new GoodsInfoXmlHelper(model.getId(), getActivity());
        dataPool = new DataAsyncTaskPool();
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        dataPool.execute(dataAsyncTask, LOAD_MODE);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the caller adds the view to the container.
        View view = inflater.inflate(R.layout.raindrop3_style_goodsinfo, container, false);
        super.initViews(view);
        scrollView = view.findViewById(R.id.scrollView);
        TextView backBarTitle = (TextView) view.findViewById(R.id.backbar_title);
        backBarTitle.setText(R.string.style_goodsinfo_detail);
        errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
        drawerView = (DrawerViewCollection) view.findViewById(R.id.drawer);
        buyBtn = (Button) view.findViewById(R.id.buy);
        buyBtn.setOnClickListener(click);
        shopBtn = (Button) view.findViewById(R.id.shop);
        shopBtn.setOnClickListener(click);
        buyBtnBox = (RelativeLayout) view.findViewById(R.id.buy_btn_box);
        buyNow = (Button) view.findViewById(R.id.buy_now_btn);
        joinShoppingCart = (Button) view.findViewById(R.id.join_shopping_cart_btn);
        // 来自订单确认（6）时不显示购买按钮区域
        if (fromOrderConfrim == 6) {
            // A fromOrderConfirm extra equal to 6 hides the buy area whatever is_show_buy says.
            // The buy-now and cart listeners are attached only when is_show_buy equals "1".
            buyBtnBox.setVisibility(View.GONE);
        } else {
            if (getString(R.string.is_show_buy).equals(IS_SHOW_BUY)) {
                buyBtnBox.setVisibility(View.VISIBLE);
                buyNow.setOnClickListener(click);
                joinShoppingCart.setOnClickListener(click);
            } else if (getString(R.string.is_show_buy).equals(NOT_SHOW_BUY)) {
                buyBtnBox.setVisibility(View.GONE);
            }
        }
        Button comment = (Button) view.findViewById(R.id.comment);
        comment.setOnClickListener(click);
        Button shareBtn = (Button) view.findViewById(R.id.share);
        shareBtn.setOnClickListener(click);
        // 收藏按钮
        favorBtn = (Button) view.findViewById(R.id.collection);
        // Reflects the favorite state that initData read from FavorServiceHelper.
        if (isFavor) {
            favorBtn.setSelected(true);
        } else {
            favorBtn.setSelected(false);
        }

        imgViewPager = (MainViewPager) view.findViewById(R.id.imgViewPager);
        // The pager's parent is resized, not the pager, so the image area and the dots inside it
        // keep the same size.
        viewPageLayout = (View) imgViewPager.getParent();
        imgViewPager.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Runs after the first layout pass, when the real width is known, and sets
                        // the height to three quarters of the width. For example, a width of 1080
                        // gives a height of 810.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPageLayout.getLayoutParams();
                        layoutParams.width = imgViewPager.getWidth();
                        layoutParams.height = imgViewPager.getWidth() * 3 / 4;
                        viewPageLayout.setLayoutParams(layoutParams);
                        // Removing the listener makes the resize run only once; otherwise each
                        // later layout pass would set the size again.
                        imgViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

        // Passes the id name of the enclosing scroll view to the pager.
        imgViewPager.packConflictViewId("scrollView");
        pointView = (PointView) view.findViewById(R.id.pointView);
        // 商品价格
        priceView = (TextView) view.findViewById(R.id.price);
        // 商品原价
        originalView = (TextView) view.findViewById(R.id.original);
        // 商品描述
        goodsDescView = (TextView) view.findViewById(R.id.goodsInfo);
        // 商品名称
        goodsTitleView = (TextView) view.findViewById(R.id.goodsTitle);
        // 商品评论条数列表
        commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
        // 商品自定义条数列表
        customLayout = (LinearLayout) view.findViewById(R.id.customLayout);
        // 商品评论标题
        commentTitleView = (TextView) view.findViewById(R.id.commentTitle);
        // 联系电话
        tel = (TextView) view.findViewById(R.id.tel_text);
        telTitle = (TextView) view.findViewById(R.id.tel_title_text);
        // Tapping the number goes through the click listener, which dials it only when the loaded
        // info has a non-empty telephone.
        tel.setOnClickListener(click);

        customTitleView = view.findViewById(R.id.customTitle);

        return view;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // Toggles the favorite locally and updates the button state and drawer message to match.
        // Unlike the other actions, this uses the GoodsModel from the intent, not the loaded info.
        favorBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != model) {
                    if (!isFavor) {
                        isFavor = true;
                        Gson gson = new Gson();
                        // The favorite is stored as the Gson JSON of the converted model, keyed by
                        // category 3 and its id.
                        FavorModel favorModel = model.convertModel(3);
                        favorServiceHelper.favor(3,
                                favorModel.getId(), gson
                                .toJson(favorModel));
                        drawerView.setText(getActivity().getString(R.string.collection_success));
                        favorBtn.setSelected(true);
                    } else {
                        isFavor = false;
                        favorServiceHelper.unFavor(
                                3, model.getId());
                        drawerView.setText(getActivity().getString(R.string.cancel_collection_success));
                        favorBtn.setSelected(false);
                    }
                    // The drawer shows whichever message the branch above set, success or cancel.
                    drawerView.toShow();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes an attribute dialog left open, for example when coming back from the login screen
        // or another screen opened from it.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 初始化商品属性选择对话框
     */
    protected void initShareViews(GoodsInfoModel info) {
        //展示立即购买对话框
        if (type == BUY_NOW) {
            // Only BUY_NOW and JOIN_IN_SHOOPING_CAR create a dialog. Both call sites set type to
            // one of them first, so dialog is set before the lines below use it.
            dialog = new GoodsAttributeDialog(getActivity(), R.style.tool_dialog, infoModel, BUY_NOW);
        }
        //展示加入购物车对话框
        else if (type == JOIN_IN_SHOOPING_CAR) {
            dialog = new GoodsAttributeDialog(getActivity(), R.style.tool_dialog, infoModel, JOIN_IN_SHOOPING_CAR);
        }
        // The dialog's window sits at the bottom of the screen with the share_dialog_style
        // animation.
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_dialog_style);
    }

    /**
     * 展示对话框
     */
    public void showDialog() {
        // The width is set after show, on the live window attributes, so the dialog fills the full
        // display width.
        dialog.show();
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        priceView = null;
        originalView = null;
        goodsDescView = null;
        goodsTitleView = null;
        commentLayout = null;
        customLayout = null;
        buyBtn = null;
        shopBtn = null;
        dataPool = null;
        errorView = null;
        xmlHelper = null;
        scrollView = null;
        // The loading dialog is dismissed before the reference is dropped, so it is not left on
        // screen after the view is destroyed.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        myDialog = null;
        imgViewPager = null;
        if (null != imgAdapter) {
            imgAdapter.clear();
        }
        imgAdapter = null;
        // Cancelling the running task keeps it from delivering results to views that no longer
        // exist.
        if (null != dataAsyncTask) {
            dataAsyncTask.cancel(true);
        }
        dataAsyncTask = null;
    }
}
