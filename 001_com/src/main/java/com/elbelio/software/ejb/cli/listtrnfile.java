/*
 * Lists a J2EE server's transaction outcome files by running a transaction-service command
 * in-process and echoing its standard output. The constructor logs the raw arguments and takes a
 * leading non-option token as the server name, falling back to the local host name. All other
 * tokens, options included, are kept as params for that command. prepare only writes the start
 * audit record. execute resolves the server environment from the ejbserver.install.root system
 * property and the server name, logs the inputs and every server property, runs the command and
 * stores its return value. getNomalExitCode turns that stored value into the exit code, so it is
 * meaningful only after execute.
 */
package com.elbelio.software.ejb.cli;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.command.ConsoleOutputResult;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.command.ListTrnFileCommand;

import com.elbelio.software.ejb.server.J2EEServerEnv;
import com.elbelio.software.ejb.server.J2EEServerEnvFactory;
import com.elbelio.software.ejb.server.J2EEServerNotSetupException;

import java.io.BufferedReader;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

/**
 * The listtrnfile class is used to list outcome files.
 */
public class listtrnfile extends AbstractCommand {
	/**
	 * No option rules are added to this map, and the constructor never calls parse, so options
	 * reach the command unchecked in params.
	 */
	private static HashMap optionList 		= new HashMap();
	private String        serverName		= null;
	private String[]      params			= null;
	/**
	 * The command's return value set by execute; it stays -1 until then, which getNomalExitCode
	 * maps to 0.
	 */
	private int           otsReturnValue    = -1;

	public static void usage() {
		String key = "KDJE37153-E";
		messagelogger.log(1L, key, Message.findFormat(key), null);
	}

    /**
     * @param args String[]
     */
	public listtrnfile(String[] args) throws Exception {
		super(true,true,optionList);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < args.length; i++) {
            // Each argument is bracketed so empty strings and spaces stay visible: {"srv","-x"} is
            // logged as [srv][-x].
            sb.append("[" + args[i] + "]");
        }
        String key = "KDJE17011-I";
        maintenancelogger.log(1L, key, Message.findFormat(key), 
                               new Object[] { sb.toString() });
        sb.setLength(0);
        ArrayList params = new ArrayList();

        for (int i = 0; i < args.length; i++) {
            // Only the first token can name the server; a later non-option token, such as an
            // option's value, is forwarded as a parameter.
            if ( (args[i].length() == 0) || (args[i].charAt(0) != '-') ) {
                if (i == 0) {
                        serverName = args[i];
                } else {
                    params.add(args[i]);
                }
            } else {
                params.add(args[i]);
            }
        }

        this.params = new String[params.size()];
        for (int i = 0; i < params.size(); i++) {
            this.params[i] = (String)params.get(i);
        }
        // When there is no leading server name, the command targets a server named after this
        // host.
        if (serverName == null) {
            serverName = InetAddress.getLocalHost().getHostName();
        }
	}

	/**
	 * Prepare for listing outcome files.
	 *
	 * @return runPackage thread count.
	 */
	public int prepare() throws Exception {

        // The guard makes a repeated prepare write the start record only once.
        if (this.getIsOutStartLog() == false) {
            CUIAuditLogRecord auditLogRecord = CUIAuditLogRecord.getInstance("cjlisttrnfile", cmdArgs);
            auditLogRecord.setOccurrenceLogRecord();
            auditLogRecord.setObjectInfo(serverName);

            auditLog(auditLogRecord);
            this.setIsOutStartLog(true);
        }
        // No connection is opened here; all the work happens in execute.
        return 1;
	}

	/**
	 * @param index		Thread ID (from 0 to # of thread-1)
	 * @param threadCount	The number of thread.
 	 */
	public void execute(int index, int threadCount) throws Exception {
        // Only J2EEServerNotSetupException is translated below; any other failure propagates as it
        // is and skips the success audit record.
        try {
            // prepare J2EEServerEnv arguments
            String installRoot = System.getProperty("ejbserver.install.root");
            // create a J2EEServerEnv instance
	    J2EEServerEnv j2EEServerEnv = J2EEServerEnvFactory.createJ2EEServerEnv(installRoot, serverName);
            // get the properties of J2EE Server
	    Properties properties = j2EEServerEnv.getJ2EEServerProperties();
            // get the public directory of J2EE Server
	    File j2EEServerPublicDir = j2EEServerEnv.getJ2EEServerPublicDir();
                
	    // log OTS listtrnfile properties
            String fname = "ListTrnFileCommand#execute";
            // Builds a trace of the call's arguments: params {"-a"} gives "[[-a]] [Properties]
            // [<public dir>] ". The properties themselves are logged one per line afterwards.
            StringBuffer args = new StringBuffer();
            args.append("[");
            for (int j = 0; j < params.length; j++) {
                args.append("[" + params[j] + "]");
            }
            args.append("] ");
            args.append("[Properties] ");
            args.append("[" + j2EEServerPublicDir + "] ");
            String logid = "KDJE17013-I";
            maintenancelogger.log( 128L, logid, Message.findFormat(logid),
                                   new Object[] {fname,args.toString()});
            args.setLength(0);
            logid = "KDJE17014-I";
            // Each property is logged as a name/value pair under the same message key.
            for (Enumeration names = properties.propertyNames(); names.hasMoreElements();) {
                String propertyName = (String) names.nextElement();
                String propertyValue = properties.getProperty(propertyName);
                maintenancelogger.log( 128L, logid, Message.findFormat(logid),
                                       new Object[] { (String) propertyName, propertyValue});
            }

            // run OTS listtrnfile
            ConsoleOutputResult otsResult = ListTrnFileCommand.execute(params, properties, j2EEServerPublicDir);
            // Kept in a field so getNomalExitCode can map it after execute returns.
            otsReturnValue = otsResult.getReturnValue();
            
            // output stdout of OTS listtrnfile
            BufferedReader reader = otsResult.getStdOutReader();
            String line = null;
            while ((line = reader.readLine()) != null) {
                System.out.println(line);
            }
            reader.close();

            String key = "KDJE37539-I";
            messagelogger.log(1L, key, Message.findFormat(key));
        } catch (J2EEServerNotSetupException e) {
            String key = "KDJE37302-E";
            // Rethrown as an execution error naming the server that is not set up, so the success
            // audit record below is not written.
            throw new ExecuteException(key, new Object[] { e.getServerName() });
        }

        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        this.setIsOutEndLog(true);
	}

    /**
     * get a normal exit code
     */
    public int getNomalExitCode() {
        int returnCode = 0;
        // Any value not listed, including the initial -1, keeps the default of 0; for example, a
        // return value of 2 yields exit code 7.
        switch (otsReturnValue) {
        case 0: // commit
            returnCode = 0;
            break;
        case 1: // heuristic mixed
            returnCode = 6;
            break;
        case 2: // heuristic hazard
            returnCode = 7;
            break;
        }
        return returnCode;
    }

    /**
     * return server name
     */
    public String getServerName() {
        return serverName;
    }

}
