/*
 * Serves as the base for page fragments. onCreateView sets context, runs initData, creates the
 * loading dialog, then builds views and wires actions in that order, so view code can rely on
 * context and myDialog. Null-safe helpers show and hide the dialog and views, and the dialog is
 * hidden when the view is destroyed.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import raindrop3.dns.com.R;

/*页面Fragment的基类,所有页面都基础与此*/
public abstract class BaseRaindrop3Fragment  extends BaseFragment implements Raindrop3Consant {
    /**dialog的实例*/
    protected LoadingDialog myDialog;
    /**上下文实例*/
    protected Context context;
    /*初始化数据，资源ID*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context=getActivity();
        initData();
        initLoadingDialog();
        View view = initViews(inflater, container, savedInstanceState);
        initWidgetActions();
        return view;
    }

    /**初始化等待dialog*/
    private void initLoadingDialog(){
        myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
        myDialog.setCancelable(false);
        // Back still cancels the dialog even though it is not cancelable, and returning true
        // swallows every key while it shows.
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

    }

    /**显示dialog*/
    protected void showLoadDialog(){
        if(myDialog!=null&&!myDialog.isShowing()){
            // Nothing is shown once the fragment is detached and getActivity() returns null.
            if(getActivity()!=null){
                myDialog.show();
            }
        }

    }

    /**隐藏dialog*/
    protected void hideLoadDialog(){
        if(myDialog!=null){
            if(getActivity()!=null){
                myDialog.cancel();
            }

        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the dialog here keeps it from outliving the page.
        hideLoadDialog();
    }

    /**
     * 显示view
     * */
    protected void showView(View view){
        if(view!=null){
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏view
     * */
    protected void hideView(View view){
        if(view!=null){
            view.setVisibility(View.GONE);
        }
    }
}
