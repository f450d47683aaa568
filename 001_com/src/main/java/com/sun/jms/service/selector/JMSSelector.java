/*
 * Compiles a selector string into a tree of Node objects and evaluates that tree for each message.
 * The nested Parser tokenizes the whole string up front, then a recursive descent with one method
 * per precedence level builds the tree. It checks that each operand of OR, AND and NOT, and the
 * whole expression, can be a condition. Each Node's eval returns a Boolean, a String, a
 * NumericValue or null for unknown, and the boolean nodes combine these through bool, asBoolean
 * and compare. The pattern string and its root tree are the only mutable state, and setPattern
 * replaces them together.
 */
package com.sun.jms.service.selector;

import com.sun.jms.MessageImpl;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.jms.DeliveryMode;
import javax.jms.InvalidSelectorException;
import javax.jms.JMSException;

/**
 * A JMS message selector: the conditional expression of the JMS specification (a subset
 * of SQL 92) over a message's header fields and properties. The pattern is parsed when
 * it is set, and tried once on the test message given at construction, so that a
 * selector that cannot be parsed or does not yield a boolean is refused at once;
 * match then evaluates it for each message. An empty pattern selects every message.
 * Evaluation follows the three-valued logic of SQL: a missing property gives an unknown
 * value, and only a true result selects the message.
 */
public class JMSSelector
{
    /**
     * Always replaced by the constructor's setPattern call; a null root means "select everything".
     */
    private String pattern = "";
    private Node root = null;
    /**
     * May be null, and then setPattern skips the trial evaluation and only parses.
     */
    private final MessageImpl testMessage;

    public JMSSelector(String pattern, MessageImpl testMessage)
        throws InvalidSelectorException, JMSException
    {
        this.testMessage = testMessage;
        setPattern(pattern);
    }

    public String getPattern()
    {
        return pattern;
    }

    public void setPattern(String newPattern) throws InvalidSelectorException, JMSException
    {
        // Null is treated as the empty pattern, and so is a whitespace-only one (next test),
        // leaving root null.
        String p = (newPattern == null) ? "" : newPattern;
        Node parsed = null;
        try {
            if (p.trim().length() != 0) {
                parsed = new Parser(p).parse();
                if (testMessage != null) {
                    // The result is discarded; only a thrown exception matters. A JMSException
                    // from the message passes straight to the caller, while a ParseException is
                    // turned into InvalidSelectorException below.
                    parsed.eval(testMessage);
                }
            }
        } catch (ParseException e) {
            throw new InvalidSelectorException(MessageFormat.format("invalid selector \"{0}\": {1}",
                new Object[] { p, e.getMessage() }));
        }
        // Both fields are assigned only after parsing succeeded, so a refused pattern leaves the
        // previous selector in force.
        pattern = p;
        root = parsed;
    }

    /**
     * True when the message is selected. The pattern was parsed when it was set, so no
     * ParseException arises here.
     */
    public boolean match(MessageImpl msg) throws JMSException, ParseException
    {
        // The field is read once, so the null check and the evaluation use the same tree even if
        // setPattern runs meanwhile.
        Node r = root;
        if (r == null) {
            return true;
        }
        // Unknown (null) or a non-Boolean result counts as not selected; e.g. "price > 10" on a
        // message without price gives null from compare, and so false.
        return Boolean.TRUE.equals(asBoolean(r.eval(msg)));
    }

    public String toString()
    {
        return pattern;
    }

    // ---- evaluation ----------------------------------------------------------------------

    private abstract static class Node
    {
        /** Boolean, String, NumericValue, or null for unknown. */
        abstract Object eval(MessageImpl msg) throws JMSException, ParseException;
    }

    private static final class Literal extends Node
    {
        private final Object value;
        Literal(Object value) { this.value = value; }
        Object eval(MessageImpl msg) { return value; }
    }

    private static final class Identifier extends Node
    {
        private final String name;
        Identifier(String name) { this.name = name; }

