package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Compares the user classes an application's remote interfaces rest on, as stored and as they
 * are now, so that the server knows whether the stubs of the application must be built again.
 *
 * A user classes map holds, for each class reachable from the home, remote and business remote
 * interfaces of the beans (the interfaces, their superinterfaces and the types their methods
 * take, return and throw, outside the Java runtime), the digest of its class file.
 */
public class J2EEApplicationCompareTool {

    private static final String DIGEST = "SHA-1";

    private final boolean debug;

    /** The remote interfaces of the beans of the last map loaded. */
    private List remoteClassNames = new ArrayList();

    /**
     * @param debug whether the classes found are printed
     */
    public J2EEApplicationCompareTool(boolean debug) {
        this.debug = debug;
    }

    /**
     * The user classes map of the beans.
     *
     * @param bundles the EJB bundle descriptors of the application
     * @param ejbDescriptors the beans (EjbDescriptor)
     * @param classPath the class path beside the classes
     * @param isEjb whether the beans' interfaces are looked at
     * @param classes the jars or directories of the classes
     * @param isApplication whether the map is of the application (true) or of a web application
     * @return class name to the digest of its class file
     */
    public Map loadUserClassesMap(Set bundles, Vector ejbDescriptors, URL[] classPath,
                                  boolean isEjb, File[] classes, boolean isApplication)
            throws IOException, ClassNotFoundException {
        Map userClasses = new HashMap();
        // Reset before the early return, so getRemoteClassNames always reflects this call.
        remoteClassNames = new ArrayList();
        // Without EJB interfaces to look at, or without beans, the map is empty.
        if (!isEjb || ejbDescriptors == null) {
            return userClasses;
        }
        // The class jars come first and the class path after them. Example: 2 class jars and 3
        // class path entries give indexes 0-1 and 2-4. The parent loader is still asked first.
        URL[] urls = new URL[classes.length + classPath.length];
        for (int i = 0; i < classes.length; i++) {
            urls[i] = classes[i].toURI().toURL();
        }
        System.arraycopy(classPath, 0, urls, classes.length, classPath.length);
        // With the tool's loader as parent, the server's and API classes resolve to the classes
        // isRuntimeClass leaves out.
        URLClassLoader loader = new URLClassLoader(urls, getClass().getClassLoader());
        try {
        for (int i = 0; i < ejbDescriptors.size(); i++) {
            EjbDescriptor ejb = (EjbDescriptor) ejbDescriptors.get(i);
            List names = new ArrayList();
            if (ejb.getHomeClassName() != null) {
                names.add(ejb.getHomeClassName());
            }
            if (ejb.getRemoteClassName() != null) {
                names.add(ejb.getRemoteClassName());
                // A remote interface is recorded even when it cannot be loaded below.
                remoteClassNames.add(ejb.getRemoteClassName());
            }
            if (ejb instanceof EjbSessionDescriptor) {
                Vector business = ((EjbSessionDescriptor) ejb).getBusinessRemote();
                for (int j = 0; business != null && j < business.size(); j++) {
                    names.add(business.get(j));
                    remoteClassNames.add(business.get(j));
                }
            }
            for (Iterator it = names.iterator(); it.hasNext();) {
                String name = (String) it.next();
                try {
                    // A class shared by several beans is put again with the same digest, so the
                    // map does not change.
                    userClasses.putAll(assembleRelativeClasses(name, loader));
                } catch (ClassNotFoundException e) {
                    // a missing interface counts as a class without a file
                    userClasses.put(name, "");
                }
            }
        }
        } finally {
            // Closing lets go of the jar files the loader opened, even after a failure.
            loader.close();
        }
        if (debug) {
            for (Iterator it = userClasses.keySet().iterator(); it.hasNext();) {
                System.out.println("[J2EEApplicationCompareTool] user class = " + it.next());
            }
        }
        return userClasses;
    }

    /**
     * The class and the user classes it rests on, each with the digest of its class file.
     */
    public Map assembleRelativeClasses(String className, ClassLoader loader)
            throws IOException, ClassNotFoundException {
        Map found = new HashMap();
        addClass(loader.loadClass(className), loader, found);
        return found;
    }

    private void addClass(Class c, ClassLoader loader, Map found) throws IOException {
        // Arrays count as their element type, e.g. String[][] as String.
        while (c.isArray()) {
            c = c.getComponentType();
        }
        // The containsKey test ends the recursion for classes already visited, including ones that
        // refer to each other.
        if (c.isPrimitive() || found.containsKey(c.getName()) || isRuntimeClass(c)) {
            return;
        }
        // The class is put before its references are followed, so that a cycle of references finds
        // it already present and stops.
        found.put(c.getName(), digest(c, loader));
        Class[] interfaces = c.getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            addClass(interfaces[i], loader, found);
        }
        // Interfaces have no superclass. Object is left out as a runtime class.
        if (c.getSuperclass() != null) {
            addClass(c.getSuperclass(), loader, found);
        }
        // Declared methods only, private ones included. Inherited methods are reached through the
        // superclass and interfaces above.
        Method[] methods = c.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            addClass(methods[i].getReturnType(), loader, found);
            Class[] types = methods[i].getParameterTypes();
            for (int j = 0; j < types.length; j++) {
                addClass(types[j], loader, found);
            }
            types = methods[i].getExceptionTypes();
            for (int j = 0; j < types.length; j++) {
                addClass(types[j], loader, found);
            }
        }
    }

    /**
     * Classes of the runtime and of the served APIs are no user classes.
     */
    private static boolean isRuntimeClass(Class c) {
        String name = c.getName();
        // A null loader means the bootstrap loader. The tool's own loader holds the server's
        // classes.
        return name.startsWith("java.") || name.startsWith("javax.")
                || c.getClassLoader() == null
                || c.getClassLoader() == J2EEApplicationCompareTool.class.getClassLoader();
    }

    private static String digest(Class c, ClassLoader loader) throws IOException {
        // Example: a.b.C$D is read from "a/b/C$D.class", through the same parent-first search as
        // the classes.
        InputStream in = loader.getResourceAsStream(c.getName().replace('.', '/') + ".class");
        if (in == null) {
            // A class without a readable class file gets "", the same as a missing interface.
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance(DIGEST);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            byte[] d = md.digest();
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < d.length; i++) {
                // OR-ing 0x100 gives three hex digits, and dropping the first keeps the leading
                // zero, e.g. 0x0a gives "10a" and then "0a". SHA-1's 20 bytes give 40 characters.
                hex.append(Integer.toHexString((d[i] & 0xff) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 is present on every Java platform, so this is not expected.
            throw new IOException(e.toString());
        } finally {
            in.close();
        }
    }

    /**
     * Whether the two maps hold the same classes with the same class files.
     */
    public boolean correspondUserClassesMaps(Map stored, Map existing) {
        if (stored == null || existing == null) {
            // A missing map never corresponds, so the stubs count as out of date.
            return false;
        }
        // Map equality compares keys and digests only, whatever the map class or order.
        return stored.equals(existing);
    }

    /**
     * The remote interfaces of the beans of the last map loaded.
     */
    public List getRemoteClassNames() {
        // The list itself, not a copy. The next load replaces it rather than clearing it.
        return remoteClassNames;
    }
}
