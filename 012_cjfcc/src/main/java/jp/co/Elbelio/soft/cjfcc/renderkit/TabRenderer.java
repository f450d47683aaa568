/*
 * Renders one tab of a tab layout as HTML, in two passes. The begin phase writes two table cells
 * for the tab header, a front variant and a back variant, and the end phase writes the tab's
 * content panel as a three-by-three framed table with the tab's children in the centre cell. Each
 * phase runs on a fresh renderer from newInstance. The theme chosen in the begin phase reaches the
 * end phase through a map stored on the UITab under the component id. The tab's position comes
 * from the parent layout's getChildsRendered, and the layout's active-tab hidden field decides
 * which variant and which content panel are visible. Header links call the client functions
 * _cjfccSwitchTab and _cjfccMoveTab, and nested layouts found among the content register
 * themselves with their parent through generated script blocks.
 */
package jp.co.Elbelio.soft.cjfcc.renderkit;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlInputText;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.component.UITab;
import jp.co.Elbelio.soft.cjfcc.component.UITabLayout;
import jp.co.Elbelio.soft.cjfcc.model.DefaultTabTheme;
import jp.co.Elbelio.soft.cjfcc.model.TabTheme;

/**
 * タブ表示用のHTMLを生成します.
 *
 */
public class TabRenderer extends CosminOutputRenderer {

    /**
     * Shared trace used to bracket every method. Each putEnd passes a multiple of
     * Constants.CJFCC_SEQUENCE tied to that method or to the branch that returned, so branching
     * methods such as isStyleImageSpecified report which result they produced.
     */
    private Trace m_objTrace = TraceManager.getTrace();

    /** 現在レンダリング中のインデックス */
    private int m_nChildsRendered = 0;

    /** 遅延レンダリング後に別メソッドにテーマファイルを渡すために使用します。**/
    private LinkedHashMap m_objThemeFiles = new LinkedHashMap();
    
    /** スタイルクラス/スタイルイメージを取得するテーマファイル */
    private TabTheme m_objThemeFile = null;

    /** タブ部のid形式 */
    private static final String TAB_PREFIX = "tab";

    /** 表示タブのタイプ：前面 */
    private static final String FRONT_TAB = "front";

    /** 表示タブのタイプ：背面 */
    private static final String BACK_TAB = "back";

    /** コンテンツ部のid形式 */
    private static final String CONTENT_PREFIX = "content";

    /** 再帰レンダリング */
    private static final String ENCODE_RECURSIVE = "encodeRecursive";

    /** 表示タブのHTMLデータを生成 */
    private static final String CREATE_TAB = "createTabHtml";

    /** コンテンツ部のHTMLデータを作成 */
    private static final String CREATE_CONTENT = "createContentHtml";

    /** タブ部のID作成 */
    private static final String GET_TAB_ID = "getTabId";

    /** コンテンツ部のid属性作成 */
    private static final String GET_CONTENT_NAME = "getContentName";

    /** コンテキストパス取得 */
    private static final String GET_ROOT = "getRoot";

    /** テーマファイル設定 */
    private static final String SET_THEME = "setThemeFile";

    /** スタイルクラスまたはイメージなしの場合(isStyleImageSpecified戻り値用) */
    public static final int NO_TD_RENDERED = 0;

    /** スタイルクラス未定義の場合(isStyleImageSpecified戻り値用) */
    public static final int NO_CLASS_RENDERED = 1;

    /** イメージ未定義の場合(isStyleImageSpecified戻り値用) */
    public static final int ONLY_TD_RENDERED = 2;

    /** スタイルクラス/スタイルイメージを指定した場合(isStyleImageSpecified戻り値用) */
    public static final int TD_IMAGE_RENDERED = 3;

    /** スタイルクラス/スタイルイメージ指定の判定 */
    private static final String STYLE_IMAGE_SPECIFIED = "isStyleImageSpecified";

    /** コンテンツ部のセル出力 */
    private static final String RENDER_CONTENT_ID = "renderContentTd";

    /** タブ部のイメージ/スタイルの指定があるかないかによって分岐表示する */
    private static final String RENDER_TAB_COLUMN = "renderTabColumn";

    /**
     * コンテンツ部（テーブル）のスタイルクラス
     */
    private static final String TABLE_STYLE_CLASS = "cjfccContents";

    /** タブ部の名前作成 */
    private static final String NAME_SUFFIX = "_link";

    /** 再レンダリングするインスタンスを生成します。 */
    protected TabRenderer newInstance() {
        // Factory for the throwaway instance that encodeBegin and encodeEnd render on. The
        // instance fields (tab index, theme, theme map) hold per-tab state, so rendering on a new
        // object keeps that state from carrying over between tabs that share this renderer. A
        // subclass overrides this to return its own type so its overrides are used.
        return new TabRenderer();
    }

    /**
     * タブ部の前面・背面タブを新しいインスタンスで出力します.
     */
    public void encodeBegin(FacesContext f_objContext, UIComponent f_objComponent) throws IOException {

        // The trace brackets the whole begin phase. The tab's actual output is produced by
        // encodeBeginSub on a new instance, not on this renderer.
        m_objTrace.putBegin("encodeBegin", this.getClass());

        // 再レンダリング前にインスタンスを作成し
        // インスタンスより再レンダリングします。
        TabRenderer l_objRenderer = this.newInstance();
        // Nothing is copied back from the new instance. What the end phase needs is handed over
        // through the UITab's map inside encodeBeginSub.
        l_objRenderer.encodeBeginSub(f_objContext, f_objComponent);

        m_objTrace.putEnd("encodeBegin", this.getClass(), Constants.CJFCC_SEQUENCE);
    }

    /**
     * タブ表示部のFront及び背面タブ部のタグを作成します.
     * 
     * 
     * @exception IOException 出力時のIO例外
     */
    private void encodeBeginSub(FacesContext f_objContext, UIComponent f_objComponent) throws IOException {

        m_objTrace.putBegin("encodeBeginSub", this.getClass());

        CosminUtil.validateParam(f_objContext, f_objComponent);
        
        // タブ部コンポーネントはタブレイアウト部コンポーネントの子コンポーネントであること
        if (!(f_objComponent.getParent() instanceof UITabLayout)) {
            // Every later step casts getParent() to UITabLayout, so a tab placed anywhere else is
            // rejected here with message KDCJ3504 before any markup is written.
            m_objTrace.putTrace("KDCJ3504");
            throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ3504"));
        }

        // Must run before createTabHtml, because isStyleImageSpecified, getStyleClass and the
        // image lookups all dereference m_objThemeFile.
        setThemeFile(f_objContext, f_objComponent);

        // On this fresh instance the map starts empty, so it holds exactly this tab's theme under
        // its component id. encodeEndSub runs on a different instance and reads the theme back
        // from this entry.
        m_objThemeFiles.put(f_objComponent.getId(), m_objThemeFile);

        // The layout's counter is taken as this tab's zero-based position. It ends up in the
        // element ids, in the z-index and left offset, and in the arguments of the generated
        // switch and move scripts.
        m_nChildsRendered = ((UITabLayout) f_objComponent.getParent()).getChildsRendered();

        // Both variants are always written, front first and then back. getDivStyle makes exactly
        // one of the pair visible, depending on whether this tab is the active one.
        createTabHtml(f_objContext, f_objComponent, FRONT_TAB);

        createTabHtml(f_objContext, f_objComponent, BACK_TAB);

        UITab l_objTab = (UITab)f_objComponent;
        
        // Stores the map on the component, because the end phase runs on another renderer instance
        // and can only reach the theme through the UITab.
        l_objTab.setLinkedHashMap(m_objThemeFiles);
        
        m_objTrace.putEnd("encodeBeginSub", this.getClass(), 2 * Constants.CJFCC_SEQUENCE);
    }

