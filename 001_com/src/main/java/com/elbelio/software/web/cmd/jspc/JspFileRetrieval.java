package com.elbelio.software.web.cmd.jspc;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.catalina.startup.JspPropertyGroupCache;

import java.io.File;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Collects jsp-file paths and patterns into three kinds of matching info, then finds the JSP files
 * under the root that fit them.
 */
public class JspFileRetrieval extends Retrieval {

    private static Logger logger = Logger.getLogger("WebContainer");

    // Set with .extra type matching
    private TreeSet<String> extraMatch = new TreeSet<String>();
    // Set with .prefix type matching
    private TreeSet<String> prefixMatch = new TreeSet<String>();
    // Map with .prefix_extension type matching. Key=prefix, value=set of extensions.
    private TreeMap<String, TreeSet<String>> prefix_extensionMatch = new TreeMap<String, TreeSet<String>>();

    // Constructor.
    public JspFileRetrieval(File rootPath, String webAppVersion, String j2eeAppName, String contextRoot) {
        super(rootPath, webAppVersion, j2eeAppName, contextRoot);
    }

    // This method constructs the JSP file matching info (extra, prefix
    // and prefix_extension matching info).
    public void constructMatchingMap(TreeSet<String> jspFiles, String[] jspFileTag, Vector<JspPropertyGroupCache> jspPropertyGroup) {
        // The base-class matching info is built first, so that it is in place when the paths below
        // are classified.
        constructJspMatchingMap(jspFileTag, jspPropertyGroup);

        if (jspFiles != null) {
            String filePath = null;
            for (Iterator<String> jspIterator = jspFiles.iterator(); jspIterator.hasNext(); ) {
                filePath = jspIterator.next();
                String normalized = null;
                // A bad path is logged and skipped; the remaining paths are still processed.
                if (!JspcUtil.validateJspFilePath(filePath) || ((normalized = JspcUtil.normalizePath(filePath)) == null)) {
                    logger.message(1L, "KDJE53439-E", new String[]{filePath});
                    continue;
                }
                // Only results 0, 1 and 3 are kept; any other result drops the path.
                int kindOfMatch = checkMatchingInfo(normalized);
                switch (kindOfMatch) {
                case 0: // extra match
                    extraMatch.add(normalized);
                    break;
                case 1: // prefix match
                    // Only the directory prefix is stored, so several patterns under one directory
                    // collapse into one search.
                    prefixMatch.add(extractPrefix(normalized));
                    break;
                case 3: // prefix and extension match
                    String[] matchingInfo = extractPrefix_Extension(normalized);
                    TreeSet<String> extensions = null;
                    // Extensions are grouped per prefix so each directory is searched only once
                    // below.
                    if (prefix_extensionMatch.containsKey(matchingInfo[0])) {
                        extensions = prefix_extensionMatch.get(matchingInfo[0]);
                        extensions.add(matchingInfo[1]);
                    } else {
                        extensions = new TreeSet<String>();
                        extensions.add(matchingInfo[1]);
                        prefix_extensionMatch.put(matchingInfo[0], extensions);
                    }
                    break;
                default:
                    break;
                }

            }
        }
    }
    
    /**
     * This method retrieves the JSP files which match the collected
     * extra, prefix and prefix_extension matching info.
     * It returns TreeSet with the relative paths (from the Context's root
     * directory) to the matched JSP files, leaving out excluded ones.
     * Duplicate paths among the resulting set don't appear into the set.
     * If any problem occurs, it copies an error message to Logger and 
     * continues the processing.
     *
     * @return  Returns a Set of the matched JSP file paths.
     */
    @Override
    public Set<String> match() {
        // A TreeSet keeps the result sorted and removes paths found by more than one rule.
        TreeSet<String> matchedJspFiles = new TreeSet<String>();

        String path = null;
        for (Iterator<String> extra = extraMatch.iterator(); extra.hasNext(); ) {
            if ((path = extra.next()) != null) {
                File jspFile = new File(rootPath, path);
                // An explicit path that is not a readable regular file is logged and left out.
                if (!JspcUtil.validateFile(jspFile)) {
                    logger.message(1L, "KDJE53417-E", new String[]{path});
                    continue;
                }
                // On Windows a path whose letter case differs from the name on disk is rejected.
                if (!JspcUtil.validateCase(jspFile)) {
                    logger.message(1L, "KDJE53417-E", new String[]{path});
                    continue;
                }
                if (!matchJsp(path)) {
                    logger.message(1L, "KDJE53440-E", new String[]{path});
                    continue;
                }
                matchedJspFiles.add(path);
            }
        }
        for (Iterator<String> prefix = prefixMatch.iterator(); prefix.hasNext(); ) {
            if ((path = prefix.next()) != null) {
                // Every file found under the prefix directory is added; the final pass below
                // filters them.
                matchedJspFiles.addAll(directorySearch(new File(rootPath, path), false));
            }
        }
        Set<String> prefixs = prefix_extensionMatch.keySet();
        if (prefixs != null) {
            for (Iterator<String> prefixIterator = prefixs.iterator(); prefixIterator.hasNext(); ) {
                String prefixName = null;
                if ((prefixName = prefixIterator.next()) != null) {
                    Set<String> files = directorySearch(new File(rootPath, prefixName), false);
                    TreeSet<String> extensions = prefix_extensionMatch.get(prefixName);
                    for (Iterator<String> fileIterator = files.iterator(); fileIterator.hasNext(); ) {
                        if ((path = fileIterator.next()) != null) {
                            int slash_index = path.lastIndexOf("/");
                            int period_index = path.lastIndexOf(".");
                            // the period must belong to the file name, not to a directory
                            if ((slash_index >= 0) && (period_index >= 0) && (slash_index < period_index)) {
                                String extension = path.substring(period_index + 1);
                                if (extensions.contains(extension)) {
                                    matchedJspFiles.add(path);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The final pass applies the JSP check and the exclusion list to every rule's results,
        // including explicit paths that were already checked.
        for (Iterator<String> matchedIterator = matchedJspFiles.iterator(); matchedIterator.hasNext();) {
            String jspPath = matchedIterator.next();
            if (!matchJsp(jspPath) || (excludedJspFiles != null && excludedJspFilesMatch(jspPath))) {
                matchedIterator.remove();
            }
        }
        return matchedJspFiles;
    }
}
