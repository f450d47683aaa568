package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.server.MessageLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Analyzes an update list file of a J2EE application.
 */
public final class UpdateListFile
    implements Serializable
{
    /**
     * "#" character.
     */
    private static final char SHARPCHAR = '#';

    /**
     * "/" character.
     */
    private static final char SLASHCHAR = '/';

    /**
     * The character string equal of "name=".
     */
    private static final String NAMEEQUAL = "name=";

    /**
     * The character string equal of "root=".
     */
    private static final String ROOTEQUAL = "root=";

    /**
     * The character string equal of "path=".
     */
    private static final String PATHEQUAL = "path=";

    /**
     * The entry name in which a EJB-JAR deployment descriptor file is stored.
     */
    private static final String METAINFEJBJARXML = "META-INF/ejb-jar.xml";

    /**
     * The entry name in which a WAR deployment descriptor file is stored.
     */
    private static final String WEBINFWEBXML = "WEB-INF/web.xml";

    /**
     * "5".
     */
    private static final int NUMBER5 = 5;

    /**
     * The message of details of KDJE42206-E message.
     */
    private static final String MSG_DETAILS_RAR_NOT_SUPPORT =
        "The RAR is not supported. (name = {0})";

    /**
     * Update list file.
     */
    private File updateListFile;

    /**
     * The structure of the J2EE application.
     */
    private J2EEApplicationStructure appStruct;

    /**
     * Module name set.
     */
    private Set moduleNames = new HashSet();

    /**
     * EJB-JAR update file list.
     */
    private Map ejbUpdateFileTable = new HashMap();

    /**
     * Library update file list.
     */
    private Map libUpdateFileTable = new HashMap();

    /**
     * WAR update file list.
     */
    private Map warUpdateFileTable = new HashMap();

    /**
     * Constructor.
     * @param updateListFile Update list file
     * @param appStruct The structure of the J2EE application
     * @exception LocalDeploymentException Failed to analyze the
     * file specified in parameters
     */
    public UpdateListFile(File updateListFile,
        J2EEApplicationStructure appStruct)
        throws LocalDeploymentException
    {
        this.updateListFile = updateListFile;
        this.appStruct = appStruct;
        analyzeUpdateListFile();
    }

    /**
     * Get a module name set.
     * @return Module name set
     */
    public Set getModuleNames()
    {
        return moduleNames;
    }

    /**
     * Get a EJB-JAR update file list.
     * @return EJB-JAR update file list
     */
    public Map getEjbUpdateFiles()
    {
        return ejbUpdateFileTable;
    }

    /**
     * Get a library update file list.
     * @return Library update file list
     */
    public Map getLibUpdateFiles()
    {
        return libUpdateFileTable;
    }

    /**
     * Get a WAR update file list.
     * @return WAR update file list
     */
    public Map getWarUpdateFiles()
    {
        return warUpdateFileTable;
    }

    /**
     * Analyze update list file.
     * @exception LocalDeploymentException Failed to analyze the
     * file specified in parameters
     */
    private void analyzeUpdateListFile()
        throws LocalDeploymentException
    {
        // EJB module names within the J2EE application.
        Set ejbModuleNames = appStruct.getEjbModuleNames();

        // Library module names within the J2EE application.
        Set libModuleNames = appStruct.getLibModuleNames();

        // WAR module names within the J2EE application.
        Set warModuleNames = appStruct.getWarModuleNames();

        // RAR module names within the J2EE application.
        Set rarModuleNames = appStruct.getRarModuleNames();

        BufferedReader reader = null;

        // Parsing stops at the first rule broken: every error branch sets details and breaks out
        // of the loop, and the single check after the loop turns details into the KDJE42206-E
        // exception.
        try{
            reader = new BufferedReader(new FileReader(updateListFile));

            String s;

            // Module name
            String name = null;

            // Root directory of the update files
            String root = null;

            // Last update file path
            String path = null;

            String details = null;

            // Collects entry name to file for the module of the current "name=" line; it is handed
            // to a result map when the next "name=" line or the end of the file closes that
            // module, and a new map is started then.
            Map table = new HashMap();

            // Lines must come as name=, then one or more pairs of root= followed by path=; for
            // example "name=a.jar", "root=/x", "path=/x/p/C.class" gives entry "p/C.class" for
            // module "a.jar".
            while ((s = reader.readLine()) != null)
            {
                s = s.trim();
                if ((s.length() == 0) || (s.charAt(0) == SHARPCHAR))
                {
                    // Processing for no having reading in the row
                    continue;
                }
                else if (s.startsWith(ROOTEQUAL))
                {
                    // NUMBER5 is the length of each of "root=", "name=" and "path=", so one
                    // substring call strips any of the three prefixes; a prefix of another length
                    // would need its own constant here and at lines 238 and 334.
                    String value = s.substring(NUMBER5);
                    if (value.length() == 0)
                    {
                        details = "The value is not specified to be " +
                            "the \"root=\" line.";
                        break;
                    }

                    if (name == null)
                    {
                        details = MessageFormat.format(
                            "The \"root=\" line is specified before " +
                            "the \"name=\" line. (root = {0})",
                            new String[]{value});
                        break;
                    }

                    // It checks whether a "root=" line follows another
                    // "root=" line without a "path=" line between them.
                    if ((root != null) && (path == null))
                    {
                        details = MessageFormat.format(
                            "The \"root=\" line is specified continuously. " +
                            "(root = {0})",
                            new String[]{value});
                        break;
                    }

                    root = value;

                    // Set back an initial value to avoid mistaken checks.
                    path = null;
                }
                else if (s.startsWith(PATHEQUAL))
                {
                    String value = s.substring(NUMBER5);
                    if (value.length() == 0)
                    {
                        details = "The value is not specified to be " +
                            "the \"path=\" line.";
                        break;
                    }

                    if (name == null)
                    {
                        details = MessageFormat.format(
                            "The \"path=\" line is specified before " +
                            "the \"name=\" line. (path = {0})",
                            new String[]{value});
                        break;
                    }

                    // Check whether the value has "root" value?
                    if (root == null)
                    {
                        details = MessageFormat.format(
                            "The \"path=\" line is specified before " +
                            "the \"root=\" line. (path = {0})",
                            new String[]{value});
                        break;
                    }

                    // The root must be followed by a separator in the path, unless the root
                    // already ends with one; the entry name starts after that separator.
                    char last = root.charAt(root.length() - 1);
                    int start = ((last == File.separatorChar) || (last == SLASHCHAR))
                        ? root.length() : root.length() + 1;
                    if (!(value.startsWith(root)) || (value.length() <= start) ||
                        ((start > root.length()) &&
                         (value.charAt(root.length()) != File.separatorChar) &&
                         (value.charAt(root.length()) != SLASHCHAR)))
                    {
                        details = MessageFormat.format(
                            "The path specified to be the \"root=\" " +
                            "and the start of the path specified " +
                            "to be the \"path=\" do not match. " +
                            "(root = {0}, path = {1})",
                            new String[]{root, value});
                        break;
                    }

                    // Entry name within the archive file.
                    String entryName = value.substring(start).
                                            replace(File.separatorChar,
                                                SLASHCHAR);

                    // It checks whether the file specified to be the "path="
                    // line is equivalent to the deployment descriptor file
                    // of an EJB-JAR or a WAR.
                    if (entryName.equals(METAINFEJBJARXML))
                    {
                        details = MessageFormat.format(
                            "The deployment descriptor file of the EJB-JAR " +
                            "is specified to be the \"path=\" line. " +
                            "(path = {0})",
                            new String[]{value});
                        break;
                    }

                    if (entryName.equals(WEBINFWEBXML))
                    {
                        details = MessageFormat.format(
                            "The deployment descriptor file of the WAR " +
                            "is specified to be the \"path=\" line. " +
                            "(path = {0})",
                            new String[]{value});
                        break;
                    }

                    // Duplicates are checked only within the current module's table, so the same
                    // entry name may appear under different "name=" lines.
                    if (table.containsKey(entryName))
                    {
                        details = MessageFormat.format(
                            "The entry name within the archive file " +
                            "getting from the \"path=\" line is duplicated. " +
                            "(path = {0}, entry name = {1})",
                            new String[]{value, entryName});
                        break;
                    }

                    // It checks whether the file specified by the "path=" 
                    // line exists.
                    File file = new File(value);
                    if (!(file.isFile()))
                    {
                        details = MessageFormat.format(
                            "The file specified to be the \"path=\" line " +
                            "does not exist. (path = {0})",
                            new String[]{value});
                        break;
                    }

                    // Each "path=" consumes its "root=": root is reset below, so every further
                    // path needs its own preceding "root=" line.
                    table.put(entryName, file);
                    path = value;

                    // Set back an initial value to avoid mistaken checks.
                    root = null;                    
                }
                else if (s.startsWith(NAMEEQUAL))
                {
                    String value = s.substring(NUMBER5);
                    if (value.length() == 0)
                    {
                        details = "The value is not specified to be " +
                            "the \"name=\" line.";
                        break;
                    }

                    // It checks whether the previous "name=" line
                    // was followed by no "path=" line.
                    if ((name != null) && (path == null))
                    {
                        details = MessageFormat.format(
                            "The \"name=\" line is specified before " +
                            "the \"path=\" line. (name = {0})",
                            new String[]{value});
                        break;
                    }

                    // Files the previous module's table under the result map that matches its
                    // kind; a module name that is in none of the EJB, WAR or library sets stops
                    // parsing.
                    if (path != null)
                    {
                        // It checks whether archive file name specified
                        // by "name=" is correct or not.
                        if (ejbModuleNames.contains(name))
                        {
                            ejbUpdateFileTable.put(name, table);
                        }
                        else if (warModuleNames.contains(name))
                        {
                            warUpdateFileTable.put(name, table);
                        }
                        else if (libModuleNames.contains(name))
                        {
                            libUpdateFileTable.put(name, table);
                        }
                        else
                        {
                            details = MessageFormat.format(
                                "The file specified by the \"name=\" line " +
                                "does not exist in the J2EE application. " +
                                "(name = {0})",
                                new String[]{name});
                            break;
                        }

                        table = new HashMap();

                        // Set back an initial value to avoid mistaken checks.
                        path = null;
                    }

                    // Name is replaced before the duplicate and RAR checks, so those checks apply
                    // to the new "name=" value, and the previous module has already been filed.
                    name = value;

                    // It checks the same "name=" line.
                    if (moduleNames.contains(name))
                    {
                        details = MessageFormat.format(
                            "The \"name=\" line is duplicated. (name = {0})",
                            new String[]{value});
                        break;
                    }

                    // It checks whether the archive file specified by "name="
                    // is RAR file or not.
                    if (rarModuleNames.contains(name))
                    {
                        details = MessageFormat.format(
                            MSG_DETAILS_RAR_NOT_SUPPORT,
                            new String[]{name});
                        break;
                    }

                    moduleNames.add(name);
                }
                else
                {
                    details = MessageFormat.format(
                        "The specified line is incorrect. (line = {0})",
                        new String[]{s});
                    break;
                }
            }

            // After a clean read the last module has not been filed yet; this repeats the filing
            // from the "name=" branch, and also rejects an empty file and a last module that has
            // no "path=" line.
            if (details == null)
            {
                if (path != null)
                {
                    // It checks whether archive file specified by "name="
                    // is correct or not.
                    if (ejbModuleNames.contains(name))
                    {
                        ejbUpdateFileTable.put(name, table);
                    }
                    else if (warModuleNames.contains(name))
                    {
                        warUpdateFileTable.put(name, table);
                    }
                    else if (libModuleNames.contains(name))
                    {
                        libUpdateFileTable.put(name, table);
                    }
                    else
                    {
                        details = MessageFormat.format(
                            "The file specified by the \"name=\" line " +
                            "does not exist in the J2EE application. " +
                            "(name = {0})",
                            new String[]{name});
                     }
                }
                else if (name == null)
                {
                    details = "The update file is not specified.";
                }
                else
                {
                    details = "It has not ended in the \"path=\" line.";
                }
            }

            if (details != null)
            {
                // KDJE42206-E
                // An attempt to analyze the update list file has failed.
                // (details = {0})
                LocalDeploymentException lde =
                    new LocalDeploymentException(
                        "KDJE42206-E",
                        "An attempt to analyze the update list file " +
                        "has failed. (details = {0})",
                        new String[]{details});

                ExceptionLog.putStackTraceLog(lde);

                if (MessageLogger.isErrorEnabled())
                {
                    MessageLogger.log(1L,
                                      lde.getID(),
                                      lde.getMessage());
                }

                throw lde;
            }
        }
        catch(LocalDeploymentException e)
        {
            throw e;
        }
        catch(IOException e)
        {
            ExceptionLog.putStackTraceLog(e);

            // KDJE42115-E
            // An unexpected exception occurred. Details = {0}
            LocalDeploymentException lde =
                new LocalDeploymentException(
                    "KDJE42115-E",
                    "An unexpected exception occurred. Details = {0}",
                    new String[]{e.toString()});

            if (MessageLogger.isErrorEnabled())
            {
                MessageLogger.log(1L,
                                  lde.getID(),
                                  lde.getMessage());
            }

            throw lde;
        }
        finally
        {
            // A failure to close also throws KDJE42115-E; an exception thrown from this finally
            // block replaces any exception already leaving the try block.
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch(IOException e)
            {
                ExceptionLog.putStackTraceLog(e);

                // KDJE42115-E
                // An unexpected exception occurred. Details = {0}
                LocalDeploymentException lde =
                    new LocalDeploymentException(
                        "KDJE42115-E",
                        "An unexpected exception occurred. Details = {0}",
                        new String[]{e.toString()});

                if (MessageLogger.isErrorEnabled())
                {
                    MessageLogger.log(1L,
                                      lde.getID(),
                                      lde.getMessage());
                }

                throw lde;
            }
        }
    }
}
