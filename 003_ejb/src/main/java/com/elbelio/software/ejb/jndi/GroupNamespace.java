/*
 * Builds, from properties, a table that maps each group name to a GroupContext over that group's
 * provider URLs. It also builds one extra GroupContext over the valid URLs of every accepted
 * group, which is used when no group is named. getRootContext picks from these. Both are static
 * fields, so each init call replaces the state that every instance sees.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;

import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.NamingException;

/**
 * JNDI GroupNamespace class
 */
public class GroupNamespace {
    //**********************************************************************
    // fields
    //**********************************************************************

    private static Map groupTable = null;
    /**
     * Holds the URLs of all accepted groups in list order, with duplicates across groups kept; it
     * is null when no group was accepted.
     */
    private static GroupContext unknownGroup = null;

    private final JndiLogger messLog = JndiLog.message();

    //**********************************************************************
    // Constructors
    //**********************************************************************

    GroupNamespace() {
        this(System.getProperties());
    }

    GroupNamespace(Properties props) {
        init(props);
    }

    /**
     * Resets both static fields before parsing, so a missing list property leaves no groups, and
     * getRootContext then throws ConfigurationException. An empty list property also logs
     * KDJE47100-E.
     */
    void init(Properties props) {
        List unknownGroupURLs = new ArrayList();

        String groupsEntry = props.getProperty("ejbserver.jndi.namingservice.group.list");

        groupTable = null;
        unknownGroup = null;

        if (groupsEntry == null) {
            return;
        } else if ("".equals(groupsEntry)) {
            messLog.error("KDJE47100-E");
            return;
        }

        groupTable = new HashMap();

        StringTokenizer st = new StringTokenizer(groupsEntry, ";");

        while (st.hasMoreTokens()) {
            // Entries are separated by ';' and trimmed; an all-blank entry becomes an empty name.
            String tmpGroupName = st.nextToken().trim();

            // A repeated group name is skipped with an error, and the first definition is kept.
            if (groupTable.containsKey(tmpGroupName)) {
                messLog.error("KDJE47101-E", tmpGroupName);
                continue;
            }

            if (!isValidGroupName(tmpGroupName)) {
                messLog.error("KDJE47102-E", tmpGroupName);
                continue;
            }

            // For group g1, this reads ejbserver.jndi.namingservice.group.g1.providerurls.
            String tmpURLEntry = props.getProperty(MessageFormat.format("ejbserver.jndi.namingservice.group.{0}.providerurls", new String[] {tmpGroupName}));

            if (tmpURLEntry == null) {
                messLog.error("KDJE47103-E", tmpGroupName);
                continue;
            } else if ("".equals(tmpURLEntry)) {
                messLog.error("KDJE47103-E", "empty");
                continue;
            }

            List tmpURLs = new ArrayList();
            StringTokenizer st2 = new StringTokenizer(tmpURLEntry, ";");
            while (st2.hasMoreTokens()) {
                String tmpURL = st2.nextToken().trim();
                // Invalid URLs are dropped one by one, with an error logged by validURL, and the
                // remaining URLs of the group are kept.
                if (validURL(tmpURL)) {
                    tmpURLs.add(tmpURL);
                }
            }

            // A group left with no valid URL is not added, so whenever the table has entries, the
            // combined group is also non-null.
            if (tmpURLs.size() > 0) {
                GroupContext gc = new GroupContext(tmpURLs);
                groupTable.put(tmpGroupName, gc);
                unknownGroupURLs.addAll(tmpURLs);
            }

        }

        if (unknownGroupURLs.size() > 0) {
            unknownGroup = new GroupContext(unknownGroupURLs);
        }

    }

    /**
     * Uses the InsUrl constructor only as a parse check; a MalformedURLException rejects the URL.
     */
    private boolean validURL(String url) {
        try {
            new InsUrl(url);
        } catch (MalformedURLException mue) {
            messLog.error("KDJE47104-E", url);
            return false;
        }

        return true;
    }


    /**
     * Accepts only ASCII letters, digits and '_'; an empty name has no characters to reject, so it
     * passes.
     */
    private static boolean isValidGroupName(String name) {
        int len = name.length();
        char tmpChar;

        for (int i=0; i < len; i++) {
            tmpChar = name.charAt(i);

            if ((tmpChar !='_') && (!((tmpChar >= '0') && (tmpChar <= '9'))) &&
                (!((tmpChar >= 'a') && (tmpChar <= 'z'))) &&
                (!((tmpChar >= 'A') && (tmpChar <= 'Z')))) {
                return false;
            }
        }

        return true;
    }


    //**********************************************************************
    // public methods
    //**********************************************************************

    public Context getRootContext(String group) throws NamingException {

        // A missing or empty table means no group was configured or accepted.
        if ((groupTable == null) || (groupTable.size() == 0)) {
            throw new ConfigurationException();
        }

        // A missing group name falls back to the combined context, which is non-null here because
        // the table is non-empty; the warning is logged unless Static.SET_PROPFILE_GROUP_FACTORY
        // is set.
        if ((group == null) || ("".equals(group))) {
            if (!Static.SET_PROPFILE_GROUP_FACTORY) {
                messLog.error( "KDJE47106-W" );
            }
            return unknownGroup;
        }

        Context resultContext = (Context) groupTable.get(group);

        if (resultContext != null) {
            return resultContext;
        }

        // A name that is not in the table is logged and refused; there is no fallback to the
        // combined context in this case.
        messLog.error("KDJE47105-E", group);
        throw new ConfigurationException("unknown group:" + group);
    }
}
