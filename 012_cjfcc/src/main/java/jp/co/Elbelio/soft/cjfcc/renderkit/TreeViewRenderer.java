package jp.co.Elbelio.soft.cjfcc.renderkit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputLink;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.ResourceUtil;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.component.UITreeNode;
import jp.co.Elbelio.soft.cjfcc.component.UITreeView;
import jp.co.Elbelio.soft.cjfcc.component.html.HtmlAny;
import jp.co.Elbelio.soft.cjfcc.component.html.HtmlImageButton;
import jp.co.Elbelio.soft.cjfcc.component.html.HtmlTreeNode;
import jp.co.Elbelio.soft.cjfcc.model.DefaultTreeModel;
import jp.co.Elbelio.soft.cjfcc.model.DefaultTreeTheme;
import jp.co.Elbelio.soft.cjfcc.model.TreeModel;
import jp.co.Elbelio.soft.cjfcc.model.TreeNode;
import jp.co.Elbelio.soft.cjfcc.model.TreeTheme;

/**
 * Implements a Cosmin Renderer for the tree view component. It builds the
 * tree structure from the tree model and theme and writes the JavaScript
 * used for expanding, restoring and selecting nodes.
 */
public class TreeViewRenderer extends CosminOutputRenderer {
    // Macros for method Names
    private static final String CREATE_TREEVIEW_METHOD = "createTreeView";

    private static final String CREATE_TREENODE_METHOD = "createTreeNode";

    private static final String INCLUDEJAVASCRIPT_METHOD = "includeJavaScript";

    private static final String ADDBRHSPACE_METHOD = "addBranchSpaces";

    private static final String SETNODEATTR_METHOD = "setNodeAttributes";

    private static final String CORRECT_EXP_NODES = "correctExpNds";

    private static final String CHECK_CHILDS = "checkChildrens";

    /** The constant for ActiveNode Variable Name */
    private static final String ACTIVE_NODE = "_cjfccActiveNode";

    /** The constant for Images Variable Name */
    private static final String IMAGES_CONT = "_cjfccImagesCont";

    /** The constant for Expander Id */
    private static final String EXPANDER_ID = "Exp";

    // Trace
    private Trace m_objTrace = TraceManager.getTrace();

    // Child Count
    private int m_ChildCount = 0;

    /**
     * The same text as the "childs" separator appended in createTreeView.
     */
    private static final String CHILD_SEP = "childs";

    /**
     * The child list saved from the previous request. It is set only on postback and read by
     * correctExpNds.
     */
    private String m_strOldChilds = null;

    /**
     * Interpret the given request parameter ID. This is called during the Apply
     * Request Values lifecycle phase.
     * 
     * @param f_objContext
     *            Context to use for this operation
     * @param f_objComponent
     *            Component Instance to be processed
     */
    public void decode(FacesContext f_objContext, UIComponent f_objComponent) {
        // Begin of processing
        m_objTrace.putBegin("decode", this.getClass());
        // Validate parameters
        CosminUtil.validateParam(f_objContext, f_objComponent);

        // Request parameters
        Map l_objValuesMap = f_objContext.getExternalContext()
                .getRequestParameterMap();

        // Cast the component
        UITreeView l_objTreeView = (UITreeView) f_objComponent;

        // Get the hidden Field
        HtmlInputText l_objHiddenField = l_objTreeView.getExpandedNodes();
        // **** Retrieve the Expanded Node List from UIInput component
        String l_strNodeList = (String) l_objValuesMap.get(l_objHiddenField
                .getClientId(f_objContext));
        // Assign the latest list available to UIInput field
        l_objHiddenField.setValue(l_strNodeList);

        // End of Processing
        m_objTrace.putEnd("decode", this.getClass(), Constants.CJFCC_SEQUENCE);
    }

    /**
     * *** Create a JavaScript Variable Name To store ActiveNode & ImageUrls
     * 
     * @param f_objTreeView
     * @return String
     */
    private static String createVarName(UITreeView f_objTreeView) {
        // The variable name includes the tree id, so several trees on one page keep separate
        // active-node arrays. includeJavaScript and each node's onclick must build the same name.
        StringBuffer l_objSB = new StringBuffer();
        l_objSB.append(ACTIVE_NODE).append(f_objTreeView.getId());
        return l_objSB.toString();
    }

    /**
     * *** Create Image Container Variable Name To Access the List
     * 
     * @param f_objTreeView
     * @return Name of the Image Container
     */
    private static String createImageContName(UITreeView f_objTreeView) {
        // The name is unique per tree id. The restore call and the array declaration written in
        // encodeEndSub use this same name.
        StringBuffer l_objSB = new StringBuffer();
        l_objSB.append(IMAGES_CONT).append(f_objTreeView.getId());
        return l_objSB.toString();
    }

    /**
     * *** Returns an instance of TreeViewRenderer. Used in encodeBegin()
     * 
     * @return TreeViewRenderer
     */
    protected TreeViewRenderer newInstance() {
        // encodeBegin renders through a fresh instance because m_ChildCount and m_strOldChilds
        // hold state for a single render. Subclasses override this so that their own type does the
        // rendering.
        return new TreeViewRenderer();
    }

    /**
     * *** Service Method of Rendere Interface *** Method is divided into two
     * Sub-Methods: the first constructs the tree, the second renders the
     * script for it.
     * 
     * @param f_objContext
     * @param f_objComponent
     * @exception IOException
     * 
     */
    public void encodeBegin(FacesContext f_objContext,
            UIComponent f_objComponent) throws IOException {
        // Begin the processing
        m_objTrace.putBegin("encodeBegin", this.getClass());
        // Create a new renderer
        TreeViewRenderer l_objRenderer = this.newInstance();
        // Call the first Method to Construct the Tree
        l_objRenderer.encodeBeginSub(f_objContext, f_objComponent);
        // Call the end method to Render the Tree
        l_objRenderer.encodeEndSub(f_objContext, f_objComponent);
        // End of Processing
        m_objTrace.putEnd("encodeBegin", this.getClass(),
                Constants.CJFCC_SEQUENCE);
    }

