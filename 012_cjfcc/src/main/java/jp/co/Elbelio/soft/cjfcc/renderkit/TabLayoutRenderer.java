/*
 * Renders a tab layout as an HTML table with inline JavaScript, and reads the selected tab back on
 * postback. encodeBegin checks that the children are tabs and rebuilds two hidden text inputs, one
 * for the active tab and one for the initialised-tab list. It then writes a script that fills
 * per-tab handler arrays named by the layout id, and opens the outer table and the header row.
 * encodeChildren calls encodeBegin on every child to produce the headers and encodeEnd on every
 * child to produce the bodies, then closes the table and writes a script passing a
 * _cjfccRestoreTab call to _cjfccAddOnLoad. decode copies the two posted hidden values back into
 * those fields, so it needs an earlier render that created them.
 */
package jp.co.Elbelio.soft.cjfcc.renderkit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.ResourceUtil;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.component.UITab;
import jp.co.Elbelio.soft.cjfcc.component.UITabLayout;

/**

 * This is a renderer class for tab layout component

 *

 */

public class TabLayoutRenderer extends CosminOutputRenderer {
    
    /**

     * trace

     */
    private Trace m_objTrace = TraceManager.getTrace();

    /**

     * This is used for setting the style for the components

     *

     */

    public static final String LAYOUT_STYLE = "cjfccTab";



    /**

     * This is the method to add function in window

     *

     */

    private static final String ADD_ON_LOAD_FUNC = "_cjfccAddOnLoad";



    /**

     * This is the method to restore tab index

     *

     */

    private static final String RESTORE_TAB_FUNC = "_cjfccRestoreTab";



    /***

     * <p>This method is a begin part of the encode method.</p>

     *

     * @param f_objContext

     * @param f_objComponent

     * @exception IOException

     */

    public void encodeBegin(FacesContext f_objContext, UIComponent f_objComponent)

