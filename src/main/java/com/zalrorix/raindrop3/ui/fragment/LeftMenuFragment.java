/*
 * Builds the left navigation menu: loads the channel list, fills a ListView with a logo header and
 * one row per channel, and on a fresh load swaps an IndexFragment for the first channel into the
 * main content area. Tapping a row highlights it through the adapter and broadcasts the chosen
 * channel for the right-hand view. channelListModel and menuId survive recreation through the
 * saved-instance bundle; a restored model skips both the reload and the initial fragment swap.
 * onCreateView runs initData, then inflation, initView and initWidgetActions, in that order.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.model.ChannelListModel;
import com.zalrorix.raindrop3.service.net.BoardServiceHelper;
import com.zalrorix.raindrop3.ui.adapter.MenuListViewAdapter;
import com.zalrorix.raindrop3.ui.util.LogoUtil;
import com.zalrorix.raindrop3_package1390.R;

import java.util.List;

public class LeftMenuFragment extends BaseFragment {
    /** 列表控件 */
    private ListView leftListView;
    private FragmentActivity mContext;
    /**
     * Null until restored in onCreate or loaded in initData; once it is non-null, initData neither
     * reloads it nor swaps the main fragment.
     */
    private ChannelListModel channelListModel;
    /**
     * Only assigned when initData loads the model afresh; after a restore it stays null.
     */
    private List<Channel> channelList;
    private MenuListViewAdapter adapter;
    private String packageName;
    /**
     * Id of the last clicked channel; null until a row is tapped or a saved value is restored.
     */
    private String menuId = null;

    //头部
    /** 头部view */
    private View headView;
    /** Logo布局 */
    private View logoLayout;
    /** Logo图片 */
    private ImageView logoImage;
    /** Logo文字 */
    private TextView logoText;
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	if (savedInstanceState != null) {
    		channelListModel = (ChannelListModel) savedInstanceState.get("channelListModel");
    		menuId = savedInstanceState.getString("menuId");
		}
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putSerializable("channelListModel", channelListModel);
    	outState.putSerializable("menuId", menuId);
    }
    
    @Override
    protected void initData() {
    	// This guard keeps a recreated fragment from reloading the board list and replacing the
    	// main content a second time.
    	if (channelListModel == null) {
    		channelListModel = BoardServiceHelper.getBoardList(getActivity());
    		channelList = channelListModel.getChannelList();
            // An empty list leaves the main content area untouched.
            if (channelList.size() > 0) {
                Channel channel = channelList.get(0);
                changeClassifyViewFragment(channel);
            }
		}
    }
    
    /**
     * 切换视图
     * 
     * @param channel
     */
    private void changeClassifyViewFragment(Channel channel) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        IndexFragment subViewFragment = new IndexFragment();
        ft.replace(R.id.mainScollLayout, subViewFragment, "Index_fragment_tag");
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", channel);
        subViewFragment.setArguments(bundle);
        ft.commit();
        // Integer.valueOf throws NumberFormatException unless the id is a decimal integer string;
        // for example, an id of "12" yields 12.
        subViewFragment.setSelectMenuIndex(Integer.valueOf(channel.getId()));
    }


	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		packageName = AppUtil.getPackageName(mContext);
		//初始化数据
		initData();
		// initData has already run at this point, so the adapter created in initView receives a
		// non-null channelListModel.
		View view = inflater.inflate(R.layout.left_menu_fragment, container, false);
		// Inflated without a parent so it can be attached as the list header; it must exist before
		// initView adds it.
		headView = inflater.inflate(R.layout.menu_head, null);
		logoLayout = headView.findViewById(R.id.logoLayout);
		logoImage = (ImageView) headView.findViewById(R.id.headImage);
		logoText = (TextView)headView.findViewById(R.id.logoText);
		initView(view);
		initWidgetActions();
		return view;
	}
	
	 /**
     * 初始化页面
     */
    private void initView(View view) {
        leftListView = (ListView) view.findViewById(R.id.leftList);
        leftListView.setHeaderDividersEnabled(false);
        // On older platform versions addHeaderView has to come before setAdapter, so these calls
        // keep this order.
        leftListView.addHeaderView(headView);
        adapter = new MenuListViewAdapter(mContext, channelListModel);
        leftListView.setAdapter(adapter);
        LogoUtil logoUtil = new LogoUtil();
        // Exactly one of logoText or logoLayout ends up visible, depending on what LogoUtil
        // reports.
        if (logoUtil.isText(mContext)) {
        	logoText.setVisibility(View.VISIBLE);
        	logoLayout.setVisibility(View.GONE);
        	logoText.setText(logoUtil.getText(mContext));
		}else {
			logoText.setVisibility(View.GONE);
        	logoLayout.setVisibility(View.VISIBLE);
        	logoImage.setImageResource(raindrop3.dns.com.R.drawable.logo);
		}
        // Restores the highlight of the channel selected before recreation.
        if (menuId !=null) {
        	adapter.clickItem(menuId);
		}
    }
    
    /**
     * 菜单点击事件响应
     */
    @Override
    protected void initWidgetActions() {
        //菜单点击事件
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Object object = view.getTag();
                // Nothing in this code gives the header view a ViewHolder tag, so taps on it fall
                // through and do nothing.
                if (object instanceof MenuListViewAdapter.ViewHolder) {
                    MenuListViewAdapter.ViewHolder viewHolder = (MenuListViewAdapter.ViewHolder) object;
                    Channel channel = viewHolder.model;
                    menuId = channel.getId();
                    adapter.clickItem(menuId);
                    //通知右侧view切换功能
                    Intent intent = new Intent(packageName + ".menu");
                    Bundle bundle = new Bundle();
                    bundle.putInt("int", Integer.valueOf(channel.getId()));
                    bundle.putInt("isAnimationBundle", 192);
                    bundle.putSerializable("channel", channel);
                    intent.putExtras(bundle);
                    mContext.sendBroadcast(intent);
                }
            }
        });
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view from super is discarded; the returned view always comes from initViews.
		super.onCreateView(inflater, container, savedInstanceState);
        return initViews(inflater, container, savedInstanceState);
	}
	
	
	
	
	
	
	
}
