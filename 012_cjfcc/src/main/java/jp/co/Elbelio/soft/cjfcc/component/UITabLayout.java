package jp.co.Elbelio.soft.cjfcc.component;

import java.util.List;

import javax.faces.component.UIComponentBase;
import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.model.TabTheme;

/**
 * <P>
 * UITabLayout Class Creates a UIComponent for TabLayout.
 * </P>
 */
public class UITabLayout extends UICosminOutput {

    //===============================================
    // Attributes
    //===============================================
    /**
     * String holds the height attribute of the UITabLayout.
     */
    private String m_strHeight = null;

    /**
     * String holds the width attribute of the UITabLayout.
     */
    private String m_strWidth = null;

    /**
     * TabTheme holds the TabTheme of the UITabLayout.
     */
    private TabTheme m_objTheme = null;

    /**
     * int holds the TabSeparator of the UITabLayout.
     */
    private int m_nTabSeparator;

    /**
     * switch for spacer image between tabs.
     */
    private String m_strSpacer = null;

    /**
     * Integer to keep track of total Childs rendered till now
     */
    private int m_nChildsRendered = 0;

    /** 
     * boolean to indicate whether the child tabs are validated or not.
     */
    private boolean m_bChildsValidated = false;

    /**
     * hidden field to store active tab id information
     */
    private HtmlInputText m_objHiddenFieldActiveTab = null;
    
    /**
     * hidden field to store information about tab
     */
    private HtmlInputText m_objHiddenFieldOnInit = null;
    
    /**
     * javascript function whose code is invoked before rendering the first Tab
     */
    private String m_strInit = null;
    
    /**
     * javascript function whose code is invoked on activation of the Tab
     */
    private String m_strActive = null;
    
    /**
     * number of Child TabLayout to be rendered
     */
    private int m_nTabLayoutInstanceNumber = 0;
    
    /**
     * javascript function whose code is invoked on deactivation of the Tab
     */
    private String m_strInactive = null;
    
    /**
     * Trace object for logging
     */
    protected Trace m_objTrace = TraceManager.getTrace();

    /**
     * This value is returned by getFamily and so selects the renderer for this component. Changing
     * it breaks the match with the renderer registration.
     */
    public static final String TAB_LAYOUT_FAMILY = "TabLayoutFamily";

    /**
     * This is the method name written to the trace by getNumberOfTabs.
     */
    public static final String GET_NUMBER = "getNumberOfTabs";

