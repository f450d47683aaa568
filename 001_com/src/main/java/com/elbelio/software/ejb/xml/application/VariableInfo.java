package com.elbelio.software.ejb.xml.application;

import java.lang.reflect.Array;
import java.util.Hashtable;

/**
 * Represents a variable in the DD.    <P>
 * Has three distinct features, there type, name and its value. <br>
 * It also maintains mapping for predefined primitive types, such as int,
 * long, boolean, short etc., to its class name. <br>
 */
public class VariableInfo
{

	/**
	 * A mapping to store predefined primitive entity
	 */
	private static Hashtable primitives = new Hashtable();

	/**
	 * The name of the variable
	 */
	String name = null;

	/**
	 * The type of either a Primitive or a value type
	 */
	String type = null;

	/**
	 * The value of the variable
	 */
	String value = null;

	/**
	 * The default value of the variable if initialized at the
	 * time of declaration.
	 */
	String defaultValue = null;

	/**
	* Initializes a Hashtable of Primitives with their mappings to java class
	* types
	*/
	static {
		primitives.put("boolean", boolean.class);
		primitives.put("byte", byte.class);
		primitives.put("char", char.class);
		primitives.put("short", short.class);
		primitives.put("int", int.class);
		primitives.put("long", long.class);
		primitives.put("float", float.class);
		primitives.put("double", double.class);
	}

	/**
	 * Sets the Type of the Variable i.e. int,Collection
	 * @param	String Type of the variable
	 */
	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * Gets the Type of the variable
	 * @return	String	The Type of the variable
	 */
	public String getType()
	{
		return type;
	}

	/**
	* Gets the class type of the variable
	* @return	Class<> The class type of the variable
	*/
	public Class getTypeClass()
	{
		return getTypeClass(ClassLoader.getSystemClassLoader());
	}

	/**
	* Gets the typeClass of the variable using the <p>loader<p> ClassLoader
	* @param	loader	- The class loader to retrieve the class
	* @return Class<>	The Class of the Variable
	*/
	public Class getTypeClass(ClassLoader loader)
	{
		return getTypeClass(getType(), loader);
	}

	/**
	* Gets the type Class using the System ClassLoader
	* @param	type	- Type of the Class
	* @return	Class<> The Class Type of the variable
	*/
	public static Class getTypeClass(String type)
	{
		return getTypeClass(type, ClassLoader.getSystemClassLoader());
	}

	/**
	* Gets the type of the variable derived from a ClassLoader <p>loader<p>.
	* <p><b>
	* Procedure<br></b>
	* Use the <p>loader<p> to load the class.<br>
	* If the class fails to load, then check for the presence of "[]" in 
	* the type, is present then load the component and determine
	* the array. Else return the primitive mapping of the
	* type.<br>
	* @param	type 	- Class type to be loaded
	* @param	loader 	- The loader to load the type
	*/
	public static Class getTypeClass(String type, ClassLoader loader)
	{
		String typeName = type;
		if (typeName == null) {
			IllegalArgumentException e =
			    new IllegalArgumentException("load class name is null.");
			e.printStackTrace();
			throw e;
		}
		try {
			return loader.loadClass(typeName);
		} catch (ClassNotFoundException e) {
			// For "int[][]", one "[]" is stripped per recursion level until "int" is found in
			// primitives, and each level wraps the result in an array class.
			if (typeName.endsWith("[]")){
				typeName = typeName.substring(0, typeName.length() - 2);
				Class clazz = getTypeClass(typeName, loader);
				// A zero-length array is created only to obtain its array Class.
				return Array.newInstance(clazz, 0).getClass();
			}

			// Returns null if the name is neither loadable nor a primitive keyword.
			Class cls = (Class)primitives.get(typeName);
			return cls;
		}
	}

	/**
	 * Given a Class, return the type which is the class name
	 * followed by "[]" for every one-dimension of array
	 * that has been identified.
	 */
	public static String getTypeName(Class cls)
	{
		if (cls.isArray()) {
			Class componentCls = cls.getComponentType();
			// For int[][] the result is "int[][]", the inverse of what getTypeClass parses.
			return getTypeName(componentCls) + "[]";
		}
		return cls.getName();
	}

	/**
	 * Sets the variable value.
	 * @param	String 	Value of the variable
	 */
	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * get the variable's value.
	 * @return String The value of the variable.
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * get the variable's value as an object of type T
	 * @return	Object - The value of the variable.
	 */
	public Object getTypedValue()
	{
		return getTypedValue(getTypeClass());
	}

	/**
	 * Converts the value to the given wrapper or primitive type;
	 * char values give their first character. Unknown types give null.
	 */
	public Object getTypedValue(Class typeClass)
	{
		if (value == null)
			return null;
		if (typeClass == Byte.class || typeClass == byte.class)
			return new Byte(value);
		if (typeClass == Short.class || typeClass == short.class)
			return new Short(value);
		if (typeClass == Character.class || typeClass == char.class)
			return new Character(value.charAt(0));
		if (typeClass == Integer.class || typeClass == int.class)
			return new Integer(value);
		if (typeClass == Long.class || typeClass == long.class)
			return new Long(value);
		if (typeClass == Float.class || typeClass == float.class)
			return new Float(value);
		if (typeClass == Double.class || typeClass == double.class)
			return new Double(value);
		if (typeClass == Boolean.class || typeClass == boolean.class)
			return new Boolean(value);
		if (typeClass == String.class)
			return value;

		// Any type not listed above gives null, even when value is set.
		return null;

	}

	/**
	 * Sets the default value of the variable.
	 * @param	String 	Default Value of the variable
	 */
	public void setDefaultValue(String defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	/**
	 * get the variable's default value.
	 * @return String The default value of the variable.
	 */
	public String getDefaultValue()
	{
		return defaultValue;
	}

	/**
	 * Sets the name of the variable.
	 * @param	String 	Name of the variable
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * get the variable's name.
	 * @return String The name of the variable.
	 */
	public String getName()
	{
		return name;
	}

	@Override
	public java.lang.String toString()
	{
		return "VariableInfo";
	}
}
