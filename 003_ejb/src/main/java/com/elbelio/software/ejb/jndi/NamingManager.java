package com.elbelio.software.ejb.jndi;

import com.sun.naming.internal.FactoryEnumeration;
import com.sun.naming.internal.ResourceManager;
import com.sun.naming.internal.VersionHelper;

import java.net.MalformedURLException;
import java.util.Hashtable;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

public final class NamingManager {
  //----------------------------------------------------------------------------
  // Static variables
  //----------------------------------------------------------------------------
  private static StateFactory statefactory = null;

  /**
   * Lazily creates one InsNamingFactory, shared by all unbind calls.
   */
  private static final StateFactory getStateFactory() {
    if (statefactory != null) return statefactory;
    synchronized (NamingManager.class) {
      if (statefactory != null) return statefactory;
      return ( statefactory = new InsNamingFactory() );
    }
  }

  public static final javax.naming.Context getContinuationContext(javax.naming.CannotProceedException cpe) throws javax.naming.NamingException {
    return javax.naming.spi.NamingManager.getContinuationContext(cpe);
  }

  public static final javax.naming.Context getInitialContext(java.util.Hashtable environment) throws javax.naming.NamingException {
    return javax.naming.spi.NamingManager.getInitialContext(environment);
  }

  public static final Object getObjectInstance(Object refInfo, javax.naming.Name name, javax.naming.Context nameCtx, java.util.Hashtable environment) throws Exception {
    return javax.naming.spi.NamingManager.getObjectInstance(refInfo, name, nameCtx, environment);
  }

  public static final Object getStateToBind(Object obj, javax.naming.Name name, javax.naming.Context nameCtx, java.util.Hashtable environment) throws javax.naming.NamingException {
    return javax.naming.spi.NamingManager.getStateToBind(obj, name, nameCtx, environment);
  }

  public static final javax.naming.Context getURLContext(String scheme, java.util.Hashtable environment) throws javax.naming.NamingException {
    return javax.naming.spi.NamingManager.getURLContext(scheme, environment);
  }


  static final Object removeStateToUnbind(String name) throws javax.naming.NamingException { return getStateFactory().removeStateToUnbind(name); }




  /**
   * VersionHelper object used to load factory classes.
   */

  static final VersionHelper helper = VersionHelper.getVersionHelper();


    /**
     * Default package prefix searched for URL context factories after any prefixes in the
     * environment.
     */
    private static final String defaultPkgPrefix =
        "com.elbelio.software.ejb.jndi.prefixes";

    /**
     * Whether factory classes may be loaded from a reference's codebase,
     * following the platform's COS naming setting.
     */
    private static final boolean trustURLCodebase =
        "true".equalsIgnoreCase(java.security.AccessController.doPrivileged(
            new java.security.PrivilegedAction<String>() {
                public String run() {
                    try {
                        return System.getProperty(
                            "com.sun.jndi.cosnaming.object.trustURLCodebase",
                            "false");
                    } catch (SecurityException e) {
                        return "false";
                    }
                }
            }));


    /**
     * Holder for an object already resolved by a cacheable factory.
     */
    public static final class ResolvedObject {
        public final Object body;

        ResolvedObject(Object body) {
            this.body = body;
        }

        public final Object get() {
            return body;
        }
    }

    /**
     * Creates an instance of an object from a Reference or Referenceable
     * and an environment.
     * If the reference names a factory class, that factory is used exclusively;
     * otherwise URL addresses in the reference and then the configured
     * object factories are tried.
     */
    public static final Object getObjectInstance(Object refInfo,
        String name, Context ctx, Hashtable environment) throws Exception {
        return getObjectInstance(refInfo, name, ctx, environment, null);
    }

