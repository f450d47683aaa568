/*
 * Gives deployment code one place to reach the current archive and application and to manage
 * scratch files. A static initializer fixes two shared roots under the repository folder for the
 * local host, creating them if they are missing. One root holds per-application source
 * directories; the other holds exploded binaries. getTempDirectory lazily creates this context's
 * source directory, and getFileName, createOutputStream, getClassName and getClassPath all build
 * on it to map qualified class names to files and back. The binary root is used only through the
 * static createApplicationTempDirectory and deleteDirectory.
 */
package com.sun.enterprise.tools.deployment.backend;

import com.sun.enterprise.deployment.AbstractArchive;
import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.util.Utility;

import java.io.File;
import java.io.IOException;

/**
 *
 * The DeploymentContext is a facade that dispatch to the currently
 * deployed archive.
 *
 */

public class DeploymentContext {

    private Application application;
    private AbstractArchive archive = null;

    private File appTmpDir = null;
    private DeploymentSession session;

    private static File tmpSrcDir;
    private static File tmpBinaryDir;

    static {
        // Without the com.sun.enterprise.home system property, both roots are placed under a
        // relative tmp directory in the current working directory.
        String ejsHome = System.getProperty("com.sun.enterprise.home");
        if(ejsHome == null)
          ejsHome = "tmp";
        String host = Utility.getLocalHost();

        String tmpRoot = ejsHome + File.separator + "repository" 
            + File.separator + host + File.separator;

        tmpSrcDir = new File(tmpRoot + "gnrtrTMP");
        if(!tmpSrcDir.exists())
        {
            tmpSrcDir.mkdir();
        }
        tmpBinaryDir = new File(tmpRoot + "explodeTMP");
        if(!tmpBinaryDir.exists()){
            tmpBinaryDir.mkdir();
        }
    }

    public DeploymentContext(AbstractArchive archive, Application application) {
        this.application = application;
        this.archive = archive;
    }

    public Application getApplication() {
        return application;
    }

    public AbstractArchive getArchive() {
        return archive;
    }
    
    /**
    * return a temporary directory that can be used to
    * stored information related to a deployment session
    */
    public File getTempDirectory() {
        // The directory is created on the first call and reused afterward. It is named after the
        // application, so two contexts for the same application share it.
        if (appTmpDir==null) {
            appTmpDir = new File(tmpSrcDir, application.getName());
            appTmpDir.mkdirs();
        }
        return appTmpDir;
    }

    public void setSession(DeploymentSession session) {
        this.session = session;
    }
    
    public DeploymentSession getSession() {
        return session;
    }

    public String getFileName(String qualifiedName) {
        // For qualifiedName a.b.C this returns the temp directory followed by a/b/C.java, using
        // the platform separator. The package subdirectories are not created here.
        return getTempDirectory() + File.separator + 
            qualifiedName.replace('.', File.separatorChar) + 
            "." + "java";
    }

    /** return a className, given a .java file or a .class file
    */
    public String getClassName(String fileName) {
        String tmp = fileName;
        // Tracing the temp directory plus /a/b/C.java: stripping the prefix leaves /a/b/C.java,
        // cutting at .java leaves /a/b/C, and replacing separators gives .a.b.C. The leading dot
        // is then removed, giving a.b.C. The cut happens at the first .java or .class found
        // anywhere in the path.
        if (tmp.startsWith(getTempDirectory().toString())) {
            tmp = tmp.substring(getTempDirectory().toString().length());
        } 
        if (tmp.indexOf(".java")!=-1) {
            tmp = tmp.substring(0, tmp.indexOf(".java"));
        } else if (tmp.indexOf(".class")!=-1) {
            tmp = tmp.substring(0, tmp.indexOf(".class"));
        }
        String packageName = tmp.replace(File.separatorChar, '.');
        // could happen that the replacement of the separator by a dot
        // provokes the first char to be a '.'
        if (packageName.charAt(0) == '.')
            packageName = packageName.substring(1);
        return packageName;
    }

    public java.io.OutputStream createOutputStream(String qualifiedName) 
        throws IOException {
        // convert qualifiedName as <pkg>.<pkg>....
        // into <root>/<pkg>/<pkg>....
        String fileName = getFileName(qualifiedName);
        // The package directories are created here because getFileName only builds the name.
        // FileOutputStream overwrites any existing file at that path.
        File file = new File(fileName);
        // make sure all required parent directories are created as needed.
        if (file.getParent() != null )
            new File(file.getParent()).mkdirs();
        return new java.io.FileOutputStream(fileName);
    }

    public File getOutputDirectory() {
        return archive.getWriteableDirectory();
    }

    public File getSourceDirectory() {
        return archive.getSourceDirectory();
    }

    public String getClassPath() {
        // The JVM class path comes first, then the archive's writable output directory, then this
        // context's temp directory, joined with the platform path separator.
        return System.getProperty("java.class.path") + File.pathSeparator + 
            getOutputDirectory().toString() + File.pathSeparator + 
            getTempDirectory().toString();
    }

    public ClassLoader getClassLoader() {
        return application.getApplicationArchivist().getClassLoader();
    }

    public static File createApplicationTempDirectory(String fileName) {
        File newDir = new File(tmpBinaryDir, fileName);
        // A leftover directory of the same name is deleted in full before being recreated, so the
        // caller gets a fresh directory under the binary root.
        if (newDir.exists()) {
            System.out.println("Warning, binary temp directory already exists, cleaning...");
            deleteDirectory(newDir);
        }
        newDir.mkdirs();
        return newDir;
    }

    public static void deleteDirectory(File aDir) {
        // deleting temp directory hierarchy
        File[] children = aDir.listFiles();
        if (children != null) {
            for (int i=0; i<children.length; i++) { 
                File child = children[i];
                // Subdirectories are emptied first because File.delete cannot remove a directory
                // that still has entries.
                if (child.isDirectory())
                    deleteDirectory(child);
                child.delete();
            }
        }
        aDir.delete();
    }
}
