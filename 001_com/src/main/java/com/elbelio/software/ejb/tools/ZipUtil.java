package com.elbelio.software.ejb.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * It provides the methods of file compression and file decompression
 * with the ZIP format.
 */
public class ZipUtil
{
    /**
     * Flag of whether or not outputting a debug message is carried out.
     */
    private static boolean debug = Boolean.getBoolean("ejbcommon.ZipUtil.debug");

    /**
     * The method of file decompression.
     * <p>
     * The identical existing already if it is going to extract an archive
     * file is not overwritten.
     * <p>
     * The Common file specified by an argument is made to be an archive
     * file, what is made to be a high-ranking directory in it, and it is
     * extracted.
     * <p>
     * If already including operation or equal directory hierarchy
     * structure when doing this of one common file, a directory organized
     * from archive file is taken as high rank, and it extracted.
     *
     * @param zipFile Zip file
     * @param targetDir Directory on output destination
     * @exception IOException Thrown in case the error of input/output
     *                        has occurred
     */
    public static void extract(File zipFile, File targetDir)
    throws IOException
    {
        extract(zipFile, targetDir, true);
    }

    /**
     * The method of file decompression.
     *
     * The common file specified by an argument is made to be a archive
     * file, what is made to be a high-ranking directory in it, and it 
     * is extracted.
     *
     * If already including operation or equal directory hierarchy
     * structure when doing this of one common file, a directory organized
     * from archive file is taken as high rank, and it extracted.
     *
     * @param zipFile Zip file
     * @param targetDir Directory on output destination
     * @param skipExisting Whether or not it skips in case the identical
     *                     existing already that it is going to extract it
     * @exception IOException Thrown in case the error of input/output
     *                        has occurred
     */
    public static void extract(File zipFile, File targetDir, boolean skipExisting)
    throws IOException
    {
        if (debug)
        {
            System.out.println("***** ZipUtil.extract start");
        }

        ZipFile zip = null;

        try
        {
            zip = new ZipFile(zipFile);
            Enumeration e = zip.entries();
            // The canonical target path is compared with each entry's canonical path, so an entry
            // name with ".." that resolves outside the target directory is refused before anything
            // is written.
            String basePath = targetDir.getCanonicalPath();
            // The trailing separator keeps a sibling such as "/out2" from matching the prefix of
            // "/out".
            String basePrefix = basePath.endsWith(File.separator)
                ? basePath : basePath + File.separator;

            while (e.hasMoreElements())
            {
                ZipEntry ze = (ZipEntry)e.nextElement();
                String entryFile = ze.getName().replace('/', File.separatorChar);
                boolean isDirectory = ze.isDirectory();

                if (debug)
                {
                    System.out.println("entryFile=[" + entryFile + "]");
                    System.out.println("isDirectory=[" + isDirectory + "]");
                }

                File outFile = new File(targetDir.getAbsolutePath(), entryFile);
                String outPath = outFile.getCanonicalPath();
                // The target directory itself is accepted, e.g. for an entry "./".
                if (!outPath.equals(basePath) && !outPath.startsWith(basePrefix))
                {
                    throw new IOException(
                        "The entry is outside of the target directory: "
                        + ze.getName());
                }
                if (isDirectory)
                {
                    if (!outFile.exists())
                    {
                        // The hierarchical directory that it considers the
                        // potential for being nested makes it.
                        outFile.mkdirs();
                    }
                }
                else
                {
                    InputStream in = null;
                    FileOutputStream out = null;

                    // The hierarchical directory that it considers the
                    // potential for being nested makes the decompression
                    // destination of a target file it.
                    File parent = outFile.getParentFile();
                    // The parent directories are created before the skip check, so they exist even
                    // when the file itself is skipped.
                    if ((parent != null) && !(parent.exists()))
                    {
                        parent.mkdirs();
                    }

                    // It decompresses without overwriting the
                    // identical file.
                    if (skipExisting && outFile.isFile())
                    {
                        // Provision of "in.close" is impossible later than the
                        // explanation of the "continue" sentence.
                        continue;
                    }

                    // It extracts a target file.
                    try
                    {
                        in = zip.getInputStream(new ZipEntry(ze));
                        out = new FileOutputStream(outFile);
                        FileUtil.copy(in, out);
                    }
                    finally
                    {
                        // Output is closed first, and close errors are dropped so the input stream
                        // is still closed and the copy's own exception, if any, is the one that
                        // propagates.
                        try{if (out != null) out.close();}
                        catch(IOException ignore){}

                        try{if (in != null) in.close();}
                        catch(IOException ignore){}
                    }
                }
            }
        }
        finally
        {
            // A close failure on the archive is ignored so it cannot hide an exception from the
            // extraction.
            try
            {
                if (zip != null)
                {
                    zip.close();
                }
            }
            catch(IOException e)
            {
            }
        }

        if (debug)
        {
            System.out.println("***** ZipUtil.extract end");
        }
    }

