/*
 * Tag handler for a component of type TabLayout, drawn by TabLayoutRenderer, carrying height,
 * width, theme, tab separator, spacer and three event script attributes. setProperties binds
 * height and width first. It then requires theme to be a value-reference expression that resolves
 * to a non-null object and converts a literal tabSeparator to Integer. The rest is bound
 * unconverted. A failure throws with a message id after the attributes handled before it are
 * already bound.
 */
package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentTag;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * TabLayout用のタグ
 */
public class TabLayoutTag extends CosminComponentTag {

	/**
	 * Trace obtained once per tag instance for the setProperties begin and end entries and its
	 * error entries.
	 */
	private Trace m_objTrace = TraceManager.getTrace();
	
	private String m_strHeight = null;
	private String m_strWidth = null;
	private String m_strTheme = null;
	private String m_strTabSeparator = null;
	private String m_strSpacer = null;
	private String m_strInit = null;
	private String m_strActive = null;
	private String m_strInactive = null;
	
	public static final String TAB_LAYOUT_COMPONENT_TYPE = "TabLayout";
	public static final String TAB_LAYOUT_RENDERER_TYPE = "TabLayoutRenderer";
	
	/**
	 * @see javax.faces.webapp.UIComponentTag#getComponentType()
	 */
	public String getComponentType() {
		return TAB_LAYOUT_COMPONENT_TYPE;
	}

	/**
	 * @see javax.faces.webapp.UIComponentTag#getRendererType()
	 */
	public String getRendererType() {
		return TAB_LAYOUT_RENDERER_TYPE;
	}
	
	/**
	 * 指定されたコンポーネントにプロパティを設定します。
	 * @param f_objComponent コンポーネント
	 */
	protected void setProperties(UIComponent f_objComponent)
	{
		super.setProperties(f_objComponent);
		m_objTrace.putBegin("setProperties",this.getClass());
		// height and width are bound before the theme checks, so they are already on the component
		// if a theme check throws.
		ValueBindUtil.setBind(f_objComponent,"height",m_strHeight);
		ValueBindUtil.setBind(f_objComponent,"width",m_strWidth);
		// Message parameters naming the tag and the attribute, used only for the KDCJ0014 message.
		String[] l_objParams = {"tabLayout","theme"};
		// themeは値参照式でのみ指定可能
		if(m_strTheme != null && (!isValueReference(m_strTheme))){
			m_objTrace.putTrace("KDCJ0014",l_objParams);
			throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ0014",l_objParams));
		}else{
			// Reached with null or an expression; either is bound as the raw string.
			ValueBindUtil.setBind(f_objComponent,"theme",m_strTheme);
		}
		// An expression is read back through the FacesContext right away, and if it resolves to
		// null the tag fails with KDCJ3503. The referenced object must therefore exist when the
		// component is set up.
		if(m_strTheme != null && isValueReference(m_strTheme)){
			Object l_objTheme = ValueBindUtil.getBind(getFacesContext(),f_objComponent,"theme");
			if(l_objTheme == null){
				m_objTrace.putTrace("KDCJ3503");
				throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ3503"));
			}
		}
		
		// tabSeparator is optional; when it is absent nothing is bound for it.
		if(m_strTabSeparator != null){
			if(!UIComponentTag.isValueReference(m_strTabSeparator)){
				try{
					// Example: "4" binds Integer 4, while "4px" throws with the KDCJ3502 message.
					ValueBindUtil.setBind(f_objComponent,"tabSeparator",new Integer(m_strTabSeparator));				
				}catch(NumberFormatException f_objNumberFormatException){
					m_objTrace.putStack("KDCJ3502",f_objNumberFormatException);
					throw new NumberFormatException(MessageFormatter.formatMessageWithId("KDCJ3502"));
				}
			}else{
				ValueBindUtil.setBind(f_objComponent,"tabSeparator",m_strTabSeparator);				
			}
		}
		// The remaining four attributes are bound unconverted, including null when absent.
		ValueBindUtil.setBind(f_objComponent,"spacer",m_strSpacer);
		ValueBindUtil.setBind(f_objComponent,"onInit",m_strInit);
		// The onActive value is stored under the key spelled onAactive, and code reading it from
		// the component must use that exact key.
		ValueBindUtil.setBind(f_objComponent,"onAactive",m_strActive);
		ValueBindUtil.setBind(f_objComponent,"onInactive",m_strInactive);
		m_objTrace.putEnd("setProperties",this.getClass(),Constants.CJFCC_SEQUENCE);
	}
	
	/**
	 * TabSetの高さを取得する.
	 */
	public String getHeight(){
		return m_strHeight;
	}

	/**
	 * TabSetの高さを設定する.
	 */
	public void setHeight(String f_strHeight){
		m_strHeight = f_strHeight;
	}
	
	/**
	 * TabSetの幅を取得する.
	 */
	public String getWidth(){
		return m_strWidth;
	}
	
	/**
	 * TabSetの幅を設定する.
	 */
	public void setWidth(String f_strWidth){
		m_strWidth = f_strWidth;
	}
	
	/**
	 * テーマを取得する.
	 */
	public String getTheme(){
		return m_strTheme;
	}
	
	/**
	 * テーマを設定する.
	 */
	public void setTheme(String f_strTheme){
		m_strTheme = f_strTheme;
	}
	
	/**
	 * タブ間の幅を取得する.
	 */
	public String getTabSeparator(){
		return m_strTabSeparator;
	}
	
	/**
	 * タブ間の幅を設定する.
	 */
	public void setTabSeparator(String f_strTabSeparator){
		m_strTabSeparator = f_strTabSeparator;
	}
	
	/**
	 * スペーサーを取得する.
	 */
	public String getSpacer(){
		return m_strSpacer;
	}
	
	/**
	 * スペーサーを設定する.
	 */
	public void setSpacer(String f_strSpacer){
		m_strSpacer = f_strSpacer;
	}
	
	/**
	 * onInitを取得する.
	 */
	public String getOnInit(){
		return m_strInit;
	}
	
	/**
	 * onInitを設定する.
	 */
	public void setOnInit(String f_strInit){
		m_strInit = f_strInit;
	}
	
	/**
	 * onActiveを取得する.
	 */
	public String getOnActive(){
		return m_strActive;
	}
	
	/**
	 * onActiveを設定する.
	 */
	public void setOnActive(String f_strActive){
		m_strActive = f_strActive;
	}
	
	/**
	 * onInactiveを取得する.
	 */
	public String getOnInactive(){
		return m_strInactive;
	}
	
	/**
	 * onInactiveを設定する.
	 */
	public void setOnInactive(String f_strInactive){
		m_strInactive = f_strInactive;
	}
	
	/**
	 * リリース処理
	 */
	public void release(){
		// Clears all eight attributes so a reused handler carries none of them into its next tag.
		m_strHeight = null;
		m_strWidth = null;
		m_strTheme = null;
		m_strTabSeparator = null;
		m_strSpacer = null;
		m_strInit = null; 
		m_strActive = null;
		m_strInactive = null;
	}
}