            throws IOException {



        // trace

        m_objTrace.putBegin("encodeBegin", getClass());



        // check first 2 arguments

        CosminUtil.validateParam(f_objContext, f_objComponent);



        // include JavaScript

        ResourceUtil.includeCommonJavaScript(f_objContext);

        // include CSS

        ResourceUtil.includeCommonCSS(f_objContext);

        // The cast needs the component to be a UITabLayout; any other type fails here with
        // ClassCastException, after the common JavaScript and CSS calls above have already run.
        UITabLayout l_objTabLayout = (UITabLayout) f_objComponent;

        // The tab count bounds the init-flag loop below and is handed to setCommonVariables.
        int l_nMax = l_objTabLayout.getNumberOfTabs();

        // The layout id is used as the name of the JavaScript array that the script statements
        // below fill; for example, an id of tabs1 gives statements such as tabs1[2][0]='...';.
        String l_strTabLayoutId = l_objTabLayout.getTabLayoutId();



        // Reset to zero at the start of every render of this layout.
        l_objTabLayout.setChildTabLayoutInstancesRendered(0);



        // Validate children tabs

        Iterator l_objKids = f_objComponent.getChildren().iterator();

        while (l_objKids.hasNext()) {

            UIComponent l_objKid = (UIComponent) l_objKids.next();



            // The type check runs only until the validated flag is set further down; any child
            // that is not a UITab then throws KDCJ3501 and stops the render.
            if (!l_objTabLayout.isTabChildrenValidated()) {

                if (!(l_objKid instanceof UITab)) {

                    m_objTrace.putTrace("KDCJ3501");

                    throw new CjfccException(

                            MessageFormatter

                                    .formatMessageWithId("KDCJ3501"));

                }

            }

        }



        // Get tab separator property

        Object l_strTabSeparator = ValueBindUtil.getBind(f_objContext,

                f_objComponent, "tabSeparator");

        int l_nSeparator = 0;

        // An absent tabSeparator leaves the value at zero; a bound value is parsed through its
        // string form, so "3" becomes 3 while "3px" fails.
        if (l_strTabSeparator != null) {

            try {

                l_nSeparator = Integer.parseInt(l_strTabSeparator.toString());

            } catch (NumberFormatException l_objNumberFormatException) {

                m_objTrace.putStack("KDCJ3502", l_objNumberFormatException);

                // The parse failure is traced with its stack, then rethrown as a new
                // NumberFormatException carrying the formatted KDCJ3502 message in place of the
                // original text.
                throw new NumberFormatException(MessageFormatter

                        .formatMessageWithId("KDCJ3502"));

            }

        }



        // Set only after both the child check and the separator parse have passed, so a failure in
        // either repeats the check on the next render.
        l_objTabLayout.setTabChildrenValidated(true);

        HtmlInputText l_objHidden = l_objTabLayout.getHiddenFieldForActiveTab();

        HtmlInputText l_objHiddenOnInit = l_objTabLayout.getHiddenFieldOnInit();



        Object l_objActiveVal = null;

        Object l_objInitVal = null;

        ArrayList l_objList = new ArrayList();



        // Both hidden fields exist only after an earlier render of this layout. In that case their
        // values are kept, every non-UITab child (the old hidden inputs among them) is dropped,
        // and the tabs are put back in their original order. On the first render the list stays
        // empty and the children are left as they are.
        if (l_objHidden != null && l_objHiddenOnInit != null) {



            l_objActiveVal = l_objHidden.getValue();

            l_objInitVal = l_objHiddenOnInit.getValue();

            ArrayList l_objChildList = new ArrayList(l_objTabLayout.getChildren());

            for (int i = 0; i < l_objChildList.size(); i++) {

                if (l_objChildList.get(i) instanceof UITab) {

                    l_objList.add(l_objChildList.get(i));

                }

            }

            l_objTabLayout.getChildren().clear();

            l_objHidden = null;

            l_objHiddenOnInit = null;

        }



        for (int i = 0; i < l_objList.size(); i++) {

            l_objTabLayout.getChildren().add(l_objList.get(i));

        }



        // Reset the Hidden fields

        l_objHidden = new HtmlInputText();

        // display:none only hides the box; the input still submits its value with the form, which
        // decode relies on.
        l_objHidden.setStyle("display: none");

        // A fresh unique id is given on every render; decode reads the request under the client id
        // of whichever field object the layout holds at that time.
        l_objHidden.setId(CosminUtil.getUniqueId(f_objContext));

        // Carries over the value read before the old field was removed, or null on the first
        // render.
        l_objHidden.setValue(l_objActiveVal);

        l_objTabLayout.setHiddenFieldForActiveTab(l_objHidden);

        // Appended after the tabs, so the child list becomes the tabs followed by these two
        // inputs.
        l_objTabLayout.getChildren().add(l_objHidden);



        l_objHiddenOnInit = new HtmlInputText();

        l_objHiddenOnInit.setStyle("display: none");

        l_objHiddenOnInit.setId(CosminUtil.getUniqueId(f_objContext));

        l_objHiddenOnInit.setValue(l_objInitVal);

        l_objTabLayout.setHiddenFieldOnInit(l_objHiddenOnInit);

        l_objTabLayout.getChildren().add(l_objHiddenOnInit);



        // The active-tab value is cast to String; after decode it is the posted string or null.
        ResourceUtil.setCommonVariables(l_strTabLayoutId, f_objContext, l_nMax,

                (String) l_objTabLayout.getHiddenFieldForActiveTab().getValue());



        ResponseWriter l_objWriter = f_objContext.getResponseWriter();



        // Creating a script for restorefunction

        l_objWriter.startElement("script", null);



        int l_nCount = 0;

        String l_strOnInactive = "";

        String l_strOnActive = "";

        String l_strOnInit = "";

        String l_strCopy = null;

        String l_strMod = null;



        // The init value is a list of tab indexes, each wrapped in commas; null becomes empty so
        // the index checks below simply find nothing.
        String l_strOnInitVals = (String) l_objTabLayout.getHiddenFieldOnInit()

                .getValue();

        if (l_strOnInitVals == null) {

            l_strOnInitVals = "";

        }

        // This walks the children again, now including the two hidden inputs appended above, so
        // l_nCount runs up to the tab count plus two.
        l_objKids = f_objComponent.getChildren().iterator();

        while (l_objKids.hasNext()) {

            // Each handler is looked up on the child first, falling back to the layout's own
            // binding.
            UIComponent l_objKid = (UIComponent) l_objKids.next(); // get the

            // component

            // children

            l_strOnInactive = this.getMethodName(f_objContext, l_objKid,

                    "onInactive");

            l_strOnActive = this.getMethodName(f_objContext, l_objKid,

                    "onAactive");

            l_strOnInit = this.getMethodName(f_objContext, l_objKid, "onInit");

            // check onInactive

            if (l_strOnInactive != null && l_strOnInactive.indexOf("'") >= 0) {

                // if there is a "'" charactor,

                l_strCopy = new String(l_strOnInactive);

                // escape the quotes for the JavaScript string literal

                l_strMod = l_strCopy.replaceAll("'", "'+\"'\"+'");

                // Each quote becomes '+"'"+' so the text still reads correctly inside a
                // single-quoted literal. For example, alert('x') is written as
                // 'alert('+"'"+'x'+"'"+')', which concatenates back to alert('x').
                l_objWriter.write(l_strTabLayoutId + "[2][" + l_nCount + "]='"

                + l_strMod + "';");

            } else {

                // Without a quote the text is written unchanged; a null handler becomes the
                // four-letter text null inside the quotes.
                l_objWriter.write(l_strTabLayoutId + "[2][" + l_nCount + "]='"

                + l_strOnInactive + "';");

            }

            // check onActive

            if (l_strOnActive != null && l_strOnActive.indexOf("'") >= 0) {

                // if there is a "'" charactor,

                l_strCopy = new String(l_strOnActive);

                // escape the quotes for the JavaScript string literal

                l_strMod = l_strCopy.replaceAll("'", "'+\"'\"+'");

                // Row 3 holds the onAactive handler of the child at index l_nCount, escaped the
                // same way as row 2.
                l_objWriter.write(l_strTabLayoutId + "[3][" + l_nCount + "]='"

                + l_strMod + "';");

            } else {

                l_objWriter.write(l_strTabLayoutId + "[3][" + l_nCount + "]='"

                + l_strOnActive + "';");

            }

            // check onInit

            if (l_strOnInit != null && l_strOnInit.indexOf("'") >= 0) {

                // if there is a "'" charactor,

                l_strCopy = new String(l_strOnInit);

                // escape the quotes for the JavaScript string literal

                l_strMod = l_strCopy.replaceAll("'", "'+\"'\"+'");

                // Row 4 holds the onInit handler, escaped the same way.
                l_objWriter.write(l_strTabLayoutId + "[4][" + l_nCount + "]='"

                + l_strMod + "';");

            } else {

                l_objWriter.write(l_strTabLayoutId + "[4][" + l_nCount + "]='"

                + l_strOnInit + "';");

            }

            // Add the JavaScript for doInit flag

            for (int l_nCountTab = 0; l_nCountTab < l_nMax; l_nCountTab++) {



                // An index counts as initialised only with a comma on both sides: with ",0,2," and
                // three tabs, row 5 becomes true, false, true. The whole row is written again for
                // each child.
                if (l_strOnInitVals.indexOf("," + l_nCountTab + ",") > -1) {

                    l_objWriter.write(l_strTabLayoutId + "[5][" + l_nCountTab

                            + "] " + "= true;");

                } else {

                    l_objWriter.write(l_strTabLayoutId + "[5][" + l_nCountTab

                            + "] " + "= false;");

                }

            }

            l_nCount++;



        }

        l_objWriter.endElement("script");



        // Height and width are cast to String; missing values default to 100% so the table fills
        // its container.
        String l_strTableHeight = (String) ValueBindUtil.getBind(f_objContext,

                f_objComponent, "height");

        String l_strTableWidth = (String) ValueBindUtil.getBind(f_objContext,

                f_objComponent, "width");



        if (l_strTableHeight == null) {



            l_strTableHeight = "100%";

        }



        if (l_strTableWidth == null) {



            l_strTableWidth = "100%";

        }



        // Creating a table for headers

        l_objWriter.write("<table class=\"" + LAYOUT_STYLE + "\"" + " "

                + "height=\"" + l_strTableHeight + "\"" + " width=\""

                + l_strTableWidth + "\"" + ">" + "<tr height=\"0%\">" + "<td>");



        // Creating a division for headers

        l_objWriter.write("<div class=" + "\"" + LAYOUT_STYLE + "\"" + ">"

                + "\n" + "<table>" + "\n" + "<tr>");



        // Add a spacer if required

        String l_strSpacer = (String) ValueBindUtil.getBind(f_objContext,

                l_objTabLayout, "spacer");



        // A spacer adds an empty leading header cell whose width is the bound text as given; for
        // example, 10px gives style="width:10px".
        if (l_strSpacer != null) {

            l_objWriter.startElement("td", null);

            l_objWriter.startElement("table", null);

            l_objWriter.startElement("tr", null);

            l_objWriter.startElement("td", null);



            l_objWriter.writeAttribute("style", "width:" + l_strSpacer, null);



            l_objWriter.endElement("td");

            l_objWriter.endElement("tr");

            l_objWriter.endElement("table");

            l_objWriter.endElement("td");



        }



        // trace

        m_objTrace.putEnd("encodeBegin", getClass(),

                Constants.CJFCC_SEQUENCE);



    }



