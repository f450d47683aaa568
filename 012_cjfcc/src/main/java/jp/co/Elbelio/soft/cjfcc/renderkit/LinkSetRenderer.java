/*
 * Renders a link set: a row of HtmlOutputLink elements, one per select entry, with separator text
 * between them. encodeBegin hands the work to a new instance from newInstance. As a result, the
 * separator and style fields that getAttributes fills live only on that instance for one render.
 * encodeBeginSub populates the UILinkSet once and collects the non-item children. It then clears
 * the children, re-adds the non-item children first, and appends one link per entry of
 * getChildValues, followed by a separator for all but the last entry. An IOException or
 * RuntimeException is logged and rethrown as CjfccException.
 */
package jp.co.Elbelio.soft.cjfcc.renderkit;

import java.io.IOException;
import java.util.ArrayList;

import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItem;
import javax.faces.component.UISelectItems;
import javax.faces.component.html.HtmlOutputLink;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.model.SelectItem;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.component.UILinkSet;

/**
 * リンクセットの描画クラス
 * 分離文字で区切られたリンクの並びを作成する画面描画クラスである。<br>
 *
 */
public class LinkSetRenderer extends CosminOutputRenderer {
       
    /**
     * トレース情報
     */
    private Trace m_objTrace = TraceManager.getTrace();

    /**
     * リンク分離文字
     */
    private String m_strSeparator = null;
    
    /**
     * リンク部の表示スタイル
     */
    private String m_strLinkStyle = null;
    
    /**
     * リンク部の表示スタイルクラス
     */
    private String m_strLinkStyleClass = null;

    /**
     * 分離文字表示部のスタイル
     */
    private String m_strSeparatorStyle = null;
    
    /**
     * 分離文字表示部のスタイルクラス
     */
    private String m_strSeparatorStyleClass = null;    
    
    /**
     * メソッド名
     */
    private String CJFCC_GETATTRIBUTE = "getAttributes";  

    /**
     * 描画処理用の新しいインスタンスを生成する。
     * @return 新しいインスタンス
     */
    protected LinkSetRenderer newInstance() {
    	// Each call returns a new renderer, so the per-render fields set by getAttributes are not
    	// shared between renders through this instance.
    	return new LinkSetRenderer();
    }
    
    /**
     * リンクセットの作成処理
     * <p>
     * newInstance メソッドを呼び、encodeBeginSubメソッドを実行する。<br>
     * </p>
     * @param f_objContext ＦａｃｅｓＣｏｎｔｅｘｔ
     * @param f_objComponent ＵＩＣｏｍｐｏｎｅｎｔ
     * @exception IOException 入出力エラーが発生した場合
     */
    public void encodeBegin(FacesContext f_objContext,
            UIComponent f_objComponent) throws IOException {
    	
    	// Trace情報
    	this.m_objTrace.putBegin("encodeBegin", this.getClass());
    	
    	// newInstanceメソッドの呼び出し（説明参照）
    	LinkSetRenderer l_objRenderer = this.newInstance();
    	// encodeBeginSubメソッドの呼び出し    	
    	l_objRenderer.encodeBeginSub(f_objContext, f_objComponent);
    	
       	// Trace情報を出力
    	this.m_objTrace.putEnd("encodeBegin",
    			this.getClass(), Constants.CJFCC_SEQUENCE );
    }
    
