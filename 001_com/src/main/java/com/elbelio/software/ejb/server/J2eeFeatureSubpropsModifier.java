/*
 * Fills in feature switches of a server properties set according to the platform level in
 * ejbserver.server.j2ee.feature: "1.3basic" defaults most switches to false and "1.4" defaults
 * them to true. Each switch goes through setPrivateProperty, so a value already present in props
 * is kept (only normalized to lowercase), and the profile value serves only as a default. Any
 * other feature value, or none at all, prints KDJE30042-E and ends the JVM with status 1.
 */
package com.elbelio.software.ejb.server;

import java.util.Properties;

/*
 *  J2EEサーバプラットフォームに応じた機能のプロパティを変更する。
 *
 * 
 */
public final class J2eeFeatureSubpropsModifier implements PropertiesModifier {
  /**
   * プロパティを表示するモードか。(true になると、プロパティの内容を表示する。)
   */
  private boolean debug;

  /**
   * Sets the feature properties according to ejbserver.server.j2ee.feature.
   */
  public void modify(Properties props) {
    try {
      // Only the exact string "true" turns on the dump, so "TRUE" or "yes" leave debug false; it
      // is kept in the field so the invalid-feature branch below can also list the properties
      // before exiting.
      debug = props.getProperty("ejbserver.server.j2ee.feature.debug", Boolean.FALSE.toString()).equals(Boolean.TRUE.toString());

      // Null when the key is absent; the equals call then throws NullPointerException, which the
      // catch below turns into the same KDJE30042-E message and exit.
      String feature = props.getProperty("ejbserver.server.j2ee.feature");	
      if (feature.equals("1.3basic")) {
	setPrivateProperty(props, "ejbserver.useFullJTA", Boolean.FALSE.toString());
	setPrivateProperty(props, "ejbserver.deploy.j2ee.xaresource.enabled", Boolean.FALSE.toString());
	setPrivateProperty(props, "ejbserver.deploy.j2ee.jms.enabled", Boolean.FALSE.toString());
	setPrivateProperty(props, "ejbserver.deploy.j2ee.connector.enabled", Boolean.FALSE.toString());

	setPrivateProperty(props, "ejbserver.deploy.ejb.mdb.enabled", Boolean.FALSE.toString());
	setPrivateProperty(props, "ejbserver.deploy.ejb.local.enabled", Boolean.FALSE.toString());
	setPrivateProperty(props, "ejbserver.deploy.ejb.cmp20.enabled", Boolean.FALSE.toString());
	setPrivateProperty(props, "ejbserver.deploy.ejb.ejb21.enabled", Boolean.FALSE.toString());
	setPrivateProperty(props, "ejbserver.deploy.ejb.ejb30.enabled", Boolean.FALSE.toString());
	setPrivateProperty(props, "ejbserver.deploy.servlet.servlet24.enabled", Boolean.FALSE.toString());


	// Unlike the other switches, compatibility mode is on for 1.3basic and off for 1.4.
	setPrivateProperty(props, "ejbserver.deploy.compatibility.enabled", Boolean.TRUE.toString());
	setPrivateProperty(props, "ejbserver.deploy.directory.format.enabled", Boolean.FALSE.toString());
	setPrivateProperty(props, "ejbserver.ejb.transaction.ots.enabled", Boolean.FALSE.toString());
	setPrivateProperty(props, "ejbserver.webj2ee.appclassloader.enabled", Boolean.FALSE.toString());
	setPrivateProperty(props, "webserver.jsp.precompile.available", Boolean.FALSE.toString());

      } else if (feature.equals("1.4")) {
	setPrivateProperty(props, "ejbserver.useFullJTA", Boolean.TRUE.toString());
	setPrivateProperty(props, "ejbserver.deploy.j2ee.xaresource.enabled", Boolean.TRUE.toString());
	setPrivateProperty(props, "ejbserver.deploy.j2ee.jms.enabled", Boolean.TRUE.toString());
	setPrivateProperty(props, "ejbserver.deploy.j2ee.connector.enabled", Boolean.TRUE.toString());

	setPrivateProperty(props, "ejbserver.deploy.ejb.mdb.enabled", Boolean.TRUE.toString());
	setPrivateProperty(props, "ejbserver.deploy.ejb.local.enabled", Boolean.TRUE.toString());
	setPrivateProperty(props, "ejbserver.deploy.ejb.cmp20.enabled", Boolean.TRUE.toString());
	setPrivateProperty(props, "ejbserver.deploy.ejb.ejb21.enabled", Boolean.TRUE.toString());
	setPrivateProperty(props, "ejbserver.deploy.ejb.ejb30.enabled", Boolean.TRUE.toString());
	setPrivateProperty(props, "ejbserver.deploy.servlet.servlet24.enabled", Boolean.TRUE.toString());

	setPrivateProperty(props, "ejbserver.deploy.compatibility.enabled", Boolean.FALSE.toString());
	setPrivateProperty(props, "ejbserver.deploy.directory.format.enabled", Boolean.TRUE.toString());
	setPrivateProperty(props, "ejbserver.ejb.transaction.ots.enabled", Boolean.TRUE.toString());
	setPrivateProperty(props, "ejbserver.webj2ee.appclassloader.enabled", Boolean.TRUE.toString());
	setPrivateProperty(props, "webserver.jsp.precompile.available", Boolean.TRUE.toString());
	
      } else {
	System.out.println("KDJE30042-E Invalid property value. Property = ejbserver.server.j2ee.feature");
	if (debug) {
	  props.list(System.out);
	}
	System.exit(1);
      }

      // Dumps the properties as they stand after every profile default has been applied.
      if (debug) {
	props.list(System.out);
      }
    }
    catch (NullPointerException e) {
      System.out.println("KDJE30042-E Invalid property value. Property = ejbserver.server.j2ee.feature");
      System.exit(1);
    }
  }


  /**
   * Sets key to defaultValue when it is absent; otherwise accepts "true" or "false" in any letter
   * case and stores it lowercased, e.g. "TRUE" becomes "true". Any other text, such as "yes" or an
   * empty string, prints KDJE30051-W and is replaced by defaultValue.
   */
  private static void setPrivateProperty(Properties props, String key, String defaultValue) {
    String value = props.getProperty(key);
    if (value == null) {
      props.setProperty(key, defaultValue);
    }
    else {
      String lowerValue = value.toLowerCase();
      if ((lowerValue.length() > 0) && (lowerValue.equals("true") || lowerValue.equals("false")))
	props.setProperty(key, lowerValue);
      else {
	System.out.println("KDJE30051-W The specified value is invalid. The default value " + defaultValue + " "
			   + "will be used. Property key = " + key);
	props.setProperty(key, defaultValue);
      }
    }
  }

}