    /**
     * ****** Method Constructs the Tree ******
     * 
     * @param f_objContext
     *            The FacesContext instance
     * @param f_objComponent
     *            The UIComponent whose value is to be completely rendered
     * @exception IOException
     *                if an input/output error occurs
     *  
     */
    public void encodeBeginSub(FacesContext f_objContext,
            UIComponent f_objComponent) throws IOException {

        // Begin of processing
        m_objTrace.putBegin("encodeBeginSub", this.getClass());

        // Try Block for the overall method
        try {
            // Validate parameters
            CosminUtil.validateParam(f_objContext, f_objComponent);
            // Cast the component
            UITreeView l_objTreeView = (UITreeView) f_objComponent;
            // First check for the tree model
            TreeModel l_objTreeModel = l_objTreeView.getTreeModel();
            // Check for the tree theme
            TreeTheme l_objTreeTheme = l_objTreeView.getTreeTheme();
            // HtmlInputText Field for storing the Expanded nodes List
            HtmlInputText l_objHiddenField = null;
            // Input Text Component for maintaining Child List
            HtmlInputText l_objHdnChildFld = null;

            // include the JavaScript in the Header
            includeJavaScript(f_objContext, l_objTreeView);

            // Preseve all the TreeNodes entered in JSP
            ArrayList l_objAddNodes = new ArrayList();
            // Check if Expanded Nodes Field is null
            if (l_objTreeView.getExpandedNodes() == null) {
                // The first render, when no hidden field exists yet, requires every direct child
                // and, through checkChildrens, every descendant to be a UITreeNode. Otherwise it
                // throws KDCJ6002.
                Object[] l_objChildNodes = l_objTreeView.getChildren()
                        .toArray();
                // FOR loop begins
                for (int l_nLoop = 0; l_nLoop < l_objChildNodes.length; l_nLoop++) {
                    // Check if the sent object is a UITreeNode
                    if (!(l_objChildNodes[l_nLoop] instanceof UITreeNode)) {
                        // Putting Error into Trace
                        m_objTrace.putTrace("KDCJ6002");
                        // Throwing Invalid State Exception
                        throw new IllegalStateException(MessageFormatter
                                .formatMessageWithId("KDCJ6002"));
                    }
                    // Add the UITreeNode in the List
                    l_objAddNodes.add((UITreeNode) l_objChildNodes[l_nLoop]);
                    // The descendant check runs only on the first render. Postbacks skip it.
                    checkChildrens(l_objChildNodes[l_nLoop]);
                }// FOR loop Ends
            } // Condition ENDS
            else {
                Object[] l_objChildNodes = l_objTreeView.getChildren()
                        .toArray();
                // FOR loop begins
                for (int l_nLoop = 0; l_nLoop < l_objChildNodes.length; l_nLoop++) {
                    // Check if the sent object is a UITreeNode
                    if (l_objChildNodes[l_nLoop] instanceof UITreeNode) {
                        // Add the UITreeNode in the List
                        l_objAddNodes.add((UITreeNode) l_objChildNodes[l_nLoop]);
                    }
                }// FOR loop Ends
                // On postback, every child is removed here. Only UITreeNode children were kept in
                // l_objAddNodes, and any other child is dropped without an error.
                l_objTreeView.getChildren().clear();
                // The previous child list must be read now. The field is replaced by a new, empty
                // one further down, and correctExpNds needs the old value.
                m_strOldChilds = (String) l_objTreeView.getChildCntFld()
                        .getValue();
            } // Else ends

            // Get the value binding for treemodel	from UI Cosmin component
            Object l_objModel = ValueBindUtil.getBind(f_objContext,
                    f_objComponent, "model");
            // if value binding is not found then use the tree model of the
            // component
            if (l_objModel == null) {
                // If no "model" value binding exists, the model stored on the component is used.
                // If both are null, the static children are wrapped in a DefaultTreeModel.
                l_objModel = l_objTreeModel;
            }

            // Check for the Model
            if (l_objModel == null) {
                // Check if there is no data available.
                if (l_objTreeView.getChildren().isEmpty()) {
                    // Throw TreeModel is null Exception
                    // Putting Error into Trace
                    m_objTrace.putTrace("KDCJ6004");
                    // Throwing Invalid State Exception
                    throw new IllegalStateException(MessageFormatter
                            .formatMessageWithId("KDCJ6004"));
                } // if condition ends

                // Add back the original set of nodes available to the UICOSMIN
                // COMPONENT
                for (int i = 0; i < l_objAddNodes.size(); i++) {
                    // Add the available Nodes to the TreeView
                    l_objTreeView.getChildren().add(l_objAddNodes.get(i));
                }

                // Create a new DefaultTreeModel
                DefaultTreeModel l_objDefaultTreeModel = new DefaultTreeModel();

                // Set the current treeview as the root of the tree
                l_objDefaultTreeModel.setRoot((new UITreeView(l_objTreeView)));

                // The generated model needs the current context before rows are read from it.
                l_objDefaultTreeModel.setContext(f_objContext);
                // Assign the new model
                l_objTreeModel = l_objDefaultTreeModel;
            } // If condition Ends
            else { // If Model is avaiable
                // If the model previously assigned to UI is a DefaultTreeModel
                // then refresh its context and root
                if (l_objTreeModel instanceof DefaultTreeModel) {
                    ((DefaultTreeModel) l_objTreeModel).setContext(f_objContext);

                    // Create a new Temporary UITreeView Object
                    UITreeView l_objTreeCopy = new UITreeView();
                    // Add back the original set of nodes available to the UICOSMIN
                    // COMPONENT
                    for (int i = 0; i < l_objAddNodes.size(); i++) {
                        // Add the available Nodes to the TreeView
                        l_objTreeCopy.getChildren().add(l_objAddNodes.get(i));
                    }
                    // Set the copied treeview as the root of the tree
                    ((DefaultTreeModel) l_objTreeModel).setRoot(l_objTreeCopy);
                } // IF condition Ends
                // Now since user has specified the model, we use it.

                // But then first check whether l_objModel is TreeModel or not
                if (!(l_objModel instanceof TreeModel)) {
                    // Putting Error into Trace
                    m_objTrace.putTrace("KDCJ6005");
                    // Throwing Invalid State Exception
                    throw new IllegalStateException(MessageFormatter
                            .formatMessageWithId("KDCJ6005"));
                } // IF Condition Ends

                // On the first render the static children are still attached at this point. Giving
                // both static nodes and a model therefore fails with KDCJ6003. On postback the
                // children were cleared earlier, so this check passes.
                if (!l_objTreeView.getChildren().isEmpty()) {
                    // Throw mixed data exception which says user cannot
                    // specify both static data and model.
                    // Putting Error into Trace
                    m_objTrace.putTrace("KDCJ6003");
                    // Throwing Invalid State Exception
                    throw new IllegalStateException(MessageFormatter
                            .formatMessageWithId("KDCJ6003"));
                } // IF Condition Ends
                // Since all the conditions are satisfied , assign to treemode
                l_objTreeModel = (TreeModel) l_objModel;
            } // Else ends.

            // Obtain the value binding for the theme
            Object l_objTheme = ValueBindUtil.getBind(f_objContext,
                    f_objComponent, "theme");
            // Otherwise use the theme set on the component instance.
            if (l_objTheme == null) {
                // Theme lookup order is the "theme" value binding, then the component's theme,
                // then a new DefaultTreeTheme.
                l_objTheme = l_objTreeView.getTreeTheme();
            } // if condition ends.
            // Check if the Theme is set.
            if (l_objTheme == null) {
                // Created the default Theme
                DefaultTreeTheme l_objDefaultTheme = new DefaultTreeTheme();
                // Set defaultTheme to theme
                l_objTheme = l_objDefaultTheme;
            } // if condition ends
            // Check if current theme is TreeTheme
            if (!(l_objTheme instanceof TreeTheme)) {
                // Putting Message in Trace
                m_objTrace.putTrace("KDCJ6006");
                // Throw Invalidate Exception
                throw new IllegalStateException(MessageFormatter
                        .formatMessageWithId("KDCJ6006"));
            } // if condition ends
            // Assign the theme in treetheme variable
            l_objTreeTheme = (TreeTheme) l_objTheme;
            // Create a new Hidden Field
            l_objHiddenField = new HtmlInputText();

            // The first render starts with an empty expanded list. Later renders carry over the
            // previous value, and correctExpNds then remaps its ids.
            if (l_objTreeView.getExpandedNodes() == null) {
                l_objHiddenField.setValue("");
            } // If condition ends
            else {
                // Set the old value of the expanded nodes to prevent loss
                l_objHiddenField.setValue(l_objTreeView.getExpandedNodes()
                        .getValue());
            } // Else Ends

            // Generate a clientId for the component
            l_objHiddenField.setId(CosminUtil.getUniqueId(f_objContext));

            //Set style as
            l_objHiddenField.setStyle("display: none");

            // Create an HtmlInputText Component for maintaining Child List
            l_objHdnChildFld = new HtmlInputText();
            // Initialize the field
            l_objHdnChildFld.setValue("");
            // Generate a Client Id
            l_objHdnChildFld.setId(CosminUtil.getUniqueId(f_objContext));
            //Set style as
            l_objHdnChildFld.setStyle("display: none");

            // Add the hidden Field to the UITreeView Component
            l_objTreeView.setExpandedNodes(l_objHiddenField);
            // Set the Hidden Field for maintaining Child Data
            l_objTreeView.setChildCntFld(l_objHdnChildFld);

            // set the model of the TreeModel in the treeview
            l_objTreeView.setTreeModel(l_objTreeModel);
            // Assign the theme to the tree
            l_objTreeView.setTreeTheme(l_objTreeTheme);
            // delete old children
            l_objTreeView.getChildren().clear();
            // Create the Tree View from Treemodel
            createTreeView(f_objContext, l_objTreeView);
            // Add back the original set of nodes available to the UICOSMIN
            // COMPONENT
            for (int i = 0; i < l_objAddNodes.size(); i++) {
                // Add nodes which are tree nodes only
                if (l_objAddNodes.get(i) instanceof HtmlTreeNode) {
                    // Add the available Nodes to the TreeView
                    l_objTreeView.getChildren().add(l_objAddNodes.get(i));
                }
            }

            // At the END add the Hidden field to the Chilren List
            // So that we can render it at the END
            l_objTreeView.getChildren().add(l_objHiddenField);

            // Both hidden fields are added after the tree and the static nodes, so they render
            // last.
            l_objTreeView.getChildren().add(l_objHdnChildFld);

        } // Try Block Ends
        // Catch Exception
        catch (Exception f_objException) {
            // IF RuntimeException Please Throw the Exception as
            if (f_objException instanceof RuntimeException) {

                // Every IllegalStateException thrown in this method is traced with its message id
                // before it is thrown, so only other runtime exceptions get a stack trace here.
                // Checked exceptions other than IOException are swallowed, and the method then
                // finishes normally.
                if (!(f_objException instanceof IllegalStateException)) {
                    // Put the Trace //Unexpected Error Occur !!!
                    m_objTrace.putStack("KDCJ0011",
                            f_objException.getMessage(), f_objException);
                }
                // Rethrow the Runtime Exception
                throw ((RuntimeException) f_objException);
            }
            else if (f_objException instanceof IOException) {
                // Put the Trace //Unexpected Error Occur !!!
                m_objTrace.putStack("KDCJ0011", f_objException.getMessage(),
                        f_objException);
                // Rethrow the IO Exception
                throw ((IOException) f_objException);
            }
        } // Catch Ends

        // End of processing
        m_objTrace.putEnd("encodeBeginSub", this.getClass(),
                2 * Constants.CJFCC_SEQUENCE);
    }

