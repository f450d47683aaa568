package com.sun.jms;

import com.sun.jms.spi.JMSRIConstants;

/**
 * Constants shared by the JMS service, its clients and its administration.
 *
 */
public interface JMSConstants extends JMSRIConstants {
}
