/*
 * Tag handler base for a single-selection input component; it copies JSP attribute strings onto
 * the UISelectOne created for the tag. setProperties lets the superclass bind first, then handles
 * converter (an expression or a converter id). validator and valueChangeListener must be method
 * expressions, or a CjfccException with message KDCJ0014 is thrown. For the four boolean flags, a
 * literal becomes a Boolean and an expression is bound as is; the plain string attributes come
 * last. Method-binding signatures use Class objects cached in static fields and filled on first
 * use by loadClass.
 */
package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.component.UIComponent;
import javax.faces.component.UISelectOne;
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

/*
 * UISelectOneコンポーネント用のコンポーネントタグ.
 */
public abstract class CosminSelectOneTag extends CosminComponentTag {
   

	/**
	 * 初期の入力値を代入するメンバ変数。値参照式と値バインディング
	 * 表現式を設定する。
	 */
	private String m_strConverter = null;
	/**
	 * Each attribute field holds the raw JSP string: a literal or a #{...} expression, and null
	 * when omitted.
	 */
	private String m_strValidator = null;
	private String m_strValueChangeListener = null;
	private String m_strImmediate = null;
	private String m_strRequired = null;
	private String m_strAccesskey = null;
	private String m_strDisabled = null;
	private String m_strOnblur = null;
	private String m_strOnfocus = null;
	private String m_strOnselect = null;
	private String m_strReadonly = null;
	private String m_strTabindex = null;
	private String m_strDisabledClass = null;
	private String m_strEnabledClass = null;
	private String m_strValue = null;
    private String m_strOnchange = null;
	