    /**
     * ****** Method to Render the Tree ******
     * 
     * @param f_objContext
     *            The FacesContext instance
     * @param f_objComponent
     *            The UIComponent whose value is to be completely rendered
     * @exception IOException
     *                if an input/output error occurs
     *  
     */
    public void encodeEndSub(FacesContext f_objContext,
            UIComponent f_objComponent) throws IOException {

        // Begin of processing
        m_objTrace.putBegin("encodeEndSub", this.getClass());

        // Render the supplied component
        super.encodeEnd(f_objContext, f_objComponent);

        //Cast componet to UITreeView
        UITreeView l_objTreeView = (UITreeView) f_objComponent;

        // Obtain the ClientId of the Hidden Field
        String l_strHiddenID = l_objTreeView.getExpandedNodes().getClientId(
                f_objContext);
        //Get the ResponseWirter instance
        ResponseWriter l_objWriter = f_objContext.getResponseWriter();
        // Store the line seperator
        String l_strLineSep = System.getProperty("line.separator");
        // write a script
        l_objWriter.startElement("script", null);
        // The language attribute
        l_objWriter.writeAttribute("language", "JavaScript", null);
        // Starts empty so that no comma is placed before the first URL.
        String l_strImages = "";
        // Array of Integers which contain the "Position" of the image "In"
        // the image array
        int l_nImageArray[] = { 12, 8, 9, 5, 11, 7, 10, 6 };
        // Builds the quoted image URL list for the script array in exactly this id order, each URL
        // prefixed with the context path. A comma goes only between entries, so the eight ids give
        // eight entries. The restore script receives this array, so reordering the ids changes
        // which image it picks.
        for (int i = 0; i < l_nImageArray.length; i++) {
            // Check if the string is empty
            if (l_strImages != "") {
                // If not append the , character in between the urls
                l_strImages = new StringBuffer().append(l_strImages).append(
                        ",").toString();
            } // IF condition ends
            // Get the Image Url from Tree Theme
            l_strImages = new StringBuffer().append(l_strImages).append("\"")
                    .append(
                            f_objContext.getExternalContext()
                                    .getRequestContextPath()).append(
                            l_objTreeView.getTreeTheme().getImageUrl(
                                    l_nImageArray[i])).append("\"").toString();
        } // FOR loop ENDS
        // Create a Valid Image Container Name
        String l_strImagesCont = createImageContName(l_objTreeView);
        // Write out the restore functionality.
        l_objWriter.writeText(new StringBuffer()
                .append(
                        "<!--" + l_strLineSep
                                + "_cjfccAddOnLoad(new Function(\"_cjfccRestoreTree('")
                .append(l_strHiddenID).append("',").append(l_strImagesCont)
                .append(")\"));var ").append(l_strImagesCont).append(
                        " = new Array(").append(l_strImages).append(");")
                .toString(), null);
        // End Writting
        l_objWriter.writeText(
                new StringBuffer().append(l_strLineSep).append("// -->")
                        .append(l_strLineSep).toString(), null);
        // End the script
        l_objWriter.endElement("script");
        m_objTrace.putEnd("encodeEndSub", this.getClass(),
                3 * Constants.CJFCC_SEQUENCE);

    }

