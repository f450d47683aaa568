package jp.co.Elbelio.soft.cjfcc.component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.faces.component.UIComponentBase;
import javax.faces.component.UISelectItem;
import javax.faces.component.UISelectItems;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.model.SelectItem;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * Component Object for the Random Select UI element extension.
 *
 * This component takes several select item children, can handle collection, array
 * and map values, and picks the value of one of its enabled children at random.
 * 
 */
public class UIRandomSelect extends UICosminOutput {

	/**
	 * Null until populateChildren runs. selectRandom needs it to be non-null.
	 */
	private List m_objChildElements = null;
	protected Trace m_objTrace = TraceManager.getTrace();
	
	// Identifiers for this component and various members
	/**
	 * Static family identifier for this Component Object
	 */
	public static final String RANDOM_FAMILY = "RandomSelectFamily";
	
	// Tracing IDs used for reporting
	private String SELECT_RANDOM = "selectRandom";
	private String POPULATE_CHILDREN = "populateChildren";
	
	
	public String getFamily() {
		return RANDOM_FAMILY;
	}

	/**
	 * Parses through the children components set for the component, skips disabled
	 * select items, and places them in a collection for use by the renderer.
	 */		
	public void populateChildren() {
		m_objTrace.putBegin(POPULATE_CHILDREN, this.getClass());
		List l_objList = getChildren();
		// Rebuilt on each call, so a later selectRandom starts again from the unexpanded children.
		m_objChildElements = new ArrayList();
		UISelectItem l_objUISelectItem = null;
		for (int i = 0; i < l_objList.size(); i++) {
			if (l_objList.get(i) instanceof UISelectItem) {
				l_objUISelectItem = ((UISelectItem) (l_objList.get(i)));
				if (!l_objUISelectItem.isItemDisabled()){
					m_objChildElements.add(l_objList.get(i));
				}
			} else if (l_objList.get(i) instanceof UISelectItems) {
				// UISelectItems children are kept unfiltered here. Their enabled items are only
				// extracted in selectRandom.
				m_objChildElements.add(l_objList.get(i));
			}
		}
		m_objTrace.putEnd(POPULATE_CHILDREN, this.getClass(), Constants.CJFCC_SEQUENCE);
	}

	public boolean getRendersChildren() {
		return true;
	}

