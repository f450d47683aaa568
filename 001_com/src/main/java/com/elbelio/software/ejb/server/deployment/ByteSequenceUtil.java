/*
 * Turns deployment descriptor objects, files, URLs and streams into byte arrays. Each typed read
 * overload picks a type code and hands the descriptor to readFromDescriptor. That method either
 * takes the bytes an archivist produces or lets the descriptor write XML into a UTF-8 writer and
 * returns what was written. The file, URL and stream overloads share one copy loop and differ only
 * in whether the stream is closed afterwards. All methods are static and keep no state, so calls
 * need no particular order.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationClientArchivist;
import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.deployment.BundleDescriptor;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleArchivist;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xml.ejb.XmlDeploymentDescriptor;
import com.elbelio.software.ejb.xml.web.WebDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;

/**
 * A ByteSequenceUtil creates a byte array for a deployment descriptor.
 */
public class ByteSequenceUtil {
        
    /**
     * Type codes that tell readFromDescriptor which descriptor to serialize and how; the
     * Application and ApplicationClientDescriptor overloads also take them from callers and reject
     * any code they do not handle.
     */
    public final static int DESC_APPLICATION    = 0;
    public final static int DESC_DEPLOYMEMT     = 1;
    public final static int DESC_WEB            = 2;    
    public final static int DESC_CLIENT         = 3;
    public final static int DESC_CLIENT_RUNTIME = 4;    
    public final static int DESC_CONNECTOR      = 5;    
    public final static int DESC_RUNTIME        = 6;            
    public final static int DESC_RESOURCE       = 7;
    public final static int DESC_EJBJAR_OLD     = 8;
    public final static int DESC_WEB_OLD        = 9;
    
    // xml annotations (HITACHI extension)
    public final static int HITACHI_ANNOTATIONS = 10;
    
    // ************************************************************************
    // * Static methods for locating Application deployment descriptors.
    // ************************************************************************    
    public static byte[] read(Application app, int type)
        throws IOException {
        // Only the application and runtime codes are accepted here; any other code, including one
        // meant for another descriptor kind such as DESC_WEB, fails with IllegalArgumentException
        // before anything is read.
        if(type == DESC_APPLICATION) {
            return readFromDescriptor(app, ByteSequenceUtil.DESC_APPLICATION);
        } else if(type == DESC_RUNTIME) {
            return readFromDescriptor(app, ByteSequenceUtil.DESC_RUNTIME);
        } else {
            throw new IllegalArgumentException("Invalid dd type.");
        }
    }
        
    // ************************************************************************
    // * Static methods for locating EjbBundle deployment descriptors.
    // ************************************************************************    
    public static byte[] read(EjbBundleDescriptor ebd)
        throws IOException {
        return readFromDescriptor(ebd, ByteSequenceUtil.DESC_DEPLOYMEMT);
    }
    
    // XML Annotations enhancement
    public static byte[] readAnnotations(EjbBundleDescriptor ebd)
        throws IOException {
        // If the bundle's archivist reports no annotations XML, readFromDescriptor writes nothing
        // and returns an empty array rather than null, so callers test the length.
        return readFromDescriptor(ebd, ByteSequenceUtil.HITACHI_ANNOTATIONS);
    }
    
    // XML Annotations enhancement
    public static byte[] readAnnotations(WebBundleDescriptor wbd)
        throws IOException {
        return readFromDescriptor(wbd, ByteSequenceUtil.HITACHI_ANNOTATIONS);
    }
    
    // ************************************************************************
    // * Static methods for locating Web deployment descriptors.
    // ************************************************************************    
    public static byte[] read(WebBundleDescriptor wbd) 
        throws IOException {
        return readFromDescriptor(wbd, ByteSequenceUtil.DESC_WEB);
    }

    // ************************************************************************
    // * Static methods for locating Application Client deployment descriptors.
    // ************************************************************************    
    public static byte[] read(ApplicationClientDescriptor acd, int type)
        throws IOException {
        // As in the Application overload, only the two client codes pass; DESC_APPLICATION or any
        // other value throws IllegalArgumentException.
        if(type == DESC_CLIENT) {
            return readFromDescriptor(acd, ByteSequenceUtil.DESC_CLIENT);
        } else if(type == DESC_CLIENT_RUNTIME) {
            return readFromDescriptor(acd, ByteSequenceUtil.DESC_CLIENT_RUNTIME);
        } else {
            throw new IllegalArgumentException("Invalid dd type.");
        }
    }
    