    /**
     * ****** Method invoked for Creation of tags structure ******
     * 
     * @param f_objContext
     *            The FacesContext instance
     * @param f_objTreeView
     *            TreeView component which is to be completely rendered
     *  
     */
    private void createTreeView(FacesContext f_objContext,
            UITreeView f_objTreeView) {

        // Method begins
        m_objTrace.putBegin("createTreeView", this.getClass());
        // Get the treemodel
        TreeModel l_objTreeModel = f_objTreeView.getTreeModel();
        // Create a new stack
        Stack l_objStack = new Stack();
        // Create an HtmlAny Container
        HtmlAny l_objTableCont = new HtmlAny();
        // Set the data as table
        l_objTableCont.setTagName("table");
        // Including the Table Tag As The Child of the UITreeView
        f_objTreeView.getChildren().add(l_objTableCont);
        // Create the Table Tr Tag To be included
        HtmlAny l_objTableTrTag = new HtmlAny();
        // Set the TagName as tr
        l_objTableTrTag.setTagName("tr");
        // Adding to the Container Tag
        l_objTableCont.getChildren().add(l_objTableTrTag);
        // Set the Style Attribute
        l_objTableCont.setAttribute("style", "display: inline");

        // Create the Table Td Tag To be included
        HtmlAny l_objTableTdTag = new HtmlAny();
        // Set the TagName as Td
        l_objTableTdTag.setTagName("td");
        // Add the Td Tag To the Tr Tag
        l_objTableTrTag.getChildren().add(l_objTableTdTag);

        // make a htmlany for parents container
        HtmlAny l_objParentCont = new HtmlAny();
        // Top-level container for the whole tree. Its class comes from theme style class 0.
        l_objParentCont.setTagName("div");
        l_objParentCont.setAttribute("class", f_objTreeView.getTreeTheme()
                .getStyleClass(0));
        // Add this Container as the Child of the Td Tag
        l_objTableTdTag.getChildren().add(l_objParentCont);

        // Call the methods to Set the values of Exp Nodes
        correctExpNds(f_objContext, f_objTreeView, l_objParentCont);

        // get the current theme
        TreeTheme l_objTheme = f_objTreeView.getTreeTheme();
        // Get the List of Parent Container
        List l_objImageList = l_objParentCont.getChildren();
        // Adds one hidden image for each theme id from 5 to 12 (eight images) to the top container
        // before any node is added. The nodes are appended after these images in the same child
        // list.
        for (int i = 5; i <= 12; i++) {

            //HtmlGraphicImage Instance
            HtmlGraphicImage l_objImage = new HtmlGraphicImage();
            //Set style as
            l_objImage.setStyle("display: none");
            //set image URL
            l_objImage.setUrl(l_objTheme.getImageUrl(i));
            // Each image is added to the top container's child list, ahead of the tree rows.
            l_objImageList.add(l_objImage);
        } // FOR loop ENDS
        // pointer to the nodes and their row counts
        StackElement l_objNodeNest = new StackElement(0, l_objTreeModel
                .getRowCount(), l_objParentCont);
        // iterative loop which prints tree nodes
        while (true) {
            // if all rows and nesting levels have been exhausted
            // then control should break away.
            if (!(l_objNodeNest.m_nRows > l_objNodeNest.m_nCurRow)) {
                // if stack is empty too then we are finished
                // with the traversal.
                if (l_objStack.empty()) {
                    // The loop ends only when the current level is exhausted and no parent level
                    // remains on the stack.
                    break;
                } // IF condition ENDS
                // ascend one level in the tree model
                l_objTreeModel.ascend();
                // pop off previous state of rows and nesting levels
                l_objNodeNest = (StackElement) l_objStack.pop();
                // loop starts again
                continue;
            } // IF condition Ends

            // Let the model point to where we are currently looking at
            l_objTreeModel.setRowIndex(l_objNodeNest.m_nCurRow);
            // get the data of the current row
            Object l_objModelData = l_objTreeModel.getRowData();
            // The tree node of the current row
            TreeNode l_objTreeNode = null;
            // make sure that the model in only providing tree nodes
            if (!(l_objModelData instanceof TreeNode)) { // IF condition beings
                // Put error into trace
                m_objTrace.putTrace("KDCJ6008");
                // Throw an invlalid state exception
                throw new IllegalStateException(MessageFormatter
                        .formatMessageWithId("KDCJ6008"));
            } // IF condition Ends
           // Cast it to treenode
            l_objTreeNode = (TreeNode) l_objModelData;

            // create an individual tree node with the given parameters
            createTreeNode(f_objContext, f_objTreeView, l_objTreeNode,
                    l_objStack, l_objNodeNest);

            // make the state for the next row to be processed
            ++l_objNodeNest.m_nCurRow;

            //reset ChildCount
            m_ChildCount = 0;

            // check if the current node has any sub nodes
            if (l_objTreeNode.hasChild()) {
                // move one level down in the tree model
                l_objTreeModel.descend();
                // store the current level's iteration state
                l_objStack.push(l_objNodeNest);
                // list of parents (parents at all nesting levels)
                l_objImageList = l_objNodeNest.m_objContainer.getChildren();

                // parent container for the current level
                l_objParentCont = (HtmlAny) l_objImageList.get(l_objImageList
                        .size() - 1);
                // add a new state for the level we have just moved into
                l_objNodeNest = new StackElement(0, l_objTreeModel
                        .getRowCount(), l_objParentCont);

                // store count of child at 1 level below
                m_ChildCount = l_objTreeModel.getRowCount();
            } // IF condition ENDS

            // Append the child count of the current node to the child list
            String l_strChildList = (String) f_objTreeView.getChildCntFld()
                    .getValue();
            // Completes this row's entry in the child list. createTreeNode has already appended
            // the node's client id followed by ":ImgButLink", and this appends "childs", the
            // number of rows one level down, and a comma. For example, a node with two children
            // ends its entry with ":ImgButLinkchilds2,". A leaf ends with "childs0," because
            // m_ChildCount is reset before the descent check.
            f_objTreeView.getChildCntFld().setValue(
                    new StringBuffer().append(l_strChildList).append(
                            "childs").append(m_ChildCount)
                            .append(",").toString());

        } // iteration loop ends
        // End of processing
        m_objTrace.putEnd("createTreeView", this.getClass(),
                3 * Constants.CJFCC_SEQUENCE);
    } // Method ends

