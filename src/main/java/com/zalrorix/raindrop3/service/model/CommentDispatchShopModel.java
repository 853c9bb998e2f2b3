/*
 * Turns a wrapped ShopDetailModel into a comment target of type "4", taking the shop id and name.
 */
package com.zalrorix.raindrop3.service.model;

public class CommentDispatchShopModel extends CommentDispatchModel{

	public CommentDispatchShopModel(){		
	}	
	public CommentDispatchShopModel(Object obj){
		super(obj);
	}
	public CommentDispatchModel create() {
		ShopDetailModel shopModel=(ShopDetailModel)this.obj;
		CommentDispatchShopModel atlasModel=new CommentDispatchShopModel();
		// Concatenating with a string literal turns the id into text, so a numeric 42 becomes
		// "42".
		atlasModel.id=shopModel.getId()+"";
		atlasModel.title=shopModel.getName();
		atlasModel.type="4";
		return atlasModel;
	}
}
