package com.elbelio.software.ejb.resource;
import com.elbelio.software.ejb.logger.ExceptionLog;
import java.sql.SQLException;

public class DatabaseMetaData implements java.sql.DatabaseMetaData {
	private boolean isActive = false;
	private java.sql.DatabaseMetaData jvdm = null;

	/** Calls the delegate. */
	public final boolean supportsANSI92EntryLevelSQL() throws SQLException {
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsANSI92EntryLevelSQL();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92EntryLevelSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1645);
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92EntryLevelSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1651);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92EntryLevelSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1655);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}

	/** Calls the delegate. */
	public final boolean supportsANSI92IntermediateSQL() throws SQLException {
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsANSI92IntermediateSQL();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92IntermediateSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1676);
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92IntermediateSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1682);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92IntermediateSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1686);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}

	/** Calls the delegate. */
	public final boolean supportsANSI92FullSQL() throws SQLException {
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsANSI92FullSQL();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92FullSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1707);
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92FullSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1713);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92FullSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1717);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}

	/** Calls the delegate. */
	public final boolean supportsIntegrityEnhancementFacility() throws SQLException {
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsIntegrityEnhancementFacility();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsIntegrityEnhancementFacility", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1738);
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsIntegrityEnhancementFacility", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1744);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsIntegrityEnhancementFacility", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1748);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}

	/** Calls the delegate. */
	public final boolean supportsOuterJoins() throws SQLException {
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsOuterJoins();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1769);
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1775);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1779);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}

	/** Calls the delegate. */
	public final boolean supportsFullOuterJoins() throws SQLException {
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsFullOuterJoins();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsFullOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1800);
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsFullOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1806);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsFullOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1810);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}

	/** Calls the delegate. */
	public final boolean supportsLimitedOuterJoins() throws SQLException {
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsLimitedOuterJoins();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsLimitedOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1831);
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsLimitedOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1837);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsLimitedOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1841);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}

	/** Calls the delegate. */
	public final String getSchemaTerm() throws SQLException {
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.getSchemaTerm();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.getSchemaTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1862);
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.getSchemaTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1868);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getSchemaTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1872);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}

	/** Calls the delegate. */
	public final String getProcedureTerm() throws SQLException {
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.getProcedureTerm();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedureTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1893);
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedureTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1899);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedureTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1903);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}

	/** Calls the delegate. */
	public final String getCatalogTerm() throws SQLException {
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.getCatalogTerm();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1924);
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1930);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1934);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}

	/** Calls the delegate. */
	public final boolean isCatalogAtStart() throws SQLException {
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.isCatalogAtStart();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.isCatalogAtStart", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1955);
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.isCatalogAtStart", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1961);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.isCatalogAtStart", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1965);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}

	/** Calls the delegate. */
	public final String getCatalogSeparator() throws SQLException {
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.getCatalogSeparator();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogSeparator", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1986);
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogSeparator", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1992);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogSeparator", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1996);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}

	/** Calls the delegate. */
	public final boolean supportsSchemasInDataManipulation() throws SQLException {
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsSchemasInDataManipulation();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInDataManipulation", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2017);
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInDataManipulation", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2023);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInDataManipulation", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2027);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}

	/** Calls the delegate. */
	public final boolean supportsSchemasInProcedureCalls() throws SQLException {
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsSchemasInProcedureCalls();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInProcedureCalls", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2048);
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInProcedureCalls", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2054);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInProcedureCalls", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2058);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}

	/** Calls the delegate. */
	public final boolean supportsSchemasInTableDefinitions() throws SQLException {
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsSchemasInTableDefinitions();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInTableDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2079);
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInTableDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2085);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInTableDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2089);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}

	/** Calls the delegate. */
	public final boolean supportsSchemasInIndexDefinitions() throws SQLException {
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsSchemasInIndexDefinitions();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInIndexDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2110);
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInIndexDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2116);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInIndexDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2120);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}

	/** Calls the delegate. */
	public final boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsSchemasInPrivilegeDefinitions();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInPrivilegeDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2141);
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInPrivilegeDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2147);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInPrivilegeDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2151);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}

}
