/*
 * Declares the integer IDs a tab theme understands, one set for images and one for style classes,
 * plus two lookups that turn an ID into an image URL or a class name. It extends Serializable, so
 * every implementation is marked serializable.
 */
package jp.co.Elbelio.soft.cjfcc.model;

import java.io.Serializable;

public interface TabTheme extends Serializable {

	public static final int 
		NONE_IMAGE_ID = -1,

		TAB_FL_IMAGE_ID = 0, 
		TAB_FR_IMAGE_ID = 1, 
		TAB_BL_IMAGE_ID = 2,
		TAB_BR_IMAGE_ID = 3,
		CONTENT_LU_IMAGE_ID = 4, 
		CONTENT_RU_IMAGE_ID = 5,
		CONTENT_LD_IMAGE_ID = 6, 
		CONTENT_RD_IMAGE_ID = 7,
		MISSING_TAB_IMAGE_ID = 8,
		SYSTEM_MAX_IMAGE_ID = 100;

	public static final int 
		NONE_STYLECLASS_ID = -1,

		TABBODY_F_STYLECLASS_ID = 0, 
		TABBODY_B_STYLECLASS_ID = 1, 

		TAB_FL_STYLECLASS_ID = 2, 
		TAB_FR_STYLECLASS_ID = 3, 
		TAB_BL_STYLECLASS_ID = 4, 
		TAB_BR_STYLECLASS_ID = 5, 
			
		TAB_ANCHOR_F_STYLECLASS_ID = 6,
		TAB_ANCHOR_B_STYLECLASS_ID = 7,

		CONTENTBODY_STYLECLASS_ID = 8,
		CONTENT_UP_STYLECLASS_ID = 9,
		CONTENT_L_STYLECLASS_ID =  10,
		CONTENT_R_STYLECLASS_ID = 11,
		CONTENT_DOWN_STYLECLASS_ID = 12,

		CONTENT_UL_STYLECLASS_ID = 13,
		CONTENT_UR_STYLECLASS_ID = 14,
		CONTENT_DL_STYLECLASS_ID = 15,
		CONTENT_DR_STYLECLASS_ID = 16,

		SYSTEM_MAX_STYLE_ID = 100;

	
	public String getImageUrl(int f_nImageId);
	
	public String getStyleClass(int f_nStyleClassId) ;
}
