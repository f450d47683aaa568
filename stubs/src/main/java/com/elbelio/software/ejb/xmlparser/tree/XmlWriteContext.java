/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Where and how a tree writes itself: the writer, and with an indent level, pretty output
 * (each element on its own line, indented two spaces a level).
 */
public class XmlWriteContext {

    private final Writer writer;
    private final boolean pretty;
    private int indentLevel;

    public XmlWriteContext(Writer out) {
        this.writer = out;
        this.pretty = false;
    }

    public XmlWriteContext(Writer out, int level) {
        this.writer = out;
        this.pretty = true;
        this.indentLevel = level;
    }

    public Writer getWriter() {
        return writer;
    }

    public boolean isPrettyOutput() {
        return pretty;
    }

    public int getIndentLevel() {
        return indentLevel;
    }

    public void setIndentLevel(int level) {
        indentLevel = level;
    }

    /**
     * With pretty output, starts a new line indented to the current level.
     */
    public void printIndent() throws IOException {
        if (!pretty) {
            return;
        }
        writer.write(System.getProperty("line.separator", "\n"));
        for (int i = 0; i < indentLevel; i++) {
            writer.write("  ");
        }
    }

    /**
     * The standard name of the writer's encoding, or null when the writer does not tell it.
     */
    public String getEncoding() {
        if (writer instanceof OutputStreamWriter) {
            String name = ((OutputStreamWriter) writer).getEncoding();
            if (name != null) {
                try {
                    return Charset.forName(name).name();
                } catch (RuntimeException e) {
                    return name;
                }
            }
        }
        return null;
    }

    static String escape(String s, boolean attribute) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': b.append("&amp;"); break;
            case '<': b.append("&lt;"); break;
            case '>': b.append("&gt;"); break;
            case '"': b.append(attribute ? "&quot;" : "\""); break;
            case '\n': b.append(attribute ? "&#10;" : "\n"); break;
            case '\r': b.append("&#13;"); break;
            case '\t': b.append(attribute ? "&#9;" : "\t"); break;
            default: b.append(c);
            }
        }
        return b.toString();
    }
}
