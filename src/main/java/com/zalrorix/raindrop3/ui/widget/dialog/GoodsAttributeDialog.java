/*
 * Shows a product's attribute groups as grids of selectable values, lets the user set a quantity,
 * and on submit sends a buy-now or add-to-cart request whose result decides the next step.
 * initAttrsView builds one titled three-column row per PurchaseModel and records each chosen value
 * in attrsMap under its group index. The submit handler joins those values in key order into keys,
 * checks the quantity against infoModel's limit, and runs a DataXmlAsyncTask through dataPool.
 * That task's dataServiceHelper shows the loading dialog first and hands the result to updateView.
 * updateView then opens order confirmation (type 1) or saves to the cart database (type 2) and
 * dismisses, reading the keys and buyNum saved by the same submit.
 */
package com.zalrorix.raindrop3.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.util.TouchUtil;
import com.zalrorix.raindrop3.service.helper.ShoppingCarServiceHelper;
import com.zalrorix.raindrop3.service.model.AddressModel;
import com.zalrorix.raindrop3.service.model.GoodsInfoModel;
import com.zalrorix.raindrop3.service.model.PurchaseModel;
import com.zalrorix.raindrop3.service.model.ShoppingCarModel;
import com.zalrorix.raindrop3.service.model.ShoppingCardModelList;
import com.zalrorix.raindrop3.service.net.BuyXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import raindrop3.dns.com.R;

/**
 * Dialog对象里面包裹商品对象，用于选择商品属性和购买数量
 */
public class GoodsAttributeDialog extends Dialog {
    private Context context;
    private GoodsInfoModel infoModel;
    private LinearLayout attrContentBox;
    /**
     * Holds the selected value per attribute group, keyed by the group's index in the purchase
     * list. A group has no entry until one of its values is tapped, unless it has a single value.
     * Submit compares the map's size with attrsNum to detect unfinished choices.
     */
    private final Map<Integer, String> attrsMap = new LinkedHashMap<Integer, String>();// 属性集合
    /**
     * Loop counter for initAttrsView; each value view copies its current value into its tag, so
     * the click handlers never read this field.
     */
    private int attrsIndex = 0; // 属性索引的下标
    /**
     * Holds the number of attribute groups, set by initAttrsView. It stays 0 when the purchase
     * list is null, and then the submit completeness check always passes.
     */
    private int attrsNum = 0; //属性个数
    /**
     * Quantity accepted by the last submit; updateView uses this instead of the input field, which
     * may have changed while the request ran.
     */
    private int buyNum = 0; //购买数量
    /**
     * Selected values joined with commas, rebuilt on each submit. It is sent with the request and
     * later stored as the cart entry's selection.
     */
    private String keys = ""; // 排好序的属性集合

    private Button addText; // 加数量按钮
    private Button deleteText; // 减数量按钮
    private EditText inputText; // 数量
    private Button submit; // 提交购物信息按钮
    protected BuyXmlHelper xmlHelper;
    protected DataXmlAsyncTask asyncTask;
    protected DataAsyncTaskPool dataPool;
    protected DataServiceHelper dataServiceHelper;
    public static final String TAG = "GoodsAttributeDialog";

    private ShoppingCarServiceHelper helper; // 购物车数据库接口
    private int type; // 1代表立即购买，2是加入购物车
    private AddressModel addressModel; // 地址
    /**
     * Order payload built in updateView for buy-now and passed to the confirmation screen as an
     * intent extra.
     */
    private ShoppingCardModelList modelList;

    public GoodsAttributeDialog(Context context) {
        super(context);
        this.context = context;
        initLoadingDialog();
    }

    /**
     * Only this constructor sets infoModel and type, and onCreate calls
     * infoModel.getPurchaseList(), so the dialog must be built through this constructor before it
     * is shown.
     */
    public GoodsAttributeDialog(Context context, int theme, GoodsInfoModel infoModel, int type) {
        super(context, theme);
        this.context = context;
        this.infoModel = infoModel;
        this.type = type;
        initLoadingDialog();
    }