    /**
     * リンクセットの作成処理（実装）
     * <p>
     * UISelectItemコンポーネントに指定された情報を元に処理する。<br>
     * 各パラメータの整合性チェックを行い、エラー発生時は異常終了とする。<br>
     * コンポーネントをUILinkSetクラスにcastする。<br>
     * 既存の子リストを取得する。<br>
     * 子要素を除外したリストを編集し、元のリストと合成する。<br>
     * 初期化を行う。(子要素のコンポーネントを取得する。)<br>
     * SelectItemから選択肢表示値、選択肢の実際の値、選択肢ラベル値を取得する。<br>
     * リンクのラベル値、リンク値を設定する。<br>
     * 子要素へ追加する。<br>
     * </p>
     * @param f_objContext ＦａｃｅｓＣｏｎｔｅｘｔ
     * @param f_objComponent ＵＩＣｏｍｐｏｎｅｎｔ
     * @exception IOException 入出力エラーが発生した場合
     */
    public void encodeBeginSub(FacesContext f_objContext,
            UIComponent f_objComponent) throws IOException {

        // Trace情報
        this.m_objTrace.putBegin("encodeBeginSub", this.getClass());
        
		// 選択肢の要素
		Object l_objSelectItem = null;
        
		// 選択肢の実際の値取得
		Object l_objItemValue = null;
        
		// 選択肢のラベル値取得
		String l_strItemLabel = null;
		
		// 選択肢表示値取得
		Object l_objValue = null;
		
		// 選択肢表示値の SelectItem 取得
		SelectItem l_objItem = null;
        
        // The catch block logs IOException and RuntimeException and rethrows them as
        // CjfccException carrying only the message.
        try {
            // 各パラメータの整合性チェックを行う。
            // エラーが発生した場合は異常終了とする。
            CosminUtil.validateParam(f_objContext, f_objComponent);
                     
            // コンポーネントをUILinkSetクラスにcastする。
            UILinkSet l_objSelectLink = (UILinkSet) f_objComponent;

            // 初期化されていない場合はポピュレートする。
            if (!l_objSelectLink.isInitialized()) {
                // Children are populated only before the component is first marked initialized.
                l_objSelectLink.populateChildren();
            }
            // 既存の子リストを取得する。
            ArrayList l_objChilds = 
        		new ArrayList(l_objSelectLink.getChildren());
            ArrayList l_objOtherChilds = new ArrayList();
            
    		// 子要素を除外したListを編集し、元のArrayListと合成する。
            if (l_objSelectLink.getOtherChilds() == -1) {
            	// A value of -1 from getOtherChilds means the children have not been counted yet.
            	// This branch counts the children that are not UISelectItem, UISelectItems or
            	// SelectItem, and records that count and the total child count.
            	int l_nOtherChildsCount = 0;
            	int l_nUIChilds = 0;        	
            	for (int i = 0; i < l_objChilds.size(); i++) {
            		if (!(l_objChilds.get(i) instanceof UISelectItem) &&
            				!(l_objChilds.get(i) instanceof UISelectItems) &&
            				!(l_objChilds.get(i) instanceof SelectItem)) {
            			l_objOtherChilds.add(l_objChilds.get(i));
            			l_nOtherChildsCount++;
            		}
            	}
            	l_objSelectLink.setOtherChilds(l_nOtherChildsCount);
            	l_objSelectLink.setChilds(l_objChilds.size());
            } else {
            	// Later renders look only at the first getChilds() entries, the child count
            	// recorded on the first pass. This test does not exclude SelectItem.
            	for (int i = 0; i < l_objSelectLink.getChilds(); i++) {
            		if (!(l_objChilds.get(i) instanceof UISelectItem) &&
            				!(l_objChilds.get(i) instanceof UISelectItems)) {
            			l_objOtherChilds.add(l_objChilds.get(i));
            		}
            	}
            }
    		
            // All children are removed here; the loops below rebuild them from l_objOtherChilds
            // and the child values.
            l_objSelectLink.getChildren().clear();
            
            l_objSelectLink.getTiered();
			// The child values are copied before the children are rebuilt, and their size fixes
			// how many links are produced.
			ArrayList l_objChildValues = 
				new ArrayList(l_objSelectLink.getChildValues());
			
			int l_nLength = l_objChildValues.size();
			
			// Fills the separator and style fields before any link or separator is built from
			// them.
			getAttributes(f_objContext, f_objComponent);
			
			// Non-item children are re-added first, so they come before the links. UISelectItem
			// and SelectItem entries are skipped by the empty branch.
			for (int l_nCount = 0; l_nCount < l_objOtherChilds.size(); l_nCount++) {
				l_objSelectItem = l_objOtherChilds.get(l_nCount);
				
				if (l_objSelectItem instanceof UISelectItem ||
						l_objSelectItem instanceof SelectItem) {
				} else {
					// 子コンポーネントの追加
					l_objSelectLink.getChildren().add(l_objSelectItem);
				}
			}
			
			for (int l_nCount = 0; l_nCount < l_nLength; l_nCount++) {
				l_objSelectItem = l_objChildValues.get(l_nCount);
                // A new HtmlOutputText holds each link's label.
                HtmlOutputText l_objHtmlOuput = new HtmlOutputText();
				
                // These are reset for each entry so that a label or value from the previous entry
                // cannot carry over.
                l_objItemValue = null;
                l_strItemLabel = null;
                // 選択肢表示値取得
                l_objValue = null;
                // 選択肢表示値の SelectItem 取得
                l_objItem = null;
                
				// For a UISelectItem, the label comes from getItemLabel unless its value is a
				// SelectItem.
				if (l_objSelectItem instanceof UISelectItem) {
                    UISelectItem l_objUISelectItem = (UISelectItem)l_objSelectItem;
                    
                    // 選択肢のラベル値取得
                    l_strItemLabel = l_objUISelectItem.getItemLabel();
                    
                    // 選択肢表示値取得
                    l_objValue = l_objUISelectItem.getValue();
                    
                    // 選択肢表示値の SelectItem 取得
					if (l_objValue != null && 
							l_objValue instanceof SelectItem) {
                         // When an item's value is itself a SelectItem, its label replaces the
                         // item label and its value is used as the link target.
                         l_objItem = (SelectItem) l_objValue;
                         // The label is overridden whenever the SelectItem's label is taken, even
                         // if that label is null.
                         l_strItemLabel = l_objItem.getLabel();
                         l_objItemValue = 
							l_objItem.getValue();
					}
                     
                     // Value属性にSelectItemが指定されていた場合は、優先する。 
                     if ( l_objItemValue == null ){
                         // getItemValue is used only when no value came from a nested SelectItem.
                         l_objItemValue =
                         	l_objUISelectItem.getItemValue();
                     } else if ( l_objItemValue == null ){
                    	 ValueBinding l_objValueBind = 
							 l_objUISelectItem.getValueBinding( "binding" );
                         if (l_objValueBind != null) {
                             l_objItemValue =(String) l_objValueBind.
                             		getValue(f_objContext);
						 }
					}
				} else if (l_objSelectItem instanceof SelectItem) {
                     // A plain SelectItem entry supplies both label and value directly.
                     l_objItem = (SelectItem) l_objSelectItem;
                     l_strItemLabel = l_objItem.getLabel();
                     l_objItemValue = l_objItem.getValue();
				}
				
				// ラベル文字列を設定
				l_objHtmlOuput.setValue(l_strItemLabel);
				// getAttributes leaves m_strLinkStyle null when unset. This check compares it with
				// Constants.CJFCC_NULL by reference.
				if ( m_strLinkStyle != Constants.CJFCC_NULL ) {
					l_objHtmlOuput.setStyle(m_strLinkStyle);
                }
                if( m_strLinkStyleClass != Constants.CJFCC_NULL ) {
                	l_objHtmlOuput.setStyleClass(m_strLinkStyleClass);
                }
				// The link wraps the label text and uses the entry's value as its link value.
				HtmlOutputLink l_objHtmlLink = new HtmlOutputLink();
				// ラベル値を設定
				l_objHtmlLink.getChildren().add(l_objHtmlOuput);
				// リンク値を設定
				l_objHtmlLink.setValue(l_objItemValue);
				// 子要素へ追加
				l_objSelectLink.getChildren().add(l_objHtmlLink);
				
				// リンク文字分離文字セット
				if (l_nCount != l_nLength - 1 && 
						(l_objSelectItem instanceof SelectItem ||
						l_objSelectItem instanceof UISelectItem))
				{
					HtmlOutputText l_objText = new HtmlOutputText();
					l_objText.setValue( m_strSeparator );
					if ( m_strSeparatorStyle != Constants.CJFCC_NULL ) {
						l_objText.setStyle(m_strSeparatorStyle);
					}
					if ( m_strSeparatorStyleClass != Constants.CJFCC_NULL ) {
						l_objText.setStyleClass(m_strSeparatorStyleClass);
                    }
					// Separatorを子要素へ追加
					l_objSelectLink.getChildren().add(l_objText);
				}
			}
            // Marking the component initialized stops populateChildren from running on later
            // renders.
            l_objSelectLink.setInitialized(true);
            //Trace情報
            this.m_objTrace.putEnd("encodeBeginSub",
				this.getClass(), Constants.CJFCC_SEQUENCE * 2);

        } catch (Throwable f_objException) {
            // Only IOException and RuntimeException are logged and converted. The original
            // exception type is replaced by CjfccException with the same message.
            if ( f_objException instanceof IOException ||
                 f_objException instanceof RuntimeException ) {
                this.m_objTrace.putStack("KDCJ0011",
                	f_objException.getMessage(), f_objException);
                
                // CjfccExceptionとして再送出する。
                throw new CjfccException(f_objException.getMessage());
        	}
        }
    }
    
