/*
 * Wraps a JDBC callable statement so that each call on it is forwarded to the wrapped statement
 * held in the inherited jvst field, and any failure is recorded and reported before it reaches the
 * caller. Each forwarding method casts jvst to java.sql.CallableStatement, makes the same call
 * with the same arguments, and returns the result unchanged. When that call throws, the method
 * writes a catch trace through ExceptionLog.putCatchTrace, hands an SQLException to the inherited
 * errorOccurred hook, and rethrows the original exception object. Callers follow the usual JDBC
 * order for OUT parameters: register them, execute the statement, then read them with the getters
 * and wasNull.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * CallableStatementクラス<br>
 * 監視のターゲットとなるJDBCAPのwrapper<br>
 * 異常発生時処理(トレース出力、エラー通知)を行う<br>
 */
public class CallableStatement extends com.elbelio.software.ejb.resource.PreparedStatement
    implements java.sql.CallableStatement {

    /**
     * CallclableStatementコンストラクタ
     */
    public CallableStatement() {
        // There is nothing to do.
    }

    /**
     * CallableStatementコンストラクタ
     * @param stmt CallableStatementインスタンス
     * @param conn Connectionインスタンス
     */
    public CallableStatement(java.sql.CallableStatement stmt, Connection conn) {
        // stmt is typed as java.sql.CallableStatement, which is the type every forwarding method
        // below casts jvst back to. Connection is written without a package here, and only
        // individual java.sql types are imported, so it resolves to the Connection class in this
        // package, not java.sql.Connection. The no-argument constructor above runs only the
        // implicit superclass constructor and passes no statement along.
        super(stmt, conn);
    }

    /**
     * registerOutParameterメソッド
     * Statement#registerOutParameter()メソッドの処理を置き換える。
     * @param parameterIndex  インデックス
     * @param sqlType sqlType
     * @throws SQLException SQLException
     */
    public final void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
        // Inside this file the simple name CallableStatement means this wrapper class, so the cast
        // must name the JDBC interface in full. Registering tells the wrapped statement the JDBC
        // type, a java.sql.Types constant, of OUT parameter parameterIndex. Indexes count from 1,
        // and registration must happen before the statement runs, or the matching getter has no
        // value to read.
        try {
                ((java.sql.CallableStatement)jvst).registerOutParameter(parameterIndex, sqlType);
                // On success the method ends here. Tracing and errorOccurred run only on the three
                // exception paths below, so a call that succeeds leaves no log entry.
                return;
        } catch(SQLException e) {
                // SQL failures come here first, for example an index of 0 or one past the last
                // placeholder, which JDBC reports as SQLException. The trace records a fixed label
                // for the catch branch, the exception itself, the fully qualified method name and
                // the source path. Every registerOutParameter overload passes the same method
                // name, so the name alone does not show which overload failed.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 45);
                // The caught SQLException object itself is passed on, so errorOccurred sees the
                // SQLState, vendor code and any chained exceptions exactly as the wrapped
                // statement set them.
                errorOccurred(e);
                // Rethrows the same object, so the caller gets the same exception it would get by
                // calling the wrapped statement directly. If errorOccurred itself threw, that
                // exception would propagate instead and this line would not run.
                throw e;
        } catch(RuntimeException e) {
                // Unchecked exceptions land here. A ClassCastException from the cast, if jvst
                // holds some other type, or a NullPointerException, if jvst is null, also comes
                // here, because both arise inside the try. Both are then traced and reported like
                // failures inside the wrapped statement.
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 49);
                // errorOccurred is only ever given an SQLException, so the unchecked exception is
                // wrapped in a new one whose message is e.toString(). A NullPointerException with
                // no message becomes the text "java.lang.NullPointerException". The new exception
                // has no cause and no SQLState, so only the text reaches the hook.
                errorOccurred(new SQLException(e.toString()));
                // The original RuntimeException is rethrown, not the SQLException built on the
                // line above. Callers never see that wrapper; it exists only for the errorOccurred
                // call.
                throw e;
        } catch(Error e) {
                // Errors are traced as well, under the label "Error". This branch only records and
                // reports them, because the Error is rethrown two lines later.
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 53);
                // An Error such as StackOverflowError is reduced to a message-only SQLException
                // for the hook, just as the RuntimeException branch does.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * registerOutParameterメソッド
     * Statement#registerOutParameter()メソッドの処理を置き換える。
     * @param parameterIndex パラメータインデックス
     * @param sqlType SQL型
     * @param scale スケール
     * @throws SQLException SQLException
     */
    public final void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
        // scale is the number of digits after the decimal point for a NUMERIC or DECIMAL OUT
        // parameter. For example, Types.DECIMAL with scale 2 asks for a value such as 12.34. The
        // three ints go to the wrapped statement in the same order, unchecked.
        try {
                ((java.sql.CallableStatement)jvst).registerOutParameter(parameterIndex, sqlType, scale);
                // Returns only when the wrapped call completed without throwing. Nothing is logged
                // on this path.
                return;
        } catch(SQLException e) {
                // The trace names the method exactly as the two-argument overload does. Only the
                // other trace arguments tell the overloads apart.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 69);
                // Passing e itself keeps the SQLException subtype, so a
                // SQLFeatureNotSupportedException from a statement that cannot handle the scale
                // reaches the hook as that subtype.
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                // A negative scale or index causes no failure in this wrapper. Whatever the
                // wrapped statement throws for it arrives either here or in the SQLException
                // branch.
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 73);
                // Building the SQLException from e.toString() keeps both the class name and the
                // message, for example "java.lang.IllegalArgumentException: scale", in one string.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                // The "Error" label is written into the trace as a literal. The concrete Error
                // class is available only from e itself.
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 77);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * wasNullメソッド
     * Statement#wasNull()メソッドの処理を置き換える。
     * @return true-TARGETのwasNullメソッドの戻り値
     * @throws SQLException SQLException
     */
    public final boolean wasNull() throws SQLException {
        try {
                // Reports whether the last OUT parameter read from the wrapped statement was SQL
                // NULL. Every getter in this class reads through the same jvst, so the answer
                // covers reads made through this wrapper. For example, getInt(2) returns 0 for a
                // NULL, and only a wasNull() call right after it returns true, telling it apart
                // from a stored 0.
                return ((java.sql.CallableStatement)jvst).wasNull();
        } catch(SQLException e) {
                // JDBC raises SQLException from wasNull on a closed statement, among other cases.
                // The trace is written under this method's own name, not under the getter that ran
                // before it.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.wasNull",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 93);
                // errorOccurred runs before the exception leaves this method, so the hook sees the
                // failure even if the caller later catches and ignores it.
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.wasNull",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 97);
                // For wasNull, the RuntimeException branch works just like the SQL branch: trace
                // first, then the hook with a text-only SQLException.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.wasNull",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 101);
                // The Error branch converts too, so errorOccurred always gets an SQLException,
                // whichever branch caught the failure.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * getStringメソッド
     * @param  parameterIndex 引数
     * @return String TARGETメソッドの戻り値
     * @throws SQLException SQLException
     */
    public final String getString(int parameterIndex) throws SQLException {
        try {
                // Returns the OUT value as a String, or null when it was SQL NULL, so this getter
                // needs no wasNull check. The value comes back untouched, so any padding of CHAR
                // values is as the wrapped statement produced it.
                return ((java.sql.CallableStatement)jvst).getString(parameterIndex);
        } catch(SQLException e) {
                // The label "java.sql.SQLException" names the catch branch, not the concrete
                // class. A subclass such as SQLTimeoutException is also caught here and logged
                // under the same label, with the real class kept in e.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getString",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 117);
                // Calling errorOccurred before the rethrow is the point of the wrapper. Without
                // this call, only the trace would record the failure.
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getString",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 121);
                // e.toString() gives the class name, followed by ": " and the message when there
                // is one, for example "java.lang.IllegalStateException: closed".
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getString",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 125);
                // The Error is reported through a new SQLException, but the caller still receives
                // the Error itself from the next line.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * getBooleanメソッド
     * @param parameterIndex インデックス
     * @return boolean TARGETのgetBooleanの戻り値
     * @throws SQLException SQLException
     */
    public final boolean getBoolean(int parameterIndex) throws SQLException {
        try {
                // Returns false when the OUT value is SQL NULL. A caller must use wasNull to tell
                // a stored false from a NULL.
                return ((java.sql.CallableStatement)jvst).getBoolean(parameterIndex);
        } catch(SQLException e) {
                // The fully qualified method name in the trace is a fixed string. Renaming this
                // method without also editing the string leaves traces under the old name.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBoolean",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 141);
                errorOccurred(e);
                throw e; 
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBoolean",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 145);
                // Only the text of the RuntimeException reaches errorOccurred. Its stack trace
                // stays with the original exception, which is rethrown below.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBoolean",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 149);
                // The getter methods share the Error branch with the setters and registration
                // methods, so even a getter failing with an Error is reported to the hook.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * getByteメソッド
     * @param parameterIndex インデックス
     * @return byte TARGETのgetByteの戻り値
     * @throws SQLException SQLException
     */
    public final byte getByte(int parameterIndex) throws SQLException {
        try {
                // Returns 0 for SQL NULL. Narrowing a wider database value to a byte happens in
                // the wrapped statement. A value outside -128..127 is for it to reject or convert,
                // and any exception it raises comes back through the catches below.
                return ((java.sql.CallableStatement)jvst).getByte(parameterIndex);
        } catch(SQLException e) {
                // The per-method trace string is the only thing that separates this getByte trace
                // from one for getShort or getInt. The catch bodies are otherwise identical.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getByte",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 165);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getByte",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 169);
                // A NumberFormatException raised while converting a character value to a byte
                // would arrive here and reach errorOccurred as text such as
                // "java.lang.NumberFormatException: For input string: \"x\"".
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getByte",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 173);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * getShortメソッド
     * @param parameterIndex パラメータインデックス
     * @return short
     * @throws SQLException SQLException
     */
    public final short getShort(int parameterIndex) throws SQLException {
        
        try {
                // Returns 0 for SQL NULL. The range -32768..32767 is checked, if at all, by the
                // wrapped statement; this method adds no check.
                return ((java.sql.CallableStatement)jvst).getShort(parameterIndex);
        } catch(SQLException e) {
                // The same catch order applies in every method here: SQLException, then
                // RuntimeException, then Error. They are disjoint types, so no failure can be
                // caught twice.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getShort",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 189);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getShort",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 193);
                // The RuntimeException is rethrown untouched, so a caller that catches only
                // SQLException will not catch it, even though errorOccurred was told of an
                // SQLException.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getShort",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 197);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * getIntメソッド
     * @param parameterIndex パラメータインデックス
     * @return int
     * @throws SQLException SQLException
     */
    public final int getInt(int parameterIndex) throws SQLException {

        try {
                // Returns 0 for SQL NULL. For example, a procedure that sets OUT parameter 1 to
                // NULL makes getInt(1) return 0 and a following wasNull() return true, while a
                // stored 0 leaves wasNull() false.
                return ((java.sql.CallableStatement)jvst).getInt(parameterIndex);
        } catch(SQLException e) {
                // A getter called before the statement has run, or on a parameter that was never
                // registered, typically fails with SQLException here, after the trace and hook
                // have both been run.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getInt",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 213);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getInt",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 217);
                // Even for primitive getters, the failure text given to errorOccurred is built
                // from the thrown object only. The parameter index is not included.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getInt",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 221);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
   
    /**
     * getLongメソッド
     * @param parameterIndex パラメータインデックス
     * @return long
     * @throws SQLException SQLException
     */
    public final long getLong(int parameterIndex) throws SQLException {
        
        try {
                // Returns 0 for SQL NULL. The long passes through with no range or sign check in
                // this wrapper.
                return ((java.sql.CallableStatement)jvst).getLong(parameterIndex);
        } catch(SQLException e) {
                // The catch branches do not inspect parameterIndex, so an index mistake is visible
                // in the trace only through the message of the wrapped statement's exception.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getLong",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 237);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getLong",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 241);
                // new SQLException(String) sets only the reason. SQLState and vendor code are left
                // unset, so the hook cannot tell a wrapped RuntimeException apart by those fields.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getLong",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 245);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getFloatメソッド
     * @param parameterIndex インデックス
     * @return float
     * @throws SQLException SQLException
     */
    public final float getFloat(int parameterIndex) throws SQLException {
        
        try {
                // Returns 0 for SQL NULL. Any rounding from a wider database number to a float is
                // done in the wrapped statement before the value reaches this method.
                return ((java.sql.CallableStatement)jvst).getFloat(parameterIndex);
        } catch(SQLException e) {
                // As in the other getters, failures are logged before errorOccurred runs, so the
                // trace is written even if the hook throws.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getFloat",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 261);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getFloat",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 265);
                // A float getter that fails in an unchecked way yields the same text-only report
                // as any other method. The return type plays no part in the catch handling.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getFloat",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 269);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getDoubleメソッド
     * @param parameterIndex インデックス
     * @return double
     * @throws SQLException SQLException
     */
    public final double getDouble(int parameterIndex) throws SQLException {
        
        try {
                // Returns 0 for SQL NULL. A double keeps about 15 to 17 significant decimal
                // digits, so a DECIMAL wider than that comes back rounded; getBigDecimal keeps
                // every digit.
                return ((java.sql.CallableStatement)jvst).getDouble(parameterIndex);
        } catch(SQLException e) {
                // The SQL branch hands the caught object on unchanged, so chained exceptions
                // reachable through getNextException are still there for the hook.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDouble",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 285);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDouble",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 289);
                // The SQLException built for the hook is discarded once errorOccurred returns.
                // Nothing else in this method keeps it.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDouble",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 293);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getBigDecimalメソッド
     * @param parameterIndex インデックス
     * @param scale スケール
     * @return BigDecimal
     * @throws SQLException SQLException
     */
        public final BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
        
        try {
                // This form with a scale is deprecated in java.sql.CallableStatement. The scale
                // goes to the wrapped statement unchanged; for example, scale 2 asks for a value
                // with two digits after the point. It returns null for SQL NULL.
                return ((java.sql.CallableStatement)jvst).getBigDecimal(parameterIndex, scale);
        } catch(SQLException e) {
                // Both getBigDecimal overloads log under the same method name, so the trace must
                // be read together with its other arguments to know which form failed.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBigDecimal",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 310);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBigDecimal",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 314);
                // An ArithmeticException raised when the requested scale would need rounding is a
                // RuntimeException and would be reported here as its toString text.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBigDecimal",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 318);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getBytesメソッド
     * @param parameterIndex インデックス
     * @return byte[]
     * @throws SQLException SQLException
     */
    public final byte[] getBytes(int parameterIndex) throws SQLException {
        
        try {
                // Returns the OUT value as a byte array, or null for SQL NULL. The array comes
                // straight from the wrapped statement, so changes the caller makes to it are not
                // shielded by this wrapper.
                return ((java.sql.CallableStatement)jvst).getBytes(parameterIndex);
        } catch(SQLException e) {
                // A failure reading binary OUT data follows the same trace, report and rethrow
                // order as the scalar getters.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBytes",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 334);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBytes",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 338);
                // The text passed to errorOccurred holds only the exception's class and message,
                // never the bytes being read.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBytes",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 342);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getDateメソッド
     * @param parameterIndex インデックス
     * @return Date
     * @throws SQLException SQLException
     */
    public final Date getDate(int parameterIndex) throws SQLException {
        
            try {
                // Returns null for SQL NULL. Without a Calendar, the wrapped statement builds the
                // Date using the JVM default time zone.
                return ((java.sql.CallableStatement)jvst).getDate(parameterIndex);
            } catch(SQLException e) {
                // getDate has a Calendar overload and two named overloads that all trace under
                // this same method name.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 358);
                errorOccurred(e);
                throw e;
            } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 362);
                // A date-conversion failure that surfaces as an unchecked exception is reported as
                // its text and rethrown in its original type.
                errorOccurred(new SQLException(e.toString()));
                throw e;
            } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 366);
                errorOccurred(new SQLException(e.toString()));
                throw e;
            }
    }
    

    /**
     * getTimeメソッド
     * @param parameterIndex インデックス
     * @return Time
     * @throws SQLException SQLException
     */
    public final Time getTime(int parameterIndex) throws SQLException {
        
        try {
                // Returns null for SQL NULL. The Time is built in the default time zone, since no
                // Calendar is given.
                return ((java.sql.CallableStatement)jvst).getTime(parameterIndex);
        } catch(SQLException e) {
                // The same three-branch handling as getDate. The two differ only in the forwarded
                // call and the method name string.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 382);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 386);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 390);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * getTimestampメソッド
     * @param parameterIndex インデックス
     * @return Timestamp
     * @throws SQLException SQLException
     */
    public final Timestamp getTimestamp(int parameterIndex) throws SQLException {
        
        try {
                // Returns null for SQL NULL. Fractional seconds beyond what the database stored
                // cannot appear, since the value is returned as the wrapped statement built it.
                return ((java.sql.CallableStatement)jvst).getTimestamp(parameterIndex);
        } catch(SQLException e) {
                // An SQLException from a timestamp read reaches errorOccurred as the very object
                // caught here.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 406);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 410);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 414);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getObjectメソッド
     * @param parameterIndex インデックス
     * @return Object
     * @throws SQLException SQLException
     */
    public final Object getObject(int parameterIndex) throws SQLException {
        
        try {
                // The Java class of the result is chosen by the wrapped statement from the SQL
                // type registered for the parameter. A NUMERIC parameter usually comes back as a
                // BigDecimal, for example. SQL NULL gives null.
                return ((java.sql.CallableStatement)jvst).getObject(parameterIndex);
        } catch(SQLException e) {
                // The getObject overloads share one method name in the trace, whether they take an
                // index, a name, a type map or a Class.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 430);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 434);
                // A ClassCastException that the caller later gets while using the returned object
                // is not caught here. Only exceptions thrown during the forwarded call pass
                // through these branches.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 438);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getBigDecimalメソッド
     *
     * @param parameterIndex インデックス
     * @return BigDecimal
     * @throws SQLException SQLException
     */
    public final BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
        
        try {
                // Unlike the deprecated overload with a scale, this form keeps the full scale of
                // the stored value. It returns null for SQL NULL.
                return ((java.sql.CallableStatement)jvst).getBigDecimal(parameterIndex);
        } catch(SQLException e) {
                // The trace does not say which getBigDecimal overload ran; the method name string
                // is the same for both index forms.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBigDecimal",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 454);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBigDecimal",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 458);
                // As elsewhere, the converted SQLException goes only to errorOccurred, and the
                // caller receives the original unchecked exception.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBigDecimal",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 462);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getObjectメソッド
     * @param parameterIndex インデックス
     * @param map Map
     * @return Object
     * @throws SQLException SQLException
     */
    public final Object getObject(int parameterIndex, Map map) throws SQLException {
        
        try {
                // map is a raw Map passed along as is. For user-defined SQL types, the wrapped
                // statement uses it to choose the Java class to build, keyed by SQL type name.
                return ((java.sql.CallableStatement)jvst).getObject(parameterIndex, map);
        } catch(SQLException e) {
                // A map naming a class that cannot be loaded or built typically surfaces as an
                // SQLException here and is reported like any other failure.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 478);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 482);
                // Problems with the map's own contents, such as a wrong value type, can arise as
                // unchecked exceptions and come through this branch.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 486);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getRefメソッド
     * @param parameterIndex インデックス
     * @return Ref
     * @throws SQLException SQLException
     */
    public final Ref getRef(int parameterIndex) throws SQLException {
        
        try {
                // Returns the wrapped statement's Ref object, not a wrapped one. Later calls on
                // that Ref bypass this class's tracing and errorOccurred.
                return ((java.sql.CallableStatement)jvst).getRef(parameterIndex);
        } catch(SQLException e) {
                // Only the getRef call itself is guarded. Nothing is logged here for work done
                // later on the returned reference.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getRef",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 502);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getRef",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 506);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getRef",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 510);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * getBlobメソッド
     * @param parameterIndex インデックス
     * @return Blob
     * @throws SQLException SQLException
     */
    public final Blob getBlob(int parameterIndex) throws SQLException {
        
        try {
                // The Blob returned is the wrapped statement's own object. Reading its bytes later
                // does not go through this class, so failures there are neither traced nor passed
                // to errorOccurred.
                return ((java.sql.CallableStatement)jvst).getBlob(parameterIndex);
        } catch(SQLException e) {
                // Failures while obtaining the Blob handle are traced here. Failures while reading
                // it are not.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBlob",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 526);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBlob",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 530);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBlob",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 534);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    
    /**
     * getClobメソッド
     * @param parameterIndex インデックス
     * @return Clob
     * @throws SQLException SQLException
     */
    public final Clob getClob(int parameterIndex) throws SQLException {
        
        try {
                // The returned Clob is not wrapped, so character reads done on it later skip this
                // class's trace and hook entirely.
                return ((java.sql.CallableStatement)jvst).getClob(parameterIndex);
        } catch(SQLException e) {
                // The SQL branch is the path most Clob retrieval failures take, since the JDBC
                // methods declare only SQLException.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getClob",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 550);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getClob",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 554);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getClob",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 558);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * getArrayメソッド
     * @param parameterIndex インデックス
     * @return Array
     * @throws SQLException SQLException
     */
    public final Array getArray(int parameterIndex) throws SQLException {
        try {
                // Returns the wrapped statement's java.sql.Array, or null for SQL NULL. Calls such
                // as getArray() or free() on that object are not monitored here.
                return ((java.sql.CallableStatement)jvst).getArray(parameterIndex);
        } catch(SQLException e) {
                // Array retrieval uses the same trace format as every other getter.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getArray",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 574);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getArray",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 578);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getArray",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 582);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }


    /**
     * getDateメソッド
     * @param parameterIndex インデックス
     * @param cal Calendar
     * @return Date
     * @throws SQLException SQLException
     */
    public final Date getDate(int parameterIndex, Calendar cal) throws SQLException {
        
            try {
                // cal gives the time zone the wrapped statement uses to build the Date when the
                // database stores none. The Calendar is handed over as is, so the caller should
                // not change it during the call.
                return ((java.sql.CallableStatement)jvst).getDate(parameterIndex, cal);
            } catch(SQLException e) {
                // The Calendar and plain overloads share the trace name "getDate". The calendar
                // argument is not recorded anywhere in the trace.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 598);
                errorOccurred(e);
                throw e;
            } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 602);
                // A null cal, if the wrapped statement rejects it with an unchecked exception, is
                // reported here as text and rethrown.
                errorOccurred(new SQLException(e.toString()));
                throw e;
            } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 606);
                errorOccurred(new SQLException(e.toString()));
                throw e;
            }
    }


    /**
     * getTimeメソッド
     * @param parameterIndex インデックス
     * @param cal Calendar
     * @return Time
     * @throws SQLException SQLException
     */
    public final Time getTime(int parameterIndex, Calendar cal) throws SQLException {
        try {
                // As with getDate, cal supplies only the time zone for building the Time. The
                // value comes back exactly as the wrapped statement built it.
                return ((java.sql.CallableStatement)jvst).getTime(parameterIndex, cal);
        } catch(SQLException e) {
                // The trace for this overload is named "getTime", like the version without a
                // Calendar.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 622);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 626);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 630);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * getTimestampメソッド
     * @param parameterIndex インデックス
     * @param cal Calendar
     * @return Timestamp
     * @throws SQLException SQLException
     */
    public final Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
        
        try {
                // cal sets the zone used to turn the stored timestamp into a Timestamp. Two calls
                // with different zones can return different instants for the same stored value.
                return ((java.sql.CallableStatement)jvst).getTimestamp(parameterIndex, cal);
        } catch(SQLException e) {
                // Calendar-based timestamp failures take the same SQL branch as the plain getter.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 646);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 650);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 654);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * registerOutParameterメソッド
     * Statement#registerOutParameter()メソッドの処理を置き換える。
     * @param parameterIndex インデックス
     * @param sqlType SQLタイプ
     * @param typeName タイプ名
     * @throws SQLException SQLException
     */
    public final void registerOutParameter(int parameterIndex, int sqlType, String typeName)
        throws SQLException {
            
        // typeName is the fully qualified SQL type name, used for user-named types such as STRUCT,
        // DISTINCT, REF or ARRAY, where the Types constant alone cannot name the type.
        try {
                ((java.sql.CallableStatement)jvst).registerOutParameter(parameterIndex, sqlType, typeName);
                return;
        } catch(SQLException e) {
                // The same method name string is shared by all six registerOutParameter overloads
                // in this class.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 670);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 674);
                // An empty or null typeName gets no check here, so any resulting unchecked failure
                // arrives in this branch.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 678);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }    

    /**
     * registerOutParameterメソッド
     * Statement#registerOutParameter()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param sqlType SQLタイプ
     * @throws SQLException SQLException
     */
    public final void registerOutParameter(String parameterName, int sqlType) throws SQLException {
        // Looks up the OUT parameter by name instead of position. A name the wrapped statement
        // cannot resolve, or one that has no support for named parameters, ends in an SQLException
        // traced below.
        try {
                ((java.sql.CallableStatement)jvst).registerOutParameter(parameterName, sqlType);
                return;
        } catch(SQLException e) {
                // A SQLFeatureNotSupportedException for named parameters is caught by this branch,
                // since it extends SQLException, and is logged with the generic SQLException
                // label.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 694);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 698);
                // Named registration uses the same text-only conversion, so a failure caused by a
                // bad name is reported only through the exception's message.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 702);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * registerOutParameterメソッド
     * Statement#registerOutParameter()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param sqlType SQLタイプ
     * @param scale スケール
     * @throws SQLException SQLException
     */
    public final void registerOutParameter(String parameterName, int sqlType, int scale)
        throws SQLException {
        // The named form of the scale overload. scale again means digits after the point for
        // NUMERIC or DECIMAL parameters.
        try {
                ((java.sql.CallableStatement)jvst).registerOutParameter(parameterName, sqlType, scale);
                return;
        } catch(SQLException e) {
                // Trace arguments hold only the method identity and the exception. The parameter
                // name being registered is not logged.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 718);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 722);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 726);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }    

    /**
     * registerOutParameterメソッド
     * Statement#registerOutParameter()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param sqlType SQLタイプ
     * @param typeName タイプ名
     * @throws SQLException SQLException
     */
    public final void registerOutParameter(String parameterName, int sqlType, String typeName)
        throws SQLException {
        // Named registration for a user-named SQL type, combining the name lookup of the overloads
        // above with typeName.
        try {
                ((java.sql.CallableStatement)jvst).registerOutParameter(parameterName, sqlType, typeName);
                return;
        } catch(SQLException e) {
                // This is the last registerOutParameter overload, and it shares the trace name
                // with the other five.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 742);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 746);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.registerOutParameter",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 750);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }    

    /**
     * getURLメソッド
     * @param parameterIndex インデックス
     * @return URL
     * @throws SQLException SQLException
     */
    public final URL getURL(int parameterIndex) throws SQLException {
        
        try {
                // Returns a java.net.URL built by the wrapped statement, or null for SQL NULL. A
                // stored value that is not a well-formed URL is reported with SQLException.
                return ((java.sql.CallableStatement)jvst).getURL(parameterIndex);
        } catch(SQLException e) {
                // A malformed URL therefore arrives in the SQL branch, not as a
                // MalformedURLException, which is a checked IOException and could not pass through
                // this method's signature.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getURL",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 766);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getURL",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 770);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getURL",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 774);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setURLメソッド
     * Statement#setURL()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param urlValue 値
     * @throws SQLException SQLException
     */
    public final void setURL(String parameterName, URL urlValue) throws SQLException {
        
        // Binds an IN parameter by name. The URL object is passed along without any check or
        // conversion.
        try {
                ((java.sql.CallableStatement)jvst).setURL(parameterName, urlValue);
                // A successful set leaves no trace. Only failures produce log entries and reach
                // errorOccurred.
                return;
        } catch(SQLException e) {
                // The setters write the same kind of catch trace as the getters, under their own
                // method name.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setURL",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 790);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setURL",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 794);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setURL",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 798);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setNullメソッド
     * Statement#setNull()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param sqlType SQLタイプ
     * @throws SQLException SQLException
     */
    public final void setNull(String parameterName, int sqlType) throws SQLException {
        
        // Binds SQL NULL to the named parameter. sqlType, a java.sql.Types constant, is needed
        // because a NULL has no Java type from which the SQL type could be inferred.
        try {
                ((java.sql.CallableStatement)jvst).setNull(parameterName, sqlType);
                return;
        } catch(SQLException e) {
                // This setNull and the overload taking a typeName are traced under the same name.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setNull",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 814);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setNull",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 818);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setNull",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 822);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setBooleanメソッド
     * Statement#setBoolean()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param booleanValue 値
     * @throws SQLException SQLException
     */
    public final void setBoolean(String parameterName, boolean booleanValue)
        throws SQLException {
        
        // Binds a Java boolean. The wrapped statement maps it to the SQL type of the parameter,
        // such as BIT or BOOLEAN.
        try {
                ((java.sql.CallableStatement)jvst).setBoolean(parameterName, booleanValue);
                return;
        } catch(SQLException e) {
                // Setter failures, such as an unknown parameter name, are reported with the same
                // steps as getter failures.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setBoolean",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 838);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setBoolean",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 842);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setBoolean",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 846);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setByteメソッド
     * Statement#setByte()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param byteValue 値
     * @throws SQLException SQLException
     */
    public final void setByte(String parameterName, byte byteValue) throws SQLException {
        
        // Binds a byte, usually sent as TINYINT. The value is passed through with no range change.
        try {
                ((java.sql.CallableStatement)jvst).setByte(parameterName, byteValue);
                // Each named setter returns only after the wrapped call has completed normally.
                return;
        } catch(SQLException e) {
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setByte",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 862);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setByte",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 866);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setByte",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 870);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setShortメソッド
     * Statement#setShort()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param shortValue 値
     * @throws SQLException SQLException
     */
    public final void setShort(String parameterName, short shortValue) throws SQLException {
        
        // Binds a short, usually sent as SMALLINT.
        try {
                ((java.sql.CallableStatement)jvst).setShort(parameterName, shortValue);
                return;
        } catch(SQLException e) {
                // An SQLException from binding is passed to errorOccurred unchanged, keeping its
                // SQLState for the hook.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setShort",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 886);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setShort",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 890);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setShort",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 894);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setIntメソッド
     * Statement#setInt()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param intValue 値
     * @throws SQLException SQLException
     */
    public final void setInt(String parameterName, int intValue) throws SQLException {
        
        // Binds an int, usually sent as INTEGER. For example, setInt("id", 7) forwards the pair
        // ("id", 7) unchanged.
        try {
                ((java.sql.CallableStatement)jvst).setInt(parameterName, intValue);
                return;
        } catch(SQLException e) {
                // The trace records no parameter name or value, so bound data does not appear in
                // the log from this path.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setInt",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 910);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setInt",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 914);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setInt",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 918);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setLongメソッド
     * Statement#setLong()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param longValue 値
     * @throws SQLException SQLException
     */
    public final void setLong(String parameterName, long longValue) throws SQLException {
        
        // Binds a long, usually sent as BIGINT.
        try {
                ((java.sql.CallableStatement)jvst).setLong(parameterName, longValue);
                return;
        } catch(SQLException e) {
                // The SQL branch works as in every other setter: trace, hook with the original
                // exception, rethrow.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setLong",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 934);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setLong",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 938);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setLong",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 942);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setFloatメソッド
     * Statement#setFloat()メソッドの処理を置き換える。
     *
     * @param parameterName パラメータ名
     * @param floatValue 値
     * @throws SQLException SQLException
     */
    public final void setFloat(String parameterName, float floatValue) throws SQLException {
        
        // Binds a float, usually sent as REAL.
        try {
                ((java.sql.CallableStatement)jvst).setFloat(parameterName, floatValue);
                return;
        } catch(SQLException e) {
                // The float value appears neither in the trace nor in the hook report.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setFloat",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 958);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setFloat",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 962);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setFloat",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 966);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setDoubleメソッド
     * Statement#setDouble()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param doubleValue 値
     * @throws SQLException SQLException
     */
    public final void setDouble(String parameterName, double doubleValue) throws SQLException {
        
        // Binds a double, usually sent as DOUBLE.
        try {
                ((java.sql.CallableStatement)jvst).setDouble(parameterName, doubleValue);
                return;
        } catch(SQLException e) {
                // A failure binding a double takes the same SQL path as the other numeric setters.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setDouble",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 982);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setDouble",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 986);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setDouble",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 990);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setBigDecimalメソッド
     * Statement#setBigDecimal()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param value 値
     * @throws SQLException SQLException
     */
    public final void setBigDecimal(String parameterName, BigDecimal value) throws SQLException {
        
        // Binds a BigDecimal, usually sent as NUMERIC, with whatever scale the value itself
        // carries.
        try {
                ((java.sql.CallableStatement)jvst).setBigDecimal(parameterName, value);
                return;
        } catch(SQLException e) {
                // The BigDecimal setter traces under its own name, separate from the getBigDecimal
                // traces.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setBigDecimal",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1006);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setBigDecimal",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1010);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setBigDecimal",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1014);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setStringメソッド
     * Statement#setString()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param value 値
     * @throws SQLException SQLException
     */
    public final void setString(String parameterName, String value) throws SQLException {
        // Binds a String, sent as VARCHAR or LONGVARCHAR depending on its length relative to the
        // wrapped statement's limits.
        try {
                ((java.sql.CallableStatement)jvst).setString(parameterName, value);
                return;
        } catch(SQLException e) {
                // Oversized string values that the database rejects come back as SQLException
                // through this branch.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setString",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1030);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setString",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1034);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setString",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1038);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setBytesメソッド
     * Statement#setBytes()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param value 値
     * @throws SQLException SQLException
     */
    public final void setBytes(String parameterName, byte[] value)
        throws SQLException {

        // Binds a byte array, sent as VARBINARY or LONGVARBINARY. The array reference goes to the
        // wrapped statement as is, so the caller should not change it before the statement runs.
        try {
                ((java.sql.CallableStatement)jvst).setBytes(parameterName, value);
                return;
        } catch(SQLException e) {
                // A failure binding bytes is traced without the bytes themselves.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setBytes",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1054);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setBytes",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1058);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setBytes",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1062);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setDateメソッド
     * Statement#setDate()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param dateValue 値
     * @throws SQLException SQLException
     */
    public final void setDate(String parameterName, Date dateValue) throws SQLException {
        
        // Binds a Date using the JVM default time zone, since no Calendar is given.
        try {
                ((java.sql.CallableStatement)jvst).setDate(parameterName, dateValue);
                return;
        } catch(SQLException e) {
                // The plain and Calendar setDate overloads share this trace name.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1078);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1082);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1086);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setTimeメソッド
     * Statement#setTime()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param timeValue 値
     * @throws SQLException SQLException
     */
    public final void setTime(String parameterName, Time timeValue) throws SQLException {
        // Binds a Time in the default time zone. From here on the catch clauses name
        // java.sql.SQLException and java.lang.RuntimeException in full; these are the same types
        // the shorter names refer to in the earlier methods.
        try {
                ((java.sql.CallableStatement)jvst).setTime(parameterName, timeValue);
                return;
        } catch(java.sql.SQLException e) {
                // The fully qualified catch type changes nothing. This branch catches exactly the
                // SQLException type used everywhere else.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1102);
                errorOccurred(e);
                throw e;
        } catch(java.lang.RuntimeException e) {
                // The RuntimeException branch is the same as in the earlier methods, despite the
                // longer type name.
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1106);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1110);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setTimestampメソッド
     * Statement#setTimestamp()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param timestampValue 値
     * @throws SQLException SQLException
     */
    public final void setTimestamp(String parameterName, Timestamp timestampValue)
        throws SQLException {
        // Binds a Timestamp in the default time zone, including its nanosecond field as far as the
        // database keeps it.
        try {
                ((java.sql.CallableStatement)jvst).setTimestamp(parameterName, timestampValue);
                return;
        } catch(java.sql.SQLException e) {
                // A timestamp bind failure is traced under "setTimestamp", the same name used by
                // the Calendar overload.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1126);
                errorOccurred(e);
                throw e;
        } catch(java.lang.RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1130);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1134);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setAsciiStreamメソッド
     * Statement#setAsciiStream()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param x InputStreamオブジェクト
     * @param length 長さ
     * @throws SQLException SQLException
     */
    public final void setAsciiStream(String parameterName, InputStream x, int length)
        throws SQLException {
        // length is the number of bytes to take from x. The stream may be read only when the data
        // is actually needed, so it should stay open until the statement has run.
        try {
                ((java.sql.CallableStatement)jvst).setAsciiStream(parameterName, x, length);
                return;
        } catch(java.sql.SQLException e) {
                // Reading errors found later, while the stream is consumed during execution, are
                // not caught by this setter, since only the binding call runs inside this try.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setAsciiStream",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1150);
                errorOccurred(e);
                throw e;
        } catch(java.lang.RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setAsciiStream",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1154);
                // An unchecked failure at bind time, such as one caused by a null stream, is
                // reported here as text.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setAsciiStream",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1158);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setBinaryStreamメソッド
     * Statement#setBinaryStream()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param x InputStreamオブジェクト
     * @param length 長さ
     * @throws SQLException SQLException
     */
    public final void setBinaryStream(String parameterName, InputStream x, int length)
        throws SQLException {
        // Same contract as setAsciiStream, but the bytes are sent as binary data without character
        // conversion.
        try {
                ((java.sql.CallableStatement)jvst).setBinaryStream(parameterName, x, length);
                return;
        } catch(java.sql.SQLException e) {
                // Binding a stream leaves the stream open. This wrapper neither reads nor closes
                // x.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setBinaryStream",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1174);
                errorOccurred(e);
                throw e;
        } catch(java.lang.RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setBinaryStream",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1178);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setBinaryStream",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1182);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }    

    /**
     * setObjectメソッド
     * Statement#setObject()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param value 値
     * @param targetSqlType SQLタイプ
     * @param scale スケール
     * @throws SQLException SQLException
     */
    public final void setObject(String parameterName, Object value, int targetSqlType, int scale)
        throws SQLException {
        // scale applies to DECIMAL and NUMERIC targets as digits after the point, and to
        // InputStream or Reader values as the length of the data; for other targets it is ignored.
        // For example, 3.14159 with Types.DECIMAL and scale 2 asks for 3.14.
        try {
                ((java.sql.CallableStatement)jvst).setObject(parameterName, value, targetSqlType, scale);
                return;
        } catch(java.sql.SQLException e) {
                // All three setObject overloads, and both getObject families, trace under their
                // own single name per family.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1198);
                errorOccurred(e);
                throw e;
        } catch(java.lang.RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1202);
                // A conversion the wrapped statement cannot perform may surface as an unchecked
                // exception and is then reported here as text.
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1206);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setObjectメソッド
     * Statement#setObject()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param value 値
     * @param targetSqlType SQLタイプ
     * @throws SQLException SQLException
     */
    public final void setObject(String parameterName, Object value, int targetSqlType)
    throws SQLException {
        // value is converted to targetSqlType before it is sent. For example, the String "42" with
        // Types.INTEGER asks for the integer 42.
        try {
                ((java.sql.CallableStatement)jvst).setObject(parameterName, value, targetSqlType);
                return;
        } catch(java.sql.SQLException e) {
                // A value that cannot be converted to the target type usually fails with
                // SQLException in this branch.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1222);
                errorOccurred(e);
                throw e;
        } catch(java.lang.RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1226);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1230);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setObjectメソッド
     * Statement#setObject()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param value 値
     * @throws SQLException SQLException
     */
    public final void setObject(String parameterName, Object value)
        throws SQLException {
        // With no target type, the SQL type is taken from the Java class of value by the standard
        // JDBC mapping, for example Integer to INTEGER. A null value carries no class, so setNull
        // is the way to bind NULL with a known type.
        try {
                ((java.sql.CallableStatement)jvst).setObject(parameterName, value);
                return;
        } catch(java.sql.SQLException e) {
                // A value of a class the wrapped statement has no mapping for is reported through
                // this SQL branch.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1246);
                errorOccurred(e);
                throw e;
        } catch(java.lang.RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1250);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1254);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setCharacterStreamメソッド
     * Statement#setCharacterStream()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param reader Readerインスタンス
     * @param length 長さ
     * @throws SQLException SQLException
     */
    public final void setCharacterStream(String parameterName, Reader reader, int length)
        throws SQLException {
        // length counts characters, not bytes, taken from reader. The reader is not closed by this
        // method.
        try {
                ((java.sql.CallableStatement)jvst).setCharacterStream(parameterName, reader, length);
                return;
        } catch(java.sql.SQLException e) {
                // As with the byte streams, errors found later while the reader is consumed during
                // execution do not pass through this catch.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setCharacterStream",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1270);
                errorOccurred(e);
                throw e;
        } catch(java.lang.RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setCharacterStream",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1274);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setCharacterStream",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1278);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setDateメソッド
     * Statement#setDate()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param x 値
     * @param cal カレンダーインスタンス
     * @throws SQLException SQLException
     */
    public final void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
        // cal sets the time zone used to build the SQL DATE from x. The Calendar is passed along
        // without being copied.
        try {
                ((java.sql.CallableStatement)jvst).setDate(parameterName, x, cal);
                return;
        } catch(java.sql.SQLException e) {
                // The Calendar setters are traced under the same names as their plain forms.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1294);
                errorOccurred(e);
                throw e;
        } catch(java.lang.RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1298);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1302);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setTimeメソッド
     * Statement#setTime()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param x 値
     * @param cal カレンダーインスタンス
     * @throws SQLException SQLException
     */
    public final void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
        // cal sets the zone used to turn x into an SQL TIME value.
        try {
                ((java.sql.CallableStatement)jvst).setTime(parameterName, x, cal);
                return;
        } catch(java.sql.SQLException e) {
                // A Calendar bind failure follows the same trace and hook path as the plain
                // setTime.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1318);
                errorOccurred(e);
                throw e;
        } catch(java.lang.RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1322);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1326);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setTimestampメソッド
     * Statement#setTimestamp()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param x 値
     * @param cal カレンダーインスタンス
     * @throws SQLException SQLException
     */
    public final void setTimestamp(String parameterName, Timestamp x, Calendar cal)
        throws SQLException {
        // cal sets the zone used to turn x into an SQL TIMESTAMP.
        try {
                ((java.sql.CallableStatement)jvst).setTimestamp(parameterName, x, cal);
                return;
        } catch(java.sql.SQLException e) {
                // The Calendar argument is not included in the trace or in the hook report.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1342);
                errorOccurred(e);
                throw e;
        } catch(java.lang.RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1346);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1350);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * setNullメソッド
     * Statement#setNull()メソッドの処理を置き換える。
     * @param parameterName パラメータ名
     * @param sqlType 値
     * @param typeName タイプ
     * @throws SQLException SQLException
     */
    public final void setNull(String parameterName, int sqlType, String typeName)
        throws SQLException {
        // typeName names the SQL type for a NULL of a user-named type such as a STRUCT or REF,
        // where the Types constant is not enough.
        try {
                ((java.sql.CallableStatement)jvst).setNull(parameterName, sqlType, typeName);
                return;
        } catch(java.sql.SQLException e) {
                // This is the last named setter in the group. Its failures are traced as
                // "setNull", like the shorter overload.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setNull",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1366);
                errorOccurred(e);
                throw e;
        } catch(java.lang.RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setNull",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1370);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.setNull",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1374);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * getStringメソッド
     * @param parameterName パラメータ名
     * @return String
     * @throws SQLException SQLException
     */
    public final String getString(String parameterName) throws SQLException {
        try {
                // Reads the OUT parameter by name. Null means SQL NULL, just as for the index
                // form.
                return ((java.sql.CallableStatement)jvst).getString(parameterName);
        } catch(SQLException e) {
                // The index and name getters share trace names, so getString(1) and getString("x")
                // log the same method string.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getString",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1390);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getString",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1394);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getString",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1398);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    
    /**
     * getBooleanメソッド
     * @param parameterName パラメータ名
     * @return boolean
     * @throws SQLException SQLException
     */
    public final boolean getBoolean(String parameterName) throws SQLException {
        try {
                // Returns false for SQL NULL. Use wasNull to tell that case apart.
                return ((java.sql.CallableStatement)jvst).getBoolean(parameterName);
        } catch(SQLException e) {
                // A name that matches no registered OUT parameter usually fails here with
                // SQLException.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBoolean",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1414);
                errorOccurred(e);
                throw e; 
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBoolean",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1418);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBoolean",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1422);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * getByteメソッド
     * @param parameterName パラメータ名
     * @return byte
     * @throws SQLException SQLException
     */
    public final byte getByte(String parameterName) throws SQLException {
        try {
                // Returns 0 for SQL NULL, with narrowing to byte done by the wrapped statement.
                return ((java.sql.CallableStatement)jvst).getByte(parameterName);
        } catch(SQLException e) {
                // Named getters build their trace, hook report and rethrow exactly as the index
                // getters do.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getByte",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1438);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getByte",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1442);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getByte",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1446);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    
    /**
     * getShortメソッド
     * @param parameterName パラメータ名
     * @return short
     * @throws SQLException SQLException
     */
    public final short getShort(String parameterName) throws SQLException {
        try {
                // Returns 0 for SQL NULL. No range check is added here.
                return ((java.sql.CallableStatement)jvst).getShort(parameterName);
        } catch(SQLException e) {
                // The exception reaches the caller unchanged after the hook runs.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getShort",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1462);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getShort",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1466);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getShort",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1470);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    
    /**
     * getIntメソッド
     * @param parameterName パラメータ名
     * @return int
     * @throws SQLException SQLException
     */
    public final int getInt(String parameterName) throws SQLException {
        try {
                // Returns 0 for SQL NULL. For example, getInt("total") on a NULL result returns 0,
                // and only wasNull() reports the NULL.
                return ((java.sql.CallableStatement)jvst).getInt(parameterName);
        } catch(SQLException e) {
                // The parameter name is not logged. Only the message from the wrapped statement's
                // exception might include it.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getInt",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1486);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getInt",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1490);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getInt",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1494);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    
    /**
     * getLongメソッド
     * @param parameterName パラメータ名
     * @return long
     * @throws SQLException SQLException
     */
    public final long getLong(String parameterName) throws SQLException {
        try {
                // Returns 0 for SQL NULL.
                return ((java.sql.CallableStatement)jvst).getLong(parameterName);
        } catch(SQLException e) {
                // The same SQL branch handling as getLong by index.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getLong",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1510);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getLong",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1514);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getLong",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1518);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getFloatメソッド
     * @param parameterName パラメータ名
     * @return float
     * @throws SQLException SQLException
     */
    public final float getFloat(String parameterName) throws SQLException {
        try {
                // Returns 0 for SQL NULL, rounded to float precision by the wrapped statement if
                // needed.
                return ((java.sql.CallableStatement)jvst).getFloat(parameterName);
        } catch(SQLException e) {
                // Failures here are traced under "getFloat", the same as the index form.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getFloat",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1534);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getFloat",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1538);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getFloat",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1542);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getDoubleメソッド
     * @param parameterName パラメータ名
     * @return double
     * @throws SQLException SQLException
     */
    public final double getDouble(String parameterName) throws SQLException {
        try {
                // Returns 0 for SQL NULL.
                return ((java.sql.CallableStatement)jvst).getDouble(parameterName);
        } catch(SQLException e) {
                // The SQLException reaches errorOccurred as the same object that is rethrown
                // afterwards.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDouble",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1558);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDouble",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1562);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDouble",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1566);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getBytesメソッド
     * @param parameterName パラメータ名
     * @return byte[]
     * @throws SQLException SQLException
     */
    public final byte[] getBytes(String parameterName) throws SQLException {
        try {
                // Returns the bytes by name, or null for SQL NULL. The array is the wrapped
                // statement's own.
                return ((java.sql.CallableStatement)jvst).getBytes(parameterName);
        } catch(SQLException e) {
                // Trace and hook order matches every other getter.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBytes",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1582);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBytes",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1586);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBytes",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1590);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getDateメソッド
     * @param parameterName パラメータ名
     * @return Date
     * @throws SQLException SQLException
     */
    public final Date getDate(String parameterName) throws SQLException {
        try {
                // Returns null for SQL NULL. Without a Calendar, the default time zone is used.
                return ((java.sql.CallableStatement)jvst).getDate(parameterName);
        } catch(SQLException e) {
                // Named getDate failures share the "getDate" trace name with all three other
                // getDate overloads.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1606);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1610);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1614);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getTimeメソッド
     * @param parameterName パラメータ名
     * @return Time
     * @throws SQLException SQLException
     */
    public final Time getTime(String parameterName) throws SQLException {
        try {
                // Returns null for SQL NULL, with the Time built in the default zone.
                return ((java.sql.CallableStatement)jvst).getTime(parameterName);
        } catch(SQLException e) {
                // Same three-branch handling as the index getTime.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1630);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1634);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1638);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getTimestampメソッド
     * @param parameterName パラメータ名
     * @return Timestamp
     * @throws SQLException SQLException
     */
    public final Timestamp getTimestamp(String parameterName) throws SQLException {
        try {
                // Returns null for SQL NULL.
                return ((java.sql.CallableStatement)jvst).getTimestamp(parameterName);
        } catch(SQLException e) {
                // Named timestamp failures are logged under "getTimestamp".
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1654);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1658);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1662);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getObjectメソッド
     * @param parameterName パラメータ名
     * @return Object
     * @throws SQLException SQLException
     */
    public final Object getObject(String parameterName) throws SQLException {
        try {
                // The result class depends on the SQL type registered for the named parameter. SQL
                // NULL gives null.
                return ((java.sql.CallableStatement)jvst).getObject(parameterName);
        } catch(SQLException e) {
                // All getObject forms, by index or by name, log the same method name.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1678);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1682);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1686);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getBigDecimalメソッド
     *
     * @param parameterName パラメータ名
     * @return BigDecimal
     * @throws SQLException SQLException
     */
    public final BigDecimal getBigDecimal(String parameterName) throws SQLException {
        try {
                // Returns the full-scale value by name, or null for SQL NULL. There is no
                // deprecated scale form for names.
                return ((java.sql.CallableStatement)jvst).getBigDecimal(parameterName);
        } catch(SQLException e) {
                // The trace is shared with both index forms of getBigDecimal.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBigDecimal",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1702);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBigDecimal",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1706);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBigDecimal",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1710);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * getObjectメソッド
     * @param parameterName パラメータ名
     * @param map Map
     * @return Object
     * @throws SQLException SQLException
     */
    public final Object getObject(String parameterName, Map map) throws SQLException {
        try {
                // The raw map tells the wrapped statement which Java class to build for each
                // user-defined SQL type name.
                return ((java.sql.CallableStatement)jvst).getObject(parameterName, map);
        } catch(SQLException e) {
                // Map-related failures from the wrapped statement usually arrive as SQLException
                // in this branch.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1726);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1730);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getObject",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1734);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    

    /**
     * getRefメソッド
     * @param parameterName パラメータ名
     * @return Ref
     * @throws SQLException SQLException
     */
    public final Ref getRef(String parameterName) throws SQLException {
        try {
                // Returns an unwrapped Ref. Later operations on it are outside this class's
                // monitoring.
                return ((java.sql.CallableStatement)jvst).getRef(parameterName);
        } catch(SQLException e) {
                // Only retrieval failures are traced here.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getRef",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1750);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getRef",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1754);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getRef",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1758);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * getBlobメソッド
     * @param parameterName パラメータ名
     * @return Blob
     * @throws SQLException SQLException
     */
    public final Blob getBlob(String parameterName) throws SQLException {
        
        try {
                // The Blob returned by name is the wrapped statement's own object and is not
                // wrapped.
                return ((java.sql.CallableStatement)jvst).getBlob(parameterName);
        } catch(SQLException e) {
                // Failures later, while reading the Blob, are not seen by this catch.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBlob",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1774);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBlob",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1778);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getBlob",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1782);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }
    
    /**
     * getClobメソッド
     * @param parameterName パラメータ名
     * @return Clob
     * @throws SQLException SQLException
     */
    public final Clob getClob(String parameterName) throws SQLException {
        
        try {
                // The Clob returned by name is not wrapped either.
                return ((java.sql.CallableStatement)jvst).getClob(parameterName);
        } catch(SQLException e) {
                // Same retrieval-only guarding as the index form.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getClob",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1798);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getClob",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1802);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getClob",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1806);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * getArrayメソッド
     * @param parameterName パラメータ名
     * @return Array
     * @throws SQLException SQLException
     */
    public final Array getArray(String parameterName) throws SQLException {
        try {
                // Returns the wrapped statement's Array, or null for SQL NULL.
                return ((java.sql.CallableStatement)jvst).getArray(parameterName);
        } catch(SQLException e) {
                // Array reads done later on the returned object skip the trace and hook.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getArray",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1822);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getArray",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1826);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getArray",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1830);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }


    /**
     * getDateメソッド
     * @param parameterName パラメータ名
     * @param cal Calendar
     * @return Date
     * @throws SQLException SQLException
     */
    public final Date getDate(String parameterName, Calendar cal) throws SQLException {
        
        try {
                // cal supplies the time zone used to build the Date for the named parameter.
                return ((java.sql.CallableStatement)jvst).getDate(parameterName, cal);
        } catch(SQLException e) {
                // The Calendar argument is not part of the trace.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1846);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1850);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getDate",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1854);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }


    /**
     * getTimeメソッド
     * @param parameterName パラメータ名
     * @param cal Calendar
     * @return Time
     * @throws SQLException SQLException
     */
    public final Time getTime(String parameterName, Calendar cal) throws SQLException {
        
        try {
                // cal supplies the zone used to build the Time for the named parameter.
                return ((java.sql.CallableStatement)jvst).getTime(parameterName, cal);
        } catch(SQLException e) {
                // Named Calendar getters use the same catch order as all the others.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1870);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1874);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTime",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1878);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }


    /**
     * getTimestampメソッド
     * @param parameterName パラメータ名
     * @param cal Calendar
     * @return Timestamp
     * @throws SQLException SQLException
     */
    public final Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
        
        try {
                // cal supplies the zone used to build the Timestamp for the named parameter.
                return ((java.sql.CallableStatement)jvst).getTimestamp(parameterName, cal);
        } catch(SQLException e) {
                // Failures are logged under "getTimestamp", shared with three other overloads.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1894);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1898);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getTimestamp",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1902);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

    /**
     * getURLメソッド
     * @param parameterName パラメータ名
     * @return URL
     * @throws SQLException SQLException
     */
    public final URL getURL(String parameterName) throws SQLException {
        
        try {
                // Returns the URL by name, or null for SQL NULL. A malformed stored value is
                // reported as SQLException.
                return ((java.sql.CallableStatement)jvst).getURL(parameterName);
        } catch(SQLException e) {
                // This is the last method that also has an Error branch; the methods that follow
                // catch only SQLException and RuntimeException.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getURL",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1918);
                errorOccurred(e);
                throw e;
        } catch(RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getURL",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1922);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        } catch(Error e) {
                ExceptionLog.putCatchTrace("Error", e,
                        "com.elbelio.software.ejb.resource.CallableStatement.getURL",
                        "com/elbelio/software/ejb/resource/CallableStatement.java", 1926);
                errorOccurred(new SQLException(e.toString()));
                throw e;
        }
    }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final java.sql.RowId getRowId(int parameterIndex) throws SQLException {
    try {
      // Returns the wrapped statement's RowId for the OUT parameter, or null for SQL NULL. The
      // RowId object is not wrapped.
      return ((java.sql.CallableStatement)jvst).getRowId(parameterIndex);
    } catch (SQLException e) {
      // From here on every trace passes 0 as its last argument, instead of the distinct numbers
      // used above, so traces from these methods are told apart only by the method name string.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.getRowId", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      // The SQL branch hands e over unchanged, as in the older methods.
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      // RuntimeExceptions are still traced and converted to text for errorOccurred.
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.getRowId", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      // There is no catch for Error after this, so an Error thrown by the wrapped call passes
      // straight to the caller, without a trace and without errorOccurred.
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final java.sql.RowId getRowId(String parameterName) throws SQLException {
    try {
      // Same as the index form, but the OUT parameter is looked up by name.
      return ((java.sql.CallableStatement)jvst).getRowId(parameterName);
    } catch (SQLException e) {
      // The index and name forms of getRowId share this trace name.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.getRowId", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.getRowId", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setRowId(String parameterName, java.sql.RowId rowId) throws SQLException {
    // There is no return statement here. The method ends after the call when nothing throws, which
    // gives the same result as the explicit return in the older setters.
    try {
      ((java.sql.CallableStatement)jvst).setRowId(parameterName, rowId);
    } catch (SQLException e) {
      // RowId bind failures are traced under "setRowId".
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setRowId", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setRowId", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setNString(String parameterName, String value) throws SQLException {
    // Binds a national character string, which the wrapped statement sends using the database's
    // national character set.
    try {
      ((java.sql.CallableStatement)jvst).setNString(parameterName, value);
    } catch (SQLException e) {
      // An SQLException from an unsupported conversion to the national set is reported here.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setNString", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setNString", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setNCharacterStream(String parameterName, java.io.Reader reader, long length) throws SQLException {
    // length counts characters taken from reader for a national character value. A negative length
    // is rejected with SQLException by the JDBC contract.
    try {
      ((java.sql.CallableStatement)jvst).setNCharacterStream(parameterName, reader, length);
    } catch (SQLException e) {
      // An Error is not caught in this method, so only SQLException and RuntimeException failures
      // are traced.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setNCharacterStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setNCharacterStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setNClob(String parameterName, java.sql.NClob nClob) throws SQLException {
    // Binds an NClob object created elsewhere. It is passed along as is.
    try {
      ((java.sql.CallableStatement)jvst).setNClob(parameterName, nClob);
    } catch (SQLException e) {
      // The two setNClob overloads with a reader and the one with an NClob share this trace name.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setNClob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setNClob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setClob(String parameterName, java.io.Reader reader, long length) throws SQLException {
    // Supplies CLOB content from reader with a length in characters. A negative length leads to
    // SQLException in this branch.
    try {
      ((java.sql.CallableStatement)jvst).setClob(parameterName, reader, length);
    } catch (SQLException e) {
      // Reader errors found later, while the content is consumed during execution, are not caught
      // by this setter.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setClob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setClob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setBlob(String parameterName, java.io.InputStream stream, long length) throws SQLException {
    // Supplies BLOB content from stream with a length in bytes. The long type allows lengths above
    // Integer.MAX_VALUE, such as 3000000000.
    try {
      ((java.sql.CallableStatement)jvst).setBlob(parameterName, stream, length);
    } catch (SQLException e) {
      // An Error is not caught here either. The two catches cover SQLException and
      // RuntimeException only.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setBlob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setBlob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setNClob(String parameterName, java.io.Reader reader, long length) throws SQLException {
    // The reader form of setNClob with a length in characters.
    try {
      ((java.sql.CallableStatement)jvst).setNClob(parameterName, reader, length);
    } catch (SQLException e) {
      // Failures are traced under "setNClob", like the other two overloads.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setNClob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setNClob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final java.sql.NClob getNClob(int parameterIndex) throws SQLException {
    try {
      // Returns the wrapped statement's NClob, not a wrapped one, so later reads from it skip the
      // trace and hook.
      return ((java.sql.CallableStatement)jvst).getNClob(parameterIndex);
    } catch (SQLException e) {
      // NClob retrieval failures by index are traced under "getNClob".
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.getNClob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.getNClob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final java.sql.NClob getNClob(String parameterName) throws SQLException {
    try {
      // The named form of getNClob, returning an unwrapped NClob or null for SQL NULL.
      return ((java.sql.CallableStatement)jvst).getNClob(parameterName);
    } catch (SQLException e) {
      // The index and name forms of getNClob share this trace name.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.getNClob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.getNClob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setSQLXML(String parameterName, java.sql.SQLXML xmlObject) throws SQLException {
    // Binds a SQLXML object. Once it has been set, its content is read by the wrapped statement,
    // not by this class.
    try {
      ((java.sql.CallableStatement)jvst).setSQLXML(parameterName, xmlObject);
    } catch (SQLException e) {
      // SQLXML bind failures are reported through the same SQL branch.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setSQLXML", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setSQLXML", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final java.sql.SQLXML getSQLXML(int parameterIndex) throws SQLException {
    try {
      // Returns the wrapped statement's SQLXML, or null for SQL NULL. Reading its XML later
      // bypasses this class.
      return ((java.sql.CallableStatement)jvst).getSQLXML(parameterIndex);
    } catch (SQLException e) {
      // "getSQLXML" is the trace name for both overloads.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.getSQLXML", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.getSQLXML", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final java.sql.SQLXML getSQLXML(String parameterName) throws SQLException {
    try {
      // The named form of getSQLXML.
      return ((java.sql.CallableStatement)jvst).getSQLXML(parameterName);
    } catch (SQLException e) {
      // Named SQLXML failures follow the same path as the index form.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.getSQLXML", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.getSQLXML", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final String getNString(int parameterIndex) throws SQLException {
    try {
      // Returns a national character value as a Java String, or null for SQL NULL.
      return ((java.sql.CallableStatement)jvst).getNString(parameterIndex);
    } catch (SQLException e) {
      // The index and name forms of getNString share this trace name.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.getNString", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.getNString", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final String getNString(String parameterName) throws SQLException {
    try {
      // The named form of getNString.
      return ((java.sql.CallableStatement)jvst).getNString(parameterName);
    } catch (SQLException e) {
      // Same two-branch handling, with no Error catch.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.getNString", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.getNString", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final java.io.Reader getNCharacterStream(int parameterIndex) throws SQLException {
    try {
      // Returns a Reader over the national character OUT value. The reader is unwrapped, so read
      // errors later are not traced here.
      return ((java.sql.CallableStatement)jvst).getNCharacterStream(parameterIndex);
    } catch (SQLException e) {
      // Only failures to obtain the reader reach this trace.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.getNCharacterStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.getNCharacterStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final java.io.Reader getNCharacterStream(String parameterName) throws SQLException {
    try {
      // The named form of getNCharacterStream.
      return ((java.sql.CallableStatement)jvst).getNCharacterStream(parameterName);
    } catch (SQLException e) {
      // Trace name shared with the index form.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.getNCharacterStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.getNCharacterStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final java.io.Reader getCharacterStream(int parameterIndex) throws SQLException {
    try {
      // Returns a Reader over a character OUT value. As with the other returned streams, reading
      // from it is not monitored by this class.
      return ((java.sql.CallableStatement)jvst).getCharacterStream(parameterIndex);
    } catch (SQLException e) {
      // Failure to obtain the reader is traced under "getCharacterStream".
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.getCharacterStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.getCharacterStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final java.io.Reader getCharacterStream(String parameterName) throws SQLException {
    try {
      // The named form of getCharacterStream.
      return ((java.sql.CallableStatement)jvst).getCharacterStream(parameterName);
    } catch (SQLException e) {
      // Same retrieval-only guarding as the index form.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.getCharacterStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.getCharacterStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setBlob(String parameterName, java.sql.Blob blob) throws SQLException {
    // Binds an existing Blob object. It is passed along unchanged.
    try {
      ((java.sql.CallableStatement)jvst).setBlob(parameterName, blob);
    } catch (SQLException e) {
      // "setBlob" is shared by three overloads: Blob, stream with length, and stream alone.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setBlob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setBlob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setClob(String parameterName, java.sql.Clob clob) throws SQLException {
    // Binds an existing Clob object.
    try {
      ((java.sql.CallableStatement)jvst).setClob(parameterName, clob);
    } catch (SQLException e) {
      // "setClob" is likewise shared by three overloads.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setClob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setClob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setAsciiStream(String parameterName, java.io.InputStream stream, long length) throws SQLException {
    // The long-length form of setAsciiStream. For example, a length of 3000000000 bytes can be
    // given here but not to the int overload above.
    try {
      ((java.sql.CallableStatement)jvst).setAsciiStream(parameterName, stream, length);
    } catch (SQLException e) {
      // The int and long forms trace under the same name, so the trace does not show which one was
      // called.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setAsciiStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setAsciiStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setBinaryStream(String parameterName, java.io.InputStream stream, long length) throws SQLException {
    // The long-length form of setBinaryStream, for byte counts above Integer.MAX_VALUE.
    try {
      ((java.sql.CallableStatement)jvst).setBinaryStream(parameterName, stream, length);
    } catch (SQLException e) {
      // Shares its trace name with the int-length and no-length overloads.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setBinaryStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setBinaryStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setCharacterStream(String parameterName, java.io.Reader reader, long length) throws SQLException {
    // The long-length form of setCharacterStream, with length counted in characters.
    try {
      ((java.sql.CallableStatement)jvst).setCharacterStream(parameterName, reader, length);
    } catch (SQLException e) {
      // The int and long forms are traced alike.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setCharacterStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setCharacterStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setAsciiStream(String parameterName, java.io.InputStream stream) throws SQLException {
    // With no length, the wrapped statement reads the stream until it ends. The stream should
    // remain open until the statement has run.
    try {
      ((java.sql.CallableStatement)jvst).setAsciiStream(parameterName, stream);
    } catch (SQLException e) {
      // An Error from this call is not caught; only SQLException and RuntimeException are traced.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setAsciiStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setAsciiStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setBinaryStream(String parameterName, java.io.InputStream stream) throws SQLException {
    // Binary stream with no length, read until it ends.
    try {
      ((java.sql.CallableStatement)jvst).setBinaryStream(parameterName, stream);
    } catch (SQLException e) {
      // Same trace name as the two setBinaryStream overloads that take a length.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setBinaryStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setBinaryStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setCharacterStream(String parameterName, java.io.Reader reader) throws SQLException {
    // Character stream with no length, read until the reader is exhausted.
    try {
      ((java.sql.CallableStatement)jvst).setCharacterStream(parameterName, reader);
    } catch (SQLException e) {
      // The three setCharacterStream overloads share this trace name.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setCharacterStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setCharacterStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setNCharacterStream(String parameterName, java.io.Reader reader) throws SQLException {
    // National character stream with no length, read until the reader is exhausted.
    try {
      ((java.sql.CallableStatement)jvst).setNCharacterStream(parameterName, reader);
    } catch (SQLException e) {
      // Shares its trace name with the length form above.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setNCharacterStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setNCharacterStream", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setClob(String parameterName, java.io.Reader reader) throws SQLException {
    // CLOB content from reader with no length, read until it ends.
    try {
      ((java.sql.CallableStatement)jvst).setClob(parameterName, reader);
    } catch (SQLException e) {
      // Failures here and in the two other setClob overloads share one trace name.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setClob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setClob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setBlob(String parameterName, java.io.InputStream stream) throws SQLException {
    // BLOB content from stream with no length, read until it ends.
    try {
      ((java.sql.CallableStatement)jvst).setBlob(parameterName, stream);
    } catch (SQLException e) {
      // Traced as "setBlob", like its two siblings.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setBlob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setBlob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final void setNClob(String parameterName, java.io.Reader reader) throws SQLException {
    // NClob content from reader with no length.
    try {
      ((java.sql.CallableStatement)jvst).setNClob(parameterName, reader);
    } catch (SQLException e) {
      // The last of the three setNClob overloads to share this trace name.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.setNClob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.setNClob", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
    try {
      // type names the Java class wanted for the OUT value, for example Integer.class, so the
      // caller gets a T without a cast. A conversion the wrapped statement cannot make is reported
      // with SQLException.
      return ((java.sql.CallableStatement)jvst).getObject(parameterIndex, type);
    } catch (SQLException e) {
      // Trace name "getObject", shared with every other getObject overload in this class.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.getObject", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      // A ClassCastException raised inside the wrapped call during conversion is traced here and
      // rethrown unchanged.
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.getObject", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.CallableStatement (a JDBC 4 method).
   */
  public final <T> T getObject(String parameterName, Class<T> type) throws SQLException {
    try {
      // Named form of the typed getObject. The parameter is looked up by name, then converted to
      // type.
      return ((java.sql.CallableStatement)jvst).getObject(parameterName, type);
    } catch (SQLException e) {
      // SQL failures from the named typed getter are reported like all the others.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.CallableStatement.getObject", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      // As in the other methods from getRowId on, there is no Error branch after this one.
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.CallableStatement.getObject", "com/elbelio/software/ejb/resource/CallableStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
}