    /** Trace用 */
    private Trace m_objTrace = TraceManager.getTrace();
 
	    
    /**
     * TAG属性のバインド
     * @param f_objComponent 対象のUIComponent
     */
    protected void setProperties(UIComponent f_objComponent) {
        super.setProperties(f_objComponent);
        m_objTrace.putBegin("setProperties", this.getClass());
        // With no converter attribute, the component's converter is left as it is.
        if(m_strConverter != null ){
    		if( UIComponentTag.isValueReference(m_strConverter) ){
	    		ValueBindUtil.setBind( f_objComponent, "converter", m_strConverter);
    		} else {
                // A literal is a converter id resolved by the Application; the cast succeeds only
                // if the component created for this tag is a UISelectOne.
                Converter l_objConverter = FacesContext.getCurrentInstance().getApplication().
                createConverter(m_strConverter);
                ((UISelectOne)f_objComponent).setConverter(l_objConverter);	    		    
    		}
        }
        // validator accepts only a method expression; a literal is rejected below instead of being
        // registered.
        if(m_strValidator != null ){
    		if( UIComponentTag.isValueReference(m_strValidator) ){
                // The parameter types (FacesContext, UIComponent, Object) form the JSF validator
                // method signature, so the bound method must accept exactly these. Each Class is
                // loaded once and kept in its static field through the assignment inside the
                // conditional.
                Class[] args = { classFacesContext == null ? (classFacesContext = loadClass("javax.faces.context.FacesContext")): classFacesContext,
                        classUIComponent == null ? (classUIComponent = loadClass("javax.faces.component.UIComponent")): classUIComponent,
                        classObject == null ? (classObject = loadClass("java.lang.Object")): classObject };
                // The MethodBinding is created from the current FacesContext's Application and
                // becomes the component's validator binding.
                MethodBinding l_objValueBinding
        		 = FacesContext.getCurrentInstance().getApplication().createMethodBinding(m_strValidator, args);
			    ((UISelectOne)f_objComponent).setValidator(l_objValueBinding);
    		} else {
                // Both message arguments are the attribute name; the text for id KDCJ0014 comes
                // from MessageFormatter.
                String[] l_strArgs = 
                  { "validator",  "validator" };
                    		    
                // Throwing here ends setProperties, so none of the attributes after validator get
                // bound to the component.
                throw new CjfccException(
                 MessageFormatter.formatMessageWithId("KDCJ0014", l_strArgs));
    		}
        }
        
        if(m_strValueChangeListener != null ){
    		if( UIComponentTag.isValueReference(m_strValueChangeListener) ){
                // A value-change listener method takes a single ValueChangeEvent, so the binding
                // is created with that one parameter type.
                Class[] l_objArgs = 
                {classValueChangeEvent == null ? (classValueChangeEvent = loadClass("javax.faces.event.ValueChangeEvent")): classValueChangeEvent};
                MethodBinding l_objValueBinding
        		 = FacesContext.getCurrentInstance().getApplication().createMethodBinding(m_strValueChangeListener, l_objArgs);
	            ((UISelectOne)f_objComponent).setValueChangeListener(l_objValueBinding);
    		} else {
    			
                // Same rejection as for validator, with valueChangeListener as both message
                // arguments.
                String[] l_strArgs = 
                  { "valueChangeListener",  "valueChangeListener" };
                    		    
                throw new CjfccException(
                 MessageFormatter.formatMessageWithId("KDCJ0014", l_strArgs));
    		}
        }
       
        // For immediate, required, disabled and readonly, a literal is converted with new
        // Boolean(String), which is true only for "true" in any letter case; for example "yes" or
        // "1" gives false. An expression is passed on as its string for ValueBindUtil to bind.
        if( m_strImmediate != null ){
	        if(!UIComponentTag.isValueReference( m_strImmediate) ){
	           	ValueBindUtil.setBind( f_objComponent, "immediate", new Boolean(m_strImmediate) );  
	       } else {
	        	ValueBindUtil.setBind( f_objComponent, "immediate", m_strImmediate );
	        }
        }
        if( m_strRequired != null ){
	        if(!UIComponentTag.isValueReference( m_strRequired) ){
	           	ValueBindUtil.setBind( f_objComponent, "required", new Boolean(m_strRequired) );  
	       } else {
	        	ValueBindUtil.setBind( f_objComponent, "required", m_strRequired);
	        }
        }	    		    
        // Plain string attributes go to ValueBindUtil as given, including null when the page
        // omitted them.
        ValueBindUtil.setBind( f_objComponent, "accesskey", m_strAccesskey );   
       
        if( m_strDisabled != null ){
	        if(!UIComponentTag.isValueReference( m_strDisabled) ){
	           	ValueBindUtil.setBind( f_objComponent, "disabled", new Boolean(m_strDisabled) );  
	       } else {
	        	ValueBindUtil.setBind( f_objComponent, "disabled", m_strDisabled );
	        }
        }
        ValueBindUtil.setBind( f_objComponent, "onblur", m_strOnblur );
        ValueBindUtil.setBind( f_objComponent, "onfocus", m_strOnfocus );
        ValueBindUtil.setBind( f_objComponent, "onselect", m_strOnselect );
       
        if( m_strReadonly != null ){
	        if(!UIComponentTag.isValueReference( m_strReadonly) ){
	           	ValueBindUtil.setBind( f_objComponent, "readonly", new Boolean(m_strReadonly) );  
	       } else {
	        	ValueBindUtil.setBind( f_objComponent, "readonly", m_strReadonly );
	        }
        }	    		    
        
        ValueBindUtil.setBind( f_objComponent, "tabindex", m_strTabindex );	    		    
        
        ValueBindUtil.setBind( f_objComponent, "disabledClass", m_strDisabledClass);
        ValueBindUtil.setBind( f_objComponent, "enabledClass", m_strEnabledClass );
        ValueBindUtil.setBind( f_objComponent, "onchange", m_strOnchange );
        ValueBindUtil.setBind( f_objComponent, "value", m_strValue );
        m_objTrace.putEnd("setProperties", this.getClass(), Constants.CJFCC_SEQUENCE);
    }

    /************* ﾌﾟﾛﾊﾟﾃｨｾｯﾀ ******************/
    public String getImmediate() {
    	return m_strImmediate;
    }

