package com.elbelio.software.web.cmd.jspc;

import com.elbelio.software.web.catalina.startup.JspPropertyGroupCache;

import java.io.File;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/*
 * WebApp retrieval class
 */
public class WebAppRetrieval extends Retrieval
{
    /*
     * Constructor receives the following arguments:
     *     rootPath            WebModule root directory
     *     webAppVersion       WebModule Version
     *     j2eeAppName         J2EE application name
     *     contextRoot         Context root
     */
    public WebAppRetrieval(File rootPath, String webAppVersion, String j2eeAppName, String contextRoot){
        // All four values go straight to Retrieval; this class keeps no state of its own.
        super(rootPath, webAppVersion, j2eeAppName, contextRoot);
    }

    /*
     * Analyze the JSP file mapping object and group information (JspPropertyGroupCache) register the matching table.
     * 
     * Argument
     *        jspFiles[]            JSP file string list specified as a wildcard
     *        jspPropertyGroup      JSP setting group
     */
    public void constructMatchingMap(String[] jspFiles, Vector<JspPropertyGroupCache> jspPropertyGroup) {
        // Only forwards to the shared builder, so the table must be built here before match() is
        // called or no file will pass matchJsp.
        constructJspMatchingMap(jspFiles, jspPropertyGroup);
    }

    /*
     * Matching retrieval relative path of JSP file
     * JSP file under the root path
     *
     * Return
     *     Returns the JSP relative paths to be processed
     */
    @Override
    public Set<String> match() {
        String jspPath;
        Set<String> searchResult;
        
        // The second argument is passed as true so the whole tree under rootPath is searched, and
        // the matching set is then narrowed in place.
        searchResult = directorySearch(rootPath, true);
        for(Iterator<String> iterator = searchResult.iterator(); iterator.hasNext(); ) {
            jspPath = iterator.next();
            // A path is kept only when it matches a registered pattern and is not excluded; a null
            // exclusion list means nothing is excluded.
            if((!matchJsp(jspPath)) || (excludedJspFiles != null && excludedJspFilesMatch(jspPath))) {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // set is being walked.
                iterator.remove();
            }
        }
        return searchResult;
    }
}
