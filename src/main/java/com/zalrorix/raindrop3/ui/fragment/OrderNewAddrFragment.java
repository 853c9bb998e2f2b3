/*
 * Form for entering a new delivery contact or changing an existing one. The launching intent
 * supplies an int mode and, in edit mode, the address to prefill. initData reads that intent and
 * builds the callback helper, and initViews fills the fields. The save button validates the input,
 * loads the request into xmlHelper and runs a DataXmlAsyncTask in dataPool, passing the mode as an
 * extra argument. The callback hands the reply and that mode to updateView, which on success sets
 * an activity result code and finishes the host activity.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.AddressModel;
import com.zalrorix.raindrop3.service.net.AddressXmlHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import raindrop3.dns.com.R;

/**
 * 新建新收货人界面
 */
public class OrderNewAddrFragment extends BaseRaindrop3Fragment {

    protected DataAsyncTaskPool dataPool;
    protected DataServiceHelper dataServiceHelper;
    /**
     * Kept so onDestroyView can cancel the request still in flight; each save replaces it with a
     * new task.
     */
    protected DataXmlAsyncTask asyncTask;
    protected AddressXmlHelper xmlHelper;
    private EditText name;
    private EditText address;
    private EditText tel;
    private EditText postCode;
    private Button save;
    /**
     * Incoming address from the EDIT_ADDRESS extra; an edit save sends back its id and default
     * flag.
     */
    private AddressModel model;
    /**
     * Server reply to the last save; in add mode it is filled with the entered fields and returned
     * to the caller.
     */
    private AddressModel addressModel;
    /**
     * Result extra key under which the saved address is returned in add mode.
     */
    public static final String ADD_ADDRESS = "addADDRESS";
    public static final String EDIT_ADDRESS = "editAddress";
    public static final int ADD_MODE = 1;
    public static final int EDIT_MODE = 2;
    /**
     * Read from MODE_TYPE and is 0 when that extra is absent; with 0, no fields are prefilled and
     * a save that passes validation sends nothing.
     */
    private int mode;
    public static final String MODE_TYPE = "ModeType";
    /**
     * OrderUpdateAddrFragment checks these result codes to decide whether to reload its list.
     */
    public static final int RESULT_BY_NEW_ADDRESS = 7777;
    public static final int RESULT_BY_EDIT_ADDRESS = 7778;

