/*
 * Declares the IDs a tree theme resolves and the three lookups for image URLs, image width and
 * style classes. Image IDs 0 to 12 cover the line, omitted and expanded graphics, and style ID 0
 * is the base class; -1 in either set means none. Unlike TabTheme, it does not extend
 * Serializable.
 */
package jp.co.Elbelio.soft.cjfcc.model;

/**
 * ツリーのテーマを司るインターフェースです。
 * 画像URL、画像の幅、スタイルクラスを返却するメソッドを持ちます。
 */
public interface TreeTheme {

	public static final int 
		NONE_IMAGE_ID = -1,         

		LINE_R_IMAGE_ID = 0,     		
		LINE_RD_IMAGE_ID = 1,		   
		LINE_UR_IMAGE_ID = 2,       
		LINE_UD_IMAGE_ID = 3,  	    
		LINE_URD_IMAGE_ID = 4,          
		OMITTED_R_IMAGE_ID = 5,		   
		OMITTED_RD_IMAGE_ID = 6,		
		OMITTED_UR_IMAGE_ID =7,		    
		OMITTED_URD_IMAGE_ID = 8,		
		EXPANDED_R_IMAGE_ID = 9,		
		EXPANDED_RD_IMAGE_ID = 10,		
		EXPANDED_UR_IMAGE_ID = 11,		
		EXPANDED_URD_IMAGE_ID = 12,
		SYSTEM_MAX_IMAGE_ID = 100;
	

	
	
	/**
	 * スタイル定義のＩＤ定数。
	 */
	public static final int 
		NONE_STYLECLASS_ID = -1,
		BASE_STYLECLASS_ID = 0,
		
		SYSTEM_MAX_STYLECLASS_ID = 100;

	/**
	 * ツリーのイメージＵＲＬを返却します。
	 * 
	 * @return 画像URL
	 */
	public String getImageUrl(int f_nImageId);
	
	/**
	 * ツリーのイメージの幅を返却します。
	 * 
	 * @return 画像の幅
	 */
	public String getImageWidth();
	
	/**
	 * 出力時のスタイルクラスのスタイルクラス文字列を返却します。
	 * 
	 * @return ＨＴＭＬに出現するスタイル文字列
	 */
	public String getStyleClass(int f_nStyleClassId);

}
