package com.elbelio.software.ejb.logger;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Interface For LogConfig component. "ejbserver.logger" is prefix of the Logging Configure Properties.
 * The following is listed all Configure Properties for Logging.
 * <ul>
 *   <li>ejbserver.logger                       - LogConfig service prefix
 *   <li>ejbserver.logger.components            - All componments
 *
 *   <li>ejbserver.logger.severitylevels        - All serverity levels
 *   <li>ejbserver.logger.debuglevels           - All debug levels
 *   <li>ejbserver.logger.enabled               - From com%,serverityLevel to componment%,deubgLevel
 *
 *   <li>ejbserver.logger.channels              - For LogChannel
 *   <li>ejbserver.logger.channels.list         - Define all Channels
 *   <li>ejbserver.logger.channels.assign       - Channel mapping
 *   <li>ejbserver.logger.channels.define       - To configure each channel's properties
 * </ul>
 * <br>For example, If the above in com%,serverityLevel to componment%,deubgLevel is <i>SentChannel,TraceFile<i> Properties,
 * We can define them like that:
 * <br>ejbserver.logger.channels.list=SentChannel,TraceFile
 * <br>ejbserver.logger.channels.assign.Error.Container=TraceFile
 */
public interface LogConfig extends Remote
{
    //
    // Configuration information
    //
    public void setName(String name) throws RemoteException;

    /**
     * Every method of this interface is remotely callable, so each one may fail with
     * RemoteException on transport errors.
     */
    public String getName() throws RemoteException;

    /**
     * Returns the version of the logging configuration.
     */
    public long getConfigVersion() throws RemoteException;

    /**
     * Sets the file that load and store read and write.
     */
    public void setFilename(String filename) throws RemoteException;

    public String getFilename() throws RemoteException;

    /**
     * Rereads the configuration from its backing source.
     */
    public void load() throws RemoteException;

    /**
     * Writes the current configuration to its backing source.
     */
    public void store() throws RemoteException;

    public void addConfigListener(LogConfigListener listener) throws RemoteException;

    public void removeConfigListener(LogConfigListener listener) throws RemoteException;


    //
    // Property manipulation methods
    //
    public Enumeration propertyNames() throws RemoteException;

    /**
     * The second argument is the value returned when the key is absent.
     */
    public String getProperty(String key, String defaultKey) throws RemoteException;


    //
    // Severity and debug level types/structure
    //
    public void enableDebug(String[] components) throws RemoteException;

    /**
     * Levels passed as a long are treated as a mask of level bits.
     */
    public void enableDebug(long levels) throws RemoteException;

    public void enableDebug(String level) throws RemoteException;

    public void disableDebug(long levels) throws RemoteException;

    public void disableDebug(String level) throws RemoteException;

    public String[] getAllLoggerNames() throws RemoteException;

    public String[] getAllLevelNames() throws RemoteException;


    //
    // Channel type/structure manipulation methods
    //
    public void addLogChannel(LogChannel channel) throws RemoteException;

    public void removeLogChannel(LogChannel channel) throws RemoteException;

    public boolean setChannelPriority(LogChannel[] channels) throws RemoteException;

    /**
     * Returns the long value assigned to the new level name, usable in the mask-based calls below.
     */
    public long registerLevelName(String levelName) throws RemoteException;

    public long registerDebugName(String debugName) throws RemoteException;

    public String getLevelName(long levels) throws RemoteException;

    public String[] getAllStandardLevelNames() throws RemoteException;

    public String[] getAllDebugLevelNames() throws RemoteException;

    public void registerComponentName(String componentName) throws RemoteException;

    public String[] getAllComponentNames() throws RemoteException;

    /**
     * Same check as the long overload, but with the level given by name.
     */
    public boolean isEnabled(String channelName, String level) throws RemoteException;

    public boolean isEnabled(String componentName, long levels) throws RemoteException;

    public void enable(String channelName, String level) throws RemoteException;

    public void enable(String componentName, long levels) throws RemoteException;

    public void disable(String componentName, String level) throws RemoteException;

    public void disable(String componentName, long levels) throws RemoteException;

    public Vector getComponentEnabledLevels(String componentName) throws RemoteException;

    public long getComponentEnabledLevelsMask(String componentName) throws RemoteException;

    /**
     * Returns a long, matching the return type of the mask setters below.
     */
    public long setComponentEnabledLevels(Vector levels, String componentName) throws RemoteException;

    public long setComponentEnabledLevelsMask(long levels, String componentName) throws RemoteException;

    /**
     * Sets severity and debug masks separately for one component.
     */
    public long setComponentEnabledLevelsMask(long levels, long debugLevels, String componentName) throws RemoteException;

    public Vector getLevelAssignedChannelNames(String level, String componentName) throws RemoteException;

    public Vector getLevelAssignedChannels(String level, String componentName) throws RemoteException;

    public Vector getLevelAssignedChannels(long levels, String componentName) throws RemoteException;

    /**
     * Replaces the channel names assigned to a level within a component.
     */
    public void setLevelAssignedChannels(Vector logChannelNames, String level, String componentName) throws RemoteException;

    /**
     * Takes a channel type name and returns the class registered for it.
     */
    public Class addLogChannelImplementation(String channelType) throws RemoteException;

    public Class[] getAllLogChannelImplementations() throws RemoteException;

    public LogChannel getChannel(String channelName) throws RemoteException;

    /**
     * Returns the per-channel define properties, keyed under the channels.define prefix.
     */
    public Properties getLoggerChannelDefineProperties(String channelName) throws RemoteException;

    public void setLoggerChannelDefineProperties(Properties props, String channelName) throws RemoteException;

    public Enumeration getAllAssignedLevels() throws RemoteException;

    public Enumeration getAllAssignedChannels() throws RemoteException;


    //
    // Diagnostics
    //
    public void dump() throws RemoteException;

    /**
     * Diagnostic output of the raw property table, as opposed to dump.
     */
    public void dumpProperties() throws RemoteException;

    /**
     * Registers a temporary log channel with the given name and properties.
     */
    public String addTempChannel(String channelName, Properties props) throws RemoteException;


    /**
     * Adds temporary component information for an application.
     */
    public String addTempComponentInfo(LogTempComponentInfo tempCompInfo, String appNameforReturn) throws RemoteException;


    /**
     * Removes a temporary component.
     */
    public String removeTempComponent(String channelName) throws RemoteException;

    /**
     * Removes a temporary channel.
     */
    public String removeTempChannel(String channelName) throws RemoteException;
    
}
