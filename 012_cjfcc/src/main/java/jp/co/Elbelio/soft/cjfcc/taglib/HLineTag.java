/*
 * Tag handler that carries the width, size, color, alignment and noshade attributes from a JSP tag
 * into a component of type HLine, drawn by HLineRenderer. The JSP container calls the setters for
 * each attribute written on the tag. setProperties then pushes the stored strings onto the
 * component once the inherited properties are set, and release clears them between uses.
 */
package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentTag;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 *      水平方向の罫線を出力するコンポーネント。
 *      JSPから呼ばれるコンポーネントに対応したタグハンドラです。
 *
 **/
public class HLineTag extends CosminComponentTag {
	/**
	 * Trace obtained once per tag instance; setProperties writes its begin and end entries through
	 * it.
	 */
	private Trace m_objTrace = TraceManager.getTrace();	

	private String m_strWidth = null;
	private String m_strSize = null;
	private String m_strColor = null;
	private String m_strAlignment = null;	
	private String m_strNoshade = null;
	
	/**
	 *	本文に <code>HLine</code> コンポーネントであることを示す。
	 */
	public static final String HLINE_COMPONENT_TYPE = "HLine";
	
	/**
	 *	本文に <code>HLineRenderer</code> レンダラーであることを示す。
	 */
	public static final String HLINE_RENDERER_TYPE = "HLineRenderer";

	/**
	 * 指定されたコンポーネントにプロパティを設定します。
	 * @param f_objComponent コンポーネント
	 */
	protected void setProperties(UIComponent f_objComponent)
	{
		// The inherited properties are applied first, before this tag's own attributes and before
		// the begin trace entry.
		super.setProperties(f_objComponent);
		m_objTrace.putBegin("setProperties",this.getClass());
		//JSPからの設定値をコンポーネント側の Attribute に代入
		ValueBindUtil.setBind(f_objComponent,"width",m_strWidth);
		ValueBindUtil.setBind(f_objComponent,"size",m_strSize);
		ValueBindUtil.setBind(f_objComponent,"color",m_strColor);
		ValueBindUtil.setBind(f_objComponent,"alignment",m_strAlignment);
		// A literal noshade is turned into a Boolean, which is true only for the text true in any
		// letter case: "TRUE" gives true, while "yes" or "1" give false. The null test comes first
		// because isValueReference does not accept null.
		if(m_strNoshade!=null && (!UIComponentTag.isValueReference(m_strNoshade))){
			ValueBindUtil.setBind(f_objComponent,"noshade",new Boolean(m_strNoshade));
		}else{
			// A value-reference expression, or null when the attribute was not written, is passed
			// through as the raw string.
			ValueBindUtil.setBind(f_objComponent,"noshade",m_strNoshade);
		}
		m_objTrace.putEnd("setProperties",this.getClass(),Constants.CJFCC_SEQUENCE);
	}

	/**
	 * コンポーネントタイプを取得します。
	 * @return コンポーネントタイプ(HLine)
	 */
	public String getComponentType() {
		return HLINE_COMPONENT_TYPE;
	}

	/**
	 * レンダラータイプを取得します。
	 * @return レンダラータイプ(HLineRenderer)
	 */
	public String getRendererType() {
		return HLINE_RENDERER_TYPE;
	}

	/**
	 * 罫線の線の太さを返す。
	 * @return size 罫線の線の太さ
	 */
	public String getSize() {
		return m_strSize;
	}

	/**
	 * 罫線の線の太さを設定する。
	 */
	public void setSize(String f_strSize) {
		m_strSize = f_strSize;
	}

	/**
	 * 水平方向の罫線の幅を返す。
	 * @return 水平方向の罫線の幅
	 */
	public String getWidth() {
		return m_strWidth;
	}

	/**
	 * 水平方向の罫線の幅を指定する。
	 */
	public void setWidth(String f_strWidth) {
		m_strWidth = f_strWidth;
	}

	/**
	 * 色を返す。
	 * @return 色
	 */
	public String getColor() {
		return m_strColor;
	}

	/**
	 * 色を設定する。
	 */
	public void setColor(String f_strColor) {
		m_strColor = f_strColor;
	}

	/**
	 * 水平方向の配置を返す。
	 * @return 水平方向の配置
	 */
	public String getAlignment() {
		return m_strAlignment;
	}

	/**
	 * 水平方向の配置を指定する
	 */
	public void setAlignment(String f_strAlignment) {
		m_strAlignment = f_strAlignment;
	}

	/**
	 * noshade属性値を返す。
	 * @return noshade属性値
	 */
	public String getNoshade() {
		return m_strNoshade;
	}

	/**
	 * noshade属性値を設定する。
	 */
	public void setNoshade(String f_strNoshade) {
		m_strNoshade = f_strNoshade;
	}


	/**
	 * タグを解放します。
	 */
	public void release()
	{
		// Clearing the fields keeps a reused handler from carrying one tag's attribute values into
		// the next.
		super.release();
		m_strAlignment = null;
		m_strColor = null;
		m_strSize = null;
		m_strNoshade = null;
		m_strWidth = null;
	}
}
