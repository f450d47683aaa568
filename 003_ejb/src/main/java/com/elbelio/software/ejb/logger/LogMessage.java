package com.elbelio.software.ejb.logger;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * LogConfig Service uses a LogMessage to print out the log.
 * In order to provide a global formatting and language services for messages the
 * message key, and resource bundle locator attempted to be as close to the
 * java.utils.ResourceBundle as possible. The main difference is a <code>componentName</code>
 * property is added to the locator so that an address can be resolved without
 * the ResourceBundle.locator requiring a hierachical structure.
 *
 * <p>The <code>appName or apName</code> helps to divide the log to different apName.</p>
 *
 * @see ResourceBundle
 */
public class LogMessage implements LogMessageInterface {

    //form base object
    long messageSeverity;
    /**
     * The fields are package-private so other classes in this package can read them directly.
     */
    String messageResource;
    String messageKey;
    String messageDefault;
    Locale localeDefault;
    /**
     * When non-null, these arguments cause the message to be treated as a MessageFormat pattern.
     */
    Object[] arguments;

    //add apName
    String apName = null;


    /**
     * This is the <b>Base</b> standard information fields that are supplied by every logMessage.
     *
     * They are represented by a String that gives human readable name for the field.
     */
    Hashtable stdFields = new Hashtable();

    //added
    private String appName;
    private String componentName;
    private ResourceBundle rb = null;
    private final static String NL = System.getProperty("line.separator");
    /**
     * Shared across all instances: keys once found missing are never looked up again, for any
     * bundle or locale.
     */
    private static Set keysMREThrown=new HashSet();

    /**
     * No argument constructor, does not set anything unless the
     * <code>set<i>[variable]</i>()</code> is called on each property.
     * <p>
     * The <code>messageKey</code> is set by default to an empty string, one should
     * be careful of queries on that variable if not set.
     */
    public LogMessage()
    {
        // An empty key keeps setMessageResource from loading a bundle.
        this.messageKey = "";
        this.messageSeverity = 0L;

        // Save our current locale as our default.
        localeDefault = Locale.getDefault();
    }

    /**
     * Constructs a LogMessage for a specific locatable message key in a resource bundle.
     *
     * @param messageSeverity One of the defined LogChannel.LEVEL_[whatever] constants.
     * @param messageResource A dot structured name (recommended at least 1 dot in it and
     *                        the division be appName.componentName and/or
     *                        <i>application.component</i>) that defines the ids of the parts.
     * @param key The reference key, in the messageResource, to a messageFormat with
     *            any arguments and shared locator with resource bundle.
     * @param defaultMessage The default message, used to format the
     *                       argument values if the key was not found in the resource bundle.
     * @param args Any number of arguments that need to be formatted and display with the key.
     */
    public LogMessage(long messageSeverity,String messageResource,String key,String default_message, Locale locale, Object[] args)
    {
        this.messageSeverity = messageSeverity;
        // The key is set before setMessageResource, whose bundle lookup depends on it being
        // non-empty.
        this.messageKey = key == null ? "" : key;
        this.messageDefault = default_message;
        this.localeDefault = locale;
        this.arguments = args;

        // Parses appName and componentName and may load the bundle.
        setMessageResource(messageResource);
    }

    /**
     * Constructs a LogMessage for a specific locatable message key in a resource bundle.
     *
     * @param messageSeverity One of the defined LogChannel.LEVEL_[whatever] constants.
     * @param messageResource A dot structured name (recommended at least 1 dot in it and
     *                        the division be appName.componentName and/or
     *                        <i>application.component</i>) that defines the ids of the parts.
     * @param key The reference key, in the messageResource, to a messageFormat with
     *            any arguments and shared locator with resource bundle.
     * @param defaultMessage The default message, used to format the
     *                       argument values if the key was not found in the resource bundle.
     * @param args Any number of arguments that need to be formatted and display with the key.
     * @param apName The apName used for dividing the log.
     */
    public LogMessage(long messageSeverity,String messageResource,String key,String default_message, Locale locale, Object[] args,String apName)
    {
        this(messageSeverity,messageResource,key,default_message,locale,args);
        this.apName = apName;
    }

    /**
     *
     * @param apName The apName of this Constructor, so for the initialization.
     */
    public LogMessage(String apName)
    {
        // No resource is set, so componentName stays null and format prints "null.<key>".
        this.messageKey = "";
        this.messageSeverity = 0L;
        this.apName = apName;
        // Save our current locale as our default.
        localeDefault = Locale.getDefault();
    }