    /***

     * <p>This method is an intermediate part of the encode method.</p>

     *

     * @param f_objContext

     * @param f_objComponent

     * @exception IOException

     */

    public void encodeChildren(FacesContext f_objContext,

            UIComponent f_objComponent) throws IOException {



        // trace

        m_objTrace.putBegin("encodeChildren", getClass());

        // check first 2 arguments

        CosminUtil.validateParam(f_objContext, f_objComponent);



        // Writes the children in two passes over the same list. The first pass calls only
        // encodeBegin and fills the header row opened by encodeBegin; the second calls only
        // encodeEnd inside the body cell. The rendered-children count is reset to zero before each
        // pass and updated after each child, so during child k's call it equals k.
        Iterator l_objKids = f_objComponent.getChildren().iterator();

        ResponseWriter l_objWriter = f_objContext.getResponseWriter();

        UITabLayout l_objTabLayout = (UITabLayout) f_objComponent;



        int l_nChildsRendered = 0;

        l_objTabLayout.setChildsRendered(l_nChildsRendered);



        while (l_objKids.hasNext()) {



            UIComponent l_objKid = (UIComponent) l_objKids.next();



            l_objKid.encodeBegin(f_objContext);



            // get the number of UIComponent renderered currently

            l_nChildsRendered++;

            l_objTabLayout.setChildsRendered(l_nChildsRendered);

        }



        // close off the division after all the corresponding children is

        // rendered

        l_objWriter.write("</tr></table></div>");

        // Closes the header cell and opens a second row at 100% height; its single cell holds
        // every child's encodeEnd output.
        l_objWriter.write("</td></tr>" + "<tr height=\"100%\">" + "<td>");



        l_nChildsRendered = 0;

        l_objTabLayout.setChildsRendered(l_nChildsRendered);

        Iterator l_objAllKids = f_objComponent.getChildren().iterator();



        while (l_objAllKids.hasNext()) {



            UIComponent l_objKid = (UIComponent) l_objAllKids.next();

            l_objKid.encodeEnd(f_objContext);



            l_nChildsRendered++;

            l_objTabLayout.setChildsRendered(l_nChildsRendered);



        }



        // Closes the outer table opened in encodeBegin; the restore script is written after it.
        l_objWriter.write("</td></tr>" + "</table>");



        addLoadFunction(f_objContext, l_objTabLayout);



        // trace

        m_objTrace.putEnd("encodeChildren", getClass(),

                2 * Constants.CJFCC_SEQUENCE);

    }



