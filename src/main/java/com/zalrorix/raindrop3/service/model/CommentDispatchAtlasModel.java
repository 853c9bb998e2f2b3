/*
 * Turns a wrapped AtlasImgListItemModel into a comment target of type "3", taking the image id and
 * title.
 */
package com.zalrorix.raindrop3.service.model;

public class CommentDispatchAtlasModel extends CommentDispatchModel {
	
	public CommentDispatchAtlasModel(){
		
	}

	public CommentDispatchAtlasModel(Object obj) {
		super(obj);
	}

	/**
	 * obj must be an AtlasImgListItemModel or the cast throws ClassCastException. The result is a
	 * CommentDispatchNewsModel, not this class.
	 */
	public CommentDispatchModel create() {
		AtlasImgListItemModel atlasImgMode = (AtlasImgListItemModel) this.obj;
		CommentDispatchNewsModel model=new CommentDispatchNewsModel();
		model.id=atlasImgMode.getImgId();
		model.title=atlasImgMode.getImgTitle();
		model.type="3";
		return model;
	}

}
