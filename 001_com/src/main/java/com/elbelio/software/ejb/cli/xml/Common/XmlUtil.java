/*
 * Registers a fixed catalog of public identifiers for deployment-property DTDs with a Resolver, so
 * that a document declaring one of these identifiers can be matched to a DTD resource name. A
 * caller passes a Resolver through registPublicID_ResName once and uses the returned object, which
 * is the same instance it passed in. The class holds no state, its constructor does nothing, and
 * the single static method is its only entry point.
 */
package com.elbelio.software.ejb.cli.xml.Common;

import com.elbelio.software.ejb.xmlparser.parser.Resolver;

/**
 *
 * XmlUtilクラス このクラスは、共通的に使用されるXMLのユーティリティクラスです。
 */
public class XmlUtil
{

    /**
     * There are no fields to set up, and the only useful member is static, so an instance is never
     * needed to call registPublicID_ResName.
     */
    public XmlUtil()
    {
    }

    // ----------------------------------------------------
    // メソッド名  : registPublicID_ResName
    // 機能概要 : Resorver のregisterCatalogEntry に使用するPublic ID, Resourceファイル名を登録
    // 入力值 : resolver...Resolver
    // 戻り值 : Resolver
    // ----------------------------------------------------
    public static Resolver registPublicID_ResName(Resolver resolver)
        throws Exception
    {
        // Each call pairs a formal public identifier of the form '-//owner//DTD kind version//EN'
        // with a resource file name. The file name is built from the kind in lower case with
        // hyphens, plus the version with its dot turned into an underscore. For example, kind
        // 'Application All Property' and version 6.5 give a name ending in
        // '-application-all-property_6_5.dtd'. The third argument is null for all 47 entries. A
        // null resolver makes this first call throw NullPointerException before anything is
        // registered.
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Application All Property 6.5//EN", "hitachi-application-all-property_6_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Application All Property 6.7//EN", "hitachi-application-all-property_6_7.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Application All Property 7.0//EN", "hitachi-application-all-property_7_0.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Application All Property 7.1//EN", "hitachi-application-all-property_7_1.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Application All Property 7.5//EN", "hitachi-application-all-property_7_5.dtd", null);
        // Entries are grouped by descriptor kind, in ascending version within each group. Keep a
        // new version inside its group so the table stays easy to scan, and make the version in
        // the file name match the one in the identifier exactly.
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Application Property 5.5//EN", "hitachi-application-property_5_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Application Property 6.0//EN", "hitachi-application-property_6_0.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Application Property 6.5//EN", "hitachi-application-property_6_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Application Property 7.0//EN", "hitachi-application-property_7_0.dtd", null);
        // The EJB JAR property kind is registered only for the versions listed here. A document
        // naming any other version of this kind finds no entry in this catalog.
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Ejb Jar Property 5.5//EN", "hitachi-ejb-jar-property_5_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Ejb Jar Property 7.0//EN", "hitachi-ejb-jar-property_7_0.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Ejb Jar Property 7.1//EN", "hitachi-ejb-jar-property_7_1.dtd", null);
        // Data source and connector property DTDs follow the same naming rule. For instance,
        // 'DataSource Property 6.0' maps to a name ending in '-datasource-property_6_0.dtd', where
        // the capital inside the kind does not add a hyphen.
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD DataSource Property 5.5//EN", "hitachi-datasource-property_5_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD DataSource Property 6.0//EN", "hitachi-datasource-property_6_0.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Connector Property 5.5//EN", "hitachi-connector-property_5_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Connector Property 7.0//EN", "hitachi-connector-property_7_0.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Connector Property 7.5//EN", "hitachi-connector-property_7_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Entity Bean Property 5.5//EN", "hitachi-entity-bean-property_5_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Entity Bean Property 6.0//EN", "hitachi-entity-bean-property_6_0.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Entity Bean Property 6.5//EN", "hitachi-entity-bean-property_6_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Entity Bean Property 7.0//EN", "hitachi-entity-bean-property_7_0.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Filter Property 6.5//EN", "hitachi-filter-property_6_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Filter Property 6.7//EN", "hitachi-filter-property_6_7.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Filter Property 7.0//EN", "hitachi-filter-property_7_0.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD JavaBeans Resource Property 7.0//EN", "hitachi-javabeans-resource-property_7_0.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Mail Property 5.5//EN", "hitachi-mail-property_5_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Mail Property 7.0//EN", "hitachi-mail-property_7_0.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Mail Property 7.1//EN", "hitachi-mail-property_7_1.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Message Bean Property 5.5//EN", "hitachi-message-bean-property_5_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Message Bean Property 6.0//EN", "hitachi-message-bean-property_6_0.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Message Bean Property 6.5//EN", "hitachi-message-bean-property_6_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Message Bean Propery 6.5//EN", "hitachi-message-bean-property_6_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Message Bean Property 7.0//EN", "hitachi-message-bean-property_7_0.dtd", null);
        // The servlet, session bean and WAR property groups register their versions the same way.
        // Adding a version means adding one line with the identifier and the file name updated
        // together.
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Servlet Property 5.5//EN", "hitachi-servlet-property_5_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Servlet Property 6.5//EN", "hitachi-servlet-property_6_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Servlet Property 7.0//EN", "hitachi-servlet-property_7_0.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Session Bean Property 5.5//EN", "hitachi-session-bean-property_5_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Session Bean Property 6.0//EN", "hitachi-session-bean-property_6_0.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Session Bean Property 6.5//EN", "hitachi-session-bean-property_6_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Session Bean Property 7.0//EN", "hitachi-session-bean-property_7_0.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD Session Bean Property 7.1//EN", "hitachi-session-bean-property_7_1.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD War Property 5.5//EN", "hitachi-war-property_5_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD War Property 6.0//EN", "hitachi-war-property_6_0.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD War Property 6.5//EN", "hitachi-war-property_6_5.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD War Property 6.7//EN", "hitachi-war-property_6_7.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD War Property 7.0//EN", "hitachi-war-property_7_0.dtd", null);
        resolver.registerCatalogEntry("-//Hitachi, Ltd.//DTD War Property 7.1//EN", "hitachi-war-property_7_1.dtd", null);

        // Returns the argument itself rather than a copy, so a caller can either keep its own
        // reference or use the result. If any registration throws, this method does not remove the
        // entries registered before it.
        return resolver;
    }
}
