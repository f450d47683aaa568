/*
 * Closes the jar files held open by a URLClassLoader by reading private JDK fields through
 * reflection. The static initializer resolves the loader's ucp field, URLClassPath's lmap field
 * and JarLoader's jar field once. closeFile then walks lmap's values, picks out JarLoader
 * instances and closes each one's JarFile. Failures are printed when the debug property is true
 * and are always passed to ExceptionLog.
 */
package com.elbelio.software.ejb.util;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.jar.JarFile;

public class JarFileCloser
{
    /**
     * Read once at class load; it is true only when the property's value is "true", ignoring case.
     */
    private static boolean DEBUG = Boolean.getBoolean("com.elbelio.software.ejb.util.JarFileCloser.debug");

    private static Field ucpField;
    private static Field lmapField;
    private static Field jarField;

    private static Class jarLoaderClass;

    static {
        // If a lookup throws, the fields after it stay null, and each later closeFile call fails
        // on its first reflective get, which its catch logs.
        try
        {
            ucpField = Class.forName("java.net.URLClassLoader").getDeclaredField("ucp");
            ucpField.setAccessible(true);
			
            lmapField = Class.forName("sun.misc.URLClassPath").getDeclaredField("lmap");
            lmapField.setAccessible(true);

            jarLoaderClass = Class.forName("sun.misc.URLClassPath$JarLoader");
			
            jarField = jarLoaderClass.getDeclaredField("jar");
            jarField.setAccessible(true);
        }
        catch (Exception ex)
        {
            if( DEBUG )
            {
                ex.printStackTrace(); 
            }
            
            ExceptionLog.putStackTraceLog(ex);
        }
    }
	
    public static void closeFile(URLClassLoader target)
    {
        if( DEBUG )
        {
            System.out.println("JarFileCloser: closeFile(): URLClassLoader = " + target );
        }

        if( target == null )
        {
            return;
        }
		
        try
        {
            Object ucpObject = ucpField.get(target);
			
            HashMap lmap = (HashMap) lmapField.get(ucpObject);
            Iterator values = lmap.values().iterator();
			
            while (values.hasNext())
            {
                Object value = values.next();

                // lmap can hold loaders of other kinds, and only JarLoader declares the jar field
                // read below.
                if (!jarLoaderClass.isInstance(value))continue;

                JarFile jar = (JarFile)jarField.get(value);

                if (jar != null)
                {
                    if( DEBUG ) System.out.println("JarFileCloser: close " + jar.getName());
                    try
                    {
                        // A close failure is logged, and the loop goes on to the next loader.
                        jar.close();
                    }
                    catch (IOException ex)
                    {
                        if( DEBUG )
                        {
                            ex.printStackTrace(); 
                        }
                        
                        ExceptionLog.putStackTraceLog(ex);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            if( DEBUG )
            {
                ex.printStackTrace(); 
            }
            
            ExceptionLog.putStackTraceLog(ex);
        }
    }
}
