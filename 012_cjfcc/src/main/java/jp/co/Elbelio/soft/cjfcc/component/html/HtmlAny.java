/*
 * Writes an arbitrary HTML element directly in its own encode methods. encodeBegin opens the
 * element named by the tag name, with an id and every stored attribute. encodeChildren walks the
 * child tree, and encodeEnd closes the same element. setTagName and setAttribute must be called
 * before encoding, and the tag name, the attribute map and the id suffix go into the saved state
 * so they survive a view restore. As a naming container it becomes part of the client ids of its
 * descendants. Each encode method logs its entry and exit through the shared trace, and logs any
 * failure before rethrowing it.
 */
package jp.co.Elbelio.soft.cjfcc.component.html;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * 任意のTagを表すComponent。コーディングベースのrendererで処理を行うので、HTMLのタグを表すコンポーネントを集めて使用できる
 */
public class HtmlAny extends UIOutput implements NamingContainer {
	/**
	 * Shared trace used by every encode method for entry and exit records and for stack logging on
	 * failure.
	 */
	private Trace m_objTrace = TraceManager.getTrace();

	/**
	 * 作成するHTMLのタグ名
	 */
	protected String          m_strTagName         = null;

	/**
	 * 書き込むタグの属性
	 */
	protected Properties      m_propTagAttributes  = null;

    /**
     * Suffix written after the client id and a colon in the id attribute; null means the plain
     * client id is written.
     */
    protected String m_strComponentId = null;
	/**
	 * コンストラクタ
	 */
	public HtmlAny() {
		// The map starts empty, so setAttribute and encodeBegin can use it without a null check.
		m_propTagAttributes = new Properties();
	}

	/**
	 * コンポーネントの状態を保存する。タグ名、属性、IDの付加値を含む
	 *
	 * @param f_objContext フェイズのコンテキスト
	 * @return 保存する状態
	 */
	public Object saveState(FacesContext f_objContext) {
		// The slot order is the contract with restoreState: 0 is the parent state, 1 the tag name,
		// 2 the attribute Properties, 3 the id suffix.
		Object[] l_objValues = new Object[4];
		l_objValues[0] = super.saveState(f_objContext);
		l_objValues[1] = m_strTagName;
		l_objValues[2] = m_propTagAttributes;
		l_objValues[3] = m_strComponentId;
		return l_objValues;
	}

	/**
	 * 保存された状態からコンポーネントを復元する。
	 *
	 * @param f_objContext フェイズのコンテキスト
	 * @param f_objState 保存された状態
	 */
	public void restoreState(FacesContext f_objContext, Object f_objState) {
		// Expects exactly the four-slot array built by saveState; the indices here must stay in
		// step with it.
		Object[] l_objValues = (Object[])f_objState;
		super.restoreState(f_objContext, l_objValues[0]);
		m_strTagName = (String)l_objValues[1];
		m_propTagAttributes = (Properties)l_objValues[2];
		m_strComponentId = (String)l_objValues[3];
	}

	/**
	 * 作成するHTMLのタグ名の設定を行う。
	 * @param f_strTagName 作成するHTMLのタグ名
	 */
	public void setTagName(String f_strTagName) {
		// A null name is ignored and the previous name is kept, so the tag name stays null until a
		// non-null name is set.
		if (f_strTagName != null) {
			m_strTagName = f_strTagName;
		}
	}

	/**
	 * コンポーネントが子要素のレンダリングを行うかの有無
	 * 常にtrueになる
	 *
	 * @return true
	 */
	public boolean getRendersChildren() {
		// Returning true makes JSF call encodeChildren on this component instead of encoding the
		// children itself.
		return true;
	}

