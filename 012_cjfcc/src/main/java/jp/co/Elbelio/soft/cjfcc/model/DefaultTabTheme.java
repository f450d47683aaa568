/*
 * Maps the tab-theme integer IDs from TabTheme to image URLs and CSS class names for a tab
 * component's front tabs, back tabs and content frame. getImageUrl picks a relative image path by
 * ID and prefixes it with the file-provider servlet path. getStyleClass returns one of the
 * class-name constants declared here. In both methods the NONE ID gives null and any unlisted ID
 * gives an empty string, so callers can tell the two cases apart.
 */
package jp.co.Elbelio.soft.cjfcc.model;

public class DefaultTabTheme implements TabTheme {

	/**
	 * Front and back anchors share one class name, so a stylesheet cannot tell them apart through
	 * these constants.
	 */
	public static final String
		TAB_ANCHOR_F_STYLECLASS = "cjfccTab",
		TAB_ANCHOR_B_STYLECLASS = "cjfccTab",
		FRONT_TAB_BODY_CLASS = "cjfccFronttab",
		BACK_TAB_BODY_CLASS = "cjfccBacktab",
		CONTENT_BODY_CLASS = "cjfccTabContentsBody",
		CONTENT_UP_CLASS = "cjfccTabUp",
		CONTENT_LEFT_CLASS = "cjfccTabLeft",
		CONTENT_RIGHT_CLASS = "cjfccTabRight",
		CONTENT_DOWN_CLASS = "cjfccTabDown",
		CONTENT_UPPER_LEFT_CLASS = "cjfccTabUpLeft",
		CONTENT_UPPER_RIGHT_CLASS = "cjfccTabUpright",
		CONTENT_DOWN_LEFT_CLASS = "cjfccTabDownleft",
		CONTENT_DOWN_RIGHT_CLASS = "cjfccTabDownright",
		FRONT_TAB_LEFT_CLASS = "",
		FRONT_TAB_RIGHT_CLASS = "",
		BACK_TAB_LEFT_CLASS = "",
		BACK_TAB_RIGHT_CLASS = "";

	/* (非 Javadoc)
	 * @see jp.co.Elbelio.soft.cjfcc.model.TabTheme#getImageUrl(int)
	 */
	public String getImageUrl(int f_nImageId) {

		// Stays null only for the cases that return early; every case that breaks out of the
		// switch assigns a path before the prefix is added.
		String l_strImagePath = null;

		switch(f_nImageId) {

			case TabTheme.TAB_FL_IMAGE_ID:
				l_strImagePath = "/images/tab/tab_fl_image.gif";
				break;

			case TabTheme.TAB_FR_IMAGE_ID:
				l_strImagePath = "/images/tab/tab_fr_image.gif";
				break;

			case TabTheme.TAB_BL_IMAGE_ID:
				l_strImagePath = "/images/tab/tab_bl_image.gif";
				break;

			case TabTheme.TAB_BR_IMAGE_ID:
				l_strImagePath = "/images/tab/tab_br_image.gif";
				break;

			// The upper-left content corner has no image and returns null, just as NONE_IMAGE_ID
			// does.
			case TabTheme.CONTENT_LU_IMAGE_ID:
				return null;

			case TabTheme.CONTENT_RU_IMAGE_ID:
				l_strImagePath = "/images/tab/content_ru_image.gif";
				break;

			case TabTheme.CONTENT_LD_IMAGE_ID:
				l_strImagePath = "/images/tab/content_ld_image.gif";
				break;

			case TabTheme.CONTENT_RD_IMAGE_ID:
				l_strImagePath = "/images/tab/content_rd_image.gif";
				break;

			case TabTheme.MISSING_TAB_IMAGE_ID:
				l_strImagePath = "/images/missing_image.gif";
				break;

			case TabTheme.NONE_IMAGE_ID:
				return null;
				
			default:
				return "";

		}
		
		// For example, TAB_FR_IMAGE_ID (1) picks /images/tab/tab_fr_image.gif, which is appended
		// to the provider path as the value of its path parameter.
		return new StringBuffer()
			.append("/CjfccFileProvider?path=/cjfcc_pub")
			.append(l_strImagePath).toString();
	}

	/* (非 Javadoc)
	 * @see jp.co.Elbelio.soft.cjfcc.model.TabTheme#getStyleClass(int)
	 */
	public String getStyleClass(int f_nStyleClassId) {

		switch(f_nStyleClassId) {

			case TabTheme.TABBODY_F_STYLECLASS_ID:
			   return FRONT_TAB_BODY_CLASS;

			case TabTheme.TABBODY_B_STYLECLASS_ID:
				return BACK_TAB_BODY_CLASS;
				
			case TabTheme.TAB_FL_STYLECLASS_ID:
				return FRONT_TAB_LEFT_CLASS;

			case TabTheme.TAB_FR_STYLECLASS_ID:
				return FRONT_TAB_RIGHT_CLASS;

			case TabTheme.TAB_BL_STYLECLASS_ID:
				return BACK_TAB_LEFT_CLASS;

			case TabTheme.TAB_BR_STYLECLASS_ID:
				return BACK_TAB_RIGHT_CLASS;

			case TabTheme.TAB_ANCHOR_F_STYLECLASS_ID:
				return TAB_ANCHOR_F_STYLECLASS;

			case TabTheme.TAB_ANCHOR_B_STYLECLASS_ID:
				return TAB_ANCHOR_B_STYLECLASS;

			case TabTheme.CONTENTBODY_STYLECLASS_ID:
				return CONTENT_BODY_CLASS;

			case TabTheme.CONTENT_UP_STYLECLASS_ID:
				return CONTENT_UP_CLASS;

			case TabTheme.CONTENT_L_STYLECLASS_ID:
				return CONTENT_LEFT_CLASS;

			case TabTheme.CONTENT_R_STYLECLASS_ID:
				return CONTENT_RIGHT_CLASS;

			case TabTheme.CONTENT_DOWN_STYLECLASS_ID:
				return CONTENT_DOWN_CLASS;

			case TabTheme.CONTENT_UL_STYLECLASS_ID:
				return CONTENT_UPPER_LEFT_CLASS;

			case TabTheme.CONTENT_UR_STYLECLASS_ID:
				return CONTENT_UPPER_RIGHT_CLASS;

			case TabTheme.CONTENT_DL_STYLECLASS_ID:
				return CONTENT_DOWN_LEFT_CLASS;

			case TabTheme.CONTENT_DR_STYLECLASS_ID:
				return CONTENT_DOWN_RIGHT_CLASS;

			case TabTheme.NONE_STYLECLASS_ID:
				return null;

			// Any ID not matched above, such as 17, gives an empty string, while
			// NONE_STYLECLASS_ID gives null.
			default:
				return "";

		}
	}

}
