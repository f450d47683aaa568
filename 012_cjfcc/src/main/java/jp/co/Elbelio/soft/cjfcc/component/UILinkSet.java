package jp.co.Elbelio.soft.cjfcc.component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponentBase;
import javax.faces.component.UISelectItem;
import javax.faces.component.UISelectItems;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * This class is a component that represents a Link Set. It keeps its own state and
 * collects its select item children into a tiered list of entries that the renderer
 * uses to display the links.
 * 
 */

public class UILinkSet extends UICosminOutput {

	private String m_strLinkStyle = null;
	private String m_strLinkStyleClass = null;
	private String m_strSeparator = null;
	private String m_strSeparatorStyle = null;
	private String m_strSeparatorStyleClass = null;
	public static final String SELECTLINK_LINK_FAMILY = "LinkSetFamily";
	private ArrayList m_objTieredList = null;
	private int m_nOtherChilds = -1;
	private int m_nChilds = 0;
	private Trace m_objTrace = TraceManager.getTrace();
	private static final String CJFCC_GETTIERED = "getTiered";
	private static final String CJFCC_ADDCHILDREN = "addChildren";
	private String POPULATE_CHILDREN = "populateChildren";

	public String getFamily() {
		return SELECTLINK_LINK_FAMILY;
	}

	public boolean getRendersChildren() {
		return true;
	}

	/*
	 * Routine for conversion of varied collection, array and map types into a single
	 * collection of SelectItem objects.
	 */
	public void getTiered() {
		// Expands, in place, each UISelectItems entry that populateChildren placed in the list
		// into the select items its value holds. Each expanded entry is replaced at its own index,
		// so the links keep the order in which the children were declared. populateChildren must
		// have run first, or the list is null.
		m_objTrace.putBegin(CJFCC_GETTIERED, this.getClass());
		SelectItem l_objSelectItem = null;
		for (int i = 0; i < m_objTieredList.size(); i++) {
			if (m_objTieredList.get(i) instanceof UISelectItems) {
				Object l_objListVals = m_objTieredList.get(i);
				Object l_objObject = ((UISelectItems) (l_objListVals)).getValue();
				// A UISelectItems whose value is null is left in the list as it is, and the
				// renderer receives it unexpanded.
				if (l_objObject == null)
					continue;
				// The UISelectItems is removed before its items are inserted at the same index i.
				// After the insertion the loop steps back so that index i is checked again; the
				// inserted entries are plain SelectItem objects, so they are never expanded again.
				m_objTieredList.remove(i);
				if (l_objObject instanceof Collection) {
					Collection l_objCollection = (Collection) l_objObject;
					// Inserts from index i upward. String elements are wrapped in new SelectItem
					// objects, and any other element type is dropped.
					addChildren(i, l_objCollection);
				} else if (l_objObject instanceof SelectItem[]) {
					SelectItem[] l_objArr = (SelectItem[]) l_objObject;
					// l_nPos advances only for enabled items, so disabled ones leave no gap. For
					// example, items A, B(disabled), C at i = 2 end up at 2 and 3.
					int l_nPos = i;
					for (int j = 0; j < l_objArr.length; j++) {
						l_objSelectItem = l_objArr[j];
						if(!l_objSelectItem.isDisabled()){
							m_objTieredList.add(l_nPos++, l_objArr[j]);
						}
					}
				} else if (l_objObject instanceof SelectItem) {
					l_objSelectItem = ((SelectItem) l_objObject);
					if(!l_objSelectItem.isDisabled()){
						m_objTieredList.add(i, l_objObject);
					}
				} else if (l_objObject instanceof Map) {
					Map l_objMap = (Map) l_objObject;
					Collection l_objCollection = l_objMap.values();
					Object[] l_objArr = l_objCollection.toArray();
					int l_nPos = i;
					for (int j = 0; j < l_objArr.length; j++) {
						// Map keys are ignored and only the values are used, in the map's own
						// iteration order. A String value is wrapped without a disabled check,
						// because a new SelectItem starts enabled.
						if (l_objArr[j] instanceof String) {
							m_objTieredList.add(l_nPos++, new SelectItem(l_objArr[j]));
						}
						if (l_objArr[j] instanceof SelectItem) {
							l_objSelectItem = ((SelectItem) l_objArr[j]);
							if(!l_objSelectItem.isDisabled()){
								m_objTieredList.add(l_nPos++, l_objArr[j]);
							}
						}
					}
				} else {
					// A value that is not a Collection, SelectItem[], SelectItem or Map aborts the
					// whole expansion. The list is left part-expanded, because this entry was
					// already removed.
					throw new IllegalArgumentException();
				}
				i--;
			}
		}
		m_objTrace.putEnd(CJFCC_GETTIERED, this.getClass(), Constants.CJFCC_SEQUENCE * 1);
	}