	/**
	 * Base Selection routine. Randomly chooses from the collection built through the
	 * populateChildren() method, and returns the value of the selected item.
	 * @param f_objRandom a valid Random object for generating a random value for selection.
	 * @return the value of the selected (randomly chosen) item from the collection of selectable
	 * children components, or an empty string if there is none.
	 */
	public String selectRandom(Random f_objRandom) {
		m_objTrace.putBegin(SELECT_RANDOM, this.getClass());
		SelectItem l_objSelectItem = null;

		for (int i = 0; i < m_objChildElements.size(); i++) {
			if (m_objChildElements.get(i) instanceof UISelectItems) {
				Object l_objListVals = m_objChildElements.get(i);
				Object l_objObject = ((UISelectItems) (l_objListVals)).getValue();
				if (l_objObject == null)
					continue;
				// The expanded items are appended at the end of the list instead of being inserted
				// in place. Order does not matter for a random pick, and the appended SelectItem
				// objects are skipped by the UISelectItems test when the loop reaches them.
				m_objChildElements.remove(i);
				// the next element moved into this slot
				i--;
				if (l_objObject instanceof Collection) {
					Collection l_objCollection = (Collection) l_objObject;
					Iterator l_objIterator = l_objCollection.iterator();
					while (l_objIterator.hasNext()) {
						Object l_objItem = l_objIterator.next();
						// Unlike the Map branch, a String inside a Collection is not wrapped and
						// is silently dropped.
						if (l_objItem instanceof SelectItem) {
							l_objSelectItem = ((SelectItem) l_objItem);
							if(!l_objSelectItem.isDisabled()){
								m_objChildElements.add(l_objItem);
							}
						}
					}
				} else if (l_objObject instanceof SelectItem[]) {
					SelectItem[] l_objArr = (SelectItem[]) l_objObject;
					for (int j = 0; j < l_objArr.length; j++) {
						l_objSelectItem = l_objArr[j]; 
						if(!l_objSelectItem.isDisabled()){
							m_objChildElements.add(l_objArr[j]);
						}
					}
				} else if (l_objObject instanceof SelectItem) {
					l_objSelectItem = ((SelectItem) l_objObject);
					if(!l_objSelectItem.isDisabled()){
						m_objChildElements.add(l_objObject);
					}
				} else if (l_objObject instanceof Map) {
					Map l_objMap = (Map) l_objObject;
					Collection l_objCollection = l_objMap.values();
					Object[] l_objArr = l_objCollection.toArray();
					for (int j = 0; j < l_objArr.length; j++) {
						if (l_objArr[j] instanceof String) {
							m_objChildElements.add(new SelectItem(l_objArr[j]));
						}
						if (l_objArr[j] instanceof SelectItem) {
							l_objSelectItem = ((SelectItem) l_objArr[j]);
							if(!l_objSelectItem.isDisabled()){
								m_objChildElements.add(l_objArr[j]);
							}
						}
					}
				} else {
					// Any other value type aborts the selection with no value chosen. The list is
					// left partly expanded.
					throw new IllegalArgumentException();
				}
			}
		}

		// The pick is uniform over all enabled entries. For example, with 4 entries nextInt(4)
		// gives an index from 0 to 3, each with the same chance.
		if (m_objChildElements.size() > 0) {

			int l_nCurrentSelected = f_objRandom.nextInt(m_objChildElements.size());
			String l_strCurrent = null;
			
			if (m_objChildElements.get(l_nCurrentSelected) instanceof UISelectItem) {
				UISelectItem l_objUISelectItem = (UISelectItem)m_objChildElements.get(l_nCurrentSelected);
				Object l_objValue = null;
				// Support for binding property
				l_objValue = l_objUISelectItem.getValue();
				// A UISelectItem bound to a SelectItem value takes that item's value in preference
				// to its own itemValue.
				if (l_objValue != null && l_objValue instanceof SelectItem) {
					l_objSelectItem = (SelectItem) l_objValue;
					// The value is cast to String, so a non-String item value throws
					// ClassCastException.
					l_strCurrent = (String)l_objSelectItem.getValue();
				}
				if (l_strCurrent == null) {
					l_strCurrent = (String)(l_objUISelectItem).getItemValue();
				} else 
					if (l_strCurrent == null) {
						ValueBinding l_objValueBind = l_objUISelectItem.getValueBinding("binding");
						if (l_objValueBind != null) {
							l_strCurrent = (String) l_objValueBind.getValue(getFacesContext());
						}
					}
			} else if (m_objChildElements.get(l_nCurrentSelected) instanceof SelectItem) {
				l_objSelectItem = ((SelectItem)m_objChildElements.get(l_nCurrentSelected));
				l_strCurrent = (String) l_objSelectItem.getValue();
			}
			
			// A null value becomes the empty string, the same result as an empty list. A caller
			// cannot tell the two cases apart.
			if (l_strCurrent != null) {
				m_objTrace.putEnd(SELECT_RANDOM, this.getClass(), Constants.CJFCC_SEQUENCE * 2);
				return l_strCurrent;
			}
			m_objTrace.putEnd(SELECT_RANDOM, this.getClass(), Constants.CJFCC_SEQUENCE * 3);
			return "";
		} else {
			m_objTrace.putEnd(SELECT_RANDOM, this.getClass(), Constants.CJFCC_SEQUENCE * 4);
			return "";
		}
	}

	// State Saving function
	public Object saveState(FacesContext f_objContext) {
		Object[] l_objValues = new Object[2];
		l_objValues[0] = super.saveState(f_objContext);
		// The list is saved after any expansion, so the restored list may already hold flattened
		// SelectItem entries.
		l_objValues[1] = UIComponentBase.saveAttachedState(f_objContext, m_objChildElements);
		return l_objValues;
	}

	// State Restoring function
	public void restoreState(FacesContext f_objContext, Object f_objState) {
		Object[] l_objValues = (Object[]) f_objState;
		super.restoreState(f_objContext, l_objValues[0]);
		m_objChildElements = (ArrayList) (UIComponentBase.restoreAttachedState(f_objContext, l_objValues[1]));
	}
}
