/*
 * Tag handler for a date-entry component. It names the InputDate component type and its renderer,
 * and setProperties binds value, buttonStyle, buttonStyleClass and properties onto the component
 * after the superclass bindings. A CjfccException while binding value is logged with its stack
 * trace and replaced by a CjfccException with message KDCJ1002. The same exception from the other
 * three bindings reaches the caller as thrown.
 */
package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.component.UIComponent;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * カレンダーテキストボックスタグ<br>
 * 
 * 
 */
public class DateTag extends CosminComponentTag {

    /** Trace用 */
    private Trace m_objTrace = TraceManager.getTrace();

    /** 日付 */
    private String m_strValue = null;

    /** ボタンスタイル */
    private String m_strButtonStyle = null;

    /** ボタンスタイルクラス */
    private String m_strButtonStyleClass = null;

    /** ユーザ指定プロパティ */
    private String m_strProperties = null;

    /** コンポーネントタイプ */
    public static final String INPUTDATE_COMPONENT_TYPE = "InputDate";

    /** レンダラタイプ */
    public static final String INPUTDATE_RENDERER_TYPE = "InputDateRenderer";

    /**
     * TAG属性のバインド
     * @param f_objComponent 対象のUIComponent
     */
    protected void setProperties(UIComponent f_objComponent) {
        // The superclass bindings are applied before tracing begins, so the trace pair covers only
        // this tag's four attributes.
        super.setProperties(f_objComponent);
        m_objTrace.putBegin("setProperties", this.getClass());

        // 各属性をここでバインドする
        try {
            // Only the value binding is wrapped: the original exception goes to the trace, and the
            // caller receives a new CjfccException built from message id KDCJ1002.
            ValueBindUtil.setBind(f_objComponent, "value", m_strValue);
        } catch (CjfccException f_objException) {
            m_objTrace.putStack("KDCJ1002", f_objException);
            throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ1002"));
        }
        // These bindings are outside the try, so a CjfccException here reaches the caller
        // unchanged.
        ValueBindUtil.setBind(f_objComponent, "buttonStyle", m_strButtonStyle);
        ValueBindUtil.setBind(f_objComponent, "buttonStyleClass", m_strButtonStyleClass);
        ValueBindUtil.setBind(f_objComponent, "properties", m_strProperties);

        m_objTrace.putEnd("setProperties", this.getClass(), Constants.CJFCC_SEQUENCE);
    }

    /**
     * コンポーネントタイプへのアクセサ
     * @return コンポーネントタイプ
     */
    public String getComponentType() {
        return INPUTDATE_COMPONENT_TYPE;
    }

    /**
     * レンダラタイプへのアクセサ
     * @return レンダラタイプ
     */
    public String getRendererType() {
        return INPUTDATE_RENDERER_TYPE;
    }

    /**
     * 日付へのアクセサ
     * @return 日付
     */
    public String getValue() {
        return m_strValue;
    }

    /**
     * 日付へのミューテータ
     * @param value 日付
     */
    public void setValue(String value) {
        this.m_strValue = value;
    }

    /**
     * ボタンスタイルへのアクセサ
     * @return ボタンスタイル
     */
    public String getButtonStyle() {
        return m_strButtonStyle;
    }

    /**
     * ボタンスタイルへのミューテータ
     * @param f_strButtonStyle ボタンスタイル
     */
    public void setButtonStyle(String f_strButtonStyle) {
        this.m_strButtonStyle = f_strButtonStyle;
    }

    /**
     * ボタンスタイルクラスへのアクセサ
     * @return ボタンスタイルクラス
     */
    public String getButtonStyleClass() {
        return m_strButtonStyleClass;
    }

    /**
     * ボタンスタイルクラスへのミューテータ
     * @param f_strButtonStyleClass ボタンスタイルクラス
     */
    public void setButtonStyleClass(String f_strButtonStyleClass) {
        this.m_strButtonStyleClass = f_strButtonStyleClass;
    }

    /**
     * ユーザ指定プロパティへのアクセサ
     * @return ユーザ指定プロパティ
     */
    public String getProperties() {
        return m_strProperties;
    }

    /**
     * ユーザ指定プロパティへのミューテータ
     * @param f_strProperties ユーザ指定プロパティ
     */
    public void setProperties(String f_strProperties) {
        // This setProperties(String) is the JSP setter for the properties attribute. It only
        // shares its name with the protected setProperties(UIComponent) hook; Java picks between
        // the two by argument type.
        this.m_strProperties = f_strProperties;
    }

    /**
     * 各タグライブラリのリリース処理
     */
    public void release() {
        // Clears the four attribute fields of this tag so a reused handler starts without values
        // from its previous use.
        m_strValue = null;
        m_strButtonStyle = null;
        m_strButtonStyleClass = null;
        m_strProperties = null;
    }
}