	/* 
	 * Returns the tiered list of child entries.
	 */
	public ArrayList getChildValues() {
		// Returns the live list, not a copy. It is null until populateChildren or restoreState has
		// set it.
		return m_objTieredList;

	}

	/**
	 * Getter method for the link style.
	 *
	 * @return the link style
	 */
	public String getLinkStyle() {
		return m_strLinkStyle;
	}

	/**
	 * Setter method for the link style.
	 *
	 * @param f_strlinkStyle the link stylesheet
	 */
	public void setLinkStyle(String f_strlinkStyle) {
		this.m_strLinkStyle = f_strlinkStyle;
	}

	/**
	 * Getter method for the style class
	 *
	 * @return the link stylesheet class
	 */
	public String getLinkStyleClass() {
		return m_strLinkStyleClass;
	}

	/**
	 * Setter method for the style class name.
	 *
	 * @param f_strlinkStyleClass the link stylesheet class
	 */
	public void setLinkStyleClass(String f_strlinkStyleClass) {
		this.m_strLinkStyleClass = f_strlinkStyleClass;
	}

	/**
	 * Getter method for the separator string surrounding the link
	 *
	 * @return the separator defined
	 */
	public String getSeparator() {
		return m_strSeparator;
	}

	/**
	 * Setter method for the separator surrounding the link.
	 *
	 * @param f_strSeparator the separator definition
	 */
	public void setSeparator(String f_strSeparator) {
		this.m_strSeparator = f_strSeparator;
	}
	
	/**
	* Getter method for the InlineCSS Style for the separator.
	*
	* @return the previously set InlineCSS style
	*/
	public String getSeparatorStyle() {
		return m_strSeparatorStyle;
	}

	/**
	 * Setter method for the InlineCSS Style for the separator.
	 *
	 * @param f_strSeparatorStyle the separator InlineCSS style to set
	 */
	public void setSeparatorStyle(String f_strSeparatorStyle) {
		this.m_strSeparatorStyle = f_strSeparatorStyle;
	}

	/**
	 * Getter method for the Stylesheet Class for the separator.
	 *
	 * @return the previously set Stylesheet class
	 */
	public String getSeparatorStyleClass() {
		return m_strSeparatorStyleClass;
	}

	
	/**
	 * Setter method for the Stylesheet Class for the separator.
	 *
	 * @param f_strSeparatorStyleClass the separator Stylesheet class to set
	 */
	public void setSeparatorStyleClass(String f_strSeparatorStyleClass) {
		this.m_strSeparatorStyleClass = f_strSeparatorStyleClass;
	}

	/*
	* Parses through the children components set for the component, skips disabled
	* select items, and places them in a collection for use by the renderer.
	*/
	public void populateChildren() {
		m_objTrace.putBegin(POPULATE_CHILDREN, this.getClass());
		List l_objList = getChildren();
		// Builds a fresh list on every call, discarding any expansion that getTiered made earlier.
		m_objTieredList = new ArrayList();
		UISelectItem l_objUISelectItem = null;
		for (int i = 0; i < l_objList.size(); i++) {
			if (l_objList.get(i) instanceof UISelectItem) {
				l_objUISelectItem = (UISelectItem) (l_objList.get(i));
				// Disabled UISelectItem children are dropped here. UISelectItems children are kept
				// whole, because their items are only filtered when getTiered expands them.
				// Children of any other type are ignored.
				if(!l_objUISelectItem.isItemDisabled()){
					m_objTieredList.add(l_objList.get(i));
				}
			} else if (l_objList.get(i) instanceof UISelectItems) {
				Object l_objListVals = l_objList.get(i);
				m_objTieredList.add(l_objListVals);
			}
		}
		m_objTrace.putEnd(POPULATE_CHILDREN, this.getClass(), Constants.CJFCC_SEQUENCE * 2);
	}

