/*
 * Exposes one JSF UIComponent as a tree node whose attributes are read through value bindings each
 * time a getter is called. Each getter passes an attribute name to ValueBindUtil.getBind together
 * with the stored FacesContext and component, and this class caches nothing, so every call asks
 * the binding again. String attributes go through getBindStr. The four image and style-class IDs
 * go through getBindId, which turns a missing value into the theme's NONE ID. Children and the
 * rendered flag come straight from the component, and the converter comes from a binding.
 */
package jp.co.Elbelio.soft.cjfcc.model;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;

/**
 * デフォルトのＴｒｅｅノードの実装クラスです。
 */
public class DefaultTreeNode extends TreeNodeBase {
	
	/**
	 * hasChild and isRendered dereference the component directly, so it must be non-null before
	 * they are called.
	 */
	private UIComponent m_objComponent = null;
	private FacesContext m_objContext = null;
	
	public DefaultTreeNode(UIComponent f_objComponent, FacesContext f_objContext) {
		m_objComponent = f_objComponent;
		m_objContext = f_objContext;
	}

	/* (非 Javadoc)
	 * @see jp.co.Elbelio.soft.cjfcc.model.TreeNode#hasChild()
	 */
	public boolean hasChild() {
		// True as soon as the component has at least one child, whether or not that child is
		// rendered.
		return (m_objComponent.getChildren().isEmpty()) ? false : true;
	}

	private String getBindStr(String f_strBindName) {
		// The cast needs the bound value to be a String or null; a value of any other type makes
		// it throw ClassCastException.
		return (String)ValueBindUtil.getBind(m_objContext, m_objComponent, f_strBindName);
	}
	
	/**
	 * バインドされたＩＤのImageIdまたはStyleClassIdを返却します。
	 * バインドされた値がnullの場合は-1（ＩＤなし）を返します。
	 * 
	 * @param f_strBindName IDフィールドの名前
	 * @param f_strType スタイルクラスかイメージか
	 * @return ID
	 */
	private int getBindId(String f_strBindName, String f_strType) {

		// The bound value is read through its string form, so an Integer binding is accepted too.
		Object l_objValue = ValueBindUtil.getBind(m_objContext, m_objComponent, f_strBindName);
		String l_strValue = (l_objValue == null) ? null : l_objValue.toString();
	
		// A missing binding picks the NONE ID of the requested kind, and any type other than
		// "image" counts as a style class; both NONE IDs are -1 in TreeTheme.
		if( l_strValue == null ) {
			if( f_strType.equals("image") ) {
				return TreeTheme.NONE_IMAGE_ID;
			}
			else {
				return TreeTheme.NONE_STYLECLASS_ID;
			}
			
		} else {
			// A bound "12" gives 12 (EXPANDED_URD_IMAGE_ID); text that is not an integer, such as
			// "abc", makes parseInt throw NumberFormatException.
			return Integer.parseInt(l_strValue);
		}
	}

	/**
	 * valueアトリビュートの中身を取得します。
	 * 
	 * @return valueの値
	 */
	public String getValue() {
		return getBindStr("value");
	}

	/**
	 * captionアトリビュートの中身を取得します。
	 * 
	 * @return captionの値
	 */
	public String getCaption() {
		return getBindStr("caption");
	}

	/**
	 * titleアトリビュートの中身を取得します。
	 * 
	 * @return titleの値
	 */
	public String getTitle() {
		return getBindStr("title");
	}

	/**
	 * imageIdアトリビュートの中身を取得します。
	 * 
	 * @return imageIdの値
	 */
	public int getImageId() {
		return getBindId("imageId", "image");
	}

	/**
	 * selectedImageIdアトリビュートの中身を取得します。
	 * 
	 * @return selectedImageIdの値
	 */
	public int getSelectedImageId() {
		return getBindId("selectedImageId", "image");
	}

	/**
	 * styleClassIdアトリビュートの中身を取得します。
	 * 
	 * @return styleClassIdの値
	 */
	public int getStyleClassId() {
		return getBindId("styleClassId", "styleClass");
	}

	/**
	 * selectedStyleClassIdアトリビュートの中身を取得します。
	 * 
	 * @return selectedStyleClassIdの値
	 */
	public int getSelectedStyleClassId() {
		return getBindId("selectedStyleClassId", "styleClass");
	}
	
	public String getOnclick() {
		return getBindStr("onclick");
	}

	public Converter getConverter() {
		// Returned as bound, without conversion; a bound value that is not a Converter fails the
		// cast.
		return (Converter)ValueBindUtil.getBind(m_objContext, m_objComponent, "converter");
	}

	public String getImageAlt() {
		return getBindStr("imageAlt");
	}

	public boolean isRendered() {
		// Uses the component's own rendered flag rather than a binding, replacing the base class
		// default of true.
		return m_objComponent.isRendered();
	}
	
	
	public String getAccesskey() {
		return getBindStr("accesskey");
	}
	public String getCharset() {
		return getBindStr("charset");
	}
	
	public String getCoords() {
		return getBindStr("coords");
	}
	
	public String getDir() {
		return getBindStr("dir");
	}
	
	public String getHreflang() {
		return getBindStr("hreflang");
	}
	
	public String getLang() {
		return getBindStr("lang");
	}
	
	public String getOnblur() {
		return getBindStr("onblur");
	}
	public String getOndblclick() {
		return getBindStr("ondblclick");
	}
	public String getOnfocus() {
		return getBindStr("onfocus");
	}
	public String getOnkeydown() {
		return getBindStr("onkeydown");
	}
	public String getOnkeypress() {
		return getBindStr("onkeypress");
	}
	public String getOnkeyup() {
		return getBindStr("onkeyup");
	}
	public String getOnmousedown() {
		return getBindStr("onmousedown");
	}
	public String getOnmousemove() {
		return getBindStr("onmousemove");
	}
	public String getOnmouseout() {
		return getBindStr("onmouseout");
	}
	public String getOnmouseover() {
		return getBindStr("onmouseover");
	}
	public String getOnmouseup() {
		return getBindStr("onmouseup");
	}
	
	public String getRel() {
		return getBindStr("rel");
	}
	
	public String getRev() {
		return getBindStr("rev");
	}
	
	public String getShape() {
		return getBindStr("shape");
	}
	
	public String getTabindex() {
		return getBindStr("tabindex");
	}
	
	public String getTarget() {
		return getBindStr("target");
	}
	
	public String getType() {
		return getBindStr("type");
	}

}
