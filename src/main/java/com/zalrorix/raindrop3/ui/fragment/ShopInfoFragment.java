/*
 * Lists shop information as name and info rows, built from a List<ShopInfoModel> taken from the
 * host activity's intent or the fragment arguments under "intentKey". initData reads the list, and
 * initViews inflates the layout and fills it straight away. A missing or empty list shows the
 * empty-state view in place of the rows.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.raindrop3.service.model.ShopInfoModel;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;

import java.io.Serializable;
import java.util.List;

import raindrop3.dns.com.R;

public class ShopInfoFragment extends BaseFragment {

    private List<ShopInfoModel> list;
    private LayoutInflater inflater;
    private LinearLayout contentBox;
    private ErrorEmptyView errorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        initData();
        View view = initViews(inflater, container, savedInstanceState);
        initWidgetActions();
        return view;
    }

    @Override
    protected void initData() {
        Serializable temp = getActivity().getIntent().getSerializableExtra(
                "intentKey");
        if (temp == null && getArguments() != null) {
            temp = getArguments().getSerializable("intentKey");
        }
        // Unchecked cast. A value that is not a List fails here, while a List of other element
        // types fails only when updateView reads an element as ShopInfoModel.
        list = (List<ShopInfoModel>) temp;
        this.inflater = LayoutInflater.from(getActivity());
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_detail_info_fragment,
                container, false);
        contentBox = (LinearLayout) view.findViewById(R.id.content_box);
        // 错误视图
        errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
        updateView();
        return view;
    }

    @Override
    protected void initWidgetActions() {
    }

    /**
     * Rows are only ever appended, so this must run once per view; initViews calls it right after
     * finding the views.
     */
    private void updateView() {
        if (list == null || list.isEmpty()) {
            errorView.updateView(ErrorEmptyView.MyType.Empty);
            errorView.show();
            contentBox.setVisibility(View.GONE);
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ShopInfoModel shopInfoModel = list.get(i);
            // With a null parent, the row's root layout params are dropped and contentBox applies
            // its default params when the row is added.
            View view = inflater.inflate(R.layout.shop_detail_info_layout,
                    null);
            contentBox.addView(view);
            TextView nameText = (TextView) view.findViewById(R.id.name_text);
            TextView infoText = (TextView) view.findViewById(R.id.info_text);
            nameText.setText(shopInfoModel.getName());
            infoText.setText(shopInfoModel.getInfo());
        }
    }

}
