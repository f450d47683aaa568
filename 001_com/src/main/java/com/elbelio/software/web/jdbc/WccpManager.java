package com.elbelio.software.web.jdbc;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

/**
 * <p>
 * Manages Web.CP connection pool definitions and pooled connections.
 * </p>
 */
public class WccpManager {

    /**
     * Default constructor.
     */

    public WccpManager() {

    }

    /**
     * Set Web.CP definition.
     * If definition for specified DatabaseID is already exist,
     * that definition wll be updated.
     *
     * @param pinfo PoolInfo of DataSource.
     * @throws com.elbelio.software.web.jdbc.WccpException
     */
    public void createPoolDef(PoolInfo pinfo) throws WccpException {
        // Define Variable.
        WccpDatabase dbase;
        List dbaseList;
        WccpXML wxml;
        PoolInfo pwinfo;

        // pre-condition
        if (logger.isInformationEnabled()) {
            logger.logrb(4L, "KDJE14500-I");
        }

        try {

            chkDriver("createPoolDef");

            // A URL the driver itself accepts points at a source that already pools connections,
            // so it is refused here. The refusal comes before the xml file is written, so no
            // definition is stored for it.
            if (drv.acceptsURL(pinfo.getUrl())) {
                String errStr = "KDJE14632-E";
                // Web.CP cannot be set.
                //  No connection pooling function is available,
                //  because the RDBMS you are attempting to connect to includes a
                //  connection pooling function.
                throw new WccpException(errStr, logger.formatrb(errStr));
            }

            // WccpXML.writePoolDef(PoolInfo)
            wxml = new WccpXML();
            // The definition is written to the xml file first. The driver's databases are then
            // refreshed from what was stored, not from the caller's PoolInfo.
            wxml.writePoolDef(pinfo);

            // DriverClass loading.
            if (pinfo.getClassName() != PoolInfo.NO_STRING) {
                // DriverClass loading.
                Class.forName(pinfo.getClassName());
            }

            // Reflect the new definition on the databases the driver holds.
            dbaseList = drv.getDatabaseList();
            // If the driver holds no databases yet, only the xml file is updated. Databases
            // created later will see the new definition there.
            if (dbaseList.size() > 0) {
                // The definition is read back from the file, so the running database and the file
                // hold the same values.
                pwinfo = wxml.readPoolDef(pinfo.getDatabaseID());
                // The driver's list is locked while it is walked, so it cannot change between the
                // size check and the get.
                synchronized (dbaseList) {
                    for (int i = 0; i < dbaseList.size(); i++) {
                        dbase = (WccpDatabase) dbaseList.get(i);
                        if (logger.isDebugEnabled()) {
                            logger.logrb(128L,
                                    "KDJE14722-D",
                                    new Object[]{dbase, dbase.getPoolInfo().getDatabaseID()});
                        }
                        // DatabaseIDs are taken as unique, so only the first database with this ID
                        // gets the new PoolInfo.
                        if (pwinfo.getDatabaseID().equals(dbase.getPoolInfo().getDatabaseID())) {
                            // Reflect PoolInfo on WccpDatabase.
                            dbase.setPoolInfo(pwinfo);
                            // Nothing to do after this.
                            break;
                        }
                    }
                }
            }

        } // IOException: Fail to write xml file.
        catch (IOException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // SQLException: Fail to check URL.
        catch (SQLException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // ClassNotFoundException: Cannot load Driver.
        catch (ClassNotFoundException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // TransformerException: Fail to transform DOM on xml file.
        catch (TransformerException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // SAXException: Fail to parse xml file.
        catch (SAXException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // ParserConfigurationException: Parser cannot be initialized with configuration.
        catch (ParserConfigurationException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // WccpException: Now executing Web.CP operation.
        catch (WccpException e) {
            // A WccpException raised inside the try, such as a busy flag from chkDriver, is logged
            // with its own ID. It is rethrown rather than wrapped in KDJE14600-E.
            logger.logrb(1L, e.getID(), e.getMsgData());
            throw e.getMessageLog();
        } // InstantiationException: This class represents that an attempt was made to
        // instantiate an interface or an abstract class using the new operator.
        catch (InstantiationException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // IllegalAccessException: Access failure.(including reflection)
        catch (IllegalAccessException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } catch (java.lang.RuntimeException e) {
            // Unchecked throwables are logged and rethrown unchanged. The finally block still
            // frees the execution flag.
            logger.logrb(1L, "KDJE14600-E", new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()});
            throw e;
        } catch (java.lang.Error e) {
            logger.logrb(1L, "KDJE14600-E", new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()});
            throw e;
        } finally {
            // The flag this call set is always released, whether the call succeeds or fails.
            // Without this, every later call would be refused as busy.
            freeExecFlag("createPoolDef");
        }
    }

    /**
     * Change DatabaseID on xml file.
     *
     * @param oldDBID old DatabaseID
     * @param newDBID new DatabaseID
     * @throws com.elbelio.software.web.jdbc.WccpException
     */
    public void changeDatabaseID(String oldDBID, String newDBID) throws WccpException {
        if (logger.isInformationEnabled()) {
            logger.logrb(4L, "KDJE14501-I", new Object[]{oldDBID, newDBID});
        }
        try {
            chkDriver("changeDatabaseID");

            // WccpXML.changeDatabaseID(String, String)
            new WccpXML().changeDatabaseID(oldDBID, newDBID);

        } // TransformerException: Fail to transform DOM on xml file.
        catch (TransformerException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // SAXException: Fail to parse xml file.
        catch (SAXException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // ParserConfigurationException: Parser cannot be initialized with configuration.
        catch (ParserConfigurationException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // IOException: Fail to read xml file.
        catch (IOException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // WccpException: Now executing Web.CP operation.
        catch (WccpException e) {
            logger.logrb(1L, e.getID(), e.getMsgData());
            throw e.getMessageLog();
        } // InstantiationException: This class represents that an attempt was made to
        // instantiate an interface or an abstract class using the new operator.
        catch (InstantiationException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // IllegalAccessException: Access failure.(including reflection)
        catch (IllegalAccessException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        }
        // ClassNotFoundException: Cannot load Driver.
        catch (ClassNotFoundException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } catch (java.lang.RuntimeException e) {
            logger.logrb(1L, "KDJE14600-E", new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()});
            throw e;
        } catch (java.lang.Error e) {
            logger.logrb(1L, "KDJE14600-E", new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()});
            throw e;
        } finally {
            freeExecFlag("changeDatabaseID");
        }
    }

    /**
     * Delete definition for specified DatabaseID.
     *
     * @param databaseID DatabaseID to delete.
     * @throws com.elbelio.software.web.jdbc.WccpException
     */
    public void deletePoolDef(String databaseID) throws WccpException {
        if (logger.isInformationEnabled()) {
            logger.logrb(4L, "KDJE14502-I", new Object[]{databaseID});
        }
        try {
            chkDriver("deletePoolDef");

            // WccpXML.deletePoolDef(String)
            new WccpXML().deletePoolDef(databaseID);
        } // TransformerException: Fail to transform DOM on xml file.
        catch (TransformerException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // SAXException: Fail to parse xml file.
        catch (SAXException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // ParserConfigurationException: Parser cannot be initialized with configuration.
        catch (ParserConfigurationException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // IOException: Fail to read xml file.
        catch (IOException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // WccpException: Now executing Web.CP operation.
        catch (WccpException e) {
            logger.logrb(1L, e.getID(), e.getMsgData());
            throw e.getMessageLog();
        } // InstantiationException: This class represents that an attempt was made to
        // instantiate an interface or an abstract class using the new operator.
        catch (InstantiationException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // IllegalAccessException: Access failure.(including reflection)
        catch (IllegalAccessException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        }
        // ClassNotFoundException: Cannot load Driver.
        catch (ClassNotFoundException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } catch (java.lang.RuntimeException e) {
            logger.logrb(1L, "KDJE14600-E", new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()});
            throw e;
        } catch (java.lang.Error e) {
            logger.logrb(1L, "KDJE14600-E", new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()});
            throw e;
        } finally {
            freeExecFlag("deletePoolDef");
        }
    }

    /**
     * Obtain list of databases.
     *
     * @return List of WccpDatabase.
     * @throws com.elbelio.software.web.jdbc.WccpException
     */
    public List getDatabaseList() throws WccpException {
        if (logger.isInformationEnabled()) {
            logger.logrb(4L, "KDJE14503-I");
        }

        ArrayList retList = new ArrayList();

        try {
            chkDriver("getDatabaseList");

            // WccpXML.readPoolDefs()
            PoolInfo[] dbaseList = new WccpXML().readPoolDefs();
            for (int i = 0; i < dbaseList.length; i++) {
                retList.add(new WccpDatabase(dbaseList[i]));
            }
            // This snapshot is taken before any replacement. Lookups then compare against the
            // xml-built entries, and indexOf finds the slot to overwrite.
            Object[] oRetList = retList.toArray();
            // Replace entries with the databases the driver currently holds.
            List curList = drv.getDatabaseList();
            synchronized (curList) {
                for (int cnt = 0; cnt < curList.size(); cnt++) {
                    boolean isMatch = false;
                    WccpDatabase curWdb = (WccpDatabase) curList.get(cnt);
                    for (int i = 0; i < oRetList.length; i++) {
                        WccpDatabase oldWdb = (WccpDatabase) oRetList[i];
                        if (oldWdb.getPoolInfo().getDatabaseID()
                                .equals(curWdb.getPoolInfo().getDatabaseID())) {
                            // The live database takes the place of the xml entry at the same
                            // position, so the order of the xml file is kept.
                            retList.set(retList.indexOf(oldWdb), curWdb);
                            isMatch = true;
                            break;
                        }
                    }
                    // A live database with no xml definition is still returned, appended after the
                    // xml entries. A warning is logged for it.
                    if (!isMatch) {
                        // Database is not defined in xml file.
                        logger.logrb(1L, "KDJE14804-W", new Object[]{curWdb});
                        retList.add(curWdb);
                    }
                }
            }

        } // ClassNotFoundException: Cannot load Driver.
        catch (ClassNotFoundException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // WccpException: Now executing Web.CP operation.
        catch (WccpException e) {
            logger.logrb(1L, e.getID(), e.getMsgData());
            throw e.getMessageLog();
        } // InstantiationException: This class represents that an attempt was made to
        // instantiate an interface or an abstract class using the new operator.
        catch (InstantiationException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // IllegalAccessException: Access failure.(including reflection)
        catch (IllegalAccessException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // TransformerException: Fail to transform DOM on xml file.
        catch (TransformerException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // SAXException: Fail to parse xml file.
        catch (SAXException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // ParserConfigurationException: Parser cannot be initialized with configuration.
        catch (ParserConfigurationException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // IOException: Fail to read xml file.
        catch (IOException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } catch (java.lang.RuntimeException e) {
            logger.logrb(1L, "KDJE14600-E", new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()});
            throw e;
        } catch (java.lang.Error e) {
            logger.logrb(1L, "KDJE14600-E", new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()});
            throw e;
        } finally {
            freeExecFlag("getDatabaseList");
        }

        // The result holds every xml definition once, with live databases substituted, plus any
        // extra live databases. With xml IDs A and B and live IDs B and C, the result is A, live
        // B, live C.
        return retList;
    }

    /**
     * Obtain PoolInfo for specified DatabaseID.
     *
     * @param databaseID DatabaseID to look up.
     * @return Information related to connection pooling, or null if not found.
     * @throws com.elbelio.software.web.jdbc.WccpException
     */
    public PoolInfo getPoolDef(String databaseID) throws WccpException {

        // Define Variable.
        PoolInfo pinfo = null;

        // Obtain PoolInfo[].
        PoolInfo[] poolList = getPoolDefs();
        for (int i = 0; i < poolList.length; i++) {
            // databaseID must not be null, since equals is called on it. If no entry matches, null
            // is returned.
            if (databaseID.equals(poolList[i].getDatabaseID())) {
                pinfo = poolList[i];
                break;
            }
        }

        // Return.
        return pinfo;
    }

    /**
     * Obtain PoolInfo[] from xml file and from the driver.
     *
     * @return array of PoolInfo.
     * @throws com.elbelio.software.web.jdbc.WccpException
     */
    public PoolInfo[] getPoolDefs() throws WccpException {
        if (logger.isInformationEnabled()) {
            logger.logrb(4L, "KDJE14510-I");
        }
        // Define variable.
        PoolInfo[] pinfos = null;

        try {
            chkDriver("getPoolDefs");

            // Obtain PoolInfo[].
            PoolInfo[] xinfos = new WccpXML().readPoolDefs();
            // The list is copied into a new ArrayList because the list from Arrays.asList is
            // fixed-size and cannot take the added entries.
            ArrayList list = new ArrayList(Arrays.asList(xinfos));
            // Add definitions the driver holds that are missing from the xml file.
            List curList = drv.getDatabaseList();
            synchronized (curList) {
                for (int i = 0; i < curList.size(); i++) {
                    WccpDatabase wdb = (WccpDatabase) curList.get(i);
                    String dbaseID = wdb.getPoolInfo().getDatabaseID();
                    boolean isEquals = false;
                    // Matching is against the xml array only. For an ID present in both, the xml
                    // PoolInfo is kept, not the live one.
                    for (int j = 0; j < xinfos.length; j++) {
                        if (dbaseID.equals(xinfos[j].getDatabaseID())) {
                            isEquals = true;
                            break;
                        }
                    }
                    if (!isEquals) {
                        // Database is not defined in xml file.
                        logger.logrb(1L, "KDJE14804-W", new Object[]{wdb});
                        // The live PoolInfo is appended after all xml definitions. For example, 2
                        // xml entries plus 1 extra live database gives an array of length 3.
                        list.add(wdb.getPoolInfo());
                    }
                }
            }
            // Return Data.
            pinfos = new PoolInfo[list.size()];
            for (int k = 0; k < pinfos.length; k++) {
                pinfos[k] = (PoolInfo) list.get(k);
            }


        } // ClassNotFoundException: Cannot load Driver.
        catch (ClassNotFoundException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // WccpException: Now executing Web.CP operation.
        catch (WccpException e) {
            logger.logrb(1L, e.getID(), e.getMsgData());
            throw e.getMessageLog();
        } // InstantiationException: This class represents that an attempt was made to
        // instantiate an interface or an abstract class using the new operator.
        catch (InstantiationException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // IllegalAccessException: Access failure.(including reflection)
        catch (IllegalAccessException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // TransformerException: Fail to transform DOM on xml file.
        catch (TransformerException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // SAXException: Fail to parse xml file.
        catch (SAXException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // ParserConfigurationException: Parser cannot be initialized with configuration.
        catch (ParserConfigurationException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // IOException: Fail to read xml file.
        catch (IOException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } catch (java.lang.RuntimeException e) {
            logger.logrb(1L, "KDJE14600-E", new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()});
            throw e;
        } catch (java.lang.Error e) {
            logger.logrb(1L, "KDJE14600-E", new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()});
            throw e;
        } finally {
            freeExecFlag("getPoolDefs");
        }
        return pinfos;
    }

    /**
     * Call clear on all databases.
     *
     * @param mode Clearing mode.
     * @throws com.elbelio.software.web.jdbc.WccpException
     */
    public void clearPool(int mode) throws WccpException {
        clearPool(mode, "");
    }

    /**
     * Call clear on the databases matching databaseID.
     * If databaseID is "", all databases are cleared.
     *
     * @param mode       Clearing mode (0 or 1).
     * @param databaseID DatabaseID. If does not care DatabaseID, specifies zero-size string.
     * @throws com.elbelio.software.web.jdbc.WccpException
     */
    public void clearPool(int mode, String databaseID) throws WccpException {
        if (logger.isInformationEnabled()) {
            logger.logrb(4L, "KDJE14504-I", new Object[]{String.valueOf(mode), databaseID});
        }
        try {
            chkDriver("clearPool");

            // Only modes 0 (MODE_NORMAL) and 1 (MODE_PLAN) are accepted. Any other value is
            // rejected with KDJE14603-E before the driver's list is touched.
            if (mode == 0 || mode == 1) {
                List list = drv.getDatabaseList();
                WccpDatabase dbase;
                int exeCount = 0;
                boolean isMatch = false;
                synchronized (list) {
                    for (int i = 0; i < list.size(); i++) {
                        dbase = (WccpDatabase) list.get(i);
                        if (logger.isDebugEnabled()) {
                            logger.logrb(128L,
                                    "KDJE14722-D",
                                    new Object[]{dbase, dbase.getPoolInfo().getDatabaseID()});
                        }
                        // An empty databaseID matches every database. In that case each database
                        // is cleared, and exeCount adds up all their counts.
                        if (databaseID.equals(dbase.getPoolInfo().getDatabaseID())
                                || databaseID.length() == 0) {
                            exeCount += dbase.clear(mode);
                            isMatch = true;
                        }
                    }
                }
                // KDJE14800-W means no database matched. KDJE14801-W means the matched databases
                // cleared nothing. Both are logged when no database matched, since exeCount then
                // stays 0.
                if (!isMatch) {
                    // There was none (DatabaseID / Mode).
                    if (logger.isWarningEnabled()) {
                        logger.logrb(2L, "KDJE14800-W", new Object[]{String.valueOf(mode), databaseID});
                    }
                }
                if (exeCount == 0) {
                    // Nothing was cleared.
                    if (logger.isWarningEnabled()) {
                        logger.logrb(2L, "KDJE14801-W", new Object[]{String.valueOf(mode), databaseID});
                    }
                }
            } else {
                // Invalid argument mode {0}.
                String errStr = "KDJE14603-E";
                Object[] objs = new Object[]{String.valueOf(mode)};
                String eMsg = logger.formatrb(errStr, objs);
                // This is thrown inside the try, so the WccpException handler below logs it and
                // the finally block still frees the flag.
                throw new WccpException(errStr, eMsg, objs);
            }
        } // WccpException: Now executing other Web.CP operation.
        catch (WccpException e) {
            logger.logrb(1L, e.getID(), e.getMsgData());
            throw e.getMessageLog();
        } catch (java.lang.RuntimeException e) {
            logger.logrb(1L, "KDJE14600-E", new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()});
            throw e;
        } catch (java.lang.Error e) {
            logger.logrb(1L, "KDJE14600-E", new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()});
            throw e;
        } finally {
            freeExecFlag("clearPool");
        }
        // The completion message is logged only when no exception was thrown.
        if (logger.isInformationEnabled()) {
            logger.logrb(4L, "KDJE14505-I");
        }
    }

    /**
     * Scrub pooled connections of specified DatabaseID.
     *
     * @param databaseID DatabaseID
     * @param mode       Clearing mode.
     * @throws com.elbelio.software.web.jdbc.WccpException
     */
    public void scrub(String databaseID, int mode) throws WccpException {
        // Scrubbing passes NO_STRING as the class ID, so no single class is selected.
        scrubClose(databaseID, mode, PoolInfo.NO_STRING);
    }

    /**
     * Close pooled connections of specified DatabaseID.
     *
     * @param databaseID DatabaseID
     * @param classid    ClassID for pooling connection.
     * @throws com.elbelio.software.web.jdbc.WccpException
     */
    public void close(String databaseID, String classid) throws WccpException {
        // Integer.MIN_VALUE is the marker that turns scrubClose into a close. It must not be used
        // as a real scrub mode.
        scrubClose(databaseID, Integer.MIN_VALUE, classid);
    }

    /**
     * scrub / close a pooled connection.
     *
     * @param databaseID DatabaseID
     * @param mode       scrub mode. If this is <code>Integer.MIN_VALUE</code>, close a
     *                   pooled connection.
     * @param classid    ClassID for pooling connection.
     */
    private void scrubClose(String databaseID, int mode, String classid) throws WccpException {
        if (logger.isInformationEnabled()) {
            logger.logrb(4L, "KDJE14506-I", new Object[]{databaseID, String.valueOf(mode), classid});
        }

        try {

            // The marker mode also picks the API name, so close and scrub hold separate busy
            // flags. The finally block must release the flag under the same name that was set
            // here.
            if (mode == Integer.MIN_VALUE) {
                chkDriver("close");
            } else {
                chkDriver("scrub");
            }

            List list = drv.getDatabaseList();
            WccpDatabase dbase;
            int exeCount = 0;
            boolean isMatch = false;
            synchronized (list) {
                for (int i = 0; i < list.size(); i++) {
                    dbase = (WccpDatabase) list.get(i);
                    if (logger.isDebugEnabled()) {
                        logger.logrb(128L,
                                "KDJE14722-D",
                                new Object[]{dbase, dbase.getPoolInfo().getDatabaseID()});
                    }
                    // Only the first database with this ID is processed. Unlike clearPool, an
                    // empty ID is not a wildcard here.
                    if (databaseID.equals(dbase.getPoolInfo().getDatabaseID())) {
                        isMatch = true;
                        // The count is assigned, not added, because at most one database is
                        // handled.
                        exeCount = dbase.scrubClose(mode, classid);
                        break;
                    }
                }
            }
            if (!isMatch) {
                // There was none (DatabaseID / Mode / Class).
                if (logger.isWarningEnabled()) {
                    logger.logrb(2L, "KDJE14802-W", new Object[]{databaseID, String.valueOf(mode), classid});
                }
            }
            if (exeCount == 0) {
                // Nothing was executed (DatabaseID / Mode / Class).
                if (logger.isWarningEnabled()) {
                    logger.logrb(2L, "KDJE14803-W", new Object[]{databaseID, String.valueOf(mode), classid});
                }
            }

        } // SQLException: Fail to scrub / close.
        catch (SQLException e) {
            String errStr = "KDJE14600-E";
            Object[] objs = new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()};
            logger.logrb(1L, errStr, objs);
            throw new WccpException(errStr, logger.formatrb(errStr, objs), objs, e).getMessageLog();
        } // WccpException: Now executing Web.CP operation.
        catch (WccpException e) {
            logger.logrb(1L, e.getID(), e.getMsgData());
            throw e.getMessageLog();
        } catch (java.lang.RuntimeException e) {
            logger.logrb(1L, "KDJE14600-E", new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()});
            throw e;
        } catch (java.lang.Error e) {
            logger.logrb(1L, "KDJE14600-E", new Object[]{e.getClass().getName(), getClass().getName(), e.getMessage()});
            throw e;
        } finally {
            if (mode == Integer.MIN_VALUE) {
                freeExecFlag("close");
            } else {
                freeExecFlag("scrub");
            }
        }
        if (logger.isInformationEnabled()) {
            logger.logrb(4L, "KDJE14507-I");
        }
    }

    /**
     * Execution check.
     *
     * @param apiName API name
     * @throws com.elbelio.software.web.jdbc.WccpException
     */
    private void chkDriver(String apiName) throws WccpException {
        // Driver is null ?
        if (drv == null) {
            // The driver is created on first use and then kept for the life of this manager.
            drv = new WccpDriver();
        }
        // Is other API executing ?
        // Checking and setting the name happen together under the driver class's lock, so two
        // callers cannot both see "" and both start.
        synchronized (WccpDriver.class) {
            String runningApiName = drv.getApiName();
            // A non-empty name means another operation is running. Re-entering the same API gives
            // KDJE14630-E, and a different API gives KDJE14631-E. In both cases nothing is set.
            if (runningApiName.length() > 0) {
                if (runningApiName.equals(apiName)) {
                    // Now executing {0} operation.
                    String errStr = "KDJE14630-E";
                    String eMsg = logger.formatrb(errStr, new Object[]{runningApiName});
                    throw new WccpException(errStr, eMsg, runningApiName);
                } else {
                    // Now executing other API {0}. (Master Log.)
                    String errStr = "KDJE14631-E";
                    String eMsg = logger.formatrb(errStr, new Object[]{runningApiName});
                    throw new WccpException(errStr, eMsg, runningApiName);
                }
            } else {
                if (logger.isDebugEnabled()) {
                    // Executing set API name (API name : {0}.) (Master Log.)
                    logger.logrb(128L, "KDJE14784-D", new Object[]{apiName});
                }
                // The API name marks the driver as busy until freeExecFlag clears it.
                drv.setApiName(apiName);
                execFlag = true;
            }
        }
    }

    /**
     * Free flag for known executing API.
     *
     * @param apiName API name to flag free.
     * @see #chkDriver
     */
    private void freeExecFlag(String apiName) {
        // Is other API executing ?
        synchronized (WccpDriver.class) {
            String runningApiName = drv.getApiName();
            // The flag is cleared only when this manager set it and it still holds this API's
            // name, so the flag of a call that refused this one is left alone.
            if (execFlag && runningApiName.equals(apiName)) {
                if (logger.isDebugEnabled()) {
                    // Flag free for executing API name {0} (Master Log.)
                    logger.logrb(128L, "KDJE14785-D", new Object[]{runningApiName});
                }
                // An empty string means no API is executing. chkDriver tests for exactly this.
                drv.setApiName("");
                execFlag = false;
            }
        }
    }

    /**
     * Open connection pooling setting mode.
     */
    public static final int MODE_PLAN = 0x01;


    /**
     * Standard connection pooling setting mode.
     */
    public static final int MODE_NORMAL = 0x00;

    /**
     * Logger object.
     */
    private static Logger logger = EJBLog.getInstance("Error");

    /**
     * WccpDriver object.
     */
    private WccpDriver drv = null;

    /**
     * Whether this manager set the driver's API name that marks it busy.
     */
    private boolean execFlag = false;

}