    /**
     * 再レンダリングされるコンポーネントをインスタンスより再レンダリングします。
     * 
     * @param f_objContext JSFコンテキスト
     * @param f_objComponent コンポーネント
     * @exception IOException 再レンダリングに失敗した場合のIO例外
     */
    public void encodeEnd(FacesContext f_objContext, UIComponent f_objComponent) throws IOException {

        m_objTrace.putBegin("encodeEnd", this.getClass());

        // 再レンダリング前にインスタンスを作成し
        // インスタンスより再レンダリングします。
        TabRenderer l_objRenderer = this.newInstance();
        // The content panel is rendered on another fresh instance. That instance rebuilds its
        // state from the UITab map and the layout counter rather than from this object.
        l_objRenderer.encodeEndSub(f_objContext, f_objComponent);

        m_objTrace.putEnd("encodeEnd", this.getClass(), 3 * Constants.CJFCC_SEQUENCE);
    }

    /**
     * コンテンツ部のHTMLデータを作成します.
     * 
     * 
     * @exception IOException 出力時のIO例外
     */
    private void encodeEndSub(FacesContext f_objContext, UIComponent f_objComponent) throws IOException {

        m_objTrace.putBegin("encodeEndSub", this.getClass());

        CosminUtil.validateParam(f_objContext, f_objComponent);
        
        UITab l_objTab = (UITab)f_objComponent;
        
        // Relies on encodeBeginSub having already stored the map on this same UITab during the
        // begin phase.
        m_objThemeFiles = l_objTab.getLinkedHashMap();

        // Recovers the theme chosen in the begin phase. The later cell and class lookups
        // dereference it.
        m_objThemeFile = (TabTheme) m_objThemeFiles.get(f_objComponent.getId());

        // Read again because this is a new instance whose field starts at 0. The content div id
        // and the block/none choice both depend on this value.
        m_nChildsRendered = ((UITabLayout) f_objComponent.getParent()).getChildsRendered();

        createContentHtml(f_objContext, f_objComponent);

        m_objTrace.putEnd("encodeEndSub", this.getClass(), 4 * Constants.CJFCC_SEQUENCE);
    }


    /**
     * コンポーネントとその子コンポーネントを再帰的にレンダリングします.
     */
    protected void encodeRecursive(FacesContext f_objContext, UIComponent f_objComponent) throws IOException {

        // Renders one content child and its subtree. When that child is a tab layout nested
        // directly in a tab, it also emits the script that links the child layout to its parent.
        m_objTrace.putBegin(ENCODE_RECURSIVE, this.getClass());

        ResponseWriter l_objWriter = f_objContext.getResponseWriter();

        // A component that is not rendered is skipped together with its whole subtree, and no
        // script is written for it.
        if (!f_objComponent.isRendered()) {
            m_objTrace.putEnd(ENCODE_RECURSIVE, this.getClass(), 5 * Constants.CJFCC_SEQUENCE);
            return;
        }

        // The child's own begin markup comes first, so the registration script follows it in the
        // response.
        f_objComponent.encodeBegin(f_objContext);

        // Only a layout whose direct parent is a UITab is linked. The cast on the grandparent
        // relies on encodeBeginSub having required every tab's parent to be a UITabLayout.
        if (f_objComponent instanceof UITabLayout
            && (f_objComponent.getParent() != null)
            && (f_objComponent.getParent() instanceof UITab)) {

            // タブ部の中にネストしたタブレイアウト部の場合、親子の関係をスクリプトで設定する
            String l_strChildTabLayoutId = ((UITabLayout) f_objComponent).getTabLayoutId();
            UITabLayout l_objParentTabLayout = ((UITabLayout) f_objComponent.getParent().getParent());
            String l_strParentTabLayoutId = l_objParentTabLayout.getTabLayoutId();

            // The script assigns into client-side arrays named by the layout ids. Slot 6 of the
            // child holds its parent data, and slot 7 of the parent lists its children.
            l_objWriter.startElement("script", null);

            // 子タブレイアウトに親のタブレイアウトID、タブのインデックス、親のhiddenフィールドのclientIDを設定する。
            l_objWriter.write(l_strChildTabLayoutId + "[6][0]='" + l_strParentTabLayoutId + "';");
            // Example: with child id C, parent id P, tab index 1 and active hidden field client id
            // f:h, this writes C[6][0]='P';C[6][1]='1,f:h'; so the child knows its parent, its tab
            // and the parent's active-tab field.
            l_objWriter.write(
                l_strChildTabLayoutId
                    + "[6][1]='"
                    + m_nChildsRendered
                    + ","
                    + l_objParentTabLayout.getHiddenFieldForActiveTab().getClientId(f_objContext)
                    + "';");

            // 親のタブレイアウトに子タブレイアウトと、その初期化用hiddenフィールドのclientID/
            // タブのインデックス/アクティブタブ用hiddenフィールドのclientIDを登録する。
            int l_nChildTabLayouts = l_objParentTabLayout.getChildTabLayoutInstanceToBeRendered();
            // Each nested child takes two consecutive slots in the parent's [7] array. Slot n
            // holds the child's array, written unquoted so it names the script variable, and slot
            // n+1 holds a string of the child's init field client id, the tab index and the
            // child's active field client id, joined by commas.
            l_objWriter.write(l_strParentTabLayoutId + "[7][" + l_nChildTabLayouts + "]=" + l_strChildTabLayoutId + ";");
            l_objWriter.write(
                l_strParentTabLayoutId
                    + "["
                    + "7]["
                    + (l_nChildTabLayouts + 1)
                    + "]='"
                    + ((UITabLayout) f_objComponent).getHiddenFieldOnInit().getClientId(f_objContext)
                    + ","
                    + m_nChildsRendered
                    + ","
                    + ((UITabLayout) f_objComponent).getHiddenFieldForActiveTab().getClientId(f_objContext)
                    + "';");
            // Advances the parent's counter by two, so the next nested child takes the following
            // pair. The first child uses slots 0 and 1, the second uses 2 and 3.
            l_objParentTabLayout.setChildTabLayoutInstancesRendered(l_nChildTabLayouts + 2);

            l_objWriter.endElement("script");

        }

        // A component that renders its own children is trusted to do so. Otherwise the children
        // are walked here one by one, so layouts nested deeper are also found and registered.
        if (f_objComponent.getRendersChildren()) {
            f_objComponent.encodeChildren(f_objContext);
        }
        else {
            Iterator kids = f_objComponent.getChildren().iterator();
            while (kids.hasNext()) {
                UIComponent kid = (UIComponent) kids.next();
                this.encodeRecursive(f_objContext, kid);
            }
        }

        // Closed only after every child, so the child markup sits inside this component's begin
        // and end output.
        f_objComponent.encodeEnd(f_objContext);
        m_objTrace.putEnd(ENCODE_RECURSIVE, this.getClass(), 5 * Constants.CJFCC_SEQUENCE);
    }

