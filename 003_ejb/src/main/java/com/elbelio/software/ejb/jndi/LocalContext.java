/*
 * Implements an in-memory, hierarchical JNDI context: each LocalContext holds a Hashtable from
 * atomic names to objects, and subcontexts are themselves LocalContext values in that table, so a
 * slash-separated path is resolved by walking one table per component. Lookups split at the first
 * slash and recurse through lookupContext and lookupInternal. bind, rebind, unbind,
 * destroySubcontext and createSubcontext split at the last slash, resolve the parent with
 * lookupLastContext, and repeat the operation there on the final component. A leading "local:"
 * scheme is stripped before any path handling, and lookup alone may rewrite names for a test mode
 * on the root context. Listing returns a Bindings enumeration that resolves each value only when
 * it is read.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import javax.naming.Binding;
import javax.naming.CompoundName;
import javax.naming.Context;
import javax.naming.ContextNotEmptyException;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;

//------------------------------------------------------------------------------
/**
 * LocalContext is provided by LocalContextFactory.
 * LocalContext supports local jndi lookup.
 *
 */
public final class LocalContext extends BaseContext 
{
    private static final String PREFIX="LocalContext: ";
    private final Parser parser = new Parser();
    /**
     * Full slash-separated path of this context from the root, empty for the root; complete()
     * prepends it to names in exception messages, and getNameInNamespace returns it.
     */
    private String name;
    
    private static final String SERVER_CONFIGURATION = "ServerConfiguration";
    private static final String LOCAL_SCHEME = "local:";
    private static final String EMPTY="";
   
    // Objects bound in this context, keyed by atomic name
    private Hashtable objects;
    
    private final JndiLogger mtLog = JndiLog.maintenance();

    /**
     * Read once at class load; Boolean.getBoolean is true only when the system property is set to
     * "true" (case ignored), and then lookup never rewrites names for test mode.
     */
    private static final boolean NO_TESTMODE =
            Boolean.getBoolean("ejbserver.jndi.testmode.disabled");

       
    //--------------------------------------------------------------------------
    /**
     * Construct LocalContext.
     */
    LocalContext() 
    {
        // The no-argument form starts with a fresh, empty environment; the empty name marks the
        // root, which complete() treats as having no parent path.
        super(new Hashtable());
        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"LocalContext()");
        
