package com.elbelio.software.ejb.ejb.generator;

import com.elbelio.software.ejb.server.ClassicBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This public class generates the RMI-IIOP stubs of the remote interfaces of the generated
 * classes (the remote interfaces the containers' remote homes, components and business proxies
 * implement, and the generated remote interfaces), into the output directory of the
 * ClassicBuilder, with the served ORB's IIOP stub compiler (org.glassfish.rmic, as
 * "rmic -iiop"), and the ties EjbPortableRemoteObject exports their servants with
 * (_&lt;Interface&gt;_Tie beside the interface, written into the source directory and compiled).
 */
public final class StubGenerator
{

    /** The classicBuilder */
    private final ClassicBuilder classicBuilder;

    /** The directory the tie sources are written to */
    private final String srcOutputPath;

    /**
     * Constructor
     * @param classicBuilder ClassicBuilder
     * @param srcOutputPath the directory the tie sources are written to
     */
    public StubGenerator(final ClassicBuilder classicBuilder, final String srcOutputPath)
    {
        this.classicBuilder = classicBuilder;
        this.srcOutputPath = srcOutputPath;
    }

    /**
     * Generates the stubs of the remote interfaces of the updated classes; the classes must be
     * compiled.
     * @param updatedClasses the names of the generated classes
     * @throws Exception when the stub compiler fails, with its messages
     */
    public final void generate(final Collection<String> updatedClasses) throws Exception
    {
        // the generated classes, the application's and the server's own (the ORB's API among them)
        String classPath = classicBuilder.getOutputPath() + File.pathSeparator + classicBuilder.getClassPath()
            + File.pathSeparator + System.getProperty("java.class.path");
        List<String> remote = new ArrayList<String>();
        // The parent is this class's own loader, which is asked before the URLs. Within the URLs,
        // the first entry holding a name wins.
        URLClassLoader loader = new URLClassLoader(urls(classPath), getClass().getClassLoader());
        try {
            for (String name : updatedClasses) {
                // Loaded without initialization, so no static initializer of a generated or
                // application class runs here.
                Class<?> c = Class.forName(name, false, loader);
                if (c.isInterface()) {
                    addRemote(c, remote);
                } else {
                    // a servant: the remote interfaces it implements itself (its bases' are the
                    // container's own)
                    for (Class<?> i : c.getInterfaces()) {
                        addRemote(i, remote);
                    }
                }
            }
        } finally {
            // Closed even when a class fails to load, so jar files opened by the loader are
            // released.
            loader.close();
        }
        // With no remote interface, neither rmic nor the tie compile runs.
        if (remote.isEmpty()) {
            return;
        }
        List<String> args = new ArrayList<String>();
        args.add("-iiop");
        args.add("-classpath");
        args.add(classPath);
        args.add("-d");
        args.add(classicBuilder.getOutputPath());
        args.addAll(remote);
        ByteArrayOutputStream messages = new ByteArrayOutputStream();
        // rmic writes its messages to the buffer. They are shown only in the exception when
        // compile returns false.
        if (!new org.glassfish.rmic.Main(messages, "rmic").compile(args.toArray(new String[args.size()]))) {
            throw new Exception("Failed to generate the IIOP stubs of " + remote + ":\n" + messages);
        }
        List<File> ties = new ArrayList<File>();
        for (String name : remote) {
            int dot = name.lastIndexOf('.');
            // Example: for a.b.Foo the tie is _Foo_Tie, written to a/b/_Foo_Tie.java under
            // srcOutputPath.
            String tie = "_" + name.substring(dot + 1) + "_Tie";
            File source = new File(srcOutputPath, name.substring(0, dot + 1).replace('.', File.separatorChar) + tie + ".java");
            source.getParentFile().mkdirs();
            Writer out = new OutputStreamWriter(new FileOutputStream(source), "UTF-8");
            try {
                // For a name in the default package (dot is -1) the path prefix is empty and no
                // package line is written.
                out.write((dot < 0 ? "" : "package " + name.substring(0, dot) + ";\n\n")
                    + "public class " + tie + " extends com.mivotro.vbroker.rmi.CORBA.DynamicTie {\n}\n");
            } finally {
                out.close();
            }
            ties.add(source);
        }
        // All ties are compiled in one call, after every source is written.
        classicBuilder.doCompile(ties.toArray(new File[ties.size()]));
    }

    private static void addRemote(final Class<?> c, final List<String> remote)
    {
        // Each interface is listed once, even when several servants implement it, in the order
        // first met.
        if (Remote.class.isAssignableFrom(c) && !remote.contains(c.getName())) {
            remote.add(c.getName());
        }
    }

    private static URL[] urls(final String classPath) throws Exception
    {
        List<URL> urls = new ArrayList<URL>();
        // StringTokenizer skips empty entries, so a doubled separator adds no URL.
        for (StringTokenizer st = new StringTokenizer(classPath, File.pathSeparator); st.hasMoreTokens();) {
            urls.add(new File(st.nextToken()).toURI().toURL());
        }
        return urls.toArray(new URL[urls.size()]);
    }
}
