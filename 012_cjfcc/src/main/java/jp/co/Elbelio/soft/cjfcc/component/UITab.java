package jp.co.Elbelio.soft.cjfcc.component;

import java.util.LinkedHashMap;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

import jp.co.Elbelio.soft.cjfcc.model.TabTheme;

/**
 * <p>
 * This class generates Tabbed Panels in user interfaces. Tabbed Panels are
 * similar to a card file. Each panel has child containers and/or input objects.
 * Clicking the tab representing a panel causes the component to be displayed.
 * By clicking the tab of a new panel the current panel is hidden and overwritten
 * by the newly selected panel.
 * </p>
 * 
 * 
 */
public class UITab extends UICosminOutput {

	public static final String TAB_FAMILY = "TabFamily";
	private TabTheme m_strTheme = null;
	private String m_strInit = null;
	private String m_strActive = null;
	private String m_strInactive = null;
	private LinkedHashMap m_objHashMap = null;

	/**
	 * This method returns the family for the object
	 * 
	 * @return Returns the family
	 */
	public String getFamily() {
		return TAB_FAMILY;
	}

	public boolean getRendersChildren() {
		return true;
	}

	/**
	 * This method is for retrieving the theme.
	 * 
	 * @return String value
	 */
	public String getTheme() {
		// Returns the theme's string form, not the TabTheme itself. An unset theme gives null.
		if (this.m_strTheme != null) {
			return this.m_strTheme.toString();
		} else {
			return null;
		}
	}

	/**
	 * To set the theme.
	 * 
	 * @param f_strTheme an instance of TabTheme
	 */
	public void setTheme(TabTheme f_strTheme) {
		this.m_strTheme = f_strTheme;
	}

	/**
	 * Used to retrieve the JavaScript function content run on init.
	 * 
	 * @return String value
	 */
	public String getOnInit() {
		return this.m_strInit;
	}

	/**
	 * Sets the JavaScript function content run on init.
	 * 
	 * @param f_strInit JavaScript function content
	 */
	public void setOnInit(String f_strInit) {
		this.m_strInit = f_strInit;
	}

	/**
	 * This method returns the JavaScript Function content once the tab comes
	 * active.
	 * 
	 * @return The JavaScript Function content when the tab is active
	 */
	public String getOnActive() {
		return this.m_strActive;
	}

	/**
	 * This method sets the JavaScript function content once the tab comes active.
	 * 
	 * @param f_strActive JavaScript Function content
	 */
	public void setOnActive(String f_strActive) {
		this.m_strActive = f_strActive;
	}

	/**
	 * This method returns the JavascriptFunction content when the tab is inactive.
	 * 
	 * @return String associated with the JavaScript Function.
	 */
	public String getOnInactive() {
		return this.m_strInactive;
	}

	/**
	 * It sets the JavaScriptFunction content when the tab is inactive.
	 * 
	 * @param f_strInactive Java Script Function content
	 */
	public void setOnInactive(String f_strInactive) {
		this.m_strInactive = f_strInactive;
	}

	/**
	 * This method sets the linked Hash Map.
	 * 
	 * @param f_objHashMap linked Hash Map object.
	 */
	public void setLinkedHashMap(LinkedHashMap f_objHashMap) {
		// The map is stored by reference. The caller's later changes to it are visible to this
		// component.
		this.m_objHashMap = f_objHashMap;
	}

	/**
	 * This method gets the LinkedHashMap instance.
	 * 
	 * @return linked HashMap object.
	 */
	public LinkedHashMap getLinkedHashMap() {
		return this.m_objHashMap;
	}

	/*
	 * State saving methods (full implementation) for the Component - retrieves
	 * state object and adds additional properties specific to the class.
	 */
	public Object saveState(FacesContext f_objContext) {

		Object[] l_objValues = new Object[6];
		l_objValues[0] = super.saveState(f_objContext);
		// The theme and the map go through saveAttachedState and restoreAttachedState, because
		// they are objects rather than plain strings. They must be restored from the same slots,
		// index 1 and index 5.
		l_objValues[1] = UIComponentBase.saveAttachedState(f_objContext, m_strTheme);
		l_objValues[2] = m_strInit;
		l_objValues[3] = m_strActive;
		l_objValues[4] = m_strInactive;
		l_objValues[5] = UIComponentBase.saveAttachedState(f_objContext, m_objHashMap);
		return l_objValues;
	}

	public void restoreState(FacesContext f_objContext, Object f_objState) {
		Object[] l_objValues = (Object[]) f_objState;
		// The index layout must match saveState, with the superclass state at 0 restored first.
		super.restoreState(f_objContext, l_objValues[0]);
		m_strTheme = (TabTheme) (UIComponentBase.restoreAttachedState(f_objContext, l_objValues[1]));
		m_strInit = (String) l_objValues[2];
		m_strActive = (String) l_objValues[3];
		m_strInactive = (String) l_objValues[4];
		m_objHashMap = (LinkedHashMap) (UIComponentBase.restoreAttachedState(f_objContext, l_objValues[5]));

	}

}
