/*
 * Holds a mail-session resource's settings as an XML document whose root is the mail property
 * element, and converts between that document and a ResourceDescriptor. The document comes from
 * one of three sources: a file parsed with DTD validation, an existing descriptor, or an empty
 * root; writeXml serialises it. toResourceDescriptor either updates the first resource of an
 * existing descriptor or builds a new one, and in both cases requires a sender and a server. When
 * optional-name support is switched on by a system property, it also merges the runtime element's
 * external properties into the descriptor.
 */
package com.elbelio.software.ejb.cli.xml.MailProp;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.Common.EJBErrorHandler;
import com.elbelio.software.ejb.cli.xml.Common.XmlUtil;
import com.elbelio.software.ejb.cli.xml.MailProp.elements.HitachiMailProp;
import com.elbelio.software.ejb.cli.xml.MailProp.elements.MailRunTime;
import com.elbelio.software.ejb.xml.application.elements.ClassNode;
import com.elbelio.software.ejb.xml.application.elements.HitachiResourceDesc;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.ResExternalProperty;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.parser.Resolver;
import com.elbelio.software.ejb.xmlparser.parser.SAXParserFactory;
import com.elbelio.software.ejb.xmlparser.sax.InputSource;
import com.elbelio.software.ejb.xmlparser.sax.XMLReader;
import com.elbelio.software.ejb.xmlparser.tree.TreeWalker;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.elbelio.software.ejb.xmlparser.tree.XmlWriteContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.Vector;

import org.xml.sax.SAXException;

public class MailProperty
{
    /**
     * Set by the entity resolver during each parse. These are static, so they are shared by all
     * instances and hold the values from the latest parse.
     */
    private static String publicId = null;
    private static String systemId = null;
    private XmlDocument doc = null;
    /**
     * Every constructor sets this; the getters below use it without a null check.
     */
    private HitachiMailProp hmp = null;

    public static final String PUBLIC_ID_55
        = "-//Hitachi, Ltd.//DTD Mail Property 5.5//EN";
    public static final String RES_NAME_55
        = "hitachi-mail-property_5_5.dtd";

    public static final String PUBLIC_ID_70
        = "-//Hitachi, Ltd.//DTD Mail Property 7.0//EN";
    public static final String RES_NAME_70
        = "hitachi-mail-property_7_0.dtd";

    /** Public ID for the DOCTYPE */
    public static final String PUBLIC_ID
        = "-//Hitachi, Ltd.//DTD Mail Property 7.1//EN";
    /** System ID for the DOCTYPE */
    private static final String SYSTEM_ID
        = "http://localhost/hitachi-mail-property_7_1.dtd";
    /** Resource name of the DTD */
    public static final String RES_NAME
        = "hitachi-mail-property_7_1.dtd";
    /** Internal subset for the DOCTYPE */
    private static final String INTERNAL_ID = null;

    /**
     * Whether optional name support is enabled
     *  true: enabled
     *  false: disabled
     */
    private static final boolean optionalEnabled = System.getProperty("ejbserver.cui.optionalname.enabled","false"
        ).equals("true");

    public MailProperty()
    {
        EJBElementFactory factory = new EJBElementFactory(this);
        this.doc = factory.createDocument();
        this.doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        // The factory also becomes the document's element factory, so later createElementEx calls
        // on doc yield the registered node classes.
        this.doc.setElementFactory(factory);
        // The cast relies on DTDTags mapping this tag to the root element class.
        this.hmp = (HitachiMailProp) doc.createElementEx(DTDTags.HITACHI_MAIL_PROPERTY);
        doc.appendChild(this.hmp);
    }

    public MailProperty(ResourceDescriptor desc)
        throws Exception
    {
        EJBElementFactory factory = new EJBElementFactory(this);
        this.doc = factory.createDocument();
        this.doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        this.doc.setElementFactory(factory);
        this.hmp = HitachiMailProp.createNode(this.doc, desc);
        doc.appendChild(this.hmp);
    }

    public MailProperty(File f)
        throws Exception
    {
        // The stream is closed whether or not the parse succeeds. A failure while closing is
        // ignored so it cannot hide a parse error.
        if (f == null)
            throw new IllegalArgumentException("File of Mail property is null");
        InputStream is = null;
        try
        {
            is = new BufferedInputStream(new FileInputStream(f));

            build(is);
        }
        finally
        {
            try
            {
                if (is != null)
                    is.close();
            }
            catch (java.io.IOException e) {}
        }
    }

