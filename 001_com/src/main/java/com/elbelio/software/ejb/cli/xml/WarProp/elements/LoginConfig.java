/*
 * Maps a login-config element to and from a LoginConfiguration. createNode(xmldoc, config) writes
 * auth-method and, only when present, realm-name and form-login-config, and doneParse reads them
 * back. checkItems validates the values and may write a default method into the tree.
 * toLoginConfig copies into a new LoginConfiguration only the parts the chosen method uses.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.web.LoginConfiguration;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class LoginConfig
  extends EJBElementNode
{
  private String auth_method = null;
  private String realm_name = null;
  private FormLoginConfig form_login_config = null;
  private static String[] tags = { "auth-method", "realm-name", "form-login-config" };
  /**
   * The accepted auth-method values, checked in checkItems through Util.isContain.
   */
  private static String[] authmethods = { "BASIC", "FORM", "CLIENT-CERT" };
  
  public static LoginConfig createNode(XmlDocument xmldoc)
    throws DOMException
  {
    LoginConfig result = (LoginConfig)xmldoc.createElementEx("login-config");
    return result;
  }
  
  public static LoginConfig createNode(XmlDocument xmldoc, LoginConfiguration config)
    throws DOMException
  {
    LoginConfig login_m = createNode(xmldoc);
    
    login_m.setAuthMethod(config.getAuthenticationMethod());
    // An empty realm name is left out rather than written as an empty element.
    if (!config.getRealmName().equals("")) {
      login_m.setRealmName(config.getRealmName());
    }
    // form-login-config is added only when both pages are non-empty, so a login page with an empty
    // error page gives no form element.
    if ((!config.getFormLoginPage().equals("")) && (!config.getFormErrorPage().equals(""))) {
      login_m.setFormLoginConfig(FormLoginConfig.createNode(xmldoc, config));
    }
    return login_m;
  }
  
  public void doneParse(ParseContext parsectx)
    throws SAXException
  {
    NodeList children = 
      getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      String child_tag = child.getNodeName();
      if (child_tag.equals("auth-method")) {
        this.auth_method = getValueString(child.getChildNodes());
      } else if (child_tag.equals("realm-name")) {
        this.realm_name = getValueString(child.getChildNodes());
      } else if (child_tag.equals("form-login-config")) {
        // The child must be a FormLoginConfig node, or the cast throws.
        this.form_login_config = ((FormLoginConfig)child);
      }
    }
  }
  
  public String getAuthMethod()
  {
    return this.auth_method;
  }
  
  public String getRealmName()
  {
    return this.realm_name;
  }
  
  public FormLoginConfig getFormLoginConfig()
  {
    return this.form_login_config;
  }
  
  private void setAuthMethod(String auth_method)
    throws DOMException
  {
    replaceText("auth-method", auth_method, tags);
    this.auth_method = auth_method;
  }
  
  private void setRealmName(String realm_name)
    throws DOMException
  {
    replaceText("realm-name", realm_name, tags);
    this.realm_name = realm_name;
  }
  
  private void setFormLoginConfig(FormLoginConfig conf)
    throws DOMException
  {
    replaceNode(conf, tags);
    this.form_login_config = conf;
  }
  
  public LoginConfiguration toLoginConfig()
  {
    LoginConfiguration config = 
      DescriptorFactory.createLoginConfigurationImpl();
    config.setAuthenticationMethod(getAuthMethod());
    // These comparisons trim the method, and CLIENT-CERT copies nothing beyond the method. For
    // FORM, form-login-config must be present, which checkItems enforces.
    if (getAuthMethod().trim().equals("BASIC")) {
      config.setRealmName(getRealmName());
    }
    if (getAuthMethod().trim().equals("FORM"))
    {
      config.setFormLoginPage(
        getFormLoginConfig().
        getFormLoginPage());
      config.setFormErrorPage(
        getFormLoginConfig().
        getFormErrorPage());
    }
    return config;
  }
  
/** An empty auth-method defaults to BASIC. */
  public void checkItems()
    throws ExecuteException
  {
    if ((getAuthMethod() == null) || 
      (getAuthMethod().trim().equals(""))) {
      // setAuthMethod also writes BASIC into the element, so validation edits the tree. With this
      // default, realm-name then becomes required.
      setAuthMethod("BASIC");
    }
    if (!Util.isContain(getAuthMethod(), authmethods)) {
      throw new ExecuteException("KDJE37322-E", new Object[] { "auth-method", getAuthMethod() });
    }
    // Example: no auth-method with realm-name "default" passes as BASIC, while no auth-method and
    // no realm-name throws KDJE37321-E for realm-name.
    if ((getAuthMethod().equals("BASIC")) && (
      (getRealmName() == null) || 
      (getRealmName().trim().equals(""))
      )) {
      throw new ExecuteException("KDJE37321-E", new Object[] { "realm-name" });
    }
    if ((getAuthMethod().equals("FORM")) && (
      getFormLoginConfig() == null)) {
      throw new ExecuteException(
        "KDJE37321-E", 
        new Object[] { "form-login-config" });
    }
    // A present form-login-config is checked whatever the method, so an invalid one fails even
    // under BASIC.
    if (getFormLoginConfig() != null) {
      getFormLoginConfig().checkItems();
    }
  }
}
