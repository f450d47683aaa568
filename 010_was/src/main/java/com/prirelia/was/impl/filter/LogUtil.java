/*
 * Static helpers that report errors found while parsing the filter's XML configuration. Each
 * helper fills a numbered message with the file and line that the parse info reports plus the
 * names involved, writes it to both the message log and the trace log, and returns the text.
 * Callers can then use the same text as an exception message.
 */
package com.prirelia.was.impl.filter;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

public class LogUtil {

    /**
     * A private constructor, because the class only holds static helpers.
     */
    private LogUtil() {
    }

    /**
     * Sends one entry to both logs so that the two logs cannot drift apart.
     */
    private static void errorMT(String id, String text) {
        Log.MESSAGE.error(id, text);
        Log.TRACE.error(id, text);
    }

    /**
     * The message arguments are the file, the line, the element and the offending namespace, in
     * that order.
     */
    public static String logInvlaidNamespace(
        XMLParseInfo info,
        String elem,
        String namespace) {

        Message msg = Message.get("00106");
        String text = msg.text(new String[] {
                info.getFile(), info.getLine(), elem, namespace });
        errorMT(msg.id(), text);
        return text;
    }

    /**
     * The message arguments are the file, the line, the parent element and the element that is not
     * allowed under it.
     */
    public static String logInvalidElement(
        XMLParseInfo info,
        String parent,
        String elem) {

        Message msg = Message.get("00107");
        String text = msg.text(new String[] {
                info.getFile(), info.getLine(), parent, elem });
        errorMT(msg.id(), text);
        return text;
    }

    public static String logInvalidAttribute(
        XMLParseInfo info,
        String elem,
        String attr) {

        Message msg = Message.get("00108");
        String text = msg.text(new String[] {
                info.getFile(), info.getLine(), elem, attr });
        errorMT(msg.id(), text);
        return text;
    }

    /**
     * The only helper that takes five arguments: the rejected value comes after the element and
     * the attribute.
     */
    public static String logInvalidAttrValue(
        XMLParseInfo info,
        String elem,
        String attr,
        String value) {

        Message msg = Message.get("00109");
        String text = msg.text(new String[] {
                info.getFile(), info.getLine(), elem, attr, value });
        errorMT(msg.id(), text);
        return text;
    }

    /**
     * Reports an element missing under a parent. The file and line come from the parse info, not
     * from the element that is missing.
     */
    public static String logNoRequiredElement(
        XMLParseInfo info,
        String parent,
        String elem) {

        Message msg = Message.get("00110");
        String text = msg.text(new String[] {
                info.getFile(), info.getLine(), parent, elem });
        errorMT(msg.id(), text);
        return text;
    }

    /**
     * The message arguments are the file, the line, the element and the required attribute that is
     * absent.
     */
    public static String logNoRequiredAttribute(
        XMLParseInfo info,
        String elem,
        String attr) {

        Message msg = Message.get("00111");
        String text = msg.text(new String[] {
                info.getFile(), info.getLine(), elem, attr });
        errorMT(msg.id(), text);
        return text;
    }
}
