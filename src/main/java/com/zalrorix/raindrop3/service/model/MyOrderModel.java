/*
 * Holds one order line: order id, name, image, price text and attribute text, two int counts, a
 * string count, a string price, and int status and payWay codes. Values are stored exactly as set,
 * so the numeric-looking strings are neither parsed nor checked against the int counts. orderAttrs
 * has a setter only and cannot be read back through this class.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class MyOrderModel extends BaseModel{
	private static final long serialVersionUID = 1225465662803879508L;
	private String orderID;
	private String orderName;
	private String orderImg;
	private String orderPrice;
	private String orderAttrs;
	private int orderCount;
	/**
	 * orderCount and orderAllCount are independent ints that default to 0; nothing here keeps one
	 * within the other.
	 */
	private int orderAllCount;
	private String count;
	private String price;
	/**
	 * status and payWay are bare int codes whose meaning lies with callers; an unset value reads
	 * 0.
	 */
	private int status;
	private int payWay;

	public String getOrderID() {
		return orderID;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	public String getOrderName() {
		return orderName;
	}
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
	public String getOrderImg() {
		return orderImg;
	}
	public void setOrderImg(String orderImg) {
		this.orderImg = orderImg;
	}
	public String getOrderPrice() {
		return orderPrice;
	}
	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}
	public void setOrderAttrs(String orderAttrs) {
		this.orderAttrs = orderAttrs;
	}
	public int getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
	public int getOrderAllCount() {
		return orderAllCount;
	}
	public void setOrderAllCount(int orderAllCount) {
		this.orderAllCount = orderAllCount;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getPayWay() {
		return payWay;
	}
	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}
}
