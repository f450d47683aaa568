package com.elbelio.software.web.catalina.realm;

import org.apache.catalina.util.xml.SaxContext;
import org.apache.catalina.util.xml.XmlAction;
import org.xml.sax.Attributes;

/**
 * Adds the user of one web-users/user element (attributes name, password and roles) to the
 * MemoryRealm being loaded. A missing roles attribute gives a user with no role list text.
 */
final class MemoryRealmUserAction extends XmlAction {

    public void start(SaxContext ctx) throws Exception {
        // The last tag counted is the user element being started, so its attributes are the ones
        // read.
        Attributes attributes = ctx.getAttributeList(ctx.getTagCount() - 1);
        String username = attributes.getValue("name");
        String password = attributes.getValue("password");
        String roles = attributes.getValue("roles");
        if (roles == null) {
            // Replaced by an empty string, so addUser always gets a role list string.
            roles = "";
        }
        // The realm is the current object of the parse.
        MemoryRealm realm = (MemoryRealm) ctx.currentObject();
        realm.addUser(username, password, roles);
    }
}
