/*
 * Rebuilds a JavaBean instance when a JNDI lookup resolves a reference whose factory is this
 * class. The reference's first address holds the class name; the class is loaded through the
 * thread's context class loader, or with Class.forName when there is none, and created with its
 * no-argument constructor. The remaining addresses are read in pairs: a value entry whose type
 * string is the property name, then a type entry whose content names the property type. Each pair
 * is converted to the matching primitive or wrapper and passed to a public setter found by
 * reflection. Failures in loading, conversion, setter lookup or invocation are logged and thrown
 * as a NamingException carrying their own message code.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
 * コンテナに対応する
 * JavaBeansリソースマネージャのObjectFactory実装クラス
 * 
 * <br>
 */
public class JavaBeansObjectFactory implements ObjectFactory {


    /**
     * Public names for the reference entries; the reader below goes by position and does not
     * compare address types against them.
     */
    public final static String javaClassName = "javaclassname";
    public final static String propertyType = "propertytype";
    /**
     * Marks an unset value; each type branch maps it to its own default instead of parsing it.
     */
    private final static String kuu_str = "";




    /**
     * 共有ネーミングコンテキストから参照されたJavaBeanリソースのアクセスに
     * 呼び出されるメソッドです。Referenceデータの最初のエントリに該当する
     * Javaクラスを生成し、プロパティを設定して返します。
     *
     *
     * @param	obj			JNDIリファレンスオブジェクト
     * @param	name		リソース名
     * @param	nameCtx		JNDIコンテキスト
     * @param	environment	環境設定
     * @return	生成したJavaクラスのインスタンス
     * */
    public Object getObjectInstance(final Object obj,
                                 final Name name,
                                 final Context nameCtx,
                                 final Hashtable environment)
        throws Exception {

            // A null Name is passed on as a null string; the string overload does not use the name
            // while building the bean.
            String n = null;
            if (name != null) {
                n = name.toString();
            }

        return getObjectInstance(obj, n, nameCtx, environment);
    }

    /**
     * obj must be a javax.naming.Reference or the cast throws ClassCastException, and a reference
     * with no addresses makes the first nextElement throw NoSuchElementException.
     */
    public Object getObjectInstance(final Object obj,
                                 final String name,
                                 final Context nameCtx,
                                 final Hashtable environment)
        throws Exception {

        Object beanObj = null;
        Object[] param = null;
        Class[] paramTypes = null;
        Method setMethod = null;

        Reference reference = (Reference)obj;
        String className = null;

        // リファレンスリストからJavaクラス名を抽出
        // 現時点では、javaClassNameエントリは、Referenceデータの一番最初に
        // 格納されているエントリであることを前提している
        // Referenceデータオブジェクトにエントリされている全てのRefAddrを取得して
        // 最初のものがjavaClassNameユニークキーのエントリ
        Enumeration refList = reference.getAll();
        // Taken by position: the first address is treated as the class name whatever its type
        // string is.
        RefAddr addr = (RefAddr)refList.nextElement();
        className = (String) addr.getContent();
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE92104-I", new Object[]{className});
        }

       // javaClassNameエントリのクラスを読み込み
        ClassLoader  cloader =  Thread.currentThread().getContextClassLoader();
        Class resClazz = null;


        // The loader set on the current thread is tried first; only when it is null does
        // Class.forName use the loader that defined this factory.
        if( cloader!= null ){
            // コンテキストクラスローダから読み込み
            try {

                resClazz = cloader.loadClass(className);

            } catch (ClassNotFoundException ce) {
                ExceptionLog.putCatchTrace("Exception", ce,
                  "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeansObjectFactory.getObjectInstance",
                  "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JavaBeansObjectFactory.java",
                  88);
                LogUtil.message("KDJE53607-E",
                            new Object[]{className});
                // Both loading paths report a missing class the same way, as KDJE53607-E naming
                // the class.
                throw new NamingException("KDJE53607-E " +
                        LogUtil.formatrb("KDJE53607-E",
                            new String[]{className}));

            }

        } else {
        // コンテキストクラスローダがない場合はClass.forNameで読み込み
            try {

                resClazz = Class.forName(className);

            } catch (ClassNotFoundException ce) {
                ExceptionLog.putCatchTrace("Exception", ce,
                  "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeansObjectFactory.getObjectInstance",
                  "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JavaBeansObjectFactory.java",
                  97);
                LogUtil.message("KDJE53607-E",
                            new Object[]{className});
                throw new NamingException("KDJE53607-E " +
                        LogUtil.formatrb("KDJE53607-E",
                                        new String[]{className}));

            }

        }

