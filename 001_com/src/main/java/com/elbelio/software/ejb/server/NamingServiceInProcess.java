/*
 * Thread whose run method starts the naming service by building an argument array and passing it
 * to ExtFactory.main. The config path is built from system properties as
 * <http.root>/ejb/<serverName>/temp/naming.properties. A name root that passes
 * NamingService.isValidGroupName goes in as a third argument; otherwise a warning is logged and
 * two arguments are passed.
 */
package com.elbelio.software.ejb.server;

import com.mivotro.vbroker.naming.ExtFactory;

import java.io.File;

/**
 * Runs the naming service in process.
 */
public class NamingServiceInProcess extends Thread {

    private static String propsEjbHttpRoot   = "ejbserver.http.root";
    private static String propsEjbServerName = "ejbserver.serverName";
    private static String propsEjbNameRoot   = "ejbserver.naming.nameroot";
    private static String propFileName       = "naming.properties";

    /**
     * Call the naming service's main method.
     */
    @Override
    public void run() {
        String configString = "-config";
        // String concatenation turns a missing property into the text "null" inside the path.
        String tmpdir =  System.getProperty(propsEjbHttpRoot)   + File.separator +
                         "ejb" + File.separator + System.getProperty(propsEjbServerName) +
                         File.separator + "temp";
        String configProp = tmpdir + File.separator + propFileName;
        String nameroot = System.getProperty(propsEjbNameRoot);
        String args[];
        if(nameroot == null) {
            args = new String[2];
            args[0] = configString;
            args[1] = configProp;
	} else {
            // When the name root is rejected, the warning is logged and the argument is dropped,
            // so the service gets the same two arguments as when no name root is set.
            if (NamingService.isValidGroupName(nameroot)) {
                args = new String[3];
                args[0] = configString;
                args[1] = configProp;
                args[2] = nameroot;
            } else {
                MessageLogger.log(1L,"KDJE47108-W",
                         "Invalid property value is specified ejbserver.naming.nameroot=" + nameroot
                       + ". Default value is used. (default value = NameService)");
                args = new String[2];
                args[0] = configString;
                args[1] = configProp;
            }
        }
        ExtFactory.main(args);
        
        return;
    }
}
