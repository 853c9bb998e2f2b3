/*
 * Full-size placeholder for an empty-data or request-failure state; it starts hidden. initView
 * inflates the content layout, hides the query button and wires two click paths: tapping the whole
 * view calls MyOnClickListener, and the button calls QueryClickListener. updateView sets the
 * image, text, clickability and button visibility for a type, and show and hide toggle the view's
 * visibility.
 */
package com.zalrorix.raindrop3.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import raindrop3.dns.com.R;

/**
 * 显示错误或者空数据时
 */
public class ErrorEmptyView extends RelativeLayout {
    private RelativeLayout contentBox;// 布局文件
    private ImageView img;// 图片
    private TextView myText;// 文本内容
    private Button btn;

    private MyOnClickListener myOnClickListener;// 点击事件
    private QueryClickListener queryClickListener;// 点击事件

    public static enum MyType {
        Error, Empty;
    }

    public ErrorEmptyView(Context context) {
        super(context);
        initView();
    }

    public ErrorEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }

    public ErrorEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.raindrop3_mainbg);

        // Inflated without a parent and then added with MATCH_PARENT params, so the content fills
        // this view whatever layout attributes its root declares.
        contentBox = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.error_empty_layout, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        img = (ImageView) contentBox.findViewById(R.id.no_data_img);
        myText = (TextView) contentBox.findViewById(R.id.no_data_text);
        btn = (Button) contentBox.findViewById(R.id.no_data_btn);
        btn.setVisibility(View.GONE);
        addView(contentBox, lp);
        // Starts hidden, so the placeholder appears only after show is called.
        hide();

        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    myOnClickListener.onClick();
                }
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (queryClickListener != null) {
                    queryClickListener.onClick();
                }
            }
        });
    }

    /**
     * 更新显示内容
     * 
     * @param type
     */
    public void updateView(MyType type) {
        updateView(type, null);
    }

    /**
     * 更新显示内容
     * 
     * @param type
     */
    public void updateView(MyType type, String content) {
        // Null or empty content falls back to data_no_str. For the Error type the text is replaced
        // again below with request_fail, so content has no effect there.
        if (TextUtils.isEmpty(content)) {
            myText.setText(getResources().getString(R.string.data_no_str));
        } else {
            myText.setText(content);
        }

        if (type == MyType.Empty) {
            // The Empty state is not clickable, so tapping it does not reach MyOnClickListener.
            // The Error state is clickable, so a tap calls MyOnClickListener.
            setClickable(false);
            img.setBackgroundResource(R.drawable.data_empty_img);

            // The button is shown only if a query listener was set before this call; setting the
            // listener afterwards does not show it.
            if (queryClickListener != null) {// 如果设置了查询按钮并有点击事件，显示查询按钮
                btn.setVisibility(View.VISIBLE);
            }
        } else if (type == MyType.Error) {
            setClickable(true);
            img.setBackgroundResource(R.drawable.data_error_img);
            myText.setText(getResources().getString(R.string.request_fail));

            btn.setVisibility(View.GONE);
        }
    }

    /**
     * 显示view
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏view
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * 点击视图事件
     * 
     * @param myOnClickListener
     */
    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    public void setQueryClickListener(QueryClickListener queryClickListener) {
        this.queryClickListener = queryClickListener;
    }

    /**
     * 点击视图监听
     */
    public interface MyOnClickListener {
        public void onClick();
    }

    public interface QueryClickListener {
        public void onClick();
    }
}
