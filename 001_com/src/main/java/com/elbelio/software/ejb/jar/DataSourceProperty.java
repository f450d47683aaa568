package com.elbelio.software.ejb.jar;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * A JAR datasource property.
 * 
 */

public class DataSourceProperty {
	private String name;
	private String label;
	private String info;
	private char mnemonic;

	private Class type = String.class;
	private String strValue;

	private String[] choiceList;

	private String defaultValue;

	// Don't show this property.
	private boolean hidden = false;

	// This property has had configuration processing applied.
	private boolean configured = false;

	//  Used to retrieve datasource-related localizable strings.
	//
	// The strings that can be used in the configuration file are listed 
	// below:
	// 
	//   <name>.Name      - Label text
	//   <name>.Info      - Property description
	//   <name>.Mnemonic  - Mnemonic character
	//   <name>.Default   - Default value
	//   <name>.List      - Comma separated list of valid choices
	//   <name>.Type      - Property type name
	//   <name>.Hide      - "true" to hide the property
	//
	// Where <name> is the property name, optionally preceded by "<prefix>.".
	// 
	private static ResourceBundle config = null;
	static {
		try {
			// A missing DSJar bundle is ignored and config stays null. Every getMessage call then
			// finds nothing, so properties keep their constructor settings and get a makeLabel
			// label.
			config = ResourceBundle.getBundle("DSJar");
		} catch (MissingResourceException ignore) {
		}
	}

	public static final String NAME_SUFFIX = ".Name";
	public static final String TYPE_SUFFIX = ".Type";
	public static final String INFO_SUFFIX = ".Info";
	public static final String MNEMONIC_SUFFIX = ".Mnemonic";
	public static final String DEFAULT_SUFFIX = ".Default";
	public static final String CHOICE_SUFFIX = ".List";
	public static final String HINT_SUFFIX = ".Hint";
	public static final String HIDE_SUFFIX = ".Hide";

	/**
	 * Default Constructor.
	 * 
	 */

	public DataSourceProperty() {
	}

	/**
	 * Constructor for a property with name "name" with the type of the property
	 * specified by the given class.
	 * 
	 * @param name
	 *            Property name
	 * 
	 * @param type
	 *            Type class
	 */

	public DataSourceProperty(String name, Class type) {
		this.name = name;
		this.type = type;
	}

	/**
	 * Constructor of a property with name "name" and type "type".
	 * 
	 * @param name
	 *            Property name
	 * 
	 * @param type
	 *            The name of a class that represents the property type.
	 */

	public DataSourceProperty(String name, String type) {
		this.name = name;
		setType(type);
	}

	/**
	 * Constructor of a property with name "name" and type "type", configured
	 * from the "DSJar" resource bundle.
	 * <p>
	 * The keys looked up have the form <prefix>.<name><ext>, falling back to
	 * <name><ext>, where <ext> is one of .Name, .Info, .Mnemonic, .Default,
	 * .List, .Type and .Hide.
	 * 
	 * @param name
	 *            Property name
	 * 
	 * @param type
	 *            The name of a class that represents the property type.
	 * 
	 * @param prefix
	 *            Prefix string for properties configuration strings
	 */
	public DataSourceProperty(String name, String type, String prefix) {
		this.name = name;
		setType(type);
		configure(prefix);
	}

	/**
	 * Convenience method for applying any configuration strings for this
	 * property to the property.
	 */

	public final void configure(String prefix) {
		// The flag is set before any lookup, so a property counts as configured even when the
		// bundle supplies no keys for it.
		configured = true;

		// Search the configuration for values for this property.

		String label = getMessage(name, prefix, NAME_SUFFIX);
		String info = getMessage(name, prefix, INFO_SUFFIX);
		String m = getMessage(name, prefix, MNEMONIC_SUFFIX);
		String init = getMessage(name, prefix, DEFAULT_SUFFIX);
		String list = getMessage(name, prefix, CHOICE_SUFFIX);
		String type = getMessage(name, prefix, TYPE_SUFFIX);
		String hidden = getMessage(name, prefix, HIDE_SUFFIX);

		// Apply any non-null values to the property.

		// .Name

		if (label != null) {
			setLabel(label);
		} else {
			// Without a .Name key, the label is derived from the property name, for example
			// "maxPoolSize" becomes "max Pool Size".
			setLabel(makeLabel(name));
		}

		// .Mnemonic

		if (m != null && m.length() > 0) {
			// Only the first character of the .Mnemonic value is used, and an empty value leaves
			// the current mnemonic unchanged.
			mnemonic = m.charAt(0);
		}

		// .Info

		if (info != null) {
			this.info = info;
		}

		// .Default

		if (init != null) {
			setDefaultValue(init);
		}

		// .List

		if (list != null) {
			// The .List value is always split on commas here, whatever delimiter other callers
			// pass to setChoiceList.
			setChoiceList(list, ",");
		}

		// .Type

		if (type != null) {
			// A .Type key overrides the type given to the constructor, because configure runs
			// after setType.
			setType(type);
		}

		// .Hide

		if (hidden != null && hidden.equalsIgnoreCase("true")) {
			// .Hide can only turn hiding on. Any value other than "true" (case ignored) leaves the
			// existing flag as it is.
			setHidden(true);
		}
	}

