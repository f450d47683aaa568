/*
 * Wraps a resource deployment descriptor as an XML document and exposes its root element through
 * bean-style accessors. A descriptor is either created empty for a given connector version, with
 * the doctype chosen by that version, or parsed from a URL, file or stream. Parsing reads the
 * whole input, passes it through a Scrambler loaded by class name, then runs a validating SAX
 * parse whose element factory builds the document tree. After either path, rd holds the root
 * element and the description, name, resource and property methods forward to it, so rd must be
 * set before they are called. On output, writeXml can scramble the serialized bytes.
 */
package com.elbelio.software.ejb.xml.application.resource;

import com.elbelio.software.ejb.server.deployment.ByteSequenceUtil;
import com.elbelio.software.ejb.tools.Scrambler;
import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementFactory;
import com.elbelio.software.ejb.xml.application.elements.HitachiResourceDesc;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.ResEnvExternalProperty;
import com.elbelio.software.ejb.xml.application.elements.ResExternalProperty;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xmlparser.parser.Resolver;
import com.elbelio.software.ejb.xmlparser.parser.SAXParserFactory;
import com.elbelio.software.ejb.xmlparser.sax.InputSource;
import com.elbelio.software.ejb.xmlparser.sax.XMLReader;
import com.elbelio.software.ejb.xmlparser.tree.TreeWalker;
import com.sun.enterprise.deployment.xml.XMLValidationHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * This implements a JavaBeans API to a Hitachi resource deployment
 * descriptor (<em>hitachi-resource-desc</em>), and facilitates
 * descriptor serialization.
 */
public class ResourceDescriptor extends ApplicationDescriptor {

    /**
     * Root element of doc, set by the version constructor or by buildForResource; every delegating
     * accessor below uses it.
     */
    private HitachiResourceDesc rd = null;
    /**
     * Read from the system property ejbserver.deploy.resourcedescriptor.debug at construction;
     * when true, the source name, scrambler class and unscrambled text are printed to standard
     * output.
     */
    private final boolean debug;
    /**
     * Fully qualified class name that unScramble loads reflectively, so it must be assigned before
     * buildForResource runs.
     */
    private String scramblerClass;
    /**
     * Starts as the 1.0 value; the version constructor stores whatever string it is given, and
     * parsing switches it to 1.5 only when the parsed system ID equals SYSTEM_ID_15.
     */
    private String connectorVersion = J2CA_1_0_VERSION;
    /** Description Public ID */
    private static final String PUBLIC_ID =
            "//Hitachi//DTD Resource Desc//EN";

    /** Description System ID */
    private static final String SYSTEM_ID = "hitachi-resource-desc.dtd";

    /** Description Public ID 1.5 */
    private static final String PUBLIC_ID_15 =
            "//Hitachi//DTD Resource 1.5 Desc//EN";

    /** Description System ID 1.5 */
    public static final String SYSTEM_ID_15 = "hitachi-resource-desc_1_5.dtd";

    /**
     * Scrambler class name used by the URL-only constructor and by clone.
     */
    public static final String NOPSCRAMBLER =
            "com.elbelio.software.ejb.tools.NOPScrambler";

    /**
     * Null internal ID passed with both public and system ID pairs to createAppDoc, setDoctype and
     * the resolver catalog.
     */
    private static final String INTERNAL_ID = null;

    /**
     * Compared with equals in isJ2CA15 and isJ2CA10, so any string equal to these values matches.
     */
    public static String J2CA_1_5_VERSION = "1.5";
    public static String J2CA_1_0_VERSION = "1.0";
    /**
     * Constructs a resource descriptor API for J2CA 1.0
     */
    public ResourceDescriptor() {
        this(J2CA_1_0_VERSION);
    }