    /**
     * レンダリングするタブ部のHTML作成します．
     * 
     * 1.セルとdivタグを出力します<br>
     * 2.id属性を出力します<br>
     * 3.style属性を出力します<br>
     * 4.テーブルタグを出力します<br>
     * 5.タブ表示に用いるテーブル（左イメージ、名前、右イメージを表示したテーブル）を出力します<br>
     * 6.リンク属性を出力します<br>
     * 7.タブの名前を表示します<br>
     * 
     * 
     * @param f_objContext JSFコンテキスト
     * @param f_objComponent コンポーネント
     * @param f_strTabType Front/Backいずれかの文字列
     * @exception IOException 出力時のIO例外
     */
    private void createTabHtml(FacesContext f_objContext, UIComponent f_objComponent, String f_strTabType)
        throws IOException {

        // Writes one header variant, front or back, as a td that wraps a positioned div and a
        // one-row table. The row holds an optional left edge cell, an optional label cell and an
        // optional right edge cell.
        m_objTrace.putBegin(CREATE_TAB, this.getClass());

        ResponseWriter l_objWriter = f_objContext.getResponseWriter();
       
        UITab l_objTab = (UITab) f_objComponent;
       
        // The layout's script id is passed unquoted into the generated calls, so it is read there
        // as a script variable name.
        String l_strTabLayoutId =
            getTabLayoutId((UITabLayout) l_objTab.getParent());
       
        // The client ids of both hidden fields are passed to _cjfccSwitchTab and _cjfccMoveTab so
        // the client script can locate those fields.
        HtmlInputText l_objHidden = ((UITabLayout) l_objTab.getParent()).getHiddenFieldForActiveTab();
        
        HtmlInputText l_objHiddenOnInit =((UITabLayout) l_objTab.getParent()).getHiddenFieldOnInit(); 
        
        // The tab label comes from the "value" binding. When it is null, no label cell is written
        // and only the edge cells remain.
        Object l_objValue = ValueBindUtil.getBind(f_objContext, l_objTab, "value");
       
        // Example: for layout id L, the front variant and tab index 2, this gives
        // _cjfcctabLayoutL_tab_front_2.
        String l_strTabId = getTabId(l_strTabLayoutId, f_strTabType);
        
        // タブ全体をdivで囲い、id属性を出力
        l_objWriter.startElement("td", null);
        l_objWriter.startElement("div", null);
        // The front and back variants get different ids through the type part of the id. The style
        // written next positions them and hides one of the two.
        l_objWriter.writeAttribute("id", l_strTabId, null);

        // スタイルタグを出力
        l_objWriter.writeAttribute("style", getDivStyle(f_objContext, f_objComponent, f_strTabType), null);

      
        // テーブルタグを出力
        l_objWriter.startElement("table", null);
        // The cells of this single row are added below according to what the theme defines.
        l_objWriter.startElement("tr", null);

        // 表示するタブの中で左側のイメージ/スタイルクラスの有無の判定
        // front時は(0,2)、back時は(2,4)を指定
        int l_nLeftTypeToBeRendered;
        // The first argument indexes the theme's images and the second its style classes. The left
        // edge uses image 0 with class 2 for the front variant, and image 2 with class 4 for the
        // back variant.
        if (FRONT_TAB.equals(f_strTabType)) {
            l_nLeftTypeToBeRendered = isStyleImageSpecified(0, 2);
        }
        else {
            l_nLeftTypeToBeRendered = isStyleImageSpecified(2, 4);
        }

        // 表示するタブの中で右側のイメージ/スタイルクラスの有無の判定
        // front時は(1,3)、back時は(3,5)を指定
        int l_nRightTypeToBeRendered;
        // The right edge uses image 1 with class 3 for the front variant, and image 3 with class 5
        // for the back variant.
        if (FRONT_TAB.equals(f_strTabType)) {
            l_nRightTypeToBeRendered = isStyleImageSpecified(1, 3);
        }
        else {
            l_nRightTypeToBeRendered = isStyleImageSpecified(3, 5);
        }

        // テーブル内容に何もない場合
        if ((l_objValue == null)
            && (l_nLeftTypeToBeRendered == NO_TD_RENDERED)
            && (l_nRightTypeToBeRendered == NO_TD_RENDERED)) {
            // When the tab has no label and the theme defines neither left nor right edge for this
            // variant, one clickable cell holding the theme's image 8 is written instead, so the
            // tab can still be selected.
            l_objWriter.startElement("td", null);

            l_objWriter.startElement("a", null);

            // 表示タブの上下左右のセルのリンク先はすべて自分自身（タブ）
            String l_strMethod =
                "JavaScript:_cjfccSwitchTab("
                    + l_strTabLayoutId
                    + ","
                    + m_nChildsRendered
                    + ",'"
                    + l_objHidden.getClientId(f_objContext)
                    + "','"
                    + l_objHiddenOnInit.getClientId(f_objContext)
                    + "');";

            // Example: for layout L, index 2 and hidden client ids f:a and f:i, the href is
            // JavaScript:_cjfccSwitchTab(_cjfcctabLayoutL,2,'f:a','f:i');.
            l_objWriter.writeAttribute("href", l_strMethod, null);
            // The anchor name is the tab id plus "_link". The same name is also used by the
            // anchors written in renderTabColumn.
            l_objWriter.writeAttribute("name", l_strTabId + NAME_SUFFIX, null);
            // Both handlers clear the window status text and return true.
            l_objWriter.writeAttribute("onmouseover", "window.status='';return true;", null);
            l_objWriter.writeAttribute("onmouseup", "window.status='';return true;", null);

            // タブレイアウト部のタブ数
            int l_nMax = ((UITabLayout) f_objComponent.getParent()).getNumberOfTabs();
            // Keyboard handler: the tab index, the layout's tab count and the key event go to
            // _cjfccMoveTab together with both hidden field client ids.
            l_objWriter.writeAttribute(
                "onkeydown",
                "_cjfccMoveTab("
                    + l_strTabLayoutId
                    + ","
                    + m_nChildsRendered
                    + ","
                    + l_nMax
                    + ", event,'"
                    + l_objHidden.getClientId(f_objContext)
                    + "','"
                    + l_objHiddenOnInit.getClientId(f_objContext)
                    + "')",
                null);

            l_objWriter.startElement("img", null);
            // The image URL is the request context path followed by the theme's image 8 URL,
            // joined as is.
            l_objWriter.writeAttribute("src", getRoot() + m_objThemeFile.getImageUrl(8), null);
            l_objWriter.endElement("a");
            l_objWriter.endElement("td");
        }
        else {
            // renderTabColumnで左側タブ表示部分のタグを表示
            if (FRONT_TAB.equals(f_strTabType)) {
                // Left edge cell of the front variant, drawn according to the case found for image
                // 0 and class 2.
                renderTabColumn(
                    l_objWriter,
                    l_nLeftTypeToBeRendered,
                    0,
                    2,
                    getRoot(),
                    f_objComponent,
                    f_objContext,
                    l_strTabId);
            }
            else {
                // Left edge cell of the back variant, drawn according to the case found for image
                // 2 and class 4.
                renderTabColumn(
                    l_objWriter,
                    l_nLeftTypeToBeRendered,
                    2,
                    4,
                    getRoot(),
                    f_objComponent,
                    f_objContext,
                    l_strTabId);
            }

            // The label cell is written only for a non-null value. The td takes style class 0 for
            // the front variant or 1 for the back, and the anchor inside takes style class 6 for
            // the front or 7 for the back.
            if (l_objValue != null) {
                l_objWriter.startElement("td", null);
                l_objWriter.writeAttribute("class", getStyleClass(f_strTabType), null);

                l_objWriter.startElement("a", null);

                // 表示タブの上下左右のセルのリンク先はすべて自分自身（タブ）
                String l_strMethod =
                    "JavaScript:_cjfccSwitchTab("
                        + l_strTabLayoutId
                        + ","
                        + m_nChildsRendered
                        + ",'"
                        + l_objHidden.getClientId(f_objContext)
                        + "','"
                        + l_objHiddenOnInit.getClientId(f_objContext)
                        + "');";

                // The same switch call as the edge cells, so clicking anywhere on the tab selects
                // this tab.
                l_objWriter.writeAttribute("href", l_strMethod, null);
                l_objWriter.writeAttribute("name", l_strTabId + NAME_SUFFIX, null);
                l_objWriter.writeAttribute("onmouseover", "window.status='';return true;", null);
                l_objWriter.writeAttribute("onmouseup", "window.status='';return true;", null);

                if (FRONT_TAB.equals(f_strTabType)) {
                    l_objWriter.writeAttribute("class", m_objThemeFile.getStyleClass(6), null);
                }
                else {
                    l_objWriter.writeAttribute("class", m_objThemeFile.getStyleClass(7), null);
                }

                // タブレイアウト部のタブ数
                int l_nMax = ((UITabLayout) f_objComponent.getParent()).getNumberOfTabs();
                l_objWriter.writeAttribute(
                    "onkeydown",
                    "_cjfccMoveTab("
                        + l_strTabLayoutId
                        + ","
                        + m_nChildsRendered
                        + ","
                        + l_nMax
                        + ", event,'"
                        + l_objHidden.getClientId(f_objContext)
                        + "','"
                        + l_objHiddenOnInit.getClientId(f_objContext)
                        + "')",
                    null);

                // Written with writeText, which escapes the label for HTML.
                l_objWriter.writeText(l_objValue, "value");

                l_objWriter.endElement("a");
                l_objWriter.endElement("td");
            }

            // renderTabColumnで右側タブ表示部分のタグを表示
            if (FRONT_TAB.equals(f_strTabType)) {
                // Right edge cell of the front variant, using image 1 and class 3.
                renderTabColumn(
                    l_objWriter,
                    l_nRightTypeToBeRendered,
                    1,
                    3,
                    getRoot(),
                    f_objComponent,
                    f_objContext,
                    l_strTabId);
            }
            else {
                // Right edge cell of the back variant, using image 3 and class 5.
                renderTabColumn(
                    l_objWriter,
                    l_nRightTypeToBeRendered,
                    3,
                    5,
                    getRoot(),
                    f_objComponent,
                    f_objContext,
                    l_strTabId);
            }
        }
        // Closes the row, table, div and outer td in reverse order of opening, whichever branch
        // ran.
        l_objWriter.endElement("tr");
        l_objWriter.endElement("table");
        l_objWriter.endElement("div");
        l_objWriter.endElement("td");

        m_objTrace.putEnd(CREATE_TAB, this.getClass(), 6 * Constants.CJFCC_SEQUENCE);

    }

