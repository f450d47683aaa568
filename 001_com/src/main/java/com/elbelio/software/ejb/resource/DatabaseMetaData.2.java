package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.ExceptionLog;
import java.sql.SQLException;

/**
 * Wraps another java.sql.DatabaseMetaData held in jvdm. Every method shown follows one pattern: if
 * the wrapper is active, forward the call; otherwise throw a closed-connection SQLException. Any
 * failure is traced, and some failures are reported through errorOccurred. Keep new methods in the
 * same shape so closed and failed calls behave alike.
 */
public class DatabaseMetaData implements java.sql.DatabaseMetaData {

    /**
     * Gates every forwarded call. While false, no method reaches jvdm, and callers get a
     * "Connection is closed " SQLException instead of a driver result.
     */
    private boolean isActive = false;
    /**
     * The delegate that receives forwarded calls. It is only dereferenced when isActive is true,
     * so a null here is reached only if isActive becomes true without a delegate. That case falls
     * into the RuntimeException branch.
     */
    private java.sql.DatabaseMetaData jvdm = null;

    /**
     * Forwards to the delegate when active. The catch blocks below are the template every other
     * method repeats; the comments here explain that template once.
     */
    public final boolean storesLowerCaseIdentifiers() throws SQLException {
        // Starts true so that any SQLException reaching the catch is assumed to come from the
        // delegate. The closed branch clears it before throwing its own exception.
        boolean err = true;
        try {
            // The default is never returned: the inactive branch always throws, so the return
            // below only runs after a delegate call.
            boolean ret = false;
            if (isActive)
                ret = jvdm.storesLowerCaseIdentifiers();
            else {
                // Must be cleared before the throw. Otherwise the catch below would pass this
                // closed-state exception to errorOccurred as though the delegate had failed.
                err = false;
                // Thrown inside the try so it still gets the catch-trace logging. Only the
                // errorOccurred report is skipped, through err.
                throw new SQLException("Connection is closed ");
            }
            // Reached only when isActive was true and the delegate returned normally.
            return ret;
        } catch (java.sql.SQLException e) {
            // Traced for both causes: delegate failures and the closed-state exception. The last
            // argument is a fixed literal that differs for each catch site. Keep each site's own
            // value when copying this block.
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesLowerCaseIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 591);
            // Only delegate failures reach errorOccurred. A call on an inactive wrapper is logged
            // and rethrown but not reported.
            if (err)
                errorOccurred(e);
            // The same exception object is rethrown, so the caller sees the delegate's own
            // SQLException, not a wrapped copy.
            throw e;
        } catch (RuntimeException e) {
            // Unchecked failures from the delegate, including a null jvdm while active, land here.
            // err is not checked because the closed branch never throws a RuntimeException.
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesLowerCaseIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 597);
            // errorOccurred takes a SQLException, so the failure is converted to one carrying only
            // e.toString(). The stack trace and cause are not attached to the reported copy.
            errorOccurred(new SQLException(e.toString()));
            // The original RuntimeException propagates unchanged. The converted SQLException
            // exists only for the report.
            throw e;
        } catch (Error e) {
            // Errors are also traced and reported before propagating, so a delegate failure of any
            // kind is reported.
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesLowerCaseIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 601);
            // Same conversion as the RuntimeException branch; only the text of the Error reaches
            // errorOccurred.
            errorOccurred(new SQLException(e.toString()));
            // Rethrown as is; the method does not suppress the Error or turn it into a checked
            // exception.
            throw e;
        }
    }

    /**
     * Same active check, tracing and reporting as storesLowerCaseIdentifiers; only the forwarded
     * method and trace literals differ.
     */
    public final boolean storesMixedCaseIdentifiers() throws SQLException {
        boolean err = true;
        try {
            boolean ret = false;
            if (isActive)
                ret = jvdm.storesMixedCaseIdentifiers();
            else {
                // Cleared so the closed-state exception is traced but not reported to
                // errorOccurred.
                err = false;
                throw new SQLException("Connection is closed ");
            }
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesMixedCaseIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 622);
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesMixedCaseIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 628);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesMixedCaseIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 632);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Follows the shared template. The signature's throws clause is split over two lines, but the
     * behaviour is the same.
     */
    public final boolean supportsMixedCaseQuotedIdentifiers()
            throws SQLException {
        boolean err = true;
        try {
            boolean ret = false;
            if (isActive)
                ret = jvdm.supportsMixedCaseQuotedIdentifiers();
            else {
                // Keeps a call on an inactive wrapper out of errorOccurred.
                err = false;
                throw new SQLException("Connection is closed ");
            }
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMixedCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 653);
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMixedCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 659);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMixedCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 663);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Same template. The boolean default of false is never returned when the wrapper is inactive,
     * because that branch throws.
     */
    public final boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        boolean err = true;
        try {
            boolean ret = false;
            if (isActive)
                ret = jvdm.storesUpperCaseQuotedIdentifiers();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesUpperCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 684);
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesUpperCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 690);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesUpperCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 694);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Same template. Returns the delegate's answer unchanged.
     */
    public final boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        boolean err = true;
        try {
            boolean ret = false;
            if (isActive)
                ret = jvdm.storesLowerCaseQuotedIdentifiers();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesLowerCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 715);
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesLowerCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 721);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesLowerCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 725);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Same template. Failures are reported under this method's own name in the trace.
     */
    public final boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        boolean err = true;
        try {
            boolean ret = false;
            if (isActive)
                ret = jvdm.storesMixedCaseQuotedIdentifiers();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesMixedCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 746);
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesMixedCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 752);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesMixedCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 756);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * The String variants follow the same template. A null from the delegate is returned as null.
     * The initial null is never returned on the inactive path, because that path throws.
     */
    public final String getIdentifierQuoteString() throws SQLException {
        boolean err = true;
        try {
            String ret = null;
            if (isActive)
                ret = jvdm.getIdentifierQuoteString();
            else {
                // Without this, a closed-wrapper call would be reported through errorOccurred like
                // a driver failure.
                err = false;
                throw new SQLException("Connection is closed ");
            }
            // Whatever the delegate returned, including null or an empty string, is passed through
            // untouched.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getIdentifierQuoteString",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 777);
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getIdentifierQuoteString",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 783);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getIdentifierQuoteString",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 787);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Same template as getIdentifierQuoteString. The delegate's String is returned without parsing
     * or trimming.
     */
    public final String getSQLKeywords() throws SQLException {
        boolean err = true;
        try {
            String ret = null;
            if (isActive)
                ret = jvdm.getSQLKeywords();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSQLKeywords",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 808);
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSQLKeywords",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 814);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSQLKeywords",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 818);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Same String template. The result is passed through as the delegate formats it.
     */
    public final String getNumericFunctions() throws SQLException {
        boolean err = true;
        try {
            String ret = null;
            if (isActive)
                ret = jvdm.getNumericFunctions();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getNumericFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 839);
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getNumericFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 845);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getNumericFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 849);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Same String template as getNumericFunctions.
     */
    public final String getStringFunctions() throws SQLException {
        boolean err = true;
        try {
            String ret = null;
            if (isActive)
                ret = jvdm.getStringFunctions();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getStringFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 870);
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getStringFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 876);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getStringFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 880);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Same String template as getNumericFunctions.
     */
    public final String getSystemFunctions() throws SQLException {
        boolean err = true;
        try {
            String ret = null;
            if (isActive)
                ret = jvdm.getSystemFunctions();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSystemFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 901);
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSystemFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 907);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSystemFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 911);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Same String template as getNumericFunctions.
     */
    public final String getTimeDateFunctions() throws SQLException {
        boolean err = true;
        try {
            String ret = null;
            if (isActive)
                ret = jvdm.getTimeDateFunctions();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTimeDateFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 932);
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTimeDateFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 938);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTimeDateFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 942);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Same String template. The escape string is forwarded unchanged, so callers see exactly the
     * delegate's value.
     */
    public final String getSearchStringEscape() throws SQLException {
        boolean err = true;
        try {
            String ret = null;
            if (isActive)
                ret = jvdm.getSearchStringEscape();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSearchStringEscape",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 963);
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSearchStringEscape",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 969);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSearchStringEscape",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 973);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Same String template. A null or empty result from the delegate is returned as is.
     */
    public final String getExtraNameCharacters() throws SQLException {
        boolean err = true;
        try {
            String ret = null;
            if (isActive)
                ret = jvdm.getExtraNameCharacters();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getExtraNameCharacters",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 994);
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getExtraNameCharacters",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1000);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getExtraNameCharacters",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1004);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Same boolean template. On an inactive wrapper the call throws rather than answering false.
     */
    public final boolean supportsAlterTableWithAddColumn() throws SQLException {
        boolean err = true;
        try {
            boolean ret = false;
            if (isActive)
                ret = jvdm.supportsAlterTableWithAddColumn();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsAlterTableWithAddColumn",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1025);
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsAlterTableWithAddColumn",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1031);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsAlterTableWithAddColumn",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1035);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Same boolean template as supportsAlterTableWithAddColumn.
     */
    public final boolean supportsAlterTableWithDropColumn() throws SQLException {
        boolean err = true;
        try {
            boolean ret = false;
            if (isActive)
                ret = jvdm.supportsAlterTableWithDropColumn();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsAlterTableWithDropColumn",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1056);
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsAlterTableWithDropColumn",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1062);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsAlterTableWithDropColumn",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1066);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Same boolean template. As everywhere in this class, a RuntimeException or Error from the
     * delegate is reported through errorOccurred as a SQLException built from its text, then
     * rethrown in its original type.
     */
    public final boolean supportsColumnAliasing() throws SQLException {
        boolean err = true;
        try {
            boolean ret = false;
            if (isActive)
                ret = jvdm.supportsColumnAliasing();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsColumnAliasing",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1087);
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsColumnAliasing",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1093);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsColumnAliasing",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1097);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }
}
