/*
 * Abstract tag base for input components that adds sixteen input attributes to those of
 * CosminComponentTag. setProperties first applies the inherited attributes. It then installs a
 * converter, a validator method and a value-change listener method on the component as a UIInput,
 * and binds the rest through ValueBindUtil.setBind. Boolean and integer attributes written as
 * literal text are converted first, while #{...} expressions are bound as strings. The Class
 * objects for the method signatures are resolved once through classForName and kept in four static
 * fields shared by every instance. release clears these attributes after the inherited release.
 */
package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.el.MethodBinding;
import javax.faces.webapp.UIComponentTag;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * 独自タグインプットクラス<br>
 * 
 */
public abstract class CosminInputTag extends CosminComponentTag {
    
    /**
     * convertor属性
     */
    private String m_strConverter = null;
    
    /**
     * validator属性
     */
    private String m_strValidator = null;
    
    /**
     * valueChangeListener属性
     */
    private String m_strValueChangeListener = null;
    
    /**
     * immediate属性
     */
    private String m_strImmediate = null;
    
    /**
     * required属性
     */
    private String m_strRequired = null;
    
    /**
     * accesskey属性
     */
    private String m_strAccesskey = null;
    
    /**
     * alt属性
     */
    private String m_strAlt = null;
    
    /**
     * onblur属性
     */
    private String m_strOnblur = null;
    
    /**
     * onfocus属性
     */
    private String m_strOnfocus = null;
    
    /**
     * onselect属性
     */
    private String m_strOnselect = null;
    
    /**
     * readonly属性
     */
    private String m_strReadonly = null;
    
    /**
     * size属性
     */
    private String m_strSize = null;
    
    /**
     * tabindex属性
     */
    private String m_strTabindex = null;
    
    /**
     * maxlength属性
     */
    private String m_strMaxlength = null;
    
    /**
     * disable属性
     */
    
    private String m_strDisabled = null;
    
    /**
     * onchange属性
     */
    private String m_strOnchange = null;
    
    /**
     * トレースオブジェクト
     */
    private Trace m_objTrace = TraceManager.getTrace();
    
    /**
     * classのFacesContextの読み込み
     */
    static Class m_clsFacesContext;
    /**
     * classのUIComponentの読み込み
     */
    static Class m_clsUIComponent;
    /**
     * classのObjectの読み込み。
     */
    static Class m_clsObject;
    /**
     * classのValueChangeEventの読み込み。
     */
    static Class m_clsValueChangeEvent;

