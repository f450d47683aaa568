/*
 * Class loader for one J2EE application. It logs its creation and finalization with one shared
 * timestamp. Once a J2EEApplicationReloader is attached, it reports the file behind each class or
 * resource it loads so the reloader can watch it. loadClass first asks the optional
 * ContainerClassLoader for a reserved class and only then delegates to the superclass, registering
 * just classes loaded for the first time. The reloader is set by addApplicationReloader and
 * cleared by doDestruct, which ends tracking.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ApplicationClassLoader extends PortableClassLoader {
    public static final boolean DEBUG = PortableClassLoader.DEBUG;
    private static final String KDJE42143_ID = "KDJE42143-I";
    private static final String KDJE42144_ID = "KDJE42144-I";
    private static final String KDJE42143_MSG =
        "The ClassLoader for the J2EE application was initialized." + " (display-name = {0}, initialized time = {1})";
    private static final String KDJE42144_MSG =
        "The ClassLoader for the J2EE application was finalized." + " (display-name = {0}, initialized time = {1})";
    private static final String PATTERN = "yyyy/MM/dd HH:mm:ss.SSS";
    /**
     * Optional loader consulted first for reserved classes; the three-argument constructor leaves
     * it null, which skips that step.
     */
    private final ContainerClassLoader classLoader;
    private final String displayName;
    /**
     * Set once by initialize and printed again by finalize, so both messages of one loader carry
     * the same time.
     */
    private String initializedTime = null;
    /**
     * Null means no tracking: loadClass and getResourceAsStream then skip every file registration.
     */
    private J2EEApplicationReloader reloader = null;

    public ApplicationClassLoader(String name, URL[] urls, ClassLoader parent) {
        super(urls, parent);
        this.displayName = name;
        this.classLoader = null;
        // initialize must run after displayName is assigned because its message reads that field.
        initialize();
    }

    public ApplicationClassLoader(String name, URL[] urls, ClassLoader parent, ContainerClassLoader classLoader) {
        super(urls, parent);
        this.displayName = name;
        this.classLoader = classLoader;
        initialize();
    }

    public final Class loadClass(String className) throws ClassNotFoundException {
        if (null == className) {throw new IllegalArgumentException("Invalid class name: null");}
        if (null != classLoader) {
            // A reserved class returned here wins over anything the application's own URLs could
            // define, and no file is registered for it.
            Class clazz = classLoader.findLoadedReservedClass(className);
            if (null != clazz) {return clazz;}
        }
        if (reloader == null) {return super.loadClass(className);}
        // Taken before loading: a non-null result means this loader already had the class, so its
        // file was registered earlier and is not registered twice.
        Class oldClazz = super.findLoadedClass(className);
        Class newClazz = super.loadClass(className);
        // The test is on the defining loader, so a class resolved through a parent that is not an
        // ApplicationClassLoader is never watched.
        if (oldClazz == null && newClazz.getClassLoader() instanceof ApplicationClassLoader) {
            // For example com.x.Foo becomes com/x/Foo and is looked up as com/x/Foo.class; a null
            // URL is then ignored by registerUpdateCheckFile.
            String path = newClazz.getName().replace('.', '/');
            URL url = getResource(path + ".class");
            registerUpdateCheckFile(url);
        }
        return newClazz;
    }

    protected final void initialize() {
        this.initializedTime = new SimpleDateFormat(PATTERN).format(new Date());
        // An informational message sent through the error channel, so it is gated by
        // ERROR_ENABLED.
        if (ContainerMessageText.ERROR_ENABLED) {
            ContainerMessageText.error(KDJE42143_ID, KDJE42143_MSG, new String[] { displayName, initializedTime });
        }
    }

    protected final void finalize() {
        super.finalize();
        if (ContainerMessageText.ERROR_ENABLED) {
            ContainerMessageText.error(KDJE42144_ID, KDJE42144_MSG, new String[] { displayName, initializedTime });
        }
    }

    /**
     * Does nothing for a null URL, an unsupported protocol, a failed conversion, or when no
     * reloader is attached.
     */
    private void registerUpdateCheckFile(URL jarOrClass_URL) {
        if (jarOrClass_URL == null) {return;}
        File file = createUpdateCheckFile(jarOrClass_URL);
        if (file == null) {return;}
        if (reloader == null) {return;}
        reloader.registerReloadFile(file);
    }

    private File createUpdateCheckFile(URL jarOrClass_URL) {
        if (jarOrClass_URL == null) {return null;}
        File file = null;
        try {
            // A file: URL names the class or resource file itself; a jar: URL is reduced to its
            // archive, so jar:file:/x/a.jar!/com/x/Foo.class yields the file /x/a.jar. Other
            // protocols leave file null.
            if ("file".equals(jarOrClass_URL.getProtocol())) {file = toFile(jarOrClass_URL);} else if ("jar".equals(jarOrClass_URL.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) jarOrClass_URL.openConnection();
                URL url = connection.getJarFileURL();
                file = toFile(url);
            }
        } catch (IOException ex) {
            ExceptionLog.putCatchTrace(
                    "IOException",
                    ex,
                    "com.elbelio.software.ejb.server.ApplicationClassLoader.createUpdateCheckFile",
                    "com/elbelio/software/ejb/server/ApplicationClassLoader.java",
                    240);
            ExceptionLog.putStackTraceLog(ex);
            if (ContainerMessageText.ERROR_ENABLED) {
                String[] params = new String[] { ex.toString() };
                ContainerMessageText.error("KDJE42115-E", params);
            }
            file = null;
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                    "Throwable",
                    th,
                    "com.elbelio.software.ejb.server.ApplicationClassLoader.createUpdateCheckFile",
                    "com/elbelio/software/ejb/server/ApplicationClassLoader.java",
                    250);
            ExceptionLog.putStackTraceLog(th);
            if (ContainerMessageText.ERROR_ENABLED) {
                String[] params = new String[] { th.toString() };
                ContainerMessageText.error("KDJE42115-E", params);
            }
            file = null;
        }
        return file;
    }

    /**
     * toURI decodes percent escapes; when the URL is not a valid URI, the raw path is used
     * instead, undecoded.
     */
    private static File toFile(URL url) {
        try {
            return new File(url.toURI());
        } catch (Exception ex) {
            return new File(url.getPath());
        }
    }

    public InputStream getResourceAsStream(String name) {
        if (reloader != null) {
            // findResource does not delegate to the parent, so only resources found by this loader
            // itself are registered; the stream still comes from the normal lookup below.
            URL url = findResource(name);
            if (url != null) {registerUpdateCheckFile(url);}
        }
        return super.getResourceAsStream(name);
    }

    /**
     * Package-private; a later call replaces the earlier reloader.
     */
    void addApplicationReloader(J2EEApplicationReloader reloader) {
        this.reloader = reloader;
    }

    /**
     * Only drops the reloader; the loader can still load classes afterward, just without tracking.
     */
    public void doDestruct() {
        this.reloader = null;
    }
}
