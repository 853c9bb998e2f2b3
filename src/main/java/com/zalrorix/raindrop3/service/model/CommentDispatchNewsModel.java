/*
 * Turns a wrapped NewsModel into a comment target of type "1", taking the news id and title.
 */
package com.zalrorix.raindrop3.service.model;

public class CommentDispatchNewsModel extends CommentDispatchModel{

	public CommentDispatchNewsModel(){		
	}	
	public CommentDispatchNewsModel(Object obj){
		super(obj);
	}
	/**
	 * The cast requires obj to be a NewsModel. The returned object is a new instance whose own obj
	 * is left null.
	 */
	public CommentDispatchModel create() {
		NewsModel newsModel=(NewsModel)this.obj;
		CommentDispatchNewsModel atlasModel=new CommentDispatchNewsModel();
		atlasModel.id=newsModel.getId();
		atlasModel.title=newsModel.getTitle();
		atlasModel.type="1";
		return atlasModel;
	}
}