    /**
     * {@inheritDoc}<br>
     * 独自コンポーネントのプロパティの設定を行う。
     */
    protected void setProperties(UIComponent f_objComponent) {
        // The common attributes are bound first. For a component that is not a UIInput, the casts
        // below fail with ClassCastException once a literal converter, a validator or a listener
        // is given.
        super.setProperties(f_objComponent);
        m_objTrace.putBegin("setProperties", this.getClass());

        // Converterの設定
        if (m_strConverter != null) {
            // An expression is bound as the converter property. Literal text is taken as a
            // converter id and turned into a Converter by the Application, so
            // converter="javax.faces.Integer" installs that standard converter directly.
            if (UIComponentTag.isValueReference(m_strConverter)) {
                ValueBindUtil.setBind(f_objComponent,
                                      "converter",
                                      m_strConverter);
            } else {
                Converter l_objConverter =
                    FacesContext.getCurrentInstance().getApplication()
                        .createConverter(m_strConverter);
                ((UIInput) f_objComponent).setConverter(l_objConverter);
            }
        }

        // Validatorの設定
        if (m_strValidator != null) {
            // validator accepts only a method expression. Literal text raises CjfccException with
            // message KDCJ0014 and the argument "validator".
            if (!isValueReference(m_strValidator)) {
                String[] l_strArgs = {"validator"};
                throw new CjfccException(MessageFormatter
                    .formatMessageWithId("KDCJ0014", l_strArgs));
            }
            // FacesContext, UIComponent and Object form the standard validator method signature.
            // Each Class is looked up on first use, stored in its static field and reused by every
            // later tag.
            Class[] args = {(m_clsFacesContext == null ? m_clsFacesContext =
                classForName("javax.faces.context.FacesContext")
                : m_clsFacesContext),
                (m_clsUIComponent == null ? m_clsUIComponent =
                    classForName("javax.faces.component.UIComponent")
                    : m_clsUIComponent),
                (m_clsObject == null ? m_clsObject =
                    classForName("java.lang.Object") : m_clsObject)};
            // Built from FacesContext.getCurrentInstance(), so this must run while a Faces request
            // is active.
            MethodBinding l_objValueBinding =
                FacesContext.getCurrentInstance().getApplication()
                    .createMethodBinding(m_strValidator, args);
            ((UIInput) f_objComponent).setValidator(l_objValueBinding);
        }

        // ValueChangeListenerの設定
        if (m_strValueChangeListener != null) {
            // Same KDCJ0014 rule as for validator, with "valueChangeListener" as the argument.
            if (!isValueReference(m_strValueChangeListener)) {
                String[] l_strArgs =
                    {"valueChangeListener"};
                throw new CjfccException(MessageFormatter
                    .formatMessageWithId("KDCJ0014", l_strArgs));
            }

            // A listener method takes one ValueChangeEvent. That Class is cached the same way as
            // the validator types.
            Class[] l_objArgs =
                {(m_clsValueChangeEvent == null ? m_clsValueChangeEvent =
                    classForName("javax.faces.event.ValueChangeEvent")
                    : m_clsValueChangeEvent)};
            MethodBinding l_objValueBinding =
                FacesContext.getCurrentInstance().getApplication()
                    .createMethodBinding(m_strValueChangeListener, l_objArgs);
            ((UIInput) f_objComponent).setValueChangeListener(l_objValueBinding);
        }

        // immediateの設定
        if (m_strImmediate != null) {
            // Literal text is converted with new Boolean, which is TRUE only for "true" in any
            // letter case: "TRUE" gives true and "yes" gives false. An expression is bound as its
            // string. A null attribute skips the property entirely.
            if (!isValueReference(m_strImmediate)) {

                ValueBindUtil.setBind(f_objComponent,
                                      "immediate",
                                      new Boolean(m_strImmediate));
            } else {

                ValueBindUtil.setBind(f_objComponent,
                                      "immediate",
                                      m_strImmediate);
            }
        }

        // requiredの設定
        if (m_strRequired != null) {
            // required follows the same three cases as immediate.
            if (!isValueReference(m_strRequired)) {

                ValueBindUtil.setBind(f_objComponent,
                                      "required",
                                      new Boolean(m_strRequired));
            } else {

                ValueBindUtil.setBind(f_objComponent,
                                      "required", m_strRequired);
            }
        }

        // accesskeyの設定
        ValueBindUtil.setBind(f_objComponent, "accesskey",
                              m_strAccesskey);

        // altの設定
        ValueBindUtil.setBind(f_objComponent, "alt", m_strAlt);

        // disabledの設定
        if (m_strDisabled != null) {
            // disabled also follows the immediate rule. accesskey and alt, just above, are passed
            // with no null check and no conversion.
            if (!isValueReference(m_strDisabled)) {

                ValueBindUtil.setBind(f_objComponent,
                                      "disabled",
                                      new Boolean(m_strDisabled));
            } else {

                ValueBindUtil.setBind(f_objComponent,
                                      "disabled", m_strDisabled);
            }
        }

        // maxlengthの設定
        if (m_strMaxlength != null) {
            // A literal maxlength must parse as a decimal int. "20" binds Integer 20, while "20px"
            // or "" throws NumberFormatException out of setProperties.
            if (!isValueReference(m_strMaxlength)) {

                ValueBindUtil.setBind(f_objComponent,
                                      "maxlength",
                                      new Integer(m_strMaxlength));
            } else {

                ValueBindUtil.setBind(f_objComponent,
                                      "maxlength",
                                      m_strMaxlength);
            }
        }

        // onblurの設定
        ValueBindUtil.setBind(f_objComponent, "onblur",
                              m_strOnblur);

        // onfocusの設定
        ValueBindUtil.setBind(f_objComponent, "onfocus",
                              m_strOnfocus);

        // onselectの設定
        ValueBindUtil.setBind(f_objComponent, "onselect",
                              m_strOnselect);

        // onchangeの設定
        ValueBindUtil.setBind(f_objComponent, "onchange",
                              m_strOnchange);

        // readonlyの設定
        if (m_strReadonly != null) {
            // readonly uses the same Boolean conversion as immediate.
            if (!isValueReference(m_strReadonly)) {

                ValueBindUtil.setBind(f_objComponent,
                                      "readonly",
                                      new Boolean(m_strReadonly));
            } else {

                ValueBindUtil.setBind(f_objComponent,
                                      "readonly", m_strReadonly);
            }
        }

        // sizeの設定
        if (m_strSize != null) {
            // size uses the maxlength rule: literal text becomes an Integer, and non-numeric text
            // throws NumberFormatException.
            if (!isValueReference(m_strSize)) {

                ValueBindUtil.setBind(f_objComponent, "size",
                                      new Integer(m_strSize));
            } else {

                ValueBindUtil.setBind(f_objComponent, "size",
                                      m_strSize);
            }
        }

        // tabindexの設定
        ValueBindUtil.setBind(f_objComponent, "tabindex",
                              m_strTabindex);

        // tabindex, just above, is bound as raw text even when literal, as are onblur, onfocus,
        // onselect and onchange. This differs from the Integer conversion used for size and
        // maxlength.
        m_objTrace.putEnd("setProperties", this.getClass(),
                          Constants.CJFCC_SEQUENCE);

    }
    