    /**
     * ****** Method for Rendering an individual tree node ******
     * 
     * @param f_objContext
     *            The FacesContext instance
     * @param f_objTreeView
     *            the component can contain tree struxcture which is being
     *            rendered
     * @param f_objTreeNode
     *            an individual tree node which has to be rendered
     * @param f_objStack
     *            sequential stack for handling nesting levels of rows properly
     * @param f_objNest
     *            StackElement holding intermediate values needed for currently
     *            rendered row
     */
    private void createTreeNode(FacesContext f_objContext,
            UITreeView f_objTreeView, TreeNode f_objTreeNode, Stack f_objStack,
            StackElement f_objNest) {
        // Method begins
        m_objTrace.putBegin("createTreeNode", this.getClass());
        // store the container of the nested parent
        List l_objParentList = f_objNest.m_objContainer.getChildren();
        // parent contains a child set
        HtmlAny l_objChildContainer = null;

        // state for the theme
        TreeTheme l_objTheme = f_objTreeView.getTreeTheme();

        // Add the Branch spaces
        addBranchSpaces(l_objParentList, l_objTheme, f_objStack);

        // current tree node can have an expander management link
        HtmlOutputLink l_objExpanderLink = null;
        // which can have an expander image

        HtmlGraphicImage l_objExpanderImage = null;
        // check if it has any child nodes
        if (f_objTreeNode.hasChild()) {
            // The expander image depends on the row's position: the only root, the last row at its
            // level, the first root row, or any other row. The leaf branch below makes the same
            // four-way choice with its own theme ids.
            l_objExpanderImage = new HtmlGraphicImage();
            // if rows are exhausted at the current nesting level
            if (f_objNest.m_nCurRow + 1 == f_objNest.m_nRows) {
                // if this is the only node and does not have any parent
                if ((f_objStack.size() == 0) && (f_objNest.m_nRows == 1)) {
                    // image for the only root node
                    l_objExpanderImage.setUrl(l_objTheme
                            .getImageUrl(5));
                }// IF condition 
                else {
                    // image for the last node of the level
                    l_objExpanderImage.setUrl(l_objTheme
                            .getImageUrl(7));
                } // else ENDS
            } // IF CONDITION ENDS
            else {
                // if it is the first node and has no parent
                if ((f_objStack.size() == 0) && (f_objNest.m_nCurRow == 0)) {
                    // image for the start of the tree
                    l_objExpanderImage.setUrl(l_objTheme
                            .getImageUrl(6));
                }// IF CONDITION ENDS
                else {
                    // simple node closed image
                    l_objExpanderImage.setUrl(l_objTheme
                            .getImageUrl(8));
                } // else ENDS
            } // Else ENDS

            //Set style as
            l_objExpanderImage.setStyle("border-style: none");
            // Expander image has the id of the row followed by "Exp"
            l_objExpanderImage.setId(new StringBuffer().append(
                    CosminUtil.getRowId(f_objNest.m_nCurRow)).append(
                    EXPANDER_ID).toString());

            // put the expander image inside the expander link
            l_objExpanderLink = new HtmlOutputLink();
            // Add the Child as the Image
            l_objExpanderLink.getChildren().add(l_objExpanderImage);
            // Add the Anchor Tag to the parent container
            l_objParentList.add(l_objExpanderLink);

            // setup the container for storing the children of current node
            l_objChildContainer = new HtmlAny();
            // type of Div
            l_objChildContainer.setTagName("div");
            // id eq to the client id of the current row
            l_objChildContainer.setId(CosminUtil.getRowId(f_objNest.m_nCurRow));
            //Set style attribute as none i.e invisible            
            l_objChildContainer.setAttribute("style", "display: none");
        } // Condition for h child condition
        // if the current node has no children
        else {
          // create an image without border as expander image
            l_objExpanderImage = new HtmlGraphicImage();
            // when the current row is exhausted at current nesting level
            if (f_objNest.m_nCurRow + 1 == f_objNest.m_nRows) {
                // and there are no other parent nesting levels
                if ((f_objStack.size() == 0) && (f_objNest.m_nRows == 1)) {
                    // image for the only root leaf
                    l_objExpanderImage
                            .setUrl(l_objTheme
                                    .getImageUrl(0));
                } // if condition ends
                else {
                    // end of node image
                    l_objExpanderImage.setUrl(l_objTheme
                            .getImageUrl(2));
                } // else ENDS
            } // IF CONDITION BEGINS
            else {
                // Only the first row of the root level, when it has siblings, gets the starting
                // image.
                if ((f_objStack.size() == 0) && (f_objNest.m_nCurRow == 0)) {
                    // use it as node starting pointer
                    l_objExpanderImage.setUrl(l_objTheme
                            .getImageUrl(1));
                } // IF CONDITION ENDS
                else {
                    // simple node image
                    l_objExpanderImage.setUrl(l_objTheme
                            .getImageUrl(4));
                } // else ENDS
            } // else ENDS
            //Set style as
            l_objExpanderImage.setStyle("border-style: none");
            // expander image is added directly to the parent
            l_objParentList.add(l_objExpanderImage);
        } // else ENDS


        // Now, create a tree node and set it with the value
        HtmlImageButton l_objTreeNode = new HtmlImageButton();

        // An Image to store the Selected Tree Node
        HtmlGraphicImage l_objSelImage = new HtmlGraphicImage();
        // check for a selected image of a tree node
        if ((f_objTreeNode.getSelectedImageId() != -1)
                && (l_objTheme.getImageUrl(f_objTreeNode.getSelectedImageId()) != null)) {
            //set image url from selectedImageId
            l_objSelImage.setUrl(l_objTheme.getImageUrl((f_objTreeNode
                    .getSelectedImageId())));
            //Set style as none
            l_objSelImage.setStyle("display: none;border-style: none");
            // Set the selected image on the button
            l_objTreeNode.setSelTreeImage(l_objSelImage);
        } // IF condition ENDS
        // Add HtmlImageButton to html container
        l_objParentList.add(l_objTreeNode);

        // The caption is set separately below. Here the button takes the node's value.
        l_objTreeNode.setValue(f_objTreeNode.getValue());
        // The ID
        l_objTreeNode.setId(CosminUtil.getNodeId(f_objNest.m_nCurRow));

        // CSS of the Tree Node, if any, add it to the image button
        if ((f_objTreeNode.getStyleClassId() != -1)
                && (l_objTheme.getStyleClass(f_objTreeNode.getStyleClassId()) != null)) {
            l_objTreeNode.setStyleClass(l_objTheme.getStyleClass(f_objTreeNode
                    .getStyleClassId()));
        } // IF condition beings

        // url of the image
        if ((f_objTreeNode.getImageId() != -1)
                && (l_objTheme.getImageUrl(f_objTreeNode.getImageId()) != null)) {
            // Set the Image Url
            l_objTreeNode.setImageUrl(l_objTheme.getImageUrl(f_objTreeNode
                    .getImageId()));
            // So no border is required
            l_objTreeNode.setStyle("border-style: none");
        } // IF condition ENDS
        //Set caption
        l_objTreeNode.setCaption(f_objTreeNode.getCaption());
        // apply all other generic attributes
        setNodeAttributes(l_objTreeNode, f_objTreeNode);
        // add java script functionality on the tree node

        String l_objOnclick = "";
        // get the image button client id
        String l_objNodeID = Constants.CJFCC_NULL;
        // Get the HtmlImageButton Client Id
        if (l_objTreeNode != null) { // if condition begins
            // This id with the ":ImgButLink" suffix is what the child list records for each node.
            l_objNodeID = new StringBuffer().append(
                    l_objTreeNode.getClientId(f_objContext)).append(":")
                    .append("ImgButLink").toString();
        }// IF condition ends        

        // Get the old "ChildCntFld" value
        String l_ChildList = (String) f_objTreeView.getChildCntFld().getValue();
        // Set the ClientId of Current Node
        f_objTreeView.getChildCntFld().setValue(
                new StringBuffer().append(l_ChildList).append(l_objNodeID)
                        .toString());

        // When no selected style class is set, the literal from Constants is passed to the script.
        // Otherwise the class name is passed in quotes.
        String l_objStyleClass = Constants.CJFCC_NULL;
        if (f_objTreeNode.getSelectedStyleClassId() != -1) {

            // A selected style class id that the theme does not resolve still ends up quoted,
            // wrapping whatever getStyleClass returned.
            l_objStyleClass = new StringBuffer()
                    .append("'")
                    .append(
                            l_objTheme.getStyleClass(f_objTreeNode
                                    .getSelectedStyleClassId())).append("'")
                    .toString();

        }
        // Get the ClientId for the ImageButton's Image
        String l_strImageID = new StringBuffer().append("'").append(
                l_objTreeNode.getClientId(f_objContext)).append(":").append(
                "ImgButImg").append("'").toString();
        // Get the ClientId for the ImageButton's Caption
        String l_strCaptionID = new StringBuffer().append("'").append(
                l_objTreeNode.getClientId(f_objContext)).append(":").append(
                "ImgButCap").append("'").toString();
        // Get the Selected Image Id
        String l_strSelImageID = new StringBuffer().append("'").append(
                l_objTreeNode.getClientId(f_objContext)).append(":").append(
                "TreeSelImg").append("'").toString();
        // call treeSetActive function on click to make it current active node
        l_objOnclick = new StringBuffer().append("_cjfccTreeSetActive(")
                .append(createVarName(f_objTreeView)).append(",").append(
                        l_strImageID).append(",").append(l_strSelImageID)
                .append(",").append(l_strCaptionID).append(",").append(
                        l_objStyleClass).append(");").toString();
        // if any other onclick event was specified by the user
        if (f_objTreeNode.getOnclick() != null) {
            //Set the onclick event
            l_objTreeNode.setOnclick(new StringBuffer()
                    .append(l_objOnclick).append(f_objTreeNode.getOnclick())
                    .toString());
        } // IF condition span
        else {
            // Set the onclick event on HtmlImageButton
            l_objTreeNode.setOnclick(l_objOnclick);
        } // else ENDS

        // line break is needed here
        HtmlOutputText l_objBreak = new HtmlOutputText();
        // Escaping is turned off so the "<br>" is written as a real tag and not as text.
        l_objBreak.setEscape(false);
        l_objBreak.setValue("<br>");
        l_objParentList.add(l_objBreak);

        // Leaf nodes pass this constant as the container id to the up/down key handler.
        String l_strContainerID = Constants.CJFCC_NULL;
        String l_strKeyEvent = "";
        // if a children model exists for the current parent
        if (l_objChildContainer != null) {

            //rendering sequence
            l_objParentList.add(l_objChildContainer);
            // we may need to know the context root for this
            // project to store full image path names
            String l_strContextRoot = f_objContext.getExternalContext()
                    .getRequestContextPath();
            // id of the alternate image
            int l_nExpandedId = 12;
            // id of the original image
            int l_nOmittedId = 8;
            // if no more rows are left at the current nesting level
            if (f_objNest.m_nCurRow + 1 == f_objNest.m_nRows) {
                // The expanded/collapsed id pairs mirror the image chosen for the expander above.
                // The collapsed id equals the initial URL (5, 7, 6 or 8), so the first toggle
                // swaps from the image actually shown.
                if ((f_objStack.size() == 0) && (f_objNest.m_nRows == 1)) {
                    l_nExpandedId = 9;
                    l_nOmittedId = 5;
                } // if condition ends
                else {
                    // are end of node image
                    l_nExpandedId = 11;
                    l_nOmittedId = 7;
                } // else ENDS
            } // IF ENDS
            else {
                // Rows in the middle of a level keep the default pair 12 and 8.
                if ((f_objStack.size() == 0) && (f_objNest.m_nCurRow == 0)) {
                    // use the starting node image
                    l_nExpandedId = 10;
                    l_nOmittedId = 6;
                } // IF CONDITION ENDS
            } // else ENDS

            // The javascript for PERFORMING THE EXPANSION
            // Get the client id of the child container
            l_strContainerID = l_objChildContainer.getClientId(f_objContext);
            String l_strJavaScript = new StringBuffer().append(
                    "JavaScript:_cjfccTreeExpand('").append(l_strContainerID)
                    .append("','").append(
                            l_objExpanderImage.getClientId(f_objContext))
                    .append("','").append(
                            f_objTreeView.getExpandedNodes().getClientId(
                                    f_objContext)).append("','").append(
                            l_strContextRoot).append(
                            l_objTheme.getImageUrl(l_nExpandedId))
                    .append("','").append(l_strContextRoot).append(
                            l_objTheme.getImageUrl(l_nOmittedId)).append("');")
                    .toString();
            // put this expansion link
            l_objExpanderLink.setValue(l_strJavaScript);
            // status message is cleared in this case;
            l_objExpanderLink.setOnmouseover("window.status='';return true;");
            // status field is cleared
            l_objExpanderLink.setOnmouseup("window.status='';return true;");

            //Get keyEvent of LeftRightKey
            String l_strLRKeyEvent = new StringBuffer().append(
                    "_cjfccTreeNodeKeyDown('").append(l_strContainerID)
                    .append("', '").append(
                            l_objExpanderImage.getClientId(f_objContext)).append(
                            "', '").append(
                            f_objTreeView.getExpandedNodes().getClientId(
                                    f_objContext)).append("', '").append(
                            f_objTreeView.getChildCntFld().getClientId(
                                    f_objContext)).append("', '").append(
                            l_strContextRoot).append(
                            l_objTheme.getImageUrl(l_nExpandedId))
                    .append("', '").append(l_strContextRoot).append(
                            l_objTheme.getImageUrl(l_nOmittedId)).append(
                            "',event);").toString();

            // Left/right key handling is set only for nodes with children.
            l_strKeyEvent = l_strLRKeyEvent;
        }// IF condition ENDS

        // Assign Any User Specified KeyEvnts
        if (f_objTreeNode.getOnkeydown() != null) {

            // User onkeydown code runs after the built-in handlers. This replaces the onkeydown
            // copied in setNodeAttributes, because setOnkeydown is called again below.
            l_strKeyEvent = new StringBuffer().append(l_strKeyEvent).append(
                    f_objTreeNode.getOnkeydown()).toString();

        }// IF condition ENDS

        // Key handler for up/down navigation followed by the other key events
        String l_strUpDownKeyEvent = new StringBuffer().append(
                "_cjfccTreeNodeKeyUpDown('").append(l_strContainerID).append(
                "', '").append(l_objTreeNode.getClientId(f_objContext)).append(
                "', '").append(
                f_objTreeView.getChildCntFld().getClientId(f_objContext))
                .append("',event,null);").append(l_strKeyEvent).toString();

        //Replace The Current KeyEvents
        l_objTreeNode.setOnkeydown(l_strUpDownKeyEvent);

        // Method ends
        m_objTrace.putEnd("createTreeNode", this.getClass(),
                4 * Constants.CJFCC_SEQUENCE);
    } // createTreeNode Method ENDS