    /**
	 * リンクセットの属性情報を取得する
	 * <p>
	 * 各属性値を取得する。<br>
	 * 取得した値を設定する。<br>
	 * 未設定の場合は、NULLを設定する（分離文字は"&gt;"）。<br>
     * </p>
	 * @param f_objContext ＦａｃｅｓＣｏｎｔｅｘｔ
	 * @param f_objComponent ＵＩＣｏｍｐｏｎｅｎｔ
	 * 
	 * @see javax.faces.context.FacesContext
	 * @see javax.faces.component.UIComponent
	 * 
	 */
	private void getAttributes(
		FacesContext f_objContext,
		UIComponent f_objComponent) {
		
		// Trace情報
		this.m_objTrace.putBegin(
			this.CJFCC_GETATTRIBUTE, this.getClass());
		
		// Separator属性取得
		Object l_objSeparator = null;
		
		// LinkStyle取得
		Object l_objLinkStyle = null;
		
		// LinkStyleClass取得
		Object l_objLinkStyleClass = null;		
        
		// SeparatorStyle取得
		Object l_objSeparatorStyle = null;
		
		// SeparatorStyleClass取得
		Object l_objSeparatorStyleClass = null;		
		
		// Separator属性取得
		l_objSeparator = ValueBindUtil.getBind(f_objContext,
		        f_objComponent, "separator");
		// With no separator bound, ">" is used; otherwise the bound value's toString is used.
		if (l_objSeparator == Constants.CJFCC_NULL) {
			m_strSeparator = ">";
		} else {
			m_strSeparator = l_objSeparator.toString();
		}
		
		// LinkStyle取得
		l_objLinkStyle = ValueBindUtil.getBind(f_objContext,
		        f_objComponent, "linkStyle");
		// Each style field is set to null when its attribute is unset, so no value from an earlier
		// call on this instance remains.
		if (l_objLinkStyle != Constants.CJFCC_NULL) {
			m_strLinkStyle = l_objLinkStyle.toString();
		} else {
			m_strLinkStyle = null;
		}
		
		// LinkStyleClass取得
		l_objLinkStyleClass = ValueBindUtil.getBind(f_objContext,
		        f_objComponent, "linkStyleClass");
		if (l_objLinkStyleClass != Constants.CJFCC_NULL) {
			m_strLinkStyleClass = l_objLinkStyleClass.toString();
		} else {
			m_strLinkStyleClass = null;
		}

		// SeparatorStyle取得
		l_objSeparatorStyle = ValueBindUtil.getBind(f_objContext,
		        f_objComponent, "separatorStyle");
		if (l_objSeparatorStyle != Constants.CJFCC_NULL) {
			m_strSeparatorStyle = l_objSeparatorStyle.toString();
		} else {
			m_strSeparatorStyle = null;
		}

		// SeparatorStyleClass取得
		l_objSeparatorStyleClass = ValueBindUtil.getBind(f_objContext,
		        f_objComponent, "separatorStyleClass");
		if (l_objSeparatorStyleClass != Constants.CJFCC_NULL) {
			m_strSeparatorStyleClass = l_objSeparatorStyleClass.toString();
		} else {
			m_strSeparatorStyleClass = null;
		}
		
		// Trace情報
		this.m_objTrace.putEnd(
			this.CJFCC_GETATTRIBUTE, this.getClass(),
			Constants.CJFCC_SEQUENCE * 3);
	}
}