        /**
         * Header names are matched case-sensitively; any other name is looked up as a message
         * property.
         */
        Object eval(MessageImpl msg) throws JMSException
        {
            Object v;
            if (name.equals("JMSDeliveryMode")) {
                // The delivery mode becomes the string "PERSISTENT" or "NON_PERSISTENT", so
                // selectors compare it with a string literal.
                v = (msg.getJMSDeliveryMode() == DeliveryMode.PERSISTENT) ? "PERSISTENT" : "NON_PERSISTENT";
            } else if (name.equals("JMSPriority")) {
                v = new Integer(msg.getJMSPriority());
            } else if (name.equals("JMSMessageID")) {
                v = msg.getJMSMessageID();
            } else if (name.equals("JMSTimestamp")) {
                v = new Long(msg.getJMSTimestamp());
            } else if (name.equals("JMSCorrelationID")) {
                v = msg.getJMSCorrelationID();
            } else if (name.equals("JMSType")) {
                v = msg.getJMSType();
            } else {
                v = msg.getObjectProperty(name);
            }
            // Every number, including the Integer and Long built for JMSPriority and JMSTimestamp,
            // is wrapped so that compare and Arithmetic see a single numeric type.
            if (v instanceof Number) {
                return new NumericValue((Number) v);
            }
            if (v instanceof String || v instanceof Boolean) {
                return v;
            }
            // A missing property, a null header or a value of any other type is unknown, which IS
            // NULL reports as null.
            return null;
        }
    }