    /**
     * ****** Method for Rendering the Initial Javascript strings ******
     * Imnportant for the Component to work
     * 
     * @param f_objContext
     *            The FacesContext instance
     * @param f_objTreeView
     *            The TreeView component being rendered
     * @exception IOException
     */
    private void includeJavaScript(FacesContext f_objContext,
            UITreeView f_objTreeView) throws IOException {

        // Method begins
        m_objTrace.putBegin("includeJavaScript", this.getClass());
        // Including JavaScript Through the ResourceUtil and the help of
        // IncludeJavaScript Method
        ResourceUtil.includeCommonJavaScript(f_objContext);
        //Get the system level line separator
        String l_strLineSep = System.getProperty("line.separator");
        // Get the ResponseWriter Instance
        ResponseWriter l_objWriter = f_objContext.getResponseWriter();
        // write a script
        l_objWriter.startElement("script", null);
        // The language attribute
        l_objWriter.writeAttribute("language", "JavaScript", null);
        //Create a proper naming convention
        String l_strVarName = createVarName(f_objTreeView);
        //Write out together the necessary text to be included
        l_objWriter.writeText(new StringBuffer().append("<!--").append(
                l_strLineSep).append("var ").append(l_strVarName).append(
                " = new Array();").append(l_strLineSep).append(l_strVarName)
                .append("[0] = null;").append(l_strLineSep).append("// -->")
                .append(l_strLineSep).toString(), null);
        // End the script
        l_objWriter.endElement("script");
        // Method ends
        m_objTrace.putEnd("includeJavaScript", this.getClass(),
                5 * Constants.CJFCC_SEQUENCE);
    } // includeJavaScript Method ENDS

