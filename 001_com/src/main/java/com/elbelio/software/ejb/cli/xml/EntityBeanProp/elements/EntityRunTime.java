/*
 * Converts an entity bean's runtime settings between a deployment descriptor and an XML element,
 * in both directions. The descriptor-based createNode fills each child element through private
 * setters that rewrite the DOM text or child node and cache the value in a field, while doneParse
 * fills the same fields from a parsed tree. checkItems validates the cached strings and rewrites
 * the numeric ones into plain decimal form. toRunTime copies the values back into a descriptor.
 * toRunTime parses maximum-instances with Integer.parseInt, so running checkItems first ensures
 * that value is a non-negative number.
 */
package com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.AppAllProp.EJBElementFactory;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.PooledInstance;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.DTDTags;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class EntityRunTime extends EJBElementNode {

    /**
     * Read once at class load. Only the exact text "true" turns it on, and it defaults to off. It
     * decides whether optional-name is written, copied back and validated.
     */
    private static final boolean optionalEnabled;
    /**
     * Defaults to on. Any value other than the exact text "true" (for example "TRUE") switches off
     * the lookup-name validation in checkItems.
     */
    private static final boolean lookupnameCheck;

    static {
        optionalEnabled = System.getProperty("ejbserver.cui.optionalname.enabled", "false").equals("true");
        lookupnameCheck = System.getProperty("ejbserver.cui.lookupname.check.enabled", "true").equals("true");
    }

    /**
     * Cached text or nodes of the child elements, set either by the setters or by doneParse. A
     * null value means the element was never set or seen.
     */
    private String lookup_name = null;
    private String optional_name = null;
    private String maximum_instances = null;
    private PooledInstance pooled_instance = null;
    private String caching_model = null;
    private String entity_timeout = null;
    private String pass_by_reference = null;
    private String instance_timeout = null;
    private String front_ejb = null;
    private Ejb20Cmp ejb20_cmp = null;
    private CmpMap cmp_map = null;

    /**
     * Each caching-model value pairs with a commit time option: full-caching with A, caching with
     * B, no-caching with C.
     */
    private static final String FULL_CACHING = "full-caching";
    private static final String CACHING = "caching";
    private static final String NO_CACHING = "no-caching";

    private static final String OPTION_A = "A";
    private static final String OPTION_B = "B";
    private static final String OPTION_C = "C";

    /**
     * Child element names, passed with every replaceText and replaceNode call made by the setters.
     */
    private static String [] tags = new String [] {
        "lookup-name",
        "optional-name",
        "maximum-instances",
        "pooled-instance",
        "caching-model",
        "entity-timeout",
        "pass-by-reference",
        "instance-timeout",
        "front-ejb",
        "ejb20-cmp",
        "cmp-map"
    };

    /**
     * The element name depends on the document's element factory: "entity-runtime" for an
     * EJBElementFactory, otherwise "runtime". The cast relies on that factory creating an
     * EntityRunTime for the chosen name.
     */
    public static EntityRunTime createNode( XmlDocument doc ) throws DOMException {
        EntityRunTime n; 
        if( doc.getElementFactory() instanceof EJBElementFactory )
            n = ( EntityRunTime ) doc.createElementEx( "entity-runtime" ); 
        else 
            n = ( EntityRunTime ) doc.createElementEx( "runtime" ); 
        return n;
    }

    /**
     * Builds a fully populated element from the descriptor. Missing maximum-instances and
     * instance-timeout values default to "0", and the two booleans are written as "true" or
     * "false".
     */
    public static EntityRunTime createNode( XmlDocument doc, EjbEntityDescriptor desc,
                                            ClassLoader loader, EJBServiceAdapter adapter, JarServiceAdapter jarAdapter ) throws Exception {

        EntityRunTime n = createNode( doc );

        /**
         * lookup-name
         */

        n.setLookupName( desc.getJndiName() );

        /**
         * optional-name
         */

        if( optionalEnabled
         && desc.getHomeClassName() != null && !desc.getHomeClassName().equals( "" ) ) {
            // Written only when the option is enabled and a non-empty home class name exists; a
            // null external name becomes an empty element.
            n.setOptionalName( desc.getExternalName() != null ? desc.getExternalName() : "" );
        }

        /**
         * maximum-instances
         */

        n.setMaximumInstances( desc.getClientMaxSize() != null ? desc.getClientMaxSize() : "0" );

        /**
         * pooled-instance
         */

        n.setPooledInstance( PooledInstance.createNode( doc, desc ) );

        /**
         * caching-model
         */

        n.setCachingModel( getCachingModel( desc.getCommitTimeOption() ) );

        /**
         * entity-timeout
         */

        String s = desc.getEjbObjectRemovalTimeout();
        // A null and an empty timeout both produce empty text, which checkItems skips and
        // toRunTime turns back into a null removal timeout.
        n.setEntityTimeout( ( s != null && !s.equals( "" ) ) ? s : "" );

        /**
         * pass-by-reference
         */

        n.setPassByReference( String.valueOf( desc.isPassByReferenceSupported() ) );

        /**
         * instance-timeout
         */

        n.setInstanceTimeout( desc.getInstanceTimeout() != null ? desc.getInstanceTimeout() : "0" );

        /**
         * front-ejb
         */

        n.setFrontEjb( String.valueOf( desc.isFrontEjb() ) );

        /**
         * ejb20-cmp
         */

        boolean isCmpBean = desc.getPersistenceType().equals( "Container" );
        // Finder methods come from the loaded home and local home interfaces and are passed to the
        // cmp-map so it can map them.
        Vector finders = getFinderMethods( desc, loader );

        PersistenceDescriptor pdescriptor = null;
        CMPMapDescriptor cdescriptor = null;
        Set cmpFields = null;
        // Only the CMP descriptor subtype supplies persistence, map and CMP field data; for other
        // descriptors all three stay null.
        if( desc instanceof EjbCMPEntityDescriptor ){
          EjbCMPEntityDescriptor ecdescriptor = ( EjbCMPEntityDescriptor ) desc;
          pdescriptor = ecdescriptor.getPersistenceDescriptor();
          cdescriptor = ecdescriptor.getCMPMapDescriptor();
          cmpFields = pdescriptor.getCMPFields();
        }

        // A cmp-map is produced when a map descriptor exists or persistence is "Container", so
        // CmpMap.createNode can receive null fields or a null map descriptor.
        if( cdescriptor != null || isCmpBean ) 
        {
          // ejb20-cmp is added only when at least one SQL-statemented or queried method exists;
          // otherwise the element is left out.
          if( pdescriptor != null &&
            ( pdescriptor.getSqlStatementedMethods().size() > 0
           || pdescriptor.getQueriedMethods().size() > 0 ) )
          {
            n.setEjb20Cmp( Ejb20Cmp.createNode( doc, pdescriptor ) );
          }
          n.setCmpMap( CmpMap.createNode( doc, cmpFields, finders, cdescriptor, adapter, jarAdapter ) );
        }

        return n;
    }

    /**
     * "A" gives full-caching and "C" gives no-caching; null and every other value, including "B",
     * give caching.
     */
    private static String getCachingModel( String commitTimeOption ) {
        String s = CACHING;

        if( commitTimeOption != null ) {
            if( commitTimeOption.equals( OPTION_A ) ) {
                s = FULL_CACHING;
            } else if( commitTimeOption.equals( OPTION_C ) ) {
                s = NO_CACHING;
            }
        }
        return s;
    }

    /**
     * Collects public finder methods from the home interface (pass 0) and then the local home
     * interface (pass 1). A null class name or a class the loader cannot find skips that pass.
     * Example: home declares findAll and findByName, local home declares findByName and
     * findByCity; the result is [findAll, findByCity, findByName], and findByName is the home's
     * method.
     */
    private static Vector getFinderMethods(EjbEntityDescriptor desc, ClassLoader loader) {
        Vector  v = new Vector();
        String H = desc.getHomeClassName();
        String L = desc.getLocalHomeClassName();

        Class clz = null;
        for( int j = 0; j < 2; j++ ) {
            String s = null;
            if( j == 0 && H != null ) {
                s = H;
            } else if( j == 1 && L != null ) {
                s = L;
            }

            if( s == null ) {
                continue;
            }

            clz = null;
            try {
                clz = loader.loadClass( s );
            } catch( ClassNotFoundException ex ) {
                // classes that cannot be loaded are skipped
            }

            if( clz == null ) {
                continue;
            }

            // getMethods returns public methods, including inherited ones, so finders declared on
            // parent interfaces are included too.
            Method[] mtds = clz.getMethods();
            for( int i = 0; i < mtds.length; i++ ) {
                String mtdName = mtds[i].getName();


                // findByPrimaryKey is excluded because of its exact name; every other name with
                // the "find" prefix qualifies.
                if( mtdName.startsWith( "find" ) && !mtdName.equals( "findByPrimaryKey" ) ) {
                    boolean has = false;
                    // Duplicates are detected by name only, so overloads and a finder repeated in
                    // the local home keep just the first method found.
                    for( int k = 0; k < v.size(); k++ ) {
                        if( ( ( Method ) v.elementAt( k ) ).getName().equals( mtds[i].getName() ) ) {
                            has = true;
                            break;
                        }
                    }
                    if( !has ) {
                        v.add( mtds[i] );
                    }
                }
            }
        }
        // Sorts by name without regard to case, which gives the finder list a fixed order however
        // the class reports its methods.
        Collections.sort( v, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        Method m1 = (Method) o1;
                        Method m2 = (Method) o2;

                        return m1.getName().compareToIgnoreCase( m2.getName() );
                    }
                }) ;

        return v;
    }

    /**
     * Walks the direct children and caches each known element by name; unknown names are ignored,
     * and if a name repeats, the last one wins. The casts rely on the parser having created
     * PooledInstance, Ejb20Cmp and CmpMap nodes for those names.
     */
    public void doneParse( ParseContext context )
        throws SAXException {

        NodeList nl = getChildNodes();
        for( int i = 0; i < nl.getLength(); i++ ) {
            Node n = nl.item( i );
            String tn = n.getNodeName();

            if( tn.equals( "lookup-name" ) ) {
                lookup_name = getValueString( n.getChildNodes() );
            } else if( tn.equals( "optional-name" ) ) {
                optional_name = getValueString( n.getChildNodes() );
            } else if( tn.equals( "maximum-instances" ) ) {
                maximum_instances = getValueString( n.getChildNodes() );
            } else if( tn.equals( "pooled-instance" ) ) {
                pooled_instance = ( PooledInstance ) n;
            } else if( tn.equals( "caching-model" ) ) {
                caching_model = getValueString( n.getChildNodes() );
            } else if( tn.equals( "entity-timeout" ) ) {
                entity_timeout = getValueString( n.getChildNodes() );
            } else if( tn.equals( "ejb20-cmp" ) ) {
                ejb20_cmp = ( Ejb20Cmp ) n;
            } else if( tn.equals( "pass-by-reference" ) ) {
                pass_by_reference = getValueString( n.getChildNodes() );
            } else if( tn.equals( "instance-timeout" ) ) {
                instance_timeout = getValueString( n.getChildNodes() );
            } else if( tn.equals( "front-ejb" ) ) {
                front_ejb = getValueString( n.getChildNodes() );
            } else if( tn.equals( "cmp-map" ) ) {
                cmp_map = ( CmpMap ) n;
            }
        }
    }


    /**
     * getter...
     */
    public String getLookupName() {
        return lookup_name;
    }


    public String getOptionalName() {
        return optional_name;
    }

    public String getMaximumInstances() {
        return maximum_instances;
    }

    public PooledInstance getPooledInstance() {
        return pooled_instance;
    }

    public String getCachingModel() {
        return caching_model;
    }

    public String getEntityTimeout() {
        return entity_timeout;
    }

    public String getPassByReference() {
        return pass_by_reference;
    }

    private String getInstanceTimeout() {
        return instance_timeout;
    }

    public String getFrontEjb() {
        return front_ejb;
    }

    public Ejb20Cmp getEjb20Cmp() {
        return ejb20_cmp;
    }

    public CmpMap getCmpMap() {
        return cmp_map;
    }


    /**
     * setter...
     */
    private void setLookupName( String s ) throws DOMException {
        // Each setter updates the DOM first and then the cache, keeping the element and its field
        // in step; assigning a field alone would leave the written XML stale.
        replaceText( "lookup-name", s, tags );
        lookup_name = s;
    }


    private void setOptionalName( String s ) throws DOMException {
        replaceText( "optional-name", s, tags );
        optional_name = s;
    }

    private void setMaximumInstances( String s ) throws DOMException {
        replaceText( "maximum-instances", s, tags );
        maximum_instances = s;
    }

    private void setPooledInstance( PooledInstance n ) throws DOMException {
        // Child-element values are swapped in as whole nodes through replaceNode rather than as
        // text.
        replaceNode( n, tags );
        pooled_instance = n;
    }

    private void setCachingModel( String s ) throws DOMException {
        replaceText( "caching-model", s, tags );
        caching_model = s;
    }

    private void setEntityTimeout( String s ) throws DOMException {
        replaceText( "entity-timeout", s, tags );
        entity_timeout = s;
    }

    private void setPassByReference( String s ) throws DOMException {
        replaceText( "pass-by-reference", s, tags );
        pass_by_reference = s;
    }

    private void setInstanceTimeout( String s ) throws DOMException {
        replaceText( "instance-timeout", s, tags );
        instance_timeout = s;
    }

    private void setFrontEjb( String s ) throws DOMException {
        replaceText( "front-ejb", s, tags );
        front_ejb = s;
    }

    private void setEjb20Cmp( Ejb20Cmp n ) throws DOMException {
        replaceNode( n, tags );
        ejb20_cmp = n;
    }

    private void setCmpMap( CmpMap n ) throws DOMException {
        replaceNode( n, tags );
        cmp_map = n;
    }


    /**
     * Copies the cached values onto the descriptor in element order. A pooled-instance child is
     * required, and for Container persistence so is a cmp-map.
     */
    public void toRunTime( EjbEntityDescriptor desc, ClassLoader loader, JarServiceAdapter jadapter,
                           EJBServiceAdapter ejbAdapter, Application application ) throws Exception {

        /**
         * lookup-name
         */

        desc.setJndiName( getLookupName() );

        /**
         * optional-name
         */

        if( optionalEnabled
         && desc.getHomeClassName() != null && !desc.getHomeClassName().equals( "" ) ) {
            // A null or empty optional name clears the external name instead of keeping the old
            // one.
            if( getOptionalName() != null && !getOptionalName().equals( "" ) ) {
                desc.setExternalName( getOptionalName() );
            } else {
                desc.setExternalName( null );
            }
        }

        /**
         * maximum-instances
         */

        desc.setClientMaxSize( getMaximumInstances() );

        /**
         * pooled-instance
         */

        PooledInstance pooledinstance = getPooledInstance();
        // maximum-instances must be numeric here, because parseInt throws on empty or non-numeric
        // text. The pooled-instance settings are checked against that instance count.
        pooledinstance.checkItemsForEntityBean( Integer.parseInt( getMaximumInstances() ) );
        // The descriptor returned by the pooled-instance conversion replaces desc, and every later
        // step writes to it.
        desc = pooledinstance.toPooledInstance( desc );

        /**
         * caching-model
         */

        if( getCachingModel() != null && !getCachingModel().equals( "" ) ) {
            // An unrecognised caching-model leaves the commit time option unchanged, while a null
            // or empty one clears it to null.
            if( getCachingModel().equals( FULL_CACHING ) ) {
                desc.setCommitTimeOption( OPTION_A );
            } else if( getCachingModel().equals( NO_CACHING ) ) {
                desc.setCommitTimeOption( OPTION_C );
            } else if( getCachingModel().equals( CACHING ) ) {
                desc.setCommitTimeOption( OPTION_B );
            }
        } else {
            desc.setCommitTimeOption( null );
        }

        /**
         * entity-timeout
         */

        String entityTimeout = getEntityTimeout();
        // An empty entity-timeout clears the removal timeout.
        if( entityTimeout != null && !entityTimeout.equals( "" ) ) {
            desc.setEjbObjectRemovalTimeout( entityTimeout );
        } else {
            desc.setEjbObjectRemovalTimeout( null );
        }

        /**
         * pass-by-reference
         */

        String passByReference = getPassByReference();
        // An empty pass-by-reference leaves the descriptor as it was. Boolean.valueOf yields true
        // only for "true", ignoring case.
        if( passByReference != null && !passByReference.equals( "" ) ) {
            desc.setPassByReference( Boolean.valueOf( passByReference ) );
        }

        /**
         * instance-timeout
         */

        desc.setInstanceTimeout( getInstanceTimeout() );

        /**
         * front-ejb
         */

        String frontEjb = getFrontEjb();
        if( frontEjb != null && !frontEjb.equals( "" ) ) {
            // Unlike pass-by-reference, an empty front-ejb resets the flag to false.
            desc.setIsFrontEjb( Boolean.valueOf( frontEjb ) );
        } else {
            desc.setIsFrontEjb( false );
        }

        /**
         * cmp_map
         */

        CmpMap cmpMap = getCmpMap();

        // Container-managed persistence requires a cmp-map and reports it with the same code used
        // for missing required items elsewhere in this class.
        if( desc.getPersistenceType().equals( "Container" ) ) {
            if( cmpMap == null ) {
                throw new ExecuteException( "KDJE37321-E", new Object[] { "cmp-map" } );
            }
            // Finders are rebuilt with the given loader so the map is checked against the
            // interfaces currently loadable.
            Vector finders = getFinderMethods( desc, loader );

            Vector datasources = Util.getDataSourceResourceName( jadapter );
            Vector resources = Util.getRunningRarResourceName( jadapter );

            Set cmpFields = null;
            // The CMP mapping is applied only for the CMP descriptor subtype; other descriptors
            // skip it, even under Container persistence.
            if( desc instanceof EjbCMPEntityDescriptor ){
              EjbCMPEntityDescriptor ecdescriptor = ( EjbCMPEntityDescriptor ) desc;
              PersistenceDescriptor    pdescriptor = ecdescriptor.getPersistenceDescriptor();
              cmpFields = pdescriptor.getCMPFields();
              // The map is validated against the datasource and running resource-adapter names
              // before it is converted onto the descriptor.
              cmpMap.checkItems( datasources, resources, cmpFields, finders,  jadapter );
              ecdescriptor = cmpMap.toCmpMap( ecdescriptor, cmpFields, finders, jadapter, ejbAdapter, application );
              // ejb20-cmp is applied to the descriptor returned by toCmpMap, so it sees the
              // mapping results.
              if( ejb20_cmp != null ) {
                ejb20_cmp.toEjb20Cmp( ecdescriptor );
              }
            }

        }
    }  //end of toRunTime

    /**
     * Throws an ExecuteException for the first invalid item, using KDJE37321-E for missing values
     * and KDJE37322-E for bad ones. Numeric items are rewritten in their fields only, not in the
     * DOM text.
     */
    public void checkItems( EjbEntityDescriptor ecdescriptor ) throws Exception {

        /**
         * lookup-name
         */

        if( !ecdescriptor.getJndiName().equals( getLookupName() ) ) {
            // Validation runs only when the lookup name differs from the descriptor's current JNDI
            // name, so an unchanged name is never rejected.
            if( lookupnameCheck ) {
                if( getLookupName().equals( "" ) ) {
                    throw new ExecuteException( "KDJE37321-E", new Object[] { "lookup-name" } );
                } else if( !Util.isLookupName( getLookupName() ) ) {
                    throw new ExecuteException( "KDJE37322-E", new Object[] { "lookup-name", getLookupName() } );
                }
                // Length is measured after trimming, so surrounding spaces do not count; 256
                // remaining characters fail.
                int pos = getLookupName().trim().length();
                if( pos > 255 ) {
                    throw new ExecuteException( "KDJE37322-E", new Object[] { "lookup-name", getLookupName() } );
                }
            }
        }

        /**
         * optional-name
         */

        if( optionalEnabled
         && ecdescriptor.getHomeClassName() != null && !ecdescriptor.getHomeClassName().equals( "" )
         && getOptionalName() != null && !getOptionalName().equals( "" ) ) {
            // Checked only when the option is enabled, a home class exists and a name is given;
            // the name must pass Util.isOptionalName and be at most 255 trimmed characters.
            int pos = getOptionalName().trim().length();
            if( !Util.isOptionalName( getOptionalName() ) ) {
                throw new ExecuteException( "KDJE37322-E", new Object[] { "optional-name", getOptionalName() } );
            }

            if( pos > 255 ) {
                throw new ExecuteException( "KDJE37322-E", new Object[] { "optional-name", getOptionalName() } );
            }
        }

        /**
         * maximum-instances
         */

        int instances = 0;
        // maximum-instances is required. Negative values such as "-1" fail; the ExecuteException
        // thrown inside the try is not caught by the NumberFormatException handler.
        if( getMaximumInstances().equals( "" ) ) {
            throw new ExecuteException( "KDJE37321-E", new Object[] { "maximum-instances" } );
        } else {
            try {
                instances = Integer.parseInt( getMaximumInstances() );
                if( instances < 0 ) {
                    throw new ExecuteException( "KDJE37322-E", new Object[] { "maximum-instances", getMaximumInstances() } );
                }
            } catch( NumberFormatException ex ) {
                throw new ExecuteException( "KDJE37322-E", new Object[] { "maximum-instances", getMaximumInstances() } );
            }
        }

        // Stores the parsed form, so "05" becomes "5".
        maximum_instances = String.valueOf( instances );

        /**
         * caching-model
         */

        if( getCachingModel() != null && !getCachingModel().equals( "" ) ) {
            // caching-model is required and must be a value DTDTags accepts for that tag.
            if( !DTDTags.checkData( "caching-model", getCachingModel() ) ) {
                throw new ExecuteException( "KDJE37322-E", new Object[] { "caching-model", getCachingModel() } );
            }
        } else {
            throw new ExecuteException( "KDJE37321-E", new Object[] { "caching-model" } );
        }

        /**
         * entity-timeout
         */

        String entityTimeout = getEntityTimeout();
        if( entityTimeout != null && !entityTimeout.equals( "" ) ) {
            try {
                int et = Integer.parseInt( entityTimeout );
                // The text is not trimmed, so " 5" fails at parseInt, as do values outside the int
                // range.
                if( ( et < 0 ) || ( et > Integer.MAX_VALUE ) ) {
                    throw new ExecuteException( "KDJE37322-E", new Object[] { "entity-timeout", entityTimeout } );
                }
                // Rewrites the value in plain decimal form, so "010" becomes "10".
                entity_timeout = String.valueOf( et );
            } catch( NumberFormatException ex1 ) {
                throw new ExecuteException( "KDJE37322-E", new Object[] { "entity-timeout", entityTimeout } );
            }
        }

        /**
         * pass-by-reference
         */

        if( getPassByReference() != null && !getPassByReference().equals( "" )
         && !DTDTags.checkData( "pass-by-reference", getPassByReference() ) ) {
            // pass-by-reference is optional; only non-empty text is checked against the allowed
            // values.
            throw new ExecuteException( "KDJE37322-E", new Object[] { "pass-by-reference",
                                                                      getPassByReference() } );
        }

        /**
         * front-ejb
         */

        String frontEjb = getFrontEjb();
        // front-ejb follows the same rule: empty passes, and other text must be an allowed value.
        if( frontEjb != null && !frontEjb.equals( "" ) && !DTDTags.checkData( "front-ejb", frontEjb ) ) {
            throw new ExecuteException( "KDJE37322-E", new Object[] { "front-ejb", frontEjb } );
        }

        /**
         * instance-timeout
         */

        String instanceTimeout = getInstanceTimeout();
        // Unlike entity-timeout, this value is trimmed first, so " 90 " is stored as "90". The
        // range runs from 0 to 86400 inclusive, so 86401 fails.
        if( instanceTimeout != null && !instanceTimeout.equals( "" ) ) {
        	  String trimmed = instanceTimeout.trim();
            try {
                int it = Integer.parseInt( trimmed );
                if( ( it < 0 ) || ( it > 86400 ) ) {
                    throw new ExecuteException( "KDJE37322-E", new Object[] { "instance-timeout", trimmed } );
                }
                instance_timeout = String.valueOf( it );
            } catch( NumberFormatException ex ) {
                throw new ExecuteException( "KDJE37322-E", new Object[] { "instance-timeout", trimmed } );
            }
        }
    }
}