    private static Boolean bool(boolean b)
    {
        // Returns the shared Boolean constants instead of allocating.
        return b ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * A property that is not a boolean gives an unknown condition.
     */
    private static Boolean asBoolean(Object v)
    {
        // E.g. a String property "yes" used as a condition yields null (unknown), not true.
        return (v instanceof Boolean) ? (Boolean) v : null;
    }

    /**
     * False for the parts of an expression that can only be values (numbers, strings,
     * arithmetic), which may not stand where a condition is asked for.
     */
    private static boolean isCondition(Node n)
    {
        // Identifiers and every boolean node count as conditions; a literal counts only if it is
        // TRUE or FALSE. So "a" passes, since a may be a boolean property, while "'x'", "5" and "a
        // + 1" are rejected.
        if (n instanceof Literal) {
            return ((Literal) n).value instanceof Boolean;
        }
        return !(n instanceof Arithmetic || n instanceof Negate);
    }

    private static final class Not extends Node
    {
        private final Node operand;
        Not(Node operand) { this.operand = operand; }

        Object eval(MessageImpl msg) throws JMSException, ParseException
        {
            Boolean b = asBoolean(operand.eval(msg));
            // Unknown stays unknown: NOT null is null, so "NOT (x = 1)" with x missing selects
            // nothing.
            return (b == null) ? null : bool(!b.booleanValue());
        }
    }

    private static final class Logical extends Node
    {
        private final boolean isAnd;
        private final Node left, right;
        Logical(boolean isAnd, Node left, Node right) { this.isAnd = isAnd; this.left = left; this.right = right; }

        Object eval(MessageImpl msg) throws JMSException, ParseException
        {
            Boolean a = asBoolean(left.eval(msg));
            // A left value that decides the result (false for AND, true for OR) returns at once,
            // without evaluating the right side.
            if (a != null && a.booleanValue() != isAnd) {
                return a;                   // false AND x, true OR x
            }
            Boolean b = asBoolean(right.eval(msg));
            if (b != null && b.booleanValue() != isAnd) {
                return b;
            }
            // Neither side decided the result. If both are known, both equal the neutral value
            // (true for AND, false for OR); otherwise the result is unknown. E.g. unknown AND
            // false gives false at the right-side check, but unknown AND true gives null.
            return (a == null || b == null) ? null : bool(isAnd);
        }
    }

    private static final class Comparison extends Node
    {
        private final String op;
        private final Node left, right;
        Comparison(String op, Node left, Node right) { this.op = op; this.left = left; this.right = right; }

        Object eval(MessageImpl msg) throws JMSException, ParseException
        {
            return compare(op, left.eval(msg), right.eval(msg));
        }
    }

    static Boolean compare(String op, Object a, Object b)
    {
        // Any unknown operand makes the comparison unknown, including "x = x" when x is missing.
        if (a == null || b == null) {
            return null;
        }
        int c;
        if (a instanceof NumericValue && b instanceof NumericValue) {
            // Only the sign of the comparator's result is used by the checks below.
            c = PropertyValueComparator.getInstance().compare(a, b);
        } else if ((a instanceof String && b instanceof String)
                   || (a instanceof Boolean && b instanceof Boolean)) {
            boolean eq = a.equals(b);
            if (op.equals("=")) return bool(eq);
            if (op.equals("<>")) return bool(!eq);
            // E.g. 'a' < 'b' is false, not unknown.
            return Boolean.FALSE;           // strings and booleans have no order
        } else {
            // A number compared with a string, or a boolean with a number, is false, so
            // "JMSPriority = '4'" never selects.
            return Boolean.FALSE;           // values of different types never compare
        }
        if (op.equals("=")) return bool(c == 0);
        if (op.equals("<>")) return bool(c != 0);
        if (op.equals("<")) return bool(c < 0);
        if (op.equals("<=")) return bool(c <= 0);
        if (op.equals(">")) return bool(c > 0);
        // Only the six operators the parser accepts, and the ">=" and "<=" of Between, reach here;
        // the last line serves ">=".
        return bool(c >= 0);
    }

    private static final class Arithmetic extends Node
    {
        private final char op;
        private final Node left, right;
        Arithmetic(char op, Node left, Node right) { this.op = op; this.left = left; this.right = right; }

        Object eval(MessageImpl msg) throws JMSException, ParseException
        {
            Object a = left.eval(msg);
            Object b = right.eval(msg);
            // A non-numeric or unknown operand makes the whole arithmetic unknown.
            if (!(a instanceof NumericValue) || !(b instanceof NumericValue)) {
                return null;
            }
            NumericValue x = (NumericValue) a;
            NumericValue y = (NumericValue) b;
            // When both operands are exact, the arithmetic stays in long: 7 / 2 gives 3, and
            // overflow wraps as Java long arithmetic does. If either operand is approximate, both
            // become double: 7 / 2.0 gives 3.5.
            if (x.isExact() && y.isExact()) {
                long l = x.getValue().longValue();
                long r = y.getValue().longValue();
                switch (op) {
                case '+': return new NumericValue(new Long(l + r));
                case '-': return new NumericValue(new Long(l - r));
                case '*': return new NumericValue(new Long(l * r));
                default:
                    // Exact division by zero is unknown. The double branch below instead yields
                    // Infinity or NaN, as IEEE arithmetic does.
                    if (r == 0) return null;
                    return new NumericValue(new Long(l / r));
                }
            }
            double l = x.getValue().doubleValue();
            double r = y.getValue().doubleValue();
            switch (op) {
            case '+': return new NumericValue(new Double(l + r));
            case '-': return new NumericValue(new Double(l - r));
            case '*': return new NumericValue(new Double(l * r));
            default:  return new NumericValue(new Double(l / r));
            }
        }
    }

    private static final class Negate extends Node
    {
        private final Node operand;
        Negate(Node operand) { this.operand = operand; }

        Object eval(MessageImpl msg) throws JMSException, ParseException
        {
            Object v = operand.eval(msg);
            // A string, a boolean or an unknown operand gives unknown.
            if (!(v instanceof NumericValue)) {
                return null;
            }
            NumericValue n = (NumericValue) v;
            if (n.isExact()) {
                return new NumericValue(new Long(-n.getValue().longValue()));
            }
            return new NumericValue(new Double(-n.getValue().doubleValue()));
        }
    }

    private static final class Between extends Node
    {
        private final Node value, low, high;
        Between(Node value, Node low, Node high) { this.value = value; this.low = low; this.high = high; }

        Object eval(MessageImpl msg) throws JMSException, ParseException
        {
            // The tested value is evaluated once and compared with each bound; both bounds are
            // inclusive.
            Object v = value.eval(msg);
            Boolean a = compare(">=", v, low.eval(msg));
            Boolean b = compare("<=", v, high.eval(msg));
            // One known failing bound decides: with v = 5, "v BETWEEN 1 AND 3" gives a true, b
            // false, and so false, even if the other bound were unknown.
            if (Boolean.FALSE.equals(a) || Boolean.FALSE.equals(b)) {
                return Boolean.FALSE;
            }
            return (a == null || b == null) ? null : Boolean.TRUE;
        }
    }

    private static final class In extends Node
    {
        private final Node value;
        private final List strings;
        In(Node value, List strings) { this.value = value; this.strings = strings; }

        Object eval(MessageImpl msg) throws JMSException, ParseException
        {
            Object v = value.eval(msg);
            // An unknown value is unknown, but a known non-string value, such as a number, is
            // simply not in the list.
            if (v == null) {
                return null;
            }
            if (!(v instanceof String)) {
                return Boolean.FALSE;
            }
            // Exact, case-sensitive string equality against the literals of the list.
            return bool(strings.contains(v));
        }
    }

    private static final class Like extends Node
    {
        private final Node value;
        private final Pattern regex;

        Like(Node value, String likePattern, Character escape) throws ParseException
        {
            this.value = value;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < likePattern.length(); i++) {
                char c = likePattern.charAt(i);
                // The character after the escape character is taken literally, so with ESCAPE '\'
                // the pattern '50\%' matches only the text "50%".
                if (escape != null && c == escape.charValue()) {
                    if (++i >= likePattern.length()) {
                        throw new ParseException("escape character at the end of " + likePattern);
                    }
                    // Each literal character is quoted so that regex metacharacters in the
                    // pattern, such as '.' or '(', match only themselves.
                    sb.append(Pattern.quote(String.valueOf(likePattern.charAt(i))));
                } else if (c == '%') {
                    sb.append(".*");
                } else if (c == '_') {
                    sb.append('.');
                } else {
                    sb.append(Pattern.quote(String.valueOf(c)));
                }
            }
            // DOTALL lets % and _ match line terminators too, and matches() below needs the whole
            // value to match, e.g. 'a_c%' accepts "abcde" but not "xabc".
            this.regex = Pattern.compile(sb.toString(), Pattern.DOTALL);
        }

        Object eval(MessageImpl msg) throws JMSException, ParseException
        {
            Object v = value.eval(msg);
            if (v == null) {
                return null;
            }
            if (!(v instanceof String)) {
                return Boolean.FALSE;
            }
            return bool(regex.matcher((String) v).matches());
        }
    }