    /**
     * ******* Inner Class To Store Information about Nesting of Tree Nodes ******
     *  
     */
    private class StackElement {
        /** Current Row of the Tree*/
        private int m_nCurRow = 0;

        /** Number of Rows at this Level*/
        private int m_nRows = 0;

        /** Storing the Container */
        private HtmlAny m_objContainer = null;

        /**
         * ****** Constructor ******
         * 
         * @param f_nCurRow
         * @param f_nRows
         * @param f_objContainer
         */
        private StackElement(int f_nCurRow, int f_nRows,
                HtmlAny f_objContainer) {
            // The row index starts at the given value, and the caller always passes 0. The row
            // count is taken from the model at the level being entered.
            m_nCurRow = f_nCurRow;
            m_nRows = f_nRows;
            m_objContainer = f_objContainer;
        }
    } // Inner Class ENDS

    /**
     * ***** This Method Adds the branch spaces based on nested levels ******
     * 
     * @param f_objParentList
     * @param f_objTheme
     * @param f_objStack
     */
    private void addBranchSpaces(List f_objParentList, TreeTheme f_objTheme,
            Stack f_objStack) {

        // Method begins
        m_objTrace.putBegin("addBranchSpaces", this.getClass());
        // now for each parent level the corresponding image is inserted
        Iterator l_Itr = f_objStack.iterator();
        // Walks the stack from the bottom, so the root level comes first and the nearest parent
        // last, which gives one spacer per ancestor, outermost on the left. A parent's m_nCurRow
        // was incremented before it was pushed. Equality with m_nRows therefore means the ancestor
        // was the last row at its level, so a blank space is drawn instead of a connector line.
        while (l_Itr.hasNext()) {
            // get the current nest level
            StackElement lNest = (StackElement) l_Itr.next();
            // If there are no more left rows than continue inserting empty
            if (lNest.m_nCurRow == lNest.m_nRows) {
                // empty text with a left margin is used as space
                HtmlOutputText l_objLeadSpace = new HtmlOutputText();
                // An empty text whose left margin equals the theme image width takes the place of
                // one connector image.
                l_objLeadSpace.setValue("");
                //Set it as a style
                l_objLeadSpace.setStyle(new StringBuffer().append(
                        "margin-left:").append(f_objTheme.getImageWidth())
                        .toString());
                // space for this parent level is being added
                f_objParentList.add(l_objLeadSpace);
            } // IF condition ENDS
            else {
                // otherwise continue inserting branch image.
                HtmlGraphicImage l_objConnectorImg = new HtmlGraphicImage();
                // Theme image 3 is drawn for an ancestor level that still has rows below it.
                l_objConnectorImg.setUrl(f_objTheme
                        .getImageUrl(3));
                // branch image for this parent level is being added
                f_objParentList.add(l_objConnectorImg);
            } // else ENDS
        } // while loop ENDS
        // Method ends
        m_objTrace.putEnd("addBranchSpaces", this.getClass(),
                6 * Constants.CJFCC_SEQUENCE);
    } // addBranchSpaces ENDS