    public void writeXml(File f)
        throws IOException
    {
        writeXml(f, true, null);
    }

    public void writeXml(File f, String enc)
        throws IOException
    {
        writeXml(f, true, enc);
    }

    /**
     * A null enc uses the platform default charset; head selects which XmlWriteContext constructor
     * is used.
     */
    public void writeXml(File f, boolean head, String enc)
        throws IOException
    {
        Writer w = null;
        try
        {
            if (enc == null)
                w = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(f)));
            else
                w = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(f)), enc);

            writeXml(w, head);
            // Closing inside the try flushes the buffered data and lets a close failure propagate.
            // Setting w to null keeps the finally block from closing it again. After an earlier
            // failure, the finally block closes w quietly instead.
            w.close();
            w = null;
        }
        finally
        {
            try
            {
                if (w != null)
                    w.close();
            }
            catch (java.io.IOException e) {}
        }
    }

    public String getDescription()
    {
        return this.hmp.getDescription();
    }

    public String getDisplayName()
    {
        return this.hmp.getDisplayName();
    }

    public String getFrom()
    {
        return this.hmp.getFrom();
    }

    public String getServer()
    {
        return this.hmp.getServer();
    }

    public HitachiMailProp getHitachiMailProp()
    {
        return this.hmp;
    }
    
    public MailRunTime getRunTime()
    {
        return hmp.getRunTime();    
    }

    private void build(InputStream is)
        throws Exception
    {
        SAXParserFactory spfactory = SAXParserFactory.newInstance();
        // The parser validates against the DTD, and problems are routed to EJBErrorHandler.
        spfactory.setValidating(true);
        EJBErrorHandler handler = new EJBErrorHandler();
        EJBElementFactory factory = new EJBElementFactory(this);
        // The same factory serves as content handler and element factory, so parsed elements
        // become registered node classes and get doneParse calls.
        factory.setElementFactory(factory);
        factory.setDisableNamespaces(true);

        Resolver rs = XmlUtil.registPublicID_ResName(
            new Resolver(){
                public InputSource resolveEntity(String pubid, String sysid)
                    throws SAXException, IOException
                {
                    MailProperty.publicId = pubid;
                    MailProperty.systemId = sysid;
                    // Only the three known public IDs are accepted. Any other DOCTYPE makes
                    // resolution throw an IOException, which aborts the parse.
                    if (!MailProperty.publicId.equals(PUBLIC_ID) &&
                        !MailProperty.publicId.equals(PUBLIC_ID_55) &&
                        !MailProperty.publicId.equals(PUBLIC_ID_70))
                        throw new IOException("*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***");

                    return super.resolveEntity(pubid, sysid);
                }
            });

        InputSource source = new InputSource(is);
        source.setSystemId("");
        XMLReader reader = spfactory.newSAXParser().getXMLReader();
        reader.setContentHandler(factory);
        reader.setEntityResolver(rs);
        reader.setErrorHandler(handler);
        reader.parse(source);
        this.doc = factory.getDocument();
        // The doctype is reset to the current public ID, so a file read with either older accepted
        // ID is written back with the current one.
        doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        TreeWalker tw = new TreeWalker(doc);
        hmp = (HitachiMailProp) tw.getNextElement(DTDTags.HITACHI_MAIL_PROPERTY);
    }

    private void writeXml(Writer w, boolean head)
        throws IOException
    {
        if (head)
            this.doc.writeXml(new XmlWriteContext(w, 0));
        else
            this.doc.writeXml(new XmlWriteContext(w));
    }

    /**
     * Updates desc in place from this document and returns it, or returns the result of the
     * runtime merge. desc must hold at least one resource whose java impl defines description,
     * mailFrom, mailHost and mailProtocol; firstElement throws NoSuchElementException on an empty
     * Vector.
     */
    public ResourceDescriptor toResourceDescriptor(ResourceDescriptor desc)
        throws Exception
    {
        String displayName = getDisplayName();
        // validate the display-name only when it has changed
        if (!desc.getDisplayName().equals(displayName))
        {
            // The checks run in this order: non-empty, then Util.isDisplayName, then at most 240
            // characters.
            if ( displayName == null || displayName.length() == 0)
                throw new ExecuteException("KDJE37321-E", new Object[] {DTDTags.DISPLAY_NAME});
            if (!Util.isDisplayName(getDisplayName()))
                throw new ExecuteException("KDJE37322-E", new Object[] {DTDTags.DISPLAY_NAME, displayName});
            if (displayName.length() > 240)
                throw new ExecuteException("KDJE37322-E", new Object[] {DTDTags.DISPLAY_NAME, displayName});
        }
        // The resource name is derived from the display name even when the name has not changed.
        String resName = Util.getResNameFromDisplayName(displayName, 0);
        //set the resource name
        Vector resources = desc.getResources();
        Resource resource = (Resource) resources.firstElement();
        resource.setResName(resName);

        // The java impl's property list is replaced by exactly these four, in this order, so any
        // other property it held is dropped; mailProtocol keeps its current value.
        Vector properties = new Vector(5);
        JavaImpl ji = resource.getJavaImpl();
        //description
        Property property = ji.getProperty("description");
        // A missing description is stored as an empty string.
        property.setPropertyValue((getDescription() != null) ? getDescription() : "");
        properties.addElement(property);
        //mailFrom
        property = ji.getProperty("mailFrom");
        String from = getFrom();
        if (from == null || from.length() == 0)
            throw new ExecuteException("KDJE37321-E", new Object[] {DTDTags.FROM});
        property.setPropertyValue(from);
        properties.addElement(property);
        //mailHost
        property = ji.getProperty("mailHost");
        String server = getServer();
        if (server == null || server.length() == 0)
            throw new ExecuteException("KDJE37321-E", new Object[] {DTDTags.SERVER});
        property.setPropertyValue(server);
        properties.addElement(property);
        //mailProtocol
        property = ji.getProperty("mailProtocol");
        properties.addElement(property);
        ji.setProperties(properties);
        // The resource is added only when it is not already in the vector.
        if (!resources.contains(resource))
            resources.addElement(resource);
        desc.setResources(resources);
        desc.setDisplayName(displayName);
        // All existing resource external properties are removed first, so the result holds only
        // what this document's runtime element supplies. The runtime is checked before conversion,
        // so a failing check throws before any new external property is added.
        if(optionalEnabled){
                HitachiResourceDesc hrd = desc.getHitachiResourceDesc();
                // remove the existing resource external properties
                List orders = desc.getResExternalProperties();
                int size = orders.size();
                ResExternalProperty res = null;
                for(int i=0; i<size; i++){
                    res = (ResExternalProperty)orders.get(i);
                    hrd.removeResExternalProperty(res);
                }
                if(this.getRunTime()!=null){
                    getRunTime().checkItems();
                    desc = getRunTime().toResourceDescriptor(desc);    
                }
        }
        return desc;
    }

    /**
     * Builds a new descriptor. logicalName becomes the display name and the source of the resource
     * name, and unlike the other overload it is not validated here. mailProtocol is always smtp,
     * and the resource type is javax.mail.Session.
     */
    public ResourceDescriptor toResourceDescriptor(String logicalName)
        throws Exception
    {
        ResourceDescriptor desc = new ResourceDescriptor();

        // resource-name
        String resName = Util.getResNameFromDisplayName(logicalName, 0);

        // properties
        Vector properties = new Vector(5);
        Property property = Property.createNode(desc, "description",
            "java.lang.String", (getDescription() != null) ? getDescription() : "");
        properties.addElement(property);
        String from = getFrom();
        if (from == null || from.length() == 0)
            throw new ExecuteException("KDJE37321-E", new Object[] {DTDTags.FROM});
        property = Property.createNode(desc, "mailFrom",
            "java.lang.String", from);
        properties.addElement(property);
        String server = getServer();
        if (server == null || server.length() == 0)
            throw new ExecuteException("KDJE37321-E", new Object[] {DTDTags.SERVER});
        property = Property.createNode(desc, "mailHost",
            "java.lang.String", server);
        properties.addElement(property);
        property = Property.createNode(desc, "mailProtocol",
            "java.lang.String", "smtp");
        properties.addElement(property);

        // java-impl
        ClassNode cn = ClassNode.createNode(desc,
            "com.elbelio.software.ejb.javamail.MailSession");
        JavaImpl ji = JavaImpl.createNode(desc, cn);
        ji.setProperties(properties);

        // resource
        Resource res = Resource.createNode(desc, resName,
            "javax.mail.Session", ji);

        // resources
        Vector resources = new Vector(1);
        resources.addElement(res);
        desc.setResources(resources);

        desc.setDisplayName(logicalName);
        // The descriptor is new, so there are no earlier external properties to remove before the
        // runtime merge.
        if(optionalEnabled){
             if(this.getRunTime()!=null){
              getRunTime().checkItems();
              desc = getRunTime().toResourceDescriptor(desc);    
            }
    	}
        return desc;
    }
}
