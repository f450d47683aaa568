package com.elbelio.software.ejb.logger;

import java.io.OutputStream;

//
// LogChannel
//
// The remote interface of a log channel.
//


public interface LogChannel extends java.rmi.Remote {

    //
    // Variable containing channel parameters and their description
    //

    final static String CHANNEL_NAME_PARAMETER = "name";
    /**
     * Parameter names that channel classes list in their constructor-parameter arrays.
     */
    final static String CHANNEL_DESCRIPTION_PARAMETER = "description";
    final static String CHANNEL_FILENAME_PARAMETER = "filename";

    final static String CHANNEL_NAME_PARAMETER_DESCRIPTION
                      = "The LogChannel object name";
    final static String CHANNEL_DESCRIPTION_PARAMETER_DESCRIPTION
                      = "A description of the channel";
    final static String CHANNEL_FILENAME_PARAMETER_DESCRIPTION
                      = "A local filename for the log file";

    //
    // Methods
    //

    //
    // Get the name of this channel.
    //

    String getChannelName()
            throws java.rmi.RemoteException;

    //
    // Get the description of this channel.
    //

    String getChannelDescription()
            throws java.rmi.RemoteException;

    //
    // Is the channel available for use?
    //

    boolean isAvailable() throws java.rmi.RemoteException;

    //
    // Send a log message to this channel.
    //

    boolean send(LogMessageInterface msg) throws java.rmi.RemoteException;

    //
    // These methods return a stream that writes to this channel.
    //

    // stream for format resource type
    OutputStream getOutputStream() throws java.rmi.RemoteException;

    // stream for resource bundles type
    OutputStream getOutputStream(String rootGallery) throws java.rmi.RemoteException;

}
