/*
 * Builds objects and calls methods by reflection from type names and string values held in
 * VariableInfo entries. Parameter types come from createParameterList and argument objects from
 * createObjectList, and findMethod matches a public method by name and by comparing the two type
 * lists with compareListTypes. loadFromURL creates a new URLClassLoader on every call and records
 * it in the shared static classLoaders vector. Most entry points report failures on standard
 * output and then return null or false, while the find and create-list helpers rethrow.
 */
package com.elbelio.software.ejb.xml.application;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

/**
 * A miscellaneous collection of static methods for dealing with classes.
 * Can be used with static classes, or instantiated.	<P>
 */
public class Reflector
{

	/**
	 * the URL class loaders created by loadFromURL
	 */
	public static java.util.Vector classLoaders =
	    new java.util.Vector();

	/**
	 * get the named class with the given vector of URL to search.
	 */
	public static Class loadFromURL(java.util.Vector jarUrls, String className)
	{

		// Stays null until the URL array is built, and the method returns before loadClass if
		// building fails.
		URLClassLoader urlClassLoader = null;

		if (className == null) {
			IllegalArgumentException e =
			    new IllegalArgumentException("load class name is null.");
			e.printStackTrace();
			throw e;
		}

		try {
			// Each vector element must be a String URL; a non-String element fails the cast and
			// the method returns null.
			URL url[] = new URL[jarUrls.size()];
			for (int i = 0; i < jarUrls.size(); i++) {
				url[i] = new URL((String)(jarUrls.elementAt(i)));
			}
			urlClassLoader = URLClassLoader.newInstance(url);
			// The loader is kept in the static vector even when the class lookup below fails.
			classLoaders.add(urlClassLoader);
		} catch (Exception e) {
			System.out.println("Reflector:loadFromURL: "
			    + "Exception in getClassLoader-> " + e);
			return null;
		}
		try {
			return urlClassLoader.loadClass(className);
		} catch (ClassNotFoundException e) {
			System.out.println("Reflector:loadFromURL:Dynamic class"
			    + " not found " + className);
		} catch (Exception e) {
			System.out.println("Reflector:loadFromURL:Error for"
			    + " class  " + className);
		}
		return null;
	}

	/**
	 * create a class instance with default constructor
	 */
	public static Object createInstance(Class cls)
	{

		try {
			return cls.newInstance();
		} catch (Exception e) {
			System.out.println("Reflector:createInstance failed for "
			    + cls.getName());
		}
		return null;

	}

	/**
	 * create a class instance with parametrized constructor
	 */
	public static Object createInstance(
	    Class cls,
	    VariableInfo[] constParms)
	{
		try {
			Class[] parmTypes = createParameterList(constParms);
			Object[] parms = createObjectList(constParms);

			return cls.getConstructor(parmTypes).newInstance(parms);
		} catch (Exception e) {
			System.out.println("Reflector:createInstance failed for "
			    + cls.getName());
		}
		return null;

	}

	/**
	 * get the primitive type instance.
	 */
	public static Object createPrimitiveObject(String type, String value)
	    throws Exception
	{
		if (value == null) {
			throw new Exception("No value tag is specified.");
		}

		// A type matches its full wrapper name, any suffix of it, or the primitive name; for
		// example "Long" passes "java.lang.Long".endsWith("Long") and yields new Long(value). The
		// branches are tried in order and the first match wins.
		if (type.equals(Integer.class.getName()) ||
		    Integer.class.getName().endsWith(type) ||
		    type.equals(int.class.getName())) {
			return new Integer(value);
		} else if (
		    type.equals(Short.class.getName()) ||
		    Short.class.getName().endsWith(type) ||
		    type.equals(short.class.getName())) {
			return new Short(value);
		} else if (
		    type.equals(Long.class.getName()) ||
		    Long.class.getName().endsWith(type) ||
		    type.equals(long.class.getName())) {
			return new Long(value);
		} else if (
		    type.equals(Float.class.getName()) ||
		    Float.class.getName().endsWith(type) ||
		    type.equals(float.class.getName())) {
			return new Float(value);
		} else if (
		    type.equals(Double.class.getName()) ||
		    Double.class.getName().endsWith(type) ||
		    type.equals(double.class.getName())) {
			return new Double(value);
		} else if (
		    type.equals(Boolean.class.getName()) ||
		    Boolean.class.getName().endsWith(type) ||
		    type.equals(boolean.class.getName())) {
			return new Boolean(value);
		} else if (
		    type.equals(Character.class.getName()) ||
		    Character.class.getName().endsWith(type) ||
		    type.equals(char.class.getName())) {
			// Only the first character of value is used, so "xyz" gives 'x'; an empty value throws
			// StringIndexOutOfBoundsException.
			return new Character(value.charAt(0));
		} else if (
		    type.equals(Byte.class.getName()) ||
		    Byte.class.getName().endsWith(type) ||
		    type.equals(byte.class.getName())) {
			return new Byte(value);
		} else if (
		    type.equals(String.class.getName()) ||
		    String.class.getName().endsWith(type)) {
			// The String branch has no primitive form, and a suffix such as "String" also matches
			// here.
			return new String(value);
		} else {
			throw new Exception(
			    "createPrimitiveObject illegal type " + type);
		}
	}

