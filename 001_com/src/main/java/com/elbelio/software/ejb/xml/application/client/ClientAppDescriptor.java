/*
 * Builds or loads the DOM document for a client descriptor whose root element is
 * hitachi-client-desc. The no-argument constructor creates an empty document with the descriptor's
 * doctype and appends a new root. The URL, File and InputStream constructors all hand a stream to
 * buildForClient. That method parses it with a validating SAX reader feeding EJBElementFactory,
 * adopts the factory's document and looks up the root. The root is kept in cd, and every
 * description and application-env accessor delegates to it, so edits made through this class land
 * directly in the tree.
 */
package com.elbelio.software.ejb.xml.application.client;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementFactory;
import com.elbelio.software.ejb.xml.application.elements.ApplicationEnv;
import com.elbelio.software.ejb.xml.application.elements.HitachiClientDesc;
import com.elbelio.software.ejb.xmlparser.parser.Resolver;
import com.elbelio.software.ejb.xmlparser.parser.SAXParserFactory;
import com.elbelio.software.ejb.xmlparser.sax.InputSource;
import com.elbelio.software.ejb.xmlparser.sax.XMLReader;
import com.elbelio.software.ejb.xmlparser.tree.TreeWalker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class ClientAppDescriptor extends ApplicationDescriptor {

    /**
     * Root element of doc; each accessor below calls through it, so it must be set before any of
     * them is used.
     */
    private HitachiClientDesc cd = null;
    // ------------------------- DTD Constants ---------------------
    private final boolean debug = false; 
    /**
     * The three identifiers serve as the doctype of a newly created document. In buildForClient
     * they also form the resolver's catalog entry and are stamped on the parsed document. New and
     * loaded descriptors therefore carry the same declaration.
     */
    private static final String PUBLIC_ID = 
        "//Hitachi//DTD Client Desc//EN";
    private static final String SYSTEM_ID = "hitachi-client-desc.dtd";
    private static final String INTERNAL_ID = null;
    // -------------------------------------------------------------
    
    public ClientAppDescriptor()
    {
        // The superclass gets false before any document exists. The document is then created with
        // the descriptor doctype, and the root is made through createElementEx and cast to
        // HitachiClientDesc.
        super(false);

        // create Document for HiApp data
        doc = createAppDoc(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
        // -----------------------------------------------------

        // create hitachi-client-desc element
        cd = (HitachiClientDesc) doc.createElementEx("hitachi-client-desc");
        doc.appendChild(cd);
        // -----------------------------------------------------
    } 
 
    public ClientAppDescriptor(URL url) 
        throws java.io.IOException, SAXException
    {
        // IOException from opening the URL stream and SAXException from parsing both reach the
        // caller unchanged.
        buildForClient(url.openStream());
    }

    public ClientAppDescriptor(File file) 
        throws java.io.IOException, SAXException
    {
        buildForClient(new FileInputStream(file));
    }

    public ClientAppDescriptor(InputStream in) 
        throws SAXException, IOException
    {
        // A null stream only prints a warning. Nothing is parsed and cd stays null.
        if (in != null)
            buildForClient(in);
        else
            System.out.println("Warning no hitachi-runtime file to parse");
    }

    /**
     * The order of steps matters. The factory and resolver are configured and attached before
     * parse. Only after parse is doc replaced by the factory's document and cd looked up in it.
     */
    private void buildForClient(InputStream in)
        throws IOException, SAXException
    {
        try
        {
            //  create parser elements
            EJBElementFactory elFactory = new EJBElementFactory(this);
            elFactory.setElementFactory(elFactory);
            Resolver resolver = new Resolver();
            resolver.registerCatalogEntry(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);
    
            InputSource is = new InputSource(in);
            is.setSystemId("");
            
            SAXParserFactory fact = SAXParserFactory.newInstance();
            // Validation is requested, so the parser reads the DTD that the registered resolver
            // supplies for the public identifier.
            fact.setValidating(true);
            XMLReader reader = fact.newSAXParser().getXMLReader();
    
            // turn off namespace processing
            // to make the parser not looking for namespace declarations
            elFactory.setDisableNamespaces(true);
            // Both settings must be made before reader.parse, because the factory applies them
            // while it builds the tree.
            elFactory.setIgnoreWhitespace(true);
    
            reader.setContentHandler(elFactory);
            reader.setEntityResolver(resolver);
    
            // parse and build tree
            reader.parse(is);
            
            // set document
            doc = elFactory.getDocument();
            // cd is then taken as the first hitachi-client-desc element a TreeWalker over the new
            // document returns.
            doc.setDoctype(PUBLIC_ID, SYSTEM_ID, INTERNAL_ID);

            // associate hitachi-client-desc element
            cd = (HitachiClientDesc) (new TreeWalker(doc)).getNextElement("hitachi-client-desc");
        }
        // pass the exception up (SAXException or IOException)
        catch (SAXException sxe) { throw sxe; }
        catch (IOException ex) { throw ex; }
        catch (Exception e) 
        { 
            // Any other exception, for instance a failed cast, is printed and wrapped. Callers
            // therefore only ever receive SAXException or IOException.
            System.out.println("Ex: " + e);
            throw new SAXException(e); 
        }
    }

    public HitachiClientDesc getHitachiClientDesc()
    {
        return cd;
    }
    
    public void setDescription(String value)
    throws DOMException
    {
        cd.setDescription(value);
    }

    public String getDescription()
    {
        return cd.getDescription();
    }

    public void setAppEnvs(Vector value)
    throws DOMException
    {
        cd.setAppEnvs(value);
    }

    public void addAppEnv(ApplicationEnv ae)
    throws DOMException
    {
        cd.addAppEnv(ae);
    }

    public void removeAppEnv(ApplicationEnv ae)
    throws DOMException
    {
        cd.removeAppEnv(ae);
    }

    public Vector getAppEnvs()
    {
        return cd.getAppEnvs();
    }
}