    public static byte[] read(ConnectorDescriptor cd)
        throws IOException {
        return readFromDescriptor(cd, ByteSequenceUtil.DESC_CONNECTOR);
    }

    // ************************************************************************
    // * Static method for resource descriptors.
    // ************************************************************************
    public static byte[] read(ResourceDescriptor rs) 
        throws java.io.IOException {
        return readFromDescriptor(rs, ByteSequenceUtil.DESC_RESOURCE);
    }    

    // ************************************************************************
    // * Static method for application descriptors.
    // ************************************************************************
    public static byte[] read(ApplicationDescriptor app) 
        throws java.io.IOException {
        // Uses DESC_RESOURCE, whose branch in readFromDescriptor casts to ApplicationDescriptor
        // and writes its XML through the UTF-8 writer instead of asking an archivist.
        return readFromDescriptor(app, ByteSequenceUtil.DESC_RESOURCE);
    }    

    // ************************************************************************
    // * Static method for old ejb jar XML files.
    // ************************************************************************
    public static byte[] read(XmlDeploymentDescriptor app) 
        throws java.io.IOException {
        return readFromDescriptor(app, ByteSequenceUtil.DESC_EJBJAR_OLD);
    }    

    // ************************************************************************
    // * Static method for old web XML files.
    // ************************************************************************
    public static byte[] read(WebDescriptor web) 
        throws java.io.IOException {
        return readFromDescriptor(web, ByteSequenceUtil.DESC_WEB_OLD);
    }    

    // ************************************************************************
    // * Static methods for reading a file, URL or stream into a byte array.
    // ************************************************************************
    public static byte[] read(java.io.File file) 
        throws java.io.IOException {
        // The stream opened here is owned by this call, so the copy loop is told to close it; if
        // the file cannot be opened, the FileNotFoundException propagates and nothing is left
        // open.
        return read(new java.io.FileInputStream(file), true);
    }
    
    public static byte[] read(java.net.URL url)
        throws java.io.IOException {
        // The stream from openStream is owned here, so it is closed once copying ends, whether or
        // not the copy succeeds.
        return read(url.openStream(), true);        
    }    

    public static byte[] read(java.io.InputStream in)
        throws java.io.IOException {
        // The caller keeps ownership of the stream: it is read to its end but left open.
        return read(in, false);        
    }    
    
    public static byte[] read(java.io.InputStream in, boolean needToClose)
        throws java.io.IOException {
        // Copies in 8192-byte chunks until read returns -1; for example, a 20000-byte stream may
        // arrive as 8192, 8192 and 3616 bytes, giving a 20000-byte array, while an empty stream
        // yields a zero-length array.
        byte[] bytes    = new byte[8192];
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        int byteCount = 0;
                
        try {
            byteCount = in.read(bytes);
            
            while(byteCount > 0) {
                bout.write(bytes, 0, byteCount);
                byteCount = in.read(bytes);
            }      

            bout.flush();
            
            return bout.toByteArray();
        } finally {
            // The finally block runs on success and on an I/O failure mid-copy, so a stream this
            // method owns is closed either way; closing the byte array stream does not affect the
            // array already returned.
            if(bout != null) {
                bout.close();
            }
            
            if((needToClose) && (in != null)) {
                in.close();
            }
        }
    }                
    
