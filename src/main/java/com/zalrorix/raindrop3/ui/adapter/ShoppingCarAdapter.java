/*
 * Lists shopping-cart items: each row shows an image, title, price and quantity, and in edit mode
 * a tool box with quantity, favorite and delete controls. Row controls write straight into the
 * ShoppingCarModel objects of the shared list, then call the ItemOnClickListener so the host can
 * refresh totals. Favorite and delete also remove the item through the cart helper and from the
 * list. The totals and selection methods read each model's selected flag. Images load
 * asynchronously, and urlMap records per URL whether a usable bitmap has arrived; results are
 * applied through mHandler.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.util.TouchUtil;
import com.zalrorix.raindrop3.service.helper.FavorServiceHelper;
import com.zalrorix.raindrop3.service.helper.ShoppingCarServiceHelper;
import com.zalrorix.raindrop3.service.model.FavorModel;
import com.zalrorix.raindrop3.service.model.ShoppingCarModel;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import raindrop3.dns.com.R;

public class ShoppingCarAdapter extends BaseAdapter {
	
	/**
	 * 上下文
	 */
	protected Context context;
	/**
	 * 布局加载者
	 */
	protected LayoutInflater mInflater;
	/**
	 * 唯一标示
	 */
	private String TAG;
	/**
	 * 内部数据
	 */
	private List<ShoppingCarModel> list;
	/**
	 * Maps image URL to load state: false while a load is pending or failed, true once a usable
	 * bitmap arrived; URLs shared by several items share one entry.
	 */
	private Map<String, Boolean> urlMap;
	/**
	 * 是否编辑状态
	 */
	private boolean isEdited;

	/**
	 * Freight and free-shipping threshold as strings, parsed only inside getTotalFinish; either
	 * may stay null.
	 */
	private String freight;
	private String free;
	private FavorServiceHelper favorServiceHelper;
	private ShoppingCarServiceHelper helper;
	/**
	 * Optional; every callback site checks it for null, so rows work without a host listener.
	 */
	private ItemOnClickListener listener;

	public ShoppingCarAdapter(Context context, String tag,
			List<ShoppingCarModel> data, ShoppingCarServiceHelper helper) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.TAG = tag;
		this.list = data;
		this.urlMap = new HashMap<String, Boolean>();
		this.helper = helper;
		this.favorServiceHelper = new FavorServiceHelper(context);
	}

	/**
	 * 异步加载图片需要的handler
	 */
	private Handler mHandler = new Handler();

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ShoppingCarModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShoppingCarModel model = list.get(position);
		Holder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.shopping_car_fragment_item, null);
			holder = new Holder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// A recycled view whose tag is not a Holder yields null here, so a fresh row is inflated
		// rather than reusing a view with unbound children.
		if (holder == null) {
			convertView = mInflater.inflate(R.layout.shopping_car_fragment_item, null);
			holder = new Holder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		}

		updateHolder(convertView, holder, model);

		// Listeners are reattached on every bind because the row may be recycled for a different
		// model, and each closure captures the current one.
		clickHolder(holder, model);

		return convertView;
	}

	private void initHolder(View convertV, Holder holder) {
		holder.setSelectBtn((TextView) convertV.findViewById(R.id.select_btn));
		holder.setImg((ImageView) convertV.findViewById(R.id.content_img));

		holder.setTitleText((TextView) convertV.findViewById(R.id.title_text));
		holder.setPriceText((TextView) convertV.findViewById(R.id.price_text));
		holder.setNumText((TextView) convertV.findViewById(R.id.num_text));

		holder.setFavorBtn((TextView) convertV.findViewById(R.id.favor_btn));
		holder.setDeleteBtn((TextView) convertV.findViewById(R.id.delete_btn));
		holder.setReduceBtn((TextView) convertV.findViewById(R.id.reduce_btn));
		holder.setAddBtn((TextView) convertV.findViewById(R.id.add_btn));

		holder.setInputText((TextView) convertV.findViewById(R.id.input_text));

		holder.setToolBox((RelativeLayout) convertV.findViewById(R.id.tools_box));

		holder.setArrorImg((ImageView) convertV.findViewById(R.id.arror_img));
	}

	private boolean isLoadFinish(String imgUrl) {
		Boolean isLoadFinish = urlMap.get(imgUrl);
		return (isLoadFinish == null) ? false : isLoadFinish.booleanValue();
	}

	private void updateHolder(final View convertV, Holder holder,
			final ShoppingCarModel model) {
		// A URL already marked loaded is served from the loader cache; otherwise a placeholder
		// shows and a load starts, so each bind of an unloaded URL starts a new request.
		if (isLoadFinish(model.getImg())) {
			holder.getImg().setTag(model.getImg());
			holder.getImg().setImageBitmap(AsyncTaskLoaderImage.getInstance(context)
					.getBitmapByCache(TAG, model.getImg()));
		} else {
			holder.getImg().setImageResource(R.drawable.default_160_120);
			// Tagging the ImageView with its URL lets the load callback find it with
			// findViewWithTag; if the row was rebound to another URL meanwhile, the lookup fails
			// and the stale bitmap is not shown.
			holder.getImg().setTag(model.getImg());

			loadImageUrl(model.getImg(), convertV);
		}
		holder.getTitleText().setText(model.getTitle());
		holder.getPriceText().setText(context.getResources().getString(R.string.rmb_mark) + model.getPrice());
		holder.getNumText().setText(model.getNum()+context.getResources().getString(R.string.num_mark));
		holder.getInputText().setText("" + model.getNum());

		TouchUtil.createTouchDelegate(holder.getSelectBtn(), 30);
		if (model.isSelected()) {
			holder.getSelectBtn().setSelected(true);
		} else {
			holder.getSelectBtn().setSelected(false);
		}

		// setEdited does not refresh rows, so the host must call notifyDataSetChanged after
		// toggling edit mode for this branch to take effect.
		if (isEdited) {
			holder.getImg().setVisibility(View.GONE);
			holder.getArrorImg().setVisibility(View.GONE);
			holder.getToolBox().setVisibility(View.VISIBLE);
		} else {
			holder.getImg().setVisibility(View.VISIBLE);
			holder.getArrorImg().setVisibility(View.VISIBLE);
			holder.getToolBox().setVisibility(View.GONE);
		}
	}

	private void loadImageUrl(final String imgUrl, final View convertV) {
		// Marked false before the request so isLoadFinish keeps returning false until the callback
		// confirms a bitmap.
		urlMap.put(imgUrl, false);

		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {
			@Override
			public void onImageLoaded(final Bitmap bitmap, String url) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// A null or recycled bitmap leaves the entry false, so the next bind of
						// that URL retries the load.
						if (bitmap != null && !bitmap.isRecycled()) {
							urlMap.put(imgUrl, true);

							if (null != convertV) {
								ImageView imageViewByTag = (ImageView) convertV.findViewWithTag(imgUrl);
								if (imageViewByTag != null) {
									TransitionDrawable td = new TransitionDrawable(new Drawable[] {
											new ColorDrawable(android.R.color.transparent),
											new BitmapDrawable(context.getResources(), bitmap) });
									imageViewByTag.setImageDrawable(td);
									td.startTransition(200);
								}
							}
						}
					}

				});
			}
		});
	}

	public void recycleBitmaps() {
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}

	private void clickHolder(final Holder holder, final ShoppingCarModel model) {
		holder.getSelectBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (model.isSelected()) {
					holder.getSelectBtn().setSelected(false);
					model.setSelected(false);
				} else {
					holder.getSelectBtn().setSelected(true);
					model.setSelected(true);
				}
				if(listener!=null)
					listener.onClick();
			}
		});

		holder.getReduceBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Quantity is read back from the input text rather than the model; both are kept
				// in step by every handler here.
				int num = Integer.parseInt(holder.getInputText().getText().toString());
				num--;
				// The quantity never drops below 1: at 1, num becomes 0, fails the test, and the
				// click does nothing.
				if (num > 0) {
					holder.getInputText().setText("" + num);
					model.setNum(num);
					holder.getNumText().setText(num+context.getResources().getString(R.string.num_mark));
					if(listener!=null)
						listener.onClick();
				}
			}
		});

		holder.getAddBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int num = Integer.parseInt(holder.getInputText().getText().toString());
				// A stock of 0 or less blocks any increase. Otherwise the new quantity must not
				// exceed stock: with stock 5 and quantity 5, num becomes 6 > 5, so a limit warning
				// shows and nothing changes.
				if(model.getStoreNum()<=0){
					Toast.makeText(context, context.getString(R.string.dialog_tip_no_goods), Toast.LENGTH_SHORT).show();
					return;
				}
				num++;
				if (num > model.getStoreNum()) {
					ToastUtil.warnMessageByStr(context, StringBundleUtil.resolveString(R.string.shopping_car_limit,
							"" + model.getStoreNum(), context));
					return;
				}
				
				{
					holder.getInputText().setText("" + num);
					model.setNum(num);
					holder.getNumText().setText(num+context.getResources().getString(R.string.num_mark));
					if(listener!=null)
						listener.onClick();
				}
			}
		});

		holder.getFavorBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Gson gson = new Gson();
				// Converts the item with type code 3, matching the type passed to favor, then
				// removes it from the cart just as delete does.
				FavorModel favorModel = model.convertModel(3);
				favorServiceHelper.favor(3, favorModel.getId(), gson.toJson(favorModel));
				ToastUtil.warnMessageById(context, "shopping_car_favor_succ");

				helper.remove(model.getId(), model.getCarSelect());
				// Removing by object from the live list and notifying rebuilds the rows;
				// deleteClick follows onClick so the host sees the new totals before handling the
				// removal.
				list.remove(model);
				notifyDataSetChanged();
				if(listener!=null){
					listener.onClick();
					listener.deleteClick();
				}
			}
		});

		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				helper.remove(model.getId(), model.getCarSelect());
				ToastUtil.warnMessageById(context, "shopping_car_delete_succ");

				list.remove(model);
				notifyDataSetChanged();
				if(listener!=null){
					listener.onClick();
					listener.deleteClick();
				}
			}
		});

		// Setting a listener makes the tool box clickable, so taps inside it are consumed rather
		// than reaching the row's own click handling.
		holder.getToolBox().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * 选中商品不满足购买条件时提示并返回true
	 * @return
	 */

	public boolean isLimitNum(){
		// Stops at the first selected item that breaks a rule and reports its 1-based position:
		// stock -1, then stock 0, then quantity above stock, in that order of checks.
		int size = list.size();
		for(int i=0;i<size;i++){
			ShoppingCarModel model = list.get(i);
			if(model.isSelected()&&model.getStoreNum()==-1){
				ToastUtil.warnMessageByStr(context, StringBundleUtil.resolveString(R.string.dialog_tip_no_goods3, (i + 1) + ""
						, context));
				return true;
			}
			if(model.isSelected()&&model.getStoreNum()==0){
				ToastUtil.warnMessageByStr(context, StringBundleUtil.resolveString(R.string.dialog_tip_no_goods2, (i + 1) + ""
						, context));
				return true;
			}
			if(model.isSelected()&&model.getNum()>model.getStoreNum()){
				ToastUtil.warnMessageByStr(context, StringBundleUtil.resolveString(R.string.shopping_car_limit2, new String[]{
						(i + 1) + "",	""+model.getStoreNum()}
				, context));
				return true;
			}

		}
		return false;
	}

	/**
	 * 获取总额度
	 * @return
	 */
	public double getTotal(){
		double total=0;
		int size = list.size();
		int count = 0;
		for(int i=0;i<size;i++){
			ShoppingCarModel model = list.get(i);
			if(model.isSelected()){
				total+=model.getPrice()*model.getNum();
				count++;
			}
		}
		// Locale.US forces a '.' separator so parseDouble can read the result. "#.00" rounds to
		// two places, e.g. 3 × 19.9 = 59.6999… becomes "59.70", returned as 59.7; a zero total
		// formats as ".00", which parses to 0.0.
		DecimalFormat df=new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		return Double.parseDouble(df.format(total));
	}
	/**
	 * 获取总额度（含运费）
	 * @return
	 */
	public double getTotalFinish(){
		double total=0;
		int size = list.size();
		int count = 0;
		for(int i=0;i<size;i++){
			ShoppingCarModel model = list.get(i);
			if(model.isSelected()){
				total+=model.getPrice()*model.getNum();
				count++;
			}
		}
		// Freight applies only when something is selected: with free "99" and freight "10", a
		// total of 80 becomes 90 while 120 stays 120; an empty free value charges freight always.
		// If either string fails to parse, freight is left out.
		if(count>0){
			try{
				if(!TextUtils.isEmpty(free)){
					if(total<Double.parseDouble(free)){
						total+=Double.parseDouble(freight);
					}
				}else{
					total+=Double.parseDouble(freight);
				}
			}catch (Exception e){
				// 运费数据无效时不计运费
			}
		}
		DecimalFormat df=new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		return Double.parseDouble(df.format(total));
	}

	/**
	 * 获取选中商品总数
	 * @return
	 */
	public int getTotalNum(){
		int total=0;
		int size = list.size();
		for(int i=0;i<size;i++){
			ShoppingCarModel model = list.get(i);
			if(model.isSelected()){
				// Sums quantities, not lines: two selected items with quantities 2 and 3 give 5,
				// while getOrderNum gives 2.
				total+=list.get(i).getNum();
			}
		}
		return total;
	}

	public void updateData(){
		// Writes the whole list, quantities and selection included, through the cart helper;
		// in-row edits are not saved until this is called.
		helper.update(list);
	}

	/**
	 * 获取选中数目
	 * @return
	 */
	public int getOrderNum(){
		int total=0;
		int size = list.size();
		for(int i=0;i<size;i++){
			ShoppingCarModel model = list.get(i);
			if(model.isSelected()){
				total++;
			}
		}
		return total;
	}

	/**
	 * 获取选中的商品
	 * @return
	 */
	public List<ShoppingCarModel> getSelectedList(){
		// Returns a new list holding the same model objects, so changes to those items reach the
		// adapter's data.
		List<ShoppingCarModel> tList = new ArrayList<ShoppingCarModel>();
		int size = list.size();
		for(int i=0;i<size;i++){
			ShoppingCarModel model = list.get(i);
			if(model.isSelected()){
				tList.add(model);
			}
		}
		return tList;
	}

	final class Holder {
		private TextView titleText;

		private TextView priceText;
		private TextView numText;

		private TextView inputText;

		private ImageView img;
		private TextView selectBtn;

		private TextView favorBtn;
		private TextView deleteBtn;
		private TextView reduceBtn;
		private TextView addBtn;

		private RelativeLayout toolBox;

		private ImageView arrorImg;

		public TextView getTitleText() {
			return titleText;
		}

		public void setTitleText(TextView titleText) {
			this.titleText = titleText;
		}

		public TextView getPriceText() {
			return priceText;
		}

		public void setPriceText(TextView priceText) {
			this.priceText = priceText;
		}

		public TextView getNumText() {
			return numText;
		}

		public void setNumText(TextView numText) {
			this.numText = numText;
		}

		public TextView getInputText() {
			return inputText;
		}

		public void setInputText(TextView inputText) {
			this.inputText = inputText;
		}

		public ImageView getImg() {
			return img;
		}

		public void setImg(ImageView img) {
			this.img = img;
		}

		public TextView getSelectBtn() {
			return selectBtn;
		}

		public void setSelectBtn(TextView selectBtn) {
			this.selectBtn = selectBtn;
		}

		public TextView getFavorBtn() {
			return favorBtn;
		}

		public void setFavorBtn(TextView favorBtn) {
			this.favorBtn = favorBtn;
		}

		public TextView getDeleteBtn() {
			return deleteBtn;
		}

		public void setDeleteBtn(TextView deleteBtn) {
			this.deleteBtn = deleteBtn;
		}

		public TextView getReduceBtn() {
			return reduceBtn;
		}

		public void setReduceBtn(TextView reduceBtn) {
			this.reduceBtn = reduceBtn;
		}

		public TextView getAddBtn() {
			return addBtn;
		}

		public void setAddBtn(TextView addBtn) {
			this.addBtn = addBtn;
		}

		public ImageView getArrorImg() {
			return arrorImg;
		}

		public void setArrorImg(ImageView arrorImg) {
			this.arrorImg = arrorImg;
		}

		public RelativeLayout getToolBox() {
			return toolBox;
		}

		public void setToolBox(RelativeLayout toolBox) {
			this.toolBox = toolBox;
		}

	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public List<ShoppingCarModel> getList() {
		return list;
	}

	/**
	 * Swaps the backing list without refreshing; the caller must call notifyDataSetChanged.
	 */
	public void setList(List<ShoppingCarModel> list) {
		this.list = list;
	}

	public boolean isEdited() {
		return isEdited;
	}

	public void setEdited(boolean isEdited) {
		this.isEdited = isEdited;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public void setListener(ItemOnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * onClick fires after any change to selection, quantity or membership; deleteClick fires only
	 * after an item leaves the list via favorite or delete.
	 */
	public  interface ItemOnClickListener{
		void onClick();
		void deleteClick();
	}

}