    /**
     * Returns the MessageKey for this message only.
     */
    public String getMessageKey()
    {
        return(messageKey);
    }

    /**
     * Sets the message key; a null key is stored as an empty string.
     *
     * @param key The <code>String</code> unique information identifier for the message.
     */
    public void setMessageKey(String key)
    {
        // Changing the key later does not reload the bundle; only setMessageResource does that.
        this.messageKey = key == null?"": key;
    }

    /**
     * Returns the message severity level for this message only.
     *
     * @returns   Any one of the value LEVEL_* values defined
     *            by the Log class.
     */
    public long getMessageSeverity()
    {
        return(messageSeverity);
    }

    /**
     * Sets the message level to one of the values that reflect
     * the severity of the error code.
     *
     * @param level   Any one of the value LEVEL_* values defined
     *                by the Log class.
     */
    public void setMessageSeverity(long level)
    {
        this.messageSeverity = level;
    }

    /**
     * Returns the MessageResource for this message only.
     */
    public String getMessageResource()
    {
        return(messageResource);
    }

    /**
     * Sets the locator for the resource bundle associated with this message.
     * Subclasses entend this method to provide alternative handling of the
     * resouce bundle after it has been updated.
     *
     * <p>
     * <b>apName.componentName[.<i>whatever</i>]</b>
     *
     * @param string The <code>String</code> locator in the form of
     *               apName.componentName[.<i>whatever</i>]
     */
    public void setMessageResource(String string)
    {
        this.messageResource = string;

        // Parse out our parts
        try {
            // A null resource or fewer than two segments throws here. The catch clears rb, and any
            // names parsed earlier are kept.
            StringTokenizer tokens = new StringTokenizer(messageResource,".");

            appName = tokens.nextToken();
            componentName = tokens.nextToken();

            // Only get the resource bundle if we need it (i.e. a key for it).
            if(messageKey.length()!=0) {
                // The bundle is always RESOURCE_LOCATE. The resource string supplies only the
                // names, not the bundle.
                rb = ResourceBundle.getBundle(RESOURCE_LOCATE,localeDefault);
            }
        } catch(Exception e) {
            rb = null;
        }
    }

    /**
     * Returns the message to use as a default, if a field
     * cannot be found in the property file.
     *
     * @returns   The String default message for this instance
     */
    public String getMessageDefault()
    {
        return(messageDefault);
    }

    /**
     * Sets the messageDefault for this instance only.
     *
     * @param messageDefault The String message to use, in the event of a
     *                       MissingResourceException.
     */
    public void setMessageDefault(String messageDefault)
    {
        this.messageDefault = messageDefault;
    }

    /**
     * Returns the Object args used to format the message.
     *
     * @returns   The Object[] args for this instance
     */
    public Object[] getMessageArgs()
    {
        return(arguments);
    }

    /**
     * Sets the messageArgs for this instance only.
     *
     * @param arguments The Object[] args used to format the message.
     */
    public void setMessageArgs(Object[] arguments)
    {
        this.arguments = arguments;
    }

    /**
     * Returns the requested message field based on the
     * key value passed in.
     *
     * Returns null if message was not set previously.
     *
     * @param key The parameter information to set it too.
     */
    public Object getMessageField(String key)
    {
        return(stdFields.get(key));
    }

    /**
     * Sets a messageField variable that is included in the formatted output.
     *
     * @param key The parameter information to set it too.
     * @param value The value to set.
     */
    public void setMessageField(String key, Object value)
    {
        try {
            // Hashtable rejects a null key or value, and the catch only prints it.
            stdFields.put(key,value);
        } catch (Exception e) {
            System.out.println("Exception in setMessageField: "+key+"->"+value);
            e.printStackTrace();
        }
    }

    /**
     * Gets the apName of this LogMessage instance
     */
    public String getApName()
    {
        return(apName);
    }

    /**
     * Formats the message into a <code>String</code>
     * for formatting into a large trace flush.
     *
     * The format pattern will be :
     * <p>
     * <b>Standard:</b><br>
     * field1|field2|<i>qualifier</i>: message (Locale: locale<br>
     * <p>
     *
     * @return The <code>String</code> equivalent of the <code>LogMessage</code>.
     */