    @Override
    protected void initData() {
        // Edit mode requires this extra, because initViews reads model's fields without a null
        // check when mode is EDIT_MODE.
        model = (AddressModel) getActivity().getIntent().getSerializableExtra(EDIT_ADDRESS);
        mode = getActivity().getIntent().getIntExtra(MODE_TYPE, 0);
        dataPool = new DataAsyncTaskPool();
        xmlHelper = new AddressXmlHelper(getActivity());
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
                // The reply can arrive after the fragment has lost its activity, and updateView
                // uses the activity throughout.
                if (getActivity() != null) {
                    // params[0] is read as the mode the save handler gave to dataPool.execute, so
                    // updateView knows which branch to take.
                    updateView(result, (Integer) params[0]);
                }
            }

        };
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_new_addr_fragment, container, false);
        name = (EditText) view.findViewById(R.id.name_edit);
        address = (EditText) view.findViewById(R.id.address_edit);
        tel = (EditText) view.findViewById(R.id.tel_edit);
        postCode = (EditText) view.findViewById(R.id.postcode_edit);
        save = (Button) view.findViewById(R.id.new_address_save_btn);
        if (mode == EDIT_MODE) {
            name.setText(model.getName());
            address.setText(model.getAddress());
            tel.setText(model.getTel());
            postCode.setText(model.getPostCode());
        }
        return view;

    }

    /**
     * @param regex 正则表达式字符串
     * @param str 要匹配的字符串
     * @return 如果str 符合 regex的正则表达式格式,返回true, 否则返回 false;
     */
    private static boolean match(String regex, String str) {
        // matches() requires the whole string to fit the pattern, not just part of it; the pattern
        // is compiled anew on every call.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 验证邮编
     */
    public static boolean isPostCodeNo(String str) {
        // Through match, a string passes only if it is six digits with a non-zero first digit. For
        // example, 123456 passes, while 023456 and 1234567 fail.
        String regex = "[1-9]\\d{5}(?!d)";
        return match(regex, str);
    }

    /**
     * The mode parameter is the request's mode taken from params[0], and it shadows the field of
     * the same name.
     */
    private void updateView(Object object, int mode) {
        hideLoadDialog();
        // A null reply is reported as a failed load, and the form stays open for another try.
        if (object == null) {
            ToastUtil.warnMessageById(getActivity(), "load_data_fail");
        } else if (object instanceof ErrorModel) {
            ErrorModel result = (ErrorModel) object;
            // If the ErrorModel flags an error, its message is translated and shown; otherwise its
            // error code is.
            if (result.isError()) {
                ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), ErrorCodeUtil.convertErrorCode(getActivity()
                        .getApplicationContext(), result.getMsg()));
            } else {
                ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), ErrorCodeUtil.convertErrorCode(getActivity()
                        .getApplicationContext(), result.getErrorCode()));
            }
        } else {
            addressModel = (AddressModel) object;
            // A non-error AddressModel counts as success, and the result code tells the caller
            // which kind of change was made.
            if (!addressModel.isError()) {
                if (mode == EDIT_MODE) {
                    Toast.makeText(getActivity(), getString(R.string.modify_address_success), Toast.LENGTH_SHORT).show();
                    getActivity().setResult(RESULT_BY_EDIT_ADDRESS);
                    getActivity().finish();
                }
                if (mode == ADD_MODE) {
                    Toast.makeText(getActivity(), getString(R.string.add_address_success), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // The reply is given the current field texts so the caller receives the
                    // address as it was entered.
                    addressModel.setName(name.getText().toString());
                    addressModel.setAddress(address.getText().toString());
                    addressModel.setTel(tel.getText().toString());
                    addressModel.setPostCode(postCode.getText().toString());
                    intent.putExtra(ADD_ADDRESS, addressModel);
                    getActivity().setResult(RESULT_BY_NEW_ADDRESS, intent);
                    getActivity().finish();
                }
            } else if (addressModel.isError()) {
                Toast.makeText(getActivity(), addressModel.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void initWidgetActions() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and only the first failure is reported. For example, a
                // filled name with an empty tel shows only tel_not_null.
                if (TextUtils.isEmpty(name.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.name_not_null), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tel.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.tel_not_null), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(postCode.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.postCode_not_null), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(address.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.address_not_null), Toast.LENGTH_SHORT).show();
                } else if (!LoginInterceptor.isMobileNO(tel.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.address_error_tel), Toast.LENGTH_SHORT).show();
                } else if (postCode.getText().toString().length() < 6) {
                    Toast.makeText(getActivity(), getString(R.string.address_error_postcode), Toast.LENGTH_SHORT).show();
                } else {
                    if (mode == EDIT_MODE) {
                        // The request is loaded into xmlHelper before the task that uses it is
                        // built. Edit mode passes 2, the stored default flag and the id as a
                        // string, then the fields in the order name, address, post code, tel.
                        xmlHelper.updateAddress(2, model.isDefaultAddr(), "" + model.getId(), name.getText().toString(), address.getText()
                                .toString(), postCode.getText().toString(), tel.getText().toString());
                        asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
                        dataPool.execute(asyncTask, EDIT_MODE);
                    }
                    if (mode == ADD_MODE) {
                        // Add mode passes 1, false and an empty id, with the fields in the same
                        // order as in an edit.
                        xmlHelper.updateAddress(1, false, "", name.getText().toString(), address.getText().toString(), postCode.getText()
                                .toString(), tel.getText().toString());
                        asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
                        dataPool.execute(asyncTask, ADD_MODE);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels only the task most recently stored in asyncTask.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
    }
}
