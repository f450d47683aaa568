/*
 * Represents a finder-impl element that holds a finder method name and a where clause, and
 * converts the where clause between two forms. generateWhereClause turns the '#'-separated form
 * into readable text with '?'-numbered arguments, and createNode writes that text into the
 * element. toFinderImpl runs the reverse path: generateWhereClauseApp checks the element's text
 * against the bean's fields and the finder's argument count, rebuilds the '#' form and stores it
 * on the CMPMapDescriptor. doneParse fills the cached fields from a parsed document. The private
 * setters update the DOM text and the cache together when a node is built.
 */
package com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.deployment.FieldDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class FinderImpl extends EJBElementNode {
    private String method_name = null;
    private String where_clause = null;
    /**
     * Child tag names of this element, passed to replaceText with every setter call.
     */
    private static String[] tags = { "method-name", "where-clause" };

    /**
     * Token separator of the stored form. Multiword operators such as "IS NOT NULL" stay single
     * tokens because only this character splits. A stored clause made of this separator alone maps
     * to WHERE_CLAUSE_DISABLE.
     */
    private static final String WHERE_CLAUSE_SEPARATOR = "#";
    private static final String WHERE_CLAUSE_DISABLE = "DISABLE";
    private static final String WHERE_CLAUSE_SELECT_ALL = "";
    private static final String ARGUMENT_PREFIX = "?";

    /**
     * Operators grouped by how many '?' arguments follow them. Both converters rely on these
     * counts.
     */
    private static final String[] zeroArgOperators = new String[] {
        "IS NULL",
        "IS NOT NULL",
    };

    private static final String[] oneArgOperators = new String[] {
        "=",
        "!=",
        "<",
        ">",
        "<=",
        ">=",
        "LIKE",
        "NOT LIKE",
    };

    private static final String[] twoArgOperators = new String[] {
        "BETWEEN",
        "NOT BETWEEN",
    };

    static {
        // Arrays.binarySearch in generateWhereClause gives defined results only on sorted arrays,
        // so the arrays are sorted once at class load.
        Arrays.sort(zeroArgOperators);
        Arrays.sort(oneArgOperators);
        Arrays.sort(twoArgOperators);
    }

    /**
     * Converts the stored form to readable text by tracking how many argument tokens are still
     * due. For example, "age#BETWEEN#1#2#" yields tokens age, BETWEEN, 1, 2 and becomes "age
     * BETWEEN ?1 AND ?2". Null or empty input gives WHERE_CLAUSE_SELECT_ALL.
     */
    private static String generateWhereClause(String xmlWhereClause) {
        if (xmlWhereClause == null || xmlWhereClause.length() == 0) {
            return WHERE_CLAUSE_SELECT_ALL;
        }
        // Mirrors generateWhereClauseApp, which turns DISABLE into a lone separator.
        if (xmlWhereClause.equals(WHERE_CLAUSE_SEPARATOR)) {
            return WHERE_CLAUSE_DISABLE;
        }
        StringBuffer whereClauseBuf = new StringBuffer(xmlWhereClause.length());
        StringTokenizer tokenizer = new StringTokenizer(xmlWhereClause, WHERE_CLAUSE_SEPARATOR);
        // number of argument tokens still expected after an operator:
        // -1 == first token, 0 == operator expected, 1 or 2 == arguments left
        int state = -1;
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (state == -1) { // 1st token is a field name
                whereClauseBuf.append(token);
                state = 0;
            } else {
                if (state > 0) { // current token is an argument
                    // The first of two BETWEEN arguments gets " AND" after it, so state 2 emits
                    // "?1 AND" and state 1 then emits "?2".
                    whereClauseBuf.append(" " + ARGUMENT_PREFIX + token);
                    if (state == 2) { // between operator
                        whereClauseBuf.append(" AND");
                    }
                    state--;
                } else {
                    // A token that is in none of the operator lists, such as AND, OR or a field
                    // name after them, leaves state at 0 and is copied through with a leading
                    // space.
                    if (Arrays.binarySearch(twoArgOperators, token) >= 0) {
                        state = 2;
                    } else if (Arrays.binarySearch(oneArgOperators, token) >= 0) {
                        state = 1;
                    } else if (Arrays.binarySearch(zeroArgOperators, token) >= 0) {
                        state = 0;
                    }
                    whereClauseBuf.append(" " + token);
                }
            }
        }
        return whereClauseBuf.toString();
    }

    /**
     * Checks the readable clause and turns it into the stored form. For example, with numArgs 2,
     * "name = ?1 AND age BETWEEN ?1 AND ?2" becomes "name#=#?1#AND#age#BETWEEN#?1#AND#?2". After
     * the check it is rewritten to "name#=#1#AND#age#BETWEEN#1#2#", which generateWhereClause maps
     * back to the same text. Blank input gives WHERE_CLAUSE_SELECT_ALL. Any syntax error throws
     * ExecuteException with the untrimmed input.
     */
    private static String generateWhereClauseApp(String dialogWhereClause, Set fields, int numArgs) throws Exception {
        if (dialogWhereClause == null || dialogWhereClause.trim().length() == 0) {
            return WHERE_CLAUSE_SELECT_ALL;
        }
        String dialogTrimedWhereClause = dialogWhereClause.trim();
        if (dialogTrimedWhereClause.equals(WHERE_CLAUSE_DISABLE)) {
            return WHERE_CLAUSE_SEPARATOR;
        }
        // A '#' typed in the input would split tokens in the stored form, so it is rejected.
        if (dialogTrimedWhereClause.indexOf(WHERE_CLAUSE_SEPARATOR) >= 0) {
            throw new ExecuteException("KDJE37322-E", new Object[] { "where-clause", dialogWhereClause });
        }

        // Repeats until no double space is left, so a run of spaces of any length ends up as one
        // space. Each space then becomes exactly one separator.
        do {
            dialogTrimedWhereClause = Util.replaceString(dialogTrimedWhereClause, "  ", " ");
        } while (dialogTrimedWhereClause.indexOf("  ") != -1);

        String dialogWhereClauseExpand = dialogTrimedWhereClause;
        // Every space becomes a separator, and the replacements below then join the multiword
        // operators back into single tokens that match the operator names tested in the syntax
        // check.
        dialogWhereClauseExpand = Util.replaceString(dialogWhereClauseExpand, " ", WHERE_CLAUSE_SEPARATOR);
        dialogWhereClauseExpand = Util.replaceString(dialogWhereClauseExpand, "IS" + WHERE_CLAUSE_SEPARATOR + "NOT" + WHERE_CLAUSE_SEPARATOR + "NULL", "IS NOT NULL");
        dialogWhereClauseExpand = Util.replaceString(dialogWhereClauseExpand, "IS" + WHERE_CLAUSE_SEPARATOR + "NULL", "IS NULL");
        dialogWhereClauseExpand = Util.replaceString(dialogWhereClauseExpand, "NOT" + WHERE_CLAUSE_SEPARATOR + "LIKE", "NOT LIKE");
        dialogWhereClauseExpand = Util.replaceString(dialogWhereClauseExpand, "NOT" + WHERE_CLAUSE_SEPARATOR + "BETWEEN", "NOT BETWEEN");
        StringTokenizer tokenizer = new StringTokenizer(dialogWhereClauseExpand, WHERE_CLAUSE_SEPARATOR);
        Vector tokens = new Vector();

        // check syntax
        boolean isCorrectSyntax = true;
        // A clause that yields no tokens counts as a syntax error.
        if (tokenizer.hasMoreTokens()) {
            // add all tokens to a Vector
            int numTokens = 0;
            while (tokenizer.hasMoreTokens()) {
                tokens.addElement(tokenizer.nextToken());
                numTokens++;
            }

            // simple syntax check routine using transiting status
            String token = null;
            int STATUS_STARTING_FIELD = 1; // expects a field name
            int STATUS_FIELD = 2; // after a field name, expects an operator
            int STATUS_OPERATOR = 3; // after a complete condition, expects AND or OR
            int STATUS_ONE_ARG_OPERATOR = 4; // expects an argument of a one arg operator
            int STATUS_TWO_ARG_OPERATOR0 = 5; // expects the first argument of a two arg operator
            int STATUS_TWO_ARG_OPERATOR1 = 6; // expects AND between the two arguments
            int status = STATUS_STARTING_FIELD;
            // Each state names what the next token must be. The first mismatch stops the scan.
            // Field names, operators, AND and OR are compared case-sensitively.
            for (int i = 0; i < tokens.size(); i++) {
                token = (String) tokens.elementAt(i);
                if (status == STATUS_STARTING_FIELD) {
                    boolean found = false;
                    // The field must match a FieldDescriptor name exactly.
                    for (Iterator it = fields.iterator(); it.hasNext(); ) {
                        FieldDescriptor field = (FieldDescriptor) it.next();
                        if (field.getName().equals(token)) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        status = STATUS_FIELD;
                    } else {
                        isCorrectSyntax = false;
                        break;
                    }
                } else if (status == STATUS_FIELD) {
                    if (token.equals("IS NULL") || token.equals("IS NOT NULL")) {
                        status = STATUS_OPERATOR;
                    } else if (token.equals("=") || token.equals("!=") || token.equals(">") || token.equals("<") || token.equals(">=") || token.equals("<=") || token.equals("LIKE") || token.equals("NOT LIKE")) {
                        // An operator that needs arguments is allowed only if the finder has
                        // enough parameters: one for comparisons and LIKE, two for BETWEEN.
                        if (numArgs >= 1) {
                            status = STATUS_ONE_ARG_OPERATOR;
                        } else {
                            isCorrectSyntax = false;
                            break;
                        }
                    } else if (token.equals("BETWEEN") || token.equals("NOT BETWEEN")) {
                        if (numArgs >= 2) {
                            status = STATUS_TWO_ARG_OPERATOR0;
                        } else {
                            isCorrectSyntax = false;
                            break;
                        }
                    } else {
                        isCorrectSyntax = false;
                        break;
                    }
                } else if (status == STATUS_OPERATOR) {
                    if (token.equals("AND") || token.equals("OR")) {
                        status = STATUS_STARTING_FIELD;
                    } else {
                        isCorrectSyntax = false;
                        break;
                    }
                } else if (status == STATUS_ONE_ARG_OPERATOR || status == STATUS_TWO_ARG_OPERATOR0) {
                    try {
                        // An argument must be '?' followed by a number from 1 to numArgs. With
                        // numArgs 2, "?3" fails the range test. "?x" throws NumberFormatException,
                        // which the catch below turns into a syntax error.
                        if (token.substring(0, 1).equals(ARGUMENT_PREFIX) && token.length() >= 2) {
                            int paramNum = Integer.parseInt(token.substring(1));
                            if (paramNum < 1 || paramNum > numArgs) {
                                isCorrectSyntax = false;
                                break;
                            }
                        } else {
                            isCorrectSyntax = false;
                            break;
                        }
                    } catch (Throwable t) {
                        isCorrectSyntax = false;
                        break;
                    }
                    if (status == STATUS_ONE_ARG_OPERATOR) {
                        status = STATUS_OPERATOR;
                    } else if (status == STATUS_TWO_ARG_OPERATOR0) {
                        status = STATUS_TWO_ARG_OPERATOR1;
                    }
                } else if (status == STATUS_TWO_ARG_OPERATOR1) {
                    // AND is required between the two BETWEEN arguments. The second argument is
                    // then checked like a one-argument operand, which leads back to
                    // STATUS_OPERATOR.
                    if (token.equals("AND")) {
                        status = STATUS_ONE_ARG_OPERATOR;
                    } else {
                        isCorrectSyntax = false;
                        break;
                    }
                }
            }
            // the clause must end with a complete condition
            if (status != STATUS_OPERATOR) {
                isCorrectSyntax = false;
            }
        } else {
            isCorrectSyntax = false;
        }

        if (!isCorrectSyntax) {
            throw new ExecuteException("KDJE37322-E", new Object[] { "where-clause", dialogWhereClause });
        }
        // Drops the AND between BETWEEN arguments, because the stored form implies it from the
        // operator's argument count. An AND followed by a field name has no '?' after the
        // separator and is kept.
        String whereClause = Util.replaceString(dialogWhereClauseExpand, WHERE_CLAUSE_SEPARATOR + "AND" + WHERE_CLAUSE_SEPARATOR + ARGUMENT_PREFIX, WHERE_CLAUSE_SEPARATOR);
        whereClause = Util.replaceString(whereClause, ARGUMENT_PREFIX, "");
        // The stored form ends with a separator. StringTokenizer ignores it when the form is read
        // back.
        whereClause += WHERE_CLAUSE_SEPARATOR;
        return whereClause;
    }

    /**
     * Creates an empty finder-impl element. The cast requires the document to produce a FinderImpl
     * for that tag name.
     */
    public static FinderImpl createNode(XmlDocument doc) throws DOMException {
        return (FinderImpl)doc.createElementEx("finder-impl");
    }

    /**
     * Builds the element from a method name and a where clause in stored form. The XML gets the
     * readable text made by generateWhereClause.
     */
    public static FinderImpl createNode(XmlDocument doc, String method, String where) throws Exception {
        FinderImpl node = createNode(doc);
        node.setMethodName(method);
        node.setWhereClause(generateWhereClause(where));
        return node;
    }

    /**
     * Caches the text of the method-name and where-clause children after parsing. If a tag
     * repeats, its last occurrence wins. A missing child leaves its field null.
     */
    @Override
    public void doneParse(ParseContext ctx) throws SAXException {
        Node n;
        String tag;
        NodeList nl = this.getChildNodes();
        for (int i=0; i<nl.getLength(); i++ ) {
            n = nl.item(i);
            tag = n.getNodeName();
            if (tag.equals("method-name")) {
                this.method_name = getValueString(n.getChildNodes());
            } else if (tag.equals("where-clause")) {
                this.where_clause = getValueString(n.getChildNodes());
            }
        }
    }

    public String getMethodName() { return method_name; }
    public String getWhereClause() { return where_clause; }

    /**
     * Updates the DOM child text first and then the cached value, so the getters and the document
     * stay in step.
     */
    private void setMethodName(String method_name) throws DOMException {
        this.replaceText("method-name", method_name, tags);
        this.method_name = method_name;
    }

    private void setWhereClause(String where_clause) throws DOMException {
        this.replaceText("where-clause", where_clause, tags);
        this.where_clause = where_clause;
    }

    /**
     * Sets the JDBC finder clause for this method name on desc and returns the same descriptor.
     * fields must hold FieldDescriptor objects, and numArgs is the finder's parameter count used
     * to range-check '?n' arguments.
     */
    public CMPMapDescriptor toFinderImpl(CMPMapDescriptor desc, Set fields, int numArgs) throws Exception
    {
        desc.setJdbcFinderClause(getMethodName(), generateWhereClauseApp(getWhereClause(), fields, numArgs));
        return desc;
    }
}

/*
 * Local Variables:
 * coding: utf-8-jp-unix
 * End:
 */