    /**
     * Builds an empty document: a version equal to J2CA_1_5_VERSION selects the 1.5 doctype, any
     * other string the 1.0 doctype, and the root element is tagged with the string as given. For
     * example, "1.5" makes isJ2CA15() true, while "2.0" gets the 1.0 doctype yet makes both
     * isJ2CA10() and isJ2CA15() false.
     */
    public ResourceDescriptor(String version) {
        super(false);
        debug = Boolean.getBoolean("ejbserver.deploy.resourcedescriptor.debug");
        scramblerClass = null;
        connectorVersion = J2CA_1_0_VERSION;
        this.connectorVersion = version;
        if (isJ2CA15()){
            doc = createAppDoc(PUBLIC_ID_15, SYSTEM_ID_15, INTERNAL_ID);
        } else {
            doc = createAppDoc(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        }
        rd = (HitachiResourceDesc) doc.createElementEx("hitachi-resource-desc");

        rd.setConnectorVersion(connectorVersion);
        doc.appendChild(rd);
    }

    
    /**
     * Constructs a resource descriptor API by parsing the descriptor
     * found at the given URL, without scrambling.
     */
    public ResourceDescriptor(final URL url)
    throws IOException, SAXException {
        this(url, NOPSCRAMBLER);
    }

    /**
     * Constructs a resource descriptor API by parsing the descriptor
     * found at the given URL.
     *
     * @param url location of the descriptor
     * @param scramblerClassName class used to unscramble the descriptor
     * @exception IOException on problems reading info
     */
    public ResourceDescriptor(final URL url, final String scramblerClassName)
    throws IOException, SAXException {
        // Fields are set before parsing because buildForResource reads debug and scramblerClass.
        debug = Boolean.getBoolean("ejbserver.deploy.resourcedescriptor.debug");
        scramblerClass = null;
        connectorVersion = J2CA_1_0_VERSION;
        try {
            if (debug)
                System.out.println("File name is "+url);
            scramblerClass = scramblerClassName; 
            InputStream in = null;
            // The stream is closed in finally even when parsing fails; a failure while closing is
            // ignored so it cannot replace the parse exception.
            try {
                in = url.openStream();
                buildForResource(in);
            } finally {
                try {
                    if(in!=null){
                        in.close();
                    }
                } catch (IOException e) {
                    // ignore 
                }
            }
        } catch (IOException e) {
            // IOException is rethrown unchanged; SAXException is not caught here and passes
            // straight to the caller.
            throw e;
        }
    }

    
    /**
     * Constructs a resource descriptor API by parsing the descriptor
     * found in the given file.
     *
     * @param filename the descriptor file
     * @param scramblerClassName class used to unscramble the descriptor
     * @exception IOException on problems reading info
     */
    public ResourceDescriptor(final File filename, final String scramblerClassName)
    throws IOException, SAXException {
        // Same flow as the URL constructor, reading from a file stream instead.
        debug = Boolean.getBoolean("ejbserver.deploy.resourcedescriptor.debug");
        scramblerClass = null;
        connectorVersion = J2CA_1_0_VERSION;
        try {
            if (debug)
                System.out.println("File name is "+filename);
            scramblerClass = scramblerClassName; 
            FileInputStream inFs = null;
            try {
                inFs = new FileInputStream(filename);
                buildForResource(inFs);
            } finally {
                try {
                    if(inFs!=null){
                        inFs.close();
                    }
                } catch (IOException e) {
                    // ignore 
                }
            }
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Constructs a resource descriptor API by parsing the descriptor
     * read from the given input stream.
     */
    public ResourceDescriptor(final InputStream in, final String scramblerClassName)
    throws IOException, SAXException {
        debug = Boolean.getBoolean("ejbserver.deploy.resourcedescriptor.debug");
        scramblerClass = null;
        connectorVersion = J2CA_1_0_VERSION;
        // scramblerClass must be set before buildForResource, which reads it through unScramble.
        scramblerClass = scramblerClassName;
        buildForResource(in);
    }
    
    /**
     * Exact string match on the version field; both checks are false for a version that is neither
     * value.
     */
    public boolean isJ2CA15(){
    	return connectorVersion.equals(J2CA_1_5_VERSION);
    }
    
    
    public boolean isJ2CA10(){
    	return connectorVersion.equals(J2CA_1_0_VERSION);
    }
    
    private void buildForResource(final InputStream in)
    throws IOException, SAXException {
        try {
            // The factory is the SAX content handler, the lexical handler and the builder of the
            // resulting document, so its options must be set before parse.
            EJBElementFactory factory = new EJBElementFactory(this);
            factory.setElementFactory(factory);
			Resolver resolver = new Resolver();
			// Both the 1.0 and 1.5 identifiers are registered so the validating parser can resolve
			// either doctype.
			resolver.registerCatalogEntry(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
			resolver.registerCatalogEntry(PUBLIC_ID_15, SYSTEM_ID_15, INTERNAL_ID);
			
			// The parser sees the unscrambled bytes, not the raw input.
			InputStream _is = unScramble(in, scramblerClass);
            InputSource inputSource = new InputSource(_is);
            inputSource.setSystemId("");
			SAXParserFactory spf = SAXParserFactory.newInstance();
            // Validation is on, and parser errors go to the XMLValidationHandler set below.
            spf.setValidating(true);
            XMLReader xmlReader = spf.newSAXParser().getXMLReader();
 			XMLValidationHandler errorHandler = new XMLValidationHandler(
 				true, factory);
			factory.setDisableNamespaces(true);
			factory.setIgnoreWhitespace(true);
			xmlReader.setContentHandler(factory);
			xmlReader.setErrorHandler(errorHandler);
			xmlReader.setEntityResolver(resolver);
			// Registering the factory through the standard SAX lexical-handler property lets it
			// also receive lexical events such as the DOCTYPE declaration.
			xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler",factory);
			xmlReader.parse(inputSource);
            doc = factory.getDocument();
            // The parsed system ID decides the version: equal to SYSTEM_ID_15 means 1.5, and any
            // other value falls back to the 1.0 doctype with connectorVersion left at 1.0. The
            // doctype is then reset to the fixed public and system IDs.
            if(ResourceDescriptor.SYSTEM_ID_15.equals(doc.getDoctype().getSystemId())){
            	connectorVersion = J2CA_1_5_VERSION;
            	doc.setDoctype(PUBLIC_ID_15, SYSTEM_ID_15, INTERNAL_ID);
            }else{
            	doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
            }
            TreeWalker wt = new TreeWalker(doc);
            // Finds the root element in the parsed tree by tag name and stores it for the
            // delegating accessors.
            rd = (HitachiResourceDesc)wt.getNextElement("hitachi-resource-desc");
        } catch (SAXException se) {
            throw se;
        } catch (IOException ioe) {
            throw ioe;
        } catch (Exception e){
			// Any other exception, such as a ClassCastException on the root element, is wrapped so
			// callers see only the two declared exception types.
			throw new SAXException(e);
        }
    }


    /**
     * Returns the HitachiResourceDesc
     */
    public HitachiResourceDesc getHitachiResourceDesc() {
        return this.rd;
    }
    

    /**
     * Sets the text description of the resource descriptor.
     */
    @Override
    public void setDescription(String description) throws DOMException {
        rd.setDescription(description);
    }


    /**
     * Returns the text description.
     */
    @Override
    public String getDescription() {
        return rd.getDescription();
    }


    /**
     * Sets name associated mostly with back-end tools usage.
     */
    @Override
    public void setDisplayName(String displayName) throws DOMException {
        rd.setDisplayName(displayName);
    }


    /**
     * Returns the name used with back-end tools.
     */
    @Override
    public String getDisplayName () {
        return rd.getDisplayName();
    }

    /**
     * Resource and property collections live on the root element; these methods forward to it and
     * add no checks of their own.
     */
    public void setResources(Vector resources) throws DOMException {
        rd.setResources(resources);
    }

    public void addResource(Resource resource) throws DOMException {
        rd.addResource(resource);
    }
 
    public void removeResource(Resource resource) throws DOMException {
        rd.removeResource(resource);
    }
 
    public Vector getResources() {
        return rd.getResources();
    }	

    public void setProperties(Vector properties) throws DOMException {
        rd.setProperties(properties);
    }

    public void addProperty(Property property) throws DOMException {
        rd.addProperty(property);
    }

    public void removeProperty(Property property) throws DOMException {
        rd.removeProperty(property);
    }

    public Vector getProperties() {
        return rd.getProperties();
    }

    /**
     * Returns the Property object which has the name.
     * @param name a String name specified in the Property
     * @return Property the Property object which has the name   
     */
    public Property getProperty(String name) {
        return rd.getProperty(name);
    } 

    /**
     * Final, so subclasses cannot change how external properties reach the root element.
     */
    public final void addResExternalProperty(ResExternalProperty property) {
        rd.addResExternalProperty(property);
    }
    
    public final List getResExternalProperties() {
        return rd.getResExternalProperties();
    }
    
    public final void removeResExternalProperty(ResExternalProperty property) {
        rd.removeResExternalProperty(property);
    }    
    
    public final void addResEnvExternalProperty(ResEnvExternalProperty property) {
        rd.addResEnvExternalProperty(property);
    }
    
    public final List getResEnvExternalProperties() {
        return rd.getResEnvExternalProperties();
    }
    
    public final void removeResEnvExternalProperty(ResEnvExternalProperty property) {
        rd.removeResEnvExternalProperty(property);
    }



    /**
     * Buffers the entire input, instantiates the scrambler by class name through its no-argument
     * constructor, and wraps the unscrambled bytes in a new in-memory stream. If any step throws,
     * including a missing class or one that is not a Scrambler, the stack trace is printed and the
     * given stream is returned instead.
     */
    private InputStream unScramble(InputStream is, String scramblerClassName) {
      ByteArrayOutputStream _bOutS = null;
      try {
        byte[] buf = new byte[8192];
        _bOutS = new ByteArrayOutputStream();
        int readSize = -1;
        // read returns -1 only at end of stream, so a short read of, say, 3000 bytes copies
        // exactly those 3000 bytes.
        while((readSize=is.read(buf,0,buf.length)) != -1){
          _bOutS.write(buf,0,readSize);
        }
        _bOutS.flush();
        byte[] src = _bOutS.toByteArray();
        
        Scrambler scrambler = (Scrambler)Class.forName(scramblerClassName).newInstance();
        byte[] dest = scrambler.unScramble(src);
        if(debug){
          System.out.println("ScramblerClassName : " + scramblerClassName);
          System.out.println("Unscrambled before parse");
          System.out.println(new String(dest));
        }
        return new ByteArrayInputStream(dest);
      } catch (Throwable t){
        t.printStackTrace();
        return is;
      } finally {
        try {
          is.close();
          _bOutS.close();
        } catch (Throwable t){
          t.printStackTrace();
        }
      }
    }
    
    
    /**
     * Copies a descriptor by serializing it to bytes with ByteSequenceUtil and parsing them back
     * in memory with NOPSCRAMBLER. Any failure is printed and null is returned, so callers must
     * check the result.
     */
    public static ResourceDescriptor clone(ResourceDescriptor desc){
    ByteArrayInputStream bais = null;
    ResourceDescriptor d2=null;
        try {
            byte[] b = ByteSequenceUtil.read(desc);
            bais = new ByteArrayInputStream(b);
            // The copy's connector version comes from the parsed doctype, not from a field of
            // desc.
            d2 = new ResourceDescriptor(bais, NOPSCRAMBLER); // parse from memory
        } catch (Throwable t){
            t.printStackTrace();
        } finally {
            try {
                 if(bais!=null){
                     bais.close();
                 }
            } catch (IOException e) {
                // ignore 
            }
        }
        return d2;
    }
    
    
    /**
     * A null scrambler name writes plain XML through the inherited writeXml(File).
     */
    public void writeXml(File out, String scramblerClassName) throws IOException, SAXException {
      if(scramblerClassName == null){
        writeXml(out);
        return;
      }

      FileOutputStream outFs = null;
      try {
        // The whole descriptor is serialized to bytes first because the scrambler works on one
        // complete byte array.
        byte[] bEjbDesc = ByteSequenceUtil.read(this);
        
        Scrambler scrambler = (Scrambler)Class.forName(scramblerClassName).newInstance();
        byte[] scrambleBytes = scrambler.scramble(bEjbDesc);
        
        outFs = new FileOutputStream(out);
        outFs.write(scrambleBytes);
        outFs.flush();
      } catch (Throwable t){
        // do nothing
      } finally {
        try {
          if(outFs!=null){
            outFs.close();
          }
        } catch (IOException e) {
          // ignore 
        }
      }
    }

}
