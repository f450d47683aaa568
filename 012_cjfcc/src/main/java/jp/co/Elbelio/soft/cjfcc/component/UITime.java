package jp.co.Elbelio.soft.cjfcc.component;

import javax.faces.context.FacesContext;

import jp.co.Elbelio.soft.cjfcc.component.html.HtmlSpinBox;

/**
 * <P>
 * UITime Class Creates a UIComponent for InputTime.
 * </P>
 */
public class UITime extends UICosminInput {

    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.component.UIComponentBase#getFamily()
     */
    public String getFamily() {
        return INPUT_TIME_FAMILY;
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
     * To hold the HtmlSpinBox for the hour
     */
    private HtmlSpinBox m_objHour = null;

    /**
     * Sets the HtmlSpinBox component to be the hour property of the
     * InputTime component.
     *
     * @param f_objHour
     */
    public void setHour(HtmlSpinBox f_objHour) {
        m_objHour = f_objHour;
    }

    /**
     * Fetch the hour property.
     *
     * @return HtmlSpinBox
     */
    public HtmlSpinBox getHour() {
        return m_objHour;
    }

    /**
     * To hold the HtmlSpinBox for the minute
     */
    private HtmlSpinBox m_objMinute = null;

    /**
     * Sets the HtmlSpinBox component to be the minute property of the
     * InputTime component.
     *
     * @param f_objMinute
     */
    public void setMinute(HtmlSpinBox f_objMinute) {
        m_objMinute = f_objMinute;
    }

    /**
     * Fetch the minute property.
     *
     * @return HtmlSpinBox
     */
    public HtmlSpinBox getMinute() {
        return m_objMinute;
    }

    /**
     * To hold the HtmlSpinBox for the second
     */
    private HtmlSpinBox m_objSecond = null;

    /**
     * Sets the HtmlSpinBox component to be the second property of the
     * InputTime component.
     *
     * @param f_objSecond
     */
    public void setSecond(HtmlSpinBox f_objSecond) {
        m_objSecond = f_objSecond;
    }

    /**
     * Fetch the second property.
     *
     * @return HtmlSpinBox
     */
    public HtmlSpinBox getSecond() {
        return m_objSecond;
    }

    public static final String INPUT_TIME_FAMILY = "InputTimeFamily";

    /*
     * (non-Javadoc)
     * @see javax.faces.component.UIComponentBase#saveState(javax.faces.context.FacesContext)
     */
    public Object saveState(FacesContext f_objContext) {
        // Slot 0 holds the superclass state and slots 1 to 3 hold hour, minute and second in that
        // order. restoreState reads them back by the same indexes.
        Object[] l_objValues = new Object[4];
        l_objValues[0] = super.saveState(f_objContext);
        // This calls saveState on each spin box directly, so all three spin boxes must be set
        // before the state is saved.
        l_objValues[1] = m_objHour.saveState(f_objContext);
        l_objValues[2] = m_objMinute.saveState(f_objContext);
        l_objValues[3] = m_objSecond.saveState(f_objContext);
        return l_objValues;
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.component.UIComponentBase#restoreState(javax.faces.context.FacesContext,
     *      java.lang.Object)
     */
    public void restoreState(FacesContext f_objContext, Object f_objState) {
        // Each spin box is created fresh and then filled from its own slot. The instances held
        // before the restore are replaced.
        Object[] l_objValues = (Object[]) f_objState;
        super.restoreState(f_objContext, l_objValues[0]);
        m_objHour = new HtmlSpinBox();
        m_objHour.restoreState(f_objContext, l_objValues[1]);
        m_objMinute = new HtmlSpinBox();
        m_objMinute.restoreState(f_objContext, l_objValues[2]);
        m_objSecond = new HtmlSpinBox();
        m_objSecond.restoreState(f_objContext, l_objValues[3]);
    }

}
