/*
 * Tag handler for a component of type LinkSet, drawn by LinkSetRenderer, holding five string
 * attributes. Two are the style and style class for the links; three are the separator's text,
 * style and style class. The JSP setters fill the fields, and setProperties copies all five onto
 * the component after the parent class has set its properties. release nulls them so the handler
 * can be reused.
 */
package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.component.UIComponent;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

public class LinkSetTag extends CosminComponentTag {
	/**
	 * Trace obtained once per tag instance for the setProperties begin and end entries.
	 */
	private Trace m_objTrace = TraceManager.getTrace();

	/**
	 * All five fields stay null unless the matching JSP attribute was written.
	 */
	private java.lang.String m_strLinkStyle = null;
	private java.lang.String m_strLinkStyleClass = null;
	private java.lang.String m_strSeparator = null;
	private java.lang.String m_strSeparatorStyle = null;
	private java.lang.String m_strSeparatorStyleClass = null;

	/**
	 * Component type returned by getComponentType.
	 */
	public static final String SELECTLINK_COMPONENT_TYPE = "LinkSet";

	/**
	 * Renderer type returned by getRendererType.
	 */
	public static final String SELECTLINK_RENDERER_TYPE = "LinkSetRenderer";


	/**
	 * タイプを取得する。
	 * @return java.lang.String
	 */
	public String getComponentType() {
		return SELECTLINK_COMPONENT_TYPE;
	}

	/**
	 * タイプを取得する。
	 * @return java.lang.String
	 */
	public String getRendererType() {
		return SELECTLINK_RENDERER_TYPE;
	}

	/**
	 * @see javax.faces.webapp.UIComponentTag#setProperties(UIComponent)
	 */
	protected void setProperties(UIComponent f_objComponent) {
		// The parent's properties are applied before this tag's five attributes and before the
		// begin trace entry.
		super.setProperties(f_objComponent);
		m_objTrace.putBegin("setProperties",this.getClass());
		//JSPからの設定値をコンポーネント側の Attribute に代入
		ValueBindUtil.setBind(f_objComponent,"linkStyle",m_strLinkStyle);
		ValueBindUtil.setBind(f_objComponent,"linkStyleClass",m_strLinkStyleClass);
		ValueBindUtil.setBind(f_objComponent,"separatorStyle",m_strSeparatorStyle);
		ValueBindUtil.setBind(f_objComponent,"separatorStyleClass",m_strSeparatorStyleClass);
		ValueBindUtil.setBind(f_objComponent,"separator",m_strSeparator);
		m_objTrace.putEnd("setProperties",this.getClass(),Constants.CJFCC_SEQUENCE);
	}

	/**
	 * リンクスタイルを取得する。
	 * @return java.lang.String
	 */
	public java.lang.String getLinkStyle() {
		return m_strLinkStyle;
	}

	/**
	 * リンクスタイルを設定する.
	 * @param f_strLinkStyle java.lang.String
	 */
	public void setLinkStyle(java.lang.String f_strLinkStyle) {
		m_strLinkStyle = f_strLinkStyle;
	}

	/**
	 * リンクスタイルクラスを取得する.
	 * @return java.lang.String
	 */
	public java.lang.String getLinkStyleClass() {
		return m_strLinkStyleClass;
	}

	/**
	 * リンクスタイルクラスを設定する.
	 * @param f_strLinkStyleClass リンクスタイルクラス
	 */
	public void setLinkStyleClass(java.lang.String f_strLinkStyleClass) {
		m_strLinkStyleClass = f_strLinkStyleClass;
	}

	/**
	 * セパレータを取得する.
	 * @return java.lang.String
	 */
	public java.lang.String getSeparator() {
		return m_strSeparator;
	}

	/**
	 * セパレータを設定する.
	 * @param f_strSeparator セパレータ
	 */
	public void setSeparator(java.lang.String f_strSeparator) {
		m_strSeparator = f_strSeparator;
	}

	/**
	 * セパレータスタイルを取得する.
	 * @return java.lang.String
	 */
	public java.lang.String getSeparatorStyle() {
		return m_strSeparatorStyle;
	}

	/**
	 * セパレータスタイルを設定する.
	 * @param f_strSeparatorStyle セパレータスタイル
	 */
	public void setSeparatorStyle(java.lang.String f_strSeparatorStyle) {
		m_strSeparatorStyle = f_strSeparatorStyle;
	}

	/**
	 * セパレータクラスを取得する.
	 * @return java.lang.String
	 */
	public java.lang.String getSeparatorStyleClass() {
		return m_strSeparatorStyleClass;
	}

	/**
	 * セパレーターStyleClassを設定する.
	 * @param f_strSeparatorStyleClass セパレータのStyleClass
	 */
	public void setSeparatorStyleClass(java.lang.String f_strSeparatorStyleClass) {
		m_strSeparatorStyleClass = f_strSeparatorStyleClass;
	}

	/**
	 * タグを解放します。
	 */
	public void release() {
		// Clears all five attributes after the parent's release, so the next use of this handler
		// starts empty.
		super.release();
		
		m_strLinkStyle = null;
		m_strLinkStyleClass = null;
		m_strSeparator = null;
		m_strSeparatorStyle = null;
		m_strSeparatorStyleClass = null;
	}
}
