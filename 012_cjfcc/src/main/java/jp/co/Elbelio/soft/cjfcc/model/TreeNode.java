/*
 * Defines what a tree renderer reads from each node: whether it has children, theme image and
 * style-class IDs for the normal and selected states, value, caption and title text, a converter,
 * a rendered flag, and HTML link attributes and event handlers.
 */
package jp.co.Elbelio.soft.cjfcc.model;

import javax.faces.convert.Converter;

public interface TreeNode {
	
	public boolean hasChild();

	/**
	 * DefaultTreeNode returns a TreeTheme ID here, or -1 when no value is bound.
	 */
	public int getImageId();
	
	public int getSelectedImageId();
	
	public int getStyleClassId();
	
	public int getSelectedStyleClassId();

	public String getValue();	
	
	public String getCaption();
	
	public String getTitle();
	
	public String getOnclick();

	public Converter getConverter();

	public boolean isRendered();

	public String getAccesskey();

	public String getCharset();

	public String getCoords();

	public String getDir();

	public String getHreflang();

	public String getImageAlt();

	public String getLang();
	
	public String getOnblur();

	public String getOndblclick();

	public String getOnfocus();

	public String getOnkeydown();

	public String getOnkeypress();

	public String getOnkeyup();

	public String getOnmousedown();

	public String getOnmousemove();

	public String getOnmouseout();

	public String getOnmouseover();

	public String getOnmouseup();
	
	public String getRel();

	public String getRev();

	public String getShape();

	public String getTabindex();

	public String getTarget();

	public String getType();
}
