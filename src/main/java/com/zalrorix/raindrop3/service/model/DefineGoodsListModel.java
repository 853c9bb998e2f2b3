/*
 * Serializable page of GoodsModel entries plus a page flag string. The flag stays null until set,
 * and goods are appended in order to the list that getGoods returns.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class DefineGoodsListModel extends BaseModel{
	private static final long serialVersionUID = 1L;
	private String pageFlag = null;
	private List<GoodsModel> list = new ArrayList<GoodsModel>();
	public DefineGoodsListModel(){
		
	}
	public String getPageFlag() {
		return pageFlag;
	}
	public void setPageFlag(String pageFlag) {
		this.pageFlag = pageFlag;
	}
	public void addGoods(GoodsModel goods){
		list.add(goods);
	}
	public List<GoodsModel> getGoods(){
		return list;
	}
}
