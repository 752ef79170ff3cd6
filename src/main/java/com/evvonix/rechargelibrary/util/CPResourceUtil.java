/*
 * Looks up resource identifiers by name and type in the given context's package, with one method
 * per resource type: layout, id, string, drawable, anim, style and array. This lets library code
 * refer to resources without compile-time references. Each method returns the result of
 * Resources.getIdentifier, which is 0 when no resource of that name and type exists, so callers
 * must check for 0 before use.
 */
package com.evvonix.rechargelibrary.util;

import android.content.Context;

public class CPResourceUtil {
	
	/**
	 * The lookup uses mContext.getPackageName(), so the name must exist in that package's
	 * resources.
	 */
	public static int getLayoutId(Context mContext,String REsourcesName){
		return  mContext.getResources().getIdentifier(REsourcesName, 
				"layout", mContext.getPackageName());
	}
	
	public static int getId(Context mContext,String REsourcesName){
		return  mContext.getResources().getIdentifier(REsourcesName, 
				"id", mContext.getPackageName());
	}
	
	public static int getStringId(Context mContext,String REsourcesName){
		return  mContext.getResources().getIdentifier(REsourcesName, 
				"string", mContext.getPackageName());
	}
	
	public static int getDrawableId(Context mContext,String REsourcesName){
		return  mContext.getResources().getIdentifier(REsourcesName, 
				"drawable", mContext.getPackageName());
	}
	
	/**
	 * Unlike getDrawableId, any exception thrown during the lookup is turned into 0, the same
	 * value a missing resource gives, so callers see a single failure value.
	 */
	public static int getDrawableImgId(Context mContext,String REsourcesName){
		int drawableId;
		try {
			drawableId =  mContext.getResources().getIdentifier(REsourcesName, 
					"drawable", mContext.getPackageName());
		} catch (Exception e) {
			drawableId = 0;
		}
		return drawableId;
	}
	
	public static int getAnimId(Context mContext,String REsourcesName){
		return  mContext.getResources().getIdentifier(REsourcesName, 
				"anim", mContext.getPackageName());
	}
	
	public static int getStyleId(Context mContext,String REsourcesName){
		return  mContext.getResources().getIdentifier(REsourcesName, 
				"style", mContext.getPackageName());
	}
	
	public static int getArrayId(Context mContext,String REsourcesName){
		return  mContext.getResources().getIdentifier(REsourcesName, 
				"array", mContext.getPackageName());
	}
}