	/**
	 * Stricter than createPrimitiveObject: only the exact fully qualified wrapper names match, and
	 * Character and primitive names fall through to the exception.
	 */
	public static Object createEnvEntryPrimObject(String type, String value)
	    throws Exception
	{
		if (value == null) {
			throw new Exception("No value tag is specified.");
		}
		if (type.equals(Integer.class.getName())) {
			return new Integer(value);
		} else if (type.equals(Short.class.getName())) {
			return new Short(value);
		} else if (type.equals(Long.class.getName())) {
			return new Long(value);
		} else if (type.equals(Float.class.getName())) {
			return new Float(value);
		} else if (type.equals(Double.class.getName())) {
			return new Double(value);
		} else if (type.equals(Boolean.class.getName())) {
			return new Boolean(value);
		} else if (type.equals(Byte.class.getName())) {
			return new Byte(value);
		} else if (type.equals(String.class.getName())) {
			return new String(value);
		} else {
			throw new Exception("createEnvEntryPrimObject illegal type "
			    + type);
		}
	}

	/**
	 * find a public method by name and parameter types
	 */
	public static Method findMethod(
	    Object obj,
	    String methodName,
	    VariableInfo[] parms)
	    throws Exception
	{

		try {
			// getMethods lists only public methods, inherited ones included, so a non-public
			// setter is never found.
			Method methods[] = obj.getClass().getMethods();
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals(methodName)) {
					Class parmTypes[] = methods[i].getParameterTypes();
					// The requested type list is rebuilt for each method with a matching name.
					// Type "int" maps to int.class, so it matches an int parameter, whereas
					// "java.lang.Integer" only matches an Integer parameter.
					if (compareListTypes(
					    parmTypes,
					    createParameterList(parms))) {
						return methods[i];
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Reflector.findMethod failed - "
			    + "exception caught" + e);
			throw e;
		}
		System.out.println("Reflector.findMethod failed - method "
		    + "not found with this signature");
		// Reached when no public method has both the name and the exact parameter types.
		throw new Exception();
	}

