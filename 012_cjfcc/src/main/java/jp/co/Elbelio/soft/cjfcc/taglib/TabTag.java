package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.component.UIComponent;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/********************************************************************
 * TAG class is for Tab component.           
 ********************************************************************/
public class TabTag extends CosminComponentTag {

    /**
     * m_objTrace is a Trace class object using for writing log.
     */
    private Trace m_objTrace = TraceManager.getTrace();

    /**
     * m_strValue is component's value binding property.
     */
    private String m_strValue = null;
    
    /**
     * m_strTheme is component'theme property.
     */
    private String m_strTheme = null;
    
    /**
     * m_strInit is the name of a beforeInit handler method in backing bean.
     */
    private String m_strInit = null;
    
    /**
     * m_strActive is the name of a beforeActive handler method in backing bean.
     */
    private String m_strActive = null;
    
    /**
     * m_strInactive is the name of a beforeInactive handler method in backing
     * bean.
     */
    private String m_strInactive = null;    
    
    /**
     * TAB_COMPONENT_TYPE is tag's name.
     */
    public static final String TAB_COMPONENT_TYPE = "Tab";

    /**
     * TAB_RENDERER_TYPE is tag's handler class.
     */
    public static final String TAB_RENDERER_TYPE = "TabRenderer";
    
    /**
     * Return the type string for this UIComponent.
     * @return String Tab
     */
    public String getComponentType() {
        return TAB_COMPONENT_TYPE;
    }

    /**
     * Return the renderer-type string for this UIComponent.
     * @return String TabRenderer
     */
    public String getRendererType() {
        return TAB_RENDERER_TYPE;
    }
    
    /**
     * Set the UIComponent's properties to have the corresponding values.
     * @param f_objComponent is a UIComponent.
     */
    protected void setProperties(UIComponent f_objComponent) {
        // The superclass sets the common attributes first, so the trace start entry below is
        // written only after those succeed and covers only the tab-specific attributes.
        super.setProperties(f_objComponent);
        // log output : method start
        m_objTrace.putBegin("setProperties", this.getClass());        
        // The value attribute has no format check here, so whatever the page supplies is handed to
        // ValueBindUtil unchanged, including null when the attribute is omitted.
        ValueBindUtil.setBind(f_objComponent, "value", m_strValue);

        // array for get parameters of formatMessageWithId
        String[] l_objParams = {"tab", "theme"};
        // If the theme attribute is not a value binding.
        if (m_strTheme != null && !isValueReference(m_strTheme)) {
            // A theme given as a literal string is rejected; only an omitted theme (null) or a
            // value reference gets past this point. The two parameters name the tag and the
            // attribute in the message.
            m_objTrace.putTrace("KDCJ0014", l_objParams);
            throw new CjfccException(MessageFormatter
                    .formatMessageWithId("KDCJ0014", l_objParams));
        }
        //set attribute value to the component
        ValueBindUtil.setBind(f_objComponent, "theme", m_strTheme);

        // This is checked after setBind so the binding is already on the component when it is
        // evaluated. A null result means the expression resolved to nothing, which is treated as
        // an error rather than falling back to a default theme.
        if (m_strTheme != null && isValueReference(m_strTheme)) {
            Object l_objTheme = ValueBindUtil.getBind(getFacesContext(),
                    f_objComponent, "theme");
            // if value is null then error message occurred
            if (l_objTheme == null) {
                // The same message id is traced and then thrown, so the log and the exception text
                // carry the same identifier.
                m_objTrace.putTrace("KDCJ3503");
                throw new CjfccException(MessageFormatter
                        .formatMessageWithId("KDCJ3503"));
            }
        }
        // These handler names are bound without any check; null or literal values are passed
        // straight through. The component attribute names used here are the ones its renderer must
        // read.
        ValueBindUtil.setBind(f_objComponent, "onInit", m_strInit);
        ValueBindUtil.setBind(f_objComponent, "onAactive", m_strActive);
        ValueBindUtil.setBind(f_objComponent, "onInactive", m_strInactive);
        
        // log output : method end
        m_objTrace.putEnd("setProperties", this.getClass(),
                Constants.CJFCC_SEQUENCE);
    }
    
    /**
     * Return component's value binding property.
     * @return m_strValue is component's value binding property.
     */
    public String getValue() {
        return m_strValue;
    }
    
    /**
     * Set component's value binding property.
     * @param f_strValue is component's value binding property.
     */
    public void setValue(String f_strValue) {
        m_strValue = f_strValue;
    }
    
    /**
     * Get component's theme property.
     * @return m_strTheme component's theme property.
     */
    public String getTheme() {
        return m_strTheme;
    }
    
    /**
     * Set component's theme property.
     * @param f_strTheme component's theme property.
     */
    public void setTheme(String f_strTheme) {
        m_strTheme = f_strTheme;
    }
    
    /**
     * Return the name of a beforeInit handler method in backing bean.
     * @return m_strInit is the name of a beforeInit handler method in backing
     * bean.
     */
    public String getOnInit() {        
        return m_strInit;
    }
    
    /**
     * Sets the name of a beforeInit handler method in backing bean.
     * @param f_strInit is the name of a beforeInit handler method in backing
     * bean.
     */
    public void setOnInit(String f_strInit) {
        m_strInit = f_strInit;
    }
    
    /**
     * Return the name of a beforeActive handler method in backing bean.
     * @return m_strActive is the name of a beforeActive handler method in
     * backing bean.
     */
    public String getOnActive() {        
        return m_strActive;
    }
    
    /**
     * Sets the name of a beforeActive handler method in backing bean.
     * @param f_strActive is the name of a beforeActive handler method in
     * backing bean.
     */
    public void setOnActive(String f_strActive) {
        m_strActive = f_strActive;
    }

    /**
     * Return the name of a beforeInactive handler method in backing bean.
     * @return m_strInactive is the name of a beforeInactive handler method 
     * in backing bean.
     */
    public String getOnInactive() {        
        return m_strInactive;
    }
    
    /**
     * Sets the name of a beforeInactive handler method in backing bean.
     * @param f_strInactive is the name of a beforeInactive handler method in
     * backing bean.
     */
    public void setOnInactive(String f_strInactive) {
        m_strInactive = f_strInactive;
    }
    
    /**
     * Release resources and instance variables
     */
    public void release() {
         
        //The release of instance variables
        m_strValue = null;
        // Nulling the fields lets a pooled tag instance start clean, so no attribute from a
        // previous use leaks into the next tag.
        m_strTheme = null;
        m_strInit = null;
        m_strActive = null;
        m_strInactive = null;        
    }
}
