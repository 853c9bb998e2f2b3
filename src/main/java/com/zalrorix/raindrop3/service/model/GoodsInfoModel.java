/*
 * Holds one goods item's details. These are text fields for id, name, prices, state, info,
 * purchase link and telephone, plus a chain flag, image and comment string lists, custom options,
 * and purchase and stock lists. The image and comment lists start empty and grow through add
 * methods, while customList and the purchase and stock lists stay null until set. compare looks up
 * the stock count for an attribute string, and convertModel builds a FavorModel from the id and
 * name.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsInfoModel extends BaseModel{

	
	private String id = null;
	private String name = null;
	private String price = null;
	private String original = null;
	private String state = null;
	private String info = null;
	private String purchaseUrl = null;
	private boolean isChain = false;
	/**
	 * Filled through addImgUrl and returned live by getImgUrlList.
	 */
	private ArrayList<String> imgList = new ArrayList<String>();
	private ArrayList<String> commentList = new ArrayList<String>();
	private CustomListModel customList = null;
	private String tel;

	private List<PurchaseModel> purchaseList;
	/**
	 * Stays null until setStockList is called, and compare needs it set or it throws
	 * NullPointerException.
	 */
	private List<StockModel> stockList;
	
	private static final long serialVersionUID = -8447688867410104799L;
	
	public GoodsInfoModel(){
		
	}
	public void addComment(String comment){
		commentList.add(comment);
	}
	
	public ArrayList<String> getCommentList(){
		return commentList;
	}
	public CustomListModel getCustomList() {
		return customList;
	}
	public void setCustomList(CustomListModel customList) {
		this.customList = customList;
	}
	public void addImgUrl(String imgUrl){
		imgList.add(imgUrl);
	}
	public ArrayList<String> getImgUrlList(){
		return imgList;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getOriginal() {
		return original;
	}
	public void setOriginal(String original) {
		this.original = original;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getPurchaseUrl() {
		return purchaseUrl;
	}
	public void setPurchaseUrl(String purchaseUrl) {
		this.purchaseUrl = purchaseUrl;
	}
	public boolean getIschain() {
		return isChain;
	}
	public void setIschain(boolean isChain) {
		this.isChain = isChain;
	}
	/**
	 * Copies only the id and name into the new FavorModel.
	 */
	public FavorModel convertModel(int classifyId) {
		FavorModel favorModel=new FavorModel();
		favorModel.setId(this.id);
		favorModel.setText(this.name);
		return favorModel;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public List<PurchaseModel> getPurchaseList() {
		return purchaseList;
	}
	public void setPurchaseList(List<PurchaseModel> purchasList) {
		this.purchaseList = purchasList;
	}
	public List<StockModel> getStockList() {
		return stockList;
	}
	public void setStockList(List<StockModel> stockList) {
		this.stockList = stockList;
	}
	
	/**
	 * Returns the count of the first StockModel whose attr equals key2, or 999999999 when none
	 * matches. For example, stock [("S",3),("M",0)] with key2 "M" returns 0, and key2 "L" returns
	 * 999999999. Each attr must be non-null, since equals is called on it.
	 */
	public int compare(String key2){
		int count=999999999;
		int length=stockList.size();
		for(int i=0;i<length;i++){
			StockModel temp =stockList.get(i);
			if(temp.getAttr().equals(key2)){
				count=temp.getCount();
				break;
			}
		}
		return count;
	}
	/**
	 * List fields are printed through their own toString, so unset lists show as "null".
	 */
	@Override
	public String toString() {
		return "GoodsInfoModel [id=" + id + ", name=" + name + ", price="
				+ price + ", original=" + original + ", state=" + state
				+ ", info=" + info + ", purchaseUrl=" + purchaseUrl
				+ ", isChain=" + isChain + ", tel=" + tel + ", purchaseList="
				+ purchaseList + ", stockList=" + stockList + ", imgList="
				+ imgList + ", commentList=" + commentList + ", customList="
				+ customList + "]";
	}

	
}
