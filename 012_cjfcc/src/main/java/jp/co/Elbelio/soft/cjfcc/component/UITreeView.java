package jp.co.Elbelio.soft.cjfcc.component;

import javax.faces.component.UIComponentBase;
import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;

import jp.co.Elbelio.soft.cjfcc.model.TreeModel;
import jp.co.Elbelio.soft.cjfcc.model.TreeTheme;

/**
 * <P>
 * UITreeView Class Creates a UIComponent for TreeView.
 * </P>
 */
public class UITreeView extends UICosminOutput {

    /**
     * To hold the TreeModel.
     */
    private TreeModel m_objTreeModel = null;

    /**
     * To hold the TreeTheme.
     */
    private TreeTheme m_objTreeTheme = null;

    /**
     * To hold the hidden field which will hold the expanded nodes.
     */
    private HtmlInputText m_objExpandedNodes = null;

    /**
     * To hold the hidden field which will hold the Child Count information of the TreeNodes.
     */
    private HtmlInputText m_objChildCntFld = null;

    /**
     * This value is shared with UITreeNode. getFamily returns it to pick the renderer.
     */
    private static final String TREEVIEW_FAMILY = "TreeViewFamily";

    public UITreeView() {
        // Does Nothing
    }

    /**
     * Copy Constructor, creates a UITreeView object instance.
     * 
     * @param f_objUITree UITreeView object
     */
    public UITreeView(UITreeView f_objUITree) {
        // The model, theme and hidden fields are shared with the source object by reference, not
        // duplicated.
        m_objTreeModel = (TreeModel) f_objUITree.m_objTreeModel;
        m_objTreeTheme = (TreeTheme) f_objUITree.m_objTreeTheme;
        m_objExpandedNodes = f_objUITree.m_objExpandedNodes;
        m_objChildCntFld = f_objUITree.m_objChildCntFld;
        // Add the childs of the TreeView.
        Object[] lObjList = f_objUITree.getChildren().toArray();
        // The children are first copied into an array so the loop does not walk a list that the
        // adds can change. In JSF, adding a child to this component takes it away from its former
        // parent, so the source tree is left without these children.
        for (int i = 0; i < lObjList.length; i++) {
            getChildren().add(lObjList[i]);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.component.UIComponentBase#getFamily()
     */
    public String getFamily() {
        return TREEVIEW_FAMILY;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.component.UIComponent#getRendersChildren()
     */
    public boolean getRendersChildren() {
        return true;
    }

    public void setTreeModel(TreeModel f_objTreeModel) {
        m_objTreeModel = (TreeModel) f_objTreeModel;
    }

    public TreeModel getTreeModel() {
        return m_objTreeModel;
    }

    public void setTreeTheme(TreeTheme f_objTreeTheme) {
        m_objTreeTheme = (TreeTheme) f_objTreeTheme;
    }

    /**
     * @return Returns the TreeTheme.
     */
    public TreeTheme getTreeTheme() {
        return m_objTreeTheme;
    }

    /**
     * @param f_objExpandedNodes The hidden field for the expanded nodes to set.
     */
    public void setExpandedNodes(HtmlInputText f_objExpandedNodes) {
        m_objExpandedNodes = f_objExpandedNodes;
    }

    /**
     * @return Returns the m_objExpandedNodes.
     */
    public HtmlInputText getExpandedNodes() {
        return m_objExpandedNodes;
    }

    /**
     * @return Returns the m_objChildCntFld.
     */
    public HtmlInputText getChildCntFld() {
        return m_objChildCntFld;
    }

    /**
     * @param f_objchildCntFld The m_objChildCntFld to set.
     */
    public void setChildCntFld(HtmlInputText f_objchildCntFld) {
        this.m_objChildCntFld = f_objchildCntFld;
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.component.UIComponentBase#saveState(javax.faces.context.FacesContext)
     */
    public Object saveState(FacesContext f_objContext) {
        // Slot 0 holds the superclass state. Slots 1 to 4 hold the model, the theme and the two
        // hidden fields in that order, and restoreState reads them back by the same indexes.
        Object[] l_objValues = new Object[5];
        l_objValues[0] = super.saveState(f_objContext);
        // The model and theme are saved as attached state so restoreAttachedState can rebuild
        // them. Slots 1 and 2 must stay in step with the casts in restoreState.
        l_objValues[1] = UIComponentBase.saveAttachedState(f_objContext, m_objTreeModel);
        l_objValues[2] = UIComponentBase.saveAttachedState(f_objContext, m_objTreeTheme);
        l_objValues[3] = UIComponentBase.saveAttachedState(f_objContext, m_objExpandedNodes);
        l_objValues[4] = UIComponentBase.saveAttachedState(f_objContext, m_objChildCntFld);
        return l_objValues;
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.component.UIComponentBase#restoreState(javax.faces.context.FacesContext,
     *      java.lang.Object)
     */
    public void restoreState(FacesContext f_objContext, Object f_objState) {
        // The state must be the five-element array from saveState. The restored objects replace
        // the ones held before.
        Object[] l_objValues = (Object[]) f_objState;
        super.restoreState(f_objContext, l_objValues[0]);
        m_objTreeModel = (TreeModel) UIComponentBase.restoreAttachedState(f_objContext, l_objValues[1]);
        m_objTreeTheme = (TreeTheme) UIComponentBase.restoreAttachedState(f_objContext, l_objValues[2]);
        m_objExpandedNodes = (HtmlInputText) UIComponentBase.restoreAttachedState(f_objContext, l_objValues[3]);
        m_objChildCntFld = (HtmlInputText) UIComponentBase.restoreAttachedState(f_objContext, l_objValues[4]);
    }

}
