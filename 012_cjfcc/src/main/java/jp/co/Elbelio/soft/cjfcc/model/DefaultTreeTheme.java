/*
 * Supplies the default tree theme: image URLs built from a fixed table of line, omitted and
 * expanded graphics, a fixed 16px image width, and a single base style class.
 */
package jp.co.Elbelio.soft.cjfcc.model;

public class DefaultTreeTheme implements TreeTheme {

	private static final String BASE_STYLE = "treebase"; 
	private static final String IMAGE_WIDTH = "16px";
	
	/**
	 * The array order must match the TreeTheme image IDs, because an ID is used directly as the
	 * index; ID 4 (LINE_URD_IMAGE_ID) selects line_urd.gif.
	 */
	private String[] m_strImages = { 
		"/images/tree/line_r.gif",			
		"/images/tree/line_rd.gif",			
		"/images/tree/line_ur.gif",			
		"/images/tree/line_ud.gif",			
		"/images/tree/line_urd.gif",		
		"/images/tree/omitted_r.gif",		
		"/images/tree/omitted_rd.gif",		
		"/images/tree/omitted_ur.gif",		
		"/images/tree/omitted_urd.gif",						
		"/images/tree/expanded_r.gif",		
		"/images/tree/expanded_rd.gif",		
		"/images/tree/expanded_ur.gif",		
		"/images/tree/expanded_urd.gif",
	};
	
	private String[] m_strStyleClasses = {
	   BASE_STYLE	
	};

	/* (非 Javadoc)
	 * @see jp.co.Elbelio.soft.cjfcc.model.TreeTheme#getImageUrl(int)
	 */
	public String getImageUrl(int f_nImageId) {
		// NONE and any ID above 12 return null before the array is read.
		if( f_nImageId == TreeTheme.NONE_IMAGE_ID 
				|| f_nImageId > TreeTheme.EXPANDED_URD_IMAGE_ID) {
			return null;
		}
		
		return new StringBuffer()
			.append("/CjfccFileProvider?path=/cjfcc_pub")
			.append(m_strImages[f_nImageId]).toString();
	}

	/* (非 Javadoc)
	 * @see jp.co.Elbelio.soft.cjfcc.model.TreeTheme#getImageWidth()
	 */
	public String getImageWidth() {
		return IMAGE_WIDTH;
	}

	/* (非 Javadoc)
	 * @see jp.co.Elbelio.soft.cjfcc.model.TreeTheme#getStyleClass(int)
	 */
	public String getStyleClass(int f_nStyleClassId) {
		if( f_nStyleClassId == TreeTheme.NONE_STYLECLASS_ID 
				|| f_nStyleClassId > TreeTheme.BASE_STYLECLASS_ID) {
			return null;
		}
		
		// Only ID 0 passes the check above, and it gives "treebase".
		return m_strStyleClasses[f_nStyleClassId];
	}
}
