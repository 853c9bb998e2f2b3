/*
 * Lists AddressModel entries as rows with a name, an address, a delete label and an arror image.
 * Position 1 always gets a separate second-item layout, inflated fresh each time with no holder
 * and no data bound. Every other row reuses a ManageAddressHolder. When a model asks to show
 * delete, the label becomes visible and clickable unless the adapter's id is the model's id, and
 * taps reach the CallBackListener with the row position; when it does not, the arror image shows
 * instead.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.raindrop3.service.model.AddressModel;

import java.util.List;

import raindrop3.dns.com.R;

public class ManageAddressListAdapter extends BaseAdapter{
	private Context context;
	private List<AddressModel> list;
	/**
	 * Compared with each model's id in updateHolder to withhold the delete action from that row.
	 */
	private Long id;
	private CallBackListener callBack;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public List<AddressModel> getList() {
		return list;
	}
	public void setList(List<AddressModel> list) {
		this.list = list;
	}
	public ManageAddressListAdapter(Context context,List<AddressModel> list){
		this.context = context;
		this.list = list;
		
	}
	@Override
	public int getCount() {
		// list must be non-null; it is taken as given from the constructor or setList, and setList
		// does not notify.
		return list.size();
	}

	@Override
	public AddressModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 1 never reuses convertView and is never given a holder, so a view recycled from
		// it arrives with a null tag.
		if(position==1){
			convertView=LayoutInflater.from(
					context).inflate(
					R.layout.manage_address_list_second_item, null);
		}else {
			if(convertView==null){
				convertView=LayoutInflater.from(
						context).inflate(
						R.layout.manage_address_list_item, null);
				ManageAddressHolder holder = new ManageAddressHolder();
				initHolder(holder,convertView);
				convertView.setTag(holder);
			}else {
				ManageAddressHolder holder = (ManageAddressHolder) convertView.getTag();
				// A recycled second-item view has no holder, so a normal row is inflated in its
				// place.
				if(holder==null){
					convertView=LayoutInflater.from(
							context).inflate(
							R.layout.manage_address_list_item, null);
					holder = new ManageAddressHolder();
					initHolder(holder,convertView);
					convertView.setTag(holder);
				}
			}
			ManageAddressHolder holder =(ManageAddressHolder)convertView.getTag();
			updateHolder(convertView,holder,position);
		}
		return convertView;
	}
	private void initHolder(ManageAddressHolder holder,View convertView) {
		holder.setName((TextView)convertView
				.findViewById(R.id.manage_name_text));
		holder.setAddress((TextView)convertView
				.findViewById(R.id.manage_address));
		holder.setLine(convertView
				.findViewById(R.id.manage_address_line));
		holder.setDelete((TextView)convertView
				.findViewById(R.id.manage_address_delete_text));
		holder.setArror((ImageView)convertView.findViewById(R.id.delete_arror));
	}
	private void updateHolder(View convertView,
			ManageAddressHolder holder,final int position) {
		AddressModel model = list.get(position);
		holder.getName().setText(model.getName());
		holder.getAddress().setText(model.getAddress());
		// Hides delete and arror and drops any old listener first, so a recycled row keeps nothing
		// from its previous item.
		holder.getDelete().setOnClickListener(null);
		holder.getDelete().setClickable(false);
		holder.getDelete().setVisibility(View.INVISIBLE);
		holder.getArror().setVisibility(View.INVISIBLE);
		if(!model.isShowDelete()){
			holder.getArror().setVisibility(View.VISIBLE);
			holder.getDelete().setVisibility(View.INVISIBLE);
			holder.getDelete().setClickable(false);
		}else if(model.isShowDelete()&&id!=model.getId()){
			holder.getArror().setVisibility(View.INVISIBLE);
			holder.getDelete().setVisibility(View.VISIBLE);
			holder.getDelete().setClickable(true);
			// The final position is captured so the callback reports the row this view was bound
			// to.
			holder.getDelete().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(callBack!=null){
						callBack.delete(position);
					}
				}
			});
	
		}
	}
	public class ManageAddressHolder{
		TextView name; 
		TextView address;
		TextView delete;
		ImageView arror;
		public ImageView getArror() {
			return arror;
		}
		public void setArror(ImageView arror) {
			this.arror = arror;
		}
		View line;
		public TextView getDelete() {
			return delete;
		}
		public void setDelete(TextView delete) {
			this.delete = delete;
		}
		public TextView getName() {
			return name;
		}
		public void setName(TextView name) {
			this.name = name;
		}
		public TextView getAddress() {
			return address;
		}
		public void setAddress(TextView address) {
			this.address = address;
		}
		public View getLine() {
			return line;
		}
		public void setLine(View line) {
			this.line = line;
		}
	}
	public CallBackListener getCallBack() {
		return callBack;
	}
	
	public void setCallBackListener(CallBackListener callBack) {
		this.callBack = callBack;
	}
	/**
	 * Receives the position of the row whose delete label was tapped.
	 */
	public interface CallBackListener{
		
		void delete(int position);
	}

}
