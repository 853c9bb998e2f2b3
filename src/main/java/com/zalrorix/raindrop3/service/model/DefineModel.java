/*
 * Carries one item's int id, name and image with its width and height, plus integer template,
 * news-type, next-type and reference codes and a reference text. All ten fields go through plain
 * accessors with no validation, so unset ints read as 0 and unset strings as null.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class DefineModel extends BaseModel{
	private static final long serialVersionUID = -4472314731029568453L;
	private int id;
	private String name;
	private String image;
	/**
	 * Width and height are stored on their own; nothing here ties them to the image or keeps them
	 * non-negative.
	 */
	private int imageWidth;
	private int imageHeight;
	private int templateId;
	private int newsType;
	private int nextType;
	private int referenceId;
	private String referenceText;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getImageWidth() {
		return imageWidth;
	}
	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}
	public int getImageHeight() {
		return imageHeight;
	}
	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}
	public int getTemplateId() {
		return templateId;
	}
	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}
	public int getNewsType() {
		return newsType;
	}
	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}
	public int getNextType() {
		return nextType;
	}
	public void setNextType(int nextType) {
		this.nextType = nextType;
	}
	public int getReferenceId() {
		return referenceId;
	}
	public void setReferenceId(int referenceId) {
		this.referenceId = referenceId;
	}
	public String getReferenceText() {
		return referenceText;
	}
	public void setReferenceText(String referenceText) {
		this.referenceText = referenceText;
	}
}
