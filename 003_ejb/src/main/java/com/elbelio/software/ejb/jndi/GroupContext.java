/*
 * Read-only JNDI context that spreads lookups across a list of provider URLs, keeping one
 * InitialContext per URL in an array that runs parallel to the URL array. A plain name is tried
 * against the contexts in ring order, starting at a rotating index, until one provider finds it. A
 * name of the form group:<group>#<name> skips the rotation and is looked up through a new
 * InitialContext that uses InsContextFactory and carries the group name. Every other String
 * operation of Context, and getNameInNamespace, throws UnsupportedOperationException. The rotation
 * index and the context slots are shared state that lookups update.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.ext.jndi.ServerEnvironment;
import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.util.Collection;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

public final class GroupContext extends BaseContext {

    private JndiLogger mtLog = JndiLog.maintenance();
    /**
     * Runs parallel to providerURLs: slot i holds the context for URL i, or null when its creation
     * failed; lookupRoundRobin retries creation for a null slot.
     */
    private Context[] roundRobinContexts;
    private String[] providerURLs;
    /**
     * Slot at which the next lookupRoundRobin call starts; it can equal the array length after a
     * post-increment and is wrapped to 0 on the next getNextIndex call.
     */
    private int currentIndex;
    private final static String PREFIX = "GroupContext: ";

    //**********************************************************************
    // Constructors
    //**********************************************************************

    private GroupContext() {

    }

    /**
     * Copies the collection into a String[] in iteration order; each element must be a String, or
     * toArray throws ArrayStoreException.
     */
    GroupContext(Collection providerURLsList) {
        this((String[])providerURLsList.toArray(new String[providerURLsList.size()]));
    }

    GroupContext(String[] providerURLs) {
        if ( mtLog.onDebug() ) {
            mtLog.debug(PREFIX, "GroupContext(String[])");
        }

        setProviderURLs(providerURLs);
    }

    //**********************************************************************
    // private method
    //**********************************************************************

    private synchronized void setProviderURLs(String[] providerURLs) {
        // Keeps the caller's array itself, sizes the context array to match, and restarts the
        // rotation at slot 0 before creating one context per URL.
        roundRobinContexts = new Context[providerURLs.length];
        this.providerURLs = providerURLs;
        currentIndex = 0;

        for (int i=0; i < providerURLs.length;i++) {
            roundRobinContexts[i] = createContext(providerURLs[i]);
        }
    }

    private Context createContext(String providerURL) {
        // Each context gets its own environment table, in which this code sets only PROVIDER_URL
        // to the one URL.
        Hashtable local_env = new ServerEnvironment(3);
        Context context = null;

        local_env.put(InitialContext.PROVIDER_URL, providerURL);

        try {
            context = new InitialContext(local_env);
        } catch (NamingException ne) {
            context = null;
        }

        return context;
    }

    /**
     * Wraps before handing out an index, so with three contexts successive calls return 0, 1, 2,
     * 0, 1, and so on.
     */
    protected int getNextIndex() {
        if (currentIndex >= roundRobinContexts.length) {
            currentIndex = 0;
        }
        return currentIndex++;
    }

    //**********************************************************************
    // Context implementation
    //**********************************************************************

    /**
     * Implementation of lookup method of javax.naming.Context
     * @see javax.naming.Context#lookup(String)
     */
    public final Object lookup(String name) throws NamingException {
        try {
            CprfTime timeKey=null;
            // The looked-up name is passed in the method-name slot of the trace call, and the
            // class name is null.
            if(PRF){ // If profiling begins
                timeKey = prf_enter_A( (short)0x8615, null, name, PRF_OP_FR_CUT );
            } // End of If

            if ( mtLog.onDebug() ) {
                mtLog.debug(PREFIX, "lookup(String), name = ", name);
            }

            // Checked first because isGroupUrlFormat calls startsWith, which would throw
            // NullPointerException on a null name.
            if (null == name) { // check name
                InvalidNameException ine = new InvalidNameException("Invalid Name : Null Name");
                if(PRF){
                    prf_exception_A( (short)0x8616, timeKey, null, name, PRF_OP_FR_CUT, ine );
                }
                throw ine;
            }

            // Group URLs go straight to the named group and leave the rotation index unchanged.
            if (isGroupUrlFormat(name)) {
                Object retobj = lookupGroupUrl(name);
                if(PRF){ // If profiling ends
                    prf_exit_A( (short)0x8616, timeKey, null, name, PRF_OP_FR_CUT );
                } // End of If
                return retobj;
            }

            Object retobj = lookupRoundRobin(name);

            if(PRF){ // If profiling ends
                prf_exit_A( (short)0x8616, timeKey, null, name, PRF_OP_FR_CUT );
            } // End of If

            return retobj;
        } catch (Throwable e) {
            ExceptionLog.putCatchTrace( "Throwable", e, "com.elbelio.software.ejb.jndi.GroupContext.lookup", "com/elbelio/software/ejb/jndi/GroupContext.java", 176 );
            mtLog.error("KDJE27144-E", e.toString());
            if ( e instanceof NamingException ) {
                throw (NamingException) e;
            }
            if ( e instanceof RuntimeException ) {
                throw (RuntimeException) e;
            }
            if ( e instanceof Error ) {
                throw (Error) e;
            }
            throw new RuntimeException( "Unexpected Throwable", e );
        }
    }

    private boolean isGroupUrlFormat(String name) {
       // Requires the group: prefix and a '#' at or after index 6. group:g1#ejb/Foo matches, and
       // so does group:#x with an empty group name; group:abc has no '#', so it goes to the
       // rotation.
       return (name.startsWith("group:") && (name.indexOf('#') >= "group:".length()));
    }

    /**
     * Splits at the first '#': group:g1#ejb/Foo gives {"g1", "ejb/Foo"}, and group:g#a#b gives
     * {"g", "a#b"}.
     */
    private String[] parseGroupName(String name) {
        String tmpName = name.substring("group:".length());
        int hash_pos = tmpName.indexOf('#');
        String groupName=tmpName.substring(0,hash_pos);
        String contextName=tmpName.substring(hash_pos+1);
        return new String[] {groupName,contextName};
    }


    private Object lookupGroupUrl(String name) throws NamingException {
        Hashtable env = new Hashtable(3);

        String group_and_context[] = parseGroupName(name);

        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.elbelio.software.ejb.jndi.InsContextFactory");

        // An empty group name adds no group property, so the new InitialContext gets only the
        // factory setting.
        if ((group_and_context[0] != null) && !("".equals(group_and_context[0]))) {
            env.put("ejbserver.jndi.namingservice.groupname", group_and_context[0]);
        }

        Context context = new InitialContext(env);

        return context.lookup(group_and_context[1]);
    }

    /**
     * Tries each slot at most once, in ring order from the rotating start. With three slots and a
     * start of 1, the order is 1, 2, 0. A NamingException from one provider moves on to the next.
     * If no provider succeeds, a NameNotFoundException is thrown, and the individual causes are
     * not kept.
     */
    private Object lookupRoundRobin(String name) throws NameNotFoundException {
        Object obj;
        Context context;
        int index = getNextIndex();
        int len = roundRobinContexts.length;

        if (index >= len) {
            index = len - 1;
        }
        int first_index = index;

        while (true) {
            // Tries again to create a context whose earlier creation failed; a null result is
            // stored back, so the next pass tries once more.
            if (roundRobinContexts[index] == null) {
                context = createContext(providerURLs[index]);
                roundRobinContexts[index] = context;
            } else {
                context = roundRobinContexts[index];
            }
            if (context != null) {
                try {
                    obj = context.lookup(name);

                    if ( mtLog.onDebug() ) {
                        mtLog.debug( PREFIX, "Found Provider URL: ", providerURLs[index] );
                    }

                    // When a later slot answered, the next lookup starts just after it; for
                    // example, a success at slot 2 of 3 sets the next start to 0. When the first
                    // slot answered, getNextIndex has already moved the index on.
                    if (index != first_index) {
                        if (index + 1 >= len) {
                            currentIndex = 0;
                        } else {
                            currentIndex = index + 1;
                        }
                    }
                    return obj;
                } catch (NamingException ne) {
                    if ( mtLog.onDebug() ) {
                        mtLog.debug( PREFIX, "Not Found Provider URL: ", providerURLs[index] );
                    }
                }
            }

            // Advances around the ring and stops once it comes back to the starting slot, so that
            // no slot is tried twice in one call.
            index++;
            if (index >= len) {
                index=0;
            }
            if (index == first_index) {
                break;
            }

        }

        throw new NameNotFoundException("Name Not Found : " + name);
    }


    /**
     * Implementation of bind method of javax.naming.Context
     * @see javax.naming.Context#bind(String, Object)
     */
    public void bind(String name, Object obj) throws NamingException {
        // Writes are refused with the unchecked UnsupportedOperationException; the final Name
        // overloads in BaseContext forward here, so they throw it too.
        throw new UnsupportedOperationException();
    }

    /**
     * Implementation of rebind method of javax.naming.Context
     * @see javax.naming.Context#rebind(String, Object)
     */
    public void rebind(String name, Object obj) throws NamingException {
        throw new UnsupportedOperationException();
    }

    /**
     * Implementation of unbind method of javax.naming.Context
     * @see javax.naming.Context#unbind(String)
     */
    public void unbind(String name) throws NamingException {
        throw new UnsupportedOperationException();
    }

    /**
     * Implementation of rename method of javax.naming.Context
     * @see javax.naming.Context#rename(String, String)
     */
    public void rename(String oldName, String newName) throws NamingException {
        throw new UnsupportedOperationException();
    }

    /**
     * Implementation of list method of javax.naming.Context
     * @see javax.naming.Context#list(String)
     */
    public NamingEnumeration list(String name) throws NamingException {
        throw new UnsupportedOperationException();
    }

    /**
     * Implementation of listBindings method of javax.naming.Context
     * @see javax.naming.Context#listBindings(String)
     */
    public NamingEnumeration listBindings(String name) throws NamingException {
        throw new UnsupportedOperationException();
    }

    /**
     * Implementation of destroySubcontext method of javax.naming.Context
     * @see javax.naming.Context#destroySubcontext(String)
     */
    public void destroySubcontext(String name) throws NamingException {
        throw new UnsupportedOperationException();
    }

    /**
     * Implementation of createSubcontext method of javax.naming.Context
     * @see javax.naming.Context#createSubcontext(String)
     */
    public Context createSubcontext(String name) throws NamingException {
        throw new UnsupportedOperationException();
    }

    /**
     * Implementation of lookupLink method of javax.naming.Context
     * @see javax.naming.Context#lookupLink(String)
     */
    public Object lookupLink(String name) throws NamingException {
        throw new UnsupportedOperationException();
    }

    /**
     * Implementation of getNameParser method of javax.naming.Context
     * @see javax.naming.Context#getNameParser(String)
     */
    public NameParser getNameParser(String name) throws NamingException {
        throw new UnsupportedOperationException();
    }

    /**
     * Implementation of getNameInNamespace method of javax.naming.Context
     * @see javax.naming.Context#getNameInNamespace()
     */
    public String getNameInNamespace() throws NamingException {
        throw new UnsupportedOperationException();
    }

    //**********************************************************************
    // Object implementation
    //**********************************************************************

    public String toString() {
        // Lists each context's own string form, separated by commas; a slot whose creation failed
        // prints as null.
        StringBuffer sb = new StringBuffer("GroupContext: ");
        int len = roundRobinContexts.length;
        for (int i=0; i<len ; i++) {
            if (i!=0) {
                sb.append(",");
            }
            sb.append(roundRobinContexts[i]);
        }
        return sb.toString();
    }

    /**
     * Two instances are equal when they hold the same provider URLs in the same order; the context
     * objects themselves are not compared.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof GroupContext)) {
            return false;
        }

        GroupContext other = (GroupContext)o;
        if (other.roundRobinContexts.length != roundRobinContexts.length) {
            return false;
        }

        for (int i=0; i < roundRobinContexts.length;i++) {
            if (!(other.providerURLs[i].equals(providerURLs[i]))) {
                return false;
            }
        }

        return true;
    }

}
