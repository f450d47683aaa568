package com.elbelio.software.ejb.ejb.generator;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.ejb.EJBLogger;
import com.elbelio.software.ejb.ejb.generator.plugin.AbstractSGPlugin;
import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

/**
 * <p>
 * This class is to parse a template.
 * </p>
 */
public class TemplateParser {

    // Logger
    private static final boolean ERR = LogOutput.MTLOG_ERROR;

    private static final boolean WRN = LogOutput.MTLOG_WARNING;

    private static final boolean INF = LogOutput.MTLOG_INFORMATION;

    private static final boolean DBG = LogOutput.MTLOG_DEBUG;

    private final PrintWriter printWriter;

    private final AbstractSGTask sourceGenerator;

    private final Collection<AbstractSGPlugin> plugins;

    /**
     * @param printWriter
     * @param sourceGenerator the SourceGenerator who calls the TemplateParser
     * @param plugins
     */
    public TemplateParser(PrintWriter printWriter, AbstractSGTask sourceGenerator, Collection<AbstractSGPlugin> plugins) {
        // Plugins are kept by reference and each is handed this parser once, before any parse
        // call, so they can parse nested bodies too.
        this.printWriter = printWriter;
        this.sourceGenerator = sourceGenerator;
        this.plugins = plugins;
        initPlugins();
    }

    private void initPlugins() {
        for (AbstractSGPlugin plugin : plugins) {
            plugin.initTemplateParser(this);
        }
    }

