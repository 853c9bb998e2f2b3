/*
 * Holds a cart or an order confirmation: the cart lines, delivery address fields, freight and free
 * texts, count, pay way, status and total price. mergeModelList reconciles a local cart with lines
 * from the server, createModelList builds a fresh confirmation object from chosen lines and a
 * total, and updateAddr swaps in a new delivery address.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCardModelList extends BaseModel{
	private static final long serialVersionUID = 21093450998558401L;
	private List<ShoppingCarModel> list;
	private long addrId;
	private String name;
	private String addr;
	private String postCode;
	private String phoneNum;
	private String tel;
	private String freight;
	private String free;
	private String count;
	private int payWay;
	private int status;
	private double totalPrice;

	public List<ShoppingCarModel> getList() {
		return list;
	}
	public void setList(List<ShoppingCarModel> list) {
		this.list = list;
	}
	public long getAddrId() {
		return addrId;
	}
	public void setAddrId(long addrId) {
		this.addrId = addrId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getFree() {
		return free;
	}
	public void setFree(String free) {
		this.free = free;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public int getPayWay() {
		return payWay;
	}
	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	/**
	 * 以本地购物车为准，合并服务器返回的价格和库存（服务器没有的商品库存为-1）
	 */
	public void mergeModelList(List<ShoppingCarModel> localList) {
		// Each local line keeps its place and object identity; it first gets stock -1, then takes
		// price and stock from the first server line with equal id and equal select text. Example:
		// local id "7" with null carSelect matches server id "7" with carSelect "", price 9.5 and
		// stock 3, so it ends with price 9.5 and stock 3.
		List<ShoppingCarModel> merged = new ArrayList<ShoppingCarModel>();
		if (localList != null) {
			for (ShoppingCarModel local : localList) {
				local.setStoreNum(-1);
				if (list != null) {
					for (ShoppingCarModel server : list) {
						if (local.getId().equals(server.getId())
								&& select(local).equals(select(server))) {
							local.setPrice(server.getPrice());
							local.setStoreNum(server.getStoreNum());
							break;
						}
					}
				}
				merged.add(local);
			}
		}
		// Server lines with no local counterpart are dropped, and a null localList leaves an empty
		// list.
		list = merged;
	}
	/** 商品属性，无属性（服务器返回空的cart_select）时为"" */
	private static String select(ShoppingCarModel model) {
		return model.getCarSelect() == null ? "" : model.getCarSelect();
	}
	/**
	 * 用选中的商品和总价生成订单确认用的列表
	 */
	public ShoppingCardModelList createModelList(double totalPrice, List<ShoppingCarModel> selectedList) {
		ShoppingCardModelList modelList = new ShoppingCardModelList();
		modelList.setAddrId(addrId);
		modelList.setName(name);
		modelList.setAddr(addr);
		modelList.setPostCode(postCode);
		modelList.setPhoneNum(phoneNum);
		modelList.setTel(tel);
		modelList.setFreight(freight);
		modelList.setFree(free);
		// The chosen lines are copied into a new list, so later changes to selectedList do not
		// alter it, though the line objects are shared; count, payWay and status keep their
		// defaults.
		modelList.setList(new ArrayList<ShoppingCarModel>(selectedList));
		modelList.setTotalPrice(totalPrice);
		return modelList;
	}
	public void updateAddr(AddressModel address) {
		if (address != null) {
			addrId = address.getId();
			name = address.getName();
			addr = address.getAddress();
			postCode = address.getPostCode();
			// The address's tel goes into phoneNum and the tel field is left as it was; a null
			// address changes nothing.
			phoneNum = address.getTel();
		}
	}
}
