/*
 * Turns a wrapped GoodsInfoModel into a comment target of type "2", taking the goods id and name.
 */
package com.zalrorix.raindrop3.service.model;

public class CommentDispatchGoodsModel extends CommentDispatchModel {
	
	public CommentDispatchGoodsModel(){
		
	}

	public CommentDispatchGoodsModel(Object obj) {
		super(obj);
	}

	/**
	 * With the no-arg constructor obj is null, and reading the id here throws
	 * NullPointerException.
	 */
	public CommentDispatchModel create() {
		GoodsInfoModel model = (GoodsInfoModel) this.obj;
		CommentDispatchNewsModel news=new CommentDispatchNewsModel();
		news.id=model.getId();
		news.title=model.getName();
		news.type="2";
		return news;
	}

}
