package com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Represents the <B>&lt;stateful&gt;</B> element in the ejb-jar-cli.xml file.
 */
public class Stateful extends EJBElementNode {

    /**
     * Each field stays null until doneParse finds the matching child element or a private setter
     * assigns it, so the getters can return null.
     */
    private String maximum_active_sessions = null;
    private String inactivity_timeout = null;
    private String removal_timeout = null;

    // An array of the tags that determine the ordering of tags within <stateful>
    private static String[] tags = {
        "maximum-active-sessions",
        "inactivity-timeout",
        "removal-timeout"
    };

    public Stateful() {}

    /**
     * This method creates and returns a new <b>Stateful</b> node.
     * @param doc The XmlDocument to which the new node is bound.
     * @exception DOMException
     * 			Thrown if an unexpected error occurs in creating the node.
     */
    public static Stateful createNode(XmlDocument doc) throws DOMException {
        // The cast relies on the document mapping the "stateful" tag name to this class.
        return (Stateful) doc.createElementEx("stateful");
    }

    /**
     * This method creates and returns a new <b>Stateful</b> node.
     * @param doc The XmlDocument to which the new node is bound.
     * @param descriptor EjbSessionDescriptor including the setting content of <stateful>.
     * @exception DOMException
     * 			Thrown if an unexpected error occurs in creating the node.
     */
    public static Stateful createNode(XmlDocument doc, EjbSessionDescriptor descriptor) throws DOMException {
        Stateful stateful = Stateful.createNode(doc);
        // A missing descriptor value becomes an empty string rather than null, so the element is
        // still written and checkItems later reports it as not set instead of failing on null.
        stateful.setMaximumActiveSessions(
                (descriptor.getReadyEjbMax() != null)
                ? descriptor.getReadyEjbMax() : "");
        stateful.setInactivityTimeout(
                (descriptor.getPassiveEjbRemovalTimeout() != null)
                ? descriptor.getPassiveEjbRemovalTimeout() : "");
        stateful.setRemovalTimeout(
                (descriptor.getReadyEjbRemovalTimeout() != null)
                ? descriptor.getReadyEjbRemovalTimeout() : "");
        return stateful;
    }

    /**
     * Reads the child elements into the fields after parsing; unknown children are ignored, and if
     * a tag appears more than once, the last occurrence wins.
     */
    public void doneParse(ParseContext context) throws SAXException {
        Node child;
        String nodename;
        NodeList nodelist = getChildNodes();
        for (int i = 0; i < nodelist.getLength(); i++) {
            child = nodelist.item(i);
            nodename = child.getNodeName();
            if (nodename.equals("maximum-active-sessions")) {
                maximum_active_sessions = getValueString(child.getChildNodes());
            } else if (nodename.equals("inactivity-timeout")) {
                inactivity_timeout = getValueString(child.getChildNodes());
            } else if (nodename.equals("removal-timeout")) {
                removal_timeout = getValueString(child.getChildNodes());
            }
        }
    }

    /**
     * Retrieves the setting content of the element &lt;maximum-active-sessions&gt;.
     * @return The setting content of &lt;maximum-active-sessions&gt; as a String object, or
     * null if &lt;stateful&gt; does not include &lt;maximum-active-sessions&gt;.
     */
    public String getMaximumActiveSessions() {
        return maximum_active_sessions;
    }

    /**
     * Retrieves the setting content of the element &lt;inactivity-timeout&gt;.
     * @return The setting content of &lt;inactivity-timeout&gt; as a String object, or
     * null if &lt;stateful&gt; does not include &lt;inactivity-timeout&gt;.
     */
    public String getInactivityTimeout() {
        return inactivity_timeout;
    }

    /**
     * Retrieves the setting content of the element &lt;removal-timeout&gt;.
     * @return The setting content of &lt;removal-timeout&gt; as a String object, or
     * null if &lt;stateful&gt; does not include &lt;removal-timeout&gt;
     */
    public String getRemovalTimeout() {
        return removal_timeout;
    }

    /**
     * Sets the maximum-active-sessions to the given number, without checking.
     * @param maximum_active_sessions String object indicating the new maximum-active-sessions.
     * @exception DOMException
     * 			Thrown if an unexpected error occurs.
     */
    private void setMaximumActiveSessions(String maximum_active_sessions) throws DOMException {
        // The tags array gives the child order that replaceText keeps, so the element lands in its
        // schema position whichever setter runs first.
        replaceText("maximum-active-sessions", maximum_active_sessions, tags);
        // The field is updated only after the DOM text is replaced, so a DOMException leaves the
        // old field value in place.
        this.maximum_active_sessions = maximum_active_sessions;
    }

    /**
     * Sets the inactivity-timeout to the given number, without checking.
     * @param inactivity_timeout String object indicating the new inactivity-timeout.
     * @exception DOMException
     * 			Thrown if an unexpected error occurs.
     */
    private void setInactivityTimeout(String inactivity_timeout) throws DOMException {
        replaceText("inactivity-timeout", inactivity_timeout, tags);
        this.inactivity_timeout = inactivity_timeout;
    }

