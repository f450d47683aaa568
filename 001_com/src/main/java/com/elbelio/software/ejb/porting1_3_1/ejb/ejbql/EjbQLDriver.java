/*
 * Translates an EJB QL query into SQL in three steps that share one Query object. The constructor
 * indexes the bundle's CMP entity beans by abstract schema name. parse unescapes and tokenizes the
 * text, builds a tree with a recursive descent Parser, then resolves every path against those
 * beans, which fills the query's table list, join conditions and aliases. generateSql only reads
 * that resolved state to write the statement, so it needs a parsed query, and getRuntimeInfo walks
 * the same tree for its input parameters. Static mapping helpers turn beans, fields and
 * relationship roles into quoted table and column names.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.ejbql;

import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.JoinObjectDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.deployment.RelationRoleDescriptor;
import com.elbelio.software.ejb.porting1_3_1.ejb.ejbql.parser.EjbQLParserConstants;
import com.elbelio.software.ejb.porting1_3_1.ejb.ejbql.parser.ParseException;
import com.elbelio.software.ejb.porting1_3_1.ejb.ejbql.parser.Token;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Translates the EJB QL queries of the CMP 2.x beans of one ejb-jar into SQL over the tables the
 * SQL generator maps them to: {@link #parse} reads a query (the finder's or select method's
 * bean is the one the persistence descriptor belongs to) into a tree, {@link #generateSql}
 * writes its SQL for a database type (0 other, 1 Oracle, 2 HiRDB) and {@link #getRuntimeInfo}
 * tells what the container needs to run it (the method parameters in the order of the SQL's
 * '?' marks and what the query selects).
 * <p>
 * The query language is EJB QL 2.0: SELECT [DISTINCT] OBJECT(v) or a path, FROM with abstract
 * schema names and IN(collection path), WHERE with comparisons, arithmetic, BETWEEN, LIKE,
 * IN, IS [NOT] NULL, IS [NOT] EMPTY, MEMBER OF and the functions CONCAT, SUBSTRING, LOCATE,
 * LENGTH, ABS, SQRT and MOD, and ORDER BY. Navigation over a relationship joins its CMR table
 * (its columns src0.. and sink0.. hold the primary key of the source and the sink bean).
 */
public class EjbQLDriver implements EjbQLParserConstants {

    /** The CMP beans of the bundle by abstract schema name. */
    private final Map schemas = new HashMap();

    public EjbQLDriver(EjbBundleDescriptor bundle) {
        for (Iterator i = bundle.getEjbs().iterator(); i.hasNext();) {
            Object d = i.next();
            // Only CMP entity descriptors are indexed, so no other bean of the bundle can be named
            // in FROM.
            if (d instanceof EjbCMPEntityDescriptor) {
                EjbCMPEntityDescriptor ed = (EjbCMPEntityDescriptor) d;
                String name = ed.getAbstractSchemaName();
                // A bean without an abstract schema name is keyed by its bean name, and a later
                // bean with the same key replaces an earlier one; lookups against these keys are
                // case-sensitive.
                schemas.put(name != null ? name : ed.getName(), ed);
            }
        }
    }

    /**
     * Reads the query of the method of the bean (or join object) the descriptor belongs to.
     */
    public Query parse(PersistenceDescriptor pd, Method method, String ejbql) throws ParseException {
        // A null query fails here, before unescape would call length on it; a null method only
        // leaves the name out of the message.
        if (ejbql == null) {
            throw new ParseException("No EJB QL for " + (method == null ? "" : method.getName()));
        }
        // Resolution waits until the whole query is read because the SELECT clause names variables
        // that the later FROM clause declares; resolving fills the query's tables, joins and
        // aliases.
        Query q = new Parser(tokenize(unescape(ejbql))).query();
        q.method = method;
        q.resolve(schemas);
        return q;
    }

    /**
     * Reads only what parse already resolved and changes nothing, so it can be called again for
     * another database type.
     */
    public String generateSql(Query query, int dbType) throws ParseException {
        return query.toSql(dbType);
    }

    public RuntimeInfoVisitor getRuntimeInfo(Query query) {
        // The visitor first sees the query itself, then each input parameter of the WHERE tree
        // depth first, left operand before right; SELECT and ORDER BY hold only paths and add
        // none.
        RuntimeInfoVisitor visitor = new RuntimeInfoVisitor();
        query.accept(visitor);
        return visitor;
    }

    // ------------------------------------------------------------------ lexer