    public void setImmediate(String f_strImmediate) {
    	m_strImmediate = f_strImmediate;
    }
    
    public String getValueChangeListener() {
        return m_strValueChangeListener;
    }

    public void setValueChangeListener(String f_strValueChangeListener) {
        m_strValueChangeListener = f_strValueChangeListener;
    }
    
    public String getValidator() {
        return m_strValidator;
    }

    public void setValidator(String f_strValidator) {
        m_strValidator = f_strValidator;
    }
    
    public String getConverter() {
            return m_strConverter;
    }

    public void setConverter(String f_strConverter) {
            m_strConverter = f_strConverter;
    }

	public String isDisabled() {
		return m_strDisabled;
	}

	public void setDisabled(String f_strDisabled) {
		m_strDisabled = f_strDisabled;
	}
	
	public String getAccesskey() {
		return m_strAccesskey;
	}

	public void setAccesskey(String f_strAccesskey) {
		m_strAccesskey = f_strAccesskey;
	}

	public String getOnblur() {
		return m_strOnblur;
	}

	public void setOnblur(String f_strOnblur) {
		m_strOnblur = f_strOnblur;
	}

	public String getOnfocus() {
		return m_strOnfocus;
	}

	public void setOnfocus(String f_strOnfocus) {
		m_strOnfocus = f_strOnfocus;
	}
	public String getOnselect() {
		return m_strOnselect;
	}

	public void setOnselect(String f_strOnselect) {
		m_strOnselect = f_strOnselect;
	}  
	
	public String getReadonly() {
		return m_strReadonly;
	}

	public void setReadonly(String f_strReadonly) {
		m_strReadonly = f_strReadonly;
	}
	
	
	public String getRequired() {
		return m_strRequired;
	}

	public void setRequired(String f_strRequired) {
		m_strRequired = f_strRequired;
	}

	public String getTabindex() {
		return m_strTabindex;
	}

	public void setTabindex(String f_strTabindex) {
		m_strTabindex = f_strTabindex;
	}
	
	
	public String getDisabledClass() {
		return m_strDisabledClass;
	}

	public void setDisabledClass(String f_strDisabledClass) {
		m_strDisabledClass = f_strDisabledClass;
	}

	public String getEnabledClass() {
		return m_strEnabledClass;
	}

	public void setEnabledClass(String f_strEnabledClass) {
		m_strEnabledClass = f_strEnabledClass;
	}

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return m_strValue;
	}

	/**
		 * @param value
		 *            The value to set.
		 */
    public void setValue(String value) {
        this.m_strValue = value;
    }

    /**
     * @return Returns the onchange.
     */
    public String getOnchange() {
        return m_strOnchange;
    }

    /**
     * @param onchange
     *            The onchange to set.
     */
    public void setOnchange(String onchange) {
        this.m_strOnchange = onchange;
    }

 
	/**
	 * Resets this class's attribute fields after the superclass has cleared its own state.
	 */
	public void release() {
        super.release();
		m_strConverter = null;
		m_strValidator = null;
		m_strValueChangeListener = null;
		m_strImmediate = null;
		m_strRequired = null;
	    
		m_strDisabled = null;
		m_strOnblur = null;
		m_strOnfocus = null;
		m_strOnselect = null;
		m_strReadonly = null;

		m_strTabindex = null;
		m_strDisabledClass = null;
		m_strEnabledClass = null;
		m_strValue = null;
		m_strOnchange = null;
	}
    
     
    /**
     * Resolves a class by name with Class.forName. A ClassNotFoundException becomes
     * NoClassDefFoundError, an Error, so callers in setProperties need not handle a checked
     * exception. The message of the original exception is kept.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Lazily filled caches of the parameter types used for method bindings. They are static, so
     * all instances share them, and each stays null until the first binding that needs it.
     */
    static Class classFacesContext;
    static Class classUIComponent;
    static Class classObject;

    static Class classValueChangeEvent;
}