    private static final class IsNull extends Node
    {
        private final Node value;
        IsNull(Node value) { this.value = value; }

        Object eval(MessageImpl msg) throws JMSException, ParseException
        {
            // True for every unknown value, so a property of an unsupported type also counts as
            // null.
            return bool(value.eval(msg) == null);
        }
    }

    // ---- parsing -------------------------------------------------------------------------

    private static final class Token
    {
        /**
         * END is a sentinel appended after the last real token, so peek never runs past the list
         * while parsing.
         */
        static final int END = 0, IDENT = 1, STRING = 2, EXACT = 3, APPROX = 4, OP = 5;
        final int kind;
        final String text;
        /**
         * Character offset in the selector, used only in error messages.
         */
        final int pos;
        Token(int kind, String text, int pos) { this.kind = kind; this.text = text; this.pos = pos; }

        /**
         * Keywords match in any case, so "and", "And" and "AND" are the same word; operators must
         * match exactly.
         */
        boolean isWord(String w) { return kind == IDENT && text.equalsIgnoreCase(w); }
        boolean isOp(String o) { return kind == OP && text.equals(o); }
    }

    /**
     * Words that primary refuses as identifiers; TRUE and FALSE are handled before this list is
     * checked.
     */
    private static final String[] RESERVED = {
        "NOT", "AND", "OR", "BETWEEN", "LIKE", "IN", "IS", "NULL", "TRUE", "FALSE", "ESCAPE"
    };

