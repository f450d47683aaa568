package com.elbelio.software.web.jdbc;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.tools.Scrambler;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class WccpXML {
    // Default user define value
    private final int DEF_USER_COUNT = 0;

    private final String DEF_USER_ID = "";

    private final String DEF_PASSWORD = "";

    private final int DEF_MINIMUM_SIZE = 0;

    private final int DEF_MAXIMUM_SIZE = 0;

    private final int DEF_RETRY_INTERVAL = 0;

    private final int DEF_RETRY_COUNT = 0;
    // FILE NAME
    private final String FILE_PATH = "jdbc";

    private final String FILE_DTD = "hitachi-wccp-desc.dtd";

    private final String FILE_XML = "wccp.xml";

    private final String FILE_PROP = "pooldefinfo.properties";
    // DTD path
    private final String DTD_PROTOCOL = "FILE:";

    // DTD format
    private final String TAG_HI_WCCP_DESC = "hitachi-wccp-desc";

    private final String TAG_VERSION = "wccp-version";

    private final String TAG_MAJOR_VER = "major";

    private final String TAG_MINOR_VER = "minor";

    private final String TAG_WCCP_DB = "wccp-db";

    private final String TAG_DB_ID = "db-id";

    private final String TAG_WCCP_POOL = "wccp-pool";

    private final String TAG_CLASS_NAME = "class_name";

    private final String TAG_URL = "url";

    private final String TAG_USER_COUNT = "user_count";

    private final String TAG_USER = "user";

    private final String TAG_PASSWORD = "password";

    private final String TAG_MIN_SIZE = "minimum_size";

    private final String TAG_MAX_SIZE = "maximum_size";

    private final String TAG_RETRY_INTERVAL = "retry_interval";

    private final String TAG_RETRY_COUNT = "retry_count";

    private final String TAG_PCDATA = "#PCDATA";

    // Output properties
    private final String PROP_METHOD = "xml";

    private final String PROP_ENCODING = "UTF-8";

    private final String PROP_INDENT = "yes";

    private final int NOT_FOUND = Integer.MIN_VALUE;

    // File Attribute
    private final int TYPE_DTD = 0;

    private final int TYPE_XML = 1;

    private final int READ_CHECK = 0;

    private final int WRITE_CHECK = 1;

    private final int FILE_OK = 0;

    private final int NOT_EXIST = 1;

    private final int NOT_READ = 2;

    private final int NOT_WRITE = 3;

    // Classes
    private final String SCRAMBLER =
        "com.elbelio.software.ejb.tools.SimpleScrambler";

    private final String NOPSCRAMBLER =
        "com.elbelio.software.ejb.tools.NOPScrambler";

    private final String HEADER =
        "Pool definition information properties.";

    private final String CLASS_KEY = "ScramblerClassName";

    // Pool definition
    private int majorVersion = 0;

    private int minorVersion = 0;

    private ArrayList poolList = new ArrayList();

    // Logger
    private static Logger logger = EJBLog.getInstance("Error");

    // Path
    private String userDir = System.getProperty("user.dir");

    private String separator = System.getProperty("file.separator");

    private String xmlPath =
        userDir + separator + FILE_PATH + separator + FILE_XML;

    private String dtdPath =
        userDir + separator + FILE_PATH + separator + FILE_DTD;

    private String propPath =
        userDir + separator + FILE_PATH + separator + FILE_PROP;

    // Scramble
    private boolean isScramble = Boolean.getBoolean(
            "ejbserver.jta.pooldeffile.scramble.enabled");

    private String classScramble = System.getProperty(
            "ejbserver.jta.pooldeffile.scrambler.class", SCRAMBLER);

    private String classUnscramble = NOPSCRAMBLER;

    /**
     * Constructor.
     */
    public WccpXML() {
        // If the properties file is missing or unreadable, the exception is swallowed and
        // classUnscramble stays NOPSCRAMBLER, so the XML file is read as it is.
        try {
            Properties props = new Properties();
            props.load(new FileInputStream(propPath));
            classUnscramble = props.getProperty(
                                             CLASS_KEY, NOPSCRAMBLER);
        } catch (IOException ex) {}
    }


    /**
     * write pooldefinition info.
     * @param poolinfo  PoolInfo Object.
     * @throws IOException                    I/O exception that occurred.
     * @throws ParserConfigurationException   The exception that occurred
     *                                        in the parser.
     * @throws SAXException                   Parse processing exception
     *                                        that occurred in SAX.
     * @throws SQLException                   SQL exception that occurred.
     * @throws TransformerException           Exception that occurred in
     *                                        the transformer.
     * @throws WccpException                  XML file operation exception.
     * @throws ClassNotFoundException         It failed in the class load
     *                                        of the given name.
     * @throws IllegalAccessException         Access it to the class which
     *                                        is not permitted.
     * @throws InstantiationException         Specification Object of
     *                                        the class can not be generated
     *                                        in class.
     */
    void writePoolDef(PoolInfo poolinfo) throws IOException,
                                        ParserConfigurationException,
                                        SAXException,
                                        SQLException,
                                        TransformerException,
                                        WccpException,
                                        ClassNotFoundException,
                                        IllegalAccessException,
                                        InstantiationException {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14700-D",
                                     new Object[] {
                                     this.getClass().getName()
                                     + ".writePoolDef",
                                     "info=" + poolinfo});
        }

        boolean isWritable     = true;
        int    readErrCheck    = NOT_EXIST;
        int    fileStatus      = FILE_OK;

        try {
            // The database ID is compared with NO_STRING by reference, so only that exact instance
            // counts as absent. Any other string, including an equal copy, goes through
            // equals("").
            if (poolinfo.getDatabaseID() == PoolInfo.NO_STRING
            || poolinfo.getDatabaseID().equals("")) {
                String msgID = "KDJE14608-E";
                throw new WccpException(msgID, logger.formatrb(msgID));
            }

            // An unreadable or missing file is not fatal here. The list then starts empty and the
            // whole file is rewritten from this single entry.
            readErrCheck =checkXmlFile(READ_CHECK);
            if (readErrCheck == FILE_OK) {
                getPoolInfoList();
            }

            // NOT_FOUND means a new entry, which must pass the full checks and is given defaults.
            // An existing entry is merged field by field in renewalPoolInfo.
            int point = getPoolInfoPoint(poolinfo.getDatabaseID());
            if (point == NOT_FOUND) {
                //add new pooling object
                addNewPoolInfo(poolinfo);

            } else {
                //renewal existing pooling object
                renewalPoolInfo(point,poolinfo);
            }
            // Version numbers are taken from the registered driver only when the file could not be
            // read. Otherwise the values parsed from the file are kept. getDriver throws
            // SQLException if no driver accepts the URL.
            if (readErrCheck == NOT_EXIST || readErrCheck == NOT_READ) {
                // specify the version information
                WccpDriver driver =
                (WccpDriver)DriverManager.getDriver("jdbc:hitachi:wccp");
                majorVersion = driver.getMajorVersion();
                minorVersion = driver.getMinorVersion();
                if (logger.isDebugEnabled()) {
                    logger.logrb(128L, "KDJE14737-D",
                        new Object[] {String.valueOf(majorVersion),
                                    String.valueOf(minorVersion)});
                }
            }
            // The DTD is written before the XML so that the DOCTYPE written into the XML always
            // resolves to an existing file.
            createFile(TYPE_DTD);
            createFile(TYPE_XML);

        } catch (SQLException se) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {se.getClass().getName(),
                                      this.getClass().getName(),
                                      se.getMessage()});
            throw se;
        } catch (WccpException we) {
            logger.logrb(1L, we.getID(), we.getMsgData());
            throw we;
        } catch (RuntimeException re) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {re.getClass().getName(),
                                      this.getClass().getName(),
                                      re.getMessage()});
            throw re;
        } catch (Error er) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {er.getClass().getName(),
                                      this.getClass().getName(),
                                      er.getMessage()});
            throw er;
        }

        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14701-D",
                         new Object[] {
                         this.getClass().getName() + ".writePoolDef"});
        }
    }

    /**
     * read pooldefinition info.
     * @param databaseID  database identifier name.
     * @return PoolInfo Object      The search result.
     * @throws IOException                   I/O exception that occurred.
     * @throws ParserConfigurationException  The exception that occurred
     *                                       in the parser.
     * @throws SAXException                  Parse processing exception
     *                                       that occurred in SAX.
     * @throws TransformerException          Exception that occurred in
     *                                       the transformer.
     * @throws WccpException                 XML file operation exception.
     * @throws ClassNotFoundException        It failed in the class load
     *                                       of the given name.
     * @throws IllegalAccessException        Access it to the class which
     *                                       is not permitted.
     * @throws InstantiationException        Specification Object of the class
     *                                       can not be generated in class.
     */
    PoolInfo readPoolDef(String databaseID) throws IOException,
                                    ParserConfigurationException,
                                    SAXException,
                                    TransformerException,
                                    WccpException,
                                    ClassNotFoundException,
                                    IllegalAccessException,
                                    InstantiationException {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14700-D",
                                new Object[] {
                                this.getClass().getName() + ".readPoolDef",
                                "dbID="+databaseID});
        }
        PoolInfo poolinfo = null;
        int readErrCheck = NOT_EXIST;

        try {
            if (databaseID == PoolInfo.NO_STRING
             || databaseID.equals("")) {
                String msgID = "KDJE14608-E";
                throw new WccpException(msgID, logger.formatrb(msgID));
            }
            readErrCheck =checkXmlFile(READ_CHECK);
            // Reads need an existing, readable file. A missing file is reported with KDJE14613-E
            // rather than as an empty result.
            if (readErrCheck != FILE_OK) {
                String msgID = "KDJE14613-E";
                throw new WccpException(msgID, logger.formatrb(msgID));
            }

            getPoolInfoList();

            int point =getPoolInfoPoint(databaseID);
            if (point == NOT_FOUND) {
                String msgID = "KDJE14612-E";
                throw new WccpException(msgID,
                                          logger.formatrb(msgID,
                                                  new Object[] {databaseID}),
                                           new Object[] {databaseID});
            } else {
                //read the target of pooling information.
                poolinfo = (PoolInfo)poolList.get(point);
            }

        } catch (WccpException we) {
            logger.logrb(1L, we.getID(), we.getMsgData());
            throw we;
        } catch (RuntimeException re) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {re.getClass().getName(),
                                     this.getClass().getName(),
                                     re.getMessage()});
            throw re;
        } catch (Error er) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {er.getClass().getName(),
                                      this.getClass().getName(),
                                      er.getMessage()});
            throw er;
        }

        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14701-D",
                        new Object[] {
                        this.getClass().getName() + ".readPoolDef",
                        "return=" + poolinfo});
        }
        return poolinfo;
    }

    /**
     * change the database identifier name.
     * @param oldDatabaseID  old database identifier name.
     * @param newDatabaseID  new database identifier name.
     * @throws IOException                   I/O exception that occurred.
     * @throws ParserConfigurationException  The exception that occurred
     *                                       in the parser.
     * @throws SAXException                  Parse processing exception
     *                                       that occurred in SAX.
     * @throws TransformerException          Exception that occurred in
     *                                       the transformer.
     * @throws WccpException                 XML file operation exception.
     * @throws ClassNotFoundException        It failed in the class load
     *                                       of the given name.
     * @throws IllegalAccessException        Access it to the class which
     *                                       is not permitted.
     * @throws InstantiationException        Specification Object of the class
     *                                       can not be generated in class.
     */
    void changeDatabaseID(String oldDatabaseID,String newDatabaseID)
                                    throws IOException,
                                    ParserConfigurationException,
                                    SAXException,
                                    TransformerException,
                                    WccpException,
                                    ClassNotFoundException,
                                    IllegalAccessException,
                                    InstantiationException {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14700-D",
                                     new Object[] {
                                     this.getClass().getName()
                                     + ".changeDatabaseID",
                                     "oldDbID="+oldDatabaseID
                                     +" newDbID="+newDatabaseID});
        }

        int readErrCheck     = NOT_EXIST;
        int writeErrCheck    = FILE_OK;
        PoolInfo newPoolinfo = null;
        ArrayList strList    = new ArrayList();
        try {
            if (oldDatabaseID == PoolInfo.NO_STRING
             || oldDatabaseID.equals("")) {
                String msgID = "KDJE14609-E";
                throw new WccpException(msgID, logger.formatrb(msgID));
            }

            if (newDatabaseID == PoolInfo.NO_STRING
             || newDatabaseID.equals("")) {
                String msgID = "KDJE14610-E";
                throw new WccpException(msgID, logger.formatrb(msgID));
            }

            // The IDs are compared case-sensitively, so IDs that differ only in case are treated
            // as different.
            if (oldDatabaseID.equals(newDatabaseID)) {
                String msgID = "KDJE14611-E";
                throw new WccpException(msgID, logger.formatrb(msgID));
            }

            readErrCheck =checkXmlFile(READ_CHECK);

            if (readErrCheck != FILE_OK) {
                String msgID = "KDJE14613-E";
                throw new WccpException(msgID, logger.formatrb(msgID));
            }

            getPoolInfoList();

            int oldPoint = getPoolInfoPoint(oldDatabaseID);
            if (oldPoint == NOT_FOUND) {
                String msgID = "KDJE14612-E";
                throw new WccpException(msgID,
                                        logger.formatrb(msgID,
                                            new Object[] {oldDatabaseID}),
                                            new Object[] {oldDatabaseID});
            }

            PoolInfo oldPoolinfo = (PoolInfo)poolList.get(oldPoint);

            // Renaming onto an ID that already exists is refused, which keeps database IDs unique
            // in the file.
            if (getPoolInfoPoint(newDatabaseID) != NOT_FOUND) {
                String msgID = "KDJE14614-E";
                throw new WccpException(msgID,
                                        logger.formatrb(msgID,
                                                new Object[] {newDatabaseID}),
                                                new Object[] {newDatabaseID});
            }
            // Every field is copied except the ID. The copy passes itemCheck again, so the new ID
            // must match [a-zA-Z_0-9]+. strList is filled, but the generic KDJE14615-E is what
            // gets thrown.
            newPoolinfo = new PoolInfo();
            newPoolinfo.setDatabaseID(newDatabaseID);
            newPoolinfo.setClassName(oldPoolinfo.getClassName());
            newPoolinfo.setUrl(oldPoolinfo.getUrl());
            newPoolinfo.setUserCount(oldPoolinfo.getUserCount());
            newPoolinfo.setUserID(oldPoolinfo.getUserID());
            newPoolinfo.setPassword(oldPoolinfo.getPassword());
            newPoolinfo.setMinimumSize(oldPoolinfo.getMinimumSize());
            newPoolinfo.setMaximumSize(oldPoolinfo.getMaximumSize());
            newPoolinfo.setRetryInterval(oldPoolinfo.getRetryInterval());
            newPoolinfo.setRetryCount(oldPoolinfo.getRetryCount());

            if (itemCheck(newPoolinfo,strList)) {
                String msgID = "KDJE14615-E";
                throw new WccpException(msgID, logger.formatrb(msgID));
            }

            // The entry is replaced in place, so its position in the written file stays the same.
            poolList.set(oldPoint,newPoolinfo);
            createFile(TYPE_XML);
        } catch (WccpException we) {
            logger.logrb(1L, we.getID(), we.getMsgData());
            throw we;
        } catch (RuntimeException re) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {re.getClass().getName(),
                                      this.getClass().getName(),
                                      re.getMessage()});
            throw re;
        } catch (Error er) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {er.getClass().getName(),
                                      this.getClass().getName(),
                                      er.getMessage()});
            throw er;
        }

        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14701-D",
                                     new Object[] {
                                     this.getClass().getName()
                                     + ".changeDatabaseID"});
        }
    }

    /**
     * delete pooldefinition info.
     * @param databaseID  database identifier name.
     * @throws IOException                   I/O exception that occurred.
     * @throws ParserConfigurationException  The exception that occurred
     *                                       in the parser.
     * @throws SAXException                  Parse processing exception
     *                                       that occurred in SAX.
     * @throws TransformerException          Exception that occurred in
     *                                       the transformer.
     * @throws WccpException                 XML file operation exception.
     * @throws ClassNotFoundException        It failed in the class load
     *                                       of the given name.
     * @throws IllegalAccessException        Access it to the class which
     *                                       is not permitted.
     * @throws InstantiationException        Specification Object of the class
     *                                       can not be generated in class.
     */
    void deletePoolDef(String databaseID) throws IOException,
                                      ParserConfigurationException,
                                      SAXException,
                                      TransformerException,
                                      WccpException,
                                      ClassNotFoundException,
                                      IllegalAccessException,
                                      InstantiationException {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14700-D",
                                new Object[] {this.getClass().getName()
                                                           + ".deletePoolDef",
                                                           "dbID="+databaseID
                });
        }

        int readErrCheck  = NOT_EXIST;
        int writeErrCheck = FILE_OK;
        try {
            if (databaseID == PoolInfo.NO_STRING
             || databaseID.equals("")) {
                String msgID = "KDJE14608-E";
                throw new WccpException(msgID, logger.formatrb(msgID));
            }

            readErrCheck =checkXmlFile(READ_CHECK);

            if (readErrCheck != FILE_OK) {
                String msgID = "KDJE14613-E";
                throw new WccpException(msgID, logger.formatrb(msgID));
            }

            getPoolInfoList();

            int point = getPoolInfoPoint(databaseID);
            if (point == NOT_FOUND) {
                String msgID = "KDJE14612-E";
                throw new WccpException(msgID,
                                        logger.formatrb(msgID,
                                                new Object[] {databaseID}),
                                                new Object[] {databaseID});
            } else {
                //delete
                poolList.remove(point);
            }
            createFile(TYPE_XML);
        } catch (WccpException we) {
            logger.logrb(1L, we.getID(), we.getMsgData());
            throw we;
        } catch (RuntimeException re) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {re.getClass().getName(),
                            this.getClass().getName(),
                            re.getMessage()});
            throw re;
        } catch (Error er) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {
                                    er.getClass().getName(),
                                    this.getClass().getName(),
                                    er.getMessage()});
            throw er;
        }

        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14701-D",
                                new Object[] {this.getClass().getName()
                                                       + ".deletePoolDef"});
        }
    }

    /**
     * read pooldefinition info array.
     * @return PoolInfo Object      an array of the acquired value.
     * @throws any IOException                 occured I/O is abnormal.
     * @throws any ParserConfigurationException  occured parser
     *                                           it occurs in.
     * @throws any SAXException                  occured in the parse
     *                                           processing this SAX occurs.
     * @throws any TransformerException          occured in transformer
     *                                           it occurs.
     * @throws any WccpException                 an exception occurs
     *                                           in typical operation
     *                                           of the file of XML.
     * @throws any ClassNotFoundException        one cannot load
     *                                           the class in this name.
     * @throws any IllegalAccessException        access to the class
     *                                           permitted disabled.
     * @throws any InstantiationException        one cannot generate
     *                                           with the specified object
     *                                           in one class.
     */
    PoolInfo[] readPoolDefs() throws IOException,
                            ParserConfigurationException,
                            SAXException,
                            TransformerException,
                            WccpException,
                            ClassNotFoundException,
                            IllegalAccessException,
                            InstantiationException {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14700-D",
                                new Object[] {this.getClass().getName()
                                                         + ".readPoolDefs"});
        }

        int readErrCheck = NOT_EXIST;

        int     cnt      = 0;
        PoolInfo[] poolinfos  = null;
        PoolInfo[] rePoolinfos = null;
        try {
            readErrCheck =checkXmlFile(READ_CHECK);
            if (readErrCheck == FILE_OK) {
                getPoolInfoList();
            }
            // Entries with a null class name are left out, and the array is then trimmed to the
            // count kept. Example: 3 entries, one without a class name, give a length-2 array. A
            // missing or unreadable file gives an empty array rather than an error.
            rePoolinfos = new PoolInfo[poolList.size()];
            for (int i = 0; i < poolList.size(); i++ ) {

                PoolInfo poolVal = (PoolInfo)poolList.get(i);

                if ( poolVal.getClassName() != null) {
                    rePoolinfos[cnt] = poolVal;
                    cnt++;
                }
            }
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14738-D",
                    new Object[] {String.valueOf(cnt)});
            }
            poolinfos = new PoolInfo[cnt];

            for (int num = 0; num <cnt; num++) {
                poolinfos[num] = rePoolinfos[num];
            }
        } catch (WccpException we) {
            logger.logrb(1L, we.getID(), we.getMsgData());
            throw we;
        } catch (RuntimeException re) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {re.getClass().getName(),
                                      this.getClass().getName(),
                                      re.getMessage()});
            throw re;
        } catch (Error er) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {er.getClass().getName(),
                            this.getClass().getName(),
                            er.getMessage()});
            throw er;
        }

        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14701-D",
                                new Object[] {this.getClass().getName()
                                                    + ".readPoolDefs"});
        }

        return poolinfos;
    }

    /**
     * add and check pooldefinition info.
     * @param poolinfo  PoolInfo object.
     * @throws any WccpException occured I/O is abnormal.
     */
    private void addNewPoolInfo(PoolInfo poolinfo) throws WccpException {

        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14739-D");
        }

        try {
            boolean errCheck     = false;

            ArrayList strList = new ArrayList();

            // -item check-
            errCheck = itemCheck(poolinfo,
                                 strList);

            // -correlation check-
            if (!errCheck) {
                errCheck = correlationCheck(poolinfo,strList);
            }
            // Only the first error message ID is thrown, even when several fields failed.
            if (errCheck) {
                String msgID = (String)strList.get(0);
                throw new WccpException(msgID, logger.formatrb(msgID));
            }

            // -default value setting-
            setDefaultValue(poolinfo);

            // -add object setting-
            poolList.add(poolinfo);
        } catch (WccpException we) {
            logger.logrb(1L, we.getID(), we.getMsgData());
            throw we;
        } catch (RuntimeException re) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {re.getClass().getName(),
                                    this.getClass().getName(),
                                    re.getMessage()});
            throw re;
        } catch (Error er) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {er.getClass().getName(),
                                    this.getClass().getName(),
                                    er.getMessage()});
            throw er;
        }
    }

    /**
     * update and check pooldefinition info.
     * @param point   int          position of the existing object.
     * @param newInfo PoolInfo     a new object.
     * @throws any WccpException     an exception occurs
     *                               in typical operation
     *                               of the file of XML.
     */
    private void renewalPoolInfo(int point,PoolInfo newInfo)
                                                             throws WccpException{

        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14740-D");
        }
        try {
            boolean errCheck     = false;
            PoolInfo poolinfo = null;
            PoolInfo putInfo = null;
            ArrayList strList = new ArrayList();

            // The stored entry is never modified in place. setRenewalInfo builds a new merged
            // object, and only that object replaces the stored one.
            putInfo = (PoolInfo)poolList.get(point);

            //check function
            errCheck = renewalCheck(newInfo,
                                    strList);

            //initialize
            if (!errCheck) {
                poolinfo = setRenewalInfo(putInfo,newInfo);
                // -item check-
                errCheck = itemCheck(poolinfo,
                                    strList);

                // -correlation check-
                if (!errCheck) {
                    errCheck = correlationCheck(poolinfo,strList);
                }
            }
            if (errCheck) {
                String msgID = (String)strList.get(0);
                throw new WccpException(msgID, logger.formatrb(msgID));
            }
            //add object setting
            poolList.set(point,poolinfo);

        } catch (WccpException we) {
            logger.logrb(1L, we.getID(), we.getMsgData());
            throw we;
        } catch (RuntimeException re) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {re.getClass().getName(),
                                      this.getClass().getName(),
                                      re.getMessage()});
            throw re;
        } catch (Error er) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {er.getClass().getName(),
                                      this.getClass().getName(),
                                      er.getMessage()});
            throw er;
        }
    }

    /**
     * It checks the incorrect or blank of
     * the information acquired in the definition file of the connection pool.
     * @param poolinfo  PoolInfo Object    a PoolInfo Object.
     * @param strList ArrayList           an object in the error message.
     * @return boolean                    a result.
     */
    private boolean itemCheck(PoolInfo poolinfo,ArrayList strList) {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14741-D");
        }

        boolean errCheck = false;

        // -item check-
        String databaseID = poolinfo.getDatabaseID();
        String className = poolinfo.getClassName();
        String url = poolinfo.getUrl();
        int userCount = poolinfo.getUserCount();
        int minSize = poolinfo.getMinimumSize();
        int maxSize = poolinfo.getMaximumSize();
        int retryinterval = poolinfo.getRetryInterval();
        int retrycount = poolinfo.getRetryCount();

        if (databaseID == PoolInfo.NO_STRING
         || databaseID.equals("")) {
            strList.add(new String("KDJE14617-E"));
            errCheck = true;
        }

        // The ID is matched against the pattern even when it is empty. An empty ID therefore adds
        // both KDJE14617-E and KDJE14618-E, with 14617 first.
        if ((databaseID != PoolInfo.NO_STRING)
         && (!databaseID.matches("[a-zA-Z_0-9]+"))) {
            strList.add(new String("KDJE14618-E"));
            errCheck = true;
        }

        if (className == PoolInfo.NO_STRING
         || className.equals("")) {
            strList.add(new String("KDJE14619-E"));
            errCheck = true;
        }

        if (url == PoolInfo.NO_STRING
         || url.equals("")) {
            strList.add(new String("KDJE14620-E"));
            errCheck = true;
        }

        // NOT_FOUND (Integer.MIN_VALUE) means the value was not given and is skipped. Any other
        // negative number is an error.
        if (userCount != NOT_FOUND && userCount<0) {
            strList.add(new String("KDJE14621-E"));
            errCheck = true;
        }

        if (minSize != NOT_FOUND && minSize<0) {
            strList.add(new String("KDJE14622-E"));
            errCheck = true;
        }

        if (maxSize != NOT_FOUND && maxSize<0) {
            strList.add(new String("KDJE14623-E"));
            errCheck = true;
        }
        if (retryinterval != NOT_FOUND && retryinterval<0) {
            strList.add(new String("KDJE14624-E"));
            errCheck = true;
        }
        if (retrycount != NOT_FOUND && retrycount<0) {
            strList.add(new String("KDJE14625-E"));
            errCheck = true;
        }

        return errCheck;
    }

    /**
     * It checks the relation
     * of the information acquired in the definition file of the connection pool.
     * @param poolinfo  PoolInfo Object    a PoolInfo Object.
     * @param strList ArrayList           an object in the error message.
     * @return boolean                    a result.
     */
    private boolean correlationCheck(PoolInfo poolinfo,ArrayList strList) {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14742-D");
        }

        boolean errCheck = false;

        // -correlation check-
        int minSize = poolinfo.getMinimumSize();
        int maxSize = poolinfo.getMaximumSize();
        // Missing sizes count as 0. A maximum of 0 turns the check off. Example: min 5 with max 3
        // fails, and min 5 with max 0 passes.
        if (minSize == NOT_FOUND) {
            minSize = 0;
        }
        if (maxSize == NOT_FOUND) {
            maxSize = 0;
        }
        if (minSize >= 0 && maxSize >= 0
                && maxSize > 0 && maxSize < minSize) {
            errCheck = true;
        }


        if (errCheck) {
            strList.add(new String("KDJE14626-E"));
        }

        return errCheck;
    }


    /**
     * The input definition information for updating is checked.
     * @param poolinfo  PoolInfo Object    a definition information file.
     * @param strList ArrayList           an object in the error message.
     * @return boolean                    a result.
     */
    private boolean renewalCheck(PoolInfo poolinfo,ArrayList strList) {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14743-D");
        }

        boolean errCheck = false;

        // -item check-
        String className = poolinfo.getClassName();
        String url = poolinfo.getUrl();
        // Class name and URL must be given together or left out together. Giving only one of them
        // is KDJE14627-E.
        if ((className == PoolInfo.NO_STRING
                 && url != PoolInfo.NO_STRING)
         || (className != PoolInfo.NO_STRING
                 && url == PoolInfo.NO_STRING)) {
            strList.add(new String("KDJE14627-E"));
            errCheck = true;
        }

        // -empty check-
        if (className != PoolInfo.NO_STRING
         && url != PoolInfo.NO_STRING
         && (className.equals("") && !url.equals("")
                 || !className.equals("")
                 && url.equals(""))) {
            strList.add(new String("KDJE14628-E"));
            errCheck = true;
        }
        return errCheck;
    }

    /**
     * The file is checked.
     * @param attribute it is READ_CHECK or WRITE_CHECK.
     * @return int   If abnormality does not occur FILE_OK,
     *               when the file does not exist NOT_EXIST,
     *               when reading NOT_READ,
     *               NOT_WRITE it retunes when it is impossible to write.
     */
    private int checkXmlFile(int attribute) {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14744-D");
        }

        int ret = FILE_OK;

        File xmlFile =  new File(xmlPath);

        if (xmlFile.exists()) {
            if (attribute == READ_CHECK) {
                if (!xmlFile.canRead()) {
                    ret = NOT_READ;
                }
            } else {
                if (!xmlFile.canWrite()) {
                    ret = NOT_WRITE;
                }
            }
        } else {
            ret = NOT_EXIST;
        }

        return ret;
    }

    /**
     * The default value is set when the value is not put in.
     * @param poolinfo  PoolInfo Object    a definition information file.
     */
    private void setDefaultValue(PoolInfo poolinfo) {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14745-D");
        }

        String userID   = poolinfo.getUserID();
        String password = poolinfo.getPassword();
        int userCount   = poolinfo.getUserCount();
        int minSize     = poolinfo.getMinimumSize();
        int maxSize     = poolinfo.getMaximumSize();
        int retryInt    = poolinfo.getRetryInterval();
        int retryCount  = poolinfo.getRetryCount();

        if (userCount == NOT_FOUND) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14746-D",
                    new Object[] {String.valueOf(DEF_USER_COUNT)});
            }
            poolinfo.setUserCount(DEF_USER_COUNT);
        }
        if (userID == PoolInfo.NO_STRING) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14747-D",
                    new Object[] {DEF_USER_ID});
            }
            poolinfo.setUserID(DEF_USER_ID);
        }
        if (password == PoolInfo.NO_STRING) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14748-D",
                    new Object[] {DEF_PASSWORD});
            }
            poolinfo.setPassword(DEF_PASSWORD);
        }
        if (minSize == NOT_FOUND) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14749-D",
                    new Object[] {String.valueOf(DEF_MINIMUM_SIZE)});
            }
            poolinfo.setMinimumSize(DEF_MINIMUM_SIZE);
        }
        if (maxSize == NOT_FOUND) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14750-D",
                    new Object[] {String.valueOf(DEF_MAXIMUM_SIZE)});
            }
            poolinfo.setMaximumSize(DEF_MAXIMUM_SIZE);
        }
        if (retryInt == NOT_FOUND) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14751-D",
                                    new Object[] {String.valueOf
                                                         (DEF_RETRY_INTERVAL)});
            }
            poolinfo.setRetryInterval(DEF_RETRY_INTERVAL);
        }
        if (retryCount == NOT_FOUND) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14752-D",
                    new Object[] {String.valueOf(DEF_RETRY_COUNT)});
            }
            poolinfo.setRetryCount(DEF_RETRY_COUNT);
        }
    }

    private void setStringNullValue(PoolInfo poolinfo) {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14787-D");
        }

        String userID   = poolinfo.getUserID();
        String password = poolinfo.getPassword();
        // This is a new String, not a literal, so it is never identical to NO_STRING. The identity
        // checks elsewhere therefore treat it as a present, empty value.
        String str_tmp = new String("");

        if (userID == PoolInfo.NO_STRING) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14788-D");
            }
            poolinfo.setUserID(str_tmp);
        }
        if (password == PoolInfo.NO_STRING) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14789-D");
            }
            poolinfo.setPassword(str_tmp);
        }
    }

    /**
     *  Return the value of updating definition information.
     *  @param src PoolInfo Object  it is definition information file.
     *  @param input PoolInfo Object  it is an updating definition information file.
     *  @return PoolInfo Object     return definition information file.
     */
    private PoolInfo setRenewalInfo(PoolInfo src,PoolInfo input) {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14753-D");
        }

        PoolInfo rePoolinfo = new PoolInfo();

        rePoolinfo.setDatabaseID(src.getDatabaseID());
        rePoolinfo.setClassName(src.getClassName());
        rePoolinfo.setUrl(src.getUrl());
        rePoolinfo.setUserID(src.getUserID());
        rePoolinfo.setPassword(src.getPassword());
        rePoolinfo.setUserCount(src.getUserCount());
        rePoolinfo.setMinimumSize(src.getMinimumSize());
        rePoolinfo.setMaximumSize(src.getMaximumSize());
        rePoolinfo.setRetryInterval(src.getRetryInterval());
        rePoolinfo.setRetryCount(src.getRetryCount());

        // It compares and renews by the number, and puts it in.
        String className = input.getClassName();
        String url = input.getUrl();
        String userID = input.getUserID();
        String password = input.getPassword();
        int userCount = input.getUserCount();
        int minSize = input.getMinimumSize();
        int maxSize = input.getMaximumSize();
        int retryInterval = input.getRetryInterval();
        int retryCount = input.getRetryCount();

        // An empty class name or URL means "keep the stored value". The user and password are
        // replaced by any value that is not NO_STRING, including an empty one.
        if (className != PoolInfo.NO_STRING
                && !className.equals("")) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14754-D",
                    new Object[] {input.getClassName()});
            }
            rePoolinfo.setClassName(input.getClassName());
        }

        if (url != PoolInfo.NO_STRING
                && !url.equals("")) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14755-D",
                    new Object[] {input.getUrl()});
            }
            rePoolinfo.setUrl(input.getUrl());
        }

        // A number is replaced only when it is not NOT_FOUND, so an explicit 0 overwrites the
        // stored value.
        if (userCount != NOT_FOUND) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14756-D",
                    new Object[] {String.valueOf
                                        (input.getUserCount())});
            }
            rePoolinfo.setUserCount(input.getUserCount());
        }

        if (userID != PoolInfo.NO_STRING) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14757-D");
            }
            rePoolinfo.setUserID(input.getUserID());
        }

        if (password != PoolInfo.NO_STRING) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14758-D");
            }
            rePoolinfo.setPassword(input.getPassword());
        }

        if (minSize != NOT_FOUND) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14759-D",
                    new Object[] {String.valueOf
                                        (input.getMinimumSize())});
            }
            rePoolinfo.setMinimumSize(input.getMinimumSize());
        }

        if (maxSize != NOT_FOUND) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14760-D",
                    new Object[] {String.valueOf
                                            (input.getMaximumSize())});
            }
            rePoolinfo.setMaximumSize(input.getMaximumSize());
        }

        if (retryInterval != NOT_FOUND) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14761-D",
                    new Object[] {String.valueOf
                                            (input.getRetryInterval())});
            }
            rePoolinfo.setRetryInterval(input.getRetryInterval());
        }

        if (retryCount != NOT_FOUND) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14762-D",
                    new Object[] {String.valueOf
                                                (input.getRetryCount())});
            }
            rePoolinfo.setRetryCount(input.getRetryCount());
        }

        return rePoolinfo;
    }

    /**
     * It gets version information corresponding to XML.
     * @param root  Element object of the huge Element of XML.
     */
    private void getVersionInfo(Element root) {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14763-D");
        }
        // It acquires version information.
        Node ver = root.getElementsByTagName(TAG_VERSION).item(0);
        if (ver != null && ver.getNodeType() == Node.ELEMENT_NODE) {

            Element verElement = (Element)ver;
            Node majVerTag = verElement.getElementsByTagName
                                        (TAG_MAJOR_VER).item(0);
            // This expects major and minor to be present inside the version element, as the DTD
            // requires. An element with no text leaves the old value in place.
            Node majVer = majVerTag.getFirstChild();
            if (majVer != null) {
                majorVersion = Integer.parseInt(majVer.getNodeValue());
            }

            Node minVerTag = verElement.getElementsByTagName
                                        (TAG_MINOR_VER).item(0);
            Node minVer = minVerTag.getFirstChild();
            if (minVer != null) {
                minorVersion = Integer.parseInt(minVer.getNodeValue());
            }
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14764-D",
                        new Object[] {String.valueOf
                            (majorVersion),String.valueOf(minorVersion)});
            }
        }
    }
    /**
     * It takes PoolInfo Object done at the XML file.
     * @param wccpDb  Element object of the huge Element dealing with
     *                the pooling
     * @param pool    PoolInfo object.
     */
    private void getPoolInfo(Element wccpDb,PoolInfo pool) {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14765-D");
        }

        // Each getElementsByTagName(...).item(0) expects the tag to be present. The DTD requires
        // every field, so only an element with no text gives a null child, and that field keeps
        // its PoolInfo default. Numeric fields go through Integer.parseInt, so non-numeric text
        // throws NumberFormatException.
        Node className = wccpDb.getElementsByTagName
                                (TAG_CLASS_NAME).item(0).getFirstChild();
        if (className != null) {
            pool.setClassName(className.getNodeValue());
        }
        Node url = wccpDb.getElementsByTagName
                                (TAG_URL).item(0).getFirstChild();
        if (url != null) {
            pool.setUrl(url.getNodeValue());
        }
        Node userCount = wccpDb.getElementsByTagName
                                (TAG_USER_COUNT).item(0).getFirstChild();
        if (userCount != null) {
            pool.setUserCount(Integer.parseInt(userCount.getNodeValue()));
        }
        Node userId = wccpDb.getElementsByTagName
                                (TAG_USER).item(0).getFirstChild();
        if (userId != null) {
            pool.setUserID(userId.getNodeValue());
        }
        Node password = wccpDb.getElementsByTagName
                                (TAG_PASSWORD).item(0).getFirstChild();
        if (password != null) {
            pool.setPassword(password.getNodeValue());
        }
        Node minSize = wccpDb.getElementsByTagName
                                (TAG_MIN_SIZE).item(0).getFirstChild();
        if (minSize != null) {
            pool.setMinimumSize(Integer.parseInt(minSize.getNodeValue()));
        }
        Node maxSize = wccpDb.getElementsByTagName
                                (TAG_MAX_SIZE).item(0).getFirstChild();
        if (maxSize != null) {
            pool.setMaximumSize(Integer.parseInt(maxSize.getNodeValue()));
        }
        Node retryInt = wccpDb.getElementsByTagName
                                (TAG_RETRY_INTERVAL).item(0).getFirstChild();
        if (retryInt != null) {
            pool.setRetryInterval(Integer.parseInt(retryInt.getNodeValue()));
        }
        Node retryCount = wccpDb.getElementsByTagName
                                (TAG_RETRY_COUNT).item(0).getFirstChild();
        if (retryCount != null) {
            pool.setRetryCount(Integer.parseInt(retryCount.getNodeValue()));
        }

    }



    /**
     * It gets the whole XML information.
     * @throws IOException                   I/O is abnormal.
     * @throws ParserConfigurationException  an occrurence of parser is abnormal.
     * @throws SAXException                  an occrurence of parsing is abnormal.
     * @throws TransformerException          an occrurence of transformer is abnormal.
     * @throws WccpException                 an exception occurs
     *                                       in the typical operation of XML file.
     * @throws ClassNotFoundException        one cannot load the class
     *                                       in this name.
     * @throws IllegalAccessException        access to the class is disabled.
     * @throws InstantiationException        one cannot generate
     *                                       with specified object of class.
     */
    private void getPoolInfoList() throws IOException,
                               ParserConfigurationException,
                               SAXException,
                               TransformerException,
                               WccpException,
                               ClassNotFoundException,
                               IllegalAccessException,
                               InstantiationException {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14766-D");
        }

        try {
            PoolInfo pool = null;
            ArrayList strList = new ArrayList();
            // At the ArrayList Empty, it acquires info at the XML file.
            if (poolList.size() == 0) {
                if (logger.isDebugEnabled()) {
                    logger.logrb(128L, "KDJE14767-D");
                }
                // -- Instance DocumentBuilder --             
                DocumentBuilderFactory factory =
                     DocumentBuilderFactory.newInstance();
                factory.setValidating(true);
                // The DTD is still loaded for validation; only external
                // general entities are refused.
                factory.setFeature(
                     "http://xml.org/sax/features/external-general-entities",
                     false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                // -- DocumentBuilder Validation --
                XMLEventHandler errhandler = new XMLEventHandler();
                builder.setErrorHandler(errhandler);
                // -- Checks the existence of the XML file --
                FileInputStream filein = new FileInputStream(xmlPath);

                // The file is read twice as bytes, as createXmlFile wrote them: once to count them
                // and once to fill the array.
                int cnt = 0;
                while (filein.read() != -1) {
                    cnt++;
                }
                filein.close();
                byte[] contents = new byte[cnt];
                FileInputStream dec = new FileInputStream(xmlPath);

                for (int read = 0; read < cnt; read++) {
                    contents[read] = (byte)dec.read();
                }
                dec.close();
                // classUnscramble comes from the properties file the last write left behind, so
                // unscrambling follows how the file was written, not the current scramble setting.
                // If the constructor could not read that file, the file is read unscrambled.
                if (!classUnscramble.equals(NOPSCRAMBLER)) {
                    Scrambler scrambler =
                      (Scrambler)Class.forName(classUnscramble).newInstance();
                    contents = scrambler.unScramble(contents);
                }
                
                // The DTD file is needed by the validating parse below.
                createFile(TYPE_DTD);
                
                ByteArrayInputStream byteIn = new
                                      ByteArrayInputStream(contents);
                // -- Parsing the definition information file(XML) --
                Document doc = builder.parse(byteIn);
                // -- It acquires Root Element --
                Element rootElement = doc.getDocumentElement();
                // -- It acquires version information --
                getVersionInfo(rootElement);

                // It acquires information about "wccp-db" tag internal value.
                NodeList nodeList = rootElement.getElementsByTagName
                                                   (TAG_WCCP_DB);
                // Database IDs read so far, for the duplicate check.
                String[] dbList = new String[nodeList.getLength()];

                for (int db = 0; db < nodeList.getLength(); db++) {
                    pool = new PoolInfo();
                    // Each entry is checked by itemCheck and then correlationCheck. The first
                    // error message ID is thrown, and it stops the load of all entries.
                    Node val_nodeList = nodeList.item(db);
                    if (val_nodeList != null
                            && val_nodeList.getNodeType() == Node.ELEMENT_NODE) {
                        Element val_nodeListElement =
                                (Element)val_nodeList;
                        // It acquires Database ID.
                        Node dbId =
                                val_nodeListElement.getElementsByTagName
                                            (TAG_DB_ID).item(0).getFirstChild();
                        // A db-id with no text leaves the database ID as NO_STRING, and the check
                        // below then rejects the entry. The other fields are read only when an ID
                        // is present.
                        if (dbId != null) {
                            // It sets dbId to PoolInfo object.
                          pool.setDatabaseID(dbId.getNodeValue());
                          // It acquires value internal wccp-db of the tag.
                          getPoolInfo(val_nodeListElement,pool);
                        }
                        // Database ID is it the Empty character string? *
                        if (pool.getDatabaseID() == PoolInfo.NO_STRING
                         || pool.getDatabaseID().equals("")) {
                            String msgID = "KDJE14608-E";
                            throw new WccpException(msgID,
                                                logger.formatrb(msgID));
                        }
                        // -- Checks DatabaseID
                        String dbid = pool.getDatabaseID();

                        // Each database ID is compared with every earlier one, so the check is
                        // quadratic in the entry count. The first duplicate stops the whole load
                        // with KDJE14616-E, and poolList may then already hold the entries before
                        // it.
                        for (int dba=0; dba<db; dba++) {
                            if (logger.isDebugEnabled()) {
                                logger.logrb(128L, "KDJE14768-D",
                                        new Object[] {dbid, dbList[dba]});
                            }
                            // When databaseID is in *
                            if (dbList[dba].equals(dbid)) {
                                String msgID = "KDJE14616-E";
                                throw new WccpException(msgID,
                                                logger.formatrb(msgID,
                                                new Object[] {dbid}),
                                                new Object[] {dbid});
                            }
                        }
                        // It adds the acquired databaseID to dbList.
                        dbList[db] = dbid;

                        //  information check(item check)
                        boolean errCheck= false;

                        // -item check-
                        errCheck = itemCheck(pool,strList);


                        // -correlation check-
                        if (!errCheck) {
                        errCheck = correlationCheck(pool,strList);
                        }
                        if (errCheck) {
                        String msgID = (String)strList.get(0);
                        throw new WccpException(msgID, logger.formatrb(msgID));
                        }

                        // Null character string setting
                        setStringNullValue(pool);
                        // It adds pool to ArrayList
                        poolList.add(pool);
                    }
                }
            } else {
                if (logger.isDebugEnabled()) {
                    logger.logrb(128L, "KDJE14769-D");
                }
            }
        } catch (IOException ie) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {ie.getClass().getName(),
                                      this.getClass().getName(),
                                      ie.getMessage()});
            throw ie;
        } catch (ParserConfigurationException pe) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {pe.getClass().getName(),
                                      this.getClass().getName(),
                                      pe.getMessage()});
            throw pe;
        } catch (SAXException se) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {se.getClass().getName(),
                                      this.getClass().getName(),
                                      se.getMessage()});
            throw se;
        } catch (WccpException we) {
            logger.logrb(1L, we.getID(), we.getMsgData());
            throw we;
        } catch (ClassNotFoundException ce) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {ce.getClass().getName(),
                                      this.getClass().getName(),
                                      ce.getMessage()});
            throw ce;
        } catch (IllegalAccessException ae) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {ae.getClass().getName(),
                                      this.getClass().getName(),
                                      ae.getMessage()});
            throw ae;
        } catch (InstantiationException ie) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {ie.getClass().getName(),
                                      this.getClass().getName(),
                                      ie.getMessage()});
            throw ie;
        } catch (RuntimeException re) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {re.getClass().getName(),
                                      this.getClass().getName(),
                                      re.getMessage()});
            throw re;
        } catch (Error er) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {er.getClass().getName(),
                                      this.getClass().getName(),
                                      er.getMessage()});
            throw er;
        }
    }

    /**
     * Return the position of existsing pooling object.
     * @param databaseID database identifer.
     * @return               int position of the sought-after object.
     */
    private int getPoolInfoPoint(String databaseID) {

        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14770-D");
        }

        int point = NOT_FOUND;

        for (int pi = 0; pi < poolList.size(); pi++) {
            // It acquires PoolInfo object from ArrayList.
            PoolInfo infPool = (PoolInfo)poolList.get(pi);

            String infDb = infPool.getDatabaseID();
            // It checks whether databaseID agrees.
            if (infDb != null && infDb.equals(databaseID)) {
                if (logger.isDebugEnabled()) {
                    logger.logrb(128L, "KDJE14771-D");
                }
                point = pi;
                break;
            }
        }

        return point;
    }

    /**
     * It creates a file.
     * @param type  when it is TYPE_DTD,
                    it is created by TYPE_XML in the DTD file at the XML file.
     * @throws IOException                     I/O is abnormal.
     * @throws ParserConfigurationException    an occurrence of parser is abnormal.
     * @throws TransformerException            an occurrence of transformer
     *                                         is abnormal.
     * @throws WccpException                   an exception occurs
     *                                         in the typical operation
     *                                         of the file of XML.
     * @throws ClassNotFoundException          one cannot load the class
     *                                         in this name.
     * @throws IllegalAccessException          access to the class allowed disabled.
     * @throws InstantiationException          one cannot generate
     *                                         with specified object in class.
     */
    private void createFile(int type)
            throws IOException,
                   ParserConfigurationException,
                   TransformerException,
                   WccpException,
                   ClassNotFoundException,
                   IllegalAccessException,
                   InstantiationException {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14772-D");
        }

        File file = null;
        File pFile = null;
        boolean exists = true;

        if (type == TYPE_XML) {
            file = new File(xmlPath);
            // getParent() is the jdbc directory under user.dir. It is never null here because
            // xmlPath always contains a separator.
            pFile =  new File(file.getParent());
        } else {
            file = new File(dtdPath);
            pFile =  new File(file.getParent());
            // -- Checks the existence of DTD file --
            if (file.exists()) {
                // An existing DTD is never rewritten, so DTD edits in this class reach only
                // installs where the file is missing.
                return;
            } else {
                if (logger.isDebugEnabled()) {
                    logger.logrb(128L, "KDJE14773-D");
                }
            }
        }

        exists = pFile.exists();
        if (!exists) {
            if (logger.isDebugEnabled()) {
                logger.logrb(128L, "KDJE14774-D",
                        new Object[] {pFile.getName()});
            }
            // Only one directory level is created. mkdir fails when user.dir itself is missing,
            // and that failure is reported as KDJE14629-E.
            exists = pFile.mkdir();
            if (!exists) {
                String msgID = "KDJE14629-E";
                throw new WccpException(msgID, logger.formatrb(msgID));
            }
        }

        // exists is always true here, since a failed mkdir has already thrown.
        if (exists) {
            // -- Creates an XML file --
            if (type == TYPE_XML) {
                // A missing file is allowed because it is about to be created. Only a file that
                // exists but cannot be written is rejected.
                int errCheck = checkXmlFile(WRITE_CHECK);
                if (errCheck != NOT_EXIST && errCheck != FILE_OK) {
                    String msgID = "KDJE14632-E";
                    throw new WccpException(msgID, logger.formatrb(msgID));
                }
                createXmlFile(file);
            // -- It creates DTD file --
            } else {
                createDtdFile(file);
            }
        }
    }

    /**
     * It creates a DTD file.
     * @param file  file object in the DTD file.
     * @throws IOException  I/O is abnormal.
     */
    private void createDtdFile(File file) throws IOException {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14776-D");
        }

        try {
            // -- Instance BufferedWriter
            FileWriter fileOut = new FileWriter(file);
            BufferedWriter dtdOut = new BufferedWriter(fileOut);

            // -- Put the form of arrays
            // which is displayed parent at the element.
            String[] wccpValue = {TAG_VERSION, TAG_WCCP_DB + "*"};
            String[] verValue = {TAG_MAJOR_VER, TAG_MINOR_VER};
            String[] wccpdbValue = {TAG_DB_ID, TAG_WCCP_POOL};
            String[] poolValue = {TAG_CLASS_NAME,
                                  TAG_URL,
                                  TAG_USER_COUNT,
                                  TAG_USER,
                                  TAG_PASSWORD,
                                  TAG_MIN_SIZE,
                                  TAG_MAX_SIZE,
                                  TAG_RETRY_INTERVAL,
                                  TAG_RETRY_COUNT};
            String[] pcdataValue = {TAG_PCDATA};
            // -- It creates DTD element --
            createDtdElement(dtdOut,
                             0,
                             TAG_HI_WCCP_DESC,
                             wccpValue);
            createDtdElement(dtdOut,
                             1,
                             TAG_VERSION,
                             verValue);
            createDtdElement(dtdOut,
                             2,
                             TAG_MAJOR_VER,
                             pcdataValue);
            createDtdElement(dtdOut,
                             2,
                             TAG_MINOR_VER,
                             pcdataValue);
            createDtdElement(dtdOut,
                             1,
                             TAG_WCCP_DB,
                             wccpdbValue);
            createDtdElement(dtdOut,
                             2,
                             TAG_DB_ID,
                             pcdataValue);
            createDtdElement(dtdOut,
                             2,
                             TAG_WCCP_POOL,
                             poolValue);
            createDtdElement(dtdOut,
                             3,
                             TAG_CLASS_NAME,
                             pcdataValue);
            createDtdElement(dtdOut,
                             3,
                             TAG_URL,
                             pcdataValue);
            createDtdElement(dtdOut,
                             3,
                             TAG_USER_COUNT,
                             pcdataValue);
            createDtdElement(dtdOut,
                             3,
                             TAG_USER,
                             pcdataValue);
            createDtdElement(dtdOut,
                             3,
                             TAG_PASSWORD,
                             pcdataValue);
            createDtdElement(dtdOut,
                             3,
                             TAG_MIN_SIZE,
                             pcdataValue);
            createDtdElement(dtdOut,
                             3,
                             TAG_MAX_SIZE,
                             pcdataValue);
            createDtdElement(dtdOut,
                             3,
                             TAG_RETRY_INTERVAL,
                             pcdataValue);
            createDtdElement(dtdOut,
                             3,
                             TAG_RETRY_COUNT,
                             pcdataValue);
            // -- It flushes the data made till now ---
            dtdOut.flush();
            // -- Close it
            dtdOut.close();
        } catch (IOException ie) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {ie.getClass().getName(),
                                      this.getClass().getName(),
                                      ie.getMessage()});
            throw ie;
        } catch (RuntimeException re) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {re.getClass().getName(),
                                      this.getClass().getName(),
                                      re.getMessage()});
            throw re;
        } catch (Error er) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {er.getClass().getName(),
                                      this.getClass().getName(),
                                      er.getMessage()});
            throw er;
        }
    }

    /**
     * It creates XML file.
     * @param file  file object of the XML file.
     * @throws IOException                   I/O is abnormal.
     * @throws ParserConfigurationException  an occurrence of parser is abnormal.
     * @throws TransformerException          an occurrence of transformer is abnormal.
     * @throws ClassNotFoundException        one cannot load the class in this name.
     * @throws IllegalAccessException        access to the occurred class is disabled.
     * @throws InstantiationException        one cannot generate Object of the specified class.
     */
    private void createXmlFile(File file) throws IOException,
                                  ParserConfigurationException,
                                  TransformerException,
                                  ClassNotFoundException,
                                  IllegalAccessException,
                                  InstantiationException {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14775-D");
        }

        try {
            // -- Instance DocumentBuilder --
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();

            // -- Instance Document --
            Document doc = builder.newDocument();
            // -- It creates Root element --
            Element root = doc.createElement(TAG_HI_WCCP_DESC);
            // -- Version information input --
            createVersionInfo(doc,root);
            // -- It puts PoolInfo Object and it is done. --
            for (int pi = 0; pi < poolList.size() ; pi++) {
                PoolInfo poolObj = (PoolInfo)poolList.get(pi);
                createPoolInfo(doc,poolObj,root);
            }
            // -- It puts Root element --
            doc.appendChild(root);

            Transformer trans =  TransformerFactory.newInstance().newTransformer();
            setXmlProperty(trans);
            
            
            // Transform XML to byte string to can scramble.
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            trans.transform(new DOMSource(doc), new StreamResult(byteOut));
            
            byte[] contents;
            // isScramble and classScramble are read from system properties once, when the instance
            // is created. The scrambler class is loaded by reflection on every write and needs a
            // public no-argument constructor.
            if (isScramble) {
                Scrambler scrambler =
                  (Scrambler)Class.forName(classScramble).newInstance();
                contents = scrambler.scramble(byteOut.toByteArray());
            } else {
                contents = byteOut.toByteArray();
            }

            // -- It creates XML file --
            FileOutputStream fileOut = new FileOutputStream(file);
            OutputStream bufferedOut = new BufferedOutputStream(fileOut);
            bufferedOut.write(contents);

            // -- Flush It makes the data. --
            bufferedOut.flush();
            // -- Close it --
            bufferedOut.close();
            
            // Record which scrambler was used for the file.
            Properties props = new Properties();
            if (isScramble) {
                props.setProperty(CLASS_KEY, classScramble);
            } else {
                props.setProperty(CLASS_KEY, NOPSCRAMBLER);
            }
            // The properties file is overwritten on every XML write, so it always names the
            // scrambler for the most recent XML content. The constructor reads it only once, so
            // classUnscramble in this instance does not change after a write.
            FileOutputStream propOut = new FileOutputStream(propPath);
            props.store(propOut, HEADER);
            propOut.close();
        } catch (IOException ie) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {ie.getClass().getName(),
                                      this.getClass().getName(),
                                      ie.getMessage()});
            throw ie;
        } catch (ParserConfigurationException pe) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {pe.getClass().getName(),
                                      this.getClass().getName(),
                                      pe.getMessage()});
            throw pe;
        } catch (TransformerException te) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {te.getClass().getName(),
                                      this.getClass().getName(),
                                      te.getMessage()});
            throw te;
        } catch (ClassNotFoundException ce) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {ce.getClass().getName(),
                                      this.getClass().getName(),
                                      ce.getMessage()});
            throw ce;
        } catch (IllegalAccessException ae) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {ae.getClass().getName(),
                                      this.getClass().getName(),
                                      ae.getMessage()});
            throw ae;
        } catch (InstantiationException ie) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {ie.getClass().getName(),
                                      this.getClass().getName(),
                                      ie.getMessage()});
            throw ie;
        } catch (RuntimeException re) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {re.getClass().getName(),
                                      this.getClass().getName(),
                                      re.getMessage()});
            throw re;
        } catch (Error er) {
            logger.logrb(1L, "KDJE14600-E",
                        new Object[] {er.getClass().getName(),
                                      this.getClass().getName(),
                                      er.getMessage()});
            throw er;
        }
    }

    /**
     * It puts version information at the XML file.
     * And it creates the category of the minor major.
     * @param doc     Document Object for creating XML file.
     * @param root    Root element object.
     */
    private void createVersionInfo(Document doc,Element root) {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14779-D");
        }

        Element vEle = doc.createElement(TAG_VERSION);
        Element mjEle = doc.createElement(TAG_MAJOR_VER);
        Element miEle = doc.createElement(TAG_MINOR_VER);
        Node majorValue = doc.createTextNode(Integer.toString(majorVersion));
        Node minorValue = doc.createTextNode(Integer.toString(minorVersion));
        mjEle.appendChild(majorValue);
        miEle.appendChild(minorValue);
        vEle.appendChild(mjEle);
        vEle.appendChild(miEle);
        root.appendChild(vEle);
    }

    /**
     * It puts PoolInfo Object at the XML file.
     * @param doc             Document Object for creating XML file.
     * @param poolinfo        PoolInfo Object.
     * @param root            Root element object.
     */
    private void createPoolInfo(Document doc,
                                        PoolInfo poolinfo,Element root) {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14780-D");
        }

        Element wccpdbEle = doc.createElement(TAG_WCCP_DB);
        Element dbEle = doc.createElement(TAG_DB_ID);
        Element poolEle = doc.createElement(TAG_WCCP_POOL);
        Element clEle = doc.createElement(TAG_CLASS_NAME);
        Element urEle = doc.createElement(TAG_URL);
        Element ucEle = doc.createElement(TAG_USER_COUNT);
        Element usEle = doc.createElement(TAG_USER);
        Element paEle = doc.createElement(TAG_PASSWORD);
        Element siEle = doc.createElement(TAG_MIN_SIZE);
        Element skEle = doc.createElement(TAG_MAX_SIZE);
        Element ruEle = doc.createElement(TAG_RETRY_INTERVAL);
        Element rcEle = doc.createElement(TAG_RETRY_COUNT);

        // createTextNode gets the raw strings. A NO_STRING or null value here would fail or
        // produce a document that does not validate, so entries must have been defaulted or
        // normalized first.
        Node dbValue = doc.createTextNode(poolinfo.getDatabaseID());
        Node clValue = doc.createTextNode(poolinfo.getClassName());
        Node urValue = doc.createTextNode(poolinfo.getUrl());
        Node ucValue = doc.createTextNode(Integer.toString
                (poolinfo.getUserCount()));
        Node usValue = doc.createTextNode(poolinfo.getUserID());
        Node paValue = doc.createTextNode(poolinfo.getPassword());
        Node siValue = doc.createTextNode(Integer.toString
                (poolinfo.getMinimumSize()));
        Node skValue = doc.createTextNode(Integer.toString
                (poolinfo.getMaximumSize()));
        Node ruValue = doc.createTextNode(Integer.toString
                (poolinfo.getRetryInterval()));
        Node rcValue = doc.createTextNode(Integer.toString
                (poolinfo.getRetryCount()));
        dbEle.appendChild(dbValue);
        clEle.appendChild(clValue);
        urEle.appendChild(urValue);
        ucEle.appendChild(ucValue);
        usEle.appendChild(usValue);
        paEle.appendChild(paValue);
        siEle.appendChild(siValue);
        skEle.appendChild(skValue);
        ruEle.appendChild(ruValue);
        rcEle.appendChild(rcValue);
        poolEle.appendChild(clEle);
        poolEle.appendChild(urEle);
        poolEle.appendChild(ucEle);
        poolEle.appendChild(usEle);
        poolEle.appendChild(paEle);
        poolEle.appendChild(siEle);
        poolEle.appendChild(skEle);
        poolEle.appendChild(ruEle);
        poolEle.appendChild(rcEle);
        wccpdbEle.appendChild(dbEle);
        wccpdbEle.appendChild(poolEle);
        root.appendChild(wccpdbEle);
    }

    /**
     * Properety of XML file is set.
     * @param trans  Transformer Object.
     */
    private void setXmlProperty(Transformer trans) {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14781-D");
        }

        trans.setOutputProperty(OutputKeys.METHOD, PROP_METHOD);
        trans.setOutputProperty(OutputKeys.ENCODING, PROP_ENCODING);
        trans.setOutputProperty(OutputKeys.INDENT, PROP_INDENT);
        // The DOCTYPE system ID is a relative "FILE:jdbc/..." path. It resolves against the
        // parser's working directory, which matches dtdPath only when that is user.dir.
        trans.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,
                                   DTD_PROTOCOL + FILE_PATH
                                       + "/" + FILE_DTD);
    }

    /**
     * It makes one line of DTD.
     * @param out             it is BufferedWriter object.
     * @param tabCnt          it is tabcount for "<".
     * @param elementname     it is element name.
     * @param elementChild[]  it is an array of element child name.
     * @throws IOException    I/O is abnormal.
     */
    private void createDtdElement(BufferedWriter out,
                                          int tabCnt,
                                          String elementname,
                                          String elementChild[]
                                          )
                                    throws IOException {
        if (logger.isDebugEnabled()) {
            logger.logrb(128L, "KDJE14782-D");
        }

        StringBuffer tag_top = new StringBuffer(100);
        StringBuffer tag_child =  new StringBuffer(300);

        // Each nesting level adds two spaces, purely for readability. Example: tabCnt 2 with url
        // and pcdata gives "    <!ELEMENT url (#PCDATA)>".
        for (int i =0; i < tabCnt; i++) {
            tag_top.append("  ");
        }
        for (int j =0; j < elementChild.length; j++) {
            if (j != 0) {
                tag_child.append(", ");
            }
            tag_child.append(elementChild[j]);
        }
        out.write(tag_top.toString() + "<!ELEMENT " + elementname + " ("
                + tag_child.toString() + ")>");

        out.newLine();
    }
}