        // Needs an accessible no-argument constructor; InstantiationException or
        // IllegalAccessException is not caught here and leaves the method through its throws
        // Exception clause.
        beanObj = resClazz.newInstance();

    //javaClassNameエントリの後ろにJavaBeansのプロパティーエントリが続く
	//  各プロパティは値のエントリと型のエントリの組で構成され、
	//  setXxxメソッドで設定する
    while (refList.hasMoreElements()) {
        // Each property uses two addresses, and this first one gives the name as its type string
        // and the raw value as its content. Example: a pair ("Timeout", "30") followed by an entry
        // whose content is "int" calls setTimeout(int) with 30.
        addr = (RefAddr)refList.nextElement();

        String fieldName = addr.getType();
        // The property name is appended as it stands, with no capitalising, so an entry named Port
        // gives setPort while port gives setport, and getMethod matches names case-sensitively.
        String setterName = "set" + fieldName;
        String fieldValue = (String)addr.getContent();
        param = null;
        paramTypes = new Class[1];
        param  = new Object[1];
        // Second address of the pair: its type string is read and discarded, and only its content,
        // the type name, is used. An odd number of remaining addresses makes this nextElement
        // throw NoSuchElementException outside any catch, not a NamingException.
        addr = (RefAddr)refList.nextElement();
        addr.getType();
        String fieldType = (String)addr.getContent();

        try {

        // Type names match ignoring case; a String property accepts java.lang.String or String,
        // and an empty value is passed as null. A null type or value content makes the first call
        // on it throw NullPointerException, reported below as KDJE53609-E.
        if (fieldType.equalsIgnoreCase("java.lang.String")
            || fieldType.equalsIgnoreCase("String")) {
        paramTypes[0] = String.class;
        if (fieldValue.equals(JavaBeansObjectFactory.kuu_str)) {
            param[0] = null;
        } else {
            param[0] = fieldValue;
        }

        } else if (fieldType.equalsIgnoreCase("int")) {//
        // Primitive and wrapper types get separate branches because getMethod needs the exact
        // parameter class: Integer.TYPE finds setX(int) but not setX(Integer).
        paramTypes[0] =  Integer.TYPE;
        if (fieldValue.equals(JavaBeansObjectFactory.kuu_str)) {
            // An empty value becomes "0" before parsing; a value such as "12a", or one outside the
            // int range, throws NumberFormatException, which is reported as KDJE53609-E.
            fieldValue = "0";
        }
        Integer iValue =  new Integer(Integer.parseInt(fieldValue));
        param[0] = iValue;

        } else if (fieldType.equalsIgnoreCase("boolean")) {
        paramTypes[0] =  Boolean.TYPE;

        // An empty value defaults to true; otherwise new Boolean(String) gives true only for
        // "true" ignoring case, so "yes" or "1" gives false.
        boolean bl = true;
        if (fieldValue.equals(JavaBeansObjectFactory.kuu_str)) {
            param[0] = new Boolean(bl);
        } else {
            Boolean bValue =  new Boolean(fieldValue);
            param[0] = bValue;
        }

        } else if (fieldType.equalsIgnoreCase("double")) {
        paramTypes[0] =  Double.TYPE;
        if (fieldValue.equals(JavaBeansObjectFactory.kuu_str)) {
            fieldValue = "0.0";
        }

        Double dValue =  new Double(Double.parseDouble(fieldValue));
        param[0] = dValue;

        } else if (fieldType.equalsIgnoreCase("byte")) {
        paramTypes[0] =  Byte.TYPE;
        if (fieldValue.equals(JavaBeansObjectFactory.kuu_str)) {
            fieldValue = "0";
        }

        // Values outside -128 to 127, such as "200", fail parsing instead of wrapping around.
        Byte bValue =  new Byte(Byte.parseByte(fieldValue));
        param[0] = bValue;

        } else if (fieldType.equalsIgnoreCase("short")) {
        paramTypes[0] =  Short.TYPE;
        if (fieldValue.equals(JavaBeansObjectFactory.kuu_str)) {
            fieldValue = "0";
        }

        Short sValue =  new Short(Short.parseShort(fieldValue));
        param[0] = sValue;

        } else if (fieldType.equalsIgnoreCase("long")) {
        paramTypes[0] =  Long.TYPE;
        if (fieldValue.equals(JavaBeansObjectFactory.kuu_str)) {
            fieldValue = "0";
        }

        Long lValue =  new Long(Long.parseLong(fieldValue));
        param[0] = lValue;

        } else if (fieldType.equalsIgnoreCase("float")) {
        paramTypes[0] =  Float.TYPE;
        if (fieldValue.equals(JavaBeansObjectFactory.kuu_str)) {
            fieldValue = "0.0";
        }

        Float fValue =  new Float(Float.parseFloat(fieldValue));
        param[0] = fValue;

        } else if (fieldType.equalsIgnoreCase("char")) {
        paramTypes[0] =  Character.TYPE;
        // Only the first character is kept, so "ab" gives 'a'; an empty value gives a space
        // instead, because cArray has no element 0 then.
        int len  = fieldValue.length();
        char[] cArray = new char[fieldValue.length()];
        fieldValue.getChars(0, len, cArray, 0);

        if (fieldValue.equals(JavaBeansObjectFactory.kuu_str)) {
            param[0] = new Character(' ');
        } else {
            Character gcValue =  new Character(cArray[0]);
            param[0] = gcValue;
        }

        } else if (fieldType.equalsIgnoreCase("java.lang.Integer")) {
        // The wrapper branches follow the same rules as the primitive ones but set the wrapper
        // class as the parameter type, so they match setters declared with Integer, Boolean and so
        // on.
        paramTypes[0] =  Integer.class;
        if (fieldValue.equals(JavaBeansObjectFactory.kuu_str)) {
            fieldValue = "0";
        }

        Integer iValue =  new Integer(Integer.parseInt(fieldValue));
        param[0] = iValue;

        } else if (fieldType.equalsIgnoreCase("java.lang.Boolean")) {
        paramTypes[0] =  Boolean.class;

        boolean bl = true;
        if (fieldValue.equals(JavaBeansObjectFactory.kuu_str)) {
            param[0] = new Boolean(bl);
        } else {
            Boolean bValue =  new Boolean(fieldValue);
            param[0] = bValue;
        }

        } else if (fieldType.equalsIgnoreCase("java.lang.Character")) {
        paramTypes[0] =  Character.class;
        int len  = fieldValue.length();
        char[] cArray = new char[fieldValue.length()];
        fieldValue.getChars(0, len, cArray, 0);

        if (fieldValue.equals(JavaBeansObjectFactory.kuu_str)) {
            param[0] = new Character(' ');
        } else {
            Character gcValue =  new Character(cArray[0]);
            param[0] = gcValue;
        }

        } else if (fieldType.equalsIgnoreCase("java.lang.Double")) {
        paramTypes[0] =  Double.class;
        if (fieldValue.equals(JavaBeansObjectFactory.kuu_str)) {
           fieldValue = "0.0";
        }

        Double dValue =  new Double(Double.parseDouble(fieldValue));
        param[0] = dValue;

        } else if (fieldType.equalsIgnoreCase("java.lang.Byte")) {
        paramTypes[0] =  Byte.class;
        if (fieldValue.equals(JavaBeansObjectFactory.kuu_str)) {
            fieldValue = "0";
        }

        Byte bValue =  new Byte(Byte.parseByte(fieldValue));
        param[0] = bValue;

        } else if (fieldType.equalsIgnoreCase("java.lang.Short")) {
        paramTypes[0] =  Short.class;
        if (fieldValue.equals(JavaBeansObjectFactory.kuu_str)) {
            fieldValue = "0";
        }
        Short sValue =  new Short(Short.parseShort(fieldValue));
        param[0] = sValue;

        } else if (fieldType.equalsIgnoreCase("java.lang.Long")) {
        paramTypes[0] =  Long.class;
        if (fieldValue.equals(JavaBeansObjectFactory.kuu_str)) {
            fieldValue = "0";
        }
        Long lValue =  new Long(Long.parseLong(fieldValue));
        param[0] = lValue;

        } else if (fieldType.equalsIgnoreCase("java.lang.Float")) {
        paramTypes[0] =  Float.class;
        if (fieldValue.equals(JavaBeansObjectFactory.kuu_str)) {
            fieldValue = "0.0";
        }

        Float fValue =  new Float(Float.parseFloat(fieldValue));
        param[0] = fValue;
        }

         } catch (Exception e) {
        // Bad format for specification

        ExceptionLog.putCatchTrace("Exception", e,
                  "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeansObjectFactory.getObjectInstance",
                  "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JavaBeansObjectFactory.java",
                  215);
        // Conversion failures are reported with the setter name, the type name and the value text.
        LogUtil.message("KDJE53609-E",
                    new Object[]{setterName,
                    fieldType,
                    fieldValue});
        throw new NamingException("KDJE53609-E " +
                LogUtil.formatrb("KDJE53609-E",
                    new String[]{setterName,
                    fieldType, fieldValue}));
    }

       try {

        // paramTypes holds the single class chosen above, and stays null for a type name that
        // matched no branch; getMethod finds only public methods, inherited ones included, and a
        // missing setter is reported as KDJE53608-E.
        setMethod = resClazz.getMethod(setterName, paramTypes);

        } catch (Exception e) {
        // cannot find setXxx method
        ExceptionLog.putCatchTrace("Exception", e,
                  "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeansObjectFactory.getObjectInstance",
                  "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JavaBeansObjectFactory.java",
                  224);
        LogUtil.message("KDJE53608-E",
                    new Object[]{setterName,
                    fieldType,
                    fieldValue});
        throw new NamingException("KDJE53608-E " +
                    LogUtil.formatrb("KDJE53608-E",
                        new String[]{setterName,
                        fieldType, fieldValue}));
    }

        try {

        if (setMethod != null) {
        // The setter runs on the new instance before the next pair is read, so properties are set
        // in the order their addresses appear in the reference.
        setMethod.invoke(beanObj, param);

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE92109-I",
                           new Object[]{setterName,
                           fieldType,
                           fieldValue});
            }
        } else {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE92110-I",
                    new Object[]{setterName});
            }
        }

        } catch (InvocationTargetException ite) {
        ExceptionLog.putCatchTrace("InvocationTargetException ", ite,
                  "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeansObjectFactory.getObjectInstance",
                  "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JavaBeansObjectFactory.java",
                  238);
        // The setter's own exception is unwrapped, so its text, not that of the reflection
        // wrapper, appears in KDJE53610-E.
        Throwable exx = ite.getTargetException();
        String eToStr = exx.toString();
        LogUtil.message("KDJE53610-E",
                        new Object[]{setterName,
                        fieldType,
                        fieldValue,
                        eToStr});
        throw new NamingException("KDJE53610-E " +
                LogUtil.formatrb("KDJE53610-E",
                    new String[]{setterName,
                        fieldType,
                        fieldValue,
                        eToStr}));

        } catch (Throwable eert) {
        // problem invoking setXxx
        // for some reason cannot invoke method
        ExceptionLog.putCatchTrace("Throwable", eert,
                  "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeansObjectFactory.getObjectInstance",
                  "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JavaBeansObjectFactory.java",
                  244);
        // Any other invocation failure, such as IllegalAccessException or IllegalArgumentException
        // for an argument mismatch, is reported under the same code with its own text.
        String eToStr = eert.toString();
        LogUtil.message("KDJE53610-E",
                        new Object[]{setterName,
                        fieldType,
                        fieldValue,
                        eToStr});
        throw new NamingException("KDJE53610-E " +
                LogUtil.formatrb("KDJE53610-E",
                    new String[]{setterName,
                        fieldType,
                        fieldValue,
                        eToStr}));

        }

    } // while (refList.hasMoreElements())

        // Reached only after every pair was set without error; any failure above throws first, so
        // a partly configured bean is never returned.
        return beanObj;
    } // end getObjectInstance()

} // end class