	public static Method findMainMethod(Class cls, String[] parms)
	    throws Exception
	{

		try {
			// Kept false, so none of the diagnostic prints in this loop run.
			boolean p = false; // debugging
			Method methods[] = cls.getMethods();
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals("main")) {
					// check the parameter types
					Class parmTypes[] = methods[i].getParameterTypes();
					// A candidate must take exactly one String array, be public and static, and
					// return void; any failed check moves on to the next method named main.
					if (parmTypes.length != 1) {
						if (p)
							System.out.println("parmTypes.length failed");
						continue;
					}
					if (!parmTypes[0].isArray()) {
						if (p)
							System.out.println("isArray failed");
						continue;
					}
					Class p0 = parmTypes[0].getComponentType();
					if (!p0.getName().equals("java.lang.String")) {
						if (p)
							System.out.println("getComponentType failed");
						continue;
					}

					// the public/static modifiers are special
					int modifiers = methods[i].getModifiers();

					if (!Modifier.isPublic(modifiers)) {
						if (p)
							System.out.println("parmTypes.length failed");
						continue;
					}
					if (!Modifier.isStatic(modifiers)) {
						if (p)
							System.out.println("isStatic failed");
						continue;
					}
					// Check the return type, should be 'void'
					Class ret = methods[i].getReturnType();
					if (!ret.equals(void.class)) {
						if (p)
							System.out.println("getReturnType failed");
						continue;
					}
					return methods[i];
				}
			}
		} catch (Exception e) {
			System.out.println("Reflector.findMainMethod failed - "
			    + "exception caught" + e);
			throw e;
		}
		System.out.println("Reflector.findMainMethod failed - main method"
		    + " not found with this signature");
		throw new Exception();
	}

	public static boolean invokeMethod(
	    Object obj,
	    String methodName,
	    VariableInfo[] parms)
	{

		try {
			Method method = findMethod(obj, methodName, parms);
			// Arguments come from createPrimitiveObject, so only primitive, wrapper and String
			// parameter types can be supplied.
			method.invoke(obj, createObjectList(parms));
			return true;
		} catch (Exception e) {
			System.out.println("Reflector.invokeMethod: " + methodName
			    + " failed - exception caught" + e);
		}
		return false;
	}

	public static boolean invokeSetMethod(
	    Object obj,
	    String varName,
	    VariableInfo parm)
	{
		try {
			// A missing value counts as success, and no setter is looked up or called.
			if (parm.getValue() == null) { // ignore null values
				return true;
			}
			char c = varName.charAt(0);
			// Capitalises only the first letter, so "port" becomes "setPort". An empty name throws
			// in charAt, which is caught and gives false.
			varName = Character.toUpperCase(c) + varName.substring(1);
			return invokeMethod(obj, "set" + varName,
			    new VariableInfo[] {parm});
		} catch (Exception e) {
			System.out.println("Reflector.invokeSetMethod failed" + e);
		}
		return false;
	}

	public static boolean invokeMainMethod(Class cls, String[] parms)
	{

		try {
			Method method = findMainMethod(cls, parms);
			// The String array is wrapped as the single element of the argument array so that main
			// receives it as one parameter rather than as separate arguments.
			Object obj[] = new Object[1];
			obj[0] = parms;
			// The receiver is null because findMainMethod only accepts static methods.
			method.invoke(null, obj);
			return true;
		} catch (Exception e) {
			System.out.println("Reflector.invokeMainMethod failed" + e);
		}
		return false;
	}

	public static Class[] createParameterList(VariableInfo[] parms)
	    throws Exception
	{
		try {
			Class plist[] = new Class[parms.length];
			for (int i = 0; i < parms.length; i++) {
				String typeName = parms[i].getType();
				// The eight primitive names map to their primitive classes, since Class.forName
				// cannot load them by those names.
				if (typeName.equals(int.class.getName())) {
					plist[i] = int.class;
				} else if (
				    typeName.equals(short.class.getName())) {
					plist[i] = short.class;
				} else if (
				    typeName.equals(long.class.getName())) {
					plist[i] = long.class;
				} else if (
				    typeName.equals(float.class.getName())) {
					plist[i] = float.class;
				} else if (
				    typeName.equals(double.class.getName())) {
					plist[i] = double.class;
				} else if (
				    typeName.equals(boolean.class.getName())) {
					plist[i] = boolean.class;
				} else if (
				    typeName.equals(char.class.getName())) {
					plist[i] = char.class;
				} else if (
				    typeName.equals(byte.class.getName())) {
					plist[i] = byte.class;
				} else {
					// Class.forName resolves through the class loader of this class, not through
					// any loader created by loadFromURL.
					plist[i] = Class.forName(parms[i].getType());
				}
			}
			return plist;
		} catch (Exception e) {
			System.out.println("Reflector.createParameterList error" + e);
			throw e;
		}
	}

	public static Object[] createObjectList(VariableInfo[] parms)
	    throws Exception
	{
		try {
			// Built in the same order as createParameterList, so the objects line up with the
			// types findMethod matched.
			Object olist[] = new Object[parms.length];
			for (int i = 0; i < parms.length; i++) {
				olist[i] = createPrimitiveObject(
					parms[i].getType(),
					parms[i].getValue());
			}
			return olist;
		} catch (Exception e) {
			System.out.println("Reflector.createObjectList error" + e);
			throw e;
		}
	}

	public static boolean compareListTypes(Class[] list1, Class[] list2)
	{
		// Lists of different lengths never match, so overloads are told apart by arity before any
		// name is compared.
		if (list1.length != list2.length) {
			return false;
		}
		try {
			for (int i = 0; i < list1.length; i++) {
				// Classes are compared by name, so two same-named classes from different loaders
				// count as equal.
				if (!list1[i].getName().equals(list2[i].getName())) {
					return false;
				}
			}
		} catch (Exception e) {
			System.out.println("Reflector.compareListTypes error");
			return false;
		}
		return true;
	}

	public static Vector getClassLoaders()
	{
		// Returns the shared vector itself, so callers see every loader that later calls to
		// loadFromURL add.
		return classLoaders;
	}

	@Override
	public java.lang.String toString()
	{
		return "Reflector";
	}
}
