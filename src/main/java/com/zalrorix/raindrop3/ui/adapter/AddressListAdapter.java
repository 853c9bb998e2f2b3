/*
 * Binds a list of AddressModel rows to the address item layout, showing name, phone, address and a
 * radio button that reflects each model's checked flag. The list is held by reference and can be
 * swapped through setList. setList does not notify the view, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalrorix.raindrop3.service.model.AddressModel;

import java.util.List;

import raindrop3.dns.com.R;

/**
 * 收货地址列表：姓名、电话、地址，选中的地址打上勾
 */
public class AddressListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * May be null, in which case getCount reports zero and the list view asks for no rows.
	 */
	private List<AddressModel> list;

	public AddressListAdapter(FragmentActivity activity, List<AddressModel> list) {
		this.inflater = LayoutInflater.from(activity);
		this.list = list;
	}

	public void setList(List<AddressModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.address_list_adapter_item, parent, false);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.name_text);
			holder.tel = (TextView) convertView.findViewById(R.id.tel_text);
			holder.address = (TextView) convertView.findViewById(R.id.address_text);
			holder.check = (RadioButton) convertView.findViewById(R.id.select_btn);
			// The holder caches the four child views on the row, so recycled rows skip
			// findViewById.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AddressModel model = list.get(position);
		holder.name.setText(model.getName());
		holder.tel.setText(model.getTel());
		holder.address.setText(model.getAddress());
		// The check state is set on every bind; otherwise a recycled row would keep the previous
		// address's selection.
		holder.check.setChecked(model.isChecked());
		return convertView;
	}

	private static class Holder {
		TextView name;
		TextView tel;
		TextView address;
		RadioButton check;
	}
}
