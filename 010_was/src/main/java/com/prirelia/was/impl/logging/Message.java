/*
 * Loads message templates from the MessageResource bundle, whose entries are Message objects keyed
 * by id, and renders them with MessageFormat. A key missing from the bundle still yields a Message
 * with a null format, whose text lists the key and parameters instead of failing.
 */
package com.prirelia.was.impl.logging;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Message
{
    private static final String RESOURCE =
        "com.prirelia.was.impl.logging.MessageResource";

    private static final ResourceBundle RESOURCE_BUNDLE =
        ResourceBundle.getBundle(RESOURCE);

    private final String _id;

    private final String _format;

    public static Message get(final String key)
    {
        Message msg = null;
        try {
            msg = (Message) RESOURCE_BUNDLE.getObject(key);
        } catch (MissingResourceException ex) {
            msg = new Message(key, null);
        }
        return msg;
    }

    public Message(final String id, final String format)
    {
        _id = id;
        _format = format;
    }

    public String id()
    {
        return _id;
    }

    public String text()
    {
        return text((Object[]) null);
    }

    /**
     * A null argument becomes a one-element array, so it is still formatted.
     */
    public String text(final Object param)
    {
        return text(new Object[] { param });
    }

    public String text(final Object param1, final Object param2)
    {
        return text(new Object[] { param1, param2 });
    }

    /**
     * With a null params array the format is returned unformatted; with a missing format, key
     * 00050 and param "A.b" give "missing message: key=00050 param[0]=A.b".
     */
    public String text(final Object[] params)
    {
        final StringBuffer buf = new StringBuffer();
        if (_format != null) {
            if (params != null) {
                buf.append(MessageFormat.format(_format, params));
            } else {
                buf.append(_format);
            }
        } else {
            buf.append("missing message: key=").append(_id);
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    buf.append(" param[" + i + "]=" + params[i]);
                }
            }
        }
        return buf.toString();
    }
}