    /***

     * <p>This method is used to take care of all the requests throughout the

     * life of a page</p>

     *

     * @param f_objContext

     * @param f_objComponent

     */

    public void decode(FacesContext f_objContext, UIComponent f_objComponent) {



        // trace

        m_objTrace.putBegin("decode", getClass());



        // Relies on both hidden fields having been created by an earlier encodeBegin, since their
        // client ids are read directly.
        String l_strHiddenId = null;

        Map l_objMap = f_objContext.getExternalContext()

                .getRequestParameterMap();



        UITabLayout l_objTabLayout = (UITabLayout) f_objComponent;

        HtmlInputText l_objHidden = l_objTabLayout.getHiddenFieldForActiveTab();

        HtmlInputText l_objHiddenOnInit = l_objTabLayout.getHiddenFieldOnInit();



        l_strHiddenId = l_objHidden.getClientId(f_objContext);

        String l_strHiddenOnInitId = l_objHiddenOnInit

                .getClientId(f_objContext);



        // A field missing from the request gives null, which then replaces the previous value.
        String l_strValue = (String) l_objMap.get(l_strHiddenId);

        String l_strOnInitValue = (String) l_objMap.get(l_strHiddenOnInitId);



        l_objHidden.setValue(l_strValue);

        l_objHiddenOnInit.setValue(l_strOnInitValue);



        // trace

        m_objTrace.putEnd("decode", getClass(), 3 * Constants.CJFCC_SEQUENCE);

    }