        name = EMPTY;
        // Each context gets its own table unless the four-argument constructor is used. Hashtable
        // rejects null keys and values, which is why bind and rebind check for a null object
        // before putting.
        objects = new Hashtable(3, 0.75f);
    }
    
    //--------------------------------------------------------------------------
    /**
     * Construct LocalContext.
     */
    LocalContext(Hashtable env) 
    {
        super(env);
        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"LocalContext(Hashtable env)");
        
        name = EMPTY;
        objects = new Hashtable(3, 0.75f);
    }
    
    //--------------------------------------------------------------------------
    /**
     * Construct LocalContext.
     */
    LocalContext(Hashtable env, String name)
    {
        super(env);
        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"LocalContext(Hashtable env, String name) : name = ",name);
        
        // Callers pass the full path, as createSubcontext does with complete(name), so messages
        // and getNameInNamespace show the whole path.
        this.name = name;
        objects = new Hashtable(3, 0.75f);
    }
    
    //--------------------------------------------------------------------------
    /**
     * Construct LocalContext.
     */
    LocalContext(Hashtable env, String name, Hashtable objects)
    {
        super(env);
        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"LocalContext(Hashtable env, String name, Hashtable objects) : name = ",name);
        
        this.name = name;
        // The table is shared by reference, so a context built this way is a second view of the
        // same bindings: changes through either one are seen by both. lookupInternal relies on
        // this when it answers an empty name.
        this.objects = objects;
    }

    //--------------------------------------------------------------------------
    /**
     * Retrieve named Object.
     */
    public final Object lookup(String name) throws NamingException 
    {
        // Picks the name actually resolved; outside test mode it is the caller's name unchanged.
        String lookupName;
        if( NO_TESTMODE ) {
            lookupName = name;
        } else {
            // Rewriting applies only on a context whose name is empty (the root) and only when
            // JndiTestMode reports mode 1; subcontexts and other modes pass the name through as
            // given.
            if( this.name.equals(EMPTY) || this.name==null) {
                if( JndiTestMode.getTestmode() == 1 ) {
                    //test mode LOOKUP and look up LOCAL namespace
                    if( name.regionMatches(0, "$HITACHI_TEST", 0, 13) ) {
                        // Already $HITACHI_TEST, no additional processing required
                        lookupName = name;
                    } else {
                        // regionMatches from offset 0 is a case-sensitive prefix test and returns
                        // false for names shorter than the literal, so short names fall through to
                        // the later branches. Names with the second prefix are converted by
                        // JndiTestMode rather than prefixed.
                        if( name.regionMatches(0, "HITACHI_EJB", 0,11) ) {
                            // convert the name and transfer
                            lookupName = JndiTestMode.testmodeChangeString(name);
                        } else {
                            // Example in test mode: "ejb/Foo" becomes the test namespace literal
                            // followed by "/ejb/Foo", while "local:ejb/Foo" is left unchanged so
                            // that lookupInternal strips the scheme and resolves it locally.
                            if( name.regionMatches(0, "local:", 0,6) ) {
                                // local: name, no additional processing 
                                // required
                                lookupName = name;
                            } else {
                                // non local name, impose namespace
                                lookupName = "$HITACHI_TEST/" + name;
                            }
                        }
                    }
                } else {
                    // not test mode LOOKUP
                    lookupName = name;
                }
            } else {
                // name is not empty, no additional processing required
                lookupName = name;
            }
        }
        
        // When profiling is on, enter, exit and exception traces bracket the lookup and record the
        // rewritten name, not the caller's.
        CprfTime _prf2 = null;
        if (CprfWrapper.PRF_ENABLED) {
            _prf2 = CprfWrapper.putTraceEnter((short) -31223, 
                    null, lookupName, 0);
        }

        try {
            Object obj = lookupInternal(lookupName);
            if (CprfWrapper.PRF_ENABLED) {
                CprfWrapper.putTraceExit((short) -31222, 
                        _prf2, null, lookupName, 0);
            }

            return obj ;
        } catch ( NamingException e ) {
            if (CprfWrapper.PRF_ENABLED) {
                CprfWrapper.putTraceException((short) -31222, 
                        _prf2, null, lookupName, 0, e);
            }

            // Rethrown unchanged after tracing. Only NamingException is caught, so a runtime
            // exception leaves without an exit or exception trace.
            throw(e);
        }

    }

    
    //--------------------------------------------------------------------------
    /**
     * Retrieve named Object.
     */
    private final Object lookupInternal(String name) throws NamingException 
    {
        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"lookupInternal(String name) : name = ",name);
        
            // Null is rejected before prefix stripping, because removePrefixIfExists calls
            // startsWith on the name.
            if( name == null ) {
                throw new InvalidNameException("Invalid Name : Null Name");
            }
            
            name = removePrefixIfExists(name);
           
            // An empty name (from "", from "local:" alone, or left over after a trailing slash)
            // yields a new context object that shares this context's name, environment and table,
            // not this instance itself.
            if( EMPTY.equals(name) ) {
                return new LocalContext(environment, this.name, objects);
            }
            
            // Splits at the first slash. For "a/b/c" the index is 1, so "a" must be a subcontext
            // here and "b/c" is resolved inside it, one component per recursion.
            int index = name.indexOf('/');
            if( 0 > index ) {
                Object object = objects.get(name);
                
                if( mtLog.onInformation() ) {
                    String[] trc = {"Local Namespace"
                                  ,"key = " +name
                                  ,"object = " + object
                                   };
                    mtLog.information("KDJE27008-I", trc);
                }
                
                // A missing key is reported with its full path, for example "a/b" when this
                // context is named "a".
                if( null == object )
                    throw new NameNotFoundException("Name Not Found : "+complete(name));
                else {
                    // Subcontexts are returned as stored, so the caller gets the live child whose
                    // table later binds modify. Other values are passed to
                    // RestrictedNamingManager.getObjectInstance with this context and its
                    // environment, and its result is returned.
                    if( object instanceof LocalContext )
                        return object;
                    else
                        try {
                            return RestrictedNamingManager.getObjectInstance(object
                                                                        ,name
                                                                        ,this
                                                                        ,environment);
                        } catch ( NamingException e ) {
                            ExceptionLog.putCatchTrace("NamingException",e
                                    ,"com.elbelio.software.ejb.jndi.LocalContext.lookupInternal"
                                    ,"com/elbelio/software/ejb/jndi/LocalContext.java",225);
                            throw e;
                        } catch ( Exception e ) {
                            ExceptionLog.putCatchTrace("Exception",e
                                    ,"com.elbelio.software.ejb.jndi.LocalContext.lookupInternal"
                                    ,"com/elbelio/software/ejb/jndi/LocalContext.java",228);
                            // Any other failure from getObjectInstance is turned into a
                            // NamingException whose cause is the original, so lookup declares only
                            // NamingException.
                            throw (NamingException) new NamingException(e.toString()).initCause(e);
                        }
                }
            } else {
                // lookupContext demands that the first component is a LocalContext; a plain object
                // there ends the walk with NameNotFoundException.
                LocalContext lastContext
                    = lookupContext(name.substring(0, index));
                // A trailing slash, as in "a/", leaves nothing after the index, so the child is
                // asked for "" and returns a view of itself.
                return lastContext.lookupInternal(name.length() > index+1
                                          ? name.substring(index+1)
                                          : "" );
            }
    }

    //--------------------------------------------------------------------------
    /**
     * Binds a name to an object.
     */
    public final void bind(String name, Object object) throws NamingException 
    {
        if( mtLog.onDebug() ) {
            String[] trc = {"LocalContext: "
                          ,"bind(String name, Object obj) : name = " + name
                                            + ", object = " + object
                           };
            mtLog.debug(trc);
        }
            
            // Order matters. Null is checked before stripping because stripping calls startsWith,
            // and the empty check runs after stripping so that "local:" alone counts as empty.
            throwExceptionIfNullName(name);
            name = removePrefixIfExists(name);
            throwExceptionIfEmptyName(name);
            throwExceptionIfNullValue(object);
            
            // Splits at the last slash, unlike lookup. For "a/b/c" the index is 3: the parent
            // "a/b" is resolved through lookupInternal and must be a LocalContext, and "c" is
            // bound there.
            int index = name.lastIndexOf('/');
            if( 0 > index ) {
                Object o = objects.get(name);
                
                if( mtLog.onInformation() ) {
                    String[] trc = {"Local Namespace"
                                  ,"key = " + name
                                   };
                    mtLog.information("KDJE27009-I", trc);
                }
                
                // Any existing binding, including a subcontext, makes bind fail; rebind is the
                // overwriting form.
                if(null != o)
                    throw new NameAlreadyBoundException(
                            "Name Already Bound : " + complete(name));

                //Binds name to object
                objects.put(name, object);
                return ;
            }
            
            // bind to sub namespace
            LocalContext lastContext
                = lookupLastContext(name.substring(0, index));
            // A trailing slash passes an empty name to the parent's bind, where the empty-name
            // check is applied again.
            lastContext.bind( name.length() > index+1
                            ? name.substring(index+1)
                            : ""
                            , object);
           
    }

    //--------------------------------------------------------------------------
    /**
     * Binds a name to an object, overwriting any existing binding.
     */
    public final void rebind(String name, Object object)
        throws NamingException 
    {
        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"rebind(String name, Object obj) : name = ",name);
            
            throwExceptionIfNullName(name);
            name = removePrefixIfExists(name);
            throwExceptionIfEmptyName(name);
            throwExceptionIfNullValue(object);

            int index = name.lastIndexOf('/');
            // Overwrites without looking at the old value, so rebinding a name that holds a
            // subcontext replaces the whole subtree beneath it.
            if( 0 > index ){
                // Rebinds name to object
                objects.put(name, object);
                if( mtLog.onInformation() ) {
                    String[] trc = {"Local Namespace"
                                  ,"key = " + name
                                   };
                    mtLog.information("KDJE27009-I", trc);
                }
                
                return;
            }
            
            // rebind to sub namespace
            LocalContext lastContext
                = lookupLastContext(name.substring(0, index));
            lastContext.rebind( name.length() > index+1
                            ? name.substring(index+1)
                            : ""
                            , object);

    }

    //--------------------------------------------------------------------------
    /**
     * Removes a binding from the target context.
     */
    public final void unbind(String name) throws NamingException 
    {
        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"unbind(String name) : name = ",name);
        
            throwExceptionIfNullName(name);
            name = removePrefixIfExists(name);
            throwExceptionIfEmptyName(name);
            
            int index = name.lastIndexOf('/');
            if( 0 > index ) {
                // Removing an absent name is not an error: Hashtable.remove returns null, and the
                // method only logs it. A subcontext is removed with everything under it, without
                // the emptiness check that destroySubcontext makes.
                Object o = objects.remove(name);
                if( mtLog.onInformation() ) {
                    String[] trc = {"Local Namespace"
                                  ,"key = " + name
                                  ,"object = " + o
                                   };
                    mtLog.information("KDJE27010-I", trc);
                }

                return;
            }
            
            // unbind from sub namespace
            LocalContext lastContext
                = lookupLastContext(name.substring(0, index));
            // Same last-slash split as bind: the parent path must resolve to a LocalContext, and
            // the final component is unbound there.
            lastContext.unbind(name.length() > index+1
                            ? name.substring(index+1)
                            : "");

    }

    //--------------------------------------------------------------------------
    /**
     * Binds a new name to the object bound to an old name, and unbinds the old name.
     */
    public final void rename(String oldName, String newName)
        throws NamingException 
    {
        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"rename(String oldName, String newName) : oldName = "
                                            , oldName
                                   , ", newName = ", newName);
            
            throwExceptionIfNullName(oldName);
            oldName = removePrefixIfExists(oldName);
            throwExceptionIfEmptyName(oldName);
            throwExceptionIfNullName(newName);
            throwExceptionIfEmptyName(newName);
            newName  = removePrefixIfExists(newName);
            
            int index;
            
            // specify context
            LocalContext oldContext;
            String oldLast;
            // Each name is reduced to a parent context and a final component. A trailing slash is
            // handled by stepping back to the previous slash. "a/b/" gives index 3 with nothing
            // after it, so index2 is 1, the parent is "a" and the component is "b". "x/" has no
            // earlier slash, so this context and "x" are used.
            if( 0 > (index = oldName.lastIndexOf('/')) ) {
                oldContext = this;
                oldLast = oldName;
            } else if ( oldName.length() > index+1 ) {
                oldContext = lookupLastContext(oldName.substring(0, index));
                oldLast = oldName.substring(index+1);
            } else {
                int index2;
                if( 0
                    > (index2 = oldName.substring(0,index).lastIndexOf('/'))) {
                    oldContext = this;
                    oldLast = oldName.substring(0, oldName.length()-1);
                } else {
                    oldContext = lookupLastContext(oldName.substring(0, index2));
                    oldLast = oldName.substring(index2+1, index);
                }
            }
            LocalContext newContext;
            String newLast;
            // The new name is split by the same rules as the old one, so it may point into a
            // different subcontext and move the binding there.
            if( 0 > (index = newName.lastIndexOf('/')) ) {
                newContext = this;
                newLast = newName;
            } else if ( newName.length() > index+1 ) {
                newContext = lookupLastContext(newName.substring(0, index));
                newLast = newName.substring(index+1);
            } else {
                int index2;
                if( 0
                    > (index2 = newName.substring(0, index).lastIndexOf('/')) ) {
                    newContext = this;
                    newLast = newName.substring(0, newName.length()-1);
                } else {
                    newContext = lookupLastContext(newName.substring(0, index2));
                    newLast = newName.substring(index2+1, index);
                }
            }
            
            // rename
            Object obj2;
            // Checked before anything is removed, so a clash on the new name leaves both bindings
            // in place; renaming a name to itself also fails here.
            if(null != (obj2 = newContext.objects.get(newLast)) )
                throw new NameAlreadyBoundException("Name Already Bound : " + complete(newName));
            
            Object object = null;
            // If the old name is missing, the exception is thrown before the put, so nothing
            // changes. The move writes straight into the two tables and does not go through bind.
            if(null == (object = oldContext.objects.remove(oldLast)) )
                throw new NameNotFoundException("Name Not Found : " + complete(oldName));
            newContext.objects.put(newLast, object);
            
    }

    //--------------------------------------------------------------------------
    /**
     * Enumerates the names bound in the named context, along with the objects
     * bound to them.
     */
    public final NamingEnumeration list(String name) throws NamingException 
    {
        // Tracing here runs only when profiling is on and CprfWrapper.isLevelB(24) holds.
        CprfTime _prf2 = null;
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(24)) {
            _prf2 = CprfWrapper.putTraceEnter((short) -31221
                                                    ,null
                                                    ,name
                                                    ,16);
        }

        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"list(String name) : name = ",name);
        try {
            // Delegates to listBindings, so the elements are Binding objects carrying the resolved
            // values.
            NamingEnumeration ne = listBindings(name);

            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(24)) {
                CprfWrapper.putTraceExit((short) -31220
                                            ,_prf2
                                            ,null
                                            ,name
                                            ,16);
            }
            return ne;
        } catch (NamingException e) {
            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(24)) {
                CprfWrapper.putTraceException((short) -31220
                                                ,_prf2
                                                ,null
                                                ,name
                                                ,16
                                                ,e);
            }
            throw(e);
        }
        
    }

    //--------------------------------------------------------------------------
    /**
     * Enumerates the names bound in the named context, along with the objects
     * bound to them.
     */
    public final NamingEnumeration listBindings(String name) throws NamingException 
    {
        CprfTime _prf2 = null;
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(24)) {
            _prf2 = CprfWrapper.putTraceEnter((short) -31219
                                                     ,null
                                                     ,name
                                                     ,16);
        }

        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"listBindings(String name) : name = ",name);
        
        // Null is traced as an exception before it is thrown, so the enter trace above always gets
        // a matching exit or exception trace on this path.
        if( name == null ) {
            InvalidNameException e = new InvalidNameException("Invalid Name : Null Name");
            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(24)) {
                CprfWrapper.putTraceException((short) -31218
                                                ,_prf2
                                                ,null
                                                ,name
                                                ,16
                                                ,e);
            }
            throw e;
        }
            
        name = removePrefixIfExists(name);
        // An empty name lists this context itself. The enumeration reads the live table, not a
        // copy.
        if( EMPTY.equals(name) ) {
            Bindings bindings = new Bindings(this, objects);
            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(24)) {
                CprfWrapper.putTraceExit((short) -31218
                                            ,_prf2
                                            ,null
                                            ,name
                                            ,16);
            }

            return bindings;
        }

        // Any other name must resolve to a subcontext, whose own listBindings is called with the
        // empty name. That nested call emits its own trace pair as well.
        LocalContext lastContext = lookupLastContext(name);
        NamingEnumeration ne = lastContext.listBindings(EMPTY);
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(24)) {
            CprfWrapper.putTraceExit((short) -31218
                                        ,_prf2
                                        ,null
                                        ,name
                                        ,16);
        }

        return ne;

    }

    //--------------------------------------------------------------------------
    /**
     * Destroys the named context and removes it from the namespace.
     */
    public final void destroySubcontext(String name) throws NamingException 
    {
        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"destroySubcontext(String name) : name = ",name);
        
            throwExceptionIfNullName(name);
            name = removePrefixIfExists(name);
            throwExceptionIfEmptyName(name);

            // Same last-slash split as bind: the named context is looked up in its parent's table.
            int index = name.lastIndexOf('/');
            if( 0 > index ) {
                Object object = objects.get(name);
                
                if( mtLog.onInformation() ) {
                    String[] trc = {"Local Namespace"
                                  ,"key = " +name
                                   };
                    mtLog.information("KDJE27008-I", trc);
                }
                
                // A missing name is silently ignored, and an existing non-context raises
                // NotContextException. A subcontext is removed only if its own table is empty, so
                // nested contexts must be destroyed from the bottom up.
                if( null == object ) return;
                else if( object instanceof LocalContext ) {
                    if( ((LocalContext)object).isEmpty() ){
                        objects.remove(name);
                        
                        if( mtLog.onInformation() ) {
                            String[] trc = {"Local Namespace"
                                           ,"key = " +name
                                           };
                            mtLog.information("KDJE27010-I", trc);
                        }
                        
                    } else
                        throw new ContextNotEmptyException("Context Not Empty : "+complete(name));
                } else
                    throw new NotContextException("Name Not Context : " + complete(name));
            } else {
	            // destroy in sub namespace
                LocalContext lastContext
                    = lookupLastContext(name.substring(0, index));
                lastContext.destroySubcontext(name.length() > index+1
                            ? name.substring(index+1)
                            : "");
            }
    }

    //--------------------------------------------------------------------------
    /**
     * Creates and binds a new context.
     */
    public final Context createSubcontext(String name) throws NamingException 
    {
        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"createSubcontext(String name) : name = ",name);
        
            throwExceptionIfNullName(name);
            name = removePrefixIfExists(name);
            throwExceptionIfEmptyName(name);
            
            int index = name.lastIndexOf('/');
            if( 0 > index ) {
                
                Object o = objects.get(name);
                // An existing name of any kind blocks creation, just as it blocks bind.
                if(null != o)
                    throw new NameAlreadyBoundException("Name Already Bound : " + complete(name));
                
                // The child gets this context's environment and its full path. For example,
                // creating "b" inside a context named "a" gives a child named "a/b", which
                // complete() then uses in its messages.
                LocalContext context = new LocalContext(environment, complete(name));
                objects.put(name , context);
                
                if( mtLog.onInformation() ) {
                    String[] trc = {"Local Namespace"
                                  ,"key = " + name
                                  ,"object = " + context
                                   };
                    mtLog.information("KDJE27021-I", trc);
                }
                
                // Returns the stored instance, so bindings made through it are seen by later
                // lookups on the parent.
                return context;
            }
            
            LocalContext lastContext
                = lookupLastContext(name.substring(0, index));
            return lastContext.createSubcontext(name.length() > index+1
                            ? name.substring(index+1)
                            : "");
    }

    //--------------------------------------------------------------------------
    /**
     * Retrieves the named Object, following links except for the terminal atomic
     * component of the name.
     */
    public final Object lookupLink(String name) throws NamingException 
    {
        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"lookupLink(String name) : name = ",name);
        
            // Resolves the same way as lookup, but without test-mode rewriting or profiling
            // traces.
            return lookupInternal(name);
    }

    //--------------------------------------------------------------------------
    /**
     * Name parsing is not supported.
     */
    public final NameParser getNameParser(String name) throws NamingException 
    {
        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"getNameParser(String name) : name = ",name);
        
            // Always fails, so callers cannot obtain the Parser through this method.
            throw new OperationNotSupportedException("not implemented");
    }

    //--------------------------------------------------------------------------
    /**
     * Retrieves a fully qualified name of the target context within the namespace.
     */
    public final String getNameInNamespace() throws NamingException 
    {
        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"getNameInNamespace() : full name = ",name);
        
            // Empty for the root; for a subcontext, the slash-joined path fixed when
            // createSubcontext made it.
            return name;
    }

    //--------------------------------------------------------------------------
    /**
     * Closes this context.
     */
    @Override
    public final void close() throws NamingException 
    {
        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"close()");
        
            // Delegates to BaseContext; this class clears none of its own bindings here.
            super.close();
    }

    //--------------------------------------------------------------------------	
    /**
     * Retrieve named LocalContext.
     */
    private final LocalContext lookupContext(String value) throws NamingException {
        
        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"lookupContext(String name) : name = ",value);
        
            // Looks only in this context's table, with no prefix stripping or splitting, because
            // lookupInternal passes a single component.
            Object object = objects.get(value);
            
            if( mtLog.onInformation() ) {
                String[] trc = {"Local Namespace"
                              ,"key = " +value
                              ,"object = " + object
                               };
                mtLog.information("KDJE27008-I", trc);
            }
            
            // A missing name and a non-context value both raise NameNotFoundException, reported
            // with the full path.
            if( null == object ) 
                throw new NameNotFoundException("Name Not Found : " + complete(value));
            else  if( object instanceof LocalContext ) {
                return (LocalContext)object;
            } else 
                throw new NameNotFoundException("Name Not Found : " + complete(value));
    }

    //--------------------------------------------------------------------------	
    /**
     * Retrieve last LocalContext in name.
     */
    private final LocalContext lookupLastContext(String name) throws NamingException 
    {

            // Resolves a path that may have several components. A non-context result, such as a
            // plain object bound at "a/b", is reported as not found. An empty path, as from "/x",
            // yields a view that shares this table, so the operation still changes this context.
            Object obj = lookupInternal(name);
            if( obj instanceof LocalContext ) return (LocalContext)obj;
            else throw new NameNotFoundException("Name Not Found : " + complete(name));

    }

    //--------------------------------------------------------------------------	
	/**
	 * Returns full name of sub name.
	 * @param value value
	 */
    private final String complete(String value) {
        // Example: in a context named "a", complete("b") is "a/b"; in the root it is just "b".
        return EMPTY.equals(name) ? value : name + '/' + value;        
    }

    //--------------------------------------------------------------------------	
	/**
	 * Returns true if this context has no binding, otherwise false.
	 * @return boolean
	 */
    private final boolean isEmpty() {
        return objects.isEmpty();
    }
    
    /**
     * Remove "local:" prefix
     * @param name
     * @return processed name
     */
    private static final String removePrefixIfExists(String name)
    {
        // Strips one leading "local:" only: "local:a/b" becomes "a/b", and "local:" becomes the
        // empty name. Every caller rejects null before calling this.
        if (name.startsWith(LOCAL_SCHEME))
            return name.substring(LOCAL_SCHEME.length());
        else
            return name;
    }
    
    //--------------------------------------------------------------------------	
    /**
     * NamingEnumeration for Bindings
     */
    static final class Bindings implements NamingEnumeration 
	{
	            
		private final JndiLogger mtLog = JndiLog.maintenance();
		private LocalContext context;
        private Hashtable bindings;
        private Enumeration names;
                
        /**
         * Captures the key enumeration at construction; each value is fetched only when
         * nextElement is called.
         */
        Bindings(LocalContext context, Hashtable ht)
		{
            this.context = context;
            this.bindings = ht;
            // Hashtable.keys() enumerates the live table, so bindings changed during iteration may
            // or may not be seen.
            this.names = bindings.keys();
        }
        
        //----------------------------------------------------------------------	
        public final boolean hasMoreElements() { 
            // A null key enumeration marks an enumeration that has been closed.
            if( names == null )
                throw new java.lang.IllegalStateException("close() has already executed");
            return names.hasMoreElements();
        }
        
        //----------------------------------------------------------------------	
        public final Object nextElement() { 
            if( names == null || bindings == null )
                throw new java.lang.IllegalStateException("close() has already executed");
                        
            if( hasMoreElements() ) {
                String name = (String)names.nextElement();
                try {
                	// Each value is resolved through lookupInternal on the owning context, so
                	// non-context values pass through RestrictedNamingManager just as in lookup.
                	// Enumeration cannot throw checked exceptions, so a NamingException, for
                	// example for a key unbound meanwhile, surfaces as NoSuchElementException with
                	// that cause.
                	return new Binding(name, context.lookupInternal(name));
                } catch ( NamingException e ) {
                    ExceptionLog.putCatchTrace("NamingException",e
                            ,"com.elbelio.software.ejb.jndi.LocalContext.Bindings.nextElement"
                            ,"com/elbelio/software/ejb/jndi/LocalContext.java",824);
                    throw (NoSuchElementException) new NoSuchElementException(e.getMessage()).initCause(e);
                }
            }
            throw new NoSuchElementException("No More Objects");
        }
        
        //----------------------------------------------------------------------	
        public final boolean hasMore() throws NamingException { 
            try {
                // Adapts the Enumeration methods to NamingEnumeration: use after close is logged
                // and reported as a NamingException instead of an IllegalStateException.
                return hasMoreElements();
            } catch ( IllegalStateException e ) {
                ExceptionLog.putCatchTrace("IllegalStateException",e
                        ,"com.elbelio.software.ejb.jndi.LocalContext.Bindings.hasMore"
                        ,"com/elbelio/software/ejb/jndi/LocalContext.java",843);
                mtLog.error("KDJE27111-E",e.toString());
                throw new NamingException(e.getLocalizedMessage());
            }
        }
        
         //----------------------------------------------------------------------	
        public final Object next() throws NamingException { 
            try {
                // Only IllegalStateException is converted. A NoSuchElementException from
                // nextElement, including a wrapped lookup failure, propagates unchanged.
                return nextElement();
            } catch ( IllegalStateException e ) {
            	ExceptionLog.putCatchTrace("IllegalStateException",e
                        ,"com.elbelio.software.ejb.jndi.LocalContext.Bindings.next"
                        ,"com/elbelio/software/ejb/jndi/LocalContext.java",861);
                mtLog.error("KDJE27110-E",e.toString());
                throw new NamingException(e.getLocalizedMessage());
            }
        }
        
        //----------------------------------------------------------------------	
        public final void close() throws NamingException {
            // Closing twice is an error. close drops all three references, so later calls fail at
            // once and the table and context can be released.
            if( bindings == null || names == null || context == null )
                throw new NamingException("close() has already executed");
            bindings = null;
            names = null;
            context = null;
        }
        
    }
    
    //--------------------------------------------------------------------------
    /**
     * Parser is internal class that implements NameParser.
     */
    static final class Parser implements NameParser
    {
        public final Name parse(String name) throws NamingException 
        {
            // Builds a CompoundName using the syntax properties from Static.SYNTAX.
            return new CompoundName(name, Static.SYNTAX);
        }
    }
    
}
