/*
 * Holds one vote option's string id, name and an int num; VoteModel keeps these in its option
 * list, and an unset num reads 0.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class VoteOptionModel extends BaseModel{
	private static final long serialVersionUID = -3851129731713775740L;
	private String id;
	private String name;
	private int num;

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
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
}
