/*
 * Base for comment targets. A subclass wraps a source object in obj, and its create() copies that
 * object's id and title into a new model with a fixed type code. Callers then read the result's
 * public fields.
 */
package com.zalrorix.raindrop3.service.model;

public abstract class CommentDispatchModel { 
	protected Object obj=null;
	public CommentDispatchModel(){
		
	}
	public CommentDispatchModel(Object obj){
		this.obj=obj;
	}
	public abstract CommentDispatchModel create();
	public String type = null;
	public String id = null;
	public String title = null;
}
