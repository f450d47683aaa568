/*
 * Loads the system-level container-extension classes named, comma-separated, in the
 * ejbserver.application.systemInitTermProcessClasses system property, and runs their system init
 * and term hooks. The structure follows AppInitTermProcessStarter, but loading is lenient: names
 * that cannot be found are skipped, and package, type and visibility are not checked.
 * Initialization runs in list order and stops at the first failure. Termination runs in reverse
 * over the entries that remain.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.application.SystemInitTermProcess;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

import java.util.StringTokenizer;
import java.util.Vector;

public class AppSystemInitTermProcessStarter {
    // Singleton
    private static AppSystemInitTermProcessStarter starter;
    /**
     * Created instances in property order. execAppSystemInitProcess removes the trailing entries
     * after a failed hook.
     */
    private Vector classtbl; 
    private Logger msglogger = EJBLog.getInstance("Message");

    /**
     * If the first load fails, an empty instance is cached and the exception is rethrown, so later
     * calls receive the empty instance.
     */
    public static AppSystemInitTermProcessStarter getInstance() throws Exception {
        synchronized(AppSystemInitTermProcessStarter.class) {
            if(starter == null) {
                try {
                    starter = new AppSystemInitTermProcessStarter(false);
                }
                catch(Exception e) {
                    starter = new AppSystemInitTermProcessStarter(true);
                    throw e;
                }
            }
        }
        return starter;
    }


    private AppSystemInitTermProcessStarter(boolean isempty)throws Exception {
        Object obj = null;
        if(isempty) {
            classtbl = new Vector();
            return;
        }

        String initConfig = System.getProperty("ejbserver.application.systemInitTermProcessClasses","");
        // An empty property gives no tokens, and tokens are not trimmed.
        StringTokenizer tokens = new StringTokenizer(initConfig, ",");

        classtbl = new Vector(tokens.countTokens());
        try {
            while (tokens.hasMoreTokens()) {
                String name = tokens.nextToken();

                // A class that cannot be found is skipped silently, and loading continues with the
                // next name.
                try {
                    // Each object is added without a type check; it is cast to
                    // SystemInitTermProcess only when a hook is called.
                    obj = Class.forName( name ).newInstance();
                    classtbl.add( obj );
                }
                catch(ClassNotFoundException cnfe) {
                }
                catch(InstantiationException ie) {
                    // Instantiation and access failures are logged with the exception message,
                    // using an empty string when it is null, and abort the whole load.
                    String exclustring  = ie.getMessage();
                    if(exclustring==null) {
                        exclustring="";
                    }
                    Object param[] = {name,exclustring};
                    msglogger.log(1L,"KDJE30010-E","Error occurred in initialization process of container extension. Class name=[{0}], Detail=[{1}]",param);
                    throw new SystemInitTermException();
                }
                catch(IllegalAccessException iae) {
                    String exclustring  = iae.getMessage();
                    if(exclustring==null) {
                        exclustring="";
                    }
                    Object param[] = {name,exclustring};
                    msglogger.log(1L,"KDJE30010-E","Error occurred in initialization process of container extension. Class name=[{0}], Detail=[{1}]",param);
                    throw new SystemInitTermException();
                }
            } // while
        }
        catch(Exception e) {
            // Clears the partial list before propagating the failure.
            classtbl.clear(); 
            throw e;
        }
    }

    public void execAppSystemInitProcess() throws SystemInitTermException  {
        com.elbelio.software.ejb.application.SystemInitTermProcess inittermprocess = null;
        int classtblsiz = classtbl.size();
        for (int i = 0; i < classtblsiz; i++) {
            try {
                inittermprocess = (SystemInitTermProcess)classtbl.elementAt(i);
                inittermprocess.serverSystemInitializing();
            }
            catch (com.elbelio.software.ejb.application.SystemInitTermException ite) {
                // As in AppInitTermProcessStarter, the entries after the failed index i are
                // removed, so termination later runs only for entries 0 to i. For example, with
                // four classes and a failure at i = 0, three entries are removed.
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
                // The new exception carries no message or cause; the details appear only in the
                // log.
                throw new SystemInitTermException();
            } // catch     
        } // for
    } // execAppSystemInitProcess         

    /**
     * Runs every hook in reverse order, logging each SystemInitTermException and continuing. A
     * single SystemInitTermException is thrown after the loop if any hook failed.
     */
    public void execAppSystemTermProcess() throws SystemInitTermException {
        boolean exceptionOccured = false;
        com.elbelio.software.ejb.application.SystemInitTermProcess inittermprocess = null;
        int classtblsiz = classtbl.size();
        for (int i = (classtblsiz - 1); i >= 0; i--) {
            try {
                inittermprocess =(SystemInitTermProcess) classtbl.elementAt(i);
                inittermprocess.serverSystemTerminating();
            }
            catch (com.elbelio.software.ejb.application.SystemInitTermException ite) {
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
            throw new SystemInitTermException();
        }
    }
}