    /**
     * コンテンツ部のタグを作成します.
     * 
     * 1.コンテキストパスを取得<br>
     * 2.テーブルタグ及びセルの出力<br>
     * 3.コンテンツ部表示・非表示用スタイルタグ出力<br>
     * 4.コンテンツ部のHTMLコード出力<br>
     * 
     * 
     * @param f_objContext JSFコンテキスト
     * @param f_objComponent コンポーネント
     * @exception IOException 出力時のIO例外
     */
    private void createContentHtml(FacesContext f_objContext, UIComponent f_objComponent) throws IOException {

        // Writes the content panel, a div that holds a three-by-three table. The corners come from
        // renderContentTd, the edges are class-only cells, and the centre cell holds the tab's
        // children.
        m_objTrace.putBegin(CREATE_CONTENT, this.getClass());

        ResponseWriter l_objResWriter = f_objContext.getResponseWriter();

        // コンテキストパスを取得
        String l_objContextPath = f_objContext.getExternalContext().getRequestContextPath();

        // クラス名文字列取得用変数
        String l_strTemp = null;

        // Cast without a check here, which relies on the parent already having passed the check in
        // encodeBeginSub.
        UITabLayout l_objTabLayout = ((UITabLayout) f_objComponent.getParent());

        String l_strTabLayoutId = getTabLayoutId(l_objTabLayout);

        l_objResWriter.startElement("div", null);
        // Example: for layout id L and tab index 2, the panel id is _cjfcctabLayoutL_content_2.
        l_objResWriter.writeAttribute("id", getContentName(l_strTabLayoutId), null);

        HtmlInputText l_objHidden = l_objTabLayout.getHiddenFieldForActiveTab();

        String l_strHiddenValue = null;

        // A missing hidden field, or a null or blank value in it, is treated as "0", so the first
        // tab is active by default. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        if (l_objHidden != null) {
            l_strHiddenValue = (String) l_objHidden.getValue();
        }

        if (l_strHiddenValue == null || l_strHiddenValue.trim().length() == 0) {
            l_strHiddenValue = "0";
        }

        // アクティブなタブのコンテンツのみ表示する
        if (m_nChildsRendered == Integer.parseInt(l_strHiddenValue)) {
            // Only the panel whose index equals the active value is shown, so at most one panel of
            // the layout starts out visible.
            l_objResWriter.writeAttribute("style", "display: block; height: 100%", null);
        }
        else {
            l_objResWriter.writeAttribute("style", "display: none; height: 100%", null);
        }