    private static final class Parser
    {
        private final String text;
        private final List tokens = new ArrayList();
        /**
         * Cursor into tokens. Every path that takes a token it cannot use steps back before
         * reporting, so the error names that token.
         */
        private int next = 0;

        Parser(String text) throws ParseException
        {
            this.text = text;
            tokenize();
        }

        private void tokenize() throws ParseException
        {
            int i = 0;
            int n = text.length();
            while (i < n) {
                char c = text.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '\'') {
                    StringBuffer sb = new StringBuffer();
                    int start = i++;
                    while (true) {
                        if (i >= n) {
                            throw new ParseException("unterminated string at " + start);
                        }
                        char d = text.charAt(i++);
                        if (d == '\'') {
                            // A doubled quote inside a string stands for one quote: 'it''s'
                            // becomes the text it's.
                            if (i < n && text.charAt(i) == '\'') {
                                sb.append('\'');
                                i++;
                            } else {
                                break;
                            }
                        } else {
                            sb.append(d);
                        }
                    }
                    tokens.add(new Token(Token.STRING, sb.toString(), start));
                } else if (Character.isJavaIdentifierStart(c)) {
                    int start = i;
                    while (i < n && Character.isJavaIdentifierPart(text.charAt(i))) {
                        i++;
                    }
                    tokens.add(new Token(Token.IDENT, text.substring(start, i), start));
                } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(text.charAt(i + 1)))) {
                    int start = i;
                    boolean approx = false;
                    while (i < n && Character.isDigit(text.charAt(i))) i++;
                    if (i < n && text.charAt(i) == '.') {
                        approx = true;
                        i++;
                        while (i < n && Character.isDigit(text.charAt(i))) i++;
                    }
                    if (i < n && (text.charAt(i) == 'e' || text.charAt(i) == 'E')) {
                        approx = true;
                        i++;
                        if (i < n && (text.charAt(i) == '+' || text.charAt(i) == '-')) i++;
                        if (i >= n || !Character.isDigit(text.charAt(i))) {
                            throw new ParseException("bad number at " + start);
                        }
                        while (i < n && Character.isDigit(text.charAt(i))) i++;
                    }
                    // An L suffix marks an exact number and is dropped, so "42L" gives the text
                    // "42" and the suffix is skipped before continuing.
                    if (!approx && i < n && (text.charAt(i) == 'l' || text.charAt(i) == 'L')) {
                        tokens.add(new Token(Token.EXACT, text.substring(start, i), start));
                        i++;
                        continue;
                    }
                    // A fraction or an exponent makes the number approximate: "1.5e3" and "1." are
                    // APPROX, "42" is EXACT.
                    tokens.add(new Token(approx ? Token.APPROX : Token.EXACT, text.substring(start, i), start));
                } else if (c == '<' || c == '>') {
                    int start = i++;
                    // Only "<=", "<>" and ">=" are combined; "><" is two tokens, and "!=" stops at
                    // the unexpected '!'.
                    if (i < n && (text.charAt(i) == '=' || (c == '<' && text.charAt(i) == '>'))) {
                        i++;
                    }
                    tokens.add(new Token(Token.OP, text.substring(start, i), start));
                } else if ("=+-*/(),".indexOf(c) >= 0) {
                    tokens.add(new Token(Token.OP, String.valueOf(c), i));
                    i++;
                } else {
                    throw new ParseException("unexpected character '" + c + "' at " + i);
                }
            }
            // The END token's position is the text length, which error reports as "(end)".
            tokens.add(new Token(Token.END, "", n));
        }

        private Token peek() { return (Token) tokens.get(next); }
        private Token take() { return (Token) tokens.get(next++); }

        private ParseException error(String expected)
        {
            Token t = peek();
            // E.g. "a = 1 b" fails in parse with: expected end of selector at 6 near "b".
            return new ParseException("expected " + expected + " at " + t.pos
                + (t.kind == Token.END ? " (end)" : " near \"" + t.text + "\""));
        }

        private void expectWord(String w) throws ParseException
        {
            if (!peek().isWord(w)) throw error(w);
            next++;
        }

        private void expectOp(String o) throws ParseException
        {
            if (!peek().isOp(o)) throw error("'" + o + "'");
            next++;
        }

        Node parse() throws ParseException
        {
            Node n = condition(orExpr());
            // Leftover tokens mean the grammar stopped early; e.g. "a < b < c" parses "a < b" and
            // then stops at the second "<".
            if (peek().kind != Token.END) {
                throw error("end of selector");
            }
            return n;
        }

        private Node condition(Node n) throws ParseException
        {
            if (!isCondition(n)) {
                throw new ParseException("a value where a condition is expected");
            }
            return n;
        }

        private Node orExpr() throws ParseException
        {
            Node n = andExpr();
            while (peek().isWord("OR")) {
                next++;
                // OR binds loosest and groups to the left: "a = 1 OR b = 2 AND c = 3" becomes a =
                // 1 OR (b = 2 AND c = 3).
                n = new Logical(false, condition(n), condition(andExpr()));
            }
            return n;
        }

        private Node andExpr() throws ParseException
        {
            Node n = notExpr();
            while (peek().isWord("AND")) {
                next++;
                // Each operand is checked here, so "a AND 5" is refused while parsing, not during
                // evaluation.
                n = new Logical(true, condition(n), condition(notExpr()));
            }
            return n;
        }

        private Node notExpr() throws ParseException
        {
            if (peek().isWord("NOT")) {
                next++;
                // Recursion allows "NOT NOT x"; NOT binds tighter than AND but looser than the
                // comparison after it.
                return new Not(condition(notExpr()));
            }
            return predicate();
        }

        private Node predicate() throws ParseException
        {
            Node left = additive();
            Token t = peek();
            // Only one comparison per predicate, and its operands are additive expressions such as
            // "a + 1 > b * 2". They are not condition-checked, so "TRUE = flag" is accepted.
            if (t.kind == Token.OP && (t.text.equals("=") || t.text.equals("<>") || t.text.equals("<")
                    || t.text.equals("<=") || t.text.equals(">") || t.text.equals(">="))) {
                next++;
                return new Comparison(t.text, left, additive());
            }
            boolean negated = false;
            // A NOT after the left operand negates the BETWEEN, IN or LIKE that must follow, as in
            // "a NOT LIKE 'x%'".
            if (t.isWord("NOT")) {
                next++;
                negated = true;
                t = peek();
            }
            Node n;
            if (t.isWord("BETWEEN")) {
                next++;
                Node low = additive();
                // This AND belongs to BETWEEN and is consumed here, so "x BETWEEN 1 AND 5 AND y"
                // becomes a Between followed by a logical AND.
                expectWord("AND");
                n = new Between(left, low, additive());
            } else if (t.isWord("IN")) {
                next++;
                requireIdentifier(left, "IN");
                expectOp("(");
                List strings = new ArrayList();
                // At least one string literal is required, so "a IN ()" fails; numbers are not
                // allowed in the list.
                while (true) {
                    Token s = take();
                    if (s.kind != Token.STRING) {
                        next--;
                        throw error("string literal");
                    }
                    strings.add(s.text);
                    if (!peek().isOp(",")) {
                        break;
                    }
                    next++;
                }
                expectOp(")");
                n = new In(left, strings);
            } else if (t.isWord("LIKE")) {
                next++;
                requireIdentifier(left, "LIKE");
                Token p = take();
                if (p.kind != Token.STRING) {
                    next--;
                    throw error("string literal");
                }
                Character escape = null;
                if (peek().isWord("ESCAPE")) {
                    next++;
                    Token e = take();
                    // ESCAPE takes a string literal of exactly one character; '' or 'ab' is
                    // refused.
                    if (e.kind != Token.STRING || e.text.length() != 1) {
                        next--;
                        throw error("one-character escape string");
                    }
                    escape = new Character(e.text.charAt(0));
                }
                n = new Like(left, p.text, escape);
            } else if (!negated && t.isWord("IS")) {
                next++;
                requireIdentifier(left, "IS NULL");
                boolean not = false;
                if (peek().isWord("NOT")) {
                    next++;
                    not = true;
                }
                expectWord("NULL");
                n = new IsNull(left);
                return not ? (Node) new Not(n) : n;
            } else if (negated) {
                throw error("BETWEEN, IN or LIKE");
            } else {
                // A lone value is returned as it is; the caller's condition check decides whether
                // it may stand there.
                return left;
            }
            return negated ? (Node) new Not(n) : n;
        }

        private void requireIdentifier(Node n, String operator) throws ParseException
        {
            // The left side must be a bare identifier, so "'abc' LIKE 'a%'" and "(a) IS NULL" are
            // refused.
            if (!(n instanceof Identifier)) {
                throw new ParseException(operator + " needs an identifier on its left");
            }
        }

        private Node additive() throws ParseException
        {
            Node n = multiplicative();
            // Left-associative, with * and / binding tighter: "a - b - c" is (a - b) - c, and "a +
            // b * c" is a + (b * c).
            while (peek().isOp("+") || peek().isOp("-")) {
                char op = take().text.charAt(0);
                n = new Arithmetic(op, n, multiplicative());
            }
            return n;
        }

        private Node multiplicative() throws ParseException
        {
            Node n = unary();
            while (peek().isOp("*") || peek().isOp("/")) {
                char op = take().text.charAt(0);
                n = new Arithmetic(op, n, unary());
            }
            return n;
        }

        private Node unary() throws ParseException
        {
            if (peek().isOp("-")) {
                next++;
                // Negations nest, so "--1" is Negate(Negate(1)); a leading '+' is simply dropped.
                return new Negate(unary());
            }
            if (peek().isOp("+")) {
                next++;
                return unary();
            }
            return primary();
        }

        private Node primary() throws ParseException
        {
            Token t = take();
            switch (t.kind) {
            case Token.OP:
                if (t.text.equals("(")) {
                    // Parentheses restart at the OR level, so "(a OR b) AND c" works. The inner
                    // tree is checked as a condition only where it is used.
                    Node n = orExpr();
                    expectOp(")");
                    return n;
                }
                break;
            case Token.STRING:
                return new Literal(t.text);
            case Token.EXACT:
                try {
                    // A literal beyond the long range fails, so -9223372036854775808 cannot be
                    // written, since its digits are parsed before the minus is applied.
                    return new Literal(new NumericValue(Long.valueOf(t.text)));
                } catch (NumberFormatException e) {
                    throw new ParseException("bad number " + t.text);
                }
            case Token.APPROX:
                return new Literal(new NumericValue(Double.valueOf(t.text)));
            case Token.IDENT:
                if (t.text.equalsIgnoreCase("TRUE")) return new Literal(Boolean.TRUE);
                if (t.text.equalsIgnoreCase("FALSE")) return new Literal(Boolean.FALSE);
                for (int i = 0; i < RESERVED.length; i++) {
                    if (t.text.equalsIgnoreCase(RESERVED[i])) {
                        // A reserved word such as NULL or AND cannot be a value; the cursor steps
                        // back so the error names it.
                        next--;
                        throw error("a value");
                    }
                }
                return new Identifier(t.text);
            default:
                break;
            }
            // Reached for END, ")" and "," and any other operator in value position; the cursor
            // steps back so the error shows the offending token.
            next--;
            throw error("a value");
        }
    }
}
