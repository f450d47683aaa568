package com.sun.enterprise.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Helpers shared by the server's parts: this machine's name, the naming service, byte order of
 * object keys, settings files and bean properties.
 */
public final class Utility {

    private Utility() {
    }

    /**
     * True when the code runs inside an installed server of this product (ejbserver.install.root
     * is set), where resources come from the product's own namespaces.
     */
    public static boolean isPrirelia() {
        // Only presence counts; an empty value also returns true.
        return System.getProperty("ejbserver.install.root") != null;
    }

    public static String getLocalHost() {
        try {
            // Resolving the local name may query DNS; a failure gives "localhost" instead of an
            // exception.
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }

    public static String getLocalAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            // Falls back to the loopback address when the local name cannot be resolved.
            return "127.0.0.1";
        }
    }

    public static void bindObject(String name, Object object) throws NamingException {
        // rebind replaces anything already bound under the name. Each call makes a new
        // InitialContext from the system properties and jndi.properties.
        new InitialContext().rebind(name, object);
    }

    public static Object lookupObject(String name, Class type) throws NamingException {
        // narrow is needed for IIOP references, which a plain cast can reject; it throws
        // ClassCastException when the object is not of the type.
        return PortableRemoteObject.narrow(new InitialContext().lookup(name), type);
    }

    /**
     * Reads a properties file; a relative name is taken under the server's home.
     */
    public static Properties getPropertiesFromFile(String file) throws IOException {
        Properties props = new Properties();
        InputStream in = new FileInputStream(FileUtil.getAbsolutePath(file));
        try {
            props.load(in);
        } finally {
            in.close();
        }
        return props;
    }

    /**
     * Writes the int big-endian into four bytes of the array from offset.
     */
    public static void intToBytes(int value, byte[] bytes, int offset) {
        // The lowest byte goes last: 0x01020304 is written as 01 02 03 04.
        for (int i = 3; i >= 0; i--) {
            bytes[offset + i] = (byte) value;
            value >>>= 8;
        }
    }

    public static int bytesToInt(byte[] bytes, int offset) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // & 0xff undoes the byte's sign extension; without it the byte 0x80 would OR in
            // 0xffffff80.
            value = (value << 8) | (bytes[offset + i] & 0xff);
        }
        return value;
    }

    /**
     * Writes the long big-endian into eight bytes of the array from offset.
     */
    public static void longToBytes(long value, byte[] bytes, int offset) {
        for (int i = 7; i >= 0; i--) {
            bytes[offset + i] = (byte) value;
            value >>>= 8;
        }
    }

    public static long bytesToLong(byte[] bytes, int offset) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // The same mask as for int; here the byte would otherwise sign-extend across all 64
            // bits.
            value = (value << 8) | (bytes[offset + i] & 0xff);
        }
        return value;
    }

    /**
     * Calls the bean's one-argument setter of the property with the value converted from text
     * to the setter's parameter type (String, a primitive or its wrapper).
     */
    public static void invokeSetMethod(Object bean, String property, String value) throws Exception {
        // Bean naming: property "poolSize" gives setPoolSize; an empty property name throws
        // StringIndexOutOfBoundsException.
        String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        Method[] methods = bean.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Class[] params = methods[i].getParameterTypes();
            // The first public one-argument method with that name is used; among overloads,
            // getMethods gives no fixed order.
            if (methods[i].getName().equals(setter) && params.length == 1) {
                // An exception thrown by the setter arrives wrapped in InvocationTargetException.
                methods[i].invoke(bean, new Object[] {convert(value, params[0])});
                return;
            }
        }
        throw new NoSuchMethodException(bean.getClass().getName() + "." + setter);
    }

    private static Object convert(String value, Class type) {
        if (type == String.class || type == Object.class) {
            // A setter taking Object gets the text as it is.
            return value;
        } else if (type == int.class || type == Integer.class) {
            // Numbers are trimmed first; malformed text throws NumberFormatException.
            return Integer.valueOf(value.trim());
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(value.trim());
        } else if (type == boolean.class || type == Boolean.class) {
            // Anything other than "true" in any case gives false, never an error.
            return Boolean.valueOf(value.trim());
        } else if (type == short.class || type == Short.class) {
            return Short.valueOf(value.trim());
        } else if (type == byte.class || type == Byte.class) {
            return Byte.valueOf(value.trim());
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(value.trim());
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(value.trim());
        } else if (type == char.class || type == Character.class) {
            // Only the first character is used, and empty text throws.
            return Character.valueOf(value.charAt(0));
        }
        throw new IllegalArgumentException("Cannot set a " + type.getName() + " from text");
    }
}