    /**
     * ****** This Method adds all other information regarding tree node ******
     * 
     * @param f_objImageNode
     * @param f_objNode
     */
    private void setNodeAttributes(HtmlImageButton f_objImageNode,
            TreeNode f_objNode) {
        // Method begins
        m_objTrace.putBegin("setNodeAttributes", this.getClass());

        // Attributes are copied only when they are non-null, so null values leave the button's own
        // defaults in place.
        if (f_objNode.getTitle() != null) {
            f_objImageNode.setTitle(f_objNode.getTitle());
        }
        // The rendered flag is always copied, since it is a primitive boolean with no null state.
        f_objImageNode.setRendered(f_objNode.isRendered());

        if (f_objNode.getImageAlt() != null) {
            f_objImageNode.setImageAlt(f_objNode.getImageAlt());
        }

        if (f_objNode.getConverter() != null) {
            f_objImageNode.setConverter(f_objNode.getConverter());
        }
        if (f_objNode.getAccesskey() != null) {
            f_objImageNode.setAccesskey(f_objNode.getAccesskey());
        }
        if (f_objNode.getCharset() != null) {
            f_objImageNode.setCharset(f_objNode.getCharset());
        }
        if (f_objNode.getCoords() != null) {
            f_objImageNode.setCoords(f_objNode.getCoords());
        }
        if (f_objNode.getDir() != null) {
            f_objImageNode.setDir(f_objNode.getDir());
        }
        if (f_objNode.getHreflang() != null) {
            f_objImageNode.setHreflang(f_objNode.getHreflang());
        }
        if (f_objNode.getLang() != null) {
            f_objImageNode.setLang(f_objNode.getLang());
        }
        if (f_objNode.getOnblur() != null) {
            f_objImageNode.setOnblur(f_objNode.getOnblur());
        }
        if (f_objNode.getOndblclick() != null) {
            f_objImageNode.setOndblclick(f_objNode.getOndblclick());
        }
        if (f_objNode.getOnfocus() != null) {
            f_objImageNode.setOnfocus(f_objNode.getOnfocus());
        }
        if (f_objNode.getOnkeydown() != null) {
            f_objImageNode.setOnkeydown(f_objNode.getOnkeydown());
        }
        if (f_objNode.getOnkeypress() != null) {
            f_objImageNode.setOnkeypress(f_objNode.getOnkeypress());
        }
        if (f_objNode.getOnkeyup() != null) {
            f_objImageNode.setOnkeyup(f_objNode.getOnkeyup());
        }
        if (f_objNode.getOnmousedown() != null) {
            f_objImageNode.setOnmousedown(f_objNode.getOnmousedown());
        }
        if (f_objNode.getOnmousemove() != null) {
            f_objImageNode.setOnmousemove(f_objNode.getOnmousemove());
        }
        if (f_objNode.getOnmouseout() != null) {
            f_objImageNode.setOnmouseout(f_objNode.getOnmouseout());
        }
        if (f_objNode.getOnmouseover() != null) {
            f_objImageNode.setOnmouseover(f_objNode.getOnmouseover());
        }
        if (f_objNode.getOnmouseup() != null) {
            f_objImageNode.setOnmouseup(f_objNode.getOnmouseup());
        }
        if (f_objNode.getRel() != null) {
            f_objImageNode.setRel(f_objNode.getRel());
        }
        if (f_objNode.getRev() != null) {
            f_objImageNode.setRev(f_objNode.getRev());
        }
        if (f_objNode.getShape() != null) {
            f_objImageNode.setShape(f_objNode.getShape());
        }
        if (f_objNode.getTabindex() != null) {
            f_objImageNode.setTabindex(f_objNode.getTabindex());
        }
        if (f_objNode.getTarget() != null) {
            f_objImageNode.setTarget(f_objNode.getTarget());
        }
        if (f_objNode.getType() != null) {
            f_objImageNode.setType(f_objNode.getType());
        }
        // Method ends
        m_objTrace.putEnd("setNodeAttributes", this.getClass(),
                7 * Constants.CJFCC_SEQUENCE);
    } // setNodeAttributes ENDS

    /**
     * ***** Method Validates that all descendants of the given node are
     * UITreeNodes. ******
     */
    private void checkChildrens(Object f_objParent) {

        // Method begins
        m_objTrace.putBegin("checkChildrens", this.getClass());
        // Children of the given node
        Object[] childrens = ((UITreeNode) f_objParent).getChildren()
                .toArray();

        //For performing the Tree Breadth First Search FOR Pre-Processing
        Stack l_objHasChilds = new Stack();
        // FOR loop begins Level 1
        for (int i = 0; i < childrens.length; i++) {
            // Check if the sent object is a UITreeNode
            if (!(childrens[i] instanceof UITreeNode)) {
                // Putting Error into Trace
                m_objTrace.putTrace("KDCJ6002");
                // Throwing Invalid State Exception
                throw new IllegalStateException(MessageFormatter
                        .formatMessageWithId("KDCJ6002"));
            } // IF condition ENDS

            // Check if current node has Childs
            if (((UITreeNode) childrens[i]).getChildren().toArray().length > 0) {
                // Add the Node to the HasStack
                l_objHasChilds.push(childrens[i]);
            }// IF condition ENDS
        } // FOR loop Ends Level 1
        // FOR Loop Begins
        for (int i = 0; i < l_objHasChilds.size(); i++) {

            // The stack serves as a growing list. The loop reads size() on each pass, so nodes
            // pushed during the loop are also visited. This checks every descendant level by
            // level, and no recursion is used.
            childrens = ((UITreeNode) l_objHasChilds.get(i)).getChildren()
                    .toArray();
            // For Loop to check the node is UITreeNode or Not
            for (int j = 0; j < childrens.length; j++) {
                // Check if the sent object is a UITreeNode
                if (!(childrens[j] instanceof UITreeNode)) {
                    // Putting Error into Trace
                    m_objTrace.putTrace("KDCJ6002");
                    // Throwing Invalid State Exception
                    throw new IllegalStateException(MessageFormatter
                            .formatMessageWithId("KDCJ6002"));
                }// IF condition ENDS
                // Check if current node has Childs
                if (((UITreeNode) childrens[j]).getChildren().toArray().length > 0) {
                    // Add the Node to the HasStack
                    l_objHasChilds.push(childrens[j]);
                }// IF condition ENDS
            }// FOR Loop ENDS
        }// FOR Loops Ends
        // Method ends
        m_objTrace.putEnd("checkChildrens", this.getClass(),
                8 * Constants.CJFCC_SEQUENCE);

    } // checkChildrens ENDS

    /**
     * Rewrites the saved expanded-node ids so they point at this render's container. The prefix is
     * whatever comes before the first ":_0" in the child list saved from the previous request, and
     * every occurrence of it is replaced with the new parent container's client id. For example,
     * an old child list starting "f:t1:_0..." gives the prefix "f:t1", so "f:t1:_0:_1" becomes
     * "<newId>:_0:_1". It only runs when the expanded value is non-empty, which in this class
     * happens only after the postback branch of encodeBeginSub has set m_strOldChilds.
     */
    private void correctExpNds(FacesContext f_objContext,
            UITreeView f_objTreeView, HtmlAny f_objParentCont) {

        // Method Begins
        m_objTrace.putBegin("correctExpNds", this.getClass());
        // Store the Current Value In Hidden Field
        String l_strOldValue = (String) f_objTreeView.getExpandedNodes()
                .getValue();
        //If the old value is not the first entry
        if (l_strOldValue != null && !l_strOldValue.equals("")) { // if codnition begins
            // Store the id of the current parent container
            String l_strCurrentID = f_objParentCont.getClientId(f_objContext);

            //Following Code Truncated the Required Prefix
            String l_strOldPrefix = m_strOldChilds.substring(0, m_strOldChilds
                    .indexOf(":_0"));
            // Replace the IDs
            String l_strNewValue = l_strOldValue.replaceAll(l_strOldPrefix,
                    l_strCurrentID);
            // Modify the Value of  ExpandedNode
            f_objTreeView.getExpandedNodes().setValue(l_strNewValue.toString());
        }// IF Condition ENDS
        // Method Ends
        m_objTrace.putEnd("correctExpNds", this.getClass(),
                9 * Constants.CJFCC_SEQUENCE);
    }// correctExpNds Methods Ends

} // Main Class Ends
