/*
 * Lists the user's delivery addresses while one is being picked for an order, and lets the user
 * delete, edit or add entries. Each server call runs through dataPool as a DataXmlAsyncTask that
 * shares one callback helper and carries a mode constant as an extra argument. updateView branches
 * on that mode: LOAD_MODE refills the list, while DELETE_MODE reports a deletion and reloads.
 * After a non-empty load, the first address becomes the activity result for the caller. Edits and
 * additions open DetailToolActivity, whose result codes trigger a reload in onActivityResult; a
 * null placeholder inserted after the first address shifts row positions in the click handlers.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.AddressModel;
import com.zalrorix.raindrop3.service.net.AddressListXmlHelper;
import com.zalrorix.raindrop3.service.net.AddressXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.adapter.ManageAddressListAdapter;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * 更新订单收货地址人
 */
public class OrderUpdateAddrFragment extends BaseRaindrop3Fragment {

    protected DataAsyncTaskPool dataPool;
    protected DataServiceHelper dataServiceHelper;
    protected DataXmlAsyncTask asyncTask;
    /**
     * Loads the full address list, while addressXmlHelper carries single-address requests such as
     * delete.
     */
    protected AddressListXmlHelper xmlHelper;
    private AddressXmlHelper addressXmlHelper;
    private Button back;
    private Button edit;
    private Button manage;
    private ListView listView;
    /**
     * Delete-button state: while it is true, row clicks are ignored and each non-null entry is
     * told to show its delete control.
     */
    private boolean isShowDelete;
    private AddressModel model;
    /**
     * Holds the loaded addresses, with a null placeholder at index 1 after a non-empty load; the
     * same list object is handed to the adapter.
     */
    private List<AddressModel> list;
    private ManageAddressListAdapter adapter;
    private TextView addBtn;
    /**
     * Request code for every DetailToolActivity launched here; onActivityResult tells the replies
     * apart only by their result code.
     */
    private static final int TO_MANAGE_ADDRESS_LIST = 1;
    private ErrorEmptyView errorView;
    /**
     * These modes travel with each task and are read back from params[0]; they differ from
     * OrderNewAddrFragment's 1 and 2.
     */
    private static final int DELETE_MODE = 3;
    private static final int LOAD_MODE = 4;
    /**
     * Result codes set on the host activity. The first marks that the addresses changed, and the
     * second carries the first address under the extra addressModel.
     */
    public static final int RESULT_FROM_ORDER_UPDATE_ADDR = 3456;
    public static final int RESULT_FROM_UPDATE_TO_CAR = 3457;