    /**
     * As getObjectInstance(Object, String, Context, Hashtable); an object made by a cacheable
     * factory is kept in the given application namespace under the name, when one is given.
     */
    public static final Object getObjectInstance(Object refInfo,
        String name, Context ctx, Hashtable environment,
        InternalNamespaceForApp namespaceForApp) throws Exception {

        Object answer = null;
        Reference ref = null;
        Object resolvedObj = null;

        if (refInfo instanceof Reference)
            ref = (Reference)refInfo;
        else if (refInfo instanceof Referenceable)
            ref = ((Referenceable)(refInfo)).getReference();

        // Use reference if possible
        if (ref != null) {
            // A named factory class is used exclusively: URL addresses and configured factories
            // are then never tried.
            String f = ref.getFactoryClassName();
            if (f != null) {
                // if reference identifies a factory, use exclusively

                javax.naming.spi.ObjectFactory factory = getObjectFactoryFromReference(ref, f);
                if (factory != null) {
                    // Context-aware factories receive the name as a String; other factories
                    // receive it as a CompositeName.
                    if (factory instanceof com.elbelio.software.ejb.jndi.ObjectFactory) {
                        com.elbelio.software.ejb.jndi.ObjectFactory contextAwareFactory
                            = (com.elbelio.software.ejb.jndi.ObjectFactory) factory;
                        answer = contextAwareFactory.getObjectInstance(ref, name, ctx, environment);

                        // Results are cached only when caching is on, the context is an InsContext
                        // and the factory is cacheable; the key is the context's complete name.
                        if (Static.CACHE_REFERENCE
                                && ctx instanceof com.elbelio.software.ejb.jndi.InsContext
                                && factory instanceof CacheableObjectFactory) {

                            if (namespaceForApp != null) {
                                namespaceForApp.getObjects().put(name, new ResolvedObject(answer));
                            } else {
                                JNDIObjectManager.getInternalNamespace().getReference(environment)
                                    .put(((InsContext) ctx).complete(name), new ResolvedObject(answer));
                            }
                        }

                        return answer;
                    } else {
                        // Non contextAware factory
                        return factory.getObjectInstance(ref, new CompositeName(name), ctx, environment);
                    }
                } else {
                    // No factory found, so return original refInfo.
                    // Will reach this point if factory class is not in
                    // class path and reference does not contain a URL for it
                    return refInfo;
                }
            }
            // if reference has no factory, check for addresses
            // containing URLs

            answer = processURLAddrs(ref, name, ctx, environment);
            if (answer != null) {
                return answer;
            }
        }

        // Try using any specified factories
        answer =
            createObjectFromFactories(refInfo, name, ctx, environment);

        // When nothing produces an object, the caller gets back the same refInfo it passed in.
        return (answer != null) ? answer : refInfo;
    }

    /**
     * Retrieves the ObjectFactory from the reference.
     */
    static final javax.naming.spi.ObjectFactory getObjectFactoryFromReference(
        Reference ref, String factoryName)
        throws IllegalAccessException,
               InstantiationException,
               MalformedURLException {

        Class clas = null;

        // Try to use current class loader
        try {
            clas = helper.loadClass(factoryName);
        } catch (ClassNotFoundException e) {
            // ignore and continue
        }
        // All other exceptions are passed up.

        // Not in class path; try to use codebase
        String codebase;
        // The codebase is used only when the class is not found locally and codebase loading is
        // allowed.
        if (clas == null && trustURLCodebase &&
            (codebase = ref.getFactoryClassLocation()) != null) {
            try {
                clas = helper.loadClass(factoryName, codebase);
            } catch (ClassNotFoundException e) {
            }
        }

        // The class is cast to ObjectFactory without a check, so a class of another type throws
        // ClassCastException.
        return (clas != null) ? (javax.naming.spi.ObjectFactory) clas.newInstance() : null;
    }

    /**
     * Returns a URL's scheme.
     * A helper method to get the URL scheme of a name.
     */
    private static final String getURLScheme(String str) {
        int colon_posn = str.indexOf(':');
        int slash_posn = str.indexOf('/');

        if (colon_posn > 0 && (slash_posn == -1 || colon_posn < slash_posn))
            return str.substring(0, colon_posn);
        else
            return null;
    }

    /**
     * Scans for URL addresses in the reference and attempts to use the
     * addresses (in the order that they're enumerated) for object creation.
     */
    static final Object processURLAddrs(Reference ref, String name,
                                        Context ctx, Hashtable environment)
        throws NamingException {
        Object answer = null;
        String url = null;
        String prefix = null;

        // Only StringRefAddr entries of type "URL", ignoring case, are tried, in order; the first
        // non-null result wins.
        for (int i = 0; i < ref.size(); i++) {
            RefAddr addr = ref.get(i);
            if (addr instanceof StringRefAddr &&
                addr.getType().equalsIgnoreCase("URL")) {
                answer = processURL((String)addr.getContent(),
                                    name, ctx, environment);
                if (answer != null) {
                    break;
                }
            }
        }
        return answer;
    }