    /***

     * <p>Writes the script that restores the active tab when the page

     * is loaded</p>

     *

     * @param f_objContext

     * @param f_objTabLayout

     * @throws IOException

     */

    private void addLoadFunction(FacesContext f_objContext,

            UITabLayout f_objTabLayout) throws IOException {



        // Writes one script element that hands a restore call to the onload helper, passing both
        // hidden inputs' client ids and the layout's array.
        ResponseWriter l_objWriter = f_objContext.getResponseWriter();

        l_objWriter.startElement("script", null);

        l_objWriter.writeAttribute("language", "JavaScript", null);



        HtmlInputText l_objHidden = f_objTabLayout.getHiddenFieldForActiveTab();

        HtmlInputText l_objHiddenOnInit = f_objTabLayout.getHiddenFieldOnInit();



        String l_strHiddenId = l_objHidden.getClientId(f_objContext);

        String l_strHiddenOnInitId = l_objHiddenOnInit

                .getClientId(f_objContext);



        // With client ids f:a and f:b and layout id tabs1, the text is _cjfccAddOnLoad(new
        // Function("_cjfccRestoreTab('f:a','f:b',tabs1)"));. The layout id is left unquoted, so it
        // refers to the array variable written in encodeBegin.
        String l_strFunc = ADD_ON_LOAD_FUNC

                + "(new Function(\""

                + RESTORE_TAB_FUNC

                + "('"

                + l_strHiddenId

                + "','"

                + l_strHiddenOnInitId

                + "',"

                + f_objTabLayout.getTabLayoutId() + ")\"" + "));";



        l_objWriter.write(l_strFunc);

        l_objWriter.endElement("script");

    }



    /***

     * <p>Gets the bound value of the given key from the component, or from

     * its parent tab layout when the component has none.</p>

     *

     * @param f_objContext

     * @param f_objComponent

     * @param p_sKey

     * @return the bound value, or null

     */

    private String getMethodName(FacesContext f_objContext,

            UIComponent f_objComponent, String p_sKey) {

        // The child's own binding wins, and the parent is read only when it is null. Every child
        // passed in comes from the layout's child list, the hidden inputs included, so the cast of
        // the parent to UITabLayout holds.
        String l_sMethod = null;

        l_sMethod = (String) ValueBindUtil.getBind(f_objContext, f_objComponent,

                p_sKey);



        if (l_sMethod == null) {

            l_sMethod = (String) ValueBindUtil.getBind(f_objContext,

                    (UITabLayout) f_objComponent.getParent(), p_sKey);

        }



        return l_sMethod;

    }



}
