package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

/**
 * Management ResourceAdapter.<br>
 * This class manages the RA name which is unchangeable.
 */
public class ResourceAdapter {

    /**
     * Cache used only when no valid command context exists; null means it has not been built yet.
     */
    static HashMap resAdaptersMap = null;


    /**
     * Create the map from sanitized names to RA names of the deployed RARs.
     * @exception Exception if the deployed RARs cannot be read
     */
    private static void createResAdaptorHashmap() throws Exception {

        // Check installed file name if exist file name
        JarDescriptor[] jarDescArray = Util.getEJBServiceAdapter()
                .getJarServiceAdapter().getDeployedRarJars();

        // Maps each sanitized RA name to its RA name, and "sanitized!interface" keys to
        // "name!interface", in the context map or in the static map.
        File copyFile = null;
        if (CommandContext.isValid()) {
            CommandContext.get().setResAdaptersMap(new HashMap(
                    jarDescArray.length));
        } else {
            resAdaptersMap = new HashMap(jarDescArray.length);
        }
        int j;
        // The map is replaced before filling it, so a failure part way leaves a partly filled map
        // that later lookups will not rebuild.
        for (int i = 0; i < jarDescArray.length; i++) {
            // copy to tmp folder from classpath gived
            copyFile = Util.copyFileToTmp(jarDescArray[i].getCfgURL());
            String origFilename = jarDescArray[i].getOriginalName();
            String indexStr = "" + i;
            ConnectorDescriptor connDesc = null;
            // open ra.xml
            connDesc = ConnectorArchivist.openRaXml(origFilename, copyFile,
                    jarDescArray[i].getScramblerClassName());

            // delete the temporary copy
            if (copyFile != null) {
                copyFile.delete();
            }

            if (CommandContext.isValid()) {
                CommandContext.get().getResAdaptersMap().put(
                        FileUtil.sanitize(connDesc.getName()),
                        connDesc.getName());
            } else {
                resAdaptersMap.put(FileUtil.sanitize(connDesc.getName()),
                        connDesc.getName());
            }
            // register each connection factory interface
            // unless the connector is J2CA 1.0
            if (!connDesc.isJ2CA10()) {
                Vector connFactoryVector = connDesc
                        .getOutboundResourceAdapters();
                int outboundSize = connFactoryVector.size();
                for (j = 0; j < outboundSize; j++) {
                    String connectionInterface =
                    ((ConnectorDescriptor)
                            connFactoryVector.get(j)).
                               getConnectionFactoryInterface();
                    if (CommandContext.isValid()) {
                        CommandContext.get().getResAdaptersMap().put(
                                FileUtil.sanitize(connDesc.getName()) + "!" +
                                connectionInterface,
                                connDesc.getName() + "!" + connectionInterface);
                    } else {
                        resAdaptersMap.put(
                                FileUtil.sanitize(connDesc.getName()) + "!" +
                                connectionInterface,
                                connDesc.getName() + "!" + connectionInterface);
                    }
                }
            }
        }
    }

    /**
     * Get RA name from sanitized name.
     *
     * @param sanitizedName   sanitized name of the resource adapter
     * @return RA name, or null if no resource adapter has the sanitizedName
     * @throws Exception if the deployed RARs cannot be read
     */
    public static String getNameFromSanitize(final String sanitizedName)
            throws Exception {
        String registeredResName = null;
        HashMap tableMap = null;
        if (CommandContext.isValid()) {
            tableMap = CommandContext.get().getResAdaptersMap();
        } else {
            tableMap = resAdaptersMap;
        }
        // Builds the map on first use, then reads it again because createResAdaptorHashmap
        // installs a new map instead of filling tableMap.
        if (tableMap == null) {
            // Check ra
            // Check installed file name
            createResAdaptorHashmap();
        }
        // return ra name
        if (CommandContext.isValid()) {
            tableMap = CommandContext.get().getResAdaptersMap();
        } else {
            tableMap = resAdaptersMap;
        }
        registeredResName = (String) tableMap.get(sanitizedName);
        return registeredResName;
    }
}