    /**
     * Deals with processing an object that might contain URL addresses.
     * For every URL scheme found, the corresponding factory to
     * process the reference is found and tried.
     */

    private static final Object processURL(Object refInfo, String name,
                                        Context ctx, Hashtable environment)
      throws NamingException {
        Object answer = null;
        String prefix = null;

        if (refInfo instanceof String) {
            prefix = getURLScheme((String)refInfo);
            if (prefix != null) {
                answer = getURLObject(prefix,
                    refInfo, name, ctx, environment);

                if (answer != null) {
                    return answer;
                }
            }

        }
        if (refInfo instanceof String[]) {
            String[] urls = (String[])refInfo;
            for (int i = 0; i < urls.length; i++) {
                prefix = getURLScheme(urls[i]);
                if (prefix != null) {
                    // The whole array is passed as refInfo, not the single URL whose scheme was
                    // found.
                    answer = getURLObject(prefix,
                        refInfo, name, ctx, environment);

                    if (answer != null) {
                        return answer;
                    }
                }
            }
        }
        return null;
    }

    /*
     * A helper method to create a full URL context factory and let it
     * decode a URL.
     */
    private static final Object getURLObject(String scheme,
        Object refInfo, String name, Context ctx, Hashtable environment)
        throws NamingException {

        javax.naming.spi.ObjectFactory factory;
        factory = (javax.naming.spi.ObjectFactory)
            ResourceManager.getFactory(Context.URL_PKG_PREFIXES,
                environment, ctx, "." + scheme + "." + scheme +
                "URLContextFactory", defaultPkgPrefix);

        if (factory == null) {
            return null;
        }

        try {
            if (factory instanceof com.elbelio.software.ejb.jndi.ObjectFactory) {
                return ((com.elbelio.software.ejb.jndi.ObjectFactory) factory)
                    .getObjectInstance(refInfo, name, ctx, environment);
            } else {
                return factory.getObjectInstance(refInfo, new CompositeName(name), ctx, environment);
            }
        } catch (NamingException e) {
            throw e;
        } catch (Exception e) {
            NamingException ne = new NamingException();
            ne.setRootCause(e);
            throw ne;
        }
    }

    /**
    Creates an instance of an object for the specified object
    and environment information.
    */
    private static final Object createObjectFromFactories(Object obj, String name,
        Context ctx, Hashtable env) throws Exception {

        FactoryEnumeration factories = ResourceManager.getFactories(
            Context.OBJECT_FACTORIES, env, ctx);

        if (factories == null) {
            return null;
        }

        javax.naming.spi.ObjectFactory factory;
        Object answer = null;
        Name nm = null;
        // Factories are tried in order until one returns non-null; the CompositeName is built at
        // most once, and stays null for a null name.
        while (answer == null && factories.hasMore()) {
            factory = (javax.naming.spi.ObjectFactory)factories.next();
            if (factory instanceof com.elbelio.software.ejb.jndi.ObjectFactory) {
                answer = ((com.elbelio.software.ejb.jndi.ObjectFactory) factory)
                    .getObjectInstance(obj, name, ctx, env);
            } else {
                if (nm == null && name != null) {
                    nm = new CompositeName(name);
                }
                answer = factory.getObjectInstance(obj, nm, ctx, env);
            }
        }
        return answer;
    }

    /**
     * Gets an object's state to bind using the configured state factories.
     * The first non-null result of a factory is returned; if there is none,
     * the object itself is returned.
     */

    public static final Object getStateToBind(Object obj,
        String name, Context ctx, Hashtable env) throws NamingException {

        FactoryEnumeration factories = ResourceManager.getFactories(
            Context.STATE_FACTORIES, env, ctx);

        // With no state factories configured, the object is bound as it is.
        if (factories == null) {
            return obj;
        }

        javax.naming.spi.StateFactory factory;
        Object answer = null;
        Name nm = null;
        while (answer == null && factories.hasMore()) {
            factory = (javax.naming.spi.StateFactory)factories.next();
            if (factory instanceof com.elbelio.software.ejb.jndi.StateFactory) {
                answer = ((com.elbelio.software.ejb.jndi.StateFactory) factory)
                    .getStateToBind(obj, name, ctx, env);
            } else {
                if (nm == null && name != null) {
                    nm = new CompositeName(name);
                }
                answer = factory.getStateToBind(obj, nm, ctx, env);
            }
        }
        return (answer != null) ? answer : obj;
    }

}
