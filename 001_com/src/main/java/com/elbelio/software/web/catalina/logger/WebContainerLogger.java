package com.elbelio.software.web.catalina.logger;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.catalina.Container;
import org.apache.catalina.Lifecycle;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.LifecycleListener;
import org.apache.catalina.Logger;
import org.apache.catalina.util.LifecycleSupport;

/**
 * Catalina Logger adapter that sends every message to the container's own logger under a fixed
 * message id.
 */
public final class WebContainerLogger
    implements Logger, Lifecycle {


    // ----------------------------------------------------- Instance Variables


    private static com.elbelio.software.was.logger.Logger logger
        = com.elbelio.software.was.logger.Logger.getLogger("WebContainerOrig");

    /**
     * Descriptive information about this Logger implementation.
     */
    private static String INFO =
        "org.apache.catalina.logger.WebContainerLogger/1.0";
    private static String MSG_ID = "KDJE19005-I";

    /**
     * The property change support for this component.
     */
    private PropertyChangeSupport support = new PropertyChangeSupport(this);


    private LifecycleSupport lifecycle = new LifecycleSupport(this);


    /**
     * The container with which our Logger is associated.
     */
    private Container container = null;

    private boolean started = false;

    // ------------------------------------------------------------- Properties

    // Maps a Catalina verbosity level to a logger severity.
    private long getSeverity(int verbosity) {
        // Verbosity 2, 3 and 4 map to severities 2, 4 and 128; any other value, including 1, maps
        // to 1.
        long severity = 0;
        switch (verbosity) {
            case 2:
                severity = (long)2;
                break;
            case 3:
                severity = (long)4;
                break;
            case 4:
                severity = (long)128;
                break;
           default:
                severity = (long)1;
                break;
        }
        return severity;
    }

    public String getInfo() {
        return (this.INFO);
    }

    // ---------------------------------------------------------- Public Methods

    public void log(Exception exception, String msg) {
        log(msg, exception);
    }

    /**
     * Log the specified message.
     *
     * @param msg The message to be logged
     */
    public void log(String msg) {
        // Plain messages are logged at verbosity 3, which maps to severity 4.
        log(msg, 3);
    }

    public void log(String msg, int verbosity) {
        if (msg != null) {
            // A null message is not dropped; it is replaced by an error-level entry so the gap
            // still shows in the log.
            logger.log(getSeverity(verbosity),
                       this.MSG_ID,
                       msg
                       );
        } else {
            logger.log(
                (long)2,
                "KDJE19011-E",
                "Invalid catalina original message: Null Message");
        }
    }

    public void log(String msg, Throwable throwable) {
        log(msg, throwable, 3);
    }

    public void log(String msg, Throwable throwable, int verbosity) {

        // The text is written first and the throwable follows as a second entry at severity 1.
        log(msg, verbosity);

        if (throwable != null) {
            logger.log(
                (long)1,
                this.MSG_ID,
                throwable
            );
        } else {
            logger.log(
                (long)2,
                "KDJE19011-E",
                "Invalid catalina original message: Null Exception");
        }
    }


    /**
     * Return the Container with which this Logger is associated.
     */
    public Container getContainer() {
        return (this.container);
    }


    /**
     * Set the Container with which this Logger has been associated.
     *
     * @param container The associated Container
     */
    public void setContainer(Container container) {
        Container oldContainer = this.container;
        this.container = container;
        support.firePropertyChange("container", oldContainer, this.container);
    }

    public int getVerbosity()  {
         // Verbosity is fixed at 1 and setVerbosity ignores its argument; filtering is left to the
         // container's logger.
         return 1;
    }

    public void setVerbosity(int verbosity)  {
    }

    // --------------------------------------------------------- Public Methods


    /**
     * Add a property change listener to this component.
     *
     * @param listener The listener to add
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    /**
     * Remove a property change listener from this component.
     *
     * @param listener The listener to remove
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    /**
     * Add a lifecycle event listener to this component.
     *
     * @param listener A LifecycleListener that will be notified when
     *  lifecycle events occur for this Logger.
     */
    public void addLifecycleListener(LifecycleListener listener){
        lifecycle.addLifecycleListener(listener);
    }


    /**
     * Get the lifecycle listeners associated with this lifecycle.
     */
    public LifecycleListener[] findLifecycleListeners() {
        return lifecycle.findLifecycleListeners();
    }


    /**
     * Remove a lifecycle event listener from this component.
     *
     * @param listener The listener to remove
     */
    public void removeLifecycleListener(LifecycleListener listener) {
        lifecycle.removeLifecycleListener(listener);
    }


    /**
     * Prepare for the beginning of active use of the public methods of this
     * component.  This method should be called before any of the public
     * methods of this component are utilized.  It should also send a
     * LifecycleEvent of type START_EVENT to any registered listeners.
     *
     * @exception LifecycleException if this component detects a fatal error
     *  that prevents this component from being used
     */
    public void start() throws LifecycleException {
        // Starting twice or stopping while not started throws instead of resending the lifecycle
        // events.
        if (started){
            throw new LifecycleException("fileLogger.alreadyStarted");
        }
        lifecycle.fireLifecycleEvent(START_EVENT, null);
        // The started flag is set only after the listeners have run, so a listener that throws
        // leaves the logger not started.
        started = true;
    }


    /**
     * Gracefully terminate the active use of the public methods of this
     * component.  This method should be the last one called on a given
     * instance of this component.  It should also send a LifecycleEvent
     * of type STOP_EVENT to any registered listeners.
     *
     * @exception LifecycleException if this component detects a fatal error
     *  that needs to be reported
     */
    public void stop() throws LifecycleException {
        if (!started){
            throw new LifecycleException("fileLogger.notStarted");
        }
        lifecycle.fireLifecycleEvent(STOP_EVENT, null);
        started = false;
   }
}