    /** Turns the \\uXXXX escapes the SQL generator writes for non-ASCII characters back. */
    static String unescape(String s) {
        StringBuffer b = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Needs six characters from the backslash, so i + 5 must be a valid index: a
            // backslash, u and the hex digits 0042 become B, while a u followed by non-hex text
            // leaves the backslash copied as it stands.
            if (c == '\\' && i + 5 < s.length() && s.charAt(i + 1) == 'u') {
                try {
                    b.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                    // Moves to the last hex digit so the loop's own increment steps past all six
                    // characters.
                    i += 5;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: keep the backslash
                }
            }
            b.append(c);
        }
        return b.toString();
    }

    /**
     * Keywords match case-insensitively, so none of these words can be a variable or field name;
     * ORDER, BY, ASC, DESC and MOD are not listed and stay identifiers that the parser checks by
     * word.
     */
    private static final String[] KEYWORDS = { "NULL", "TRUE", "FALSE", "NOT", "AND", "OR", "BETWEEN", "LIKE",
        "IN", "AS", "FROM", "WHERE", "UNKNOWN", "IS", "ESCAPE", "EMPTY", "SELECT", "CONCAT", "SUBSTRING",
        "LENGTH", "LOCATE", "ABS", "SQRT", "OBJECT", "MEMBER", "OF", "DISTINCT" };
    /**
     * Must stay index-aligned with KEYWORDS: the word at index k gets the kind at index k.
     */
    private static final int[] KEYWORD_KINDS = { NULL, TRUE, FALSE, NOT, AND, OR, BETWEEN, LIKE, IN, AS, FROM,
        WHERE, UNKNOWN, IS, ESCAPE, EMPTY, SELECT, CONCAT, SUBSTRING, LENGTH, LOCATE, ABS, SQRT, OBJECT, MEMBER,
        OF, DISTINCT };

    /**
     * The list always ends with one EOF token with empty text, so the parser can look ahead
     * without running off the end.
     */
    static List tokenize(String s) throws ParseException {
        List tokens = new ArrayList();
        int line = 1;
        int lineStart = 0;
        int i = 0;
        while (true) {
            // Lines are counted only while skipping whitespace; the column is 1-based from the
            // character after the last newline.
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                if (s.charAt(i) == '\n') {
                    line++;
                    lineStart = i + 1;
                }
                i++;
            }
            Token t = new Token();
            t.beginLine = line;
            t.beginColumn = i - lineStart + 1;
            if (i >= s.length()) {
                t.kind = EOF;
                t.image = "";
                tokens.add(t);
                break;
            }
            char c = s.charAt(i);
            int start = i;
            // Identifiers use Java's identifier characters, so a dot ends one and a path arrives
            // as identifier and navigation tokens in turn.
            if (Character.isJavaIdentifierStart(c)) {
                while (i < s.length() && Character.isJavaIdentifierPart(s.charAt(i))) {
                    i++;
                }
                t.image = s.substring(start, i);
                t.kind = IDENTIFIER;
                // There is no break, but no word appears twice, so at most one kind is set.
                for (int k = 0; k < KEYWORDS.length; k++) {
                    if (KEYWORDS[k].equalsIgnoreCase(t.image)) {
                        t.kind = KEYWORD_KINDS[k];
                    }
                }
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))) {
                // A number starts with a digit or with a dot followed by a digit; letters, digits,
                // dots and a sign straight after e or E are swallowed into the same token.
                boolean fp = false;
                while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '.'
                       || ((s.charAt(i) == '+' || s.charAt(i) == '-') && (s.charAt(i - 1) == 'e' || s.charAt(i - 1) == 'E')))) {
                    // Any dot, e or E marks a float: 1.5e+3 becomes FP_LITERAL, 42 becomes
                    // INTEGER_LITERAL.
                    fp |= s.charAt(i) == '.' || s.charAt(i) == 'e' || s.charAt(i) == 'E';
                    i++;
                }
                t.image = s.substring(start, i);
                t.kind = fp ? FP_LITERAL : INTEGER_LITERAL;
            } else if (c == '\'') {
                // The image keeps the string's content without its enclosing quotes; expression
                // quotes it again when writing SQL.
                StringBuffer b = new StringBuffer();
                i++;
                while (true) {
                    if (i >= s.length()) {
                        throw new ParseException("Unterminated string literal at line " + t.beginLine + " column "
                                                 + t.beginColumn);
                    }
                    if (s.charAt(i) == '\'') {
                        // Two quotes in a row stand for one: 'it''s' is read as it's.
                        if (i + 1 < s.length() && s.charAt(i + 1) == '\'') {
                            b.append('\'');
                            i += 2;
                            continue;
                        }
                        i++;
                        break;
                    }
                    b.append(s.charAt(i++));
                }
                t.image = b.toString();
                t.kind = STRING_LITERAL;
            } else if (c == '?') {
                // The image keeps the question mark and its digits, such as ?12, which Node.accept
                // turns back into 12; a bare ? is refused below.
                i++;
                while (i < s.length() && Character.isDigit(s.charAt(i))) {
                    i++;
                }
                t.image = s.substring(start, i);
                if (t.image.length() == 1) {
                    throw new ParseException("Input parameter without number at line " + t.beginLine + " column "
                                             + t.beginColumn);
                }
                t.kind = INPUT_PARAM;
            } else {
                // Anything else is a one- or two-character operator; a dot reaching here had no
                // digit after it, so it is navigation.
                i++;
                switch (c) {
                case '=': t.kind = EQUALS; break;
                case '>':
                    t.kind = GREATER_THAN;
                    if (i < s.length() && s.charAt(i) == '=') { t.kind = GREATER_THAN_OR_EQ; i++; }
                    break;
                // <> is the only not-equal form; a ! falls to the error in the default case.
                case '<':
                    t.kind = LESS_THAN;
                    if (i < s.length() && s.charAt(i) == '=') { t.kind = LESS_THAN_OR_EQ; i++; }
                    else if (i < s.length() && s.charAt(i) == '>') { t.kind = NOT_EQUAL; i++; }
                    break;
                case '+': t.kind = PLUS; break;
                case '-': t.kind = MINUS; break;
                case '*': t.kind = TIMES; break;
                case '/': t.kind = DIVIDE; break;
                case '(': t.kind = OPEN_PAREN; break;
                case ')': t.kind = CLOSE_PAREN; break;
                case ',': t.kind = COMMA; break;
                case '.': t.kind = LOCAL_NAVIGATION_OP; break;
                default:
                    throw new ParseException("Unexpected character '" + c + "' at line " + t.beginLine + " column "
                                             + t.beginColumn);
                }
                // Covers both lengths, so >= gets the two-character image.
                t.image = s.substring(start, i);
            }
            // Chains each token to its successor through next; expect hands ParseException the
            // token before the one that failed, which this chain joins to it.
            if (!tokens.isEmpty()) {
                ((Token) tokens.get(tokens.size() - 1)).next = t;
            }
            tokens.add(t);
        }
        return tokens;
    }

    // ------------------------------------------------------------------ tree

    /**
     * A node of the query tree. kind is the token kind of the operator, literal or keyword it
     * stands for (IDENTIFIER for a path, INPUT_PARAM for ?n, OBJECT for an identification
     * variable standing alone); children are its operands.
     */
    public static class Node {
        /**
         * For AND and OR the parser upper-cases the image; comparison and arithmetic images are
         * written into the SQL just as they were read.
         */
        public final int kind;
        public final String image;
        public final List children = new ArrayList();
        /** For a path: the beans and roles it passes and its last CMP field. */
        Path path;
        /** NOT BETWEEN, NOT LIKE, NOT IN, IS NOT NULL, IS NOT EMPTY, NOT MEMBER OF. */
        boolean negated;

        Node(int kind, String image) {
            this.kind = kind;
            this.image = image;
        }

        Node add(Node child) {
            children.add(child);
            return this;
        }

        Node child(int i) {
            return (Node) children.get(i);
        }

        /**
         * Depth first, each node before its children and children in order; the number passed is
         * the image without its question mark.
         */
        void accept(RuntimeInfoVisitor visitor) {
            if (kind == INPUT_PARAM) {
                visitor.visitInputParameter(Integer.parseInt(image.substring(1)));
            }
            for (Iterator i = children.iterator(); i.hasNext();) {
                ((Node) i.next()).accept(visitor);
            }
        }
    }

    /** A resolved path: the identification variable, the beans it reaches, its CMP field. */
    static final class Path {
        String variable;
        /** The roles navigated, from the variable's bean on. */
        final List roles = new ArrayList();
        /** The bean the path ends on (or the bean whose field it ends on). */
        EjbCMPEntityDescriptor bean;
        /** The CMP field the path ends on, null when it ends on a bean. */
        String field;
        /** The alias of the table of the bean the path ends on. */
        String alias;
    }

    /** An identification variable of the FROM clause. */
    static final class Variable {
        String name;
        /** A range variable: the abstract schema name. */
        String schema;
        /** A collection member variable: its IN path. */
        Node collection;
        EjbCMPEntityDescriptor bean;
        String alias;
    }

    /**
     * A parsed query.
     */
    public static final class Query {
        /**
         * The Parser fills these fields and parse sets method; resolve then fills the private
         * state below from them.
         */
        Method method;
        boolean distinct;
        Node select;
        /**
         * Keyed by upper-cased variable name in FROM order, which resolve relies on: an IN path
         * can only start from a variable declared before it, since later ones have no bean yet.
         */
        final Map variables = new LinkedHashMap();
        Node where;
        /**
         * Index-aligned with orderDescending, which holds Boolean.TRUE where DESC was written.
         */
        final List orderBy = new ArrayList();
        final List orderDescending = new ArrayList();

        /** Tables and join conditions the paths add, filled by resolve. */
        private final List from = new ArrayList();
        /**
         * SQL conditions, two per navigated relationship, written ANDed ahead of the WHERE
         * condition.
         */
        private final List joins = new ArrayList();
        /**
         * Maps a navigated path prefix, the upper-cased variable then the CMR fields as written
         * (O.customer), to the alias of the table it reached, so repeated navigations share one
         * join.
         */
        private final Map navigations = new HashMap();
        /**
         * One counter serves both t and j aliases, so every alias is distinct: t0 for the first
         * range variable, then j1 and t2 for its first join.
         */
        private int aliases;

        public Method getMethod() {
            return method;
        }

        /** The bean OBJECT(v) or the path of the SELECT clause ends on. */
        public EjbCMPEntityDescriptor getSelectedBean() {
            // select.path is set only by resolve, so these getters need a query that parse
            // returned.
            return select.path.bean;
        }

        /** The CMP field the SELECT clause ends on, null when it selects beans. */
        public String getSelectedField() {
            return select.path.field;
        }

        public boolean isDistinct() {
            return distinct;
        }

        void accept(RuntimeInfoVisitor visitor) {
            visitor.visitQuery(this);
            if (where != null) {
                where.accept(visitor);
            }
        }

        // ---------------------------------------------------------- resolution

        void resolve(Map schemas) throws ParseException {
            // Range variables add their bean's table; collection member variables reuse the table
            // their IN path joined.
            for (Iterator i = variables.values().iterator(); i.hasNext();) {
                Variable v = (Variable) i.next();
                if (v.schema != null) {
                    v.bean = (EjbCMPEntityDescriptor) schemas.get(v.schema);
                    if (v.bean == null) {
                        throw new ParseException("Unknown abstract schema name " + v.schema);
                    }
                    v.alias = "t" + (aliases++);
                    from.add(table(v.bean) + " " + v.alias);
                } else {
                    // The IN path is resolved with its last step joined and must end on a
                    // relationship whose far side is many: for FROM Order o, IN(o.lines) l, o gets
                    // t0 and l takes t2, the table added after j1.
                    resolvePath(v.collection);
                    Path p = v.collection.path;
                    if (p.field != null || p.roles.isEmpty()
                        || !((RelationRoleDescriptor) p.roles.get(p.roles.size() - 1)).getPartner().getIsMany()) {
                        throw new ParseException("IN needs a collection valued path: " + v.collection.image);
                    }
                    v.bean = p.bean;
                    v.alias = p.alias;
                }
            }
            // The SELECT path is resolved with its relationships joined, so selecting o.customer
            // keeps only rows that have a customer.
            resolveTree(select);
            if (select.kind == OBJECT && select.path.field != null) {
                throw new ParseException("OBJECT() takes an identification variable");
            }
            resolveTree(where);
            // ORDER BY paths are joined too and must end on a CMP field, since toSql writes each
            // as a column.
            for (Iterator i = orderBy.iterator(); i.hasNext();) {
                Node n = (Node) i.next();
                resolvePath(n);
                if (n.path.field == null) {
                    throw new ParseException("ORDER BY needs a CMP field: " + n.image);
                }
            }
        }

        private void resolveTree(Node n) throws ParseException {
            if (n == null) {
                return;
            }
            // A path or OBJECT node is resolved itself; its children are then visited in order.
            if (n.kind == IDENTIFIER || n.kind == OBJECT) {
                resolvePath(n, true);
            }
            for (int i = 0; i < n.children.size(); i++) {
                Node c = n.child(i);
                // the collection of IS EMPTY and MEMBER OF and the relationship of IS NULL are looked at in a
                // subquery, not joined
                if ((n.kind == EMPTY && i == 0) || (n.kind == MEMBER && i == 1)
                    || (n.kind == NULL && i == 0 && c.kind == IDENTIFIER)) {
                    // Joining the last relationship here would drop the rows with no related bean,
                    // which are exactly the ones IS EMPTY and IS NULL look for; expression reaches
                    // these relationships through an EXISTS subquery instead.
                    resolvePath(c, false);
                } else {
                    resolveTree(c);
                }
            }
        }

        /**
         * Walks a path from its variable: each CMR field joins the relationship's table and the
         * partner bean's table, once per path prefix.
         */
        private void resolvePath(Node n) throws ParseException {
            resolvePath(n, true);
        }

        private void resolvePath(Node n, boolean joinLast) throws ParseException {
            // The first part names the variable, matched case-insensitively; later parts are CMR
            // fields, closed at most by one CMP field.
            String[] parts = n.image.split("\\.");
            Variable v = (Variable) variables.get(parts[0].toUpperCase());
            if (v == null) {
                throw new ParseException("Unknown identification variable " + parts[0]);
            }
            Path p = new Path();
            p.variable = v.name;
            p.bean = v.bean;
            p.alias = v.alias;
            String prefix = parts[0].toUpperCase();
            for (int i = 1; i < parts.length; i++) {
                // Nothing can follow a CMP field, so o.name.x fails here.
                if (p.field != null) {
                    throw new ParseException("CMP field " + p.field + " cannot be navigated: " + n.image);
                }
                // A part is taken as a CMR field first, and as a CMP field only when the bean owns
                // no relationship role of that name.
                RelationRoleDescriptor role = role(p.bean, parts[i]);
                if (role == null) {
                    if (!isCmpField(p.bean, parts[i])) {
                        throw new ParseException("No CMP or CMR field " + parts[i] + " in " + p.bean.getName());
                    }
                    p.field = parts[i];
                    continue;
                }
                // Only the last step may reach a collection: o.lines.product fails when lines is
                // many-valued.
                if (role.getPartner().getIsMany() && i < parts.length - 1) {
                    throw new ParseException("A collection valued path cannot be navigated: " + n.image);
                }
                prefix = prefix + "." + parts[i];
                String alias = (String) navigations.get(prefix);
                // A prefix already navigated reuses its alias; when joinLast is false the last
                // step adds no join and leaves the path's alias null unless an earlier path joined
                // it.
                if (alias == null && (joinLast || i < parts.length - 1)) {
                    alias = join(p.alias, p.bean, role);
                    navigations.put(prefix, alias);
                }
                p.roles.add(role);
                // The path now stands on the partner bean, so the next part is looked up there.
                p.bean = role.getPartner().getOwner();
                p.alias = alias;
            }
            n.path = p;
        }

        /** Adds the relationship's table and the partner's table; returns the partner's alias. */
        private String join(String alias, EjbCMPEntityDescriptor bean, RelationRoleDescriptor role) {
            // Two aliases per navigation: j for the relationship's table and t for the partner
            // bean's table, such as j1 and t2.
            String joinAlias = "j" + (aliases++);
            String targetAlias = "t" + (aliases++);
            EjbCMPEntityDescriptor target = role.getPartner().getOwner();
            from.add(joinTable(role) + " " + joinAlias);
            from.add(table(target) + " " + targetAlias);
            // Links the join table's side of this role to the current bean's key and the other
            // side to the partner's key; with one-column keys and this role as source: j1."src0" =
            // t0."id" AND j1."sink0" = t2."id".
            joins.add(linkCondition(joinAlias, role, alias, bean));
            joins.add(linkCondition(joinAlias, role.getPartner(), targetAlias, target));
            return targetAlias;
        }

        // ---------------------------------------------------------- SQL

        String toSql(int dbType) throws ParseException {
            // For SELECT OBJECT(o) FROM Order o WHERE o.total > ?1, over a table ORDERS with key
            // field id and no column mapping, this writes SELECT t0."id" FROM "ORDERS" t0 WHERE (
            // ( t0."total" > ? ) ).
            StringBuffer sql = new StringBuffer("SELECT ");
            if (distinct) {
                sql.append("DISTINCT ");
            }
            Path sp = select.path;
            // A CMP field selects one column; a bean selects all its key columns, comma-separated.
            if (sp.field != null) {
                sql.append(column(sp.alias, sp.bean, sp.field));
            } else {
                sql.append(pkColumns(sp.alias, sp.bean, " , "));
            }
            sql.append(" FROM ");
            // Every table, relationship tables included, is listed comma-separated; the join
            // conditions below do the joining.
            for (int i = 0; i < from.size(); i++) {
                sql.append(i > 0 ? " , " : "").append(from.get(i));
            }
            String condition = where == null ? null : expression(where, dbType);
            // Join conditions come first, ANDed, then the WHERE condition in its own parentheses
            // so an OR inside it cannot bind to them.
            if (!joins.isEmpty() || condition != null) {
                sql.append(" WHERE ");
                for (int i = 0; i < joins.size(); i++) {
                    sql.append(i > 0 ? " AND " : "").append(joins.get(i));
                }
                if (condition != null) {
                    sql.append(joins.isEmpty() ? "" : " AND ").append("( ").append(condition).append(" )");
                }
            }
            for (int i = 0; i < orderBy.size(); i++) {
                Path p = ((Node) orderBy.get(i)).path;
                sql.append(i == 0 ? " ORDER BY " : " , ").append(column(p.alias, p.bean, p.field));
                // Without DESC the column is written bare, leaving the database's default
                // ascending order.
                if (Boolean.TRUE.equals(orderDescending.get(i))) {
                    sql.append(" DESC");
                }
            }
            return sql.toString();
        }

        /**
         * Builds the condition bottom-up; binary operators are fully parenthesised, so the tree's
         * grouping holds whatever precedence the database uses.
         */
        private String expression(Node n, int dbType) throws ParseException {
            switch (n.kind) {
            case OR:
            case AND:
                return "( " + expression(n.child(0), dbType) + " " + n.image + " " + expression(n.child(1), dbType) + " )";
            case NOT:
                return "NOT ( " + expression(n.child(0), dbType) + " )";
            case EQUALS:
            case NOT_EQUAL:
                // = and <> between beans compare keys; other comparisons or arithmetic on a bean
                // fail once the bean operand reaches the IDENTIFIER case.
                if (isBean(n.child(0)) || isBean(n.child(1))) {
                    return beanComparison(n);
                }
                // fall through
            case GREATER_THAN:
            case GREATER_THAN_OR_EQ:
            case LESS_THAN:
            case LESS_THAN_OR_EQ:
            case PLUS:
            case MINUS:
            case TIMES:
            case DIVIDE:
                // One child means a unary sign from factor, written straight before its operand:
                // -?1 becomes -?.
                if (n.children.size() == 1) {
                    return n.image + expression(n.child(0), dbType);
                }
                return "( " + expression(n.child(0), dbType) + " " + n.image + " " + expression(n.child(1), dbType) + " )";
            case BETWEEN:
                return expression(n.child(0), dbType) + (n.negated ? " NOT" : "") + " BETWEEN "
                    + expression(n.child(1), dbType) + " AND " + expression(n.child(2), dbType);
            case LIKE:
                return expression(n.child(0), dbType) + (n.negated ? " NOT" : "") + " LIKE " + expression(n.child(1), dbType)
                    + (n.children.size() > 2 ? " ESCAPE " + expression(n.child(2), dbType) : "");
            case IN: {
                StringBuffer b = new StringBuffer(expression(n.child(0), dbType));
                b.append(n.negated ? " NOT IN ( " : " IN ( ");
                for (int i = 1; i < n.children.size(); i++) {
                    b.append(i > 1 ? " , " : "").append(expression(n.child(i), dbType));
                }
                return b.append(" )").toString();
            }
            case NULL:
                // A single-valued relationship is null when the join table has no row for its
                // owner, so IS NULL becomes NOT EXISTS and IS NOT NULL becomes EXISTS.
                if (isBean(n.child(0)) && !n.child(0).path.roles.isEmpty()) {
                    Path p = n.child(0).path;
                    RelationRoleDescriptor role = (RelationRoleDescriptor) p.roles.get(p.roles.size() - 1);
                    return (n.negated ? "EXISTS" : "NOT EXISTS") + " ( SELECT * FROM " + joinTable(role) + " r WHERE "
                        + linkCondition("r", role, ownerAlias(p), role.getOwner()) + " )";
                }
                // A bare variable is null when all its key columns are: keys a and b give t0."a"
                // IS NULL AND t0."b" IS NULL.
                if (isBean(n.child(0))) {
                    Path p = n.child(0).path;
                    return pkColumns(p.alias, p.bean, " IS" + (n.negated ? " NOT" : "") + " NULL AND ")
                        + " IS" + (n.negated ? " NOT" : "") + " NULL";
                }
                return expression(n.child(0), dbType) + " IS" + (n.negated ? " NOT" : "") + " NULL";
            // IS EMPTY holds when no row of the relationship's table links to the collection's
            // owner, whose alias comes from ownerAlias because the collection itself was never
            // joined.
            case EMPTY: {
                Path p = n.child(0).path;
                RelationRoleDescriptor role = lastRole(p, n.child(0));
                String outer = ownerAlias(p);
                EjbCMPEntityDescriptor owner = role.getOwner();
                return (n.negated ? "EXISTS" : "NOT EXISTS") + " ( SELECT * FROM " + joinTable(role) + " e WHERE "
                    + linkCondition("e", role, outer, owner) + " )";
            }
            case MEMBER: {
                Node member = n.child(0);
                Path p = n.child(1).path;
                RelationRoleDescriptor role = lastRole(p, n.child(1));
                String outer = ownerAlias(p);
                // For a parameter, the partner side's first key column is compared with ?, so the
                // partner bean's key must have one column.
                if (member.kind == INPUT_PARAM) {
                    RelationRoleDescriptor partner = role.getPartner();
                    if (pkFields(partner.getOwner()).length != 1) {
                        throw new ParseException("A bean with a compound primary key cannot be compared with "
                                                 + member.image);
                    }
                    // src0 when the partner is the relationship's source role, otherwise sink0.
                    String column = (partner == partner.getRelationshipDescriptor().getSource() ? "src" : "sink") + "0";
                    return (n.negated ? "NOT EXISTS" : "EXISTS") + " ( SELECT * FROM " + joinTable(role) + " m WHERE "
                        + linkCondition("m", role, outer, role.getOwner()) + " AND m." + quote(column) + " = ? )";
                }
                // A path member must be a bean of exactly the collection's bean, compared by
                // descriptor identity.
                if (!isBean(member) || member.path.bean != role.getPartner().getOwner()) {
                    throw new ParseException("MEMBER OF needs a bean of " + role.getPartner().getOwner().getName());
                }
                return (n.negated ? "NOT EXISTS" : "EXISTS") + " ( SELECT * FROM " + joinTable(role) + " m WHERE "
                    + linkCondition("m", role, outer, role.getOwner()) + " AND "
                    + linkCondition("m", role.getPartner(), member.path.alias, member.path.bean) + " )";
            }
            case IDENTIFIER:
            case OBJECT:
                // A bean standing alone has no single column, so it is valid only where the cases
                // above handle it.
                if (n.path.field == null) {
                    throw new ParseException("A bean cannot be used as a value here: " + n.image);
                }
                return column(n.path.alias, n.path.bean, n.path.field);
            case INPUT_PARAM:
                return "?";
            case STRING_LITERAL:
                // Doubles the quotes the tokenizer undid: it's is written 'it''s'.
                return "'" + n.image.replaceAll("'", "''") + "'";
            case INTEGER_LITERAL:
            case FP_LITERAL:
                return n.image;
            case TRUE:
                // Database type 0 gets TRUE and FALSE; any other type, 1 and 2 included, gets 1
                // and 0.
                return dbType == 0 ? "TRUE" : "1";
            case FALSE:
                return dbType == 0 ? "FALSE" : "0";
            case CONCAT:
                return "( " + expression(n.child(0), dbType) + " || " + expression(n.child(1), dbType) + " )";
            case SUBSTRING:
                return "SUBSTR( " + expression(n.child(0), dbType) + " , " + expression(n.child(1), dbType) + " , "
                    + expression(n.child(2), dbType) + " )";
            // Oracle (type 1) gets INSTR with the two strings swapped; other types get LOCATE in
            // EJB QL's order; an optional start position stays last in both.
            case LOCATE: {
                String search = expression(n.child(0), dbType);
                String in = expression(n.child(1), dbType);
                String from = n.children.size() > 2 ? " , " + expression(n.child(2), dbType) : "";
                // Oracle's INSTR takes the searched string first
                return dbType == 1 ? "INSTR( " + in + " , " + search + from + " )"
                    : "LOCATE( " + search + " , " + in + from + " )";
            }
            case LENGTH:
            case ABS:
            case SQRT:
                return n.image.toUpperCase() + "( " + expression(n.child(0), dbType) + " )";
            // The parser gives MOD the UNKNOWN kind because it finds MOD by word, not as a
            // keyword.
            case UNKNOWN:
                // MOD
                return "MOD( " + expression(n.child(0), dbType) + " , " + expression(n.child(1), dbType) + " )";
            default:
                throw new ParseException("Cannot translate " + n.image);
            }
        }

        /**
         * A path ending on a bean rather than a CMP field; literals and parameters have no path.
         */
        private static boolean isBean(Node n) {
            return n.path != null && n.path.field == null;
        }

        /** v = w compares the primary keys; v = ?1 takes the primary key of the bean passed. */
        private String beanComparison(Node n) throws ParseException {
            // Puts the bean on the left, so ?1 = o and o = ?1 give the same SQL.
            Node a = n.child(0);
            Node b = n.child(1);
            if (!isBean(a)) {
                Node t = a;
                a = b;
                b = t;
            }
            String[] left = pkColumnList(a.path.alias, a.path.bean);
            StringBuffer sql = new StringBuffer("( ");
            if (b.kind == INPUT_PARAM) {
                if (left.length != 1) {
                    throw new ParseException("A bean with a compound primary key cannot be compared with " + b.image);
                }
                // The parameter stands for the whole key, so only a one-column key can be
                // compared.
                sql.append(left[0]).append(" ").append(n.image).append(" ?");
            } else if (isBean(b)) {
                String[] right = pkColumnList(b.path.alias, b.path.bean);
                // Key columns pair up in order; = needs every pair equal (AND), <> needs any pair
                // different (OR).
                for (int i = 0; i < left.length; i++) {
                    sql.append(i > 0 ? (n.kind == EQUALS ? " AND " : " OR ") : "");
                    sql.append(left[i]).append(" ").append(n.image).append(" ").append(right[i]);
                }
            } else {
                throw new ParseException("A bean can only be compared with a bean or an input parameter");
            }
            return sql.append(" )").toString();
        }

        /**
         * Accepts only a path whose last step is a CMR field toward a many side, as IS EMPTY and
         * MEMBER OF need.
         */
        private static RelationRoleDescriptor lastRole(Path p, Node n) throws ParseException {
            if (p.field != null || p.roles.isEmpty()
                || !((RelationRoleDescriptor) p.roles.get(p.roles.size() - 1)).getPartner().getIsMany()) {
                throw new ParseException("A collection valued path is needed: " + n.image);
            }
            return (RelationRoleDescriptor) p.roles.get(p.roles.size() - 1);
        }

        /** The alias of the bean that owns the last role of a collection path. */
        private String ownerAlias(Path p) {
            // Starts at the variable's alias and follows navigations for every role but the last:
            // o.customer.orders gives the customer table's alias, o.lines gives o's own. The
            // prefixes rebuilt from getCMRField match those resolvePath stored because role
            // matched the written name exactly.
            Variable v = (Variable) variables.get(p.variable.toUpperCase());
            String alias = v.alias;
            String prefix = p.variable.toUpperCase();
            for (int i = 0; i < p.roles.size() - 1; i++) {
                prefix = prefix + "." + ((RelationRoleDescriptor) p.roles.get(i)).getCMRField();
                alias = (String) navigations.get(prefix);
            }
            return alias;
        }
    }

    // ------------------------------------------------------------------ mapping

    private static String quote(String name) {
        // A name already starting with a double quote is used as it is; others are wrapped, which
        // in SQL makes them case-sensitive.
        return name.startsWith("\"") ? name : "\"" + name + "\"";
    }

    static String table(EjbCMPEntityDescriptor bean) {
        return quote(bean.getCMPMapDescriptor().getJdbcTable());
    }

    static String column(String alias, EjbCMPEntityDescriptor bean, String field) {
        CMPMapDescriptor map = bean.getCMPMapDescriptor();
        // A field the descriptor maps to no column falls back to the field's own name.
        String column = map.getJdbcCmpFieldColumn(field);
        return alias + "." + quote(column != null ? column : field);
    }

    static String[] pkColumnList(String alias, EjbCMPEntityDescriptor bean) {
        String[] fields = pkFields(bean);
        String[] columns = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            columns[i] = column(alias, bean, fields[i]);
        }
        return columns;
    }

    static String pkColumns(String alias, EjbCMPEntityDescriptor bean, String separator) {
        String[] columns = pkColumnList(alias, bean);
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < columns.length; i++) {
            b.append(i > 0 ? separator : "").append(columns[i]);
        }
        return b.toString();
    }

    /**
     * The primary key fields of the bean: its prim-key-field, or its key fields in the order the
     * persistence descriptor read them (the order of the generated statements).
     */
    static String[] pkFields(EjbCMPEntityDescriptor bean) {
        // A single prim-key-field wins; otherwise the compound key fields, whose order also
        // numbers the src and sink columns in linkCondition.
        if (bean.getPrimaryKeyFieldDesc() != null) {
            return new String[] { bean.getPrimaryKeyFieldDesc().getName() };
        }
        com.elbelio.software.ejb.deployment.PersistentFieldInfo[] pk = bean.getPersistenceDescriptor().getPkeyFieldInfo();
        List names = new ArrayList();
        for (int i = 0; i < pk.length; i++) {
            names.add(pk[i].name);
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    static boolean isCmpField(EjbCMPEntityDescriptor bean, String name) {
        // Names compare case-sensitively, as written in the descriptor.
        for (Iterator i = bean.getPersistenceDescriptor().getCMPFields().iterator(); i.hasNext();) {
            if (((Descriptor) i.next()).getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    static RelationRoleDescriptor role(EjbCMPEntityDescriptor bean, String cmrField) {
        for (Iterator i = bean.getPersistenceDescriptor().getRelationships().iterator(); i.hasNext();) {
            com.elbelio.software.ejb.deployment.RelationshipDescriptor rd =
                (com.elbelio.software.ejb.deployment.RelationshipDescriptor) i.next();
            // Both ends are checked, with the owner compared by identity; the first role owned by
            // the bean with that CMR field wins, which matters when a bean relates to itself.
            RelationRoleDescriptor[] roles = { rd.getSource(), rd.getSink() };
            for (int r = 0; r < roles.length; r++) {
                if (roles[r].getOwner() == bean && cmrField.equals(roles[r].getCMRField())) {
                    return roles[r];
                }
            }
        }
        return null;
    }

    static String joinTable(RelationRoleDescriptor role) {
        // Every relationship, whatever its multiplicity, is read through this table.
        JoinObjectDescriptor join = role.getRelationshipDescriptor().getJoinDescriptor();
        return quote(join.getCmrTableName());
    }

    /**
     * The join table's columns of one side ("src" for the relationship's source role, "sink" for
     * its sink) equal to the primary key columns of that side's bean.
     */
    static String linkCondition(String joinAlias, RelationRoleDescriptor role, String beanAlias,
                                EjbCMPEntityDescriptor bean) {
        // Column numbers follow pkFields: a two-field key on the source side gives j."src0" =
        // t."a" AND j."src1" = t."b".
        boolean source = role == role.getRelationshipDescriptor().getSource();
        String prefix = source ? "src" : "sink";
        String[] pk = pkFields(bean);
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < pk.length; i++) {
            b.append(i > 0 ? " AND " : "").append(joinAlias).append(".").append(quote(prefix + i)).append(" = ")
                .append(column(beanAlias, bean, pk[i]));
        }
        return b.toString();
    }

    // ------------------------------------------------------------------ parser

    /** Recursive descent over the token list; backtracks only to tell ( condition ) from ( value ). */
    static final class Parser {
        private final List tokens;
        /**
         * Index of the next unread token; only the parenthesis check in conditionFactor moves it
         * back.
         */
        private int pos;

        Parser(List tokens) {
            this.tokens = tokens;
        }

        private Token peek() {
            return (Token) tokens.get(pos);
        }

        private Token peek(int ahead) {
            // Clamped to the last token, the EOF, so lookahead never runs past the list.
            return (Token) tokens.get(Math.min(pos + ahead, tokens.size() - 1));
        }

        private boolean at(int kind) {
            return peek().kind == kind;
        }

        private boolean accept(int kind) {
            if (at(kind)) {
                pos++;
                return true;
            }
            return false;
        }

        private Token expect(int kind) throws ParseException {
            if (!at(kind)) {
                // Reports the token before the failing one when there is one, with the single kind
                // that was expected.
                throw new ParseException(pos > 0 ? (Token) tokens.get(pos - 1) : peek(), new int[][] { { kind } },
                                         tokenImage);
            }
            return (Token) tokens.get(pos++);
        }

        /**
         * Words the tokenizer left as identifiers, such as ORDER, BY, ASC and DESC, are matched
         * here case-insensitively.
         */
        private boolean atWord(String word) {
            return at(IDENTIFIER) && peek().image.equalsIgnoreCase(word);
        }

        Query query() throws ParseException {
            Query q = new Query();
            expect(SELECT);
            q.distinct = accept(DISTINCT);
            if (accept(OBJECT)) {
                expect(OPEN_PAREN);
                // OBJECT takes one identifier only, never a dotted path.
                q.select = new Node(OBJECT, expect(IDENTIFIER).image);
                expect(CLOSE_PAREN);
            } else {
                // Any dotted path is read here; its meaning is checked in resolve, after FROM has
                // declared the variables.
                q.select = path();
            }
            expect(FROM);
            do {
                Variable v = new Variable();
                // Each declaration is IN(path) or a schema name, then an optional AS and the
                // variable; commas separate declarations.
                if (accept(IN)) {
                    expect(OPEN_PAREN);
                    v.collection = path();
                    expect(CLOSE_PAREN);
                } else {
                    v.schema = expect(IDENTIFIER).image;
                }
                accept(AS);
                v.name = expect(IDENTIFIER).image;
                // Names are compared upper-cased, so o and O count as the same variable.
                if (q.variables.put(v.name.toUpperCase(), v) != null) {
                    throw new ParseException("Identification variable " + v.name + " declared twice");
                }
            } while (accept(COMMA));
            if (accept(WHERE)) {
                q.where = condition();
            }
            // ORDER BY is read as two identifier words; each key may end in ASC or DESC, and only
            // DESC is recorded.
            if (atWord("ORDER")) {
                pos++;
                if (!atWord("BY")) {
                    throw new ParseException("BY expected after ORDER");
                }
                pos++;
                do {
                    q.orderBy.add(path());
                    boolean desc = atWord("DESC");
                    if (desc || atWord("ASC")) {
                        pos++;
                    }
                    q.orderDescending.add(Boolean.valueOf(desc));
                } while (accept(COMMA));
            }
            // The whole input must be consumed, so trailing text fails here.
            expect(EOF);
            return q;
        }

        private Node path() throws ParseException {
            // Builds the dotted image, such as o.customer.name, which resolvePath later splits.
            StringBuffer b = new StringBuffer(expect(IDENTIFIER).image);
            while (accept(LOCAL_NAVIGATION_OP)) {
                b.append('.').append(expect(IDENTIFIER).image);
            }
            return new Node(IDENTIFIER, b.toString());
        }

        private Node condition() throws ParseException {
            Node n = conditionTerm();
            // OR binds loosest and AND tighter, both left-associative: a OR b OR c becomes
            // OR(OR(a, b), c).
            while (at(OR)) {
                n = new Node(OR, expect(OR).image.toUpperCase()).add(n).add(conditionTerm());
            }
            return n;
        }

        private Node conditionTerm() throws ParseException {
            Node n = conditionFactor();
            while (at(AND)) {
                n = new Node(AND, expect(AND).image.toUpperCase()).add(n).add(conditionFactor());
            }
            return n;
        }

        private Node conditionFactor() throws ParseException {
            // NOT applies to the next factor only: NOT a AND b is (NOT a) AND b.
            if (accept(NOT)) {
                return new Node(NOT, "NOT").add(conditionFactor());
            }
            // An opening parenthesis may start a condition or a value. The condition is tried
            // first and kept only if a closing parenthesis follows and no operator that makes it a
            // value comes next; otherwise the position is restored and it is read as an
            // expression, as in (o.a + 1) > 2.
            if (at(OPEN_PAREN)) {
                int mark = pos;
                try {
                    pos++;
                    Node n = condition();
                    expect(CLOSE_PAREN);
                    if (!isComparisonAhead()) {
                        return n;
                    }
                } catch (ParseException e) {
                    // not a parenthesised condition: a parenthesised value
                }
                pos = mark;
            }
            return simpleCondition();
        }

        /**
         * Tokens that can follow a value in a simple condition, NOT included since it may precede
         * BETWEEN, LIKE, IN or MEMBER.
         */
        private boolean isComparisonAhead() {
            int k = peek().kind;
            return k == EQUALS || k == NOT_EQUAL || k == LESS_THAN || k == LESS_THAN_OR_EQ || k == GREATER_THAN
                || k == GREATER_THAN_OR_EQ || k == PLUS || k == MINUS || k == TIMES || k == DIVIDE || k == BETWEEN
                || k == LIKE || k == IN || k == IS || k == MEMBER || k == NOT;
        }

        private Node simpleCondition() throws ParseException {
            Node left = expression();
            // NOT may precede only BETWEEN, LIKE, IN or MEMBER; before a comparison or IS it is
            // refused below, IS NOT being written after IS.
            boolean not = accept(NOT);
            Token t = peek();
            Node n;
            switch (t.kind) {
            case EQUALS:
            case NOT_EQUAL:
            case LESS_THAN:
            case LESS_THAN_OR_EQ:
            case GREATER_THAN:
            case GREATER_THAN_OR_EQ:
                if (not) {
                    throw new ParseException(t, new int[][] { { BETWEEN }, { LIKE }, { IN }, { MEMBER } }, tokenImage);
                }
                pos++;
                // Comparisons return here, so negated stays false for them.
                return new Node(t.kind, t.image).add(left).add(expression());
            case BETWEEN:
                pos++;
                n = new Node(BETWEEN, t.image).add(left).add(expression());
                // expression never consumes AND, so this AND always separates the two bounds.
                expect(AND);
                n.add(expression());
                break;
            case LIKE:
                pos++;
                // The pattern and the optional escape must each be a parameter or a string
                // literal, not a path.
                n = new Node(LIKE, t.image).add(left).add(at(INPUT_PARAM) ? param() : literal(STRING_LITERAL));
                if (accept(ESCAPE)) {
                    n.add(at(INPUT_PARAM) ? param() : literal(STRING_LITERAL));
                }
                break;
            case IN:
                pos++;
                n = new Node(IN, t.image).add(left);
                expect(OPEN_PAREN);
                do {
                    // List entries are parameters or literals; paths are not accepted.
                    n.add(at(INPUT_PARAM) ? param() : literalValue());
                } while (accept(COMMA));
                expect(CLOSE_PAREN);
                break;
            case MEMBER:
                pos++;
                // OF is optional.
                accept(OF);
                n = new Node(MEMBER, t.image).add(left).add(path());
                break;
            case IS:
                if (not) {
                    throw new ParseException(t, new int[][] { { BETWEEN }, { LIKE }, { IN }, { MEMBER } }, tokenImage);
                }
                pos++;
                // The NOT after IS becomes negated; anything but NULL or EMPTY fails in expect.
                not = accept(NOT);
                if (at(NULL)) {
                    n = new Node(NULL, expect(NULL).image).add(left);
                } else {
                    n = new Node(EMPTY, expect(EMPTY).image).add(left);
                }
                break;
            default:
                throw new ParseException(t, new int[][] { { EQUALS }, { NOT_EQUAL }, { LESS_THAN }, { LESS_THAN_OR_EQ },
                    { GREATER_THAN }, { GREATER_THAN_OR_EQ }, { BETWEEN }, { LIKE }, { IN }, { MEMBER }, { IS } },
                    tokenImage);
            }
            n.negated = not;
            return n;
        }

        private Node expression() throws ParseException {
            Node n = term();
            // + and - bind looser than * and /, all left-associative: a - b - c becomes (a - b) -
            // c.
            while (at(PLUS) || at(MINUS)) {
                Token t = (Token) tokens.get(pos++);
                n = new Node(t.kind, t.image).add(n).add(term());
            }
            return n;
        }

        private Node term() throws ParseException {
            Node n = factor();
            while (at(TIMES) || at(DIVIDE)) {
                Token t = (Token) tokens.get(pos++);
                n = new Node(t.kind, t.image).add(n).add(factor());
            }
            return n;
        }

        private Node factor() throws ParseException {
            // A leading sign makes a one-child node and may repeat.
            if (at(MINUS) || at(PLUS)) {
                Token t = (Token) tokens.get(pos++);
                return new Node(t.kind, t.image).add(factor());
            }
            Token t = peek();
            switch (t.kind) {
            case INPUT_PARAM:
                return param();
            case IDENTIFIER:
                // MOD counts as a function only when an opening parenthesis follows; otherwise the
                // word is read as a path.
                if (t.image.equalsIgnoreCase("MOD") && peek(1).kind == OPEN_PAREN) {
                    pos++;
                    return function(UNKNOWN, "MOD", 2, 2);
                }
                return path();
            case OPEN_PAREN: {
                pos++;
                Node n = expression();
                expect(CLOSE_PAREN);
                return n;
            }
            case CONCAT:
                pos++;
                return function(CONCAT, t.image, 2, 2);
            case SUBSTRING:
                pos++;
                return function(SUBSTRING, t.image, 3, 3);
            case LOCATE:
                pos++;
                return function(LOCATE, t.image, 2, 3);
            case LENGTH:
            case ABS:
            case SQRT:
                pos++;
                return function(t.kind, t.image, 1, 1);
            default:
                return literalValue();
            }
        }

        /**
         * Arguments are read first and counted afterwards: LOCATE with four arguments fails with
         * LOCATE takes 2 to 3 arguments.
         */
        private Node function(int kind, String name, int min, int max) throws ParseException {
            Node n = new Node(kind, name);
            expect(OPEN_PAREN);
            do {
                n.add(expression());
            } while (accept(COMMA));
            expect(CLOSE_PAREN);
            if (n.children.size() < min || n.children.size() > max) {
                throw new ParseException(name + " takes " + min + (max > min ? " to " + max : "") + " arguments");
            }
            return n;
        }

        private Node param() throws ParseException {
            Token t = expect(INPUT_PARAM);
            return new Node(INPUT_PARAM, t.image);
        }

        private Node literal(int kind) throws ParseException {
            Token t = expect(kind);
            return new Node(kind, t.image);
        }

        private Node literalValue() throws ParseException {
            Token t = peek();
            switch (t.kind) {
            case STRING_LITERAL:
            case INTEGER_LITERAL:
            case FP_LITERAL:
            case TRUE:
            case FALSE:
                pos++;
                return new Node(t.kind, t.image);
            default:
                // The expected kinds also list INPUT_PARAM and IDENTIFIER, which factor would have
                // taken before reaching here.
                throw new ParseException(t, new int[][] { { STRING_LITERAL }, { INTEGER_LITERAL }, { FP_LITERAL },
                    { TRUE }, { FALSE }, { INPUT_PARAM }, { IDENTIFIER } }, tokenImage);
            }
        }
    }
}
