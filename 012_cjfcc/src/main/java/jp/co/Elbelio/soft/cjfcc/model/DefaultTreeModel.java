package jp.co.Elbelio.soft.cjfcc.model;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * デフォルトのＴｒｅｅモデルの実装クラスです。
 */
public class DefaultTreeModel extends TreeModel {

	/**
	 * Tree model that walks a component tree one level at a time. The rows are the children of
	 * m_objComponent.
	 */
	private int m_nRowIndex = 0;
	private List m_lstChildren = null;
	private FacesContext m_objContext = null;
	private UIComponent 
		m_objComponent = null,
		m_objRoot = null;
	private Trace m_objTrace = TraceManager.getTrace();
	
	/**
	 * Setting the root also moves the current level to the root's children and resets the row to
	 * 0.
	 */
	public void setRoot(UIComponent f_objRoot) {
		m_objRoot = f_objRoot;
		refresh(m_objRoot);
	}

	public UIComponent getRoot() {
		return m_objRoot;
	}

	public void setContext(FacesContext f_objContext) {
	   m_objContext = f_objContext;
	}

	/* (非 Javadoc)
	 * @see javax.faces.model.DataModel#getRowCount()
	 */
	public int getRowCount() {
		// Throws NullPointerException until setRoot or setWrappedData has been called.
		return m_lstChildren.size();
	}

	/* (非 Javadoc)
	 * @see javax.faces.model.DataModel#getRowData()
	 */
	public Object getRowData() {
	   // Wraps a fresh node on each call. The node reads bindings through m_objContext, so
	   // setContext must come first.
	   return new DefaultTreeNode((UIComponent)m_lstChildren.get(m_nRowIndex), m_objContext);
	}

	/* (非 Javadoc)
	 * @see javax.faces.model.DataModel#getRowIndex()
	 */
	public int getRowIndex() {
		return m_nRowIndex;
	}

	/* (非 Javadoc)
	 * @see javax.faces.model.DataModel#getWrappedData()
	 */
	public Object getWrappedData() {
		return m_objComponent;
	}

	/* (非 Javadoc)
	 * @see javax.faces.model.DataModel#isRowAvailable()
	 */
	public boolean isRowAvailable() {
	   // True only while the index points at an entry of the current child list.
	   return m_nRowIndex >= 0 && m_nRowIndex < m_lstChildren.size(); 
	}

	/* (非 Javadoc)
	 * @see javax.faces.model.DataModel#setRowIndex(int)
	 */
	public void setRowIndex(int f_nRowIndex) {
		// No bounds check. An out-of-range index fails later, in getRowData or descend.
		m_nRowIndex = f_nRowIndex;
	}

	/* (非 Javadoc)
	 * @see javax.faces.model.DataModel#setWrappedData(java.lang.Object)
	 */
	public void setWrappedData(Object f_objComponent) {
		refresh((UIComponent)f_objComponent);
	}

	/* (非 Javadoc)
	 * @see jp.co.Elbelio.soft.cjfcc.model.TreeModel#descend()
	 */
	public void descend() {
		// Moves to the current row's child list. The order matters: the component is replaced
		// before the index is reset.
		m_objComponent = (UIComponent)m_lstChildren.get(m_nRowIndex);
		m_nRowIndex = 0;
		m_lstChildren = m_objComponent.getChildren();
	}

	/* (非 Javadoc)
	 * @see jp.co.Elbelio.soft.cjfcc.model.TreeModel#ascend()
	 */
	public void ascend() {
		// Goes back to the parent's children and resets the row to 0, so the position within the
		// parent is not kept.
		refresh(m_objComponent.getParent());
	}
	
	/**
	 * The argument must not be null, because getChildren is called on it.
	 */
	private void refresh(UIComponent f_objComponent) {
		m_objComponent = f_objComponent;
		m_nRowIndex = 0;
		m_lstChildren = f_objComponent.getChildren();
		
	} 
}
