package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/******************************************************************************
 *TreeNode tag class.
 *****************************************************************************/
public class TreeNodeTag extends CosminOutputLinkTag {
    
    /**
     * m_objTrace is a Trace class object using for writing log.
     */
    private Trace m_objTrace = TraceManager.getTrace();

    /**
     * m_strCaption is caption property.
     */
    private String m_strCaption = null;
    
    /**
     * m_strImageId is imageId property.
     */
    private String m_strImageId = null;    
    /**
     * m_strSelectedImageId is selectedImageId property.
     */
    private String m_strSelectedImageId = null;
    
    /**
     * m_strStyleClassId is styleClassId property.
     */
    private String m_strStyleClassId = null;
    
    /**
     * m_strSelectedStyleClassId is selectedStyleClass property.
     */
    private String m_strSelectedStyleClassId = null;
    
    /**
     * TREENODE_COMPONENT_TYPE is tag's name.
     */
    private static final String TREENODE_COMPONENT_TYPE = "TreeNode";

    /**
     * Return the type string for this UIComponent.
     * @return TREENODE_COMPONENT_TYPE
     */
    public String getComponentType() {
        return TREENODE_COMPONENT_TYPE;
    }

    /**
     * Return the renderer-type string for this UIComponent.
     * @return null
     */
    public String getRendererType() {
        // A null renderer type means the component is expected to render itself or be rendered by
        // its parent tree; no separate renderer is looked up for a node.
        return null;
    }
    
    /**
     * Set the UIComponent's properties to have the corresponding values.
     * @param f_objComponent is a UIComponent
     */
    protected void setProperties(UIComponent f_objComponent) {
        super.setProperties(f_objComponent);
        
        // log output : method start
        m_objTrace.putBegin("setProperties", this.getClass());

        // The caption is bound without validation, unlike the four id attributes below, which must
        // resolve to an integer string.
        ValueBindUtil.setBind(f_objComponent, "caption", m_strCaption);
        // set imageId value to the component
        checkAttribute(f_objComponent, "imageId", m_strImageId, "KDCJ6009");

        // set selectedImageId value to the component
        checkAttribute(
            f_objComponent, "selectedImageId", m_strSelectedImageId, "KDCJ6010");
        
        // set styleClassId value to the component
        checkAttribute(
                f_objComponent, "styleClassId", m_strStyleClassId, "KDCJ6011");
        
        // set selectedStyleClassId value to the component
        checkAttribute(f_objComponent, "selectedStyleClassId", 
        m_strSelectedStyleClassId, "KDCJ6012");

        // log output : method end
        m_objTrace.putEnd("setProperties", this.getClass(),
                Constants.CJFCC_SEQUENCE);
    }

    /**
     * Get caption property.
     * @return m_strCaption is caption property.
     */
    public String getCaption() {
        return m_strCaption;
    }

    /**
     * Set caption property.
     * @param f_strCaption is caption property.
     */
    public void setCaption(String f_strCaption) {
        m_strCaption = f_strCaption;
    }
    
    /**
     * get imageId property.
     * @return m_strImageId is imageId property.
     */
    public String getImageId() {
        return m_strImageId;
    }

    /**
     * set imageId property.
     * @param f_strImageId is imageId property.
     */
    public void setImageId(String f_strImageId) {
        m_strImageId = f_strImageId;
    }
    /**
     * Get selectedImageId property.
     * @return m_strSelectedImageId is seletedImageId property.
     */
    public String getSelectedImageId() {
        return m_strSelectedImageId;
    }

    /**
     * Set seletedImageId property.
     * @param f_strSelectedImageId is seletedImageId property.
     */
    public void setSelectedImageId(String f_strSelectedImageId) {
        m_strSelectedImageId = f_strSelectedImageId;
    }
    /**
     * get styleClassId property.
     * @return styleClassId property.
     */
    public String getStyleClassId() {
        return m_strStyleClassId;
    }

    /**
     * set styleClassId property.
     * @param f_strStyleClassId is styleClassId property.
     */
    public void setStyleClassId(String f_strStyleClassId) {
        m_strStyleClassId = f_strStyleClassId;
    }
    
    /**
     * get selectedStyleClassId property.
     * @return selectedStyleClass property.
     */
    public String getSelectedStyleClassId() {
        return m_strSelectedStyleClassId;
    }

    /**
     *set selectedStyleClassId property.
     * @param f_strSelectedStyleClassId is selectedStyleClassId property.
     */
    public void setSelectedStyleClassId(String f_strSelectedStyleClassId) {
        m_strSelectedStyleClassId = f_strSelectedStyleClassId;
    }
   

    /** method to check imageId,selectedImageId,styleClassId and
     * selectedStyleClassId and setting the value for componet property
     * @param f_objComponent is a UIComponent.
     * @param f_strAttribute the attribute name of component
     * @param f_strAttValue the attribute value with string type
     * @param f_strAttrMess error message id
     */
    public void checkAttribute(UIComponent f_objComponent, 
        String f_strAttribute, String f_strAttValue, String f_strAttrMess) {
        
        // set value to the component
        ValueBindUtil.setBind(f_objComponent, f_strAttribute, f_strAttValue);

        // The attribute is read back after binding, so a value reference is evaluated here, and
        // the check below sees the resolved value rather than the expression text.
        Object l_strValue = 
            ValueBindUtil.getBind
                                (FacesContext.getCurrentInstance(), 
                                        f_objComponent, f_strAttribute);

        // the attribute value should be int or String(binding)
        try {
            // An omitted attribute, or a binding that resolves to null, passes without any check.
            if (l_strValue != null) {
                // The result is discarded; parsing only proves the value is a decimal int, for
                // example "3" or "-1". Values like "3.0", "" or "2147483648" fail. A non-String
                // resolved value is checked through its string form.
                Integer.parseInt(l_strValue.toString());
            }
        } catch (NumberFormatException f_objNumberFormatException) {        
            // write to log
            m_objTrace.putStack(f_strAttrMess, f_objNumberFormatException);                
            // A NumberFormatException is rethrown, not a CjfccException, and its message comes
            // from the per-attribute id the caller passes, so each attribute reports its own
            // error.
            throw new NumberFormatException(MessageFormatter.
                formatMessageWithId(f_strAttrMess));
        }
        
    }      
    
    /** 
     * Release resources and instance variables
     */
    public void release() {
        // The superclass is released before this tag's fields are cleared, so a reused instance
        // carries no caption or ids from an earlier node.
        super.release();
              
        //The release of instance variables
        m_strCaption = null;
        m_strImageId = null;        
        m_strSelectedImageId = null;
        m_strSelectedStyleClassId = null;
        m_strStyleClassId = null;
        
    }
}