    /**
     * Sets the removal-timeout to the given number, without checking.
     * @param removal_timeout String object indicating the new removal-timeout.
     * @exception DOMException
     * 			Thrown if an unexpected error occurs.
     */
    private void setRemovalTimeout(String removal_timeout) throws DOMException {
        replaceText("removal-timeout", removal_timeout, tags);
        this.removal_timeout = removal_timeout;
    }

    /**
     * Converts information described in the Stateful element into information for the Stateful descriptor.
     * @param descriptor EjbSessionDescriptor before user settings are reflected.
     * @return EjbSessionDescriptor after user settings are reflected.
     */
    public EjbSessionDescriptor toStateful(EjbSessionDescriptor descriptor) throws Exception {
        // Values are copied as stored; if checkItems ran first, they are the normalized integer
        // strings.
        descriptor.setReadyEjbMax(getMaximumActiveSessions());
        descriptor.setPassiveEjbRemovalTimeout(getInactivityTimeout());
        descriptor.setReadyEjbRemovalTimeout(getRemovalTimeout());
        return descriptor;
    }

    /**
     * Precondition: doneParse or createNode must have set all three fields, because a null value
     * makes the equals("") test throw NullPointerException rather than report a missing element.
     */
    public void checkItems(int maxThreadMax) throws Exception {
        int i;

        /*
          maximum-active-sessions
        */
        // If maximum-active-sessions does not exist, an error
        if (getMaximumActiveSessions().equals("")) {
            throw new ExecuteException("KDJE37321-E",
                                       new Object[]{"maximum-active-sessions"});
        }

        // If maximum-active-sessions cannot be converted into a numeric value, is out of range
        // for the given thread maximum, or the thread maximum is negative, an error
        try {
            // Two accepted ranges: a positive thread maximum allows 1..maxThreadMax, and a thread
            // maximum of zero allows any value of 0 or more. For example, with maxThreadMax 10,
            // "0" and "11" fail, and with maxThreadMax 0, "0" passes. A negative thread maximum
            // rejects every value.
            i = Integer.parseInt(getMaximumActiveSessions());
            // parseInt does not trim, so leading or trailing spaces cause a NumberFormatException
            // and the KDJE37322-E error.
            if (!(maxThreadMax > 0 && i >= 1 && i <= maxThreadMax)
                && !(maxThreadMax == 0 && i >= 0)) {
                throw new ExecuteException("KDJE37322-E",
                                           new Object[]{"maximum-active-sessions",
                                                        getMaximumActiveSessions()});
            }
        } catch (NumberFormatException ex) {
            throw new ExecuteException("KDJE37322-E",
                                       new Object[]{"maximum-active-sessions",
                                                    getMaximumActiveSessions()});
        }
        // maximum-active-sessions = the same integer
        maximum_active_sessions = String.valueOf(i);

        /*
          inactivity-timeout
        */
        // If inactivity-timeout does not exist, an error
        if (getInactivityTimeout().equals("")) {
            throw new ExecuteException("KDJE37321-E",
                                       new Object[]{"inactivity-timeout"});
        }

        // If inactivity-timeout cannot be converted into a numeric value or is less than 0,
        // an error
        try {
            // Zero is accepted and there is no upper bound beyond the int range; values that
            // overflow int fail parsing and get the same error.
            i = Integer.parseInt(getInactivityTimeout());
            if (i < 0) {
                throw new ExecuteException("KDJE37322-E",
                                           new Object[]{"inactivity-timeout",
                                                        getInactivityTimeout()});
            }
            // Normalized only after the range check passes, so a rejected value stays unchanged in
            // the field.
            inactivity_timeout = String.valueOf(i);
        } catch (NumberFormatException ex) {
            throw new ExecuteException("KDJE37322-E",
                                       new Object[]{"inactivity-timeout",
                                                    getInactivityTimeout()});
        }

        /*
          removal-timeout
        */
        // If removal-timeout does not exist, an error
        if (getRemovalTimeout().equals("")) {
            throw new ExecuteException("KDJE37321-E",
                                       new Object[]{"removal-timeout"});
        }

        // If removal-timeout cannot be converted into a numeric value or is less than 0,
        // an error
        try {
            i = Integer.parseInt(getRemovalTimeout());
            if (i < 0) {
                throw new ExecuteException("KDJE37322-E",
                                           new Object[]{"removal-timeout",
                                                        getRemovalTimeout()});
            }
            // Same rule as inactivity-timeout: 0 or more, stored back in its canonical integer
            // form.
            removal_timeout = String.valueOf(i);
        } catch (NumberFormatException ex) {
            throw new ExecuteException("KDJE37322-E",
                                       new Object[]{"removal-timeout",
                                                    getRemovalTimeout()});
        }
    }

}