    /**
     * <p>
     * This method parses a template. Return a String which is interposed &lt; &gt; tag from left.
     * </p>
     * 
     * @param template
     */
    public void parse(String template) throws IllegalStateException {

        // Held outside the loop so the catch blocks below can name the tag that was being handled
        // when a failure occurred.
        String nodeName = null;

        try {
            // Each pass prints the text before one tag, handles that tag, and continues with the
            // rest; null marks that nothing is left.
            while (null != template) {

                int templateLength = template.length();

                // check if start tag exists or not.
                int leftAngleIndex = template.indexOf('<');

                // No '<' left, so the remainder is plain text and is printed unchanged.
                if (0 > leftAngleIndex) {
                    printWriter.print(template);
                    return;
                }
                // A '<' as the very last character cannot start a tag, e.g. "abc<" is rejected.
                if (templateLength <= leftAngleIndex + 1) {
                    // illegal format
                    if (ERR) {
                        EJBLogger.KDJE24895(template.substring(leftAngleIndex));
                    }
                    throw new IllegalStateException(LogOutput.getMessage(
                                                        "KDJE24895-E", new Object[] { template.substring(leftAngleIndex) }));
                }
                // "<<" is an escape for a literal '<', e.g. "a<<b" prints "a<b" and no tag is
                // read.
                if ('<' == template.charAt(leftAngleIndex + 1)) {
                    // outputs '<' when '<<' is found.
                    printWriter.print('<');
                    // check if it is the template's last char or not.
                    template = (leftAngleIndex + 2 < templateLength) ? template.substring(leftAngleIndex + 2) : null;
                    continue;
                }

                // check if end tag exists or not.
                int rightAngleIndex = template.indexOf('>', leftAngleIndex + 1);
                // The search for '>' starts after the '<', so a tag with no closing '>' fails here
                // before anything else is printed.
                if (0 > rightAngleIndex) {
                    // illegal format
                    if (ERR) {
                        EJBLogger.KDJE24895(template.substring(leftAngleIndex));
                    }
                    throw new IllegalStateException(LogOutput.getMessage(
                                                        "KDJE24895-E", new Object[] { template.substring(leftAngleIndex) }));
                }

                // checks whether this tag has a body or not.
                boolean isMethod = ('/' == template.charAt(rightAngleIndex - 1));

                // extract this tag name.
                nodeName = (!isMethod) ? template.substring(leftAngleIndex + 1, rightAngleIndex)
                           : template.substring(leftAngleIndex + 1, rightAngleIndex - 1);

                // Because rightAngleIndex is always below the length, this condition never holds
                // and the check never throws.
                if ((templateLength < rightAngleIndex + 1) && !isMethod) {
                    // Tail of the format of a method wasn't found.
                    if (ERR) {
                        EJBLogger.KDJE24895(template.substring(leftAngleIndex));
                    }
                    throw new IllegalStateException(LogOutput.getMessage("KDJE24895-E", new Object[] { nodeName }));
                }

                // output string except <+Node Name+> part
                printWriter.print(template.substring(0, leftAngleIndex));

                // A tag ending in "/>", e.g. "<__name/>", is replaced by the string value of the
                // public field of that name.
                if (isMethod) {
                    // this tag has no body.

                    if (DBG) {
                        EJBLogger.KDJE24900(nodeName);
                    }

                    // get value from the field, and output it
                    String fieldContents = getFieldContents(nodeName);

                    if (DBG) {
                        EJBLogger.KDJE24901(fieldContents);
                    }

                    // The field value is printed as is; the parser does not re-parse it, so tags
                    // inside it are not expanded.
                    printWriter.print(fieldContents);

                    // check if it is the template's last char or not.
                    template = (rightAngleIndex + 1 < templateLength) ? template.substring(rightAngleIndex + 1) : null;

                } else {
                    // this tag has body.

                    // create end tag
                    StringBuilder endTag = new StringBuilder();
                    // The end tag must match the name exactly, e.g. "<__x>body</__x>". The first
                    // matching end tag is used, so the same tag nested inside its own body closes
                    // too early.
                    endTag.append("</").append(nodeName).append('>');
                    int exitTagIndex = template.indexOf(endTag.toString(), rightAngleIndex + 1);
                    if (0 > exitTagIndex) {
                        // the end tag wasn't found.
                        if (ERR) {
                            EJBLogger.KDJE24895(template.substring(leftAngleIndex));
                        }
                        throw new IllegalStateException(LogOutput.getMessage("KDJE24895-E", new Object[] { nodeName }));
                    }

                    // invoke method and output result.
                    invokeMethod(nodeName, template.substring(rightAngleIndex + 1, exitTagIndex));

                    // check if it is the template's last char or not.
                    template = (exitTagIndex + endTag.length() < templateLength) ? template.substring(exitTagIndex + endTag.length()) : null;
                }
            }
        } catch (InvocationTargetException e) {
            // Failures thrown by a tag method are reported together with the tag name and its
            // underlying cause.
            ExceptionLog.putCatchTrace("InvocationTargetException", e, "com.elbelio.software.ejb.ejb.generator.TemplateParser.parse", "com/elbelio/software/ejb/ejb/generator/TemplateParser.java", 165);
            if (ERR) {
                EJBLogger.KDJE24896(nodeName, e.getTargetException().toString());
            }
            throw new IllegalStateException(LogOutput.getMessage(
                                                "KDJE24896-E", new Object[] { nodeName, e.getTargetException() }));
        } catch (NoSuchFieldException e) {
            // A "/>" tag that names no public field on the generator or any plugin ends up here.
            ExceptionLog.putCatchTrace("NoSuchFieldException", e, "com.elbelio.software.ejb.ejb.generator.TemplateParser.parse", "com/elbelio/software/ejb/ejb/generator/TemplateParser.java", 170);
            if (ERR) {
                EJBLogger.KDJE24897(nodeName, e.toString());
            }
            throw new IllegalStateException(LogOutput.getMessage("KDJE24897-E", new Object[] { nodeName, e }));
        } catch (NoSuchMethodException e) {
            // A body tag that names no public method on the generator or any plugin ends up here.
            ExceptionLog.putCatchTrace("NoSuchMethodException", e, "com.elbelio.software.ejb.ejb.generator.TemplateParser.parse", "com/elbelio/software/ejb/ejb/generator/TemplateParser.java", 175);
            if (ERR) {
                EJBLogger.KDJE24898(nodeName);
            }
            throw new IllegalStateException(LogOutput.getMessage("KDJE24898-E", new Object[] { nodeName }));
        } catch (IllegalStateException e) {
            // Format errors and errors from nested parse calls are already reported, so they are
            // passed on without being wrapped again.
            throw e;
        } catch (Exception e) {
            // Template was not parsed.
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.ejb.generator.TemplateParser.parse", "com/elbelio/software/ejb/ejb/generator/TemplateParser.java", 182);
            if (ERR) {
                EJBLogger.KDJE24896(nodeName, e.toString());
            }
            throw new IllegalStateException(LogOutput.getMessage("KDJE24896-E", new Object[] { nodeName, e }));
        }
    }

