/*
 * Builds a JavaBean from a JNDI Reference by reflection. The first address of the Reference holds
 * the bean class name. The class is loaded through the thread's context class loader when there is
 * one, otherwise through Class.forName, and is then created with its no-argument constructor. The
 * remaining addresses are read in pairs: a property address whose type is the property name and
 * whose content is its string value, followed by a type address naming the setter's parameter
 * type. Each pair is converted to a typed value, matched to a public setter and invoked. Failures
 * in loading, converting, finding or invoking are logged and rethrown as a NamingException with a
 * formatted message.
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
  * JavaBean用オブジェクトファクトリクラス.<BR>
  * JavaBean用のオブジェクトファクトリクラス。<BR>
  * ローカルJNDIにバインドするオブジェクトを生成する。<BR>
  *
  * 以下の情報を持つクラス。<BR>
  * 
  *・JavaBean名
  *	設定されたクラス名からオブジェクトを生成する。<BR>
  *
  *・JavaBeanプロパティをjavax.naming.StringRefAddrを使用して設定
  * プロパティのsetterメソッドをコールしてBeanのプロパティを設定する。
  */
public class 
JavaBeanObjectFactory 
	implements ObjectFactory 
{
	/**
      * JavaBeanクラス名の属性.
      */
	public static final 
		String 	javaClassName = "javaclassname";
	
	/**
      * JavaBeanのプロパティタイプの属性.
      */
    public static final 
		String	propertyType = "propertytype";
	

    /**
     * リソースを生成する.<BR>
     * リソースを生成する.<BR>
     * コンテキストにバインドされる格納した内容を持つJava(R) Beanを生成する。<BR>
     * nameは使わない。 <BR>
     * @param obj ReferenceレコードにRAスキーマの内容を保持したJNDIアクセサ
     * @param name 未使用
     * @param environment 環境テーブルのHashtable
     * @return 要求されたオブジェクトに対するインスタンス
     * @exception java.lang.Exception ObjectFactoryによるオブジェクトの生成に失敗した場合
     */
     public Object 
	 getObjectInstance(	Object  		obj, 
						Name  			name, 
						Context  		nameCtx, 
						Hashtable 		environment ) 
	throws 		Exception 
	{
		// A null Name stays null. The String overload never reads the name.
		String _name = name == null ? null : name.toString();
		return getObjectInstance(obj, _name, nameCtx, environment);
	}


    /**
     * リソースを生成する.
     * @param obj Reference
     * @param name 未使用
     * @param nameCtx 環境に依存するnameの解決を行うためのコンテキスト
     * @param environment 環境に依存するオブジェクトファクトリのセットを作成するためのプロパティ
     * @return 要求されたオブジェクトに対する指定する値
     * @exception java.lang.Exception ObjectFactoryによるオブジェクトの生成に失敗した場合。
     */
	 public Object 		
	 getObjectInstance(	Object			obj,
						String			name,
						Context			nameCtx,
						Hashtable		environment )
	throws				Exception
	{
	    Object bean = null;

	    String property = null;
        String propertyColon = null;
        String propertyValue = null;
	    Object[] values = null;

        // obj must be a Reference, or the cast throws ClassCastException. A Reference with no
        // addresses makes the first nextElement throw NoSuchElementException.
        Reference ref = (Reference)obj;
		Enumeration refs = ref.getAll();

		// JavaBeanクラス名を取り出し
		RefAddr addr = (RefAddr) refs.nextElement();
		// Only the position matters. The first address is taken as the class name whatever its
		// type string is.
		String className = (String)addr.getContent();
        if (LogUtil.LOG_DEBUG) {
			LogUtil.debug("KDJE92104-I"
                    ,  new Object[] {className});
		}

		Class beanClass = null;

		// newInstance() 用コンテキストクラスローダを取得
        ClassLoader context = Thread.currentThread().getContextClassLoader();
		// The context class loader is preferred because the bean class may be visible only to the
		// application's loader. Class.forName is the fallback when the thread has none.
		if (context != null) {
			try{
				// A class that cannot be found is logged and rethrown as a NamingException, so the
				// lookup fails instead of returning null.
				beanClass = context.loadClass(className);
		    }  catch ( ClassNotFoundException e ) {                    	
				// ClassNotFoundException を通した場合、catch
				// コンテキストにセットされたクラスローダが有効か否か確認する必要がある。
				ExceptionLog.putCatchTrace(
                      "Exception",
                      e, 
                      "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeanObjectFactory.getObjectInstance", 
                      "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JavaBeanObjectFactory.java", 
                      87);
				
				LogUtil.message("KDJE53607-E"
						,  new Object[] {className});
            	throw new NamingException("KDJE53607-E " + LogUtil.formatrb("KDJE53607-E", new String[] {className}));
		    }
		}
		else{
			// newInstance() 用コンテキストクラスローダが取得できない場合、
			// 従来のコンテキスト設定から取得。
		    try{
		        beanClass = Class.forName(className);
		    }  catch ( ClassNotFoundException e ) {
			   	ExceptionLog.putCatchTrace(
                      "Exception",
                      e, 
                      "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeanObjectFactory.getObjectInstance", 
                      "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JavaBeanObjectFactory.java", 
                      96);
			
				LogUtil.message("KDJE53607-E"
						,  new Object[] {className});
            	throw new NamingException("KDJE53607-E " + LogUtil.formatrb("KDJE53607-E", new String[] {className}));
		    }
		}

		// newInstance needs an accessible no-argument constructor. Its exceptions are not caught
		// here and propagate to the caller.
		bean = beanClass.newInstance();

		// プロパティを設定
		while(refs.hasMoreElements()) {
			// Two addresses are consumed per loop pass, a value and then a type. The count after
			// the class name must therefore be even, or the second nextElement throws
			// NoSuchElementException.
			addr = (RefAddr) refs.nextElement();
			property = addr.getType();
			// The setter name is "set" followed by the address type unchanged. For example,
			// property "Port" gives "setPort", but "port" gives "setport", and method lookup is
			// case-sensitive.
			propertyColon = "set" + property;
			propertyValue = 	(String)addr.getContent();
			Class objectClass = null;
			Method m = null;
			values = new Object[1];
			Class[] parameterTypes = new Class[1];

			// プロパティタイプを取得
			addr = (RefAddr) refs.nextElement();
			String key = addr.getType();
			// Only the content of the type address chooses the conversion; its own type string
			// plays no part.
			String getType = 	(String)addr.getContent();

			try {
				// Type names match ignoring case, and both the wrapper name and the primitive name
				// map to the primitive parameter type. For example, "INT" with value "8080" and
				// property "Port" looks up setPort(int) and passes 8080, so a setter declared with
				// an Integer parameter is not found.
				if (getType.equalsIgnoreCase("java.lang.String") ||
				getType.equalsIgnoreCase("String")) {
					parameterTypes[0] = String.class;
					values[0] = propertyValue;
				}
				else if (getType.equalsIgnoreCase("java.lang.Integer") ||
				getType.equalsIgnoreCase("int")) {
					parameterTypes[0] = Integer.TYPE;
                    // parseInt throws NumberFormatException for text such as "80a". The catch
                    // below reports it with the setter name, type and raw value.
                    values[0] = new Integer(Integer.parseInt(propertyValue)); 
				}
				else if (getType.equalsIgnoreCase("java.lang.Boolean") ||
				getType.equalsIgnoreCase("boolean")) {
					parameterTypes[0] = Boolean.TYPE;
					// Boolean.valueOf never fails: any text other than "true", in any case, gives
					// false.
					values[0] = Boolean.valueOf(propertyValue); 
				}
				else if (getType.equalsIgnoreCase("java.lang.Double") ||
				getType.equalsIgnoreCase("double")) {
					parameterTypes[0] = Double.TYPE;
                    values[0] = new Double(Double.parseDouble(propertyValue));
				}
				else if (getType.equalsIgnoreCase("java.lang.Byte") ||
				getType.equalsIgnoreCase("byte")) {
					parameterTypes[0] = Byte.TYPE;
                    values[0] = new Byte(Byte.parseByte(propertyValue));
				}
				else if (getType.equalsIgnoreCase("java.lang.Short") ||
				getType.equalsIgnoreCase("short")) {
					parameterTypes[0] = Short.TYPE;
                    values[0] = new Short(Short.parseShort(propertyValue));
				}
				else if (getType.equalsIgnoreCase("java.lang.Long") ||
				getType.equalsIgnoreCase("long")) {
					parameterTypes[0] = Long.TYPE;
                    values[0] = new Long(Long.parseLong(propertyValue));
				}
				else if (getType.equalsIgnoreCase("java.lang.Float") ||
				getType.equalsIgnoreCase("float")) {
					parameterTypes[0] = Float.TYPE;
                    values[0] = new Float(Float.parseFloat(propertyValue));
				}
				else if (getType.equalsIgnoreCase("java.lang.Character") ||
				getType.equalsIgnoreCase("char")) {
					parameterTypes[0] = Character.TYPE;
					// Only the first character is used, so "abc" gives 'a'. An empty value makes
					// buf[0] throw ArrayIndexOutOfBoundsException, which the catch below reports
					// as a conversion error.
					int length = propertyValue.length();
					char[] buf = new char[propertyValue.length()];
					propertyValue.getChars(0, length, buf, 0);            	
                    values[0] = new Character(buf[0]);
				}
			}
			catch(Exception e) {
			   	// Any exception thrown while converting the text is reported with the setter name,
			   	// type and raw value, and ends the whole lookup.
			   	ExceptionLog.putCatchTrace(
                      "Exception",
                      e, 
                      "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeanObjectFactory.getObjectInstance", 
                      "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JavaBeanObjectFactory.java", 
                      163);
				
	        	LogUtil.message("KDJE53609-E"
                    ,  new Object[] {propertyColon, getType, propertyValue});
                throw new NamingException("KDJE53609-E " + LogUtil.formatrb("KDJE53609-E", new String[] {propertyColon, getType, propertyValue}));
		    }

			// JavaBeanのsetterメソッドを取得
            try {
        		// getMethod sees only public methods, including inherited ones. A setter that is
        		// missing, not public, or takes a different parameter type ends here with
        		// KDJE53608-E.
        		m = beanClass.getMethod(propertyColon, parameterTypes);
            }
			catch (Exception e) {
			   	ExceptionLog.putCatchTrace(
                      "Exception",
                      e, 
                      "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeanObjectFactory.getObjectInstance", 
                      "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JavaBeanObjectFactory.java", 
                      172);
				
	        	LogUtil.message("KDJE53608-E"
                    ,  new Object[] {propertyColon, getType, propertyValue});
                throw new NamingException("KDJE53608-E " + LogUtil.formatrb("KDJE53608-E", new String[] {propertyColon, getType, propertyValue}));
	        }

			// JavaBeanのsetterメソッドを実行
			try {
                if (m != null) {
        			// Setters run in Reference order, so a later pair for the same property
        			// overrides an earlier one.
        			m.invoke(bean, values);
    				
    				if (LogUtil.LOG_INFORMATION) {
                		LogUtil.information("KDJE92109-I",
                			new Object[]{propertyColon, getType, propertyValue});
    				}
                }
                else{
                	if (LogUtil.LOG_INFORMATION) {
                		LogUtil.information("KDJE92110-I",
                			new Object[]{propertyColon});
                	}
                }
			}
			catch (InvocationTargetException e) {
			   	ExceptionLog.putCatchTrace(
                      "InvocationTargetException ",
                      e, 
                      "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeanObjectFactory.getObjectInstance", 
                      "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JavaBeanObjectFactory.java", 
                      186);
				
				// The InvocationTargetException is unwrapped so that the message shows the
				// exception thrown by the setter itself.
				String message = (e.getTargetException()).toString();
        		LogUtil.message("KDJE53610-E"
                   ,  new Object[] {propertyColon, getType, propertyValue, message});
        		throw new NamingException("KDJE53610-E " + LogUtil.formatrb("KDJE53610-E", new String[] {propertyColon, getType, propertyValue, message}));
			}
			catch (Throwable e) {
			   	// Any other Throwable from the call, such as IllegalAccessException, is reported
			   	// with its own text and rethrown as a NamingException.
			   	ExceptionLog.putCatchTrace(
                      "Throwable",
                      e, 
                      "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeanObjectFactory.getObjectInstance", 
                      "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JavaBeanObjectFactory.java", 
                      192);
				
                LogUtil.message("KDJE53610-E"
                   ,  new Object[] {propertyColon, getType, propertyValue, e.toString()});
        		throw new NamingException("KDJE53610-E " + LogUtil.formatrb("KDJE53610-E", new String[] {propertyColon, getType, propertyValue, e.toString()}));
			}
		}
		// Every pair has been applied to the bean at this point. A Reference holding only the
		// class name yields a freshly constructed bean with no setters called.
		return bean;
    }
}