    public String format()
    {
        // String to hold output
        String buff="";
        String fieldSep="";
        String message=null;

        //Acquire timestamp
        Long milliSeconds;
        // A value under this key must be a Long, or the cast throws.
        if((milliSeconds=(Long)stdFields.get(TIMEMS_FIELD))!=null) {
            long milliseconds=milliSeconds.longValue();
            new Date(milliseconds);
            // "HH" is the 24-hour clock, so 01:00 and 13:00 print differently.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // Format the timestamp
            buff = formatter.format(milliSeconds)+"."+(new Long(milliSeconds.longValue()%1000)) + "|";
        }

        //Acquire a simple key
        String simpleKey=componentName + "." + messageKey;


        // Seek the message from the resource bundle, otherwise we use the message default field.
        if( rb != null) {
            // The lock guards the shared missing-key set. It also serializes bundle lookups across
            // all messages.
            synchronized(keysMREThrown) {
                try {
                    // A key recorded as missing skips the lookup, so the message falls back to the
                    // default text.
                    if (!keysMREThrown.contains(messageKey))
                        message = rb.getString(messageKey);
                } catch(java.util.MissingResourceException e) {
                    // Cached so the exception is not paid again for the same key.
                    keysMREThrown.add(messageKey);
                    /* Just Fall Through */
                } catch(Exception e) {
                }
            }
        }

        // If we don't have a message, then we set our default message field to it's place.
        if(message == null) {
            // May still be null when no default is set. Formatting with arguments would then
            // throw.
            message = messageDefault;
        }

        // Dump the execution context
        for(Enumeration e=stdFields.keys();e.hasMoreElements();) {
            // Hashtable iteration order is unspecified, so field order can vary between runs.
            String field=(String)e.nextElement();

            // Add Each field to buffer
            buff+=fieldSep+field+"="+stdFields.get(field);
            // The separator goes only between fields. After the timestamp prefix the first field
            // follows directly.
            fieldSep="|";
        }

        // If we have arguments, format them.
        if((arguments != null) && (arguments.length != 0)) {
            // Even the default text is parsed as a pattern, so single quotes and braces in it are
            // significant.
            MessageFormat mfo = new MessageFormat(message);
            mfo.setLocale(localeDefault);
            message = mfo.format(arguments);
        }

        // Return the output
        return(buff+fieldSep+simpleKey+": "+message+" (Locale: "+ localeDefault.toString() + ")"+NL);
    }

    /**
     * Formats the message into a <code>String</code> for simple message formatting.
     *
     * The format pattern will be:
     * <p>
     * "message"<br>
     * <p>
     * No message fields, message key or locale are included.
     *
     * @return The <code>String</code> equivalent of the message format.
     */
    public String simpleFormat()
    {
        String message=null;

        // Seek the message from the resource bundle, otherwise we use the message default field.
        if( rb != null) {
            synchronized(keysMREThrown) {
                try {
                    if (!keysMREThrown.contains(messageKey))
                        message = rb.getString(messageKey);
                } catch(java.util.MissingResourceException e) {
                    keysMREThrown.add(messageKey);
                    /* Just Fall Through */
                } catch(Exception e) {
                }
            }
        }

        // If we don't have a message, then we set our default message field to it's place.
        if(message == null) {
            message = messageDefault;
        }

        // If we have arguments, format them.
        if(arguments == null) {
            // Unlike format, an empty argument array still goes through MessageFormat here.
            return(message);
        } else {
            MessageFormat mfo = new MessageFormat(message);
            mfo.setLocale(localeDefault);
            return(mfo.format(arguments));
        }
    }

    /**
     * Returns a boolean that indicates whether the underlying
     * resource message is valid.
     */
    public boolean isResourceValid()
    {
        // Can't be 'OK' if it is null.
        if( rb != null) {
            synchronized(keysMREThrown) {
                // A key already recorded as missing is reported invalid without a lookup.
                if (! keysMREThrown.contains(messageKey))
                    try {
                        rb.getString(messageKey);

                        // If we didn;t get an exception, then we're ok.
                        return(true);
                    } catch(MissingResourceException e) {
                        keysMREThrown.add(messageKey);
                        /* Just Fall Through */
                    } catch(Exception e) {
                    }
            }
        }

        // Otherwise there was a problem.
        return(false);
    }
}