	/**
	 * HTMLの属性を設定する。属性名、属性値のいずれかがnullの場合には設定しない
	 * @param f_strAttrName 属性名
	 * @param f_strAttrValue 属性値
	 */
	public void setAttribute(String f_strAttrName, String f_strAttrValue) {
		// Properties is a Hashtable and rejects null keys and values, so such pairs are skipped
		// silently; setting an existing name replaces its value.
		if (f_strAttrName != null && f_strAttrValue != null) {
			m_propTagAttributes.setProperty(f_strAttrName, f_strAttrValue);
		}
	}

	/**
	 * コンポーネントのレンダリングを開始する。開始のタグを書き込む
	 *
	 * @param f_objContext　フェイズのコンテキスト
	 * @throws IOException　レンダリング出力時の例外
	 */
	public void encodeBegin(FacesContext f_objContext) throws IOException {
		m_objTrace.putBegin("encodeBegin", this.getClass());

		super.encodeBegin(f_objContext);
		try {
			ResponseWriter l_objResWriter = f_objContext.getResponseWriter();
			// The start tag uses whatever name was set last; no component is associated with the
			// element.
			l_objResWriter.startElement(m_strTagName, null);

            // Example: client id "form:panel" with suffix "1" gives id "form:panel:1"; with no
            // suffix the id is just "form:panel".
            String m_strId = getClientId(f_objContext);

            if(m_strComponentId != null)
                m_strId = getClientId(f_objContext) + ":" + m_strComponentId;
            
			l_objResWriter.writeAttribute("id", m_strId, null);

			// Hashtable enumeration order is not insertion order, so the attributes may be written
			// in any order.
			Enumeration l_objEnum = m_propTagAttributes.propertyNames();

			while (l_objEnum.hasMoreElements()) {
				String l_strName = (String)l_objEnum.nextElement();
				l_objResWriter.writeAttribute(l_strName, m_propTagAttributes.getProperty(l_strName), null);
			}
		} catch (Throwable f_objException) {
			// Each failure kind is logged with the same message code and rethrown unchanged, so
			// callers see the original exception and the throws clause still holds.
			if (f_objException instanceof IOException) {
				m_objTrace.putStack("KDCJ0011", f_objException.getMessage(), f_objException);
				throw (IOException)f_objException;
			}
			if (f_objException instanceof RuntimeException) {
				m_objTrace.putStack("KDCJ0011", f_objException.getMessage(), f_objException);
				throw (RuntimeException)f_objException;
			}
			if (f_objException instanceof Error) {
				m_objTrace.putStack("KDCJ0011", f_objException.getMessage(), f_objException);
				throw (Error)f_objException;
			}
		}
		m_objTrace.putEnd("encodeBegin", this.getClass(), Constants.CJFCC_SEQUENCE);
	}

	/**
	 * 子要素のレンダリングを開始する。<BR>
	 * 子要素がレンダリングをしない場合に、再起的にレンダリングを開始する。
	 *
	 * @param f_objContext 　フェイズのコンテキスト
	 * @throws IOException　レンダリング出力時の例外
	 */
	public void encodeChildren(FacesContext f_objContext) throws IOException {
		m_objTrace.putBegin("encodeChildren", this.getClass());

		super.encodeChildren(f_objContext);
		try {
			Iterator l_objIterator = this.getChildren().iterator();

			//子供がいるときは、それぞれRenderする
			while (l_objIterator.hasNext()) {
				UIComponent l_objComponent = (UIComponent)l_objIterator.next();
				// A child that is not rendered is skipped along with all of its descendants.
				if (!l_objComponent.isRendered()) {
					continue;
				}
				l_objComponent.encodeBegin(f_objContext);

				// A child that renders its own children is trusted to do so; otherwise this
				// component walks the grandchildren itself through encodeRecursive.
				if (l_objComponent.getRendersChildren()) {
					l_objComponent.encodeChildren(f_objContext);
				} else {
					//子供のそれぞれをRenderする
					Iterator l_objKids = l_objComponent.getChildren().iterator();
					while (l_objKids.hasNext()) {
						UIComponent l_objKid = (UIComponent)l_objKids.next();
						this.encodeRecursive(f_objContext, l_objKid);
					}
				}
				l_objComponent.encodeEnd(f_objContext);
			}
		} catch (Throwable f_objException) {
			if (f_objException instanceof IOException) {
				m_objTrace.putStack("KDCJ0011", f_objException.getMessage(), f_objException);
				throw (IOException)f_objException;
			}
			if (f_objException instanceof RuntimeException) {
				m_objTrace.putStack("KDCJ0011", f_objException.getMessage(), f_objException);
				throw (RuntimeException)f_objException;
			}
			if (f_objException instanceof Error) {
				m_objTrace.putStack("KDCJ0011", f_objException.getMessage(), f_objException);
				throw (Error)f_objException;
			}
		}
		m_objTrace.putEnd("encodeChildren", this.getClass(), 2 * Constants.CJFCC_SEQUENCE);
	}

