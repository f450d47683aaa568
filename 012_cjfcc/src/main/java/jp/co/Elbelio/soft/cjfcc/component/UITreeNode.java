package jp.co.Elbelio.soft.cjfcc.component;

import java.io.IOException;

import javax.faces.context.FacesContext;

import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * <P>
 * UITreeNode Class Creates a UIComponent for TreeNode.
 * </P>
 */
public class UITreeNode extends UICosminOutputLink {

    /**
     * This is the same family string that UITreeView uses, so nodes and the view resolve to
     * renderers in one family.
     */
    private static final String TREENODE_FAMILY = "TreeViewFamily";

    /**
     * Caption for every Node.
     */
    private String m_strCaption = null;

    /**
     * Image Id for each node.
     */
    private String m_strImageId = null;

    /**
     * Image Id for the selected node.
     */
    private String m_strSelectedImageId = null;

    private String m_strStyleClassId = null;

    private String m_strSelectedStyleClassId = null;

    private Trace m_objTrace = TraceManager.getTrace();

    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.component.UIComponentBase#getFamily()
     */
    public String getFamily() {
        return TREENODE_FAMILY;
    }

    public String getCaption() {
        return m_strCaption;
    }

    public void setCaption(String f_strCaption) {
        this.m_strCaption = f_strCaption;
    }

    public String getImageId() {
        return this.m_strImageId;
    }

    public void setImageId(String f_strImageId) {
        // The image id must parse as an int or be null. A bad value is traced and rejected with
        // message KDCJ6009 before the field changes, so the old value stays.
        checkAttribute(f_strImageId, "KDCJ6009");
        m_strImageId = f_strImageId;
    }

    public String getSelectedImageId() {
        return m_strSelectedImageId;
    }

    public void setSelectedImageId(String f_strSelectedImageId) {
        // This follows the same rule as the image id, but a failure reports message KDCJ6010.
        checkAttribute(f_strSelectedImageId, "KDCJ6010");
        m_strSelectedImageId = f_strSelectedImageId;
    }

    public String getStyleClassId() {
        return m_strStyleClassId;
    }

    public void setStyleClassId(String f_strStyleClassId) {
        // This follows the same integer rule, and a failure reports message KDCJ6011.
        checkAttribute(f_strStyleClassId, "KDCJ6011");
        m_strStyleClassId = f_strStyleClassId;
    }

    public String getSelectedStyleClassId() {
        return m_strSelectedStyleClassId;
    }

    public void setSelectedStyleClassId(String f_strSelectedStyleClassId) {
        // This follows the same integer rule, and a failure reports message KDCJ6012.
        checkAttribute(f_strSelectedStyleClassId, "KDCJ6012");
        m_strSelectedStyleClassId = f_strSelectedStyleClassId;
    }

    /**
     * Nothing is written here. The enclosing tree view renders its nodes, since it renders its own
     * children.
     */
    public void encodeBegin(FacesContext f_objContext) throws IOException {
        // This component does no rendering by itself.
    }

    public void encodeEnd(FacesContext context) throws IOException {
        // This component does no rendering by itself.
    }

    public void decode(FacesContext f_objContext) {
        // This component does no decoding by itself.
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.component.UIComponentBase#saveState(javax.faces.context.FacesContext)
     */
    public Object saveState(FacesContext f_objContext) {
        // Slot 0 holds the superclass state and slots 1 to 5 hold the fields in declaration order.
        // restoreState must use the same indexes.
        Object[] l_objValues = new Object[6];
        l_objValues[0] = super.saveState(f_objContext);
        l_objValues[1] = m_strCaption;
        l_objValues[2] = m_strImageId;
        l_objValues[3] = m_strSelectedImageId;
        l_objValues[4] = m_strStyleClassId;
        l_objValues[5] = m_strSelectedStyleClassId;

        return l_objValues;
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.component.UIComponentBase#restoreState(javax.faces.context.FacesContext,
     *      java.lang.Object)
     */
    public void restoreState(FacesContext f_objContext, Object f_objState) {
        Object[] l_objValues = (Object[]) f_objState;
        super.restoreState(f_objContext, l_objValues[0]);
        m_strCaption = (String) l_objValues[1];
        m_strImageId = (String) l_objValues[2];
        m_strSelectedImageId = (String) l_objValues[3];
        m_strStyleClassId = (String) l_objValues[4];
        m_strSelectedStyleClassId = (String) l_objValues[5];
    }

    /**
     * Checks that the attribute value, if given, is an integer. Otherwise the
     * error is traced and a NumberFormatException with the formatted message
     * is thrown.
     * 
     * @param f_strValue attribute value from UI source
     * @param f_strAttrMess message id to be logged
     */
    private void checkAttribute(String f_strValue, String f_strAttrMess) {
        // A null value passes without a check, so clearing the attribute is always allowed. Only
        // non-null strings must parse, for example "12" is accepted and "a1" throws.
        try {
            if (f_strValue != null) {
                // try to do conversion.
                Integer.parseInt(f_strValue);
            }
        } catch (NumberFormatException f_objNumberFormatException) {
            m_objTrace.putStack(f_strAttrMess, f_objNumberFormatException);
            // The original exception goes only to the trace. The exception thrown carries the
            // formatted message for the given id instead.
            throw new NumberFormatException(MessageFormatter.formatMessageWithId(f_strAttrMess));
        }
    }
}
