package com.elbelio.software.ejb.ejb.generator;

import com.elbelio.software.ejb.ejb.generator.util.StringUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This public abstract class extends <code>AbstractSGTask</code> for
 * the generation of wrapper methods for business methods.
 */
public abstract class AbstractMethodWrapperSGTask
    extends AbstractSGTask
{

    /** The <code>ClassLoader</code> */
    protected final ClassLoader classLoader;

    /** The methodObject */
    public Method methodObject;

    /** The method */
    public String __method;

    /** The methodIndex */
    public String __methodIndex;

    /** The parameterClasses */
    private List<Class<?>> parameterClasses;

    /** The parameterLength */
    public String __parameterLength;

    /** The exceptionClasses */
    private List<Class<?>> exceptionClasses;

    /** The exceptionLength */
    public String __exceptionLength;

    /** The returnClass */
    public String __returnClass;

    /** The separator */
    public String __separator;

    /** The parameterClass */
    public String __parameterClass;

    /** The parameterName */
    public String __parameterName;

    /** The exceptionClass */
    public String __exceptionClass;

    /**
     * Construcutor
     * @param templateResourcePath
     * @param outputPath
     * @param fullClassName
     * @param classLoader
     * @throws IOException
     */
    protected AbstractMethodWrapperSGTask(final String templateResourcePath, final String outputPath,
                                          final String fullClassName, final ClassLoader classLoader)
        throws IOException
    {
        super(templateResourcePath, outputPath, fullClassName);
        this.classLoader = classLoader;
    }

    /**
     * Generate MethodWrapper
     * 
     * @param method
     * @param methodIndex
     * @param template
     */
    protected void generateMethodWrapper(final Method method, final int methodIndex, final String template)
    {
        // Passing null adds no extra exception, so only the method's declared exceptions are
        // listed.
        generateMethodWrapper(method, methodIndex, template, (Class<?>)null);
    }

    /**
     * Generate MethodWrapper
     * 
     * @param method
     * @param methodIndex
     * @param template
     * @param additionalException
     */
    protected void generateMethodWrapper(
                final Method method, final int methodIndex, final String template, final Class<?> additionalException)
    {
        this.methodObject = method;
        __method = method.getName();
        __methodIndex = String.valueOf(methodIndex);

        // パラメータクラスのリストを生成する。
        parameterClasses = new ArrayList<Class<?>>(Arrays.asList(method.getParameterTypes()));
        // The count is kept as a string because the template parser reads these public fields as
        // text.
        __parameterLength = String.valueOf(parameterClasses.size());
        exceptionClasses = new ArrayList<Class<?>>(Arrays.asList(method.getExceptionTypes()));
        if (null != additionalException)
        {
            // The extra exception is appended after the declared ones, so it is always the last
            // entry and takes no trailing separator.
            exceptionClasses.add(additionalException);
        }
        __exceptionLength = String.valueOf(exceptionClasses.size());
        __returnClass = StringUtil.classToStringName(method.getReturnType());
        templateParser.parse(template);
        // Fields are cleared after parsing so that a template callback made outside a method
        // wrapper fails instead of reading a stale method.
        __returnClass = null;
        __exceptionLength = null;
        exceptionClasses = null;
        __parameterLength = null;
        parameterClasses = null;
        __methodIndex = null;
        __method = null;
        methodObject = null;
    }

    /**
     * Check for a return of a business method
     * @param template
     */
    public final void __hasReturn(final String template)
    {
        // Only valid while generateMethodWrapper is parsing; outside it __returnClass is null and
        // this throws NullPointerException.
        if (!__returnClass.equals("void"))
        {
            templateParser.parse(template);
        }
    }

    /**
     * Check for a parameter of a business method
     * @param template
     */
    public final void __hasParameters(final String template)
    {
        // Parameterless methods skip the template entirely, so any text it emits, such as a
        // leading separator, is left out.
        if (0 < parameterClasses.size())
        {
            templateParser.parse(template);
        }
    }

    /**
     * Parsing of parameters of a business method
     * @param template
     */
    public final void __parameter(final String template)
    {
        int i;
        int p_len = parameterClasses.size();
        for (i = 0; i < p_len; i++)
        {
            /* パラメータクラス名を取得 */
            __parameterClass = StringUtil.classToStringName(parameterClasses.get(i));
            // Parameter names are positional, e.g. a method with two parameters gets arg0 and
            // arg1.
            __parameterName = "arg" + String.valueOf(i);

            /* セパレータの取り出し(最後でない場合は, , ) */
            __separator = p_len - 1 == i ? "" : ", ";
            templateParser.parse(template);
            __separator = null;
            __parameterName = null;
            __parameterClass = null;
        }
    }

    /**
     * Check for an exception of a business method
     * @param template
     */
    public final void __hasExceptions(final String template)
    {
        // Like __hasParameters, the block is emitted only when at least one exception, declared or
        // additional, exists.
        if (0 < exceptionClasses.size())
        {
            templateParser.parse(template);
        }
    }

    /**
     * Parsing of exceptions of a business method
     * @param template
     */
    public final void __exception(final String template)
    {
        int i;
        int e_len = exceptionClasses.size();
        for (i = 0; i < e_len; i++)
        {
            // 例外クラス名とセパレータの取り出し(最後でない場合は, , )
            __exceptionClass = StringUtil.classToStringName(exceptionClasses.get(i));
            __separator = e_len - 1 == i ? "" : ", ";
            templateParser.parse(template);
            __separator = null;
            __exceptionClass = null;
        }
    }

}
