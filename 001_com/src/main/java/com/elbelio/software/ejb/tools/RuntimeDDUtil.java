package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.ContainerMessageText;
import com.elbelio.software.ejb.server.LocalDeploymentException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 *  SAX handler that reads the classpath entries of a runtime.xml.
 */
public final class RuntimeDDUtil extends DefaultHandler {
    private static final String RIHOME = "com.sun.enterprise.home";

    private static final String SYSID55 = "-//Hitachi Ltd.//DTD Prirelia Runtime Deployment Descriptor 5.5//EN";

    private static final String SYSID60 = "-//Hitachi Ltd.//DTD Prirelia Runtime Deployment Descriptor 6.0//EN";

    private static final String SYSID65 = "-//Hitachi Ltd.//DTD Prirelia Runtime Deployment Descriptor 6.5//EN";

    private static final String SYSID70 = "-//Hitachi Ltd.//DTD Prirelia Runtime Deployment Descriptor 7.0//EN";

    private static final String SYSID71 = "-//Hitachi Ltd.//DTD Prirelia Runtime Deployment Descriptor 7.1//EN";

    private static final String DTD55 = "hitachi-j2ee-app_5_5.dtd";

    private static final String DTD60 = "hitachi-j2ee-app_6_0.dtd";

    private static final String DTD65 = "hitachi-j2ee-app_6_5.dtd";

    private static final String DTD70 = "hitachi-j2ee-app_7_0.dtd";

    private static final String DTD71 = "hitachi-j2ee-app_7_1.dtd";

    private static final String CLASSPATH = "classpath";

    private static String[][] nameMap;

    private String currentTag;

    private Vector classPaths; // contents of the <classpath> elements

    private boolean inClassPathText; // true while the last entry is still receiving text

    static {
        // If the home property is not set, the path starts with "null". Lookups of the DTD file
        // then fail inside resolveEntity.
        String path = System.getProperty(RIHOME) + File.separator;
        path = path + "lib" + File.separator + "dtds" + File.separator;

        // Each row pairs a public identifier with the path of a local DTD file.
        nameMap = new String[][] { { SYSID55, path + DTD55 },
            { SYSID60, path + DTD60 }, { SYSID65, path + DTD65 },
            { SYSID70, path + DTD70 }, { SYSID71, path + DTD71 } };
    }

    /**
     * Reads the runtime deployment descriptor from bytes.
     * @param runtimeBytes contents of runtime.xml
     */
    public RuntimeDDUtil(byte[] runtimeBytes) {
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(runtimeBytes);
            readRuntimeXml(is);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                ExceptionLog.putStackTraceLog(e);
            }
        }
    }

    /**
     * Reads the runtime deployment descriptor from a file.
     * @param runtimeFile runtime.xml file
     * @exception IOException
     */
    public RuntimeDDUtil(File runtimeFile) throws IOException {
        InputStream is = null;
        try {
            is = new FileInputStream(runtimeFile);
            readRuntimeXml(is);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                ExceptionLog.putStackTraceLog(e);
            }
        }
    }

    /**
     * Parses the xml and closes the stream.
     * @param in runtime.xml contents
     */
    public void readRuntimeXml(InputStream in) {
        try {
            XMLReader xr = XMLReaderFactory.createXMLReader();
            try {
                // Turning off external general entities keeps the parser from fetching entity
                // contents. A parser that does not support the feature simply keeps its default.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            } catch (SAXException e) {
                // parser does not support this feature
            }
            try {
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // parser does not support this feature
            }
            xr.setContentHandler(this);
            // Setting the entity resolver sends DTD lookups to resolveEntity, which points known
            // public ids at local files.
            xr.setEntityResolver(this);
            InputSource input = new InputSource(in);
            // This is reset before every parse, so a second read throws away the earlier entries.
            classPaths = new Vector();
            xr.parse(input);
        } catch (Throwable t) {
            ExceptionLog.putStackTraceLog(t);
            //KDJE42115-E
            LocalDeploymentException lde = new LocalDeploymentException(
                "KDJE42115-E",
                "An unexpected exception occurred. Details = {0}",
                new String[] {t.toString() });
            if (ContainerMessageText.ERROR_ENABLED) {
                ContainerMessageText.error(lde.getID(), lde.getMessage());
            }
        } finally {
            try {
                if (in != null) {
                    // This closes a stream the caller owns. The constructors close it again, which
                    // a second time is harmless for these stream types.
                    in.close();
                }
            } catch (IOException e) {
                ExceptionLog.putStackTraceLog(e);
            }
        }
    }
    
    /**
     * from XMLReader
     * @param publicId public id
     * @param systemId system id
     * @return InputSource of the local DTD, or null
     */
    public InputSource resolveEntity(java.lang.String publicId,
            java.lang.String systemId) throws SAXException {
        try {
            InputSource is = null;
            for (int j = 0; j < nameMap.length; j++) {
                if (nameMap[j][0].equals(publicId)) {
                    // The stream handed to the parser is not closed here.
                    FileInputStream in = new FileInputStream(nameMap[j][1]);
                    is = new InputSource(in);
                    break;
                }
            }
            // An unknown public id resolves to empty content, so the parser does not fetch
            // the systemId.
            if (is == null) {
                is = new InputSource(new ByteArrayInputStream(new byte[0]));
            }
            return is;
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * from XMLReader
     * @param uri
     * @param localName
     * @param qName
     * @param attrs
     */
    public void startElement(String uri, String localName, String qName,
        Attributes attrs) {
        // Only the most recent element name is tracked, so text inside a child of <classpath> is
        // not recorded.
        currentTag = qName;
        inClassPathText = false;
    }

    /**
     * from XMLReader
     * @param uri
     * @param localName
     * @param qName
     */
    public void endElement(String uri, String localName, String qName) {
        // Clearing the tag on any end element stops text that follows a closed <classpath> from
        // being picked up.
        currentTag = null;
        inClassPathText = false;
    }

    /**
     * from XMLReader
     * @param ch
     * @param start
     * @param length
     */
    public void characters(char[] ch, int start, int length) {
        if (CLASSPATH.equals(currentTag)) {
            // A parser may split one element's text across several calls, so later chunks are
            // joined to the same entry. Whitespace is kept as it is.
            String text = new String(ch, start, length);
            if (inClassPathText && !classPaths.isEmpty()) {
                int last = classPaths.size() - 1;
                classPaths.set(last, (String) classPaths.get(last) + text);
            } else {
                classPaths.add(text);
                inClassPathText = true;
            }
        }
    }

    /**
     * Returns the contents of the <classpath> elements of runtime.xml.
     * @return Vector
     */
    public Vector getClassPaths() {
        return classPaths;
    }

}