	/**
	 * Copy the fields of "prop" into this instance.
	 * 
	 * @param prop
	 *            Property to copy to "this".
	 */

	protected void copyFrom(DataSourceProperty prop) {
		this.name = prop.name;
		this.label = prop.label;
		this.info = prop.info;
		this.mnemonic = prop.mnemonic;
		this.type = prop.type;
		this.strValue = prop.strValue;
		// The array reference is shared, so changing an element of one property's choice list
		// changes it in both.
		this.choiceList = prop.choiceList;
		this.defaultValue = prop.defaultValue;
		this.hidden = prop.hidden;
		this.configured = prop.configured;
	}

	/**
	 * Get the property name.
	 * 
	 * @return The name of the property.
	 */

	public String getName() {
		return name;
	}

	/**
	 * Check whether this property should be hidden.
	 * 
	 * @return True if the property should not be shown.
	 */

	public boolean isHidden() {
		return hidden;
	}

	/**
	 * Set the default value for the property.
	 * 
	 * @param value
	 *            String representing the default value.
	 */

	public void setDefaultValue(String value) {
		this.defaultValue = value;
	}

	/**
	 * Get the default value for this property.
	 * 
	 * @return The default value.
	 */

	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Set the property value.
	 * 
	 * @param value
	 *            String representing the property value.
	 */

	public void setValue(String value) {
		this.strValue = value;
	}

	/**
	 * Set the property value.
	 * 
	 * @param v
	 *            Integer representing the property value.
	 */
	public void setValue(int v) {
		// For example, 42 is stored as the string "42".
		this.strValue = "" + v;
	}

	/**
	 * Get the value of this property.
	 * 
	 * @return The property value.
	 */

	public String getValue() {
		return strValue;
	}

	/**
	 * Get the value of the property as an int.
	 * 
	 * @return The property value, or 0 if it is not a number.
	 */

	public int getInt() {
		try {
			// A null or non-numeric value such as "abc" yields 0, so 0 cannot be told apart from
			// an unparsable value.
			return new Integer(strValue).intValue();
		} catch (NumberFormatException nfe) {
			return 0;
		}
	}

	/** Get the value of the property as a float.
	 * 
	 * @return The property value, or 0.0 if it is not a number.
	 */
	
	public float getFloat() {
		try {
			if (strValue == null) {
				return (float)0.0;
			}
			return new Float(strValue).floatValue();
		} catch (NumberFormatException nfe) {
			return (float)0.0;
		}
	}
	
	/**
	 * Set the property label string.
	 * 
	 * @param label
	 *            Descriptive label for the property.
	 */

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Get the property label string.
	 * 
	 * @return The property label string.
	 */

	public String getLabel() {
		// When no label is set, the raw property name stands in.
		return (label == null ? name : label);
	}

	/**
	 * Set the mnemonic character for a property.
	 * 
	 * @param m
	 *            Mnemonic character.
	 */

	public void setMnemonic(char m) {
		mnemonic = m;
	}

	/**
	 * Get the mnemonic character for a property.
	 * 
	 * @return The mnemonic character.
	 */

	public char getMnemonic() {
		return mnemonic;
	}

	/**
	 * Set the information string for a property.
	 * 
	 * @param text
	 *            Information string.
	 */

	public void setInfo(String text) {
		this.info = text;
	}

	/**
	 * Get the information string for a property. This will be a longer
	 * description of the property's purpose.
	 * 
	 * @return The information string.
	 */

	public String getInfo() {
		return info;
	}

	/**
	 * Set the property type by name. The acceptable names are class names that
	 * can be processed by Class.forName().
	 * <p>
	 * Names for the primitive types are also recognized. These are "byte",
	 * "short", "int", "long", "boolean", "float" and "double".
	 * <p>
	 * If the name does not match any of these, the type of the property will
	 * be "Object".
	 * 
	 * @param type
	 *            Class name.
	 */

	public final void setType(String type) {

		// Try to find a single particular class with the type name.

		try {
			// Class.forName rejects primitive names such as "int", so those names reach the catch
			// block. They are mapped to their wrapper classes, for example "int" to Integer.class.
			this.type = Class.forName(type);
		} catch (ClassNotFoundException e) {

			// If the class name hasn't matched above then try the
			// primitive type names.

			if (type.equals("byte")) {
				this.type = Byte.class;
			} else if (type.equals("short")) {
				this.type = Short.class;
			} else if (type.equals("int")) {
				this.type = Integer.class;
			} else if (type.equals("long")) {
				this.type = Long.class;
			} else if (type.equals("boolean")) {
				this.type = Boolean.class;
			} else if (type.equals("float")) {
				this.type = Float.class;
			} else if (type.equals("double")) {
				this.type = Double.class;
			} else {

				// None of the above so make it a generic "object".

				this.type = Object.class;
			}
		}
	}