    /**
     * immediate属性を取得する。
     * @return immediate属性
     */
    public String getImmediate() {
        // Returns the unconverted text, not a Boolean.
        return this.m_strImmediate;
    }
    /**
     * immediate属性の設定を行う。
     * @param f_strImmediate immediateの値
     */
    public void setImmediate(String f_strImmediate) {
        // Literal text is read as a Boolean in setProperties. An expression is bound as is.
        this.m_strImmediate = f_strImmediate;
    }
    
    /**
     * valueChangeListener属性を取得する
     * @return valueChangeListener属性
     */
    public String getValueChangeListener() {
    	return this.m_strValueChangeListener;
    }
    
    /**
     * valueChangeListener属性の設定を行う。
     * @param f_strValueChangeListener valueChangeListenerの値
     */
    public void setValueChangeListener(String f_strValueChangeListener) {
        // Must be a #{...} method expression, or setProperties throws CjfccException.
        this.m_strValueChangeListener = f_strValueChangeListener;
    }
    
    /** 
     * validator属性を取得する
     * @return validator属性
     */
    public String getValidator() {
    	return this.m_strValidator;
    }
    
    /**
     * validator属性の設定を行う
     * @param f_strValidator validatorの値
     */
    public void setValidator(String f_strValidator) {
        // Must be a #{...} method expression, with the same KDCJ0014 failure for literal text.
        this.m_strValidator = f_strValidator;
    }

    /**
     * converter属性を取得する
     * @return convertor属性
     */
    public String getConverter() {
        return this.m_strConverter;
    }
    
    /**
     * converter属性の設定を行う
     * @param f_strConverter convertorの値
     */
    public void setConverter(String f_strConverter) {
        // Either a value expression or a converter id. setProperties treats the two differently.
        this.m_strConverter = f_strConverter;
    }
    
    /**
     * alt属性を取得する
     * @return alt属性
     */
    public String getAlt() {
    	return this.m_strAlt;
    }
    
    /**
     * alt属性の設定を行う
     * @param f_strAlt altの値
     */
    public void setAlt(String f_strAlt) {
        this.m_strAlt = f_strAlt;
    }
    
    /**
     * disabled属性を取得する
     * @return disabled属性
     */
    public String getDisabled() {
        return this.m_strDisabled;
    }
    
    /**
     * disabled属性の設定を行う
     * @param f_strDisabled disabledの値
     */
    public void setDisabled(String f_strDisabled) {
        // Literal text becomes a Boolean. Anything but "true" in any letter case means not
        // disabled.
        this.m_strDisabled = f_strDisabled;
    }
    
    /**
     * maxlength属性を取得する
     * @return maxlength属性
     */
    public String getMaxlength() {
    	return this.m_strMaxlength;
    }
    
    /**
     * maxlength属性の設定を行う
     * @param f_strMaxlength maxlengthの値
     */
    public void setMaxlength(String f_strMaxlength) {
        // Literal text must be an integer. An expression is bound unconverted.
        this.m_strMaxlength = f_strMaxlength;
    }
    
    /**
     * accesskey属性を取得する
     * @return accesskey属性
     */
    public String getAccesskey() {
    	return this.m_strAccesskey;
    }

    /**
     * accesskeyの設定を行う
     * @param f_strAccesskey accesskeyの値
     */
    public void setAccesskey(String f_strAccesskey) {
    	this.m_strAccesskey = f_strAccesskey;
    }

