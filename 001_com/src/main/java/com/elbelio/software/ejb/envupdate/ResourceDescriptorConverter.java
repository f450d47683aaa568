/*
 * Renames the resources of a resource descriptor to names built from its display name, and offers
 * static helpers that rebuild descriptors. The constructor first maps each original res-name to a
 * new name and an XA-unified name, one ResNameTable per resource. It then clones the descriptor
 * and applies that mapping to each res-name and DataSourceName property, and getConvertedResName
 * answers later lookups from the same table. convertDriverUrl redirects driver jar paths from
 * resjars into jdbcjars, and deleteNonXAResource keeps only resources named as XA. In the
 * constructor and convertDriverUrl a failure is logged as a warning, unless the migration or
 * checkingDD system property is true, and is then thrown as ConvertException.
 */
package com.elbelio.software.ejb.envupdate;

import com.elbelio.software.ejb.xml.application.elements.ClassNode;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.net.URLEncoder;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceDescriptorConverter
{
	/**
	 * The renamed clone built by the constructor; getConvertedResourceDescriptor returns this same
	 * reference.
	 */
	private ResourceDescriptor res_dd;

	private boolean isDebug = Boolean.getBoolean("ejbserver.envupdate.debug");

	/**
	 * Holds ResNameTable entries in the source descriptor's resource order; lookups scan it from
	 * the start and stop at the first matching oldName.
	 */
	private Vector resNameTable = new Vector();

	private Logger logger = Logger.getInstance();

	private static final String RES_TYPE_MAIL = "javax.mail.Session";

	/**
	 * deleteNonXAResource treats a res-name ending in either of these suffixes as XA.
	 */
	private static final String RESNAME_XA = "_xa";

	private static final String RESNAME_XAWRAPPER = "_xaWrapper";

	/**
	 * Each non-mail res-name must match one of the patterns in convertResNameForDataSource, or the
	 * ConvertException escapes the constructor and no object is built.
	 */
	public ResourceDescriptorConverter(ResourceDescriptor dd, String eObj_name)
			throws Exception
	{
		super();

		String dispName = dd.getDisplayName();
		Vector resources = dd.getResources();

		// The whole table must be filled before the second loop, because getConvertedResName reads
		// it there.
		for (int i = 0; i < resources.size(); i++)
		{
			ResNameTable e;
			Resource resource = (Resource) resources.elementAt(i);
			String resName = resource.getResName();

			// Mail sessions skip pattern matching, so their res-name is never checked.
			if (resource.getResType().equals(RES_TYPE_MAIL))
			{
				e = convertResNameForMail(resName, dispName);
			}
			else
			{
				e = convertResNameForDataSource(resName, dispName, eObj_name);
			}

			resNameTable.add(e);
		}

		// All renaming is done on this clone, which becomes res_dd.
		res_dd = ResourceDescriptor.clone(dd);
		Vector newResources = res_dd.getResources();

		for (int i = 0; i < newResources.size(); i++)
		{
			Resource resource = (Resource) newResources.elementAt(i);
			// Each resource's own name was entered by the first loop. If two resources share an
			// old name, both take the first one's mapping.
			resource.setResName(getConvertedResName(resource.getResName(), false));

			// The value goes through the same table: a value equal to a resource's old res-name
			// becomes that resource's new name, and any other value becomes null.
			Property prop = resource.getJavaImpl().getProperty("DataSourceName");

			if (prop != null)
			{
				String strPropVal = prop.getPropertyValue();
				if( strPropVal != null) 
				{
				    prop.setPropertyValue(getConvertedResName(strPropVal,false));
				}
			}

		}
	}

    public ResourceDescriptor getConvertedResourceDescriptor()
    {
        return res_dd;
    }

    /**
     * Returns null when id is no oldName in the table; a null id throws NullPointerException when
     * the table is not empty.
     */
    public String getConvertedResName(String id, boolean unifyXA)
    {
        for (int i = 0; i < resNameTable.size(); i++)
        {
            ResNameTable e = (ResNameTable) resNameTable.elementAt(i);

            if (id.equals(e.oldName))
            {
                // For example, an entry for "DB_pool" yields "DB_pool" normally and "DB_xa" with
                // unifyXA.
                return unifyXA ? e.unifyXAName : e.newName;
            }
        }

        return null;
    }

    /**
     * oldId is not examined, so a mail resource cannot reach the unmatched-name failure. For
     * example, display name "Mail Srv" gives "Mail+Srv_normal" for both names.
     */
    private ResNameTable convertResNameForMail(String oldId, String displayName)
            throws Exception
    {

        final String suffix = "_normal";

        // The one-argument URLEncoder.encode uses the platform default encoding and turns spaces
        // into '+'.
        String dispName = URLEncoder.encode(displayName);

        ResNameTable e = new ResNameTable();
        e.oldName = oldId;
        e.newName = (dispName + suffix);
        e.unifyXAName = (dispName + suffix);

        if (isDebug)
        {
            logger.println("    display-name=[" + displayName + "]");
            logger.println("        res-name(old, new, unifyXA)=[" + e.oldName + "], ["
                    + e.newName + "], [" + e.unifyXAName + "]");
        }

        return e;
    }

    private ResNameTable convertResNameForDataSource(String oldId, String displayName,
            String eObj_name) throws Exception
    {
        // Each row holds the suffix added to eObj_name for the old name, then the suffix added to
        // the encoded display name for the new name, then the suffix for the XA-unified name. Rows
        // are tried in order and the first match wins.
        final String[][] predefined = {
                {"", "_normal", "_normal"}, {"_pool", "_pool", "_xa"},
                {"_pool_wrapper", "_poolWrapper", "_xaWrapper"}, {"_xa", "_xa", "_xa"},
                {"_xa_wrapper", "_xaWrapper", "_xaWrapper"},};

        String dispName = URLEncoder.encode(displayName);

        ResNameTable e = new ResNameTable();



        // Example with display "My DB", eObj_name "Bean" and oldId "Bean_pool_wrapper". Rows 0 and
        // 1 fail every test, since "pool_wrapper" and "wrapper" do not parse as integers. Row 2
        // matches "Bean_pool_wrapper" and yields "My+DB_poolWrapper" and "My+DB_xaWrapper".
        for (int i = 0; i < predefined.length; i++)
        {
            String tmpId = dispName + predefined[i][1];

            // e is refilled on each pass, so when it is returned it holds the names of the
            // matching row.
            e.oldName = oldId;
            e.newName = dispName + predefined[i][1];
            e.unifyXAName = dispName + predefined[i][2];

            // A name already in the new form keeps its name. With display "DB", oldId "DB_xa"
            // matches row 3 and maps to "DB_xa" for both names.
            if (oldId.equals(e.newName))
            {
                if (isDebug)
                {
                    logger.println("    display-name=[" + displayName + "]");
                    logger.println("        res-name(old, new, unifyXA)=[" + e.oldName
                            + "], [" + e.newName + "], [" + e.unifyXAName + "]");
                }

                return e;
            }

            String objId = eObj_name + predefined[i][0];

            if (oldId.equals(objId))
            {
                if (isDebug)
                {
                    logger.println("    display-name=[" + displayName + "]");
                    logger.println("        res-name(old, new, unifyXA)=[" + e.oldName
                            + "], [" + e.newName + "], [" + e.unifyXAName + "]");
                }

                return e;
            }

            try
            {
                // accept a numbered variant such as "<name>_<n>"
                String tmpId2 = oldId.substring(objId.length());

                // The first objId.length() characters of oldId are dropped; the rest is accepted
                // when it is '_' followed by text Integer.parseInt accepts. For example, "Bean_3"
                // in row 0 leaves "_3" and maps to dispName+"_normal". If oldId is not longer than
                // objId, an IndexOutOfBoundsException is caught; a non-numeric tail throws
                // NumberFormatException. Either way the next row is tried.
                if (tmpId2.charAt(0) == '_')
                {
                    Integer.parseInt(tmpId2.substring(1));

                    if (isDebug)
                    {
                        logger.println("    display-name=[" + displayName + "]");
                        logger.println("        res-name(old, new, unifyXA)=[" + e.oldName
                                + "], [" + e.newName + "], [" + e.unifyXAName + "]");
                    }

                    return e;
                }
            }
            catch (NumberFormatException nfe)
            {
            }
            catch (IndexOutOfBoundsException ie)
            {
            }
        }

        // No row matched. The warning may be skipped, but the exception is thrown either way.
        if (!Boolean.getBoolean("ejbserver.envupdate.migration")
                && !Boolean.getBoolean("ejbserver.envupdate.checkingDD"))
        {
            logger.println("KDJE37063-W", new Object[]{displayName,
                    "cannot convert res-name(" + oldId + ")"}, false);
        }
        throw new ConvertException("KDJE37063-W", new Object[]{displayName,
                "cannot convert res-name(" + oldId + ")"});
    }

    /**
     * Returns a rebuilt descriptor in which driver paths under resjars/<dir>/ are redirected to
     * jdbcjars/<jarName>/<preDriverUrl>. Classes in com.elbelio.software.ejb have their FileName
     * property rewritten, and all other classes have their codeBase entries rewritten.
     */
    public static ResourceDescriptor convertDriverUrl(ResourceDescriptor dd,
            String jarName, String preDriverUrl, Logger logger, boolean migrated)
            throws Exception
    {
        // The FileName rewrite below is applied to this clone's property.
        dd = ResourceDescriptor.clone(dd);

        // new_dd is rebuilt node by node, keeping the display name and, only when non-null, the
        // description.
        ResourceDescriptor new_dd = new ResourceDescriptor();

        String dispName = dd.getDisplayName();
        new_dd.setDisplayName(dispName);

        String desc = dd.getDescription();
        if (desc != null)
        {
            new_dd.setDescription(desc);
        }

        Vector resources = dd.getResources();

        for (int i = 0; i < resources.size(); i++)
        {
            Resource resource = (Resource) resources.elementAt(i);
            JavaImpl javaImpl = resource.getJavaImpl();
            ClassNode classNode = javaImpl.getClassNode();

            String className = classNode.getClassName();

            // Classes whose name matches this anchored package prefix get their FileName rewritten
            // and their code base copied unchanged. All other classes get their code base
            // rewritten and their FileName left alone.
            boolean defaultResource = Pattern.compile(
                    "^com\\.hitachi\\.software\\.ejb\\.").matcher(className).find();

            Vector preCodeBase = classNode.getCodeBase();
            Vector tmpCodeBase = new Vector();
            ClassNode tmpNode = ClassNode.createNode(new_dd, className);
            tmpNode.setClassName(className);

            Property p = javaImpl.getProperty("FileName");

            // A matching class without a FileName property is passed over without error.
            if (defaultResource && p != null)
            {
                String preFileName = p.getPropertyValue();

                if (preFileName == null)
                {
                    // The system property records that a warning occurred, even when the log line
                    // below is suppressed.
                    System.setProperty("ejbserver.envupdate.warningOccurred", Boolean.TRUE
                            .toString());

                    if (!Boolean.getBoolean("ejbserver.envupdate.migration")
                            && !Boolean.getBoolean("ejbserver.envupdate.checkingDD"))
                    {
                        logger.println("KDJE37063-W", new Object[]{dispName,
                                "cannot convert FileName"}, false);
                    }
                    throw new ConvertException("KDJE37063-W", new Object[]{dispName,
                            "cannot convert FileName"});
                }

                // The pattern is not anchored: it finds the first "resjars/<dir>/" and (.*) runs
                // to the end of the line.
                Matcher m = Pattern.compile("resjars/([^/]+)/(.*)").matcher(preFileName);

                if (!m.find())
                {
                    System.setProperty("ejbserver.envupdate.warningOccurred", Boolean.TRUE
                            .toString());

                    if (!Boolean.getBoolean("ejbserver.envupdate.migration")
                            && !Boolean.getBoolean("ejbserver.envupdate.checkingDD"))
                    {
                        logger.println("KDJE37063-W", new Object[]{dispName,
                                "cannot convert FileName"}, false);
                    }
                    throw new ConvertException("KDJE37063-W", new Object[]{dispName,
                            "cannot convert FileName"});
                }

                String prePrm = preFileName;
                // For example, ".../resjars/ora/lib/a.jar" with jarName "J" and preDriverUrl
                // "d.jar" becomes ".../jdbcjars/J/d.jar". '$' and '\' in either argument are read
                // as replacement syntax.
                String newPrm = m.replaceAll("jdbcjars/" + jarName + "/" + preDriverUrl);

                // migrated only decides whether the old and new paths are printed to the
                // maintenance log.
                if (migrated)
                {
                    logger.println("    [" + prePrm + "] -> [" + newPrm + "]");
                }

                p.setPropertyValue(newPrm);
            }

            for (int j = 0; j < preCodeBase.size(); j++)
            {
                String code = (String) preCodeBase.elementAt(j);

                // A null entry fails for both kinds of class, before the class kind is checked.
                if (code == null)
                {
                    System.setProperty("ejbserver.envupdate.warningOccurred", Boolean.TRUE
                            .toString());
                    if (!Boolean.getBoolean("ejbserver.envupdate.migration")
                            && !Boolean.getBoolean("ejbserver.envupdate.checkingDD"))
                    {
                        logger.println("KDJE37063-W", new Object[]{dispName,
                                "cannot convert codeBase"}, false);
                    }
                    throw new ConvertException("KDJE37063-W", new Object[]{dispName,
                            "cannot convert codeBase"});
                }

                // Every code-base entry of such a class must contain resjars/<dir>/, or the whole
                // conversion fails.
                if (!defaultResource)
                {
                    Matcher m = Pattern.compile("resjars/([^/]+)/(.*)").matcher(code);

                    if (!m.find())
                    {
                        System.setProperty("ejbserver.envupdate.warningOccurred",
                                Boolean.TRUE.toString());

                        if (!Boolean.getBoolean("ejbserver.envupdate.migration")
                                && !Boolean.getBoolean("ejbserver.envupdate.checkingDD"))
                        {
                            logger.println("KDJE37063-W", new Object[]{dispName,
                                    "cannot convert codeBase"}, false);
                        }
                        throw new ConvertException("KDJE37063-W",
                                new Object[]{dispName, "cannot convert codeBase"});
                    }

                    String preCD = code;
                    String newCD = m.replaceAll("jdbcjars/" + jarName + "/"
                            + preDriverUrl);

                    code = newCD;

                    if (migrated)
                    {
                        logger.println("    [" + preCD + "] -> [" + newCD + "]");
                    }
                }

                tmpCodeBase.add(code);
                tmpNode.addCodeBase(code);
            }

            JavaImpl tmpJI = JavaImpl.createNode(new_dd, tmpNode);

            Vector properties = javaImpl.getProperties();
            Vector tmpProperties = new Vector();

            for (int j = 0; j < properties.size(); j++)
            {
                Property onePro = (Property) properties.elementAt(j);
                String propName = onePro.getPropertyName();
                String propType = onePro.getPropertyType();
                String propVal = onePro.getPropertyValue();
                String defVal = onePro.getPropertyDefaultValue();


                Property prop = null;
                // The createNode overload depends on which values are present; when a default
                // exists, the value is passed even if null.
                if (defVal == null && propVal == null)
                {
                    prop = Property.createNode(new_dd, propName, propType);
                }
                else if (defVal == null)
                {
                    prop = Property.createNode(new_dd, propName, propType, propVal);
                }
                else
                {
                    prop = Property.createNode(new_dd, propName, propType, propVal, defVal);
                }

                tmpProperties.add(prop);
            }

            tmpJI.setProperties(tmpProperties);

            // Each resource keeps its original res-name and res-type; only paths change.
            new_dd.addResource(Resource.createNode(new_dd, resource.getResName(),
                    resource.getResType(), tmpJI));
        }

        return new_dd;
    }

    /**
     * Rebuilds a descriptor holding only the resources whose res-name ends in "_xa" or
     * "_xaWrapper", copying their class, code base and properties. For example, "db_xa" and
     * "db_xaWrapper" are kept, while "db_pool" and "db_poolWrapper" are dropped.
     */
    public static ResourceDescriptor deleteNonXAResource(ResourceDescriptor dd,
            boolean doPrint) throws ConvertException
    {
        final Logger logger = Logger.getInstance();

        ResourceDescriptor new_dd = new ResourceDescriptor();

        boolean isXAResourceExist = false;
        String dispName = null;

        ClassNode tmpNode = null;
        JavaImpl tmpJI = null;
        Resource res = null;

        try
        {
            dispName = dd.getDisplayName();
            String desc = dd.getDescription();

            new_dd.setDisplayName(dispName);
            if (desc != null)
            {
                new_dd.setDescription(desc);
            }

            Vector resources = dd.getResources();
            Vector tmpProperties = new Vector();

            for (int i = 0; i < resources.size(); i++)
            {
                Resource resource = (Resource) resources.get(i);
                String resName = resource.getResName();
                String resType = resource.getResType();

                if (doPrint)
                {
                    logger.println("res-name = [" + resName + "]");
                }

                // Resources with a null res-name are skipped.
                if (resName != null
                        && (resName.endsWith(RESNAME_XA) || resName
                                .endsWith(RESNAME_XAWRAPPER)))
                {
                    isXAResourceExist = true;

                    tmpNode = null;
                    tmpJI = null;
                    res = null;

                    JavaImpl javaImpl = resource.getJavaImpl();
                    ClassNode classNode = javaImpl.getClassNode();
                    String className = classNode.getClassName();

                    tmpNode = ClassNode.createNode(new_dd, className);
                    tmpNode.setClassName(className);

                    Vector tmpCodeBase = classNode.getCodeBase();
                    for (int j = 0; j < tmpCodeBase.size(); j++)
                    {
                        tmpNode.addCodeBase((String) tmpCodeBase.get(j));
                    }

                    tmpJI = JavaImpl.createNode(new_dd, tmpNode);
                    Vector properties = javaImpl.getProperties();
                    tmpProperties = new Vector();
                    for (int j = 0; j < properties.size(); j++)
                    {
                        Property onePro = (Property) properties.get(j);
                        // All four values are always passed here, unlike the overload choice in
                        // convertDriverUrl.
                        tmpProperties.add(Property.createNode(new_dd, onePro
                                .getPropertyName(), onePro.getPropertyType(), onePro
                                .getPropertyValue(), onePro.getPropertyDefaultValue()));
                    }

                    tmpJI.setProperties(tmpProperties);

                    res = Resource.createNode(new_dd, resName, resType, tmpJI);
                    new_dd.addResource(res);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while reading or building nodes is rethrown as a warning. dispName is
            // still null if getDisplayName itself threw.
            throw new ConvertException("KDJE37063-W", new Object[]{dispName,
                    e.toString()});
        }

        // A descriptor with no XA-named resource, including an empty one, is rejected.
        if (!isXAResourceExist)
        {
            throw new ConvertException("KDJE37063-W", new Object[]{dispName,
                    "no xa-resource"});
        }

        return new_dd;
    }


    /**
     * One mapping row: the original res-name, the name used by the constructor, and the name
     * returned when unifyXA is requested.
     */
    private class ResNameTable
    {
        public String oldName;

        public String newName;

        public String unifyXAName;
    }
}
