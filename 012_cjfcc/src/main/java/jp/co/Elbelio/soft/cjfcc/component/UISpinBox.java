package jp.co.Elbelio.soft.cjfcc.component;

import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputLink;
import javax.faces.context.FacesContext;

/**
 * <p>
 * This class represents a component class for the Spinbox UI.
 * It handles the maintenance of the current state of the component, holding
 * the minimum, maximum, step and wraparound settings. The Spinbox combines an
 * InputText object with up and down links that scroll the displayed value.
 * </p>
 */
public class UISpinBox extends UICosminInputText {

	/**
	 * The full int range is the default for both bounds. The Specified flags, not these values,
	 * record whether a limit was actually configured.
	 */
	private int m_nMinimum = Integer.MIN_VALUE;
	private int m_nMaximum = Integer.MAX_VALUE;
	private int m_nStep = 1;
	private boolean m_bWraparound = false;
	private boolean m_bMinSpecified = false;
	private boolean m_bMaxSpecified = false;
	private HtmlInputText m_objInputText = null;
	private HtmlOutputLink m_objUpLink = null;
	private HtmlOutputLink m_objDownLink = null;
	public static final String SPIN_BOX_FAMILY = "SpinBoxFamily";

	/**
	 * This method returns the Family for the Spin Box Component
	 *
	 * @return the Family for the Spin Box
	 */
	public String getFamily() {
		return SPIN_BOX_FAMILY;
	}

	public boolean getRendersChildren() {
		return true;
	}

	/**
	 * A setter methods for the InputText type
	 *
	 * @param f_objInputText the m_objInputText object to set
	 */
	public void setInputtext(HtmlInputText f_objInputText) {
		this.m_objInputText = f_objInputText;
	}

	/**
	 * Retrieves the component's InputText object.
	 *
	 * @return the m_objInputText object
	 */
	public HtmlInputText getInputtext() {
		return m_objInputText;
	}

	/**
	 * This is a setter method for the Link up
	 *
	 * @param f_objUpLink the m_objUpLink object to set
	 */
	public void setUpLink(HtmlOutputLink f_objUpLink) {
		this.m_objUpLink = f_objUpLink;
	}

	/**
	 * this is a getter method.
	 *
	 * @return the m_objUpLink object
	 */
	public HtmlOutputLink getUpLink() {
		return m_objUpLink;
	}

	/**
	 * This is a setter method
	 *
	 * @param f_objDownLink the m_objDownLink object to set
	 */
	public void setDownLink(HtmlOutputLink f_objDownLink) {
		this.m_objDownLink = f_objDownLink;
	}

	/**
	 * This is a getter method .
	 *
	 * @return the m_objDownLink object
	 */
	public HtmlOutputLink getDownLink() {
		return m_objDownLink;
	}

	/**
	 * To set the m_nMinimum value and set m_bMinSpecified true.
	 *
	 * @param f_nMinimum the min limit value to set for the Spin Box
	 */
	public void setMinimum(int f_nMinimum) {
		this.m_nMinimum = f_nMinimum;
		// Setting a bound always marks it as specified, including when the value equals the
		// default. Clearing the flag needs an explicit setMinSpecified(false).
		setMinSpecified(true);
	}

	/**
	 * To retrieve the m_nMinimum value.
	 *
	 * @return the min value
	 */
	public int getMinimum() {
		return m_nMinimum;
	}

	/**
	 * To set the m_nMaximum value and set m_bMaxSpecified true.
	 *
	 * @param f_nMaximum the max limit value to set for the Spin Box
	 */
	public void setMaximum(int f_nMaximum) {
		this.m_nMaximum = f_nMaximum;
		setMaxSpecified(true);
	}

	/**
	 * To retrieve the m_nMaximum value
	 *
	 * @return the max value
	 */
	public int getMaximum() {
		return m_nMaximum;
	}

