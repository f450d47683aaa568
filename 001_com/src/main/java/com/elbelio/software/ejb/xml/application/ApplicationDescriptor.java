/*
 * Loads, edits and writes an application descriptor XML document whose root element is held in ad.
 * Except for the boolean constructor, each constructor either builds an empty document with a root
 * element or parses a stream. Parsing goes through a validating SAX reader whose content handler
 * is an EJBElementFactory that builds the typed element tree. After parsing, each bean's resource
 * references are matched against Resource.keys(), and unmatched names collect in
 * unResolvedResources. Most accessors delegate to ad, writeXml serializes doc as UTF-8, and clone
 * round-trips a descriptor through its bytes.
 */
package com.elbelio.software.ejb.xml.application;

import com.elbelio.software.ejb.server.deployment.ByteSequenceUtil;
import com.elbelio.software.ejb.xml.application.elements.ApplicationClientJar;
import com.elbelio.software.ejb.xml.application.elements.BeanConfig;
import com.elbelio.software.ejb.xml.application.elements.EjbAppEnv;
import com.elbelio.software.ejb.xml.application.elements.EjbAppIdentity;
import com.elbelio.software.ejb.xml.application.elements.EjbJar;
import com.elbelio.software.ejb.xml.application.elements.EntityBeanConfig;
import com.elbelio.software.ejb.xml.application.elements.HitachiAppDesc;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.elements.ResourceRef;
import com.elbelio.software.ejb.xml.application.elements.SecAcl;
import com.elbelio.software.ejb.xml.application.elements.SecurityProps;
import com.elbelio.software.ejb.xml.application.elements.SecurityRole;
import com.elbelio.software.ejb.xml.application.elements.War;
import com.elbelio.software.ejb.xmlparser.parser.Resolver;
import com.elbelio.software.ejb.xmlparser.parser.SAXParserFactory;
import com.elbelio.software.ejb.xmlparser.sax.InputSource;
import com.elbelio.software.ejb.xmlparser.sax.XMLReader;
import com.elbelio.software.ejb.xmlparser.tree.TreeWalker;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.elbelio.software.ejb.xmlparser.tree.XmlWriteContext;
import com.sun.enterprise.deployment.xml.XMLValidationHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class ApplicationDescriptor {

    // xml document object
    protected XmlDocument doc = null;

    /**
     * Root element. It stays null after the boolean constructor, so the delegating methods need
     * one of the other constructors first.
     */
    private HitachiAppDesc ad = null;

    /**
     * Names of resources that a bean references but that match no key in Resource.keys(). Each
     * name is kept at most once, and the list builds up across calls because nothing clears it.
     */
    private Vector unResolvedResources = new Vector();
    /**
     * Role names whose sec-acl name matched no application-level sec-acl. Unlike the resource list
     * it is not de-duplicated, so calling resolveSecurityRoles twice appends the same names again.
     */
    private Vector unResolvedRoles = new Vector();

    private final boolean debug = false;

    /**
     * Doctype identifiers that are written onto every document and registered in the resolver
     * catalog during build.
     */
    private static final String PUBLIC_ID =
        "//Hitachi//DTD App Desc//EN" ;

    private static final String SYSTEM_ID =
        "hitachi-app-desc.dtd" ;

    private static final String INTERNAL_ID = null;
    
    /**
     * Constructor creates an empty instance of ApplicationDescriptor object.
     */
    public ApplicationDescriptor() {
        // createAppDoc installs an EJBElementFactory, so createElementEx returns the typed root
        // element that the cast expects.
        doc = createAppDoc(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        ad = (HitachiAppDesc)doc.createElementEx("hitachi-app-desc");
        doc.appendChild(ad);
    }
    
    public ApplicationDescriptor(URL deploymentXmlURL) 
        throws IOException, SAXException, Exception {        
        
        // A null URL is rejected with a plain Exception before any stream is opened.
        if(null != deploymentXmlURL) {
            InputStream is = null;
            try {
                is = deploymentXmlURL.openStream();
                build(is);
            } finally {
                // Errors on close are swallowed so they cannot replace an exception thrown by
                // build.
                try {
                    if(null != is) {
                        is.close();
                    }
                } catch (IOException ioEx) {
                    // nothing
                }
            }
        } else {
            throw new Exception("XML URL is null");
        }
        
    }
    
    /**
     * Constructor parses the file into an ApplicationDescriptor object
     * @param file - The file to parse
     * @throws IOException
     * @throws SAXException
     */
    public ApplicationDescriptor(File file)
        throws IOException, SAXException {
        // Same open, build and quiet-close pattern as the URL constructor.
        FileInputStream is = null;
        try {            
            is = new FileInputStream(file);
            build(is);
        } finally {
            try {
                if(null != is) {
                    is.close();
                }
            } catch (IOException ioEx) {
                // nothing
            }
        }
    }

    /**
     * Constructor parses the byte stream into an ApplicationDescriptor object
     * @param xmlStream - The stream to parse
     * @throws IOException
     * @throws SAXException
     */    
    public ApplicationDescriptor(InputStream xmlStream)
        throws IOException, SAXException {
        // The caller still owns the stream; it is read to the end but never closed here.
        build(xmlStream);
    }

    /**
     * The flag is ignored; doc and ad stay null and no resolution runs.
     */
    public ApplicationDescriptor(boolean empty) {
        
    }
    
    /**
     * Builds the ApplicationDescriptor object from a byte stream
     * @param xmlStream
     * @throws IOException
     * @throws SAXException
     */
    private void build(InputStream xmlStream)
        throws IOException, SAXException {

        try {
            // The factory serves as the SAX content handler and as the element factory for the
            // document it builds, so parsed elements come out as the typed element classes.
            EJBElementFactory ejbFactory = new EJBElementFactory(this);
            ejbFactory.setElementFactory(ejbFactory);
            
            Resolver resolve = new Resolver();
            
                // Maps the public id to the system id so the reader's entity lookups go through
                // this resolver.
                resolve.registerCatalogEntry(PUBLIC_ID, SYSTEM_ID, null);

            InputSource inputSource = new InputSource(xmlStream);
            inputSource.setSystemId("");

            SAXParserFactory saxParserFactory =
                SAXParserFactory.newInstance();
            // Validation is on, and validation errors are routed to the XMLValidationHandler set
            // as error handler below.
            saxParserFactory.setValidating(true);
            XMLReader reader = saxParserFactory.newSAXParser().getXMLReader() ;

            XMLValidationHandler vdator = 
                new XMLValidationHandler(true, ejbFactory);

            // These settings must be applied before parse; they make the factory ignore namespaces
            // and drop whitespace-only text.
            ejbFactory.setDisableNamespaces(true);
            ejbFactory.setIgnoreWhitespace(true);
            
            reader.setContentHandler(ejbFactory);
            reader.setEntityResolver(resolve);
            reader.setErrorHandler(vdator);

            reader.parse(inputSource);

            // The tree built by the factory replaces whatever doc held, and the doctype is set
            // again so writeXml emits these identifiers.
            doc = ejbFactory.getDocument();
            doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);

            // build up the HitachiAppDesc object
            TreeWalker tw = new TreeWalker(doc);
            // Takes the first element with the root tag. If none exists, ad is null and setXmlDoc
            // throws, and the catch-all below reports that as a SAXException.
            ad = (HitachiAppDesc)tw.getNextElement("hitachi-app-desc");
            ad.setXmlDoc(doc);

            // Resolution runs only on the parse path; the empty constructor never runs it.
            resolveResources();
          
        } catch (SAXException saxEx) {
            // SAX and IO exceptions pass through unchanged, and anything else is wrapped, so the
            // constructors only need to declare these two types.
            throw saxEx;
        } catch (IOException ioEx) {
            throw ioEx;
        } catch (Exception ex) {
            throw new SAXException(ex);
        } 
    }

    
    /**
     * Writes out the xml file to the file with the given name
     * @param fileName - the file to write to
     * @throws IOException
     */
    public void writeXml(String fileName) throws IOException {
        // Both convenience overloads write indented output.
        writeXml(new File(fileName));
    }

    /**
     * Writes out the xml file to the file with the given file
     * @param file - the file to write to
     * @throws IOException
     */
    public void writeXml(File file) throws IOException {
        writeXml(file, true);
    }

    /**
     * Writes the xml to the given Writer object
     * @param writer - the Writer object to write to
     * @param pretty - true to indent tags, else false
     * @throws IOException
     */
    public void writeXml(Writer writer, boolean pretty) throws IOException {
        // XmlWriteContext with a starting level of 0 produces indented output, while the
        // one-argument form writes without indentation.
        if (pretty) {
            doc.writeXml(new XmlWriteContext(writer, 0));
        } else {
            doc.writeXml(new XmlWriteContext(writer));
        }
    }

    /**
     * Writes the xml to the given file object
     * @param file - the file to write the xml to
     * @param pretty - true to indent tags, false otherwise
     * @throws IOException
     */    
    public void writeXml(File file, boolean pretty) throws IOException {
        FileOutputStream fos = null;
        OutputStreamWriter osw= null;
        try {
            fos = new FileOutputStream(file);
            // The output is always UTF-8, whatever the platform default encoding is.
            osw = new OutputStreamWriter(fos, "UTF8");
            writeXml(osw, pretty);
            // Flushing inside the try lets a write failure surface as an IOException instead of
            // being swallowed by the quiet close in finally.
            osw.flush();
        } finally {            
            try {
                if(null != osw) osw.close();
            } catch (IOException ioEx) {
                // do nothing
            }
            try {
                if(null != fos) fos.close();
            } catch (IOException ioEx) {
                // do nothing
            }            
        }
    }

    /**
     * Creates a new app desc document storing the public id, system id, and
     * internal id when writing the xml
     * @param publicId - public doctype identifier
     * @param systemId - system doctype identifier
     * @param internalId - internal doctype identifier
     * @return The newly created document object.
     */
    public final XmlDocument createAppDoc(String publicId, String systemId, String internalId) {
        // The local doc shadows the field and is only returned; the caller decides whether to
        // assign it.
        XmlDocument doc = new XmlDocument();
        doc.setElementFactory(new EJBElementFactory(this));
        doc.setDoctype(publicId, systemId, internalId);
        return doc;
    }

    public void setDescription(String desc) throws DOMException {
        ad.setDescription(desc);
    }

    public String getDescription() {
        return ad.getDescription();
    }

    public void setVersion(String version) throws DOMException {
        ad.setVersion(version);
    }

    public String getVersion() {
        return ad.getVersion();
    }

    public void setDisplayName(String name) throws DOMException {
        ad.setDisplayName(name);
    }

    public String getDisplayName() {
        return ad.getDisplayName();
    }

    public void setSmallIcon(String icon) throws DOMException {
        ad.setSmallIcon(icon);
    }

    public String getSmallIcon() {
        return ad.getSmallIcon();
    }

    public void setLargeIcon(String icon) throws DOMException {
        ad.setLargeIcon(icon);
    }

    public String getLargeIcon() {
        return ad.getLargeIcon();
    }

    public void setAppIdentity(EjbAppIdentity identity) throws DOMException {
        ad.setAppIdentity(identity);
    }

    public EjbAppIdentity getAppIdentity() {
        return ad.getAppIdentity();
    }

    public void setEjbJars(Vector ejbJars) throws DOMException {
        ad.setEjbJars(ejbJars);
    }

    public void addEjbJar(EjbJar ejbJar) throws DOMException {
        ad.addEjbJar(ejbJar);
    }

    public void removeEjbJar(EjbJar ejbJar) throws DOMException {
        ad.removeEjbJar(ejbJar);
    }

    public EjbJar removeEjbJarUsingSrcFileId(String srcFileId)
        throws DOMException {
        // Returns the jar that was removed, or null when no jar has that id. Unlike the find
        // method, a null id is passed straight through.
        EjbJar jar = ad.findEjbJarUsingSrcFileId(srcFileId);
        if(jar != null) ad.removeEjbJar(jar);
        return jar;
    }

    public EjbJar findEjbJarUsingSrcFileId(String srcFileId)
        throws DOMException {
        // A null id short-circuits to null without consulting the root element.
        if(srcFileId == null) {
            return null;
        } else {
            return ad.findEjbJarUsingSrcFileId(srcFileId);
        }
    }

    public Vector getEjbJars() {
        return ad.getEjbJars();
    }

    public void setAppEnv(EjbAppEnv ejbAppEnv) throws DOMException {
        ad.setAppEnv(ejbAppEnv);
    }

    public EjbAppEnv getAppEnv() {
        return ad.getAppEnv();
    }

    public Vector getBeanConfigs() {
        return ad.getBeanConfigs();
    }

    public BeanConfig getBeanConfig(String ejbBeanName) {
        return ad.getBeanConfig(ejbBeanName);
    }

    public XmlDocument getDocument() { return doc; }
    
    public HitachiAppDesc getHitachiAppDesc() { return ad; }

    public SecurityProps securityProps() {
        // Each call creates a new element from doc; it is not appended to the tree here.
        return (SecurityProps)doc.createElementEx("security-props");
    }

    public int getUnResolvedResourcesCount() {
        return unResolvedResources.size();
    }

    /**
     * Returns the live Vector, so changes by the caller show up in later counts.
     */
    public Vector getUnResolvedResources() {
        return unResolvedResources;
    }

    public int getUnResolvedRolesCount() { return unResolvedRoles.size(); }

    public Vector getUnResolvedRoles() { return unResolvedRoles; }

    public void resolveResources() throws Exception {
        try {
            if(ad == null) throw new Exception("buildConfig has not been invoked");

            // The loop runs getTotalBeanCount times over the bean-config enumeration, so the two
            // must agree or nextElement throws.
            int count = ad.getTotalBeanCount();

            Vector v = ad.getBeanConfigs();
            Enumeration beans = v.elements();
            BeanConfig bc = null;
            for(int i=0; i<count; i++) {
                bc = (BeanConfig)beans.nextElement();
                // A CMP entity bean is resolved by its CMP map's resource name only, and its
                // resource refs are not checked. Every other bean has each of its resource refs
                // checked.
                if(resolveCmpRefs(bc) == false) {
                    resolveBmpRefs(bc);
                }
            }
        } catch(Exception ex) {
            System.out.println("ApplicationDescriptor.resolveResources caught exception");
            throw ex;
        }
    }

    private boolean resolveCmpRefs(BeanConfig bc) throws Exception {
        try {
            // Returning false for session beans and BMP entities sends the caller to
            // resolveBmpRefs.
            if(bc.isEntityBean() == false ||
               ((EntityBeanConfig)bc).isCMP() == false) {
                return false;
            }

            String name = ((EntityBeanConfig)bc).getCmpMap().getResName();
		
            // The scan does not stop at the first match, so updateResourceList runs once per
            // matching key. For example, a resName found among the keys is recorded once when the
            // keys are distinct.
            Enumeration e = Resource.keys();
            boolean found = false;
            while(e.hasMoreElements() == true) {
                String temp = (String)e.nextElement();
                if(name.equals(temp) == true) {
                    found = true;
                    ad.updateResourceList(temp);
                }
            }

            // A missing name is added only if it is not already listed, so two beans sharing an
            // unknown resource give one entry.
            if(found == false && unResolvedResources.contains(name) == false) {
                unResolvedResources.addElement(name);
            }

        } catch(Exception ex) {
            System.out.println("ApplicationDescriptor.resolveCmpRefs caught exception");
            throw ex;
        }

        // True means the bean was handled as CMP, even when its resource stayed unresolved.
        return true;
    }

    private void resolveBmpRefs(BeanConfig bc) throws Exception {
        try {
            int count = bc.getResourceRefsCount();
            Vector v = bc.getResourceRefs();
            Enumeration e = null;
            for(int i=0; i<count; i++) {
                ResourceRef rref = (ResourceRef)v.elementAt(i);
                boolean found = false;
                // A fresh enumeration is taken for each ref because an Enumeration cannot be
                // rewound.
                e = Resource.keys();
                while(e.hasMoreElements() == true) {
                    String temp = (String)e.nextElement();
                    if(rref.getResName().equals(temp) == true) {
                        found = true;
                        ad.updateResourceList(temp);
                    }
                }

                if(found == false && unResolvedResources.contains(rref.getResName()) == false) {
                    unResolvedResources.addElement(rref.getResName());
                }
            }  
        } catch(Exception ex) {
            System.out.println("ApplicationDescriptor.resolveBmpRefs caught exception");
            throw ex;
        }          
    }

    /**
     * build never calls this; it must be invoked explicitly after loading. For example, a jar with
     * roles A on acl X and B on acl Y, against application acls [X], adds only B's role name.
     */
    public void resolveSecurityRoles() throws Exception {
        try {
            if(ad == null) throw new Exception("buildConfig has not been invoked");
		
            EjbAppEnv appEnv = ad.getAppEnv();
            int secAclCount = appEnv.getSecAclCount();
            Vector v = appEnv.getSecAcls();		

            int count = ad.getEjbJarCount();
            Vector v2 = ad.getEjbJars();

            EjbJar ejb = null;
            for(int i=0; i<count; i++) {
                ejb = (EjbJar)v2.elementAt(i);
                int secRoleCount = ejb.getSecRolesCount();
                Vector secRoles = ejb.getSecRoles();

                for(int j=0; j<secRoleCount; j++) {
                    SecurityRole role = (SecurityRole)secRoles.elementAt(j);
                    boolean found = false;
			
                    // Stops at the first sec-acl whose name equals the role's acl name; with no
                    // application sec-acls, every role is unresolved.
                    for(int k=0; k<secAclCount && found == false; k++) {
                        SecAcl sa = (SecAcl)v.elementAt(k);
				
                        if(sa.getSecAclName().equals(role.getSecAclName()) == true)
                            found = true;
                    }		
			
                    if(found == false) {
                        unResolvedRoles.addElement(role.getRoleName());
                    }
                }
            }        		
        } catch(Exception ex) {
            System.out.println("ApplicationDescriptor.resolveSecurityRoles caught exception");
            throw ex;
        }
    }
	
	public void setWars(Vector wars) throws DOMException {
		ad.setWars(wars);
	}
	
	public void addWar(War war) throws DOMException {
		ad.addWar(war);
	}
	
	public void removeWar(War war) throws DOMException {
		ad.removeWar(war);
	}

	/**
	 * Returns the removed war, or null when none matches.
	 */
	public War removeWarUsingSrcFileId(String srcFileId)
		throws DOMException {
		War war = ad.findWarUsingSrcFileId(srcFileId);
		if(war != null) ad.removeWar(war);
		return war;
	}

	public War findWarUsingSrcFileId(String srcFileId)
		throws DOMException {
		// Same null short-circuit as the jar and client lookups.
		if(srcFileId == null) {
			return null;
		} else {
			return ad.findWarUsingSrcFileId(srcFileId);
		}
	}

	public Vector getWars() {
		return ad.getWars();
	}
	
	/* 
	 * Application Clients
	 */
	
	public void setAppClients(Vector clients) throws DOMException {
		ad.setAppClients(clients);
	}
	
	public void addAppClient(ApplicationClientJar client) throws DOMException {
		ad.addAppClient(client);
	}
	
	public void removeAppClient(ApplicationClientJar client) throws DOMException {
		ad.removeAppClient(client);
	}

	public ApplicationClientJar removeAppClientUsingSrcFileId(String srcFileId)
		throws DOMException {
		// Mirrors removeEjbJarUsingSrcFileId for client jars.
		ApplicationClientJar client = ad.findAppClientUsingSrcFileId(srcFileId);
		if(client != null) ad.removeAppClient(client);
		return client;
	}

	public ApplicationClientJar findAppClientUsingSrcFileId(String srcFileId)
		throws DOMException {
		if(srcFileId == null) {
			return null;
		} else {
			return ad.findAppClientUsingSrcFileId(srcFileId);
		}
	}

	public Vector getAppClients() {
		return ad.getAppClients();
	}

    public static ApplicationDescriptor clone(ApplicationDescriptor appDesc) {
        ByteArrayInputStream bais = null;
        ApplicationDescriptor ret = null;
        try {
            // Serializes the descriptor to bytes and parses them again, giving an independent tree
            // with unResolvedResources recomputed. unResolvedRoles starts empty because role
            // resolution is not rerun.
            bais = new ByteArrayInputStream(ByteSequenceUtil.read(appDesc));
            ret = new ApplicationDescriptor(bais);
        } catch (Throwable th) {
            // Any failure is printed and null is returned instead of being thrown.
            th.printStackTrace();
        } finally {
            try {
                if(bais != null) {
                    bais.close();
                }
            } catch (IOException ioEx) {
                // do nothing
            }
        }
        return ret;        
    }
    
    
} // EOF