    /**
     * The method of file compression.
     *
     * It makes archive file for the directory under the directory
     * specified by an argument, and output.
     *
     * @param baseDir Directory on input destination
     * @param zipFile Zip file
     * @exception IOException Thrown in case the error of input/output
     *                        has occurred
     */
    public static void create(File baseDir, File zipFile)
    throws IOException
    {
        create(baseDir, zipFile, false);
    }

    /**
     * The method of file compression.
     *
     * The file under the directory specified by an argument is made to be
     * an archive entry, and the compression file made in a collection is
     * output.
     *
     * @param baseDir Directory on input destination
     * @param zipFile Zip file
     * @param thisTarget It includes the arguments of the
     *                   baseDir directory or not.
     * @exception IOException Thrown in case the error of input/output
     *                        has occurred
     */
    public static void create(File baseDir, File zipFile, boolean thisTarget)
    throws IOException
    {
        if (debug)
        {
            System.out.println("***** ZipUtil.create start");
        }

        FileOutputStream out = null;
        ZipOutputStream zos = null;

        try
        {
            out = new FileOutputStream(zipFile);
            zos = new ZipOutputStream(out);

            // The cast requires FileUtil to return a TreeSet; its sorted order means each
            // directory name comes before the paths inside it, so directory entries are written
            // ahead of their contents.
            Iterator pathIterator = ((TreeSet) FileUtil.getAllFilesAndDirectoriesUnder(baseDir, thisTarget)).iterator();
            while (pathIterator.hasNext())
            {
                String entryFile = (pathIterator.next()).toString();
                
                if (debug)
                {
                    System.out.println("entryFile=[" + entryFile + "]");
                }

                // For ZipFile, entry is always specified by not File.SEPARATOR
                // but "/" (slash) format.
                entryFile = entryFile.replace(File.separatorChar, '/');

                FileInputStream fis = null;

                // It reads a target file and adds it to ZipOutputStream.
                try
                {
                    if (new File(baseDir, entryFile).isDirectory())
                    {
                        // For ZipFile, directory entry is specified by placing
                        // "/" (slash) on the tail.
                        ZipEntry ze = new ZipEntry(entryFile + '/');

                        zos.putNextEntry(ze);
                        zos.closeEntry();
                    }
                    else
                    {
                        ZipEntry ze = new ZipEntry(entryFile);

                        zos.putNextEntry(ze);
                        fis = new FileInputStream(new File(baseDir, entryFile));
                        FileUtil.copy(fis, zos);
                        zos.closeEntry();
                    }
                }
                finally
                {
                    try{if (fis != null) fis.close();}
                    catch(IOException ignore){}
                }
            } // end of while

            // Closing here writes the central directory and lets its failure reach the caller.
            zos.close();
        }
        finally
        {
            // zos is closed before out; on success zos was already closed above, so a close
            // failure ignored here only follows an earlier exception.
            try
            {
                if (zos != null)
                {
                    zos.close();
                }
            }
            catch(IOException ignore)
            {
            }

            try
            {
                if (out != null)
                {
                    out.close();
                }
            }
            catch(IOException ignore)
            {
            }
        }

        if (debug)
        {
            System.out.println("***** ZipUtil.create end");
        }
    }
}