    //===============================================
    // Methods
    //===============================================

    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.component.UIComponentBase#getFamily()
     */
    public String getFamily() {
        return TAB_LAYOUT_FAMILY;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.component.UIComponent#getRendersChildren()
     */
    public boolean getRendersChildren() {
        return true;
    }

    /**
     * return the value of attributes Height of the UITabLayout
     * 
     * @return value of Height as a String
     */
    public String getHeight() {
        return m_strHeight;
    }

    /**
     * To set the value for attribute Height of UITabLayout
     * 
     * @param f_strHeight - Height for the Tab
     */
    public void setHeight(String f_strHeight) {
        m_strHeight = f_strHeight;
    }

    /**
     * return the value of the attribute Width of UITabLayout
     * 
     * @return value of Width as String
     */
    public String getWidth() {
        return m_strWidth;
    }

    /**
     * To set value for attribute Width of UITabLayout
     * 
     * @param f_strWidth - width for the Tab
     */
    public void setWidth(String f_strWidth) {
        m_strWidth = f_strWidth;
    }

    /**
     * To get the value for attribute Theme of UITabLayout
     * 
     * @return value of Theme as a TabTheme
     */
    public TabTheme getTheme() {
        return m_objTheme;
    }

    /**
     * To set the value for attribute Theme of UITabLayout
     * 
     * @param f_strTheme - Theme for the Tab
     */
    public void setTheme(TabTheme f_strTheme) {
        m_objTheme = f_strTheme;
    }

    /**
     * To get the value for attribute TabSeparator of UITabLayout
     * 
     * @return value of TabSeparator as int
     */
    public int getTabSeparator() {
        return m_nTabSeparator;
    }

    /**
     * To set the value for attribute TabSeparator of UITabLayout
     * 
     * @param f_nTabSeparator -TabSeparator for the Tab Layout
     */
    public void setTabSeparator(int f_nTabSeparator) {
        m_nTabSeparator = f_nTabSeparator;
    }

    /**
     * get the spacer image being used.
     *
     * @return the spacer image being used.
     */
    public String getSpacer() {
        return m_strSpacer;
    }

    /**
     * set the spacer image to be used.
     *
     * @param f_strSpacer the spacer image to be used.
     */
    public void setSpacer(String f_strSpacer) {
        m_strSpacer = f_strSpacer;
    }

    /**
     * Counts the UITab children of this UITabLayout
     * 
     * @return number of tabs as an int
     */
    public int getNumberOfTabs() {

        // putBegin here and putEnd below bracket the count in the trace. Both use the GET_NUMBER
        // name so the entries pair up.
        m_objTrace.putBegin(GET_NUMBER, getClass());

        int l_nChildCount = 0;
        List l_objChildren = this.getChildren();
        if (l_objChildren != null) {
            for (int l_nCount = 0; l_nCount < l_objChildren.size(); l_nCount++) {
                // Only UITab children are counted. Other components and null entries are skipped,
                // so the result can be lower than getChildren().size(). With no children the
                // result is 0.
                if (l_objChildren.get(l_nCount) != null && l_objChildren.get(l_nCount) instanceof UITab) {
                    l_nChildCount++;
                }
            }
        }

        m_objTrace.putEnd(GET_NUMBER, getClass(), Constants.CJFCC_SEQUENCE);

        return l_nChildCount;
    }

    /**
     * This method is used to set hidden field
     * @param f_objHidden
     */
    public void setHiddenFieldForActiveTab(HtmlInputText f_objHidden) {
        m_objHiddenFieldActiveTab = f_objHidden;
    }

    /**
     * This method is used to get HiddenField
     * @return HiddenField
     */
    public HtmlInputText getHiddenFieldForActiveTab() {
        return m_objHiddenFieldActiveTab;
    }

    /**
     * This method is used to set hidden field
     * @param f_objHidden
     */
    public void setHiddenFieldOnInit(HtmlInputText f_objHidden) {
        this.m_objHiddenFieldOnInit = f_objHidden;
    }

    /**
     * This method is used to get HiddenField
     * @return HiddenField
     */
    public HtmlInputText getHiddenFieldOnInit() {
        return m_objHiddenFieldOnInit;
    }

    /**
     * This method is used to store Integer which denotes how many Childs have been rendered by the Component.
     * @param f_nChildsRendered Integer denoting Childs rendered by the component.
     */
    public void setChildsRendered(int f_nChildsRendered) {
        m_nChildsRendered = f_nChildsRendered;
    }

    /**
     * This method is used to get how many Childs have been rendered by the Component.
     * @return int denoting how many Childs have been rendered by the Component.
     */
    public int getChildsRendered() {
        return m_nChildsRendered;
    }

    /**
     * This method is used to store value true once all the children have been validated.
     * @param f_bChildsValdiated true indicates that Children have been validated.
     */
    public void setTabChildrenValidated(boolean f_bChildsValdiated) {
        m_bChildsValidated = f_bChildsValdiated;
    }

    /**
     * This method is used to get whether the children have been validated or not.
     * @return true, if children are validated
     */
    public boolean isTabChildrenValidated() {
        return m_bChildsValidated;
    }

    /**
     * Returns the value of attribute onInit
     * 
     * @return value of onInit as a String
     */
    public String getOnInit() {
        return m_strInit;
    }

    /**
     * To set the value for attribute onInit of UITabLayout
     * 
     * @param f_strInit value of onInit as a string
     */
    public void setOnInit(String f_strInit) {
        m_strInit = f_strInit;
    }

    /**
     * Returns the value of attribute onActive
     * 
     * @return value of onActive as a String
     */
    public String getOnActive() {
        return m_strActive;
    }

    /**
     * To set the value for attribute onActive of UITabLayout
     * 
     * @param f_strActive value of onActive as a string
     */
    public void setOnActive(String f_strActive) {
        m_strActive = f_strActive;
    }
    /**
     * Returns the value of attribute onInactive
     * 
     * @return value of onInactive as a String
     */
    public String getOnInactive() {
        return m_strInactive;
    }

    /**
     * To set the value for attribute onInactive of UITabLayout
     * 
     * @param f_strInactive value of onInactive as a string
     */
    public void setOnInactive(String f_strInactive) {
        m_strInactive = f_strInactive;
    }
    /**
     * Generates a TabLayoutId for the TabLayout
     *
     * @return tabLayoutId
     */
    public String getTabLayoutId() {
        // The id is derived from the component id with a fixed prefix. For example, the id "main"
        // gives "_cjfcctabLayoutmain". Two layouts with the same component id would give the same
        // value.
        return ("_cjfcctabLayout" + this.getId());
    }

    /**
     * @return number of child tabLayout to be rendered
     */
    public int getChildTabLayoutInstanceToBeRendered() {
        return m_nTabLayoutInstanceNumber;
    }

    /**
     * @param f_nTabLayoutInstanceNumber
     */
    public void setChildTabLayoutInstancesRendered(int f_nTabLayoutInstanceNumber) {
        this.m_nTabLayoutInstanceNumber = f_nTabLayoutInstanceNumber;
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.component.UIComponentBase#saveState(javax.faces.context.FacesContext)
     */
    public Object saveState(FacesContext f_objContext) {
        // Slots 0 to 13 are filled here and read back by the same index in restoreState, so the
        // two methods must change together. Slot 0 holds the superclass state.
        Object[] l_objValues = new Object[15];
        l_objValues[0] = super.saveState(f_objContext);
        l_objValues[1] = m_strHeight;
        l_objValues[2] = m_strWidth;
        // The theme goes through saveAttachedState so that restoreState can rebuild it with
        // restoreAttachedState rather than a plain cast.
        l_objValues[3] = UIComponentBase.saveAttachedState(f_objContext, m_objTheme);
        l_objValues[4] = m_strSpacer;

        l_objValues[5] = m_strInit;
        l_objValues[6] = m_strActive;
        l_objValues[7] = m_strInactive;
        // The int and boolean fields are boxed because the state array holds only objects.
        // restoreState unboxes slots 8 to 11 without a null check, so these slots must never be
        // left empty.
        l_objValues[8] = new Integer(this.m_nTabSeparator);

        l_objValues[9] = new Integer(m_nChildsRendered);
        l_objValues[10] = new Integer(m_nTabLayoutInstanceNumber);
        l_objValues[11] = (m_bChildsValidated ? Boolean.TRUE : Boolean.FALSE);
        // The hidden fields are saved as attached state, not as children, so they come back as new
        // objects after restore.
        l_objValues[12] = UIComponentBase.saveAttachedState(f_objContext, this.m_objHiddenFieldActiveTab);
        l_objValues[13] = UIComponentBase.saveAttachedState(f_objContext, this.m_objHiddenFieldOnInit);

        return l_objValues;
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.component.UIComponentBase#restoreState(javax.faces.context.FacesContext,
     *      java.lang.Object)
     */
    public void restoreState(FacesContext f_objContext, Object f_objState) {
        // The state must be the array built by saveState. Reading a shorter or differently ordered
        // array fails with a cast or index exception.
        Object[] l_objValues = (Object[]) f_objState;
        super.restoreState(f_objContext, l_objValues[0]);
        m_strHeight = (String) l_objValues[1];
        m_strWidth = (String) l_objValues[2];
        m_objTheme = (TabTheme) UIComponentBase.restoreAttachedState(f_objContext, l_objValues[3]);
        m_strSpacer = (String) l_objValues[4];

        m_strInit = (String) l_objValues[5];
        m_strActive = (String) l_objValues[6];
        m_strInactive = (String) l_objValues[7];

        // The unboxing here needs slots 8 to 11 to be non-null, which saveState always makes sure
        // of.
        m_nTabSeparator = ((Integer) l_objValues[8]).intValue();

        m_nChildsRendered = ((Integer) l_objValues[9]).intValue();
        m_nTabLayoutInstanceNumber = ((Integer) l_objValues[10]).intValue();
        m_bChildsValidated = ((Boolean) l_objValues[11]).booleanValue();
        m_objHiddenFieldActiveTab = (HtmlInputText) UIComponentBase.restoreAttachedState(f_objContext, l_objValues[12]);
        m_objHiddenFieldOnInit = (HtmlInputText) UIComponentBase.restoreAttachedState(f_objContext, l_objValues[13]);
    }

}
