/*
 * Gives TreeNode implementations defaults for every optional attribute: each returns null, and
 * isRendered returns true. Subclasses must still supply hasChild, value, caption and the four
 * image and style-class IDs, which stay abstract here.
 */
package jp.co.Elbelio.soft.cjfcc.model;

import javax.faces.convert.Converter;

public abstract class TreeNodeBase implements TreeNode {

	public String getTitle() {
		return null;
	}

	public String getOnclick() {
		return null;
	}

	/**
	 * Gives no converter by default, so a subclass that binds one must override this, as
	 * DefaultTreeNode does.
	 */
	public Converter getConverter() {
		return null;
	}

	public String getImageAlt() {
		return null;
	}

	/**
	 * Without an override, every node counts as rendered.
	 */
	public boolean isRendered() {
		return true;
	}

	public String getAccesskey() {
		return null;
	}

	public String getCharset() {
		return null;
	}

	public String getCoords() {
		return null;
	}

	public String getDir() {
		return null;
	}

	public String getHreflang() {
		return null;
	}

	public String getLang() {
		return null;
	}

	public String getOnblur() {
		return null;
	}

	public String getOndblclick() {
		return null;
	}

	public String getOnfocus() {
		return null;
	}

	public String getOnkeydown() {
		return null;
	}

	public String getOnkeypress() {
		return null;
	}

	public String getOnkeyup() {
		return null;
	}

	public String getOnmousedown() {
		return null;
	}

	public String getOnmousemove() {
		return null;
	}

	public String getOnmouseout() {
		return null;
	}

	public String getOnmouseover() {
		return null;
	}

	public String getOnmouseup() {
		return null;
	}

	public String getRel() {
		return null;
	}

	public String getRev() {
		return null;
	}

	public String getShape() {
		return null;
	}

	public String getTabindex() {
		return null;
	}

	public String getTarget() {
		return null;
	}

	public String getType() {
		return null;
	}
}
