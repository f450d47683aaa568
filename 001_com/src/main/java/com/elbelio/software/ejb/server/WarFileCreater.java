package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * The tool to create the war file, which contains class files of JSP.
 *
 */
public final class WarFileCreater
{
    /** entryname of web.xml file */
    private static final String ENTRYNAME_WEBXMLFILE = "WEB-INF/web.xml";
    
    /** file size */
    private static final int FILE_SIZE_1KB = 1024;
    
    /**
     *  create the war file, which contains class files of JSP.
     * 
     * @param workDir The directory, which stores files to be included in the war file.
     * @param tmpDir The directory, in which temporary files are created.
     * @param srcWarFile The application war file, before class files of JSP are created.
     * @param webXmlFile The web.xml file. If it is null, not set.
     * @return The war file, which contains class files of JSP.
     * @throws LocalDeploymentException exception
     */
    public static File createWarFileContainsJspWorkDir(File workDir, File tmpDir,
        File srcWarFile, File webXmlFile) throws LocalDeploymentException
    {
        // Returns a temporary war holding the source entries, with compiled JSP classes and an
        // optional web.xml overriding matching entries, plus the class files the source lacked.
        File tmpWarFile = null;
        
        try
        {
            // retrieve the entry-name as key and the file as value
            Map jspClassFiles = getJspClassMap(workDir);
            if(tmpDir == null)
            {
                tmpWarFile = File.createTempFile("war", ".war");
            }
            else
            {
                tmpWarFile = File.createTempFile("war", ".war", tmpDir);
            }

            // copy the above war data and change contents of web.xml
            InputStream is = null;
            JarInputStream jinp = null;
            OutputStream fos = null;
            JarOutputStream jout = null;
            
            try
            {
                is = new FileInputStream(srcWarFile);
                jinp = new JarInputStream(is);
                fos = new FileOutputStream(tmpWarFile);
                Manifest manifest = jinp.getManifest();
                jout = (manifest != null) ? new JarOutputStream(fos, manifest) : new JarOutputStream(fos);
                // copyWarFile removes each class entry it writes from the map, so the loop below
                // only adds the class files with no entry in the source war.
                copyWarFile(jinp, jout, jspClassFiles, webXmlFile);
                // write JSPs to the target war file
                Set keySet = jspClassFiles.keySet();
                int size = keySet.size();
                Iterator itr = keySet.iterator();
                for(; size>0; size--)
                {
                    String entryName = (String)itr.next();
                    File value = (File)jspClassFiles.get(entryName);
                    jout.putNextEntry(new JarEntry(entryName));
                    writeFile(value, jout);
                    jout.closeEntry();
                }
            }
            finally
            {
                // The jar stream is closed before its file stream so the final zip directory is
                // flushed before the file closes.
                if (jout != null)
                {
                    try {jout.close();} catch(IOException ex) { ExceptionLog.putStackTraceLog(ex); }
                }
                
                if (fos != null)
                {
                    try {fos.close();} catch(IOException ex) { ExceptionLog.putStackTraceLog(ex); }
                }
                
                if (jinp != null)
                {
                    try {jinp.close();} catch(IOException ex) { ExceptionLog.putStackTraceLog(ex); }
                }
                
                if (is != null)
                {
                    try {is.close();} catch(IOException ex) { ExceptionLog.putStackTraceLog(ex); }
                }
            }
        }
        catch(IOException ex)
        {
            // Any I/O failure, including temp file creation, becomes a LocalDeploymentException; a
            // partly written temporary file stays on disk.
            throw ExceptionUtil.convertIlligalToLocalDeployment(ex);
        }
        
        return tmpWarFile;
    }
    