	/**
	 * 子要素の再起的な呼び出しを行う。
	 *
	 * @param f_objContext 　フェイズのコンテキスト
	 * @param f_objComponent　子要素コンポネント
	 * @throws IOException　レンダリング出力時の例外
	 */
	public void encodeRecursive(FacesContext f_objContext, UIComponent f_objComponent)
		throws IOException {
		m_objTrace.putBegin("encodeRecursive", this.getClass());

		// encodeBegin and encodeEnd run even for a component that is not rendered; only its
		// children are skipped in that case.
		f_objComponent.encodeBegin(f_objContext);
		if (!f_objComponent.isRendered()) {
			// 非表示の要素は子要素も出力しない
		} else if (f_objComponent.getRendersChildren()) {
			f_objComponent.encodeChildren(f_objContext);
		} else {
			// Recursion goes one level per tree depth until it reaches a component that renders
			// its own children or has none.
			Iterator l_objKids = f_objComponent.getChildren().iterator();
			while (l_objKids.hasNext()) {
				UIComponent l_objKid = (UIComponent)l_objKids.next();
				this.encodeRecursive(f_objContext, l_objKid);
			}
		}
		f_objComponent.encodeEnd(f_objContext);
		m_objTrace.putEnd("encodeRecursive", this.getClass(), 3 * Constants.CJFCC_SEQUENCE);
	}

	/**
	 * コンポーネントのレンダリングを終了する。終了のタグを書き込む
	 *
	 * @param f_objContext フェイズのコンテキスト
	 * @throws IOException レンダリング出力時の例外
	 */
	public void encodeEnd(FacesContext f_objContext) throws IOException {
		m_objTrace.putBegin("encodeEnd", this.getClass());

		super.encodeEnd(f_objContext);
		try {
			ResponseWriter l_objResWriter = f_objContext.getResponseWriter();
			// Closes the element with the current tag name, so the name must not change between
			// encodeBegin and encodeEnd.
			l_objResWriter.endElement(m_strTagName);
		} catch (Throwable f_objException) {
			if (f_objException instanceof IOException) {
				m_objTrace.putStack("KDCJ0011", f_objException.getMessage(), f_objException);
				throw (IOException)f_objException;
			}
			if (f_objException instanceof RuntimeException) {
				m_objTrace.putStack("KDCJ0011", f_objException.getMessage(), f_objException);
				throw (RuntimeException)f_objException;
			}
			if (f_objException instanceof Error) {
				m_objTrace.putStack("KDCJ0011", f_objException.getMessage(), f_objException);
				throw (Error)f_objException;
			}
		}
		m_objTrace.putEnd("encodeEnd", this.getClass(), 4 * Constants.CJFCC_SEQUENCE);
	}

   /**
    *  複数配置を行う場合にIDが重複するのを避けるために、
    *  ComponentにユニークなIDを設定する。
    *  出力されるIDは、クライアントIDの後ろにこの値を付けたものになる
    *
    * @param componentId 設定するユニークID
    */

    public void setComponentId(String componentId)
    {
         // Passing null clears the suffix, so the plain client id is used again.
         m_strComponentId  = componentId;
    }
}
