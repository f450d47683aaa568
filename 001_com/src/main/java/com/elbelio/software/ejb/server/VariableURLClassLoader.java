/*
 * Loads classes and resources from a set of URLs that can be replaced, added to or removed from at
 * run time. The constructor URLs are kept in generic and the live set in current, and every change
 * to the live set rebuilds classpath (a URLClassPath) while holding locker. findClass,
 * findResource and findResources search that classpath inside doPrivileged blocks bound to the
 * access context captured at construction. defineClass enforces package sealing from the jar
 * manifest and builds a CodeSource, and getPermissions then grants that source read or connect
 * rights for its location.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;

import java.io.File;
import java.io.FilePermission;
import java.io.IOException;
import java.net.SocketPermission;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandlerFactory;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.SecureClassLoader;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.jar.Attributes;
import java.util.jar.Manifest;


/**
 * classloader which has variable URL.
 */
public class VariableURLClassLoader
    extends SecureClassLoader
{
    /**
     * Static fields initialise in textual order, so this instance is built while logger is still
     * null; nothing in the construction path logs, and loadClass guards against a null logger. The
     * null URL array gives an empty path, with the system class loader as parent.
     */
    private static VariableURLClassLoader singleton = new VariableURLClassLoader(null);
    
    public static VariableURLClassLoader getClassLoader()
    {
        return singleton;
    }
    
    /**
     * logger.
     */
    private static Logger logger = EJBLog.getInstance("Error");
    
    /**
     * synchronized object.
     */
    private Object locker;
    
    /**
     * generic url.
     */
    private HashSet generic;
    
    /**
     * current url.
     */
    private HashSet current;
    
    /**
     * URLStreamHandlerFactory.
     */
    private URLStreamHandlerFactory factory;
    
    /**
     * security context.
     */
    private AccessControlContext context;
    
    /**
     * class path.
     */
    private URLClassPath classpath;
    
    /**
     * constructor.
     */
    public VariableURLClassLoader(URL[] urls)
    {
        // Delegation goes to the system class loader first, so classes it can see are never
        // defined by this loader.
        super(getSystemClassLoader());

        initialize(urls, null);
    }
    
    /**
     * constructor.
     */
    public VariableURLClassLoader(URL[] urls, ClassLoader parent)
    {
        super(parent);

        initialize(urls, null);
    }
    
    /**
     * constructor.
     */
    public VariableURLClassLoader(URL[] urls, ClassLoader parent, URLStreamHandlerFactory factory)
    {
        super(parent);
        
        initialize(urls, factory);
    }
    
    public Class loadClass(String name)
        throws ClassNotFoundException
    {
        // debug event.
        if(null != logger) 
        {
            // A null name is still logged as "loadClass(null)" before the IllegalArgumentException
            // below.
            logger.log(128L, "VariableURLClassLoader - invoked loadClass(" + name + ")");
        }
        Class clazz = null;
        
        // check name.
        if(null == name)
            throw new IllegalArgumentException("Name: null");
        
        // normal handler.
        clazz = super.loadClass(name);
        
        // debug event.
        if(null != logger) 
        {
            // super.loadClass throws ClassNotFoundException rather than returning null, so clazz
            // is non-null here.
            logger.log(128L, "VariableURLClassLoader - loadClass returns " + clazz.getName());
        }
        
        return clazz;
    }
    
    /**
     * find resource.
     */
    public URL findResource(final String name)
    {
        // The lookup runs with the privileges of the context captured in initialize, not the
        // caller's stack, so callers with fewer rights can still read the path.
        Resource resource = (Resource)AccessController.doPrivileged
        (
            new PrivilegedAction()
            {
                public Object run()
                {
                    // locker is held because setURLs, addURL and the other mutators can replace
                    // classpath concurrently.
                    synchronized(locker)
                    {
                        return classpath.getResource(name, true);
                    }
                }
            }, 
            
            context
        );
            
        synchronized(locker)
        {
            // checkURL can reject a found resource by returning null, so a hit in the path may
            // still give null here.
            return (null != resource) ? classpath.checkURL(resource.getURL()) : null;
        }
    }
    
    /**
     * find resources.
     */
    public Enumeration findResources(final String name)
        throws IOException
    {
        Enumeration enumeration;
        
        synchronized(locker)
        {
            // The underlying enumeration is taken once under the lock. Each URL it yields is
            // checked later against whatever classpath is current when hasMoreElements runs.
            enumeration = classpath.getResources(name, true);
        }    
        
        return new Enumeration()
        {            
            // One-element lookahead filled by hasMoreElements and cleared by nextElement.
            private URL url;
            
            public Object nextElement()
            {
                // Callers must call hasMoreElements before each nextElement. Otherwise url is null
                // and this throws even when more resources remain.
                if(null == url)
                    throw new NoSuchElementException();
                    
                URL url = this.url;
                this.url = null;
                return url;
            }
            
            public boolean hasMoreElements()
            {
                if(null != url)
                    return true;
                
                // Skips resources whose URL checkURL rejects. For example, if the source yields A
                // (rejected) then B (accepted), the first pass leaves url null and continues, and
                // the second sets url to B and returns true.
                while(true)
                {
                    Resource resource = (Resource)AccessController.doPrivileged
                    (
                        new PrivilegedAction()
                        {
                            public Object run()
                            {
                                // Advancing the underlying enumeration happens inside the
                                // privileged block, bound to the construction context.
                                if(!enumeration.hasMoreElements())
                                    return null;
                                    
                                return enumeration.nextElement();
                            }
                        }, 
                        
                        context
                    );
                    
                    if(null != resource)
                    {
                        synchronized(locker)
                        {
                            url = classpath.checkURL(resource.getURL());
                        }
                        
                        if(null == url)
                            continue;
                    }
                    
                    // A null resource means the source is exhausted, so url is null and this
                    // returns false.
                    return (null != url);
                }
            }
        };
    }
    
    /**
     * set url.
     */
    public void setURLs(URL[] url)
    {
        // Replaces the path with exactly the given array, in its order; null empties both the path
        // and current. generic is untouched, so resetURLs can still restore the constructor set.
        synchronized(locker)
        {
            current.clear();
            
            createClassPath(url);
            
            if(null != url)
            {
                for(int i = 0; i < url.length; i++)
                {
                    current.add(url[i]);
                }
            }
        }
    }
    
    /**
     * reset url.
     */
    public void resetURLs()
    {
        // Rebuilds the path from the constructor URLs and resets current to them, so containsURL
        // and the next add or remove act on the restored set.
        synchronized(locker)
        {
            current.clear();
            current.addAll(generic);
            // The rebuilt order follows HashSet iteration, which need not match the constructor's
            // array order.
            createClassPath(getGenericURLs());
        }
    }
    
    /**
     * get url.
     */
    public URL[] getURLs()
    {
        synchronized(locker)
        {
            // Reports the URLs of the active classpath rather than the current set, so after
            // setURLs it keeps the caller's order.
            return classpath.getURLs();
        }
    }
    
    /**
     * add url.
     */
    public void addURL(URL url)
    {
        if(null == url)
            return;
            
        synchronized(locker)
        {
            // The path is rebuilt only when the URL was new. The rebuilt search order comes from
            // HashSet iteration, not insertion order.
            if(current.add(url))
                createClassPath(getCurrentURLs());
        }
    }
    
    /**
     * add url.
     */
    public void addURLs(URL[] url)
    {
        if((null == url) || (0 == url.length))
            return;
            
        synchronized(locker)
        {
            boolean changed = false;
            
            for(int i = 0; i < url.length; i++)
            {
                // add is evaluated before ||, so every URL is added even after changed is already
                // true. Writing changed || add would short-circuit and skip the rest.
                changed = current.add(url[i]) || changed;
            }
            
            if(changed)
            {
                createClassPath(getCurrentURLs());
            }
        }
    }
    
    /**
     * remove url.
     */
    public void removeURL(URL url)
    {
        if(null == url)
            return;
            
        synchronized(locker)
        {
            // Removing an absent URL leaves the path untouched, with no rebuild.
            if(current.remove(url))
                createClassPath(getCurrentURLs());
        }
    }
    
    /**
     * remove url.
     */
    public void removeURLs(URL[] url)
    {
        if((null == url) || (0 == url.length))
            return;
            
        synchronized(locker)
        {
            boolean changed = false;
            
            for(int i = 0; i < url.length; i++)
            {
                // remove is placed first for the same short-circuit reason as in addURLs.
                changed = current.remove(url[i]) || changed;
            }
            
            if(changed)
                createClassPath(getCurrentURLs());
        }
    }
    
    /**
     * contains url.
     */
    public boolean containsURL(URL url)
    {
        synchronized(locker)
        {
            // Checks the current set, which mirrors whatever the last setURLs, resetURLs, add or
            // remove call established.
            return current.contains(url);
        }
    }
    
    /**
     * load class.
     */
    protected Class loadClass(String name, boolean link)
        throws ClassNotFoundException
    {
        if(null == name)
            throw new IllegalArgumentException("Name: null");
            
        // Parent delegation happens in super.loadClass, which falls back to findClass only when
        // the parent fails.
        return super.loadClass(name,link);
    }
    
    /**
     * find class.
     */
    protected Class findClass(final String name)
        throws ClassNotFoundException
    {
        try
        {
            return (Class)AccessController.doPrivileged
            (
                new PrivilegedExceptionAction()
                {
                    public Object run()
                        throws ClassNotFoundException
                    {
                        // Maps a binary name to its resource path, e.g. "a.b.C" to "a/b/C.class".
                        String resourceName = name.replace('.', '/').concat(".class");
                        Resource resource = null;
        
                        synchronized(locker)
                        {
                            resource = classpath.getResource(resourceName, false);
                        }
        
                        if(null != resource)
                        {
                            try
                            {
                                // Failure to read the class bytes surfaces as
                                // ClassNotFoundException, with the IOException as its cause.
                                return defineClass(name, resource);
                            } catch(IOException e)
                            {
                                throw new ClassNotFoundException(name, e);
                            }
                        }
        
                        throw new ClassNotFoundException(name);
                    }
                },
                 
                context
            );
        } catch(PrivilegedActionException e)
        {
            // run declares only ClassNotFoundException as a checked exception, so the wrapped
            // exception can always be cast to it.
            throw (ClassNotFoundException)e.getException();
        }
    }
    
    /**
     * define class.
     */
    protected Class defineClass(String name, Resource resource)
        throws IOException
    {
        // A class in the default package has no '.', so idx is -1 and package definition and seal
        // checks are skipped.
        int idx = name.lastIndexOf('.');

        URL url = resource.getCodeSourceURL();
        
        if(-1 != idx)
        {
            String pkgname = name.substring(0, idx);

            Package pkg = getPackage(pkgname);
            Manifest man = resource.getManifest();

            if(null != pkg)
            {
                boolean unsealed = true;
                
                // If the existing package is sealed, this class must come from the sealing URL. If
                // it is not sealed, the new class's manifest must not declare it sealed. Either
                // mismatch raises SecurityException.
                if(pkg.isSealed())
                    unsealed = pkg.isSealed(url);
                else
                    unsealed = (null == man) || !checkSealed(pkgname, man);
                
                if(!unsealed)
                    throw new SecurityException("Sealing violation");
            } 
            else
            {
                // Without a manifest the package is defined with no attributes and no seal URL,
                // i.e. unsealed.
                if(null != man)
                    definePackage(pkgname, man, url);
                else
                    definePackage(pkgname, null, null, null, null, null, null, null);
            }
        }

        byte[] data = resource.getBytes();

        // The CodeSource built from the resource's URL and certificates is what getPermissions
        // later receives for this class.
        return defineClass
        (
            name, 
            data, 
            0, 
            data.length, 
            new CodeSource(url, resource.getCertificates())
        );
    }
    
    /**
     * judge whether sealed.
     */
    protected boolean checkSealed(String name, Manifest man)
    {
        // The per-package section (e.g. "a/b/" for a.b) takes precedence, and the main section is
        // consulted only when it has no Sealed value.
        Attributes attr = man.getAttributes(name.replace('.', '/').concat("/"));

        String sealed = null;

        if(null != attr)
            sealed = attr.getValue(Attributes.Name.SEALED);

        attr = man.getMainAttributes();

        if((null != attr) && (null == sealed))
            sealed = attr.getValue(Attributes.Name.SEALED);

        // Only "true", ignoring case, counts as sealed; a missing or other value means unsealed.
        return "true".equalsIgnoreCase(sealed);
    }
    
    /**
     * difine packege.
     */
    protected Package definePackage(String name, Manifest man, URL url)
        throws IllegalArgumentException
    {
        // Each attribute is read from the package's own manifest section first, and a main-section
        // value fills in only where it is missing.
        String path = name.replace('.', '/').concat("/");
        String sname = null;
        String sversion = null;
        String svendor = null;
        String iname = null;
        String iversion = null;
        String ivendor = null;
        String sealed = null;
        URL surl = null;

        Attributes attr = man.getAttributes(path);
        
        if(null != attr)
        {
            sname = attr.getValue(Attributes.Name.SPECIFICATION_TITLE);
            sversion = attr.getValue(Attributes.Name.SPECIFICATION_VERSION);
            svendor = attr.getValue(Attributes.Name.SPECIFICATION_VENDOR);
            iname = attr.getValue(Attributes.Name.IMPLEMENTATION_TITLE);
            iversion = attr.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
            ivendor = attr.getValue(Attributes.Name.IMPLEMENTATION_VENDOR);
            sealed = attr.getValue(Attributes.Name.SEALED);
        }
        
        attr = man.getMainAttributes();
        
        if(null != attr)
        {
            if(null == sname)
                sname = attr.getValue(Attributes.Name.SPECIFICATION_TITLE);
            if(null == sversion)
                sversion = attr.getValue(Attributes.Name.SPECIFICATION_VERSION);
            if(null == svendor)
                svendor = attr.getValue(Attributes.Name.SPECIFICATION_VENDOR);
            if(null == iname)
                iname = attr.getValue(Attributes.Name.IMPLEMENTATION_TITLE);
            if(null == iversion)
                iversion = attr.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
            if(null == ivendor)
                ivendor = attr.getValue(Attributes.Name.IMPLEMENTATION_VENDOR);
            if(null == sealed)
                sealed = attr.getValue(Attributes.Name.SEALED);
        }

        // The package is sealed to url only when Sealed resolves to "true"; otherwise surl stays
        // null and the package is unsealed.
        if("true".equalsIgnoreCase(sealed))
            surl = url;
        
        return definePackage(name, sname, sversion, svendor, iname, iversion, ivendor, surl);
    }
    
    /**
     * get permissions.
     */
    protected PermissionCollection getPermissions(CodeSource codesource)
    {
        // Starts from the permissions SecureClassLoader grants and adds at most one permission
        // derived from the code source location.
        PermissionCollection pc = super.getPermissions(codesource);
            
        URL surl = codesource.getLocation();
        
        Permission perm;
        
        try
        {
            URLConnection uc = surl.openConnection();
            perm = uc.getPermission();
        } catch(IOException e)
        {
            perm = null;
        }
        
        if(perm instanceof FilePermission)
        {
            String path = perm.getName();

            // A directory location becomes a recursive read permission, e.g. "/app/lib/" becomes
            // "/app/lib/-". Other FilePermissions are kept as returned.
            if(path.endsWith(File.separator)) 
            {
                path = path + "-";
                perm = new FilePermission(path, "read");
            }
        } 
        else if((null == perm) && surl.getProtocol().equals("file"))
        {
            // Reached when opening the connection failed for a file: URL, so the permission is
            // built directly from the URL path with '/' turned into the platform separator.
            String path = surl.getFile().replace('/', File.separatorChar);
            
            if(path.endsWith(File.separator)) 
                path = path + "-";
                
            perm = new FilePermission(path, "read");
        } 
        else
        {
            // Any remaining case, including a non-null permission that is not a FilePermission, is
            // replaced by a connect/accept socket permission on the URL's host.
            String host = surl.getHost();
            
            if (host == null) 
                host = "localhost";
            
            perm = new SocketPermission(host, "connect, accept");
        }
        
        if(null != perm) 
        {
            final SecurityManager sm = System.getSecurityManager();
            
            if (null != sm) 
            {
                final Permission p = perm;

                AccessController.doPrivileged
                (
                    new PrivilegedAction()
                    {
                        public Object run() 
                            throws SecurityException 
                        {
                            // Under a security manager, the new permission must itself be allowed
                            // in the construction context. A SecurityException here propagates out
                            // of getPermissions.
                            sm.checkPermission(p);
                            return null;
                        }
                    }, 
                
                    context
                );
            }
 
            pc.add(perm);
        }
        
        return pc;
    }
    
    private void initialize(URL[] urls, URLStreamHandlerFactory factory)
    {
        SecurityManager sm = System.getSecurityManager();
        
        if (sm != null)
        {
            try
            {
                // The check runs before any field is set, so a denied caller gets no usable
                // loader. The exception is logged and rethrown from the constructor.
                sm.checkCreateClassLoader();
            } catch(SecurityException e)
            {
                ExceptionLog.putCatchTrace("SecurityException", e,
                    "com.elbelio.software.ejb.server.VariableURLClassLoader.initialize",
                    "com/elbelio/software/ejb/server/VariableURLClassLoader.java",
                    546
                );
                throw e;
            }
        }

        locker  = new Object();
        generic = new HashSet();
        current = new HashSet();
        // factory must be assigned before createClassPath, which reads it to choose the
        // URLClassPath constructor.
        this.factory = factory;
        // Captured once here and reused by every privileged block in this loader.
        context = AccessController.getContext();

        createClassPath(urls);
        
        if(null != urls)
        {
            for(int i = 0; i < urls.length; i++)
            {
                // Both sets start equal to the constructor URLs, with duplicates collapsed.
                generic.add(urls[i]);
                current.add(urls[i]);
            }
        }
    }
    
    private void createClassPath(URL url[])
    {
        // A null array gives an empty path. factory is passed through only when one was supplied.
        if(null == url) 
        {
            if(null == factory)
                classpath = new URLClassPath(new URL[0]);
            else
                classpath = new URLClassPath(new URL[0], factory);
        } 
        else 
        {
            if(null == factory)
                classpath = new URLClassPath(url);
            else
                classpath = new URLClassPath(url, factory);
        }
    }
    
    private URL[] getGenericURLs()
    {
        // The array is sized from the set, and the loop fills it in HashSet iteration order.
        URL[] url = new URL[generic.size()];
        Iterator iterator = generic.iterator();
        
        for(int i = 0; iterator.hasNext(); )
        {
            url[i++] = (URL)iterator.next();
        }
        
        return url;
    }
    
    private URL[] getCurrentURLs()
    {
        // Same copy as getGenericURLs. Callers hold locker, so the set cannot change between size
        // and iteration.
        URL[] url = new URL[current.size()];
        Iterator iterator = current.iterator();
        
        for(int i = 0; iterator.hasNext(); )
        {
            url[i++] = (URL)iterator.next();
        }
        
        return url;
    }
}
