/*
 * Renders a jump menu, a select box whose change calls a client script with a target mode and the
 * box's client id. decode reads the submitted value under the client id of the inner
 * HtmlSelectOneMenu and stores it on the UIJumpMenu. encodeBegin keeps a saved child list on the
 * component across renders through getChildList and setChildList, and builds a new
 * HtmlSelectOneMenu each time. UISelectItem and UISelectItems go into that menu; every other
 * rendered child is encoded directly here. The menu then becomes the jump menu's only child.
 * isInitialized separates the first render from later ones: on later renders the non-item children
 * are decoded before they are encoded. encodeRecursive renders a subtree depth-first.
 */
package jp.co.Elbelio.soft.cjfcc.renderkit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItem;
import javax.faces.component.UISelectItems;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.context.FacesContext;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.ResourceUtil;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.component.UIJumpMenu;

/**
 * <p>
 * 描画処理
 * ラベルと値のペアを複数指定でき、ページ移動のためのフォームや、
 * フレームの変更を行うタグを編集するための、プリミティブとしての
 * セレクトボックスの編集を行う。
 * </p>
 */
public class JumpMenuRenderer extends CosminSelectOneRenderer {

  /**
   * デバッグトレース
   */
  private Trace m_objTrace = TraceManager.getTrace();
  
  /**
   * デコード処理
   * <p>
   * 値が存在する場合はUIJumpMenuに入力値をセットする。（クライアントに戻ってきたSubmitValue）<br>
   * </p>
   * @param f_objContext FacesContext
   * @param f_objComponent ComponentInfo 各種属性値を保持するもの
   * @see javax.faces.render.Renderer#decode(javax.faces.context.FacesContext,
   *      javax.faces.component.UIComponent)
   * @see javax.faces.context.FacesContext
   * @see javax.faces.component.UIComponent
   * @see jp.co.Elbelio.soft.cjfcc.component.UIJumpMenu
   */
  public void decode(
      FacesContext f_objContext,
      UIComponent f_objComponent) {

    // メンバセットトレース情報の出力
    this.m_objTrace.putBegin("decode", this.getClass());
    
    // リクエストパラメータを取得する。
    Map l_objMap = (Map)f_objContext.getExternalContext().getRequestParameterMap();
    
    // コンポーネントをUIJumpMenuクラスにcastする。
    UIJumpMenu l_objSelectJump =(UIJumpMenu) f_objComponent;
    
    // コンポーネントのHtmlSelectOneMenuコンポーネントを取得する。
    HtmlSelectOneMenu l_objHtmlSelectOneMenu = 
    	l_objSelectJump.getSelectOneMenu();
    
    // SelectOneMenuのID情報を取得
    String l_strCompId = 
    	l_objHtmlSelectOneMenu.getClientId(f_objContext);

    // 選択値
    String l_strValue = null;
    // クライアントからのリクエストパラメータに該当データが
    //存在するかどうかを確かめる。
    if (l_objMap.containsKey(l_strCompId)) {
      // 該当データがあった場合のみ、コンポーネントの入力値をセットする。
      if (l_objHtmlSelectOneMenu != null){
        // Values in the request parameter map are Strings, so the cast holds. When the key is
        // absent, setSubmittedValue is not called at all.
        l_strValue = (String)l_objMap.get(l_strCompId); 
      }
      // UIJumpMenuの送信値をセットする。
      l_objSelectJump.setSubmittedValue(l_strValue);
    }
    
    // トレース情報の出力
    this.m_objTrace.putEnd("decode",
    		this.getClass(), Constants.CJFCC_SEQUENCE);
  }

