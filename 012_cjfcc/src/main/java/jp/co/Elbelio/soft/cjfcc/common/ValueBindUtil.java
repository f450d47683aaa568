/*
 * Stores and reads component properties either as JSF value bindings or as plain attributes.
 * setBind turns a #{...} string into a ValueBinding and puts any other non-null value in the
 * attribute map, with empty text stored as the marker "NO_VAL". getBind uses a binding when one
 * exists; otherwise it reads the attribute and turns "NO_VAL" back into an empty string. Date and
 * time components reject text that CosminUtil.hasMultibyte flags before anything is stored.
 */
package jp.co.Elbelio.soft.cjfcc.common;

import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.webapp.UIComponentTag;

import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.component.UIDate;
import jp.co.Elbelio.soft.cjfcc.component.UITime;

/**
 * ValueBind関連の共通関数.
 */
public class ValueBindUtil {

    /**
     * ValueBindを設定する
     * @param f_objUIComponent ＵＩコンポーネント
     * @param f_strName プロパティ名
     * @param f_objValue　　設定値
     */
    public static void setBind(UIComponent f_objUIComponent, String f_strName, Object f_objValue) {
        if (f_objUIComponent == null) {
            return;
        }
        // hasMultibyte is true when the default-charset byte count exceeds the character count,
        // such as for a full-width digit, so such input aborts with CjfccException.
        if (f_objUIComponent instanceof UITime || f_objUIComponent instanceof UIDate) {
        	if(CosminUtil.hasMultibyte((String) f_objValue)) {
    			throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ0502"));
        	}
        }
        
        // A null value leaves both the binding and the attribute untouched.
        if (f_objValue != null) {
            // property値が値参照式の場合、値結合とみなす。
            if (f_objValue instanceof String && UIComponentTag.isValueReference((String)f_objValue)) {
                FacesContext   l_objContext = FacesContext.getCurrentInstance();
                // Without a current FacesContext, the expression is not bound at all.
                if (l_objContext != null) {
					 Application l_objApp = l_objContext.getApplication();
					 ValueBinding l_objValuebind = 
					 		l_objApp.createValueBinding((String)f_objValue);
					 
			   		f_objUIComponent.setValueBinding(f_strName, l_objValuebind);
				}
            } else {
                Object l_objValue = null;
                
                if(f_objValue.toString().length() == 0) {
                	l_objValue = "NO_VAL";
                } else {
					if(f_objUIComponent instanceof UITime || f_objUIComponent instanceof UIDate){
						// Date and time components also treat whitespace-only text, such as "  ",
						// as empty.
						if(f_objValue.toString().trim().length() == 0) {
							l_objValue = "NO_VAL";
						}else{
							l_objValue = f_objValue;
						}
					}else{
						l_objValue = f_objValue;
					}
				}
			    
                // 値結合でない値は属性に格納する（空値は"NO_VAL"として保持する）
                f_objUIComponent.getAttributes().put(f_strName, l_objValue);
            }
        }
    }

    /**
     * ValueBindを取得する
     * @param f_objFacesContext フェイスコンテキスト
     * @param f_objComponent コンポーネント
     * @param f_strName プロパティ名
     * @return 値結合の評価値または属性値（"NO_VAL"の場合は空文字）
     */
    public static Object getBind(FacesContext f_objFacesContext, UIComponent f_objComponent, String f_strName) {
        Object l_objValue = null;
        if (f_strName == null) {
            return null;
        }
        ValueBinding l_objValueBind = f_objComponent.getValueBinding(f_strName);

        // A binding set by setBind shadows any attribute under the same name.
        if (l_objValueBind != null) {
            l_objValue = l_objValueBind.getValue(f_objFacesContext);
        } else {
            l_objValue = f_objComponent.getAttributes().get(f_strName);
            // Maps the marker back so callers see "" rather than the stored sentinel.
            if ("NO_VAL".equals(l_objValue)) {
            	l_objValue = "";
            }
        }

        return l_objValue;
    }

}
