/*
 * Lets the user type a search term or pick a previous one, then passes it through
 * SearchUtil.search along with the search type read from the intent or the arguments. The history
 * list gets a new adapter on every onStart, so terms saved during an earlier search appear when
 * the user comes back. Terms entered from the keyboard are stored with SearchDBUtil, and
 * isSearchOK blocks a second search until the next onStart. The soft keyboard is forced visible on
 * resume and hidden on destroy; the cancel button hides it on the first press and closes the
 * activity on the next.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrorix.android.util.KeyBoardUtil;
import com.zalrorix.raindrop3.service.db.SearchDBUtil;
import com.zalrorix.raindrop3.ui.adapter.SearchHistoryAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.util.SearchUtil;

import java.io.Serializable;

import raindrop3.dns.com.R;

/**
 * 
 * 搜索关键字
 * 
 */
public class SearchInputFragment extends BaseDetailFragment implements
Raindrop3Consant {

	/*****************
	 * 需要控件初始化
	 ******************/
	private EditText input = null;
	private ListView listView = null;

	/*****************
	 * 需要网络数据
	 ******************/
	private String searchType = null;//上一个界面传过来的要搜索类型

	/**
	 * Set after a keyboard search and cleared in onStart; picking a history item neither checks
	 * nor sets it.
	 */
	private boolean isSearchOK = false;//防止输入法点击搜索回车时重复跳转搜索结果页面

	/***************
	 * 初始化数据
	 ***************/
	protected void initData() {
		super.initData();
		searchType = getSearchType();
	}

	/** 获取搜索类型 **/
	private String getSearchType() {
		// Same lookup as the goods list: the intent extra first, then the arguments; it may return
		// null.
		Serializable object = getActivity().getIntent().getSerializableExtra(
				"intentKey");
		if (object == null && getArguments() != null) {
			object = getArguments().getSerializable("intentKey");
		}
		return (String) object;
	}

	/** 显示历史搜索记录 **/
	public void onStart() {
		super.onStart();
		// Cleared so that a search is allowed again after returning from the results page.
		isSearchOK = false;
		if (listView != null) {
			// The adapter is rebuilt rather than refreshed, so the list picks up newly saved
			// terms.
			listView.setAdapter(new SearchHistoryAdapter(getActivity()));
		}
	}

	/*********************************
	 * 初始化控件
	 **********************************/
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		/**初始化View**/
		view = inflater.inflate(R.layout.raindrop3_style_searchinput, null);
		super.initViews(view);
		//初始化控件
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				SearchHistoryAdapter adapter = (SearchHistoryAdapter) listView
				.getAdapter();
				// A history pick is searched directly and is not saved again.
				String content = (String) adapter.getItem(position);

				//进入搜索结果页面
				new SearchUtil().search(content, searchType, getActivity());
			}
		});

		input = (EditText) view.findViewById(R.id.input);
		input.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				//输入框为搜索模式，且按键为回车或搜索键时执行搜索
				if (input.getImeOptions() == EditorInfo.IME_ACTION_SEARCH) {
					// onKey receives both the key-down and key-up events without checking the
					// action, so isSearchOK stops the second event from searching twice.
					if (keyCode == KeyEvent.KEYCODE_ENTER
							|| keyCode == KeyEvent.KEYCODE_SEARCH) {
						String content = input.getText().toString();
						// Blank or whitespace-only input shows the hint as an error; any other
						// text is searched and saved untrimmed.
						if (content != null
								&& content.trim().length() != 0) {
							if (!isSearchOK) {
								if (!isSearchOK) {
									//进入搜索结果页面
									hideKeyboard(input);
									new SearchUtil().search(content, searchType, getActivity());
									//存储到数据库
									SearchDBUtil dbUtil = SearchDBUtil.newInstance(getActivity(), "");
									dbUtil.saveSearchStr(content);

									isSearchOK = true;
								}
							}
						} else {
							input.setError(getActivity().getString(
									R.string.style_search_hint));//输入不能为空
						}
					}
				}
				// Returning false lets the EditText still handle the key itself.
				return false;
			}
		});

		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first press closes an open keyboard; only when it is already hidden does
				// cancel finish the activity.
				if (isShowKeyboard(input)) {
					hideKeyboard(input);
				} else {
					getActivity().finish();
				}
			}
		});
		return view;
	}

	/** 显示输入法 **/
	public void onResume() {
		super.onResume();
		// Keeps the keyboard visible and pans the window so the input stays in view.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		showKeyboard();
	}

	/** 隐藏输入法 **/
	private void hideKeyboard(EditText editText) {
		// Hides the keyboard only if it is currently shown.
		if (isShowKeyboard(editText)) {
			KeyBoardUtil.hideSoftKeyboard(getActivity());
		}
	}

	public void onDestroy() {
		super.onDestroy();
		hideKeyboard(input);
	}

	/** 显示输入法 **/
	private void showKeyboard() {
		KeyBoardUtil.showSoftKeyboard(getActivity());
	}

	/** 判断输入法是否显示，以控制Back键功能 **/
	private boolean isShowKeyboard(EditText editText) {
		return KeyBoardUtil.openSoftKeyboard(editText, getActivity());
	}

	/*********************************
	 * 销毁时执行
	 **********************************/
	public void onDestroyView() {
		super.onDestroyView();
		searchType = null;
	}
}