    @Override
    protected void initData() {
        list = new ArrayList<AddressModel>();
        // The adapter starts on an empty list and receives the loaded one later through setList.
        adapter = new ManageAddressListAdapter(getActivity(), list);
        dataPool = new DataAsyncTaskPool();
        xmlHelper = new AddressListXmlHelper(getActivity());
        addressXmlHelper = new AddressXmlHelper(getActivity());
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
            public void postExecute(String TAG, Object result, Object... params) {
                if (getActivity() != null) {
                    // Skipped once the fragment has lost its activity, because updateView uses
                    // both the activity and the views.
                    updateView(result, (Integer) params[0]);
                }
            }

        };
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_update_addr_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.manage_address_list);
        back = (Button) view.findViewById(R.id.address_back_btn);
        edit = (Button) view.findViewById(R.id.address_delete_btn);
        errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
        View viewHeader = inflater.inflate(R.layout.order_update_addr_fragment_header, null);
        // 将后加入的addFooterView 置于列表的尾部。
        View viewFooter = inflater.inflate(R.layout.order_update_addr_fragment_footer, null);
        addBtn = (TextView) viewFooter.findViewById(R.id.order_addr_add_btn);
        manage = (Button) viewFooter.findViewById(R.id.manage_default_address_text);
        // Header and footer are added before setAdapter so the ListView wraps the adapter with
        // them. The single header shifts every row position by one.
        listView.addHeaderView(viewHeader);
        listView.addFooterView(viewFooter);
        listView.setAdapter(adapter);
        asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        // The list is requested as soon as the views exist.
        dataPool.execute(asyncTask, LOAD_MODE);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any of these three result codes from the launched screen reloads the list.
        if (requestCode == TO_MANAGE_ADDRESS_LIST && resultCode == 6543) {
            asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
            dataPool.execute(asyncTask, LOAD_MODE);
        }
        if (requestCode == TO_MANAGE_ADDRESS_LIST && resultCode == OrderNewAddrFragment.RESULT_BY_NEW_ADDRESS) {
            asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
            dataPool.execute(asyncTask, LOAD_MODE);
        }
        if (requestCode == TO_MANAGE_ADDRESS_LIST && resultCode == OrderNewAddrFragment.RESULT_BY_EDIT_ADDRESS) {
            asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
            dataPool.execute(asyncTask, LOAD_MODE);
        }
        // This runs for every result, including ones that trigger no reload. A reload that later
        // returns a non-empty list replaces it with RESULT_FROM_UPDATE_TO_CAR and the first
        // address.
        getActivity().setResult(OrderUpdateAddrFragment.RESULT_FROM_ORDER_UPDATE_ADDR);
    }

    private void updateView(Object object, int mode) {
        hideLoadDialog();
        // Failures show a toast, and errorView reacts only to LOAD_MODE, so a failed delete leaves
        // the list as it was.
        if (object == null) {
            ToastUtil.warnMessageById(getActivity(), "load_data_fail");
            errorView(mode);
        } else if (object instanceof ErrorModel) {
            ErrorModel result = (ErrorModel) object;
            if (result.isError()) {
                ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), ErrorCodeUtil.convertErrorCode(getActivity()
                        .getApplicationContext(), result.getMsg()));
            } else {
                ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), ErrorCodeUtil.convertErrorCode(getActivity()
                        .getApplicationContext(), result.getErrorCode()));
            }
            errorView(mode);
        } else if (mode == LOAD_MODE) {
            // An empty reply only hides the error view; the adapter is not updated in that case.
            list = (List<AddressModel>) object;
            resetView();
            if (!list.isEmpty()) {
                // The first address is the one this screen treats as default: its id goes to the
                // adapter, and delete refuses adapter index 0.
                adapter.setId(list.get(0).getId());
                // Inserts a null placeholder after the default, so [A, B, C] becomes [A, null, B,
                // C]; the loop in the edit handler skips nulls.
                list.add(1, null);
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                // Index 0 is the first address, so the caller receives the default one.
                intent.putExtra("addressModel", adapter.getItem(0));
                getActivity().setResult(RESULT_FROM_UPDATE_TO_CAR, intent);
            }
        } else if (mode == DELETE_MODE) {
            model = (AddressModel) object;
            resetView();
            // A successful delete reloads the list and tells the caller the addresses changed; an
            // error reply only shows its message.
            if (!model.isError()) {
                Toast.makeText(getActivity(), getString(R.string.delete_address_success), Toast.LENGTH_SHORT).show();
                asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
                dataPool.execute(asyncTask, LOAD_MODE);
                getActivity().setResult(RESULT_FROM_ORDER_UPDATE_ADDR);
            } else if (model.isError()) {
                Toast.makeText(getActivity(), model.getMsg(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Shows the Empty state for LOAD_MODE only, and its click listener does nothing.
     */
    protected void emptyView(final int mode) {
        if (mode == LOAD_MODE) {
            errorView.updateView(ErrorEmptyView.MyType.Empty);
            errorView.show();
            errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

                @Override
                public void onClick() {
                }
            });
        }
    }

    /**
     * Works like emptyView but shows the Error state; any other mode changes nothing.
     */
    protected void errorView(final int mode) {
        if (mode == LOAD_MODE) {
            errorView.updateView(ErrorEmptyView.MyType.Error);
            errorView.show();
            errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

                @Override
                public void onClick() {
                }
            });
        }
    }

    protected void resetView() {
        errorView.hide();
    }

    @Override
    protected void initWidgetActions() {
        adapter.setCallBackListener(new ManageAddressListAdapter.CallBackListener() {

            @Override
            public void delete(int position) {
                // position is an adapter index, and index 0 holds the first address, which cannot
                // be deleted from here.
                if (position == 0) {
                    Toast.makeText(getActivity(), getString(R.string.not_delete_default_address), Toast.LENGTH_SHORT).show();
                } else {
                    AddressModel model = adapter.getItem(position);
                    // A delete passes 3 and only the id, and it runs on addressXmlHelper rather
                    // than the list helper; its reply returns under DELETE_MODE.
                    addressXmlHelper.updateAddress(3, false, "" + model.getId(), null, null, null, null);
                    asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, addressXmlHelper);
                    dataPool.execute(asyncTask, DELETE_MODE);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles delete mode only when entries exist, then pushes the flag to each
                // non-null entry, which skips the placeholder.
                if (!list.isEmpty()) {
                    if (isShowDelete) {
                        isShowDelete = false;
                    } else {
                        isShowDelete = true;
                    }
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        if (list.get(i) != null) {
                            list.get(i).setShowDelete(isShowDelete);
                        }
                    }
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    if (isShowDelete) {
                        isShowDelete = true;
                    } else {
                        isShowDelete = false;
                    }
                }
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one header, row position p maps to list index p - 1. Position 0 is the
                // header, 1 the default address and 2 the placeholder, so 0 and 2 are ignored, and
                // so is every row while delete mode is on. For example, with [A, null, B], a click
                // at position 3 opens B.
                if (!isShowDelete && position <= adapter.getCount() && position != 0 && position != 2) {
                    AddressModel model = adapter.getItem(position - listView.getHeaderViewsCount());
                    Intent intent = new Intent(getActivity(), DetailToolActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.edit_addr_title));
                    intent.putExtra("style_id", StyleControllerManager.STYLE_ORDER_NEW_ADDR_FRAGMENT);
                    // Row 1 is marked default so that the edit form sends that flag back with its
                    // update.
                    if (position == 1) {
                        model.setDefaultAddr(true);
                    } else {
                        model.setDefaultAddr(false);
                    }
                    // These keys and the value 2 match OrderNewAddrFragment's EDIT_ADDRESS,
                    // MODE_TYPE and EDIT_MODE.
                    intent.putExtra("editAddress", model);
                    intent.putExtra("ModeType", 2);
                    startActivityForResult(intent, TO_MANAGE_ADDRESS_LIST);
                }
            }
        });
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to open the add form at six or more entries. If getCount counts every
                // list entry, that count includes the placeholder, so five addresses already reach
                // six.
                if (adapter.getCount() >= 6) {
                    Toast.makeText(getActivity(), getString(R.string.wran_max_five), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), DetailToolActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.order_new_addr_title));
                    intent.putExtra("style_id", StyleControllerManager.STYLE_ORDER_NEW_ADDR_FRAGMENT);
                    // 1 matches OrderNewAddrFragment.ADD_MODE.
                    intent.putExtra("ModeType", 1);
                    startActivityForResult(intent, TO_MANAGE_ADDRESS_LIST);
                }
            }
        });
        manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DetailToolActivity.class);
                intent.putExtra("style_id", StyleControllerManager.STYLE_ORDER_ADDR_FRAGMENT);
                intent.putExtra("title", getResources().getString(R.string.order_addr_title));
                intent.putExtra("showType", 1);
                // Uses the same request code, so this screen's result goes through the same reload
                // check in onActivityResult.
                startActivityForResult(intent, TO_MANAGE_ADDRESS_LIST);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels only the task last stored in asyncTask; tasks that field replaced earlier are
        // not cancelled here.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
    }
}
