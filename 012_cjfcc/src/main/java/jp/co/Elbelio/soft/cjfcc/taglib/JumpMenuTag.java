/*
 * Tag handler that extends the select-one tag with a single target attribute, for a component of
 * type JumpMenu drawn by JumpMenuRenderer. setProperties binds target after the parent's
 * properties, and release clears it.
 */
package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.component.UIComponent;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

public class JumpMenuTag extends CosminSelectOneTag {
	/**
	 * Trace obtained once per tag instance for the setProperties begin and end entries.
	 */
	private Trace m_objTrace = TraceManager.getTrace();

	private java.lang.String m_strTarget = null;

	/**
	 * コンポーネントレンダラタイプ
	 */
	public static final String SELECT_JUMP_RENDERER_TYPE = "JumpMenuRenderer";

	/**
	 * コンポーネントタイプ
	 */
	public static final String SELECT_JUMP_COMPONENT_TYPE = "JumpMenu";

	/**
	 * コンポーネントタイプを取得する。
	 * @return java.lang.String
	 */
	public String getComponentType() {
		return SELECT_JUMP_COMPONENT_TYPE;
	}

	/**
	 * レンダラタイプを取得する。
	 * @return java.lang.String
	 */
	public String getRendererType() {
		return SELECT_JUMP_RENDERER_TYPE;
	}

    /**
     * 指定されたコンポーネントにtarget属性を設定する.
     * @param component コンポーネント
     */
	protected void setProperties(UIComponent component) {
		// The parent goes first, so every inherited select attribute is in place before target is
		// added.
		super.setProperties(component);
		m_objTrace.putBegin("setProperties",this.getClass());
		//JSPからの設定値をコンポーネント側の Attribute に代入
		ValueBindUtil.setBind(component,"target",m_strTarget);
		m_objTrace.putEnd("setProperties",this.getClass(),Constants.CJFCC_SEQUENCE);
	}

    /**
     * ターゲット属性を取得する.
     * @return java.lang.String ターゲット属性
     */
	public java.lang.String getTarget() {
		return m_strTarget;
	}

    /**
     * ターゲット属性を設定する.
     * @param f_strTarget ターゲット属性
     */
	public void setTarget(java.lang.String f_strTarget) {
		m_strTarget = f_strTarget;
	}

	/**
	 * タグを解放します。
	 */
	public void release() {
		super.release();
		
		// Cleared after the parent's release so a reused handler starts without a target.
		m_strTarget = null;
	}
}
