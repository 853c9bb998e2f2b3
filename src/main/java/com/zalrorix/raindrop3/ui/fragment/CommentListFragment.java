/*
 * Shows a paged comment list for whatever item was passed to the screen, and lets a logged-in user
 * post a new comment. The item's id, type and title come from initData via getModel; page requests
 * and comment posts both run as DataXmlAsyncTask jobs that report back to the shared
 * dataServiceHelper. Each job carries an integer mode (0 automatic first page, 1 pulled first
 * page, 2 next page, 10 post), and postExecute uses it to decide which refresh indicators to close
 * and whether a failure replaces the list with the error screen. A successful post triggers a
 * first-page reload, so the new comment appears.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.raindrop3.service.model.AtlasImgListItemModel;
import com.zalrorix.raindrop3.service.model.CommentDispatchAtlasModel;
import com.zalrorix.raindrop3.service.model.CommentDispatchGoodsModel;
import com.zalrorix.raindrop3.service.model.CommentDispatchModel;
import com.zalrorix.raindrop3.service.model.CommentDispatchNewsModel;
import com.zalrorix.raindrop3.service.model.CommentDispatchShopModel;
import com.zalrorix.raindrop3.service.model.CommentListResultModel;
import com.zalrorix.raindrop3.service.model.CommentResultModel;
import com.zalrorix.raindrop3.service.model.GoodsInfoModel;
import com.zalrorix.raindrop3.service.model.NewsModel;
import com.zalrorix.raindrop3.service.model.ShopDetailModel;
import com.zalrorix.raindrop3.service.net.BaseXmlServiceHelper;
import com.zalrorix.raindrop3.service.net.CommentListXmlHelper;
import com.zalrorix.raindrop3.service.net.CommentXmlHelper;
import com.zalrorix.raindrop3.ui.adapter.CommentListAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;
import com.zalrorix.raindrop3.ui.widget.dialog.WriteContentDialog;
import com.zalrorix.raindrop3.ui.widget.drawerview.DrawerViewCollection;

import java.io.Serializable;

import raindrop3.dns.com.R;

/**
 * 評論列表
 */
public class CommentListFragment extends BaseDetailFragment implements Raindrop3Consant {

	/** 發表評論請求的模式 */
	private static final int COMMENT_MODE = 10;

	/**
	 * Pool that runs the current request; it is replaced by every list or comment request.
	 */
	private DataAsyncTaskPool dataPool = null;
	/** 接口帮助类 */
	private BaseXmlServiceHelper xmlHelper = null;
	/**
	 * Task for the latest list-page request, kept so onDestroyView can interrupt it.
	 */
	private DataXmlAsyncTask dataAsyncTask = null;
	/** 发表评论的任务 */
	private DataXmlAsyncTask commentTask = null;
	/** 适配器 */
	private CommentListAdapter adapter = null;
	/** 列表对象 */
	private PullToRefreshListView listView = null;
	/** 评论结果提示视图 */
	private DrawerViewCollection drawerView = null;

	/** 顯示錯誤畫面 */
	private ErrorEmptyView errorView = null;
	/** 評論列表區域 */
	private View commentList = null;
	/**
	 * Header text view, set to titleStr each time any request completes.
	 */
	private TextView title;

	/** 等待框 */
	private LoadingDialog myDialog = null;
	/**
	 * Last page loaded into the adapter; a bottom refresh asks for pageNum + 1.
	 */
	private int pageNum = 1;

	/** 评论对象id */
	private String idStr = null;
	/**
	 * Type of the commented item, sent with the id in both list and post requests.
	 */
	private String typeStr = null;
	/** 评论对象标题 */
	private String titleStr = null;