        // The table fills its container at 100% height and width and carries the fixed class
        // cjfccContents.
        l_objResWriter.startElement("table", null);
        // 共通HEIGHT、WIDTH設定
        String l_strTableHeight = "100%";
        String l_strTableWidth = "100%";
        l_objResWriter.writeAttribute("height", l_strTableHeight, null);
        l_objResWriter.writeAttribute("width", l_strTableWidth, null);
       
        // コンテンツ部テーブルのスタイルクラス
        l_objResWriter.writeAttribute("class", TABLE_STYLE_CLASS, null);

        l_objResWriter.startElement("tr", null);

        // 0行目 - 1列目(タブ左上)
        renderContentTd(
            l_objResWriter,
            isStyleImageSpecified(4, 13),
            4,
            13,
            l_objContextPath);

        // 0行目 - 2列目 (タブ上)
        l_objResWriter.startElement("td", null);

        // Edge cells get a class attribute only when the theme defines one. Top uses class 9, left
        // 10, centre 8, right 11 and bottom 12.
        l_strTemp = m_objThemeFile.getStyleClass(9);
        if (l_strTemp != null) {
            l_objResWriter.writeAttribute("class", l_strTemp, null);
        }
        l_objResWriter.endElement("td");

        // 0行目 - 3列目 (タブ右上)
        renderContentTd(l_objResWriter, isStyleImageSpecified(5, 14), 5, 14, l_objContextPath);

        l_objResWriter.endElement("tr");

        // 1行目
        l_objResWriter.startElement("tr", null);

        // 1列目 (タブ左)
        l_objResWriter.startElement("td", null);
        l_strTemp = m_objThemeFile.getStyleClass(10);
        if (l_strTemp != null) {
            l_objResWriter.writeAttribute("class", l_strTemp, null);
        }
        l_objResWriter.endElement("td");

        // 2列目 (コンテンツ)
        l_objResWriter.startElement("td", null);
        l_strTemp = m_objThemeFile.getStyleClass(8);
        if (l_strTemp != null) {
            l_objResWriter.writeAttribute("class", l_strTemp, null);
        }

        // コンテンツ部の表示
        Iterator l_objKids = f_objComponent.getChildren().iterator();
        // With no children, a raw &nbsp; is written through write(), so it is not escaped and the
        // centre cell is not empty.
        if (!l_objKids.hasNext()) {
            // 子コンポーネントがない場合は空白を出力
            l_objResWriter.write("&nbsp;");
        }
        while (l_objKids.hasNext()) {
            UIComponent l_objKid = (UIComponent) l_objKids.next();
            // Each child goes through encodeRecursive, so tab layouts nested inside this tab emit
            // their registration scripts.
            this.encodeRecursive(f_objContext, l_objKid);
        }
        l_objResWriter.endElement("td");

        // 3列目 (タブ右)
        m_objThemeFile = (TabTheme) m_objThemeFiles.get(f_objComponent.getId());
        
        l_objResWriter.startElement("td", null);
        // The theme read for the right edge is the one stored under this tab's id in the begin
        // phase.
        l_strTemp = m_objThemeFile.getStyleClass(11);
        if (l_strTemp != null) {
            l_objResWriter.writeAttribute("class", l_strTemp, null);
        }
        l_objResWriter.endElement("td");

        l_objResWriter.endElement("tr");

        // 2行目
        l_objResWriter.startElement("tr", null);

        // 2行目 - 1列目 (タブ左下)
        renderContentTd(l_objResWriter, isStyleImageSpecified(6, 15), 6, 15, l_objContextPath);

        // 2行目 - 2列目 (タブ下)
        l_objResWriter.startElement("td", null);

        l_strTemp = m_objThemeFile.getStyleClass(12);
        if (l_strTemp != null) {
            l_objResWriter.writeAttribute("class", l_strTemp, null);
        }
        l_objResWriter.endElement("td");

        // 2行目 - 3列目 (タブ右下)
        renderContentTd(l_objResWriter, isStyleImageSpecified(7, 16), 7, 16, l_objContextPath);

        l_objResWriter.endElement("tr");
        l_objResWriter.endElement("table");
        l_objResWriter.endElement("div");