    // ************************************************************************
    // * The workhorse... reading a descriptor and creating a byte array.
    // ************************************************************************
    public static byte[] readFromDescriptor(Object dd, int type) 
        throws java.io.IOException {
        // Archivist-backed codes set rc from the archivist's save method, while the resource and
        // old ejb-jar and web codes write XML into osw and leave rc null. Any rc still null
        // afterwards is replaced by the bytes in bos, so an unknown code, or an annotations
        // request with nothing to save, yields an empty array. A descriptor whose class does not
        // match the code fails with ClassCastException.
        ByteArrayOutputStream bos = null;
        OutputStreamWriter osw = null;
        byte[] rc = null;
        
        try {
            bos = new ByteArrayOutputStream();
            // The writer encodes characters as UTF-8 into bos; it is created on every call, even
            // when an archivist supplies the bytes and nothing is written to it.
            osw = new OutputStreamWriter(bos, "UTF8");
            
            switch(type) {
                case DESC_APPLICATION:
                    Application app = (Application)dd;
                    rc = app.getApplicationArchivist().saveApplicationXml();
                    break;
                case DESC_DEPLOYMEMT:
                    EjbBundleDescriptor ebd = (EjbBundleDescriptor)dd;
                    EjbBundleArchivist ebdArchivist = (EjbBundleArchivist)ebd.getArchivist();
                    rc = ebdArchivist.saveEjbJarXml();
                    break;
                case DESC_WEB:
                    WebBundleDescriptor wbd = (WebBundleDescriptor)dd;
                    WebBundleArchivist wbdArchivist = (WebBundleArchivist)wbd.getArchivist();
                    rc = wbdArchivist.saveWebXml();
                    break;
                case DESC_CLIENT:
                    ApplicationClientDescriptor acd = (ApplicationClientDescriptor)dd;
                    ApplicationClientArchivist acdArchivist = (ApplicationClientArchivist)acd.getArchivist();
                    rc = acdArchivist.saveApplicationClientXml();
                    break;
                case DESC_CLIENT_RUNTIME:
                    // Reuses the acd and acdArchivist locals declared in the DESC_CLIENT case,
                    // because all cases share one switch scope; the DESC_RUNTIME case reuses app
                    // the same way.
                    acd = (ApplicationClientDescriptor)dd;
                    acdArchivist = (ApplicationClientArchivist)acd.getArchivist();
                    rc = acdArchivist.saveApplicationClientRuntimeXml();
                    break;
                case DESC_CONNECTOR:
                    ConnectorDescriptor cd = (ConnectorDescriptor)dd;
                    ConnectorArchivist cdArchivist = (ConnectorArchivist)cd.getArchivist();
                    rc = cdArchivist.saveRaXml();
                    break;
                case DESC_RUNTIME:
                    app = (Application)dd;
                    rc = app.getApplicationArchivist().saveRuntimeXml();
                    break;
                case DESC_RESOURCE:
                    ((ApplicationDescriptor)dd).writeXml(osw, true);
                    break;
                case DESC_EJBJAR_OLD:
                    ((XmlDeploymentDescriptor)dd).writeXml(osw, true);
                    break;
                case DESC_WEB_OLD:
                    ((WebDescriptor)dd).writeXml(osw, true);
                    break;
                case HITACHI_ANNOTATIONS:
                    BundleDescriptor bd = (BundleDescriptor)dd;
                    // Only EJB and web bundles are handled; for any other BundleDescriptor, or
                    // when hasAnnotationsXml is false, rc stays null and the method returns the
                    // empty contents of bos.
                    if (bd instanceof EjbBundleDescriptor) {
                        ebdArchivist = (EjbBundleArchivist) bd.getArchivist();
                        if (ebdArchivist.hasAnnotationsXml()) {
                            rc = ebdArchivist.saveAnnotationsXml();
                        }
                    } else if (bd instanceof WebBundleDescriptor) {
                        wbdArchivist = (WebBundleArchivist) bd.getArchivist();
                        if (wbdArchivist.hasAnnotationsXml()) {
                            rc = wbdArchivist.saveAnnotationsXml();
                        }
                    }
                    break;
            }
            
            // descriptors written through the writer are taken from the stream
            if(rc == null) {
                // The flush pushes characters still buffered in the writer's encoder into bos;
                // without it the array could lack the tail of the XML.
                osw.flush();
                rc = bos.toByteArray();
            }
        } finally {
            // Closing happens in finally so the writer is released even when a save or writeXml
            // call throws; that exception then propagates to the caller.
            if(osw != null) {
                osw.close();
            }
        
            if(bos != null) {
                bos.close();
            }
        }
                
        return rc;
    }
    
}
