/*
 * Changes the properties of a deployed resource adapter, using a resource name and an XML
 * configuration file given on the command line. prepare writes a start audit record, checks the
 * file, connects, and calls setRarProperty before writing a success audit record. setRarProperty
 * reads each server-level adapter's ra.xml through a temporary copy, picks the one whose name
 * matches, and collects every adapter name. It then maps each adapter name used inside
 * applications' own jar services to the name of its application. Next it parses the file against
 * the current descriptors, rejects a new name already taken by either group, and deploys the
 * result under the existing connector ID.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.cli.xml.ConnectorProp.ConnectorProperty;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.xml.sax.SAXException;

public class setrarprop extends AbstractCommand {

    private String resName = null;

    private String configPath = null;

    private File configFile = null;

    private EJBServiceAdapter es = null;

    private JarServiceAdapter js = null;

    public setrarprop(String[] args) throws Exception {
        // The option map is built fresh by getOptionList on each call instead of being held in a
        // static field.
        super(true, true, getOptionList());
        HashMap cmdArgs = parse(args);

        resName = (String) ((List) cmdArgs.get("-resname")).get(0);
        configPath = (String) ((List) cmdArgs.get("-c")).get(0);
    }

    public static void usage() {
        String id = "KDJE37127-E";
        Logger logger = messagelogger;
        // When a command context is valid, its logger is used; otherwise the static messagelogger
        // is used. The other logging points in this file follow the same choice.
        if (CommandContext.isValid())
            logger = CommandContext.get().getMessagelogger();
        logger.log(1L, id, Message.findFormat(id), null);
    }

    static HashMap getOptionList() {
        HashMap optionList = new HashMap();
        optionList.put("-resname",
                new ArgumentOptionRule(false, true, true, null));
        optionList.put("-c", new ArgumentOptionRule(false, true, true, null));

        return optionList;
    }

    public int prepare() throws Exception {
        if (!getIsOutStartLog()) {
            CUIAuditLogRecord record = CUIAuditLogRecord
                    .getInstance("cjsetrarprop", cmdArgs);
            record.setOccurrenceLogRecord();
            record.setObjectInfo(getServerName() + ", " + resName);
            record.setReceiverHost(getNamingServiceHost());
            record.setReceiverPort(getNamingServicePort());
            auditLog(record);
            setIsOutStartLog(true);
        }

        configFile = new File(configPath);
        // A path that does not exist or is not a regular file is rejected here with KDJE37312-E,
        // before the directory check.
        if (configFile.exists() == false || configFile.isFile() == false) {
            // Specified the file name
            // by collateral property has not existed.(property file=file_or_directory_name)
            throw new ExecuteException("KDJE37312-E",
                    new Object[] { configPath });
        }

        if (configFile.isDirectory()) {
            // Specified the file name
            // by collateral property is directory.(property file=file_or_directory_name)
            throw new ExecuteException("KDJE37311-E",
                    new Object[] { configPath });
        }

        // The result is discarded. Only a failure to resolve the path canonically matters, and it
        // is reported as KDJE37312-E.
        try {
            // If an exception occurs, then command is terminated abnormally.
            configFile.getCanonicalFile();
        } catch (IOException e) {
            // Specified the file name
            // by collateral property has not existed.(property file=file_or_directory_name)
            throw new ExecuteException("KDJE37312-E",
                    new Object[] { configPath });
        }

        // The service adapter is kept in a field because setRarProperty also needs it to list
        // applications, not only its jar service.
        es = connectEJBServer();
        js = es.getJarServiceAdapter();
        setRarProperty();
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
        return (0);
    }

    public void execute(int executeIndex, int executeCount) throws Exception {
    }

    private void setRarProperty() throws Exception {
        // Set the property of resource adapter resource.(resource adapter
        // resource=name)
        String message = "KDJE37401-I";
        Logger logger = messagelogger;
        if (CommandContext.isValid())
            logger = CommandContext.get().getMessagelogger();
        logger.log(1L, message, Message.findFormat(message),
                new Object[] { resName });

        JarDescriptor[] descriptors = js.getDeployedRarJars();

        ConnectorDescriptor connectorDescriptor = null;
        ResourceDescriptor connectorExtendDescriptor = null;

        URL ccRaDefinition = null;
        URL ccExtendDefinition = null;

        String connectorId = null;
        // Collects the name of every server-level adapter, including the one being changed. Later
        // it is used to reject a rename that collides with one of them.
        Vector connectorName = new Vector();
        // Unlike the JavaBeans lookup, this loop does not stop at a match. Every adapter must be
        // read so that connectorName is complete, and if several names match, the last one wins.
        for (int i = 0; i < descriptors.length; ++i) {
            URL cfgURL = descriptors[i].getCfgURL();
            if (cfgURL == null) {
                continue;
            }

            // ra.xml is read from a temporary copy of the config URL's content. The copy is
            // deleted once the descriptor has been opened.
            File rarFile = Util.copyFileToTmp(cfgURL);
            ConnectorDescriptor rarDescriptor = ConnectorArchivist
                    .openRaXml(descriptors[i].getOriginalName(), rarFile,
                            descriptors[i].getScramblerClassName());
            if (rarFile != null) {
                rarFile.delete();
            }

            if (resName.equals(rarDescriptor.getName())) {
                // The extended configuration is optional. Without it, connectorExtendDescriptor
                // and ccExtendDefinition stay null and are passed on as null.
                URL extCfgURL = descriptors[i].getExCfgURL();
                if (extCfgURL != null) {
                    String className = descriptors[i].getScramblerClassName();
                    connectorExtendDescriptor = new ResourceDescriptor(
                            extCfgURL, className);
                    ccExtendDefinition = extCfgURL;
                }

                connectorDescriptor = rarDescriptor;
                ccRaDefinition = cfgURL;
                connectorId = descriptors[i].getID();
            }

            connectorName.addElement(rarDescriptor.getName());
        }

        // connectorDescriptor is null only when no adapter name matched resName. When it is
        // non-null, connectorId and ccRaDefinition were set in the same branch.
        if (connectorDescriptor == null) {
            // Specified resource adapter resource(name=name) has not
            // found.
            throw new ExecuteException("KDJE37304-E",
                    new Object[] { resName });
        }

        // Since resource adapter resource is deleting, the property
        // cannot change.
        if (js.getRarState(connectorId) == 2) {
            // While resource adapter(name=name) is being deleted, the property
            // was not able to change.
            throw new ExecuteException("KDJE37307-E", new Object[] {
                    Message.getObjectTypeString(31, false), resName });
        }

        String message2 = "KDJE37409-I";
        logger.log(1L, message2, Message.findFormat(message2),
                new Object[] { resName });

        // Acquire the present application.
        EJBApplicationAdapter[] web = es.findAllAdapter(0, 3);
        EJBApplicationAdapter[] ejb = es.findAllAdapter(1, 3);
        // Concatenates the two adapter arrays, web entries first and then ejb entries. The
        // combined array is used only to collect the adapter names used by each application.
        EJBApplicationAdapter[] apps = new EJBApplicationAdapter[web.length
                + ejb.length];
        for (int i = 0; i < web.length; ++i) {
            apps[i] = web[i];
        }
        for (int i = 0; i < ejb.length; ++i) {
            apps[web.length + i] = ejb[i];
        }

        // The resource adapter connection factory name which applications
        // are using,
        // is acquired.
        HashMap deployedCFList = new HashMap();
        JarServiceAdapter las = null;
        JarDescriptor[] conDescs = null;
        // The map is keyed by adapter name with the application name as the value. If apps X and Y
        // both use adapter "R", the later one in the array overwrites X, so KDJE37332-E names Y.
        for (int i = 0; i < apps.length; ++i) {
            las = apps[i].getJarService();
            conDescs = las.getDeployedRarJars();
            for (int j = 0; j < conDescs.length; ++j) {
                File rarFile = Util.copyFileToTmp(conDescs[j].getCfgURL());
                ConnectorDescriptor rarDescriptor = ConnectorArchivist
                        .openRaXml(conDescs[j].getOriginalName(), rarFile,
                                conDescs[j].getScramblerClassName());
                if (rarFile != null) {
                    rarFile.delete();
                }

                deployedCFList.put(rarDescriptor.getName(), apps[i].getName());
            }
        }

        ConnectorDescriptor newConnectorDescriptor = null;
        ResourceDescriptor newConnectorExtendDescriptor = null;

        ConnectorProperty ccProp = null;

        try {
            // Read definition of resource adapter resource.
            ccProp = new ConnectorProperty(configFile, connectorDescriptor);
        } catch (SAXException e) {
            if (e.getException() instanceof java.io.IOException) {
                ExceptionLog.putStackTraceLog(e);

                if (e.getException().getMessage().equals(
                        "*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***")) {
                    //  Do not define the DOCTYPE in the xml file.
                    throw new ExecuteException("KDJE37389-E", null);
                }
            }

            // The type of the xml file that an error
            // was detected in input filepath =output_message.
            throw new ExecuteException("KDJE37317-E", new Object[] {
                    Message.getObjectTypeString(36, true), configPath,
                    e.toString() });
        }

        // Both the ra.xml-based descriptor and the extended descriptor are derived from the same
        // parsed file. The extended descriptor's base may be null.
        newConnectorDescriptor = ccProp.toConnectorDescriptor(connectorDescriptor);
        newConnectorExtendDescriptor = ccProp.toResourceDescriptor(connectorExtendDescriptor);

        String resdeployName = "";

        JarDescriptor newDescriptor = null;

        // Example: keeping "RA1" deploys under "RA1" with no checks. Renaming to "RA2" throws
        // KDJE37305-E if a server-level adapter is named "RA2", or else KDJE37332-E if an
        // application uses "RA2". Otherwise the deploy name becomes "RA2".
        if (resName.equals(newConnectorDescriptor.getName())) {
            // Display name of present resource adapter resource is the same as
            // input.
            // The deploy name (name) is not changed.
            newDescriptor = new JarDescriptor(connectorId, null, ccRaDefinition,
                    ccExtendDefinition, newConnectorDescriptor,
                    newConnectorExtendDescriptor);
            resdeployName = resName;
        } else {
            if (connectorName.contains(newConnectorDescriptor.getName())) {
                // the name of ra.xml based resource adapter resource has been
                // collapsed.(resource adapter resource=name)
                throw new ExecuteException("KDJE37305-E", new Object[] {
                        Message.getObjectTypeString(31, false),
                        newConnectorDescriptor.getName() });
            }
            // The new name is compared with the names of the resource
            // adapters already used by applications.
            // If the same name exists, then error occurs.
            if (deployedCFList.containsKey(newConnectorDescriptor.getName())) {
                // The deploy name(=name) of resource adapter resource
                // has already used in another application.
                throw new ExecuteException("KDJE37332-E", new Object[] {
                        Message.getObjectTypeString(31, false),
                        newConnectorDescriptor.getName(),
                        (String) deployedCFList.get(newConnectorDescriptor
                                .getName()) });
            }

            // Both branches build the descriptor with the same arguments; they differ only in the
            // deploy name set afterwards.
            newDescriptor = new JarDescriptor(connectorId, null, ccRaDefinition,
                    ccExtendDefinition, newConnectorDescriptor,
                    newConnectorExtendDescriptor);
            resdeployName = newConnectorDescriptor.getName();
        }

        newDescriptor.setName(resdeployName);

        // The change reaches the server only after every name check has passed.
        js.deployRarJarCfgs(newDescriptor);

        // Successfully, The property of Resource adapter
        // resource(name=name) has been changed.
        String message4 = "KDJE37506-I";
        // As in the JavaBeans command, the completion message uses the name given on the command
        // line, not the new name.
        logger.log(1L, message4, Message.findFormat(message4),
                new Object[] {
                        Message.getObjectTypeString(31, false), resName });
    }

}
