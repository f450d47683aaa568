package com.sun.jms.service;

import com.sun.jms.JMSConstants;
import com.sun.jms.MessageImpl;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import javax.jms.JMSException;

/** POJO to hold static methods to create and simplify operations on
* system messages */
public class SystemMessage implements JMSConstants {
    static Logger logger = Log.getLogger(1);
    static JmsResourceBundle resource = JmsResourceBundle.getBundle("com.sun.jms.service.LocalStrings");

    /** Property tag for control event */
    public static final String CONTROL_EVENT_PROP = "SUN_ControlEvent";

    /** Control Event tag for waking up consumer threads during shutdown */
    public static final int STOP_REQUEST_EVENT = 0;

    /** Property tag to mark messages as waiting for wakeup */
    public static final String WAIT_FOR_WAKEUP_PROP = "SUN_WaitForWakeup";

    /** Create a stop request message */
    public static MessageImpl createStopRequestMessage() throws JMSException
    {
        MessageImpl msg = new MessageImpl();
        // isStopMessage treats any message carrying this property with this value as a stop
        // request.
        msg.setIntProperty(CONTROL_EVENT_PROP, STOP_REQUEST_EVENT);
        // Set before the message is handed out, so waitForWakeup blocks until wakeup clears it.
        msg.setBooleanProperty(WAIT_FOR_WAKEUP_PROP, true);
        return msg;
    }

    /** Return whether this is a stop control message */
    public static boolean isStopMessage(MessageImpl msg)
    {
        try {
            // Ordinary messages lack the property and are reported as non-stop without reading it.
            if (msg.propertyExists(CONTROL_EVENT_PROP)) {
                int ctrlEvent = msg.getIntProperty(CONTROL_EVENT_PROP);
                if (ctrlEvent == STOP_REQUEST_EVENT)
                    return true;
            }
        } catch(JMSException e) {
            // A property read failure is logged and treated as not a stop message.
            logger.warning(e);        }
        return false;
    }

    /** Restart the consumer thread that is waiting on this message */
    public static void wakeup(MessageImpl msg)
    {
        try {
            synchronized (msg) {
                // Cleared before notify, so a thread that checks the flag after this point returns at
                // once instead of waiting.
                msg.setBooleanProperty(WAIT_FOR_WAKEUP_PROP, false);
                // Object.notify requires the caller to hold msg's monitor, as wait does in
                // waitForWakeup; only one waiting thread is woken.
                msg.notify();
            }
            logger.finest("SystemMessage.wakeup() notify complete on message:");

        } catch(JMSException e) {
            logger.warning(resource.getString("systemmessage.cant_wakeup_from_stop_message")); 
            logger.warning(e);
        }
    }

    /** Wait for our waitForWakeup flag to be reset. This will occur when
    * the shutdown procedure determines it's time to allow this thread
    * to terminate. */
    public static void waitForWakeup(MessageImpl msg)
    {
        try {
            logger.finest("SystemMessage.waitForWakeup() on message:");
            // Waits only while the flag is still set, so a wakeup that came first does not leave
            // this thread blocked.
            synchronized (msg) {
                while (msg.getBooleanProperty(WAIT_FOR_WAKEUP_PROP)) {
                    logger.finest("SystemMessage.waitForWakeup(): about to wait"); 
                    msg.wait();
                }
            }
            logger.finest("SystemMessage.waitForWakeup() return from wait"); 
        } catch(JMSException e) {
            logger.warning(resource.getString("systemmessage.cant_wait_on_stop_message")); 
            logger.warning(e);
        } catch(InterruptedException e) {
            // An interrupt ends the wait; it is logged and the method returns as if woken.
            logger.warning(resource.getString("systemmessage.cant_wait_on_stop_message")); 
            logger.warning(e);
        }
    }
}