    /**
     * <p>
     * This method gets value from the field which specified by a field name in the template path. Returns a string value of the field.
     * </p>
     * 
     * @param fieldName
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    private String getFieldContents(String fieldName) throws IllegalAccessException, NoSuchFieldException {

        // Try to find the target field of the sourceGenerator.
        String fieldContents = getFieldContents(fieldName, sourceGenerator);
        // The generator's own fields are searched first; a plugin is searched only when the
        // generator has no field of that name.
        if (null == fieldContents) {
            // If the target field has not been found, try to find it of plug-ins.
            for (AbstractSGPlugin plugin : plugins) {
                // Plugins are searched in collection order, and the first match wins.
                fieldContents = getFieldContents(fieldName, plugin);
                if (null != fieldContents) {
                    break;
                }
            }
        }
        if (null == fieldContents) {
            // All fields have not been found.
            throw new NoSuchFieldException("Cannot find the field. fieldName=" + fieldName);
        }
        return fieldContents;
    }

    /**
     * <p>
     * This method gets value from the field which specified by a field name in the template path. Returns a string value of the field.
     * </p>
     * 
     * @param fieldName
     * @throws IllegalAccessException
     */
    private String getFieldContents(String fieldName, Object target) throws IllegalAccessException {

        // Try to find the target field of the target.
        for (Field field : target.getClass().getFields()) {
            if (field.getName().equals(fieldName)) {
                // Only public fields, including inherited ones, are visible through getFields. A
                // field that holds null fails here with NullPointerException, which parse reports
                // as a general parse failure.
                return field.get(target).toString();
            }
        }

        // Return "null" when the target field has not been found.
        return null;
    }

    /**
     * <p>
     * This method invokes the method which is specified by a tag name in the template, passing the tag body.
     * </p>
     * 
     * @param methodName
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     */
    private void invokeMethod(String methodName, String body) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {

        // Try to call the target method of the sourceGenerator.
        boolean isInvoked = invokeMethod(methodName, body, sourceGenerator);
        // The generator's methods take priority; plugins are tried in collection order only when
        // the generator has no method of that name.
        if (!isInvoked) {
            // If all methods have not been called, try to call the target method of plug-ins.
            for (AbstractSGPlugin plugin : plugins) {
                isInvoked = invokeMethod(methodName, body, plugin);
                if (isInvoked) {
                    break;
                }
            }
        }
        if (!isInvoked) {
            // Cannot found the target method.
            throw new NoSuchMethodException("Cannot find the method. methodName=" + methodName);
        }
    }

    /**
     * <p>
     * This method invokes the method of the target which is specified by a tag name in the template. Returns whether a method was invoked.
     * </p>
     * 
     * @param methodName
     * @throws IllegalAccessException
     */
    private boolean invokeMethod(String methodName, String body, Object target) throws IllegalAccessException, InvocationTargetException {

        // Try to find the target method of the target.
        for (Method method : target.getClass().getMethods()) {
            // Only the name is compared, so the first public method with that name is used
            // regardless of overloads; it must accept a single String body.
            if (method.getName().equals(methodName)) {

                if (DBG) {
                    EJBLogger.KDJE24899(target.getClass().getName(), methodName);
                }

                // Invoke the target method.
                method.invoke(target, body);
                return true;
            }
        }

        // Return "false" when the target method has not been found.
        return false;
    }
}
