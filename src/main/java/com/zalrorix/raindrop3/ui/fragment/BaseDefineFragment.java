/*
 * Gives data screens a shared setup: onCreateView runs initData, then initViews, then
 * initWidgetActions, so the dialog, the helpers and the channel read from the fragment arguments
 * exist before any view code runs. loadData asks the XML helper for the channel's data and runs a
 * task through the pool. The shared DataServiceHelper shows the loading dialog before the task;
 * afterwards it dismisses the dialog and hands the result to updateView, which subclasses
 * override. clickItem turns a tapped DefineModel into an Intent for a detail, list, search or web
 * screen, chosen by the model's next type.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.android.application.MyApplication;
import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.model.DefineModel;
import com.zalrorix.raindrop3.service.model.GoodsCategoryModel;
import com.zalrorix.raindrop3.service.model.GoodsModel;
import com.zalrorix.raindrop3.service.model.NewsModel;
import com.zalrorix.raindrop3.service.net.DefineXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailActivity;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.constant.DefineConstant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import raindrop3.dns.com.R;

public abstract class BaseDefineFragment extends BaseFragment implements DefineConstant {
    protected DataServiceHelper dataServiceHelper;
    protected DataAsyncTaskPool dataPool;
    protected DefineXmlHelper xmlHelper;
    protected LoadingDialog myDialog;
    protected Context context;
    protected DataXmlAsyncTask dataAsyncTask;

    /**
     * Channel passed in the arguments under the key "channel"; its id is copied into the intents
     * built in clickItem, and its id and category id select what loadData fetches.
     */
    private Channel channel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must come first because subclass initViews and initWidgetActions may use
        // context, xmlHelper or myDialog, which are set there.
        initData();
        View view = initViews(inflater, container, savedInstanceState);
        initWidgetActions();
        return view;
    }

    @Override
    protected void initData() {
        context=getActivity();
        // Requires the fragment to have an arguments Bundle; without one getArguments() returns
        // null and this line throws a NullPointerException.
        channel= (Channel) getArguments().get("channel");
        myDialog = new LoadingDialog(context, R.style.my_dialog);
        myDialog.setCancelable(false);
        // Back still closes the dialog through cancel() even though it is not cancelable, and
        // returning true consumes every key, so no key event reaches the activity while the dialog
        // is shown.
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.cancel();
                }
                return true;
            }
        });
        xmlHelper=new DefineXmlHelper(getActivity().getApplicationContext());
        dataPool = new DataAsyncTaskPool();

        // One helper instance serves every task started by loadData, so all loads share the same
        // dialog handling and route their results to updateView.
        dataServiceHelper=new DataServiceHelper(){

            @Override
            public void preExecute() {
                // The dialog is shown only when the subclass allows it, it is not already up and
                // the activity is not finishing, so overlapping loads do not stack dialogs and no
                // dialog is attached to a closing window.
                if (isShowDialog() && myDialog != null && !myDialog.isShowing()
                        && !getActivity().isFinishing()) {
                    myDialog.show();
                }
            }

            @Override
            public Object doInBackground(Object... params) {
                return null;
            }

            @Override
            public void postExecute(String TAG, Object result, Object... params) {
                // The dialog is dismissed before updateView, so subclass UI updates happen with it
                // gone; updateView is called whatever the result is, null included.
                if (myDialog != null && myDialog.isShowing()) {
                    myDialog.dismiss();
                }

                updateView(result);
            }
        };
    }

    /**
     * Hook for subclasses to render loaded data; the base does nothing, and the argument is
     * whatever the task produced, possibly null.
     */
    protected void updateView(Object object){}

    /**
     * Dispatches on model.getNextType(); a value outside 0 to 12 matches no case, and the tap does
     * nothing.
     */
    protected void clickItem(DefineModel model){
        int nextType=model.getNextType();
        MyApplication app= (MyApplication) getActivity().getApplication();
        switch (nextType){
            case 0://工具
                // Keeps the current channel's id but uses the tapped item's id as the category, so
                // the opened screen loads that item's own content; cases 3 and 5 build their
                // Channel the same way.
                Channel myChannel0=new Channel();
                myChannel0.setId(channel.getId());
                myChannel0.setCategoryId(model.getId());
                Intent intent0=new Intent(getActivity(), DetailToolActivity.class);
                // The model's template id decides which fragment style the tool activity hosts.
                intent0.putExtra("style_id",model.getTemplateId());
                intent0.putExtra("title",model.getName());
                intent0.putExtra("channelModel",myChannel0);
                startActivity(intent0);
                break;
            case 1://商品列表
                Channel myChannel=new Channel();
                // The detail template is preset so the list opens goods details; this Channel
                // reaches the list screen under the key "channel".
                myChannel.setDetailTemplateId(StyleControllerManager.STYLE_GOODS_DETAIL_FRAGMENT);
                enterGoodsList(model,app,myChannel);
                break;
            case 2://商品详情
                enterGoodsDetail(model,app);
                break;
            case 3://商品收藏
                Channel myChannel1=new Channel();
                myChannel1.setId(channel.getId());
                myChannel1.setCategoryId(model.getId());
                Intent intent1=new Intent(getActivity(), DetailToolActivity.class);
                intent1.putExtra("style_id",StyleControllerManager.STYLE_DEFINE_NEWS_FRAGMENT);
                intent1.putExtra("title",model.getName());
                // The reference id is sent as text, for example 42 becomes "42".
                intent1.putExtra("categoryId",""+model.getReferenceId());
                intent1.putExtra("channelModel",myChannel1);
                startActivity(intent1);
                break;
            case 4://新闻详情
                enterNewsDetail(model,app);
                break;
            case 5://新闻收藏
                Channel myChannel2=new Channel();
                myChannel2.setId(channel.getId());
                myChannel2.setCategoryId(model.getId());
                Intent intent2=new Intent(getActivity(), DetailShareActivity.class);
                intent2.putExtra("style_id",StyleControllerManager.STYLE_DEFINE_ATLAS_FRAGMENT);
                intent2.putExtra("categoryId",""+model.getReferenceId());
                intent2.putExtra("channelModel",myChannel2);
                startActivity(intent2);
                break;
            case 6://商铺列表
                Channel myChannel3=new Channel();
                myChannel3.setListTemplateId(model.getTemplateId());
                myChannel3.setDetailTemplateId(StyleControllerManager.STYLE_SHOP_DETAIL_FRAGMENT);
                enterShopList(model,app);
                break;
            case 7://商铺详情
                enterShopDetail(model);
                break;
            case 8://新闻搜索
                // Cases 8 to 11 differ only in the style passed on; enterSearch picks the activity
                // from that style and sends the model's reference text as the keyword.
                enterSearch(model,app,StyleControllerManager.STYLE_SEARCH_GOODS_FRAGMENT);
                break;
            case 9://商铺搜索
               enterSearch(model,app,StyleControllerManager.STYLE_SEARCH_NEWS_FRAGMENT);
                break;
            case 10://商品搜索
                enterSearch(model,app,StyleControllerManager.STYLE_SEARCH_ATLAS_FRAGMENT);
                break;
            case 11://用户搜索
               enterSearch(model,app,StyleControllerManager.STYLE_SEARCH_SHOP_FRAGMENT);
                break;
            case 12://外链
              enterUrl(model,app);
                break;
        }
    }

    /**
     * The goods search style opens DetailActivity, the atlas search style opens
     * DetailShareActivity, and any other style opens DetailToolActivity, which alone also gets a
     * title; every branch gets style_id and the keyword under intentKey.
     */
    private void enterSearch(DefineModel model,MyApplication app,int styleId){
        Intent intent=null;
        if(styleId==StyleControllerManager.STYLE_SEARCH_GOODS_FRAGMENT){
            intent=new Intent(getActivity(), DetailActivity.class);
        }else if(styleId==StyleControllerManager.STYLE_SEARCH_ATLAS_FRAGMENT){
            intent=new Intent(getActivity(), DetailShareActivity.class);
        }else{
            intent=new Intent(getActivity(), DetailToolActivity.class);
            intent.putExtra("title",model.getName());
        }
        String keyWord=model.getReferenceText();
        intent.putExtra("style_id",styleId);
        intent.putExtra("intentKey",keyWord);
        startActivity(intent);
    }

    /**
     * The channel parameter is the one built in clickItem, not the field. The template id is kept
     * only when it equals the news-detail style, and any other value falls back to the goods info
     * list style; the category model carries the reference id and name, with an empty image.
     */
    private void enterGoodsList(DefineModel model,MyApplication app,Channel channel){
        Intent intent=new Intent(getActivity(), DetailActivity.class);
        if(model.getTemplateId()== StyleControllerManager.STYLE_NEWSDETAIL_FRAGMENT){
            intent.putExtra("style_id",model.getTemplateId());
        }else{
            intent.putExtra("style_id",StyleControllerManager.STYLE_GOODS_INFO_LIST_FRAGMENT);
        }
        GoodsCategoryModel goodsModel=new GoodsCategoryModel();
        goodsModel.setCategoryId(model.getReferenceId());
        goodsModel.setCategoryName(model.getName());
        goodsModel.setImage("");
        intent.putExtra("GOODSLIST",goodsModel);
        intent.putExtra("channel", channel);
        startActivity(intent);
    }

    /**
     * newsType 3 opens a web page at the reference text, 1 opens a special topic, and every other
     * value opens a plain news detail; the first two run in DetailToolActivity with a title from
     * resources, and the last runs in DetailShareActivity with the item name as the news title.
     */
    private void enterNewsDetail(DefineModel model,MyApplication app){
        if(model.getNewsType()==3){//外链
            Intent intent =new Intent(getActivity(),DetailToolActivity.class);
            intent.putExtra("title", resourceUtil.getString("link_title"));
            intent.putExtra("style_id", StyleControllerManager.STYLE_WEB_FRAGMENT);
            intent.putExtra("intentKey",model.getReferenceText());
            startActivity(intent);

        }else if(model.getNewsType()==1){//专题
            Intent intent =new Intent(getActivity(),DetailToolActivity.class);
            intent.putExtra("title", resourceUtil.getString("special_title"));
            intent.putExtra("style_id", StyleControllerManager.STYLE_NEWS_SPECIAL_TOPIC_FRAGMENT);
            NewsModel selectedNewsModel =new NewsModel();
            // The NewsModel id is text built from the numeric reference id.
            selectedNewsModel.setId(""+model.getReferenceId());
            selectedNewsModel.setUrl(model.getReferenceText());
            intent.putExtra("intentKey", selectedNewsModel);
            startActivity(intent);

        }
        else{//普通新闻
            Intent intent =new Intent(getActivity(),DetailShareActivity.class);
            intent.putExtra("style_id",StyleControllerManager.STYLE_NEWSDETAIL_FRAGMENT);
            NewsModel selectedNewsModel =new NewsModel();
            selectedNewsModel.setId(""+model.getReferenceId());
            selectedNewsModel.setTitle(model.getName());
            selectedNewsModel.setUrl(model.getReferenceText());
            intent.putExtra("intentKey", selectedNewsModel);
            startActivity(intent);
        }

    }

    /**
     * Whichever branch runs, style_id ends up as the goods-detail style, since the template id is
     * used only when it already equals it. Only the id is filled on the GoodsModel, as text of the
     * reference id.
     */
    private void enterGoodsDetail(DefineModel model,MyApplication app){
        Intent intent=new Intent(getActivity(), DetailActivity.class);
        if(model.getTemplateId()==StyleControllerManager.STYLE_GOODS_DETAIL_FRAGMENT){
            intent.putExtra("style_id",model.getTemplateId());
        }else{
            intent.putExtra("style_id",StyleControllerManager.STYLE_GOODS_DETAIL_FRAGMENT);
        }
        GoodsModel goodsModel=new GoodsModel();
        goodsModel.setId(""+model.getReferenceId());
        intent.putExtra("intentKey", goodsModel);
        startActivity(intent);
    }

    /**
     * Opens the reference text as a web page in DetailToolActivity, titled with the item name.
     */
    private void enterUrl(DefineModel model,MyApplication app){
        Intent intent=new Intent(getActivity(), DetailToolActivity.class);
        intent.putExtra("style_id",StyleControllerManager.STYLE_WEB_FRAGMENT);
        intent.putExtra("title",model.getName());
        intent.putExtra("intentKey", model.getReferenceText());
        startActivity(intent);
    }

    private void enterShopList(DefineModel model,MyApplication app){

    }

    /**
     * Uses the context field set in initData rather than getActivity(); the style rule matches
     * enterGoodsDetail but with the shop-detail style.
     */
    private void enterShopDetail(DefineModel model){
        Intent shopShopDetailIntent = new Intent(context,DetailShareActivity.class);
        if(model.getTemplateId()==StyleControllerManager.STYLE_SHOP_DETAIL_FRAGMENT){
            shopShopDetailIntent.putExtra("style_id",model.getTemplateId());
        }else{
            shopShopDetailIntent.putExtra("style_id",StyleControllerManager.STYLE_SHOP_DETAIL_FRAGMENT);
        }
        // The reference id is passed through its decimal text into a long, for example 42 becomes
        // 42L; text that is not a valid long would throw NumberFormatException.
        shopShopDetailIntent.putExtra("id", Long.parseLong(""+model.getReferenceId()));
        startActivity(shopShopDetailIntent);
    }

    /**
     * Needs initData to have run, since it uses xmlHelper, dataPool and channel. The helper is
     * first told which channel id and category id (as text) to load, then a fresh task wrapping
     * the shared dataServiceHelper goes to the pool; dataAsyncTask keeps the last one created.
     */
    protected void loadData(){
        xmlHelper.updateData(channel.getId(),""+channel.getCategoryId());

        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
                xmlHelper);
        dataPool.execute(dataAsyncTask);
    }

    /**
     * Subclasses return false to load without the dialog; preExecute checks this each time a task
     * starts.
     */
    protected  boolean isShowDialog(){
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the fragment's views while a load is
        // still under way.
        if(myDialog != null && myDialog.isShowing()){
            myDialog.dismiss();
        }
    }
}