    public GoodsAttributeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initLoadingDialog();
    }

    /**
     * Called by every constructor, so the cart database helper and the loading dialog exist before
     * onCreate or any request uses them.
     */
    private void initLoadingDialog() {
        helper = new ShoppingCarServiceHelper(context); // 插入数据库接口初始化
        myDialog = new LoadingDialog(context, R.style.my_dialog);
        myDialog.setCancelable(false);
        // The listener returns true for every key, so no key reaches the default handling; only
        // Back closes the otherwise non-cancelable spinner.
        myDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.cancel();
                }
                return true;
            }
        });
    }

    protected LoadingDialog myDialog;

    /**
     * Called from preExecute; the isShowing check keeps a second submit from showing the spinner
     * again.
     */
    protected void showLoadDialog() {
        if (myDialog != null && !myDialog.isShowing() && context != null) {
            myDialog.show();
        }
    }

    /**
     * Called first in updateView, so the spinner closes on every outcome, failures included.
     */
    protected void hideLoadDialog() {
        if (myDialog != null && context != null) {
            myDialog.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_attribute_dialog);

        // Each dialog gets its own task pool and request helper; the submit handler sets the
        // request parameters on xmlHelper just before it queues each task.
        dataPool = new DataAsyncTaskPool();
        xmlHelper = new BuyXmlHelper(getContext());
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
                // Receives the task's result, and updateView decides what to do by the result's
                // type.
                updateView(result);
            }
        };

        attrContentBox = (LinearLayout) findViewById(R.id.attr_content_box);
        // Attribute views are built before the quantity controls; groups with a single value are
        // preselected here.
        initAttrsView(infoModel.getPurchaseList());

        // 输入框初始化
        inputText = (EditText) findViewById(R.id.order_num_input_text);
        addText = (Button) findViewById(R.id.order_num_add_btn);
        TouchUtil.createTouchDelegate(addText, 40);
        deleteText = (Button) findViewById(R.id.order_num_delete_btn);
        TouchUtil.createTouchDelegate(deleteText, 40);
        // The decrement button starts disabled. The handlers below toggle both buttons, using 1 as
        // the lower bound and 9999 as the upper.
        deleteText.setEnabled(false);
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num;
                // parseInt throws on an empty, non-numeric or out-of-range field; the handler then
                // shows a toast and leaves the buttons as they were.
                try {
                    // 增加数量
                    num = Integer.parseInt(inputText.getText().toString().trim());
                } catch (Exception e) {
                    // 主要为了捕获输入框，什么都不输的情况下
                    Toast.makeText(context, context.getString(R.string.dialog_num_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                // From 9999 a press shows 10000 and disables this button; any result up to 9999
                // enables both buttons.
                num++;
                if (num > 9999) {
                    addText.setEnabled(false);
                } else {
                    addText.setEnabled(true);
                    deleteText.setEnabled(true);
                }
                inputText.setText("" + num);
                // setText leaves the cursor at the start, so this moves it after the last digit.
                inputText.setSelection(inputText.getText().toString().trim().length());
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int num;
                try {
                    num = Integer.parseInt(inputText.getText().toString().trim());
                } catch (Exception e) {
                    // 主要为了捕获输入框，什么都不输的情况下
                    Toast.makeText(context, context.getString(R.string.dialog_num_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                // From 2 a press shows 1 and disables this button; any result above 1 enables both
                // buttons.
                num--;
                if (num <= 1) {
                    deleteText.setEnabled(false);
                } else {
                    deleteText.setEnabled(true);
                    addText.setEnabled(true);
                }
                inputText.setText("" + num);
                inputText.setSelection(inputText.getText().toString().trim().length());
            }
        });

        submit = (Button) findViewById(R.id.submit_order_btn);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int num;
                try {
                    num = Integer.parseInt(inputText.getText().toString().trim());
                } catch (Exception e) {
                    // 主要为了捕获输入框，什么都不输的情况下
                    Toast.makeText(context, context.getString(R.string.dialog_num_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A zero or negative quantity is refused before any attribute check.
                if (num <= 0) {
                    Toast.makeText(context, context.getString(R.string.dialog_last_one_good), Toast.LENGTH_SHORT).show();
                } else {
                    // attrsMap keeps first-insertion order, so it is sorted by group key here;
                    // keys then follows group order, not the order the groups were tapped.
                    Map.Entry<Integer, String>[] map = sortKeyForMap(attrsMap);
                    // Fewer entries than groups means at least one group has no chosen value yet.
                    if (attrsMap.size() < attrsNum) {
                        ToastUtil.warnMessageById(context, "goods_attrs_no_select");
                    } else {
                        keys = "";
                        int size = map.length;
                        // Joins values with no trailing comma; for example, entries 0→"Red" and
                        // 1→"XL" give "Red,XL".
                        for (int i = 0; i < size; i++) {
                            if (i != (size - 1)) {
                                keys += (map[i].getValue() + ",");
                            } else {
                                keys += map[i].getValue();
                            }
                        }
                        // The limit is only checked when the product has attribute groups. A limit
                        // of 0 stops with a toast, and a quantity above the limit is refused with
                        // a message naming it, for example limit 5 with quantity 6.
                        int limitNum = infoModel.compare(keys); // 获得限制购买数量
                        if (!infoModel.getPurchaseList().isEmpty()) {
                            if (limitNum == 0) {
                                Toast.makeText(context, context.getString(R.string.dialog_tip_no_goods), Toast.LENGTH_SHORT).show();
                                return;
                            } else if (num > limitNum) {
                                ToastUtil.warnMessageByStr(context,
                                        StringBundleUtil.resolveString(R.string.goods_attrs_to_limit, "" + limitNum, context));
                                return;
                            }
                        }
                        // Saved for updateView, which runs after the request finishes.
                        buyNum = num;
                        if (type == 1) { // 立即购买
                            xmlHelper.updateAddress(infoModel.getId(), "" + num, 1, keys);
                        } else if (type == 2) { // 加入购物车
                            xmlHelper.updateAddress(infoModel.getId(), "" + num, 2, keys);
                        }
                        // A new task is made for each submit and run through the pool; postExecute
                        // passes its result to updateView.
                        asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
                        dataPool.execute(asyncTask);
                    }
                }
            }
        });
    }

    /**
     * 加载视图处理
     *
     * @param object
     */
    private void updateView(Object object) {
        // A null result reports a load failure. An ErrorModel shows its converted message only
        // when it flags an error. Any other non-null result is cast to AddressModel.
        hideLoadDialog();
        if (object == null) {
            ToastUtil.warnMessageById(getContext(), "load_data_fail");
        } else if (object instanceof ErrorModel) {
            ErrorModel result = (ErrorModel) object;
            if (result.isError()) {
                ToastUtil.warnMessageByStr(getContext().getApplicationContext(),
                        ErrorCodeUtil.convertErrorCode(getContext().getApplicationContext(),
                                result.getMsg()));
            }
        } else {
            addressModel = (AddressModel) object;
            if (!addressModel.isError()) {
                // On success this builds a cart entry from the product, the joined selection and
                // the saved quantity. When the product's image list is non-empty, its first URL
                // becomes the picture.
                ShoppingCarModel model = new ShoppingCarModel();
                model.setId(infoModel.getId());
                model.setTitle(infoModel.getName());
                model.setCarSelect(keys);
                model.setNum(buyNum);
                if (infoModel.getImgUrlList() != null && !infoModel.getImgUrlList().isEmpty()) {
                    model.setImg(infoModel.getImgUrlList().get(0));
                }
                if (type == 1) { // 立即购买
                    // Buy-now wraps the single item, together with the returned address and
                    // shipping terms, in a ShoppingCardModelList and opens the order confirmation
                    // screen with it.
                    List<ShoppingCarModel> list = new ArrayList<ShoppingCarModel>();
                    model.setPrice(Double.parseDouble(infoModel.getPrice()));
                    list.add(model);
                    modelList = new ShoppingCardModelList();
                    modelList.setAddrId(addressModel.getId());
                    modelList.setAddr(addressModel.getAddress());
                    modelList.setPhoneNum(addressModel.getTel());
                    modelList.setName(addressModel.getName()); // 收货人姓名
                    modelList.setPostCode(addressModel.getPostCode());
                    modelList.setList(list);
                    modelList.setFreight(addressModel.getFreight());
                    modelList.setFree(addressModel.getFreightFree());
                    String free = modelList.getFree(); // 多少钱免运费
                    String freight = modelList.getFreight(); // 运费
                    // Freight is added unless a free-shipping threshold is given and the goods
                    // total reaches it; an empty threshold always adds freight. For example, price
                    // 19.9, quantity 3, threshold "99" and freight "10" give 59.7 < 99, so about
                    // 69.7. If a string does not parse, the caught exception skips the rest and
                    // the total keeps its value from before that parse.
                    double total = model.getPrice() * model.getNum(); // 商品总价
                    try {
                        if (!TextUtils.isEmpty(free)) {
                            if (total < Double.parseDouble(free)) {
                                total += Double.parseDouble(freight);
                            }
                        } else {
                            total += Double.parseDouble(freight);
                        }
                    } catch (Exception e) {
                    }
                    // Rounds to two decimals. US symbols force a dot separator, so parseDouble can
                    // read the text back in any locale; for example, 69.69999999999999 becomes
                    // "69.70" and then 69.7.
                    DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                    total = Double.parseDouble(df.format(total));
                    modelList.setTotalPrice(total);
                    modelList.setTel(addressModel.getPhoneTel()); // 收货人电话

                    Intent intent = new Intent(context, DetailToolActivity.class);
                    intent.putExtra("style_id", StyleControllerManager.STYLE_ORDER_CONFIRM_FRAGMENT);
                    intent.putExtra("title", context.getResources().getString(R.string.order_confirm_title));
                    intent.putExtra("modelList", modelList);
                    context.startActivity(intent);
                } else if (type == 2) { // 加入购物车
                    // Add-to-cart only stores the entry in the local database and confirms with a
                    // toast.
                    helper.save(model); // 数据库插入
                    Toast.makeText(getContext(), getContext().getString(R.string.style_goodsinfo_join_shopping_cart_success), Toast.LENGTH_SHORT).show();
                }

                // The dialog closes only after a successful result; on any error it stays open so
                // the user can try again.
                dismiss();
            } else {
                Toast.makeText(getContext(), addressModel.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the map's entries sorted by key, compared as decimal strings rather than numbers.
     * Keys 0 to 2 come out as 0, 1, 2, but with 11 groups key 10 sorts before 2. The map itself is
     * not changed.
     */
    public Map.Entry[] sortKeyForMap(Map<Integer, String> map) { // 对集合进行排序,并返回数组
        Set<Map.Entry<Integer, String>> set = map.entrySet();
        Map.Entry[] entry = set.toArray(new Map.Entry[set.size()]);
        Arrays.sort(entry, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                String key1 = "" + ((Map.Entry) arg0).getKey();
                String key2 = "" + ((Map.Entry) arg1).getKey();
                return key1.compareTo(key2);
            }
        });
        return entry;
    }

    /**
     * 属性处理(添加多个textview)
     */
    private void initAttrsView(List<PurchaseModel> purchaseList) {
        // A null list builds no views and leaves attrsNum at its previous value, 0 on first use.
        if (purchaseList != null) {
            attrsIndex = 0;
            attrsNum = purchaseList.size(); // 获取属性总数
            while (attrsIndex < attrsNum) {
                TextView attrName = new TextView(context);
                attrName.setText(purchaseList.get(attrsIndex).getName() + context.getString(R.string.dialog_colon)); // 显示属性名字
                attrName.setTextColor(context.getResources().getColor(R.color.goodsinfo_options_color)); //设置属性颜色
                attrName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                attrContentBox.addView(attrName);

                // The 5 dp gap is converted to pixels with the display density. It separates the
                // three columns; the outer edges of the row get no margin.
                int margin = (int) (5 * PhoneUtil.getDisplayDensity(context)); // 属性值横向的间距
                LinearLayout verticalBox = new LinearLayout(context); // 整个属性值的分三个竖向排列
                LinearLayout.LayoutParams verticalBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                verticalBoxParams.setMargins(0, 0, 0, (int) (7 * PhoneUtil.getDisplayDensity(context)));
                verticalBox.setOrientation(LinearLayout.HORIZONTAL);
                verticalBox.setLayoutParams(verticalBoxParams);

                // 第一个竖向排序里面的属性值
                final LinearLayout verticalContentBox1 = new LinearLayout(context);
                LinearLayout.LayoutParams verticalContentBoxpParams1 =
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                verticalContentBoxpParams1.weight = 1;
                verticalContentBoxpParams1.setMargins(0, 0, margin, 0);
                verticalContentBox1.setOrientation(LinearLayout.VERTICAL);
                verticalContentBox1.setLayoutParams(verticalContentBoxpParams1);

                // 第二个竖向排序里面的属性值
                final LinearLayout verticalContentBox2 = new LinearLayout(context);
                LinearLayout.LayoutParams verticalContentBoxpParams2 =
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                verticalContentBoxpParams2.weight = 1;
                verticalContentBoxpParams2.setMargins(margin, 0, margin, 0);
                verticalContentBox2.setOrientation(LinearLayout.VERTICAL);
                verticalContentBox2.setLayoutParams(verticalContentBoxpParams2);

                // 第三个竖向排序里面的属性值
                final LinearLayout verticalContentBox3 = new LinearLayout(context);
                LinearLayout.LayoutParams verticalContentBoxpParams3 =
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                verticalContentBoxpParams3.weight = 1;
                verticalContentBoxpParams3.setMargins(margin, 0, 0, 0);
                verticalContentBox3.setOrientation(LinearLayout.VERTICAL);
                verticalContentBox3.setLayoutParams(verticalContentBoxpParams3);

                // A group's values come as one comma-separated string. Each value becomes a
                // selectable view, placed into the columns in turn by index; for example, five
                // values go 0,3 / 1,4 / 2, so each visual row reads left to right.
                String[] attr = purchaseList.get(attrsIndex).getValue().split(",");
                int lenth = attr.length;
                for (int k = 0; k < lenth; k++) {
                    final TextView attrText = new TextView(context);
                    attrText.setText(attr[k]); // 属性值
                    attrText.setBackgroundResource(R.drawable.dialog_check);
                    attrText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                    // The view's id is the value's index within its group, and its tag is the
                    // group index. Ids repeat across groups, but each click handler only scans its
                    // own group's three columns.
                    attrText.setId(k);
                    attrText.setTag(Integer.valueOf(attrsIndex)); // 标记属性的下标
                    attrText.setTextColor(context.getResources().getColor(R.color.goodsinfo_options_color)); // 属性值
                    attrText.setGravity(Gravity.CENTER);
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = (int) (10 * PhoneUtil.getDisplayDensity(context));
                    if (k % 3 == 0) {
                        verticalContentBox1.addView(attrText, params);
                    } else if (k % 3 == 1) {
                        verticalContentBox2.addView(attrText, params);
                    } else if (k % 3 == 2) {
                        verticalContentBox3.addView(attrText, params);
                    }

                    // A group with only one value is preselected and recorded, so it never blocks
                    // the completeness check.
                    if (lenth <= 1) {
                        attrText.setSelected(true);
                        attrsMap.put(attrsIndex, attrText.getText().toString().trim());
                    }

                    attrText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Replaces any earlier value for this group, then marks as selected
                            // only the view with the same id across this group's columns.
                            attrsMap.put((Integer) attrText.getTag(), attrText.getText().toString().trim());
                            for (int l = 0, count = verticalContentBox1.getChildCount(); l < count; l++) {
                                TextView textView = (TextView) verticalContentBox1.getChildAt(l);
                                if (attrText.getId() == textView.getId()) {
                                    textView.setSelected(true);
                                } else {
                                    textView.setSelected(false);
                                }
                            }
                            for (int l = 0, count = verticalContentBox2.getChildCount(); l < count; l++) {
                                TextView textView = (TextView) verticalContentBox2.getChildAt(l);
                                if (attrText.getId() == textView.getId()) {
                                    textView.setSelected(true);
                                } else {
                                    textView.setSelected(false);
                                }
                            }

                            for (int l = 0, count = verticalContentBox3.getChildCount(); l < count; l++) {
                                TextView textView = (TextView) verticalContentBox3.getChildAt(l);
                                if (attrText.getId() == textView.getId()) {
                                    textView.setSelected(true);
                                } else {
                                    textView.setSelected(false);
                                }
                            }
                        }
                    });
                }
                // The three equal-weight columns make up one row under the group's title, and that
                // row is appended to the dialog's attribute box.
                verticalBox.addView(verticalContentBox1);
                verticalBox.addView(verticalContentBox2);
                verticalBox.addView(verticalContentBox3);
                attrContentBox.addView(verticalBox);
                attrsIndex++;
            }
        }
    }

    @Override
    public void show() {
        // Calls made while the dialog is already visible do nothing.
        if (!isShowing()) {
            super.show();
        }
    }
}