  /**
   * 表示処理
   * <p>
   * 各パラメータの整合性チェックを行い、エラー発生時は異常終了とする。<br>
   * 子要素を除外したリストを編集し、さらに元のリストと合成する。<br>
   * 編集リストの子要素からHTML要素を編集する。<br>
   * onchange属性をセットする。<br>
   * </p>
   * @param f_objContext FacesContext
   * @param f_objComponent ComponentInfo 各種属性値を保持するもの
   * @exception IOException
   * @see javax.faces.render.Renderer#encodeBegin(javax.faces.context.FacesContext,
   *      javax.faces.component.UIComponent)
   * @see javax.faces.context.FacesContext
   * @see javax.faces.component.UIComponent
   * @see jp.co.Elbelio.soft.cjfcc.common.CjfccException
   * @see jp.co.Elbelio.soft.cjfcc.component.UIJumpMenu
   * @see javax.faces.component.html.HtmlSelectOneMenu
   * @see CosminUtil#validateParam(FacesContext, UIComponent)
   * @see CosminUtil#getUniqueId(FacesContext)
   * @see ValueBindUtil#getBind(FacesContext, UIComponent, String)
   * @see #encodeRecursive(FacesContext, UIComponent)
   * @see #setParentProperties(FacesContext, UIComponent, UIComponent)
   * @see #getConvertedVal(FacesContext, UIComponent, String)
   */
  public void encodeBegin(
      FacesContext f_objContext,
      UIComponent f_objComponent) throws IOException {

    // メンバセットトレース情報の出力
    this.m_objTrace.putBegin("encodeBegin",
        this.getClass());
    // Everything runs in a try block whose catch logs a KDCJ0011 stack trace and rethrows
    // IOException, RuntimeException and Error. CjfccException is rethrown without a second log
    // entry.
    try {
      // 各パラメータの整合性チェックを行う。
      // エラーが発生した場合は異常終了とする。
      CosminUtil.validateParam(
          f_objContext, f_objComponent);
     
      // 共通JavaScriptをインクルードする。
    	ResourceUtil.includeCommonJavaScript(f_objContext);
    	
    	// The cast requires a UIJumpMenu.
    	UIJumpMenu l_objSelectJump =(UIJumpMenu) f_objComponent;
    	// On the first render, the current children are appended to the saved list, which is the
    	// only copy left once the children are cleared below.
    	if (!l_objSelectJump.isInitialized()) {
    		// 既存のコンポーネントの取得
    		ArrayList l_objArrayList = l_objSelectJump.getChildList();
    	
			int l_nChildCount = 0;
			int l_nCount = 0;
    		// DOMツリーの子要素の取得
			l_nCount = l_objSelectJump.getChildren().size();		
			// A snapshot is taken so the copy does not depend on the live child list.
			List l_objChildList = new ArrayList(l_objSelectJump.getChildren());		
			
    		// 子要素を元のArrayListに追加する。
			for (l_nChildCount = 0; l_nChildCount < l_nCount; l_nChildCount++) {
    			l_objArrayList.add(l_objChildList.get(l_nChildCount));
    		}
    		l_objSelectJump.setChildList(l_objArrayList);
    	} else {
    		// 既存の子要素の取得
		    int l_nCount = l_objSelectJump.getChildren().size();
	    	// On later renders, the children include the menu added last time plus any children
	    	// added to the tree since.
	    	ArrayList l_objChildList = 
	    		new ArrayList(l_objSelectJump.getChildren());
	    	// 子要素を編集する。
	    	ArrayList l_objAddedChildList = l_objSelectJump.getChildList();
	    	int l_nListSize = l_objAddedChildList.size();

    		// The index advances only when an entry is kept. A removal shifts later entries down,
    		// so the size is reduced instead. Example: [Menu, Text, Item] removes Text at index 1,
    		// then keeps Item, which is now at index 1, giving [Menu, Item].
    		for (int l_nCountChild = 0; l_nCountChild < l_nListSize;) {
    			if (l_objAddedChildList.get
    					(l_nCountChild) instanceof HtmlSelectOneMenu ||
    					l_objAddedChildList.get
    					(l_nCountChild) instanceof UISelectItem	||
    					l_objAddedChildList.get
    					(l_nCountChild) instanceof UISelectItems){
    				l_nCountChild++;
    			} else {
    				// 子要素の除去
    				l_objAddedChildList.remove(l_nCountChild);
    				l_nListSize = l_nListSize - 1;
    			}
    		}
    		// 子要素の追加 
    		for (int i = 0; i < l_nCount;  i++) {
    			// Non-select children currently in the tree are appended after the kept select
    			// entries.
    			if(!(l_objChildList.get(i) instanceof HtmlSelectOneMenu) &&
    					!(l_objChildList.get(i) instanceof UISelectItem) &&
    					!(l_objChildList.get(i) instanceof UISelectItems)){
    				l_objAddedChildList.add(l_objChildList.get(i));
    			}
    		}
    		l_objSelectJump.setChildList(l_objAddedChildList);
    	}
    	// UIJumpMenuの子コンポーネントの全削除
    	l_objSelectJump.getChildren().clear();
		// A fresh menu is created on each render and stored on the component, so decode can look
		// up its client id on the next request.
		HtmlSelectOneMenu l_objSelectOneMenu = new HtmlSelectOneMenu();
		l_objSelectJump.setSelectOneMenu(l_objSelectOneMenu);
    	// ユニークID情報を作成する。
    	l_objSelectOneMenu.setId
    	( CosminUtil.getUniqueId(f_objContext));

    	int l_nChildCount = 0;
    	int l_nCount = 0;
    	// 子要素の取得
		List l_objChildList = l_objSelectJump.getChildList();
		// 子要素数の取得
		l_nCount = l_objChildList.size();		

		// 取得した子要素毎に処理を行う。
	    for(l_nChildCount = 0; l_nChildCount < l_nCount;
	    	l_nChildCount++){
	    	// Each saved entry is cast to UIComponent; anything else in the list would throw
	    	// ClassCastException.
	    	UIComponent l_objChildComp = 
	    		(UIComponent)l_objChildList.get(l_nChildCount);
	    	
	    	// Select items are moved into the new menu. All other children are written out here,
	    	// before the menu itself is added.
	    	if (!(l_objChildComp instanceof UISelectItem) &&
	    	    !(l_objChildComp instanceof UISelectItems)) {
	    		// 非表示の要素は子要素も出力しない
	    		if (!l_objChildComp.isRendered()) {
	    			// A child that is not rendered is skipped together with its whole subtree.
	    			continue;
	    		}
	    		// Only after the first render are non-item children decoded here, just before they
	    		// are encoded.
	    		if(l_objSelectJump.isInitialized()){
	    			l_objChildComp.decode(f_objContext);
	    		}
				// 開始タグを出力
		    	l_objChildComp.encodeBegin(f_objContext);
		    	
		    	// 子要素を再帰的に描画
			    if (l_objChildComp.getRendersChildren()) {
			    	// This mirrors encodeRecursive: a child that renders its own children does so
			    	// itself; otherwise each grandchild is encoded recursively.
			    	l_objChildComp.encodeChildren(f_objContext);
			    } else {
			      Iterator l_objkids = l_objChildComp.getChildren().iterator();
			      while(l_objkids.hasNext()) {
			        UIComponent l_objkid =(UIComponent) l_objkids.next();
			        encodeRecursive(f_objContext, l_objkid);
			      }
			    }

			    // ENDタグを出力
			    l_objChildComp.encodeEnd(f_objContext);
	    	} else {
	    		// 子コンポーネントの追加
	    		l_objSelectOneMenu.getChildren().add(l_objChildList.get(l_nChildCount));
	    	}
	    }
	    
	    // 親コンポーネントの属性を子コンポーネントに引き継ぐ。
	    setParentProperties(f_objContext, f_objComponent, l_objSelectOneMenu);
    	
	    // ラベルと値のペアから、さらに値に割り当てられた部分のみを抜き出して、
	    // SelectOneMenuのValue属性に設定する。

    	// target属性を取得する。
	    String l_strTarget = null;
	    // The target value becomes the first script argument, and "NONE" is used when none is
	    // bound.
	    l_strTarget = 
	  	  (String)ValueBindUtil.getBind(f_objContext, f_objComponent,"target");
	    // target指定がない場合は、"NONE"とする。
		if(l_strTarget == null){
			l_strTarget = "NONE";
		}
		  
	    // value属性の値（入力データ）を取得する。
	    // 入力値の変換処理
	    String l_strVal = (String)getConvertedVal(f_objContext, f_objComponent,
	    	ValueBindUtil.getBind(f_objContext, f_objComponent, "value"));
	    // The bound value goes through getConvertedVal, and the menu's value is set only when the
	    // result is not null.
	    if (l_strVal != null){
	    	l_objSelectOneMenu.setValue(l_strVal);
	    }
	    
	    //  onChange属性を取得する。
	    Object l_strOnChangeSpecified = 
	    	ValueBindUtil.getBind(f_objContext, f_objComponent, "onchange");
	    // An empty string replaces a null onchange so the concatenation below does not append
	    // "null".
	    if(l_strOnChangeSpecified == null){
	    	l_strOnChangeSpecified = "";
	    }
    	// The menu is added to the jump menu before getClientId is called below, so the client id
    	// is computed with the menu in its final place in the tree.
    	l_objSelectJump.getChildren().add(l_objSelectOneMenu);

	    // onChange属性にJavaScriptの呼び出しを設定する。
	    // 引数は、以下となる。
	    //      第一引数：targetの値フレーム指定モード値 
	    //      第二引数：SelectOneMenuのClientID
	    l_objSelectOneMenu.setOnchange("_cjfccSelectJumpAccessLink('" + l_strTarget + "','"
	    		+ l_objSelectOneMenu.getClientId(f_objContext) + "');" + l_strOnChangeSpecified.toString());

    	// Set last, so a render that throws leaves the component uninitialized and the next render
    	// takes the first-render branch again.
    	l_objSelectJump.setInitialized(true);

    } catch (Throwable f_objException) {

      // IOExceptionの場合はライブラリの呼び出しからのリスローとする。
      if (f_objException instanceof IOException) {
        // The IOException is logged and rethrown unchanged.
        this.m_objTrace.putStack(
            "KDCJ0011", f_objException.getMessage(), f_objException);
        throw((IOException)f_objException);
        
      } else if (f_objException instanceof RuntimeException) { 

        // Only a RuntimeException that is not a CjfccException is logged before it is rethrown.
        if (!(f_objException instanceof CjfccException)) {
          this.m_objTrace.putStack("KDCJ0011",
            f_objException.getMessage(), f_objException);
        }
        
        throw((RuntimeException)f_objException);
      } else if (f_objException instanceof Error) {
		// Errorの場合もリスローとする。
		  this.m_objTrace.putStack(
		      "KDCJ0011", f_objException.getMessage(), f_objException);
		  // An Error is logged and rethrown unchanged.
		  throw((Error)f_objException);	 
	  }
    }

    // トレース情報の出力
    this.m_objTrace.putEnd("encodeBegin",
        this.getClass(), Constants.CJFCC_SEQUENCE * 3);
  }
  
