package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.InjectionTarget;
import com.sun.enterprise.deployment.web.ContextParameter;
import com.sun.enterprise.deployment.web.EnvironmentEntry;
import com.sun.enterprise.deployment.web.InitializationParameter;

import java.util.Vector;

/**
 * A named value of a component's environment: an env-entry, a context-param or an init-param.
 * The value is kept as written; getValueObject turns it into an object of the entry's type.
 */
public class EnvironmentProperty extends Descriptor
        implements com.elbelio.software.ejb.deployment.EnvironmentProperty,
                   InitializationParameter, ContextParameter, EnvironmentEntry {

    private String value;
    private String type;
    private com.elbelio.software.ejb.deployment.Descriptor ownerDescriptor;
    private boolean annotation;
    private final Vector injectionTargets = new Vector();

    public EnvironmentProperty() {
    }

    public EnvironmentProperty(String name, String value, String description) {
        // No type is given, so getType reports java.lang.String.
        this(name, value, description, null);
    }

    /**
     * @param type the Java type of the value (an env-entry-type), null for String
     */
    public EnvironmentProperty(String name, String value, String description, String type) {
        super(name, description);
        this.value = value;
        this.type = type;
    }

    /**
     * The value as written, "" when there is none.
     */
    public String getValue() {
        // A value that was never set reads as "", so getValueObject sees "" rather than null.
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
        // The value is stored before changed() is called, so whatever changed() triggers sees the
        // new value.
        changed();
    }

    /**
     * The type of the value, java.lang.String when none is set.
     */
    public String getType() {
        return type == null ? String.class.getName() : type;
    }

    public void setType(String type) {
        this.type = type;
        changed();
    }

    public com.elbelio.software.ejb.deployment.Descriptor getOwnerDescriptor() {
        return ownerDescriptor;
    }

    public void setOwnerDescriptor(com.elbelio.software.ejb.deployment.Descriptor descriptor) {
        ownerDescriptor = descriptor;
    }

    /**
     * The class of the value: the entry's type, loaded by name (a primitive type name gives its
     * wrapper class).
     */
    public Class getValueType() {
        String t = getType();
        // Primitive type names map to their wrapper classes, because Class.forName does not load
        // names such as "int".
        if ("int".equals(t)) {
            return Integer.class;
        } else if ("boolean".equals(t)) {
            return Boolean.class;
        } else if ("double".equals(t)) {
            return Double.class;
        } else if ("float".equals(t)) {
            return Float.class;
        } else if ("long".equals(t)) {
            return Long.class;
        } else if ("short".equals(t)) {
            return Short.class;
        } else if ("byte".equals(t)) {
            return Byte.class;
        } else if ("char".equals(t)) {
            return Character.class;
        }
        try {
            // Any other name is loaded with the one-argument Class.forName. An unknown class
            // becomes IllegalArgumentException.
            return Class.forName(t);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("unknown environment entry type " + t);
        }
    }

    /**
     * The value as an object of its type: String, Integer, Boolean, Double, Float, Long, Short,
     * Byte or Character (its first character). A value that does not read as the type throws
     * IllegalArgumentException.
     */
    public Object getValueObject() {
        Class c = getValueType();
        // Numbers and booleans are read trimmed, so " 42 " gives 42. String and Character use the
        // value untrimmed.
        String v = getValue().trim();
        if (c == String.class) {
            return getValue();
        } else if (c == Character.class) {
            // An empty value has no first character, so it throws IllegalArgumentException before
            // charAt is reached.
            if (getValue().length() == 0) {
                throw new IllegalArgumentException("empty value for a Character entry " + getName());
            }
            return Character.valueOf(getValue().charAt(0));
        } else if (c == Boolean.class) {
            // Boolean.valueOf never throws: "true" in any case gives true, and anything else gives
            // false, so "yes" gives false.
            return Boolean.valueOf(v);
        }
        try {
            if (c == Integer.class) {
                // Out-of-range numbers also throw NumberFormatException, for example "128" for a
                // Byte, and end as IllegalArgumentException.
                return Integer.valueOf(v);
            } else if (c == Double.class) {
                return Double.valueOf(v);
            } else if (c == Float.class) {
                return Float.valueOf(v);
            } else if (c == Long.class) {
                return Long.valueOf(v);
            } else if (c == Short.class) {
                return Short.valueOf(v);
            } else if (c == Byte.class) {
                return Byte.valueOf(v);
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("value " + v + " of " + getName() + " is not a " + c.getName());
        }
        // A type named by its wrapper class, such as java.lang.Integer, is read above. Any other
        // class, such as java.util.Date, ends here.
        throw new IllegalArgumentException("unsupported environment entry type " + c.getName());
    }

    public boolean isAnnotation() {
        return annotation;
    }

    public void setAnnotation(boolean isAnnotation) {
        annotation = isAnnotation;
    }

    public Vector getInjectionTargets() {
        return injectionTargets;
    }

    public void addInjectionTarget(InjectionTarget target) {
        injectionTargets.add(target);
    }

    public void removeInjectionTarget(InjectionTarget target) {
        injectionTargets.remove(target);
    }

    /**
     * Two properties are equal when they have the same name.
     */
    public boolean equals(Object other) {
        // Only the name counts; value and type do not. Two unnamed properties are equal because
        // both read as "null".
        return other instanceof EnvironmentProperty
                && String.valueOf(getName()).equals(String.valueOf(((EnvironmentProperty) other).getName()));
    }

    public int hashCode() {
        return String.valueOf(getName()).hashCode();
    }

    public String toString() {
        return "Env-Prop: " + getName() + "@" + getType() + "@" + getValue() + "@" + getDescription();
    }
}
