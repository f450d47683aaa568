/*
 * Checks the container rebind-policy system property and remembers the result, so only the first
 * call evaluates it. An unset or empty value passes, as does VB_TRANSPARENT or NO_RECONNECT in any
 * letter case. Any other value logs KDJE43118-E and throws IllegalStateException, and every later
 * call repeats that error.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogMessageRB;
import com.elbelio.software.ejb.common.LogOutput;

public final class EJBPropertyChecker {
  private static final String propsRebindPolicy = "ejbserver.container.rebindpolicy";
  /**
   * Read once when the class loads, so a property changed afterwards is never seen.
   */
  public static final String rebindpolicy = System.getProperty(propsRebindPolicy);
  private static boolean bAlreadyChecked = false;
  private static boolean bBindChecked = true;

  public static final void checkBindProperty() {
    if (!bAlreadyChecked) {
      if (rebindpolicy != null && (!rebindpolicy.equals(""))) {
        if (rebindpolicy.equalsIgnoreCase("VB_TRANSPARENT")
            || rebindpolicy.equalsIgnoreCase("NO_RECONNECT")
           ) {
          //	チェックOK
          bBindChecked = true;
        } else {
          //	チェックNG
          //	ログ出力後、IllegalStateExceptionをスローする
          bBindChecked = false;
          // Must be set here because the throw below skips the later assignment.
          bAlreadyChecked = true;

          LogOutput.messageLogError("KDJE43118-E", new Object[] {propsRebindPolicy, rebindpolicy});
          String message = LogMessageRB.getMessage("KDJE43118-E", new Object[] {propsRebindPolicy, rebindpolicy});
          throw new IllegalStateException("KDJE43118-E " + message);
        }
      } else {
        //	未設定だった場合
        bBindChecked = true;
      }
      bAlreadyChecked = true;
    } else { //	チェック済みの場合
      // A failed first check makes each later call fail the same way.
      if (!bBindChecked) {
        //	2回目以降の場合でbBindCheckedがfalseの場合
        LogOutput.messageLogError("KDJE43118-E", new Object[] {propsRebindPolicy, rebindpolicy});
        String message = LogMessageRB.getMessage("KDJE43118-E", new Object[] {propsRebindPolicy, rebindpolicy});
        throw new IllegalStateException("KDJE43118-E " + message);
      }
    }
  }
}