  /**
   * 表示処理（子要素を再帰的に編集）
   * <p>
   * FacesContextと、コンポーネントから、HTML要素文字列を編集する。<br>
   * 再帰処理による子要素が存在しなくなるまで処理を実施する。<br>
   * </p>
   * @param f_objContext 各種制御情報を保持するもの
   * @param f_objComponent 各種属性情報を保持するもの
   * @throws IOException 入出力時にエラーが発生した場合 
   * @see #encodeBegin(FacesContext, UIComponent)
   * @see javax.faces.context.FacesContext
   * @see javax.faces.component.UIComponent
   */
  public void encodeRecursive(
      FacesContext f_objContext,
      UIComponent f_objComponent ) throws IOException {
	    // The catch only rethrows the same IOException, so callers see the original exception.
	    try {
		      // 非表示の要素は子要素も出力しない
		      if (!f_objComponent.isRendered()) {
		        // A component that is not rendered produces no output for itself or any
		        // descendant.
		        return;
		      }
		      // 開始タグを出力する。
		      f_objComponent.encodeBegin(f_objContext);
		      
		      // 子コンポーネントを描画する。 
		      if (f_objComponent.getRendersChildren()) {
		        // Components that render their own children are trusted to do so; for all others
		        // each child is walked here.
		        f_objComponent.encodeChildren(f_objContext);
		      } else {

		        Iterator l_objkids = f_objComponent.getChildren().iterator();
		        
		        while(l_objkids.hasNext()) {
		        
		          UIComponent l_objkid =(UIComponent) l_objkids.next();
		          
		          //再帰的な処理
		          encodeRecursive(f_objContext, l_objkid);
		        }
		      }
		      
		      // ENDTAGの生成
		      f_objComponent.encodeEnd(f_objContext);
	    } catch (IOException f_objException) {
	      throw(f_objException);
	    }
  }

}

// -----------------------------------------------------------------------
//												   end of JumpMenuRenderer.
// -----------------------------------------------------------------------