	/*
	 * Routine to add children from a collection into the list in the correct locations.
	 */
	private void addChildren(int f_nlocation, Collection f_objCollection) {
		m_objTrace.putBegin(CJFCC_ADDCHILDREN, this.getClass());
		Iterator l_objIterator = f_objCollection.iterator();
		while (l_objIterator.hasNext()) {
			Object l_obj = l_objIterator.next();
			if (l_obj instanceof String) {
				SelectItem l_objSelect = new SelectItem(l_obj);
				if(!l_objSelect.isDisabled()){
					m_objTieredList.add(f_nlocation++, l_objSelect);
				}
			} else if (l_obj instanceof SelectItem) {
				SelectItem l_objSelectItem = (SelectItem)l_obj;
				if(!l_objSelectItem.isDisabled()){
					m_objTieredList.add(f_nlocation++, l_obj);
				}
			}
		}
		m_objTrace.putEnd(CJFCC_ADDCHILDREN, this.getClass(), Constants.CJFCC_SEQUENCE * 3);
	}

	/*
	 * State saving methods (full implementation) for the Component - retrieves
	 * state object and adds additional properties specific to the class.
	 */
	public Object saveState(FacesContext f_objContext) {
		// The slot order here must match restoreState exactly. Adding a property means growing the
		// array and using the same index in both methods.
		Object[] l_objValues = new Object[9];
		l_objValues[0] = super.saveState(f_objContext);
		l_objValues[1] = m_strLinkStyle;
		l_objValues[2] = m_strLinkStyleClass;
		l_objValues[3] = m_strSeparator;
		l_objValues[4] = m_strSeparatorStyle;
		l_objValues[5] = m_strSeparatorStyleClass;
		// The tiered list goes through saveAttachedState so that its entries are saved together
		// with the rest of the component state.
		l_objValues[6] = UIComponentBase.saveAttachedState(f_objContext, m_objTieredList);
		// Kept as an Integer so that restoreState can unbox it. The -1 default survives the round
		// trip unchanged.
		l_objValues[7] = new Integer(m_nOtherChilds);
		l_objValues[8] = new Integer(m_nChilds);
		return l_objValues;
	}

	public void restoreState(FacesContext f_objContext, Object f_objState) {
		Object[] l_objValues = (Object[]) f_objState;
		// Reads the array that saveState produced. Index 0 must go to the superclass before this
		// class reads its own fields.
		super.restoreState(f_objContext, l_objValues[0]);
		m_strLinkStyle = (String) l_objValues[1];
		m_strLinkStyleClass = (String) l_objValues[2];
		m_strSeparator = (String) l_objValues[3];
		m_strSeparatorStyle = (String) l_objValues[4];
		m_strSeparatorStyleClass = (String) l_objValues[5];
		m_objTieredList = (ArrayList) (UIComponentBase.restoreAttachedState(f_objContext, l_objValues[6]));
		m_nOtherChilds = ((Integer) l_objValues[7]).intValue();
		m_nChilds = ((Integer) l_objValues[8]).intValue();
	}

	/**
	 * Getter method for the number of other children components involved
	 *
	 * @return the number of other children objects
	 */
	public int getOtherChilds() {
		return m_nOtherChilds;
	}

	/**
	 * Sets the number of other children components involved
	 *
	 * @param f_nOtherChilds Other children count
	 */
	public void setOtherChilds(int f_nOtherChilds) {
		m_nOtherChilds = f_nOtherChilds;
	}

	/**
	 * Getter method for the children count.
	 *
	 * @return the children count
	 */
	public int getChilds() {
		return m_nChilds;
	}

	/**
	 * Setter method to modify the children count
	 *
	 * @param f_nChilds the adjusted child count
	 */
	public void setChilds(int f_nChilds) {
		m_nChilds = f_nChilds;
	}

}
