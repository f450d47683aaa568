package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.component.UIComponent;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * Tag handler for the TreeView component. Both theme and model must be value references, and each
 * must resolve to a non-null object when it is given.
 */
public class TreeViewTag extends CosminComponentTag {

    /**
     * m_objTrace is a Trace class object using for writing log.
     */
    private Trace m_objTrace = TraceManager.getTrace();
    
    /**
     * m_strModel Applied TreeModel object or a specified object name
     * that is to be calculated。
     */
    private String m_strModel = null;

    /**
     * m_strTheme is theme property.
     */
    private String m_strTheme = null;

    /**
     * TREEVIEW_COMPONENT_TYPE is tag's name.
     */
    private static final String TREEVIEW_COMPONENT_TYPE = "TreeView";

    /**
     * TREEVIEW_RENDERER_TYPE is tag's handler class.
     */
    private static final String TREEVIEW_RENDERER_TYPE = "TreeViewRenderer";
    
    /**
     * Return the type string for this UIComponent.
     * @return String TreeView
     */
    public String getComponentType() {
        return TREEVIEW_COMPONENT_TYPE;
    }

    /**
     * Return the renderer-type string for this UIComponent.
     * @return String TreeViewRenderer
     */
    public String getRendererType() {
        return TREEVIEW_RENDERER_TYPE;
    }

    /**
     * Set the UIComponent's properties to have the corresponding values.
     * 
     * @param f_objComponent
     *            is a UIComponent
     */
    protected void setProperties(UIComponent f_objComponent) {
        super.setProperties(f_objComponent);

        // log output : method start
        m_objTrace.putBegin("setProperties", this.getClass());

        // array for get parameters of formatMessageWithId
        String[] l_objParams = new String[2];
        
        // The parameter array is reused: it is filled with the theme name here and overwritten
        // with the model name further down before the second check.
        l_objParams[0] = "treeView";
        l_objParams[1] = "theme";
        if (m_strTheme != null && !isValueReference(m_strTheme)) {
            m_objTrace.putTrace("KDCJ0014", l_objParams);
            throw new CjfccException(MessageFormatter
                    .formatMessageWithId("KDCJ0014", l_objParams));
        }
        // set attribute value to the component
        ValueBindUtil.setBind(f_objComponent, "theme", m_strTheme);

        // The binding is evaluated right after it is set, so a theme expression that resolves to
        // null fails at tag time instead of at render time.
        if (m_strTheme != null && isValueReference(m_strTheme)) {
            Object l_objTheme = ValueBindUtil.getBind(getFacesContext(),
                    f_objComponent, "theme");
            // if value is null then error message occurred
            if (l_objTheme == null) {
                m_objTrace.putTrace("KDCJ6001");
                throw new CjfccException(MessageFormatter
                        .formatMessageWithId("KDCJ6001"));
            }
        }
        // The array must be refilled before the model check, or its message would wrongly name the
        // theme attribute.
        l_objParams[0] = "treeView";
        l_objParams[1] = "model";
        // If the model attribute is not a value binding.
        if (m_strModel != null && !isValueReference(m_strModel)) {
            m_objTrace.putTrace("KDCJ0014", l_objParams);
            throw new CjfccException(MessageFormatter
                    .formatMessageWithId("KDCJ0014", l_objParams));
        }        
        // set attribute value to the component
        ValueBindUtil.setBind(f_objComponent, "model" , m_strModel);

        // The model is validated in the same way as the theme: a literal value is rejected above,
        // and a reference that resolves to null is rejected here. An omitted model skips both
        // checks.
        if (m_strModel != null && isValueReference(m_strModel)) {
            Object l_objModel = ValueBindUtil.getBind(getFacesContext(),
                    f_objComponent, "model");
            // if value is null then error message occurred
            if (l_objModel == null) {
                m_objTrace.putTrace("KDCJ6007");
                throw new CjfccException(MessageFormatter
                        .formatMessageWithId("KDCJ6007"));
            }
        }

        // log output : method end
        m_objTrace.putEnd("setProperties", this.getClass(),
                Constants.CJFCC_SEQUENCE);
    }

    /**
     * Return the object  applied TreeModel  or a specified object name
     * that is to be calculated.
     * @return m_strModel is an object which will be applied custom tree model
     */
    public String getModel() {
        return m_strModel;
    }

    /**
     * Set the object  applied TreeModel  or a specified object name
     * that is to be calculated.
     * @param f_strModel an object to be evaluated
     */
    public void setModel(String f_strModel) {
        m_strModel = f_strModel;
    }

    /**
     * Return theme property.
     * @return m_strTheme is theme property.
     */
    public String getTheme() {
        return m_strTheme;
    }

    /**
     * Set theme property.
     * @param f_strTheme root name of theme css file
     */
    public void setTheme(String f_strTheme) {
        m_strTheme = f_strTheme;
    }

    /**
     * Release resources and instance variables
     */
    public void release() {
        // The superclass is released first; clearing model and theme keeps a pooled instance from
        // reusing the previous tree's bindings.
        super.release();

        // The release of instance variables
        m_strModel = null;
        m_strTheme = null;
    }
}