    /**
     * onblur属性を取得する
     * @return onblur属性
     */
    public String getOnblur() {
        return this.m_strOnblur;
    }
    
    /**
     * onblur属性を設定する
     * @param f_strOnblur onblurの値
     */
    public void setOnblur(String f_strOnblur) {
        this.m_strOnblur = f_strOnblur;
    }
    
    /**
     * onfocus属性を取得する
     * @return onfocus属性
     */
    public String getOnfocus() {
        return this.m_strOnfocus;
    }
    
    /**
     * onfocus属性を設定する
     * @param f_strOnfocus focusの値
     */
    public void setOnfocus(String f_strOnfocus) {
        this.m_strOnfocus = f_strOnfocus;
    }
    
    /**
     * onselect属性を取得する
     * @return onselect属性
     */
    public String getOnselect() {
        return this.m_strOnselect;
    }
    
    /**
     * onselect属性を設定する
     * @param f_strOnselect onselectの値
     */
    public void setOnselect(String f_strOnselect) {
        this.m_strOnselect = f_strOnselect;
    }

    /**
     * readonly属性を取得する
     * @return readonly属性
     */
    public String getReadonly() {
        return this.m_strReadonly;
    }
    
    /**
     * readonly属性を設定する。
     * @param f_strReadonly readonlyの値（true or false）
     */
    public void setReadonly(String f_strReadonly) {
        // Converted like immediate when literal.
        this.m_strReadonly = f_strReadonly;
    }
    
    /**
     * required属性を取得する
     * @return required属性
     */
    public String getRequired() {
        return this.m_strRequired;
    }
    
    /**
     * required属性の設定を行う。
     * @param f_strRequired requireの値（true or false）
     */
    public void setRequired(String f_strRequired) {
        // Converted like immediate when literal.
        this.m_strRequired = f_strRequired;
    }
    
    /**
     * size属性を取得する
     * @return size属性
     */
    public String getSize() {
        return this.m_strSize;
    }
    
    /**
     * size属性の設定を行う
     * @param f_strSize sizeの値
     */
    public void setSize(String f_strSize) {
        // Literal text must be an integer, as with maxlength.
        this.m_strSize = f_strSize;
    }
    
    /**
     * tabindex属性を取得する
     * @return tabindex属性
     */
    public String getTabindex() {
        return this.m_strTabindex;
    }
    
    /**
     * tabindex属性を設定する
     * @param f_strTabindex tabindexの値
     */
    public void setTabindex(String f_strTabindex) {
        // Bound as raw text with no conversion.
        this.m_strTabindex = f_strTabindex;
    }
    
    /**
     * onchange属性を取得する
     * @return onchange属性
     */
    public String getOnchange() { 
        return this.m_strOnchange;
    }
    
    /**
     * onchange属性を設定する
     * @param f_strOnchange onchangeの値
     */
    public void setOnchange(String f_strOnchange) {
        this.m_strOnchange = f_strOnchange;
    }
    
    /**
     * リリース時に実行<br>
     * 全てのタグ属性の値を未定義にする。<br>
     * 
     * @see javax.faces.webapp.UIComponentTag#release()
     */
    public void release() {
        // The parent's sixteen attributes are cleared first, then the sixteen fields of this
        // class.
        super.release();
        
        m_strConverter = null;
        m_strValidator = null;
        m_strValueChangeListener = null;
        m_strImmediate = null;
        m_strRequired = null;
        m_strAccesskey = null;
        m_strAlt = null;
        m_strOnblur = null;
        m_strOnfocus = null;
        m_strOnselect = null;
        m_strReadonly = null;
        m_strSize = null;
        m_strTabindex = null;
        m_strMaxlength = null;
        m_strDisabled = null;
        m_strOnchange = null;
        
    }

    /**
     * 指定された名前のクラスを読み込む。見つからない場合はNoClassDefFoundErrorを投げる。
     */
    static Class classForName(String f_strClassName) {

        // ClassNotFoundException is turned into NoClassDefFoundError, an unchecked Error, so the
        // inline lookups in setProperties need no try block. Only the exception's message is
        // carried over.
        try {
            return Class.forName(f_strClassName);
        } catch (ClassNotFoundException f_objException) {
            throw new NoClassDefFoundError(f_objException.getMessage());
        }
    }
    

}
