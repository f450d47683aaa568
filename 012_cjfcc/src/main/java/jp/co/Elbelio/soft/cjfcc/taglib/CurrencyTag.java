/*
 * Concrete input tag for a currency-entry component. It reports the component and renderer types
 * the JSF runtime uses to create and draw the component, and setProperties binds value, delimiter,
 * prefix and suffix after the inherited input attributes.
 */
package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.component.UIComponent;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

public class CurrencyTag extends CosminInputTag {

    /** Trace用 */
    private Trace m_objTrace = TraceManager.getTrace();

    /** 値参照式 */
    private String m_strValue;

	/** 区切り文字 */
	private String m_strDelimiter;

	/** 通貨記号 */
	private String m_strPrefix;

	/** 桁外 */
	private String m_strSuffix;

    /** コンポーネントタイプ */
    public static final String INPUTCURRENCY_COMPONENT_TYPE = "InputCurrency";

    /** レンダラタイプ */
    public static final String INPUTCURRENCY_RENDERER_TYPE = "InputCurrencyRenderer";

    /**
     * コンポーネントタイプの取得
     */
    public String getComponentType() {
        // JSF creates the component by looking up this type among the application's registered
        // component types, so it must match a configured registration.
        return INPUTCURRENCY_COMPONENT_TYPE;
    }

    /**
     * レンダラタイプの取得
     */
    public String getRendererType() {
        // The renderer is looked up by this type within the component's family, so a renderer has
        // to be registered under it.
        return INPUTCURRENCY_RENDERER_TYPE;
    }

    /**
     * TAG属性のバインド
     * @param f_objComponent 対象のUIComponent
     */
    protected void setProperties(UIComponent f_objComponent) {
        // The JSF tag machinery calls this when the component is first created; the superclass
        // runs first so its bindings are already in place when the four below are added.
        super.setProperties(f_objComponent);
        
        m_objTrace.putBegin("setProperties", this.getClass());

        // 各属性をここでバインドする
        ValueBindUtil.setBind(f_objComponent, "value", m_strValue);
        ValueBindUtil.setBind(f_objComponent, "delimiter", m_strDelimiter);
        ValueBindUtil.setBind(f_objComponent, "prefix", m_strPrefix);
        ValueBindUtil.setBind(f_objComponent, "suffix", m_strSuffix);

        m_objTrace.putEnd("setProperties", this.getClass(), Constants.CJFCC_SEQUENCE);
    }

    /**
     * Getterメソッドの追加
     * @return 各JSPで指定された属性の設定値
     */
    public String getValue() {
        return m_strValue;
    }

    /**
     * Setterメソッドの追加
     */
    public void setValue(String f_strValue) {
        m_strValue = f_strValue;
    }
    
    /**
     * delimiterメソッドの追加
     * @return 各JSPで指定された属性の設定値
     */
    public String getDelimiter() {
        return m_strDelimiter;
    }

    /**
     * delimiterのセッタメソッドの追加
     * @param f_strDelimiter　デリミッター
     */
    public void setDelimiter(String f_strDelimiter) {
        m_strDelimiter = f_strDelimiter;
    }

    /**
     * getPrefixメソッドの追加
     * @return 各JSPで指定された属性の設定値
     */
    public String getPrefix() {
        return m_strPrefix;
    }

    /**
     * Prefixのセッタメソッドの追加
     * @param f_strPrefix　通貨記号
     */
    public void setPrefix(String f_strPrefix) {
        m_strPrefix = f_strPrefix;
    }

    /**
     * getSuffixメソッドの追加
     * @return 各JSPで指定された属性の設定値
     */
    public String getSuffix() {
        return m_strSuffix;
    }

    /**
     * Suffixのセッタメソッドの追加
     * @param f_strSuffix　桁外
     */
    public void setSuffix(String f_strSuffix) {
        m_strSuffix = f_strSuffix;
    }
    
	public void release(){
		// The superclass release runs before the four fields of this class are cleared.
		super.release();
		m_strValue = null;
		m_strDelimiter = null;
		m_strPrefix = null;
		m_strSuffix = null;
	}
}
