package com.elbelio.software.ejb.ejb.generator;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.ejb.EJBLogger;
import com.elbelio.software.ejb.ejb.generator.plugin.AbstractSGPlugin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This public abstract class generates the stub files for an EJB object.
 */
public abstract class AbstractSGTask
{
    /** Logging error */
    protected static final boolean ERR = LogOutput.MTLOG_ERROR;
    /** Logging warning */
    protected static final boolean WRN = LogOutput.MTLOG_WARNING;
    /** Logging info */
    protected static final boolean INF = LogOutput.MTLOG_INFORMATION;
    /** Logging debug */
    protected static final boolean DBG = LogOutput.MTLOG_DEBUG;

    /**
     * Shared by all tasks and keyed by resource path, so each template is read at most once per
     * class loader; HashMap is unsynchronized, so concurrent construction can read the same
     * template twice.
     */
    private static final Map<String, String> templateCache = new HashMap<String, String>();

    /** The template contents */
    protected final String TEMPLATE_CONTENTS;

    /** The output path */
    protected final String OUTPUT_PATH;

    /** The full class name */
    protected final String FULL_CLASS_NAME;

    /* 出力ファイル */
    protected PrintWriter printWriter;

    /** The template parser */
    protected TemplateParser templateParser;

    /** The plugins */
    private final Collection<AbstractSGPlugin> plugins = new ArrayList<AbstractSGPlugin>();

    /** The package */
    public String __package;

    /** The class */
    public String __class;

    /**
     * Constructor
     * @param templateResourcePath path to the template file
     * @param outputPath The output path
     * @param fullClassName The full EJB name
     * @throws IOException
     */
    protected AbstractSGTask(final String templateResourcePath,
                             final String outputPath, final String fullClassName)
        throws IOException
    {
        // The template is loaded at construction, so a missing resource fails before any output
        // file is created.
        TEMPLATE_CONTENTS = getTemplate(templateResourcePath);
        OUTPUT_PATH = outputPath;
        FULL_CLASS_NAME = fullClassName;
        // Must run after FULL_CLASS_NAME is set so __package and __class match the output file
        // name.
        setFullClassName(fullClassName);
    }

    /**
     * @param plugin
     */
    protected void includePlugin(final AbstractSGPlugin plugin)
    {
        plugins.add(plugin);
    }

    /**
     * close PrintWriter
     * @throws IOException
     */
    private void closePrintWriter() throws IOException
    {
        if (null != this.printWriter)
        {
            this.printWriter.close();
        }
    }

    /**
     * Returns a <code>PrintWriter</code> object of a generated class.
     * @throws IOException
     */
    private void getPrintWriter() throws IOException
    {
        /* make output file */
        File outPutFile = new File(OUTPUT_PATH,
                                   FULL_CLASS_NAME.replace('.',
                                                           File.separatorChar)
                                       + ".java");
        File outputDir = outPutFile.getParentFile();
        if (!outputDir.exists())
        {
            /* 出力ディレクトリがまだ無い場合は、新規ディレクトリを作成します。 */
            if (!outputDir.mkdirs())
            {
                // Logs only when error logging is on, but the IOException is thrown either way.
                if (ERR)
                {
                    EJBLogger.KDJE24893(
                                        outputDir.getAbsolutePath());
                }
                throw new IOException(
                                      LogOutput.getMessage("KDJE24893-E",
                                                           new Object[]{outputDir.getAbsolutePath()}));
            }
        }
        // Any existing file at this path is overwritten.
        this.printWriter = new PrintWriter(new BufferedOutputStream(
                                           new FileOutputStream(outPutFile)));
    }

    /**
     * Returns the content of the template file.
     * @param templateResourcePath path to the template file
     * @return the content of the template file
     * @throws IOException
     */
    private String getTemplate(final String templateResourcePath)
        throws IOException
    {
        // A cached entry is never refreshed, so template changes need a new class loader.
        String templateContents = templateCache.get(templateResourcePath);
        if (null == templateContents)
        {
            templateContents = readTemplateFile(templateResourcePath);
            templateCache.put(templateResourcePath, templateContents);
        }
        return templateContents;
    }

    /**
     * Returns the content of the template file.
     * @param templateResourcePath path to the template file
     * @return the content of the template file
     * @throws IOException
     */
    private String readTemplateFile(final String templateResourcePath)
        throws IOException
    {
        BufferedInputStream templateStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try
        {
            // getResourceAsStream resolves relative paths against this class's package; an unknown
            // path returns null and the read then fails with an exception.
            templateStream =
                new BufferedInputStream(
                                        getClass().getResourceAsStream(
                                                                       templateResourcePath));
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int readBytes;
            while (-1 != (readBytes = templateStream.read(buffer)))
            {
                byteArrayOutputStream.write(buffer, 0, readBytes);
            }
            byteArrayOutputStream.flush();
            // Bytes are decoded with the platform default charset, so non-ASCII templates depend
            // on the JVM's encoding.
            String content = byteArrayOutputStream.toString();
            return null == content ? "" : content;
        } finally
        {
            if (null != byteArrayOutputStream)
            {
                try
                {
                    byteArrayOutputStream.close();
                } catch (IOException e)
                {
                    // Ignore
                }
            }
            if (null != templateStream)
            {
                try
                {
                    templateStream.close();
                } catch (final IOException e)
                {
                    // Ignore
                }
            }
        }
    }

    /**
     * Generate a file
     * @throws IllegalStateException
     * @throws IOException
     */
    public void generate() throws IllegalStateException, IOException
    {
        try
        {
            // The writer is opened inside try so it is closed even if parsing fails; a failed
            // parse can leave a partly written file.
            getPrintWriter();
            // A new parser is made per call because it is bound to the writer opened just before.
            templateParser = new TemplateParser(printWriter, this, plugins);
            templateParser.parse(TEMPLATE_CONTENTS);
        } finally
        {
            // Closing the PrintWriter flushes the buffered output; without it the generated file
            // could be left empty.
            closePrintWriter();
        }
    }

    /**
     * Parse the template if a package is set
     * @param template
     */
    public final void __hasPackage(final String template)
    {
        if (null != __package)
        {
            templateParser.parse(template);
        }
    }

    /**
     * @param fullClassName
     */
    private void setFullClassName(final String fullClassName)
    {
        // A class in the default package has no dot, so __package stays null and __hasPackage
        // emits nothing.
        int lastDotPos = fullClassName.lastIndexOf('.');
        if (0 <= lastDotPos)
        {
            this.__package = fullClassName.substring(0, lastDotPos);
        }
        // lastDotPos + 1 is 0 when there is no dot, giving the whole name, e.g. "a.b.C" gives
        // package "a.b" and class "C".
        this.__class = fullClassName.substring(lastDotPos + 1);
    }

}
