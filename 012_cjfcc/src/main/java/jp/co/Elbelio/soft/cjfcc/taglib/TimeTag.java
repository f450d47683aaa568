package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.component.UIComponent;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/********************************************************************
 * This class is handler for tag. This taglib is for inputTime component.
 ********************************************************************/
public class TimeTag extends CosminComponentTag {
    /**
     * m_objTrace is a Trace class object using for writing log.
     */
    private Trace m_objTrace = TraceManager.getTrace();
    
    /**
     * m_strValue is component's value binding property.
     */
    private String m_strValue = null;    

    /**
     * TIME_COMPONENT_TYPE is tag's name.
     */
    public static final String TIME_COMPONENT_TYPE = "InputTime";
    
    /**
     * TIME_RENDERER_TYPE is tag's handler class.
     */
    public static final String TIME_RENDERER_TYPE = "InputTimeRenderer";
    
    /**
     * Set the UIComponent's properties to have the corresponding values.
     * @param f_objComponent is a UIComponent
     * @throws CjfccException when fail in getting and setting values of
     * component property
     */
    protected void setProperties(UIComponent f_objComponent) {
        // Common attributes are applied by the superclass before the value binding, so a failure
        // there happens before the start trace is written.
        super.setProperties(f_objComponent);

        // log output : method start
        m_objTrace.putBegin("setProperties", this.getClass());
        
        // Any CjfccException from binding the value is logged with its stack and replaced by a new
        // exception under one message id. The original exception is not chained, so only the trace
        // keeps its cause.
        try {
            ValueBindUtil.setBind(f_objComponent, "value", m_strValue);
            
        } catch(CjfccException f_objException) {
            m_objTrace.putStack("KDCJ0502", f_objException);
            throw new CjfccException(
                MessageFormatter.formatMessageWithId("KDCJ0502"));
        }

        // log output : method end
        m_objTrace.putEnd("setProperties", this.getClass(),
                Constants.CJFCC_SEQUENCE);
    }
    
    /**
     * Return the type string for this UIComponent.
     * @return String InputTime
     */
    public String getComponentType() {
        return TIME_COMPONENT_TYPE;
    }

    /**
     * Return the renderer-type string for this UIComponent.
     * @return String InputTimeRenderer
     */
    public String getRendererType() {
        return TIME_RENDERER_TYPE;
    }
    
    /**
     * Get component's value binding property.
     * @return m_strValue is component's value binding property.
     */
    public String getValue() {
        return m_strValue;
    }

    /**
     * Sets component's value binding property.
     * @param f_strValue is component's value binding property.
     */
    public void setValue(String f_strValue) {
        m_strValue = f_strValue;
    }

    /**
     * Release resources and instance variables
     */
    public void release() {
        // The superclass is released first, then this tag's own field is cleared so the next reuse
        // of the instance starts with no value.
        super.release();
    
        //The release of instance variables
        m_strValue = null;
    
    }
    
}
