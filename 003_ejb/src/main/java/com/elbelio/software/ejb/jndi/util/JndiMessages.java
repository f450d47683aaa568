package com.elbelio.software.ejb.jndi.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Class JndiMessages provides the methods for the internal messages used
 *  when picking necessary data from the resource bundle.
 */
public class JndiMessages {

  // *************************************************
  // ATTRIBUTES
  // *************************************************

  private static ResourceBundle resource = ResourceBundle.getBundle
      ("com.elbelio.software.ejb.jndi.util.jndi_messages");

  // *************************************************
  // LIFE CYCLE
  // *************************************************

  private JndiMessages() {
  }

  // *************************************************
  // PUBLIC OPERATIONS
  // *************************************************

  /**
   * Returns the text for the key from the resource bundle.
   *
   * @param key the resource key
   * @return the text for the key
   */
  public static String get(java.lang.String key) {

    // An unknown key throws MissingResourceException, and the bundle is loaded once when the class
    // initialises.
    return resource.getString(key);
  }

  /**
   * Returns the internal messages.
   *
   * @param key    a key argument (such as format string)
   * @param params parameter variables
   * @return the internal message
   */

  public static String getMessage(java.lang.String key, Object[] params) {

    // The key's text is used as a MessageFormat pattern, so "{0}" is replaced by params[0], and a
    // single quote in the text must be doubled to appear.
    return MessageFormat.format(get(key), params);
  }

}
