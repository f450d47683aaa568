package com.elbelio.software.ejb.server;

import java.io.File;
import java.io.StringWriter;
import java.util.Arrays;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Builds the container classes generated for the beans of one application: compiles each
 * generated source with the class path and output directory given at construction, and numbers
 * the methods of the bean interfaces as the generated classes call them (remote methods from 1
 * up, local methods from -1 down, home methods before component methods; see
 * {@link EJBMethodList#getMethod(int)}).
 */
public final class ClassicBuilder {

    private final J2EEApplicationContainer container;
    private final String classPath;
    private final String outputPath;

    public ClassicBuilder(J2EEApplicationContainer container, String classPath, String outputPath) {
        this.container = container;
        this.classPath = classPath;
        this.outputPath = outputPath;
    }

    /** The index of the remote method at position idx of its list, after offset methods before it. */
    public static int createRemoteMethodIndex(int idx, int offset) {
        // Remote indexes start at 1. Position 0 after three home methods gives 0 + 3 + 1 = 4. For
        // non-negative arguments 0 is never produced.
        return idx + offset + 1;
    }

    /** The index of the local method at position idx of its list, after offset methods before it. */
    public static int createLocalMethodIndex(int idx, int offset) {
        // Local indexes mirror the remote ones below zero: position 0 after three methods gives
        // -4. The sign alone tells a local method from a remote one.
        return -(idx + offset + 1);
    }

    public String getClassPath() {
        return classPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     * Compiles the sources, in one run of the compiler, into the output directory; a failed
     * compile throws with the compiler's messages.
     */
    public void doCompile(File... sources) throws Exception {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        // getSystemJavaCompiler returns null when the running Java has no compiler, so the message
        // names that Java's home.
        if (compiler == null) {
            throw new IllegalStateException("No Java compiler in " + System.getProperty("java.home"));
        }
        // The -d directory is made first. mkdirs returning false for an existing directory is
        // harmless here.
        new File(outputPath).mkdirs();
        StringWriter messages = new StringWriter();
        Boolean ok = compiler.getTask(messages, null, null,
            Arrays.asList("-classpath", classPath, "-d", outputPath, "-encoding", "UTF-8", "-nowarn"),
            null, compiler.getStandardFileManager(null, null, null).getJavaFileObjects(sources)).call();
        // A null result from call() counts as a failure, as false does.
        if (!Boolean.TRUE.equals(ok)) {
            throw new Exception("Failed to compile " + Arrays.asList(sources) + " of application "
                + container.getApplicationName() + ":\n" + messages);
        }
    }
}
