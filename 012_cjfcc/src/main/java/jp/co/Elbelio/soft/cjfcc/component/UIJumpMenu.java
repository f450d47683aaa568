/*
 * A single-select jump menu built on UICosminSelectOne that adds a target string, a reference to
 * an HtmlSelectOneMenu and a list of values. validateValue runs every registered validator against
 * the value, marking the component invalid and queuing a message for each validator that fails.
 * saveState stores the target, the menu and the list after the parent's state, passing the menu
 * and list through UIComponentBase's attached-state helpers, and restoreState reads them back in
 * the same order.
 */
package jp.co.Elbelio.soft.cjfcc.component;

import java.util.ArrayList;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponentBase;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

/**
 * ジャンプメニューコンポーネント<br>
 */
public class UIJumpMenu extends UICosminSelectOne
{
    //==================================================
    // 定数(static final)
    //==================================================
    /**
     * ジャンプメニューであることを表すファミリーです。<br>
     */
    public final static String SELECT_JUMP_FAMILY = "JumpMenuFamily";

    //==================================================
    // 変数(メンバフィールド)
    //==================================================
    /**
     * メニューの実体
     */
    private HtmlSelectOneMenu m_objSelectOneMenu = null;
    /**
     * ターゲット
     */
    private String m_strTarget = null;
    /**
     * 値のリスト
     */
    private ArrayList m_objList = new ArrayList();

    //==================================================
    // 処理(public)
    //==================================================
    /**
     * コンポーネントが汎用性のあるファミリー名を返します。<br>
     * 
     * @return UIJumpMenu.SELECT_JUMP_FAMILY
     */
    public String getFamily()
    {
        // The family string is matched with a renderer type to find the renderer for the jump
        // menu.
        return SELECT_JUMP_FAMILY;
    }

    /**
     * このコンポーネントが子コンポーネントを描画するかを返します。<br>
     * @return true(固定)
     */
    public boolean getRendersChildren()
    {
        // Returning true leaves the encoding of children to the renderer.
        return true;
    }

    //----
    /**
     * ターゲットを取得します。<br>
     * 
     * @return ターゲット
     */
    public String getTarget()
    {
        return m_strTarget;
    }

    /**
     * ターゲットを設定します。<br>
     * 
     * @param f_strTarget ターゲット
     */
    public void setTarget(String f_strTarget)
    {
        // The target is stored as a plain string and not checked here.
        m_strTarget = f_strTarget;
    }
    //----
    /**
     * メニューを取得します。<br>
     * 
     * @return メニュー
     */
    public HtmlSelectOneMenu getSelectOneMenu()
    {
        return m_objSelectOneMenu;
    }

    /**
     * メニューを設定します。<br>
     * 
     * @param selectOneMenu メニュー
     */
    public void setSelectOneMenu(HtmlSelectOneMenu selectOneMenu)
    {
        // The menu is only referenced, not added to the children list, so its state travels
        // through slot 2.
        m_objSelectOneMenu = selectOneMenu;
    }
    //-----
    /**
     * 入力チェックを行います。<br>
     * 
     * @param f_objContext コンテキスト
     * @param f_objValue なんらかの値
     */
    protected void validateValue(FacesContext f_objContext, Object f_objValue)
    {
        // This overrides UIInput.validateValue and consults only the registered validators.
        if (getValidators() != null)
        {
            Validator[] l_objValidators = getValidators();
            // The loop does not stop at the first failure. With two failing validators, the
            // component is marked invalid and gets two messages.
            for (int i = 0; i < l_objValidators.length; i++)
            {
                Validator l_objValidator = l_objValidators[i];
                try
                {
                    l_objValidator.validate(f_objContext, this, f_objValue);
                }
                catch (ValidatorException f_objValidatorException)
                {
                    // If a validator throws an exception, we're invalid
                    setValid(false);

                    FacesMessage l_objMessage = f_objValidatorException
                            .getFacesMessage();
                    // A ValidatorException may carry no message. In that case the component is
                    // still marked invalid, but nothing is queued.
                    if (l_objMessage != null)
                    {
                        // Keying the message by this component's client id ties it to this menu
                        // when messages are displayed.
                        f_objContext.addMessage(getClientId(f_objContext),
                                l_objMessage);
                    }
                }
            }
        }
    }

    /**
     * 状態を記録します。<br>
     * 
     * @param f_objContext コンテキスト
     * @return 状態を保持するオブジェクト
     */
    public Object saveState(FacesContext f_objContext)
    {
        // The four slots are the parent state, the target, the menu and the value list.
        Object[] l_arValues = new Object[4];
        l_arValues[0] = super.saveState(f_objContext);
        l_arValues[1] = m_strTarget;
        l_arValues[2] = UIComponentBase.saveAttachedState(f_objContext, m_objSelectOneMenu);
        // The list also goes through saveAttachedState, so restoreState must use
        // restoreAttachedState on the same slot.
        l_arValues[3] = UIComponentBase.saveAttachedState(f_objContext, m_objList);

        return ((Object) l_arValues);
    }

    /**
     * 状態を復元します。<br>
     * 
     * @param f_objContext コンテキスト
     * @param f_objState 状態を保持するオブジェクト
     */
    public void restoreState(FacesContext f_objContext, Object f_objState)
    {
        Object[] l_arValues = (Object[]) f_objState;
        super.restoreState(f_objContext, l_arValues[0]);
        m_strTarget = (String) l_arValues[1];
        // The menu is rebuilt from its saved data and replaces whatever instance was set before.
        m_objSelectOneMenu = (HtmlSelectOneMenu) UIComponentBase.restoreAttachedState(
                f_objContext, l_arValues[2]);
        // The restored list replaces the field outright rather than being merged into the existing
        // list.
        m_objList = (ArrayList) UIComponentBase.restoreAttachedState(f_objContext, l_arValues[3]);
    }

    /**
     * 値のリストを取得します。<br>
     * 
     * @return 値のリスト
     */
    public ArrayList getChildList()
    {
        // The live list is returned, so changes the caller makes to it are included the next time
        // state is saved.
        return m_objList;
    }

    /**
     * 値のリストを設定します。<br>
     * 
     * @param f_objArrayList 値のリスト
     */
    public void setChildList(ArrayList f_objArrayList)
    {
        // The initial list is an empty ArrayList created with the component. Replacing it here
        // changes what slot 3 saves.
        this.m_objList = f_objArrayList;
    }
}