    /**
     *  retrieve the map of class names and files. The key is the entry-name of class
     *  in the jar file, and the value is the file. 
     *  
     * @param workDir The directory, which stores files to be included in the war file.
     * @return The map of class names and files. 
     * @throws LocalDeploymentException exception in the case of that the directory cannot be read. 
     */
    private static Map<String, File> getJspClassMap(File workDir) throws LocalDeploymentException
    {
        // length of the path prefix stripped from entry names
        int subValue = workDir.getParentFile().getParent().length() + 1;

        // make a list of paths to class files
        Map container = new HashMap();
        Stack stack = new Stack();
        stack.push(workDir);
        while(stack.empty() == false)
        {
            File file = (File)stack.pop();
            File[] files = file.listFiles();
            // listFiles gives null when the directory can't be read; the whole build is aborted
            // instead of producing a war with classes missing.
            if(files == null)
            {
                LocalDeploymentException ldex = new LocalDeploymentException("KDJE42135-E",
                    "The directory cannot be accessed. Path = {0}", 
                    new Serializable[]{ file.getAbsolutePath() });
                ExceptionLog.putStackTraceLog(ldex);
                ContainerMessageText.error(ldex.getID(), ldex.getMessage(), ldex.getArguments());                    
                throw ldex;
            }
            for(int i = 0 ; i < files.length ; i++)
            {
                File file2 = files[i];
                // retrieve its sub directory
                if(file2.isDirectory())
                {
                    stack.push(file2);
                }
                else
                {
                    // map the entry name to the file
                    String key = file2.getAbsolutePath().substring(subValue);
                    // Jar entry names always use '/' whatever the platform separator.
                    key = key.replace(File.separatorChar, '/');
                    container.put(key, file2);
                }
            }
        }
        return container;
    }
    
    /**
     * Change contents of web.xml file. 
     * 
     * @param jinp input stream
     * @param jout output stream
     * @param jspClassFiles map of class names and files.
     * @param webXmlFile The web.xml file. If it is null, not set.
     * @throws IOException IOException
     */
    private static void copyWarFile(JarInputStream jinp, JarOutputStream jout, 
        Map<String, File> jspClassFiles, File webXmlFile) throws IOException
    {
        while(true)
        {
            // read the next entry of the source war
            JarEntry entry = jinp.getNextJarEntry();
            if(entry == null)
            {
                break;
            }
            String entryName = entry.getName();
            jout.putNextEntry(new JarEntry(entryName));
 
            // A class file from workDir replaces the source war's entry of the same name; the
            // source bytes are left unread and skipped by closeEntry.
            if(jspClassFiles.containsKey(entryName))
            {
                // if file is JSP-class, contents is written from its class file 
                File classFile = (File)jspClassFiles.get(entryName);
                writeFile(classFile, jout);
                jspClassFiles.remove(entryName);
            }
            else if((webXmlFile != null)&& entryName.equals(ENTRYNAME_WEBXMLFILE))
            {
                // change contents of web.xml file
                writeFile(webXmlFile, jout);
            }
            else
            {
                // set the data as it is
                writeStream(jinp, jout);
            }
            jout.closeEntry();
            jinp.closeEntry();
        }
    }
    
    /**
     * Write a file. 
     * 
     * @param src source file
     * @param out output stream
     * @throws IOException IOException
     */
    private static void writeFile(File src, OutputStream out) throws IOException
    {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try
        {
            byte[] buf = new byte[FILE_SIZE_1KB];
            int len = 0;
            fis = new FileInputStream(src);
            bis = new BufferedInputStream(fis);
            while((len = bis.read(buf, 0, buf.length)) != -1)
            {
                out.write(buf, 0, len);
            }
        }
        finally
        {
            if (bis != null)
            {
                try {bis.close();} catch(IOException ex) { ExceptionLog.putStackTraceLog(ex); }
            }
            
            if (fis != null)
            {
                try {fis.close();} catch(IOException ex) { ExceptionLog.putStackTraceLog(ex); }
            }
        }
    }
    
    /**
     * Write a stream. 
     * 
     * @param in input stream
     * @param out output stream
     * @throws IOException IOException
     */
    private static void writeStream(InputStream in, OutputStream out) throws IOException
    {
        byte[] buf = new byte[FILE_SIZE_1KB];
        int len = 0;
        while((len = in.read(buf, 0, buf.length)) != -1)
        {
            out.write(buf, 0, len);
        }
    }
}
