/*
 * Loads the application container-extension classes listed, comma-separated, in the
 * ejbserver.application.InitTermProcessClasses system property, and runs their initialization and
 * termination hooks. The single instance is built on the first getInstance call: the constructor
 * validates every name, instantiates each class and keeps the InitTermProcess objects in list
 * order. execAppInitProcess calls serverInitializing front to back and stops at the first failure.
 * execAppTermProcess then calls serverTerminating back to front on whatever remains. On failure
 * the init call trims the list, so termination reaches only classes whose initialization was
 * attempted.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.application.InitTermProcess;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.StringTokenizer;
import java.util.Vector;

public class AppInitTermProcessStarter {
    // Singleton
    private static AppInitTermProcessStarter starter;
    /**
     * Holds the InitTermProcess instances in property order. Both exec methods read it, and
     * execAppInitProcess shortens it when an init hook fails.
     */
    private Vector classtbl; 
    private Logger msglogger = EJBLog.getInstance("Message");

    /**
     * If construction fails, an empty instance is cached before the exception is rethrown. The
     * first caller sees the error, and every later call gets an instance with no classes, whose
     * exec methods do nothing.
     */
    public static AppInitTermProcessStarter getInstance() throws Exception {
        synchronized(AppInitTermProcessStarter.class) {
            if(starter == null) {
                try {
                    starter = new AppInitTermProcessStarter(false);
                }
                catch(Exception e) {
                    starter = new AppInitTermProcessStarter(true);
                    throw e;
                }
            }
        }
        return starter;
    }


    /**
     * isempty true builds the empty fallback used after a failed load; otherwise any invalid entry
     * aborts the whole load.
     */
    private AppInitTermProcessStarter(boolean isempty)throws Exception {
        Object obj = null;
        if(isempty) {
            classtbl = new Vector();
            return;
        }

        String initConfig = System.getProperty("ejbserver.application.InitTermProcessClasses","");
        // Tokens are not trimmed, so spaces around commas stay part of the class name. An empty or
        // unset property yields no tokens and an empty list.
        StringTokenizer tokens = new StringTokenizer(initConfig, ",");

        classtbl = new Vector(tokens.countTokens());
        try {
            while (tokens.hasMoreTokens()) {
                String name = tokens.nextToken();

                // Primitive type names are rejected by name up front, because Class.forName cannot
                // load them and would only report them as not found.
                if (name.equals(boolean.class.getName()) || 
                        name.equals(byte.class.getName()) ||
                        name.equals(char.class.getName()) ||
                        name.equals(double.class.getName()) ||
                        name.equals(float.class.getName()) ||
                        name.equals(int.class.getName()) ||
                        name.equals(long.class.getName()) ||
                        name.equals(short.class.getName()) ||
                        name.equals(void.class.getName())) {
                    Object param[] = {name};
                    msglogger.log(1L,"KDJE30018-E","Primitive type cannot be specified in ejbserver.application.InitTermProcessClasses property. Primitive name=[{0}]",param);
                    throw new InitTermException();
                }
                // Names starting with this package prefix are refused before any loading happens.
                if (name.startsWith("com.elbelio.software.ejb.")) {
                    Object param[] = {name};
                    msglogger.log(1L,"KDJE30013-E","Class file specified in ejbserver.application.InitTermProcessClasses property should not belongs to the package that starts with \"com.elbelio.software.ejb.\". Class name=[{0}]",param);
                    throw new InitTermException();
                }

                Class cls = null;
                try {
                    cls = Class.forName(name);
                    // Class.forName accepts array descriptors such as [Ljava.lang.String;, so
                    // these are caught here and reported with the same not-found message.
                    if (cls.isArray()) {
                        Object param[] = {name};
                        msglogger.log(1L,"KDJE30012-E","Class file specified in ejbserver.application.InitTermProcessClasses property is not found. Class name=[{0}]",param);
                        throw new InitTermException();
                    }
                    if (Modifier.isPublic(cls.getModifiers()) == false) {
                        Object param[] = {name};
                        msglogger.log(1L,"KDJE30017-E","Class specified in ejbserver.application.InitTermProcessClasses property should be public. Class name=[{0}]",param);
                        throw new InitTermException();
                    }

                    // newInstance runs the no-argument constructor. An object that is not an
                    // InitTermProcess is rejected only after it has been created.
                    obj = cls.newInstance();
                    if (obj instanceof  InitTermProcess) {
                        classtbl.add(obj);  
                    }
                    else {
                        Object param[] = {name};
                        msglogger.log(1L,"KDJE30014-E","Class file specified in ejbserver.application.InitTermProcessClasses property does not implement com.elbelio.software.ejb.application.InitTermProcess. Class name=[{0}]",param);
                        throw new InitTermException();
                    }
                }
                catch(ClassNotFoundException cnfe) {
                    Object param[] = {name};
                    msglogger.log(1L,"KDJE30012-E","Class file specified in ejbserver.application.InitTermProcessClasses property is not found. Class name=[{0}]",param);
                    throw new InitTermException();
                }
                catch(InstantiationException ie) {
                    // newInstance throws this for interfaces, abstract classes and classes without
                    // a no-argument constructor. The first two get their own messages, and any
                    // case not matched is rethrown unchanged.
                    if (Modifier.isInterface(cls.getModifiers())) {
                        Object param[] = {name};
                        msglogger.log(1L,"KDJE30015-E","Interface cannot be specified in ejbserver.application.InitTermProcessClasses property. Class name=[{0}]",param);
                        throw new InitTermException();
                    }
                    if (Modifier.isAbstract(cls.getModifiers())) {
                        Object param[] = {name};
                        msglogger.log(1L,"KDJE30016-E","Abstract class cannot be specified in ejbserver.application.InitTermProcessClasses property. Class name=[{0}]",param);
                        throw new InitTermException();
                    }
                    if (Modifier.isPublic(cls.getModifiers()) == false) {
                        Object param[] = {name};
                        msglogger.log(1L,"KDJE30017-E","Class specified in ejbserver.application.InitTermProcessClasses property should be public. Class name=[{0}]",param);
                        throw new InitTermException();
                    }
                    throw ie;
                }
                catch(IllegalAccessException iae) {
                    // A public class can still fail here when its no-argument constructor is not
                    // public. That case, or a missing constructor, gets its own message; any other
                    // access error is rethrown.
                    try {
                        Constructor cons   = cls.getDeclaredConstructor(null);
                        if(Modifier.isPublic(cons.getModifiers())==false) {
                            Object param[] = {name};
                            msglogger.log(1L,"KDJE30019-E","Cannot access default constructor of the class specified in ejbserver.application.InitTermProcessClasses property. Class name=[{0}]",param);
                            throw new InitTermException();
                        }
                    }
                    catch(NoSuchMethodException nsme) {
                        Object param[] = {name};
                        msglogger.log(1L,"KDJE30019-E","Cannot access default constructor of the class specified in ejbserver.application.InitTermProcessClasses property. Class name=[{0}]",param);
                        throw new InitTermException();
                    }
                    throw iae;
                }
            } // while
        }
        catch(Exception e) {
            // Any failure empties the list before propagating, so no partially loaded classes
            // remain in this instance.
            classtbl.clear(); 
            throw e;
        }
    }

    public void execAppInitProcess() throws InitTermException  {
        InitTermProcess inittermprocess = null;
        // The size is captured before the loop, and a failing hook ends the loop with an
        // exception.
        int classtblsiz = classtbl.size();
        for (int i = 0; i < classtblsiz; i++) {
            try {
                inittermprocess = (InitTermProcess)classtbl.elementAt(i);
                inittermprocess.serverInitializing();
                Object param[] = {inittermprocess.getClass().getName()};
                msglogger.log(1L,"KDJE30020-I","Initialization process of container extension has been completed successfully. Class name=[{0}]",param);
            }
            catch (com.elbelio.software.ejb.application.InitTermException ite) {
                // On a failure at index i, every entry after i is removed, so termination later
                // runs only for entries 0 to i, including the failed one. For example, with five
                // classes and a failure at i = 1, the loop removes index 2 three times, which
                // drops the old entries 2, 3 and 4 and leaves two. diff adds any growth of the
                // list since its size was taken.
                int diff = classtbl.size() - classtblsiz;
                for (int j = i+1; j < (classtblsiz + diff); j++) {
                    classtbl.removeElementAt((i+1));
                }
                String classname    = null;
                String reason     = null;
                if (inittermprocess != null) {
                    classname = inittermprocess.getClass().getName();
                }
                else {
                    classname = "";
                }
                if (ite.getMessage() != null) {
                    reason = ite.getMessage();
                }
                else {
                    reason = "";
                }
                Object param[] = {classname,reason};
                msglogger.log(1L,"KDJE30010-E","Error occurred in initialization process of container extension. Class name=[{0}], Detail=[{1}]",param);
                // Only the application package's InitTermException is caught above. The failure is
                // logged with the class name and message, then reported to the caller as a new
                // InitTermException without the original cause.
                throw new InitTermException();
            } // catch     
        } // for
    } // execAppInitProcess         

    public void execAppTermProcess() throws InitTermException {
        // Termination runs in reverse order and continues past failures, logging each one. A
        // single InitTermException is thrown at the end if any hook failed.
        boolean exceptionOccured = false;
        InitTermProcess inittermprocess = null;
        int classtblsiz = classtbl.size();
        for (int i = (classtblsiz - 1); i >= 0; i--) {
            try {
                inittermprocess =(InitTermProcess) classtbl.elementAt(i);
                inittermprocess.serverTerminating();
                Object param[] = {inittermprocess.getClass().getName()};
                msglogger.log(1L,"KDJE30021-I","Termination process of container extension has been finished successfully. Class name=[{0}]",param);
            }
            catch (com.elbelio.software.ejb.application.InitTermException ite) {
                exceptionOccured = true;
                String classname   = null;
                String reason    = null;
                if (inittermprocess != null) {
                    classname = inittermprocess.getClass().getName();
                }
                else {
                    classname = "";
                }
                if (ite.getMessage() != null) {
                    reason = ite.getMessage();
                }
                else {
                    reason = "";
                }
                Object param[] = {classname,reason};
                msglogger.log(1L,"KDJE30011-E","Error occurred in termination process of container extension. Class name=[{0}], Detail=[{1}]",param);
            }
        }
        if(exceptionOccured) {
            throw new InitTermException();
        }
    }
}