	/**
	 * This method sets the value for the increment or decrement
	 *
	 * @param f_nStep the step value
	 */
	public void setStep(int f_nStep) {
		// No range check is made, so zero or negative steps are stored as given.
		this.m_nStep = f_nStep;
	}

	/**
	 * This method returns the value for increment or decrement
	 *
	 * @return the step value
	 */
	public int getStep() {
		return m_nStep;
	}

	/**
	 * This method returns the value of the m_bWraparound
	 *
	 * @return the m_bWraparound value
	 */
	public boolean getWraparound() {
		return m_bWraparound;
	}

	/**
	 * This method sets the m_bWraparound true or false
	 *
	 * @param f_bWraparound true or false
	 */
	public void setWraparound(boolean f_bWraparound) {
		this.m_bWraparound = f_bWraparound;
	}




	/**
	 * This method sets whether a min value is specified.
	 *
	 * @param f_bMinSpecified true or false
	 */
	public void setMinSpecified(boolean f_bMinSpecified) {
		this.m_bMinSpecified = f_bMinSpecified;
	}

	/**
	 * This method returns if the min value is specified
	 *
	 * @return true or false
	 */
	public boolean isMinSpecified() {
		return m_bMinSpecified;
	}

	/**
	 * This method sets whether the max value is specified.
	 *
	 * @param f_bMaxSpecified true or false
	 */
	public void setMaxSpecified(boolean f_bMaxSpecified) {
		this.m_bMaxSpecified = f_bMaxSpecified;
	}

	/**
	 * This method returns whether the max value is specified.
	 *
	 * @return true or false
	 */
	public boolean isMaxSpecified() {
		return m_bMaxSpecified;
	}

	/*
	 * State saving methods (full implementation) for the Component - retrieves
	 * state object and adds additional properties specific to the class.
	 */
	public Object saveState(FacesContext f_objContext) {
		// The slot order here must match restoreState. The three child components are saved inside
		// this component's own state, not as ordinary children.
		Object[] l_objValues = new Object[10];
		l_objValues[0] = super.saveState(f_objContext);
		l_objValues[1] = new Integer(m_nMinimum);
		l_objValues[2] = new Integer(m_nMaximum);
		l_objValues[3] = new Integer(m_nStep);
		l_objValues[4] = (m_bWraparound ? Boolean.TRUE : Boolean.FALSE);
		l_objValues[5] = (m_bMinSpecified ? Boolean.TRUE : Boolean.FALSE);
		l_objValues[6] = (m_bMaxSpecified ? Boolean.TRUE : Boolean.FALSE);
		// Requires the input text and both links to have been set. saveState throws
		// NullPointerException if any of them is null.
		l_objValues[7] = m_objInputText.saveState(f_objContext);
		l_objValues[8] = m_objUpLink.saveState(f_objContext);
		l_objValues[9] = m_objDownLink.saveState(f_objContext);
		return l_objValues;
	}

	public void restoreState(FacesContext f_objContext, Object f_objState) {
		Object[] l_objValues = (Object[]) f_objState;
		super.restoreState(f_objContext, l_objValues[0]);
		m_nMinimum = ((Integer) l_objValues[1]).intValue();
		m_nMaximum = ((Integer) l_objValues[2]).intValue();
		m_nStep = ((Integer) l_objValues[3]).intValue();
		m_bWraparound = ((Boolean) l_objValues[4]).booleanValue();
		m_bMinSpecified = ((Boolean) l_objValues[5]).booleanValue();
		m_bMaxSpecified = ((Boolean) l_objValues[6]).booleanValue();

		// Fresh component instances are created and filled from the saved state. The references
		// held before the restore are replaced, so the renderer must read them again through the
		// getters.
		m_objInputText = new HtmlInputText();
		m_objInputText.restoreState(f_objContext, l_objValues[7]);

		m_objUpLink = new HtmlOutputLink();
		m_objUpLink.restoreState(f_objContext, l_objValues[8]);

		m_objDownLink = new HtmlOutputLink();
		m_objDownLink.restoreState(f_objContext, l_objValues[9]);
	}
}