	/** 数据帮助类 */
	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {

		@Override
		public void preExecute() {
		}

		@Override
		public Object doInBackground(Object... params) {
			return null;
		}

		@Override
		public void postExecute(String TAG, Object result, Object... params) {
			// Every result closes the wait dialog, including results of list refreshes that never
			// opened it.
			closeLoadDialog();
			title.setText(titleStr);
			// params[0] is the mode given to dataPool.execute: 0 or 1 for a first-page refresh, 2
			// for the next page, COMMENT_MODE for a post.
			int mode = ((Integer) params[0]).intValue();
			// Only first-page refreshes close the pull-down header; next-page and post results
			// leave it alone.
			if (mode == 1 || mode == 0) {
				listView.onRefreshComplete();
			}
			if (result == null) {
				// 数据失败
				listView.onBottomRefreshComplete(0);
				errorData(mode);
			} else {
				// List results and post results arrive through the same callback and are told
				// apart by their model class.
				if (result instanceof CommentListResultModel) {
					CommentListResultModel list = (CommentListResultModel) result;
					updateListView(TAG, list, mode);
				} else if (result instanceof CommentResultModel) {
					CommentResultModel temp = (CommentResultModel) result;
					updateComment(TAG, temp);
				} else if (result instanceof ErrorModel) {
					ErrorModel errorModel = (ErrorModel) result;
					ToastUtil.warnMessageByStr(getActivity()
							.getApplicationContext(),
							ErrorCodeUtil.convertErrorCode(getActivity()
									.getApplicationContext(), errorModel
									.getErrorCode()));
					listView.onBottomRefreshComplete(0);
					errorData(mode);
				}
			}
		}

		/**
		 * 数据失败操作
		 */
		private void errorData(int mode) {
			// Only a failed automatic first-page load swaps the list for the error screen; failed
			// pulls, next-page loads and posts keep the current list and show a toast instead.
			if (mode == 0) {
				errorView.updateView(ErrorEmptyView.MyType.Error,
						getActivity().getString(R.string.net_result_error));
				errorView.show();
				errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

					@Override
					public void onClick() {
						// Retrying shows the wait dialog and starts a fresh first-page request.
						showLoadDialog();
						listView.onRefresh();
					}
				});
				commentList.setVisibility(View.GONE);
			}
		}

		/**
		 * 更新评论功能
		 */
		private void updateComment(String TAG, CommentResultModel result) {
			if (result.isError()) {
				drawerView.setText(result.getMsg());
				drawerView.setCloseStateListener(null);
				ToastUtil.warnMessageByStr(getActivity()
						.getApplicationContext(), ErrorCodeUtil
						.convertErrorCode(
								getActivity().getApplicationContext(),
								result.getMsg()));
			} else {
				drawerView.setText(getActivity().getString(
						R.string.style_comment_success));
				ToastUtil.warnMessageByStr(getActivity()
						.getApplicationContext(), ErrorCodeUtil.convertErrorCode(getActivity()
						.getApplicationContext(), getActivity().getString(
								R.string.style_comment_success)));
				// A successful post reloads page 1 so the new comment appears; the mode of that
				// reload depends on listView.isHand().
				listView.onRefresh();
				drawerView.setCloseStateListener(null);
			}
		}

		/**
		 * 更新列表
		 */
		private void updateListView(String TAG, CommentListResultModel list,
									int mode) {
			if (list.isError()) {
				// 解析数据返回错误
				ToastUtil.warnMessageByStr(getActivity()
						.getApplicationContext(), ErrorCodeUtil
						.convertErrorCode(
								getActivity().getApplicationContext(),
								list.getMsg()));
				listView.onBottomRefreshComplete(0);
				errorData(mode);
			} else {
				// 解析数据成功
				boolean isData = noData(list, mode);

				// When the server reports no further page, the footer is closed with 3 instead of
				// 0.
				if (!list.hasNext()) {
					// 没有下一页，显示尽头界面
					listView.onBottomRefreshComplete(3);
				} else {
					listView.onBottomRefreshComplete(0);
				}
				// A page-1 result replaces the list; any other page appends. For example, after
				// page 1, pageNum is 1, the bottom refresh asks for page 2, and success raises
				// pageNum to 2, so the next request is for page 3.
				if (list.getRequestPage() == 1) {
					adapter.clear();
					pageNum = 1;
				} else {
					pageNum++;
				}
				adapter.setBaseModel(list);
				adapter.notifyDataSetChanged();

				// Only when the result holds data is the list shown and the empty or error screen
				// hidden.
				if (!isData) {
					commentList.setVisibility(View.VISIBLE);
					errorView.hide();
				}
			}
		}

		/**
		 * 没有数据 第一页没有数据
		 */
		private boolean noData(CommentListResultModel list, int mode) {
			boolean isNoData = false;
			// The empty screen applies only to first-page refreshes (modes 0 and 1); an empty next
			// page never hides rows already shown.
			if ((mode == 1 || mode == 0)
					&& (list.getCommentList() == null || (list.getCommentList()
					.isEmpty() && list.getPage() == 1))) {
				// 没有数据
				isNoData = true;
				errorView
						.updateView(ErrorEmptyView.MyType.Empty, getActivity().getString(
								R.string.style_commentlist_nodata));
				errorView.show();
				commentList.setVisibility(View.GONE);
			}
			return isNoData;
		};
	};

	@Override
	protected void initData() {
		super.initData();
		// If the passed item is missing or of an unsupported type, idStr stays null and initViews
		// never starts a request.
		CommentDispatchModel model = getModel();
		if (model != null) {
			idStr = model.id;
			typeStr = model.type;
			titleStr = model.title;
		}
	}

	/**
	 * 请求评论列表
	 *
	 * @param page
	 *            页码
	 * @param mode
	 *            模式
	 */
	private void requestCommentList(int page, int mode) {
		// Pages are requested 20 at a time; each request replaces the shared xmlHelper and
		// dataPool fields.
		xmlHelper = new CommentListXmlHelper(idStr, typeStr, page, 20,
				getActivity());
		dataPool = new DataAsyncTaskPool();
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, mode);
	}

	private CommentDispatchModel getModel() {
		// The item is read from the Activity intent first, and from the fragment arguments only
		// when the intent has none.
		Serializable objModel = getActivity().getIntent().getSerializableExtra(
				"intentKey");
		if (objModel == null && getArguments() != null) {
			objModel = getArguments().getSerializable("intentKey");
		}
		CommentDispatchModel model = null;
		if (objModel != null) {
			// Only news, atlas image, goods and shop models are supported; any other Serializable
			// yields null.
			if (objModel instanceof NewsModel) {
				model = new CommentDispatchNewsModel(objModel);
			} else if (objModel instanceof AtlasImgListItemModel) {
				model = new CommentDispatchAtlasModel(objModel);
			} else if (objModel instanceof GoodsInfoModel) {
				model = new CommentDispatchGoodsModel(objModel);
			} else if (objModel instanceof ShopDetailModel) {
				model = new CommentDispatchShopModel(objModel);
			}
			if (model != null) {
				// The wrapper's create() result, not the wrapper itself, is returned and supplies
				// id, type and title.
				model = model.create();
			}
		}
		return model;
	}

	/**
	 * 初始化views
	 */
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.news_commentlist_fragment,
				container, false);
		super.initViews(view);
		errorView = view.findViewById(R.id.error_view);
		drawerView = view.findViewById(R.id.drawerView);
		commentList = view.findViewById(R.id.commentList);
		title = view.findViewById(R.id.title);
		view.findViewById(R.id.commentBtn).setOnClickListener(click);
		listView = view.findViewById(R.id.listView);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down always reloads page 1: mode 1 when listView.isHand() reports a
				// manual pull, mode 0 otherwise.
				if (idStr != null) {
					int first = 1;
					if (listView.isHand()) {
						requestCommentList(first, 1);
					} else {
						requestCommentList(first, 0);
					}
				}
			}
		});
		listView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

			@Override
			public void onRefresh() {
				if (idStr != null) {
					requestCommentList(pageNum + 1, 2);
				}
			}
		});
		// The adapter is reused if it is still present; onDestroyView sets it to null, so a
		// recreated view gets a new one.
		if (adapter == null) {
			adapter = new CommentListAdapter(getActivity());
		}
		listView.setAdapter(adapter);
		// The first load is started by calling onRefresh on the list, which runs the pull-down
		// listener above with page 1.
		if (idStr != null) {
			listView.onRefresh();
		}
		return view;
	}

	/**
	 * 显示等待框
	 */
	private void showLoadDialog() {
		// The dialog is built lazily because closeLoadDialog discards it after every result.
		if (myDialog == null) {
			myDialog = new LoadingDialog(getActivity(),
					R.style.my_dialog);
			myDialog.setCancelable(false);
			myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// The key listener returns true for every key, so only the back key can close
					// this non-cancelable dialog.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						myDialog.cancel();
					}
					return true;
				}
			});
		}
		// isDetached stops the dialog from being shown once the fragment is detached.
		if (myDialog != null && !myDialog.isShowing() && !isDetached()) {
			myDialog.show();
		}
	}

	/**
	 * 关闭等待框
	 */
	private void closeLoadDialog() {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.cancel();
		}
		// The reference is always cleared, so the next showLoadDialog builds a new dialog.
		myDialog = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if (dataAsyncTask != null) {
			// The list task is cancelled with interruption, while a running post is cancelled
			// without it.
			dataAsyncTask.cancel(true);
		}
		dataAsyncTask = null;
		if (commentTask != null) {
			commentTask.cancel(false);
		}
		commentTask = null;
		dataPool = null;
		xmlHelper = null;
		if (adapter != null) {
			adapter.clear();
		}
		adapter = null;
		// View references are cleared so no late result touches views that were destroyed; they
		// are set again in initViews.
		listView = null;
		drawerView = null;
		commentList = null;
		errorView = null;
	}

	/**
	 * 按钮监听器
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.commentBtn) {
				// 评论
				comment();
			}
		}

		/**
		 * 评论
		 */
		private void comment() {
			WriteContentDialog writeDialog = new WriteContentDialog(
					getActivity(), resourceUtil.getStyleId("tool_dialog"),
					getActivity().getString(R.string.style_comment), null,
					WriteContentDialog.ShareType.SHARE_BY_COMMENT);
			Window writeWindow = writeDialog.getWindow();
			writeWindow.setGravity(Gravity.BOTTOM);
			writeWindow.setWindowAnimations(resourceUtil
					.getStyleId("dialog_down_style"));
			writeDialog.setCommentClickListener(new WriteContentDialog.CommentClickListener() {

				@Override
				public void sendComment(String content) {
					// Posting requires a logged-in user; otherwise the user is warned and sent to
					// the login screen.
					if (LoginInterceptor.isLogin(getActivity())) {
						// Blank or whitespace-only text is rejected with a tip, and no request is
						// sent.
						if (content != null && content.trim().length() != 0) {
							xmlHelper = new CommentXmlHelper(idStr, typeStr,
									LoginInterceptor.getUser(getActivity()),
									content, getActivity());
							dataPool = new DataAsyncTaskPool();
							commentTask = new DataXmlAsyncTask(TAG,
									dataServiceHelper, xmlHelper);
							// COMMENT_MODE keeps postExecute from closing the pull-down header,
							// and a failed post never swaps the list for the error screen.
							dataPool.execute(commentTask, COMMENT_MODE);
							// The wait dialog is shown only for posts; postExecute closes it when
							// the result arrives.
							showLoadDialog();
						} else {
							Toast.makeText(getActivity(), R.string.style_comment_tip,
									Toast.LENGTH_SHORT).show();
						}
					} else {
                        ToastUtil.warnMessageById(getActivity()
                                        .getApplicationContext(),
                                "no_login_warn");
						// 去登陆
						LoginInterceptor.goToLogin(getActivity());
					}
				}
			});
			writeDialog.show();
			// The window size is changed after show() so the bottom dialog spans the full display
			// width and the full parent height.
			WindowManager windowManager = getActivity().getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = writeDialog.getWindow()
					.getAttributes();
			lp.width = display.getWidth();
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			writeDialog.getWindow().setAttributes(lp);
		}
	};

}