	/**
	 * Set the class object that represents the type of this property.
	 * 
	 * @param type
	 *            The class object that serves as the property type.
	 */

	public void setType(Class type) {
		this.type = type;
	}

	/**
	 * set hidden flag.
	 */

	public void setHidden(boolean flag) {
		this.hidden = flag;
	}

	/**
	 * Get the class that represents the type of this property.
	 * 
	 * @return The type of the property.
	 */

	public Class getType() {
		return type;
	}

	/**
	 * Get the the class name that represents the type of this property.
	 * 
	 * @return The type of the property.
	 */

	public String getTypeString() {
		return type.getName();
	}

	/**
	 * Set the collection of choices for this property.
	 * 
	 * @param list
	 *            The array of choices for this property.
	 */

	public void setChoiceList(String[] list) {
		this.choiceList = list;
	}

	/**
	 * Set the collection of choices for this property by specifying a list of
	 * choices in a given String delimited by the given delimiter string.
	 * 
	 * @param list
	 *            The string of choices separated by "delim".
	 * 
	 * @param delim
	 *            The string used to separate choices in "list".
	 * 
	 */

	public void setChoiceList(String list, String delim) {
		StringTokenizer st = new StringTokenizer(list, delim);
		// The array is sized by countTokens, and empty tokens are never produced. For example,
		// "a,, b" gives {"a", "b"} after trimming.
		choiceList = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) {
			choiceList[i++] = st.nextToken().trim();
		}
	}

	/**
	 * Get the collection of choices that can be assigned to this types of this
	 * property.
	 * 
	 * @return The array of choices that can be assigned to this property type.
	 */

	public String[] getChoiceList() {
		return choiceList;
	}

	/**
	 * Get a string representation of the property.
	 * 
	 * @return A string representation of the property.
	 */

	@Override
	public String toString() {

		// choice list string

		String cs = null;
		String delim = "";
		if (choiceList != null) {
			cs = "";
			for (int i = 0; i < choiceList.length; ++i) {
				// Choices are joined with ":" rather than the comma used in the configuration, for
				// example {"a","b"} gives "a:b".
				cs += delim + choiceList[i];
				delim = ":";
			}
		}

		return "[" + name + "] label: " + label + ", init: " + defaultValue
				+ ", type: " + type.getName() + ", " + "choice string: " + cs;
	}

	/**
	 * Create a label for a property.
	 * <p>
	 * The property name is converted to a label by replacing non-alphanumeric
	 * characters with spaces and inserting spaces where the case of the
	 * letters changes.
	 * 
	 * @param name
	 *            The property name for which a label will be constructed.
	 * 
	 * @return A label constructed from a property name.
	 */

	public String makeLabel(String name) {
		// Each character is appended one step late (as prev) so that a space can be inserted
		// before it. The buffer is twice the name length to leave room for the added spaces. For
		// example, "URLName" gives "URL Name" and "user_name" gives "user name".
		int length = name.length();
		StringBuffer s = new StringBuffer(length << 1);
		char prev = 0;
		boolean up = false;
		for (int i = 0; i < length; i++) {
			char c = name.charAt(i);
			boolean next_up = Character.isUpperCase(c);
			// The first character is never replaced or split. It only becomes prev.
			if (prev != 0) {
				if (!(Character.isLetterOrDigit(c))) {
					c = ' ';
				} else {
					if (s.length() > 0 && prev != ' '
							&& s.charAt(s.length() - 1) != ' ') {
						// Upper to lower case: the space goes before prev, so the last capital of
						// a run starts the new word ("LN" in "URLName" becomes "L N").
						if (up && !next_up) {
							s.append(' ');
						} else if (!up && next_up) {
							s.append(prev);
							prev = ' ';
						}
					}
				}
				s.append(prev);
			}
			prev = c;
			up = next_up;
		}
		// This flushes the last delayed character. An empty name gives an empty label.
		if (prev != 0) {
			s.append(prev);
		}
		return s.toString();
	}

	/**
	 * Obtain properties/messages from the configuration property file.
	 * <p>
	 * The key "<prefix>.<name><ext>" is looked up first; if it is missing,
	 * "<name><ext>" is looked up instead.
	 * 
	 * @param name
	 *            Property name
	 * 
	 * @param prefix
	 *            Property name prefix
	 * 
	 * @param ext
	 *            Property name qualifier suffix (ex. .Name).
	 * 
	 * @return The message, or null if none is found.
	 */

	public static String getMessage(String name, String prefix, String ext) {
		String label = null;

		// The loop runs at most twice: first with "<prefix>.<name><ext>", then with "<name><ext>"
		// once the prefix is cleared.
		for (String tempPrefix = prefix;;) {
			String key = (tempPrefix == null ? "" : tempPrefix + ".") + name
					+ ext;

			boolean success = false;
			try {
				label = config.getString(key);
				success = true;
			} catch (Throwable e) {
				if (tempPrefix == null)
					success = true;
				else {
					key = name + ext;
					tempPrefix = null;
				}
			}
			if (success)
				break;
		}

		return label;
	}
}
