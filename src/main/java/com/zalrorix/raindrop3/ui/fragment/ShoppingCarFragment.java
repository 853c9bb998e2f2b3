/*
 * Shows a shopping cart: it reads the locally stored cart items, sends them through an XML request
 * on a background task pool, merges the reply with the local list and fills a list view whose
 * footer and bottom bar show totals. initViews relies on the adapter and helpers built in
 * initData, and it starts the first load itself. Each reply goes through
 * dataServiceHelper.postExecute into updateView, which shows the list, the empty view or the error
 * view. The select-all, edit and item callbacks change adapter state and then refresh the totals
 * through updateOrderViews. Results from other screens either change the delivery address in
 * modelList or empty the cart.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.util.TouchUtil;
import com.zalrorix.raindrop3.service.helper.ShoppingCarServiceHelper;
import com.zalrorix.raindrop3.service.model.AddressModel;
import com.zalrorix.raindrop3.service.model.ShoppingCarModel;
import com.zalrorix.raindrop3.service.model.ShoppingCardModelList;
import com.zalrorix.raindrop3.service.net.ShoppingCarXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailActivity;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.adapter.ShoppingCarAdapter;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

public class ShoppingCarFragment extends BaseRaindrop3Fragment {

    /**
     * Request code for the order confirmation screen; a 1001 result on it empties the cart view.
     */
    public static final int REQUEST_CODE = 1000;
    /**
     * Request code whose 6666 result carries a new address into modelList.
     */
    public static final int TO_ORDER_ADDRESS_LIST = 5;
    /**
     * Request code for the address editor opened from the dialog's second item; a 3457 result
     * carries the new address.
     */
    public static final int CAR_TO_UPDATE_ADDR = 6;
	private Button backBtn;
	private Button commitBtn;
	private RadioButton selectBtn;
	private Button editBtn;
	private ListView listView;
	private Button otherBtn;
	/**
	 * Mirrors the select-all button's checked state and is flipped by its click handler.
	 */
	private boolean isSelected = true;
	/**
	 * Edit mode flag, flipped by editBtn and passed on to the adapter.
	 */
	private boolean isEdited = false;
	private ShoppingCarServiceHelper helper;
	private ShoppingCarAdapter adapter;
	private TextView warnText;
	private TextView warnText2;
    private TextView priceText;
	private TextView numText;
	private RelativeLayout toolBox;
    private RelativeLayout bottomBox;
    private TextView totalText;
    private ErrorEmptyView errorView;
	/**
	 * Newest load task, kept so onDestroyView can cancel it.
	 */
	private DataXmlAsyncTask asyncTask;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private ShoppingCarXmlHelper xmlHelper;
	/**
	 * Parsed server reply, null until the first successful load; commit, the phone dialog item and
	 * updateOrderViews read it.
	 */
	private ShoppingCardModelList modelList;
	/**
	 * Local cart items read at the start of each refresh and merged into the reply.
	 */
	private List<ShoppingCarModel> dbList;
	private AlertDialog.Builder builder;
	/**
	 * Dialog item labels; their order fixes which index the dialog listener receives for each
	 * action.
	 */
	private String[] strs = new String[3];
	
	/**
	 * Builds the adapter, the request helpers and the options dialog, so it must run before
	 * initViews uses them.
	 */
	@Override
	protected void initData() {
		helper = new ShoppingCarServiceHelper(context);
		adapter= new ShoppingCarAdapter(context, TAG, new ArrayList<ShoppingCarModel>(), helper);
		adapter.setListener(new ShoppingCarAdapter.ItemOnClickListener() {
			
			@Override
			public void onClick() {
				// An item click changes the selection or quantities, so the totals are worked out
				// again.
				updateOrderViews();
			}

            @Override
            public void deleteClick() {
                // After a delete, an adapter with no items switches to the empty view.
                int count = adapter.getCount();
                if(count == 0) {
                    emptyView();
                }
            }
        });
		xmlHelper = new ShoppingCarXmlHelper(context);
		dataPool = new DataAsyncTaskPool();
		// Callbacks for the load task: the loading dialog opens before the request, and the result
		// object goes to updateView.
		dataServiceHelper = new DataServiceHelper() {
			
			@Override
			public void preExecute() {
				showLoadDialog();
			}
			
			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
			
			@Override
			public void postExecute(String TAG, Object object, Object... params) {
			    updateView(object);
			}
		};
		// Index 0 is my orders, 1 is the address and 2 is the phone, matching the which checks
		// below.
		strs[0] = getResources().getString(R.string.my_order_title);
		strs[1] = getResources().getString(R.string.shopping_car_address);
		strs[2] = getResources().getString(R.string.shopping_car_tel);
		builder = new AlertDialog.Builder(getActivity());
		builder.setNegativeButton(getResources().getString(R.string.do_cancle), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setItems(strs, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 0 opens the order list, 1 opens the address editor for a result, 2 dials the
                // number from the loaded cart or warns when there is none.
                if (which == 0) {
                    Intent intent = new Intent(getActivity(), DetailToolActivity.class);
                    intent.putExtra("style_id", StyleControllerManager.STYLE_MY_ORDER_FRAGMENT);
                    intent.putExtra("title", getResources().getString(R.string.my_order_title));
                    startActivity(intent);
                } else if(which == 1) {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("style_id", StyleControllerManager.STYLE_ORDER_UPDATE_ADDR_FRAGMENT);
                    startActivityForResult(intent, CAR_TO_UPDATE_ADDR);
                } else if(which == 2) {
                    if(modelList != null && !TextUtils.isEmpty(modelList.getTel())) {
                        SystemIntentUtil.gotoTel(context, modelList.getTel());
                    } else {
                        ToastUtil.warnMessageById(context, "order_phone_call_none");
                    }
                }
            }
        });
        builder.create();
	}

	/**
	 * Inflates the cart layout and a footer holding the warning and total texts; the select-all
	 * button starts checked.
	 */
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shopping_car_fragment, container, false);
		toolBox = (RelativeLayout) view.findViewById(R.id.tool_bar_box);
		bottomBox = (RelativeLayout) view.findViewById(R.id.bottom_bar_box);
		totalText = (TextView) view.findViewById(R.id.bottom_bar_total_text);
		backBtn = (Button) view.findViewById(R.id.back_btn);
		commitBtn = (Button) view.findViewById(R.id.shopping_car_commit);
		otherBtn = (Button) view.findViewById(R.id.other_btn);
		selectBtn = (RadioButton) view.findViewById(R.id.select_btn);
		TouchUtil.createTouchDelegate(selectBtn, 30);
		selectBtn.setChecked(true);
		isSelected = true;
		editBtn = (Button) view.findViewById(R.id.edit_btn);
		listView = (ListView) view.findViewById(R.id.refresh_list);
		View footerView = inflater.inflate(R.layout.shopping_car_footer, null);
		warnText = (TextView) footerView.findViewById(R.id.shopping_car_warn_text);
		warnText2 = (TextView) footerView.findViewById(R.id.shopping_car_warn2_text);
		priceText = (TextView) footerView.findViewById(R.id.total_text);
		numText = (TextView) footerView.findViewById(R.id.num_text);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
        errorView.setQueryClickListener(new ErrorEmptyView.QueryClickListener() {
            
            @Override
            public void onClick() {
                Intent intent = new Intent(getActivity(), DetailToolActivity.class);
                intent.putExtra("style_id", StyleControllerManager.STYLE_MY_ORDER_FRAGMENT);
                intent.putExtra("title", getResources().getString(R.string.my_order_title));
                startActivity(intent);
            }
        });
		// The footer is added before setAdapter, which older platform versions require.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		// Loading starts as soon as the view is built.
		onRefreshEvent();
		return view;
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 is the cancelled result, so cancelled returns are ignored; each
        // request code accepts only its own result code.
        if(resultCode != 0) {
            if(requestCode == TO_ORDER_ADDRESS_LIST && resultCode == 6666) {
                updateAddressViews(data);
            } else if(requestCode == REQUEST_CODE
                    && resultCode == 1001) {
                emptyView();
            } else if(requestCode == CAR_TO_UPDATE_ADDR && resultCode == 3457) {
                updateAddressViews(data);
            }
        }
    }

    /**
     * Does nothing when no intent came back or the cart has not loaded yet.
     */
    private void updateAddressViews(Intent data) {
        if(data != null) {
            AddressModel model = (AddressModel) data.getSerializableExtra("addressModel");
            if(modelList != null) {
                modelList.updateAddr(model);
            }
        }
    }

    @Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		commitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Needs a loaded cart and at least one ordered item, otherwise it warns that the
                // cart is empty. When the adapter reports a limit, nothing happens here.
                if(adapter != null && modelList != null && adapter.getOrderNum() > 0) {
                    if(!adapter.isLimitNum()) {
                        Intent intent = new Intent(getActivity(), DetailToolActivity.class);
                        intent.putExtra("style_id", StyleControllerManager.STYLE_ORDER_CONFIRM_FRAGMENT);
                        intent.putExtra("title", getResources().getString(R.string.order_confirm_title));
                        // The confirm screen gets a list built from the adapter's finished total
                        // and its selected items.
                        intent.putExtra("modelList", modelList.createModelList(adapter.getTotalFinish(), adapter.getSelectedList()));
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                } else {
                    ToastUtil.warnMessageById(context, "shopping_car_empty_data");
                }
			}
		});
		otherBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                builder.show();
            }
        });
		selectBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag and checked state are flipped by hand because a RadioButton click can
				// only check it, never uncheck it.
				if(isSelected) {
					isSelected = false;
					selectBtn.setChecked(false);
				} else {
					isSelected = true;
					selectBtn.setChecked(true);
				}
				// The new state goes to every item, then the list is redrawn and the totals
				// recomputed.
				updateSelectedData(isSelected);
				adapter.notifyDataSetChanged();
				updateOrderViews();
			}

        });
		editBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaving edit mode saves the cart through adapter.updateData on a new thread; the
				// label and icon switch between edit and finish.
				if(isEdited) {
					isEdited = false;
					// save the edited cart off the UI thread
					new Thread(){
                        @Override
                        public void run() {
                            adapter.updateData();
                        }
                    }.start();
					editBtn.setText(getResources().getString(R.string.shopping_car_all_edit));
					editBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_car_edit, 0, 0, 0);
				} else {
					isEdited = true;
					editBtn.setText(getResources().getString(R.string.shopping_car_all_finish));
					editBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_car_finish, 0, 0, 0);
				}
				// The adapter gets the new mode in both branches.
				adapter.setEdited(isEdited);
				adapter.notifyDataSetChanged();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              try {
                  // List positions count header views, so they are subtracted to get the adapter
                  // index. A footer click falls past the items, and any exception from the lookup
                  // or launch is caught and the click ignored.
                  ShoppingCarModel model = adapter.getItem(position - listView.getHeaderViewsCount());
                  Intent intent = new Intent(getActivity(), DetailShareActivity.class);
                  intent.putExtra("style_id", StyleControllerManager.STYLE_GOODS_DETAIL_FRAGMENT);
                  intent.putExtra("intentKey", model.convertModel());
                  startActivity(intent);
              } catch (Exception e) {
              }

            }
        });
	}
	/**
	 * Loops over adapter.getCount() entries of the adapter's list and sets the same flag on each.
	 */
	private void updateSelectedData(boolean isSelected) {
		int size = adapter.getCount();
		for(int i=0; i<size; i++) {
			adapter.getList().get(i).setSelected(isSelected);
		}
	}
	/**
	 * Writes the price, count and order number from the adapter; a total of 12.5 prints as the
	 * currency mark then 12.5, and 10 as the mark then 10.0.
	 */
	private void updateOrderViews() {
		double total = adapter.getTotal();
		int num = adapter.getTotalNum();
		priceText.setText(getResources().getString(R.string.rmb_mark) + total);
		numText.setText(getResources().getString(R.string.x_mark) + num);
		totalText.setText(getResources().getString(R.string.rmb_mark) + total);
		commitBtn.setText(StringBundleUtil.resolveString(R.string.shopping_car_commit, "" + adapter.getOrderNum(), context));
		// The free-shipping line is shown only for a number above zero; a value that will not
		// parse throws, the exception is caught and warnText stays as it was.
		try {
            if (modelList.getFree() != null) {
                if(Double.parseDouble(modelList.getFree()) > 0) {
                    warnText.setText(StringBundleUtil.resolveString(R.string.order_detail_free, "" + modelList.getFree(), context));
                } else {
                    warnText.setVisibility(View.GONE);
                }
            } else {
                warnText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // This line is outside the try, so it needs modelList to be loaded.
        warnText2.setText(getResources().getString(R.string.order_detail_freight) + modelList.getFreight());
	}
    /**
     * Hides the loading dialog, then picks one outcome. A null result or an ErrorModel gives the
     * error view, and so does a BaseModel flagged as an error. Any other reply is taken as the
     * cart list.
     */
    private void updateView(Object object) {
        hideLoadDialog();
        if (null == object) {
            ToastUtil.warnMessageById(context, "load_data_fail");
            errorView();
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            ToastUtil.warnMessageByStr(context,
                    ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()));
            errorView();
        } else {
            // Any reply that is not an ErrorModel is taken to be a BaseModel.
            BaseModel model = (BaseModel) object;
            if (model.isError()) {
                ToastUtil.warnMessageByStr(context,
                        ErrorCodeUtil.convertErrorCode(context, model.getMsg()));
                errorView();
            } else {
                modelList = (ShoppingCardModelList) object;
                // Local items read at the start of the refresh are merged into the server list
                // before display.
                modelList.mergeModelList(dbList);
                List<ShoppingCarModel> list = modelList.getList();
                if(list == null) {
                    ToastUtil.warnMessageById(context, "load_data_fail");
                    errorView();
                } else {
                    // Clears a previous error view before the list is shown.
                    resetView();
                    adapter.setFree(modelList.getFree());
                    adapter.setFreight(modelList.getFreight());
                    onRefreshPostExecute(list);
                }
            }
        }
    }
    protected void onRefreshEvent() {
        // Each refresh reads the local cart again, gives it to xmlHelper and runs a new task,
        // which replaces the one held in asyncTask.
        dbList = helper.getList();
        xmlHelper.updateData(dbList);
        asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(asyncTask);
    }
    private void onRefreshPostExecute(List<ShoppingCarModel> result) {
    	// An empty reply shows the empty view, not the error view.
    	if (result.isEmpty()) {
    		emptyView();
    	} else {
    	    adapter.setList(result);
    	    adapter.notifyDataSetChanged();
    	    updateOrderViews();
    	    // Shows again the boxes and list that emptyView and errorView hide.
    	    showView(toolBox);
            showView(bottomBox);
    	    showView(listView);
    	}
    }
    protected void emptyView() {
        // Clears the adapter so counts and totals see no items, then hides the bottom bar and
        // list; clicks on the empty view do nothing.
        adapter.setList(new ArrayList<ShoppingCarModel>());
        hideView(bottomBox);
        hideView(listView);
        errorView.updateView(ErrorEmptyView.MyType.Empty, getResources().getString(R.string.shopping_car_no_data));
        errorView.show();
        errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
            
            @Override
            public void onClick() {
            }
        });
    }
    /**
     * Hides only the list; a click on the error view opens the loading dialog and runs the full
     * load again.
     */
    protected void errorView() {
        hideView(listView);
        errorView.updateView(ErrorEmptyView.MyType.Error);
        errorView.show();
        errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
            
            @Override
            public void onClick() {
                showLoadDialog();
                onRefreshEvent();
            }
        });
    }
	protected void resetView() {
		errorView.hide();
	}
	
	/**
	 * Cancels the newest load task and frees the adapter's bitmaps when the view is torn down.
	 */
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    if (null != asyncTask) {
            asyncTask.cancel(true);
        }
	    adapter.recycleBitmaps();
	}

}