        m_objTrace.putEnd(CREATE_CONTENT, this.getClass(), 7 * Constants.CJFCC_SEQUENCE);
    }

    /**
     * タブIDを作成します(内部間で使用).
     * 
     * @return タブID取得 <br>
     *        id属性の値（[タブレイアウトID] + "_" + "[tab]" + "_"+
     *        "[Front or Back]"+"_"+ [タブのインデックス番号]) のString。<br>
     */
    private String getTabId(String f_strTabLayoutId, String f_strTabType) {
        m_objTrace.putBegin(GET_TAB_ID, this.getClass());
        m_objTrace.putEnd(GET_TAB_ID, this.getClass(), 8 * Constants.CJFCC_SEQUENCE);
        // Example: layout id _cjfcctabLayoutL, type back and index 3 give
        // _cjfcctabLayoutL_tab_back_3.
        return f_strTabLayoutId + "_" + TAB_PREFIX + "_" + f_strTabType + "_" + m_nChildsRendered;
    }

    /**
     * コンテンツ部のid属性を作成します.
     * 
     * <br>
     * id属性の値（[タブレイアウトID] + "_" + "content" + "_" + [タブのインデックス番号]) のString。<br>
     * 
     * @return コンテンツ名取得 <br>
     */
    private String getContentName(String f_strTabLayoutId) {
        m_objTrace.putBegin(GET_CONTENT_NAME, this.getClass());
        m_objTrace.putEnd(GET_CONTENT_NAME, this.getClass(), 9 * Constants.CJFCC_SEQUENCE);
        // The index part matches the one in getTabId, so a tab's header and its panel share the
        // same number.
        return f_strTabLayoutId + "_" + CONTENT_PREFIX + "_" + m_nChildsRendered;
    }

    /**
     * リクエストのコンテキストパスを取得します.
     * 
     * @return コンテキストパス取得 <br>
     */
    private String getRoot() {
        m_objTrace.putBegin(GET_ROOT, this.getClass());
        // Reads the context path from the current FacesContext instead of a parameter. The result
        // is the same request context path that createContentHtml reads from its own context.
        FacesContext l_objContext = FacesContext.getCurrentInstance();
        ExternalContext l_objExContext = l_objContext.getExternalContext();
        String l_strRoot = l_objExContext.getRequestContextPath();
        m_objTrace.putEnd(GET_ROOT, this.getClass(), 10 * Constants.CJFCC_SEQUENCE);
        return l_strRoot;
    }

    /**
     * スタイルタグの内容をセットします.
     * 
     * 
     * 
     * @param f_objContext JSFコンテキスト
     * @param f_objComponent コンポーネント
     * @param f_strTabType Front/Backいずれかの文字列
     * @return スタイルタグの内容を表す文字列
     */
    private String getDivStyle(FacesContext f_objContext, UIComponent f_objComponent, String f_strTabType) {
        // Builds the inline style of a header variant's div: z-index, relative position, display
        // and a left offset.
        m_objTrace.putBegin("getDivStyle", this.getClass());

        // レンダリング対象スタイルを表す変数
        String l_strStyle = "";

        // 積層順の最大の数字
        int l_nMaxNumberOfTabs = 0;

        // タブレイアウトコンポーネント
        UITabLayout l_objTabLayout = (UITabLayout) f_objComponent.getParent();

        // 積層順を計算するにはタブレイアウト部のタブ数が必要
        l_nMaxNumberOfTabs = l_objTabLayout.getNumberOfTabs();

        // The active-tab value is resolved with the same rule as in createContentHtml, where null
        // or blank counts as "0".
        HtmlInputText l_objHidden = l_objTabLayout.getHiddenFieldForActiveTab();

        String l_strHiddenValue = null;

        if (l_objHidden != null) {
            l_strHiddenValue = (String) l_objHidden.getValue();
        }

        if (l_strHiddenValue == null || l_strHiddenValue.trim().length() == 0) {
            l_strHiddenValue = "0";
        }

        // タブのオフセット量(タブの左端座標)を表す変数
        Object l_strTabSeparator = ValueBindUtil.getBind(f_objContext, f_objComponent.getParent(), "tabSeparator");
        // The layout's tabSeparator binding is converted with toString and parseInt. When it is
        // null, the offset is 0. The offset is written as a bare number with no unit.
        int l_nSeparator = 0;

        if (l_strTabSeparator != null) {
            l_nSeparator = Integer.parseInt(l_strTabSeparator.toString());
        }

        // The front variant always gets z-index equal to the layout's tab count, so it stacks
        // above every back variant.
        if (FRONT_TAB.equals(f_strTabType)) {

            // Tab 0 while active gets no left offset, which gives the same position as separator
            // times 0.
            if (m_nChildsRendered == 0 && m_nChildsRendered == Integer.parseInt(l_strHiddenValue)) {
                // 初期表示用（一番左のタブ表示部）のスタイルを設定する
                l_strStyle = "z-index:" + l_nMaxNumberOfTabs +";"+ "position:relative; display:block";
            }
            else {
                // Example: with separator 20 and active tab 2, the front variant gets left:40 and
                // display:block.
                if (m_nChildsRendered == Integer.parseInt(l_strHiddenValue)) {

                    // フロント面の2枚以降のタブ表示部のスタイルを設定
                    l_strStyle =
                        "z-index:"
                            + l_nMaxNumberOfTabs
                            + ";position:relative; display:block ;left:"
                            + l_nSeparator * m_nChildsRendered;
                }
                else {
                    // A front variant of an inactive tab is written with display:none.
                    l_strStyle =
                        "z-index:"
                            + l_nMaxNumberOfTabs
                            + ";position:relative; display:none; left:"
                            + l_nSeparator * m_nChildsRendered;
                }
            }
        }
        else {

            // Back variants get z-index of tab count minus index minus 1. With 4 tabs, indexes 0
            // to 3 get 3, 2, 1 and 0, so tabs further left stack higher while all stay below the
            // front variants.
            if (m_nChildsRendered == 0 && m_nChildsRendered == Integer.parseInt(l_strHiddenValue)) {
                // 初期表示用（一番左のタブ背面表示部）に含まれるタブは表示スタイルを非表示にしておく
                l_strStyle = "z-index:" + (l_nMaxNumberOfTabs - m_nChildsRendered - 1) +";"+ "position:relative; display:none";
            }
            else {
                // The back variant of the active tab is hidden, so for each tab exactly one of its
                // two variants is displayed.
                if (m_nChildsRendered == Integer.parseInt(l_strHiddenValue)) {

                    // アクティブなタブの背面タブは非表示にしておく
                    l_strStyle =
                        "z-index:"
                            + (l_nMaxNumberOfTabs - m_nChildsRendered - 1)
                            + ";position:relative; display:none; left:"
                            + l_nSeparator * m_nChildsRendered;
                }
                else {
                    // タブ背面表示部の2枚以降に含まれるタブに対するスタイル設定
                    l_strStyle =
                        "z-index:"
                            + (l_nMaxNumberOfTabs - m_nChildsRendered - 1)
                            + ";position:relative; display:block; left:"
                            + l_nSeparator * m_nChildsRendered;
                }
            }
        }

        // A back variant of an inactive tab falls through to display:block, which shows it beside
        // the active tab's front variant.
        m_objTrace.putEnd("getDivStyle", this.getClass(), 11 * Constants.CJFCC_SEQUENCE);
        return l_strStyle;
    }

    /**
     * タブに対してするスタイルクラスを取得します.
     * 
     * <br>
     * テーマファイルに定義された各タブスタイルクラスを取得します。<br>
     * 
     * @param f_strTabType Front/Backいずれかの文字列
     * @return 指定したスタイルクラス名 <br>
     */
    private String getStyleClass(String f_strTabType) {
        // Class of the label cell: the theme's style class 0 for the front variant and 1 for any
        // other type.
        m_objTrace.putBegin("getStyleClass", this.getClass());
        if (FRONT_TAB.equals(f_strTabType)) {
            m_objTrace.putEnd("getStyleClass", this.getClass(), 12 * Constants.CJFCC_SEQUENCE);
            return m_objThemeFile.getStyleClass(0);
        }
        else {
            m_objTrace.putEnd("getStyleClass", this.getClass(), 13 * Constants.CJFCC_SEQUENCE);
            return m_objThemeFile.getStyleClass(1);
        }
    }

    /**
     * テーマファイルを取得します.
     * 
     * <br>
     * 1.自分（タブ部）が「テーマ」属性を定義している場合は、その値を使用します。<br>
     * 2.定義されていない場合は、親（タブレイアウト部）の「テーマ」属性を使用します。<br>
     * 3.どちらも定義されていない場合は、デフォルトテーマがセットされます。<br>
     *
	 * @param f_objContext JSFコンテキスト
	 * @param f_objComponent コンポーネント
     * @exception CjfccException 「テーマ」属性の値がTabThemeでない場合<br>
     */
    private void setThemeFile(FacesContext f_objContext, UIComponent f_objComponent) {
        // Order of precedence: the tab's own "theme" binding, then the parent layout's, then a new
        // DefaultTabTheme. The field is reset to null first so the checks below start clean.
        m_objTrace.putBegin(SET_THEME, this.getClass());
        Object l_objTheme = null;
        // 明示的にnullを入れる
        m_objThemeFile = null;

        // 1.まずはタブ部の属性値を調べる
        l_objTheme = ValueBindUtil.getBind(f_objContext, f_objComponent, "theme");
        if (l_objTheme != null) {
            // A non-null binding that is not a TabTheme throws KDCJ3505 at once, even if the
            // layout defines a usable theme.
            if (!(l_objTheme instanceof TabTheme)) {
                m_objTrace.putTrace("KDCJ3505");
                throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ3505"));
            }
            m_objThemeFile = (TabTheme) l_objTheme;
        }

        // 2.タブ部の属性値が未定義の場合
        if (m_objThemeFile == null) {

            // タブレイアウト部の設定値を調べる
            l_objTheme = ValueBindUtil.getBind(f_objContext, f_objComponent.getParent(), "theme");

            if (l_objTheme != null) {

                // The same type check applies to the layout's binding.
                if (!(l_objTheme instanceof TabTheme)) {
                    m_objTrace.putTrace("KDCJ3505");
                    throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ3505"));
                }
                m_objThemeFile = (TabTheme) l_objTheme;
            }
        }

        // 3.どちらも未定義の場合はデフォルトテーマを設定
        if (m_objThemeFile == null) {
            // Reached only when neither binding yields a value, so m_objThemeFile is never null
            // after this method returns normally.
            m_objThemeFile = new DefaultTabTheme();
        }

        m_objTrace.putEnd(SET_THEME, this.getClass(), 14 * Constants.CJFCC_SEQUENCE);
    }

    /**
     * スタイルクラス/スタイルイメージの指定があるかないかを取得する。 <br>
     * 1.イメージの値がない、スタイルクラスの指定がない場合NO_TD_RENDERED(0)を返却<br>
     * 2.イメージの値がない、スタイルクラスの指定がある場合ONLY_TD_RENDERED(2)を返却<br>
     * 3.イメージの値がある、スタイルクラスの指定がない場合NO_CLASS_RENDERED(1)を返却<br>
     * 4.イメージの値がある、スタイルクラスの指定がある場合TD_IMAGE_RENDERED(3)を返却<br>
     * 
     * @param f_nImageId テーマファイル上のイメージ指定値
     * @param f_nStyleClassId テーマファイル上のスタイルクラス指定値
     * @return 0/1/2/3 <br>
     */
    private int isStyleImageSpecified(int f_nImageId, int f_nStyleClassId) {
        // Sorts one image/class pair into four cases. Image and class both null gives 0, class
        // only gives ONLY_TD_RENDERED (2), image only gives NO_CLASS_RENDERED (1), and both
        // present gives TD_IMAGE_RENDERED (3). Example: a theme with image 4 set and class 13 null
        // yields 1.
        m_objTrace.putBegin(STYLE_IMAGE_SPECIFIED, this.getClass());
        String l_strImage = m_objThemeFile.getImageUrl(f_nImageId);
        String l_strStyleClass = m_objThemeFile.getStyleClass(f_nStyleClassId);

        if (l_strImage == null && l_strStyleClass == null) {
            m_objTrace.putEnd(STYLE_IMAGE_SPECIFIED, this.getClass(), 15 * Constants.CJFCC_SEQUENCE);
            return NO_TD_RENDERED;
        }
        else if (l_strImage == null) {
            m_objTrace.putEnd(STYLE_IMAGE_SPECIFIED, this.getClass(), 16 * Constants.CJFCC_SEQUENCE);
            return ONLY_TD_RENDERED;
        }
        else if (l_strStyleClass == null) {
            m_objTrace.putEnd(STYLE_IMAGE_SPECIFIED, this.getClass(), 17 * Constants.CJFCC_SEQUENCE);
            return NO_CLASS_RENDERED;
        }
        else {
            m_objTrace.putEnd(STYLE_IMAGE_SPECIFIED, this.getClass(), 18 * Constants.CJFCC_SEQUENCE);
            return TD_IMAGE_RENDERED;
        }
    }

    /**
     * コンテンツ部のセルを出力します. <br>
     * 
     * @param f_objResWriter ResponseWriterオブジェクト
     * @param f_nTypeToBeRendered NO_TD_RENDERED/NO_CLASS_RENDERED/<br>
     *                            ONLY_TD_RENDERED/TD_IMAGE_RENDEREDのいずれか<br>
     * @param f_nImageId テーマファイル上のイメージ指定値<br>
     * @param f_nStyleClassId テーマファイル上のスタイルクラス指定値<br>
     * @param f_strContextPath コンテキストパス
     * @exception IOException 出力時にIO例外発生
     */
    private void renderContentTd(
        ResponseWriter f_objResWriter,
        int f_nTypeToBeRendered,
        int f_nImageId,
        int f_nStyleClassId,
        String f_strContextPath)
        throws IOException {
        // Draws a corner cell of the content table. NO_TD_RENDERED still writes an empty td, so
        // all three columns stay in place. A value that matches none of the four cases writes
        // nothing.
        m_objTrace.putBegin(RENDER_CONTENT_ID, this.getClass());
        switch (f_nTypeToBeRendered) {
            case NO_TD_RENDERED :
                // 出力
                f_objResWriter.startElement("td", null);
                f_objResWriter.endElement("td");
                m_objTrace.putEnd(RENDER_CONTENT_ID, this.getClass(), 19 * Constants.CJFCC_SEQUENCE);
                break;
            case NO_CLASS_RENDERED :
                // スタイルイメージ
                // 出力
                f_objResWriter.startElement("td", null);
                // Image-only case: the src is the context path followed by the theme URL, with no
                // class attribute.
                f_objResWriter.startElement("img", null);
                f_objResWriter.writeAttribute(
                    "src",
                    f_strContextPath + m_objThemeFile.getImageUrl(f_nImageId),
                    null);
                f_objResWriter.endElement("img");
                f_objResWriter.endElement("td");
                m_objTrace.putEnd(RENDER_CONTENT_ID, this.getClass(), 21 * Constants.CJFCC_SEQUENCE);
                break;
            case ONLY_TD_RENDERED :
                // スタイルクラス
                // 出力
                f_objResWriter.startElement("td", null);
                // Class-only case: a cell with no image.
                f_objResWriter.writeAttribute("class", m_objThemeFile.getStyleClass(f_nStyleClassId), null);
                f_objResWriter.endElement("td");
                m_objTrace.putEnd(RENDER_CONTENT_ID, this.getClass(), 20 * Constants.CJFCC_SEQUENCE);
                break;
            case TD_IMAGE_RENDERED :
                // スタイルクラス/スタイルイメージ
                // 出力
                f_objResWriter.startElement("td", null);
                // Both case: the same class goes on the td and on the img.
                f_objResWriter.writeAttribute("class", m_objThemeFile.getStyleClass(f_nStyleClassId), null);
                f_objResWriter.startElement("img", null);
                f_objResWriter.writeAttribute(
                    "src",
                    f_strContextPath + m_objThemeFile.getImageUrl(f_nImageId),
                    null);
                f_objResWriter.writeAttribute("class", m_objThemeFile.getStyleClass(f_nStyleClassId), null);
                f_objResWriter.endElement("img");
                f_objResWriter.endElement("td");
                m_objTrace.putEnd(RENDER_CONTENT_ID, this.getClass(), 22 * Constants.CJFCC_SEQUENCE);
                break;
        }
    }

    /**
     * タブ表示部のタグを出力します. <br>
     * 
     * @param f_objResWriter ResponseWriterオブジェクト
     * @param f_nTypeToBeRendered NO_TD_RENDERED/NO_CLASS_RENDERED/<br>
     *                            ONLY_TD_RENDERED/TD_IMAGE_RENDEREDのいずれか<br>
     * @param f_nImageId テーマファイル上のイメージ指定値
     * @param f_nStyleClassId テーマファイル上のスタイルクラス指定値
     * @param f_strContextPath コンテキストパス
     * @param f_objComponent タブ表示部を囲うコンポーネント
     * @param f_objContext コンテキスト
     * @param f_strTabId タブ表示部へ割り振るID属性
     * @exception IOException 出力時にIO例外発生
     */
    private void renderTabColumn(
        ResponseWriter f_objResWriter,
        int f_nTypeToBeRendered,
        int f_nImageId,
        int f_nStyleClassId,
        String f_strContextPath,
        UIComponent f_objComponent,
        FacesContext f_objContext,
        String f_strTabId)
        throws IOException {
        // Draws a left or right edge cell of a header variant. Unlike renderContentTd,
        // NO_TD_RENDERED writes no cell at all, and image cells are wrapped in the same switch and
        // move link as the label.
        m_objTrace.putBegin(RENDER_TAB_COLUMN, this.getClass());

        String l_strTabLayoutId =
            getTabLayoutId((UITabLayout) f_objComponent.getParent());

        // Fetched fresh from the parent layout, because this method receives only the component
        // and not the hidden fields.
        HtmlInputText l_objHidden = ((UITabLayout) f_objComponent.getParent()).getHiddenFieldForActiveTab();

        HtmlInputText l_objHiddenOnInit =((UITabLayout) f_objComponent.getParent()).getHiddenFieldOnInit();

        switch (f_nTypeToBeRendered) {
            // Nothing is written, so the header row has one fewer cell.
            case NO_TD_RENDERED :
                // 何もタグは残さない
                m_objTrace.putEnd(RENDER_TAB_COLUMN, this.getClass(), 23 * Constants.CJFCC_SEQUENCE);
                break;
            case NO_CLASS_RENDERED :
                // スタイルイメージ
                // 出力
                f_objResWriter.startElement("td", null);

                f_objResWriter.startElement("a", null);
               
                // 表示タブの上下左右のセルのリンク先はすべて自分自身（タブ）
                String l_strMethod =
                    "JavaScript:_cjfccSwitchTab("
                        + l_strTabLayoutId
                        + ","
                        + m_nChildsRendered
                        + ",'"
                        + l_objHidden.getClientId(f_objContext)
                        + "','"
                        + l_objHiddenOnInit.getClientId(f_objContext)
                        + "');";

                // The same href, name and key handler as the label anchor, so the edge image also
                // selects this tab.
                f_objResWriter.writeAttribute("href", l_strMethod, null);
                f_objResWriter.writeAttribute("name", f_strTabId + NAME_SUFFIX, null);
                f_objResWriter.writeAttribute("onmouseover", "window.status='';return true;", null);
                f_objResWriter.writeAttribute("onmouseup", "window.status='';return true;", null);

                // タブレイアウト部のタブ数
                int l_nMax = ((UITabLayout) f_objComponent.getParent()).getNumberOfTabs();
                f_objResWriter.writeAttribute(
                    "onkeydown",
                    "_cjfccMoveTab("
                        + l_strTabLayoutId
                        + ","
                        + m_nChildsRendered
                        + ","
                        + l_nMax
                        + ", event,'"
                        + l_objHidden.getClientId(f_objContext)
                        + "','"
                        + l_objHiddenOnInit.getClientId(f_objContext)
                        + "')",
                    null);

                f_objResWriter.startElement("img", null);
                f_objResWriter.writeAttribute(
                    "src",
                    f_strContextPath + m_objThemeFile.getImageUrl(f_nImageId),
                    null);
                f_objResWriter.endElement("a");
                f_objResWriter.endElement("td");
                m_objTrace.putEnd(RENDER_TAB_COLUMN, this.getClass(), 25 * Constants.CJFCC_SEQUENCE);
                break;
            case ONLY_TD_RENDERED :
                // スタイルクラス
                // 出力
                f_objResWriter.startElement("td", null);
                // Class-only case: a plain cell with no link, so clicking it does not switch tabs.
                f_objResWriter.writeAttribute("class", m_objThemeFile.getStyleClass(f_nStyleClassId), null);
                f_objResWriter.endElement("td");
                m_objTrace.putEnd(RENDER_TAB_COLUMN, this.getClass(), 24 * Constants.CJFCC_SEQUENCE);
                break;
            case TD_IMAGE_RENDERED :
                // スタイルクラス/スタイルイメージ
                // 出力
                f_objResWriter.startElement("td", null);
                // Both case: the td carries the class, and the image inside the link carries it as
                // well.
                f_objResWriter.writeAttribute("class", m_objThemeFile.getStyleClass(f_nStyleClassId), null);

                // リンク
                f_objResWriter.startElement("a", null);
                // 表示タブの上下左右のセルのリンク先はすべて自分自身（タブ）
                String l_strMethod2 =
                    "JavaScript:_cjfccSwitchTab("
                        + l_strTabLayoutId
                        + ","
                        + m_nChildsRendered
                        + ",'"
                        + l_objHidden.getClientId(f_objContext)
                        + "','"
                        + l_objHiddenOnInit.getClientId(f_objContext)
                        + "');";

                f_objResWriter.writeAttribute("href", l_strMethod2, null);
                f_objResWriter.writeAttribute("name", f_strTabId + NAME_SUFFIX, null);
                f_objResWriter.writeAttribute("onmouseover", "window.status='';return true;", null);
                f_objResWriter.writeAttribute("onmouseup", "window.status='';return true;", null);

                // タブレイアウト部のタブ数
                int l_nMax2 = ((UITabLayout) f_objComponent.getParent()).getNumberOfTabs();
                f_objResWriter.writeAttribute(
                    "onkeydown",
                    "_cjfccMoveTab("
                        + l_strTabLayoutId
                        + ","
                        + m_nChildsRendered
                        + ","
                        + l_nMax2
                        + ", event,'"
                        + l_objHidden.getClientId(f_objContext)
                        + "','"
                        + l_objHiddenOnInit.getClientId(f_objContext)
                        + "')",
                    null);

                f_objResWriter.startElement("img", null);
                f_objResWriter.writeAttribute(
                    "src",
                    f_strContextPath + m_objThemeFile.getImageUrl(f_nImageId),
                    null);
                f_objResWriter.writeAttribute(
                    "class",
                    m_objThemeFile.getStyleClass(f_nStyleClassId),
                    null);
                f_objResWriter.endElement("a");
                f_objResWriter.endElement("td");
                m_objTrace.putEnd(RENDER_TAB_COLUMN, this.getClass(), 26 * Constants.CJFCC_SEQUENCE);
                break;
        }

    }

    /**
     * JavaScriptで使用するタブレイアウトIDを返します<br>。
     * @return 　タブレイアウトID
     */
    private String getTabLayoutId(UITabLayout f_objTabLayout) {

        // Prefixes the component id with _cjfcctabLayout. Example: id L gives _cjfcctabLayoutL.
        // The generated calls pass this value unquoted, so it is read as a script identifier.
        return "_cjfcctabLayout"+f_objTabLayout.getId();
    }
}
