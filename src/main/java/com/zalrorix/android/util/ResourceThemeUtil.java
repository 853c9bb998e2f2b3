/*
 * Looks up colors, drawables, styleables and other resources by name inside another installed
 * package, such as a skin package. getInstance builds a context for that package and keeps one
 * static instance holding its Resources and package name. Each lookup passes that name and a
 * resource type to getIdentifier, and the value getters turn the found id into a color or
 * Drawable. Failures come back as 0 or null.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * 本工具类用于其他皮肤时获取颜色
 */
public class ResourceThemeUtil {
	private Resources resources;
	private String pkg;

	private static ResourceThemeUtil themeResourceUtil;

	private ResourceThemeUtil(Context context) {
		pkg = context.getPackageName();
		resources = context.getResources();
	}

	/**
	 * Reuses the cached instance unless the requested package differs. If the package is missing,
	 * the exception is printed and the cached instance is returned, which may be null or belong to
	 * another package.
	 */
	public static ResourceThemeUtil getInstance(Context context, String pkg) {
		try {
			Context contextOther = context.createPackageContext(
					pkg, Context.CONTEXT_IGNORE_SECURITY);
			if (contextOther == null) {

			}
			if (themeResourceUtil == null
					|| (!themeResourceUtil.pkg.equals(pkg))) {
				themeResourceUtil = new ResourceThemeUtil(contextOther);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return themeResourceUtil;
	}

	public int getColor(String colorName) {
		int colorId = getColorId(colorName);
		int color = 0;
		try {
			// An unknown name yields id 0, which makes getColor throw, so the catch leaves the
			// result at 0.
			color = resources.getColor(colorId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return color;
	}

	public int getColorId(String colorName) {
		int colorId = 0;
		try {
			colorId = resources.getIdentifier(colorName, "color", pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return colorId;
	}
	
	/**
	 * 用于获取drawable值
	 * */
	public Drawable getDrawable(String id){
		Drawable drawable = null;
		try{
			int drawableId = getDrawableId(id);
			drawable = resources.getDrawable(drawableId);
		}catch(Exception e){
		}
		return drawable;
	}
	/**
	 * 用于获取drawable资源Id
	 * */
	public int getDrawableId(String colorName) {
		int colorId = 0;
		try {
			colorId = resources.getIdentifier(colorName, "drawable", pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return colorId;
	}
	
	protected int getResourcesId(String type, String name) {
		int colorId = 0;
		try {
			colorId = resources.getIdentifier(name, type, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return colorId;
	}
	
	/**
	 * 获取styleable的id
	 * @param styleableName
	 * @return
	 */
	public int getStyleableId(String styleableName) {
		int id = 0;
		try {
			id = resources.getIdentifier(styleableName, "styleable", pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
		
	}
}
