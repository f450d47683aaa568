/*
 * Keeps an XML document that records the annotations found on compiled classes, brings it up to
 * date from a JAR, ZIP or class directory, and compares two such documents. The constructor parses
 * an existing file or starts an empty document, then wraps it in a NodeCreator; every instance
 * method reads or changes the ClassInfo set through that one object. getClassUpdateTime builds the
 * name-to-timestamp map that updateClassInfo expects, and save writes the document with a DOCTYPE
 * that resolveEntity can map to a local DTD when the file is read again. The static compare path
 * loads two files and reports the first annotation difference at class, field or method level, or
 * null when none is found.
 */
package com.elbelio.software.ejb.annotation.generator;

import com.elbelio.software.ejb.annotation.descriptor.AnnotationException;
import com.elbelio.software.ejb.server.Timekeeper;
import com.elbelio.software.ejb.tools.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLGenerator implements EntityResolver {

	/**
	 * Relative path of the local DTD; resolveEntity turns it into an absolute path before opening
	 * it.
	 */
	public final static String DTD_FILE = "lib/dtds/hitachi-annotations_7_0.dtd";
	/**
	 * Written as the DOCTYPE public id by save; resolveEntity ignores the public id and matches on
	 * SYSTEM_ID alone.
	 */
	public static final String PUBLIC_DTD_ID = "-//Hitachi Ltd.//DTD Annotations 7.0//EN";
	/**
	 * Written as the DOCTYPE system id by save and matched exactly in resolveEntity, so the two
	 * must stay the same string.
	 */
	public static final String SYSTEM_ID = "http://localhost/hitachi-annotations_7_0.dtd";

    /**
     * Set once in the constructor and used by every instance method; it owns the document and the
     * ClassInfo set.
     */
    private NodeCreator nodeCreator = null;
	
	// For time keeping 
	private final boolean TIMEKEEPING = 
			Boolean.getBoolean( "ejbserver.deploy.timekeeping.enabled" );
	/**
	 * Timekeeper labels. TIMEKEEPING above is true only when that system property is set to
	 * "true", and each Timekeeper is created and used only under that flag, so it is never touched
	 * while null. The three step names are padded to the same width of 19 characters.
	 */
	private static final String HEADER = "XMLGenerator";
	private static final String XMLGENERATOR =       "XMLGenerator       ";
	private static final String GETCLASSUPDATETIME = "getClassUpdateTime ";
	private static final String UPDATECLASSINFO =    "updateClassInfo    ";

    /**
     * A null file, or one that does not exist, gives an empty document, so a new generator starts
     * with no classes.
     */
    public XMLGenerator( File xmlFile )
                    throws IOException, AnnotationException {
        try {
			// For time keeping
			Timekeeper timekeeper = null;

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = null;
            
			// For time keeping
			if ( TIMEKEEPING ) 
				timekeeper = new Timekeeper( HEADER, XMLGENERATOR );
			// finish is only reached when the constructor runs without an exception; a failed
			// parse leaves the measurement unfinished.
			if ( TIMEKEEPING )
	   			timekeeper.start();

            try {
                // The DTD is not used for validation. The entity resolver set below still supplies
                // it when the parser asks for the DOCTYPE's system id.
                factory.setValidating( false );

                builder = factory.newDocumentBuilder();

            } catch( ParserConfigurationException e ) {

                // The configuration error becomes the checked AnnotationException, and initCause
                // keeps the original for stack traces.
                AnnotationException ex = new AnnotationException( e.getMessage() );
                ex.initCause( e );
                throw ex;
            }

            // resolve the annotation DTD from the local installation
            builder.setEntityResolver( this );

            Document document;
            if( xmlFile != null && xmlFile.exists() ) {
                document = builder.parse( new FileInputStream(xmlFile) );
           } else {
                document =  builder.newDocument();
            }

			// All later reads, updates and the save output go through this NodeCreator, built over
			// the parsed or empty document.
			nodeCreator = new NodeCreator( document );

			if ( TIMEKEEPING )
	   			timekeeper.finish();
		
        } catch( SAXException e ) {

            // A malformed file is reported as an unchecked IllegalStateException, so callers see
            // it even though SAXException is not declared.
            throw new IllegalStateException( e );
        }
    }

    /** Get the class' UpdateTime from target directory or JAR file or ZIP file
     *  @return this Map's key is class' name. value is class' UpdateTime.
     */
    public Map<String, Long> getClassUpdateTime( File directory ) throws IOException {
        // set return value
        Map<String, Long> classUpdateTimeSet = new HashMap<String, Long>();

        // get class files
        ZipFile zipFile = null;

		// For time keeping
		Timekeeper timekeeper = null;
	
        try {
			// For time keeping
			if ( TIMEKEEPING )
				timekeeper = new Timekeeper( HEADER, GETCLASSUPDATETIME );
	
			if ( TIMEKEEPING )
	   			timekeeper.start();
	
            // Any regular file is opened as an archive. Anything else is walked as a directory
            // tree.
            if ( directory.isFile() ) {
                // JAR or ZIP
                zipFile = new ZipFile( directory );

                Enumeration<? extends ZipEntry> entries = zipFile.entries();
				ZipEntry zipEntry = null;
				String name;
	
                while ( entries.hasMoreElements() ) {
                    zipEntry = entries.nextElement();
                    name = zipEntry.getName();

                    if ( name.endsWith(".class") ) {
                        // Entry names use '/' whatever the platform. "com/x/Foo.class" becomes
                        // "com.x.Foo" because substring drops the 6 characters of ".class". The
                        // value is the entry time in milliseconds.
                        classUpdateTimeSet.put( name.replace('/','.').substring(0,name.length()-6),
                                                zipEntry.getTime() );
                    }
                }
            } else {
                //directory
                Iterator<File> classFiles = FileUtil.getAllFilesAndDirectoriesUnder( directory, false ).iterator();
				File classFile = null;
				String name;	
 
                while ( classFiles.hasNext() ) {
                    classFile = classFiles.next();
                    name = classFile.getPath();

                    if ( name.endsWith(".class") ) {
                        // The key is built from the whole path that getPath returns. For
                        // "a/b/Foo.class" the separators become dots and the last 6 characters are
                        // cut, giving "a.b.Foo". The value is lastModified in milliseconds.
                        classUpdateTimeSet.put( name.replace(File.separatorChar,'.').substring(0,name.length()-6),
                                                classFile.lastModified() );
                    }
                }
            }

			if ( TIMEKEEPING )
	   		timekeeper.finish();

        } finally {
            // Closing in finally releases the archive even when reading the entries throws.
            // zipFile stays null on the directory path, so nothing is closed there.
            if ( zipFile != null ) {
                zipFile.close();
            }
        }

        return classUpdateTimeSet;
    }

    /**
     * The caller's map is changed: on return, the entries left in it are the classes that were new
     * or had a changed timestamp. For example, with the map {A:100, B:200} and stored info A@100
     * and C@50, C is removed because it is not in the map, A is kept and dropped from the map, and
     * B is loaded and added.
     */
    public void updateClassInfo( Map<String, Long> classUpdateTimeSet, ClassLoader classLoader )
                    throws IOException, AnnotationException {

		// For time keeping
		Timekeeper timekeeper = null;

		if ( TIMEKEEPING )
			timekeeper = new Timekeeper( HEADER, UPDATECLASSINFO );

		if ( TIMEKEEPING )
	   		timekeeper.start();

        // remove old or updated class info and delete the processed class from classUpdateTimeSet
        Set<ClassInfo> classInfoSet = nodeCreator.getClassInfoSet();

        Iterator<ClassInfo> iter = classInfoSet.iterator();
		ClassInfo classInfo = null;
        Long updateTime = null;
		
        while ( iter.hasNext() ) {

			// remove old or updated class info from classInfoSet
            classInfo = (ClassInfo)iter.next();
            updateTime = (Long)classUpdateTimeSet.get( classInfo.getName() );

            // A stored class is dropped if the scan no longer lists it (null) or if its timestamp
            // differs in either direction. An equal timestamp keeps it.
            if ( updateTime == null || updateTime.longValue() != classInfo.getUpdateTime() ) {
                // remove
                nodeCreator.removeClassInfo( classInfo );

            } else {
                //delete
                classUpdateTimeSet.remove( classInfo.getName() );
            }
        }

        Map.Entry classUpdateTime = null;

        try {
            // get new Class's Info
            Iterator<Map.Entry<String, Long>> iter2 = classUpdateTimeSet.entrySet().iterator();

            // get new ClassInfo
            while ( iter2.hasNext() ) {
                classUpdateTime = (Map.Entry)iter2.next();

                // The class is loaded by name through the given loader, so that loader must be
                // able to see every scanned class. The timestamp from the scan is stored with the
                // reflected info.
                ClassInfo classInfo_ = ClassReflector.createClassInfo( classLoader.loadClass( (String)classUpdateTime.getKey() ), (Long)classUpdateTime.getValue() );

                nodeCreator.addClassInfo( classInfo_ );
            }

        } catch( ClassNotFoundException e ) {

            // Only the message text is kept. Classes added before the failing one stay in the
            // document, and the timekeeper is not finished.
            throw new AnnotationException( e.toString() );
        }

		if ( TIMEKEEPING )
	   		timekeeper.finish();
    }

    public Set<ClassInfo> getClassInfo() {

        return nodeCreator.getClassInfoSet();
    }
    
    /**
     * Serializes the current document to bytes in memory. Nothing is written to disk here.
     */
    public byte[] save() throws TransformerException {

        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty( OutputKeys.METHOD, "xml" );
        // Putting the public and system ids in the DOCTYPE lets a later XMLGenerator, reading
        // these bytes from a file, resolve the DTD through resolveEntity.
        transformer.setOutputProperty( OutputKeys.DOCTYPE_PUBLIC, PUBLIC_DTD_ID );
        transformer.setOutputProperty( OutputKeys.DOCTYPE_SYSTEM, SYSTEM_ID );

        DOMSource source = new DOMSource( nodeCreator.getDocument() );
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Any TransformerException from serializing is passed straight to the caller.
        transformer.transform( source, new StreamResult(output) );

        return output.toByteArray();
    }

    /**
     * The method of implementing EntityResolver.
     *
     * @param publicId The public identifier of the external entity
     *                 being referenced, or null if none was supplied.
     * @param systemId The system identifier of the external entity
     *                 being referenced.
     * @return An InputSource object describing the new input source,
     *         or null to request that the parser open a regular
     *         URI connection to the system identifier.
     */
    public InputSource resolveEntity( String publicId, String systemId )
                    throws IOException {

        // Only the exact SYSTEM_ID is served locally. The public id is not looked at.
        if ( systemId.equals(SYSTEM_ID) ) {

            // The other FileUtil's getAbsolutePath resolves DTD_FILE. If the file is missing, the
            // FileInputStream constructor throws an IOException to the parser.
            File dtd = new File( com.sun.enterprise.util.FileUtil.getAbsolutePath(DTD_FILE) );

            return new InputSource( new FileInputStream(dtd) );
        }

        // Returning null leaves every other entity to the parser's usual resolution.
        return null;
    }

    /**
     * Returns the same document that save serializes, so changes made through it show up in the
     * next save.
     */
    public Document getDocument() {

        return nodeCreator.getDocument();
    }

    /**
     *
     * compare xml's annotation info
     *
     * @param targetFile the xml file that is compared.
     * @param baseFile the xml file of the base.
     * @return String null .... target == base, other .... target != base. 
     */
    public static String compare( File targetFile, File baseFile ) {
		
        String message = null;
		
        XMLGenerator targetXMLGenerator = null;
        XMLGenerator baseXMLGenerator = null;
		
        try {
        	// Either file may be missing; it is then read as an empty document. Against a missing
        	// target, every annotation in the base is reported as deleted.
        	targetXMLGenerator = new XMLGenerator( targetFile );
            baseXMLGenerator = new XMLGenerator( baseFile );
        } catch( Exception e ) {
        	// Only the message is kept; the original exception type and stack trace are dropped.
        	throw new IllegalStateException( e.getMessage() );
        }
		
        Set<ClassInfo> targetClassInfoSet = targetXMLGenerator.getClassInfo();
        Set<ClassInfo> baseClassInfoSet = baseXMLGenerator.getClassInfo();
		
        Map<String, ClassInfo> targetClassNameMap = new HashMap<String, ClassInfo>();
        Map<String, ClassInfo> baseClassNameMap = new HashMap<String, ClassInfo>();
		
		ClassInfo classInfo;
		
		// create class name's Set
		Set<String> classNameSet = new HashSet<String>();
		
		// The names from both sides are gathered so that a class present in only one file is still
		// checked.
		Iterator<ClassInfo> classInfoIterator = targetClassInfoSet.iterator();
		while ( classInfoIterator.hasNext() ) {
			classInfo = (ClassInfo)classInfoIterator.next();
			classNameSet.add( classInfo.getName() );
			targetClassNameMap.put( classInfo.getName(), classInfo );
		}
		
		classInfoIterator = baseClassInfoSet.iterator();
		
		while ( classInfoIterator.hasNext() ) {
			classInfo = (ClassInfo)classInfoIterator.next();
			classNameSet.add( classInfo.getName() );
			baseClassNameMap.put( classInfo.getName(), classInfo );
		}
		
		// compare each class
		Iterator<String> classNameIterator = classNameSet.iterator();
		String className = null;
		// The names come from a HashSet, so when several classes differ, which difference is
		// reported is not fixed. The first non-null message ends the loop.
		while ( classNameIterator.hasNext() ) {
			className = (String)classNameIterator.next();
			
			// get ClassInfo
			ClassInfo targetClassInfo = targetClassNameMap.get( className );
			// A side without this class is compared as empty sets. A class with no annotations on
			// fields or methods therefore raises no message even when one file lacks it.
			ClassInfo baseClassInfo = baseClassNameMap.get( className );
			
			// annotations ?
			message = compareAnnotations( targetClassInfo != null ? targetClassInfo.getAnnotations() : new HashSet<AnnotationInfo>(),
					baseClassInfo != null ? baseClassInfo.getAnnotations() : new HashSet<AnnotationInfo>());
			
			if (message != null) {
				// For example, "@X is deleted" becomes "@X is deleted (class=a.B).".
				message = message + " (class=" + className + ").";
				break;
			}
			
			// field
			message = compareFieldAnnoations( targetClassInfo != null ? targetClassInfo.getFields() : new HashSet<FieldInfo>(),
					baseClassInfo != null ? baseClassInfo.getFields() : new HashSet<FieldInfo>(),
					className );
			
			if (message != null)
				break;
			
			// method
			message = compareMethodAnnoations( targetClassInfo != null ? targetClassInfo.getMethods() : new HashSet<MethodInfo>(),
					baseClassInfo != null ? baseClassInfo.getMethods() : new HashSet<MethodInfo>() );
			
			if (message != null)
				break;
		}
		
		return message;
    }

	/**
	 *
	 * compare xml's field info
	 *
	 * @param targetFieldInfoSet the fields that are compared.
	 * @param baseFieldInfoSet the fields of the base.
	 * @param className field's declaring class.
	 * @return String null .... target == base, other .... target != base. 
	 */
	private static String compareFieldAnnoations( Set<FieldInfo> targetFieldInfoSet, Set<FieldInfo> baseFieldInfoSet, String className ) {
		
		String message = null;
		
        Map<String, FieldInfo> targetFieldNameMap = new HashMap<String, FieldInfo>();
        Map<String, FieldInfo> baseFieldNameMap = new HashMap<String, FieldInfo>();

        FieldInfo fieldInfo;
		
		// create field name's Set
		Set<String> fieldNameSet = new HashSet<String>();
		
		// Fields are keyed by name. A second field with the same name on one side replaces the
		// first in that side's map.
		Iterator<FieldInfo> fieldInfoIterator = targetFieldInfoSet.iterator();
		while ( fieldInfoIterator.hasNext() ) {
			fieldInfo = (FieldInfo)fieldInfoIterator.next();
			fieldNameSet.add( fieldInfo.getName() );
			targetFieldNameMap.put( fieldInfo.getName(), fieldInfo );
		}
		
		fieldInfoIterator = baseFieldInfoSet.iterator();
		
		while ( fieldInfoIterator.hasNext() ) {
			fieldInfo = (FieldInfo)fieldInfoIterator.next();
			fieldNameSet.add( fieldInfo.getName() );
			baseFieldNameMap.put( fieldInfo.getName(), fieldInfo );
		}
		
		// compare each field
		Iterator<String> fieldNameIterator = fieldNameSet.iterator();
		String fieldName = null;
		while ( fieldNameIterator.hasNext() ) {
			fieldName = (String)fieldNameIterator.next();
			
			// get FieldInfo
			FieldInfo targetFieldInfo = targetFieldNameMap.get( fieldName );
			FieldInfo baseFieldInfo = baseFieldNameMap.get( fieldName );
			
			// Annotations ?
			message = compareAnnotations( targetFieldInfo != null ? targetFieldInfo.getAnnotations() : new HashSet<AnnotationInfo>(),
					baseFieldInfo != null ? baseFieldInfo.getAnnotations() : new HashSet<AnnotationInfo>() );
			
			if ( message != null ) {
				// For example, "@X is added" becomes "@X is added (class=a.B,field=f).".
				message = message + " (class=" + className + "," + "field=" + fieldName + ").";
				break;
			}
			
		}
		
		return message;
	}

	/**
	 *
	 * compare xml's method info
	 *
	 * @param targetMethodInfoSet the methods that are compared.
	 * @param baseMethodInfoSet the methods of the base.
	 * @return String null .... target == base, other .... target != base. 
	 */
	private static String compareMethodAnnoations( Set<MethodInfo> targetMethodInfoSet, Set<MethodInfo> baseMethodInfoSet ) {

		String message = null;
		
        Map<String, MethodInfo> targetMethodNameMap = new HashMap<String, MethodInfo>();
        Map<String, MethodInfo> baseMethodNameMap = new HashMap<String, MethodInfo>();

        MethodInfo methodInfo;
		
		// create method signature Set
		Set<String> methodNameSet = new HashSet<String>();
		
		// Methods are keyed by signature, so overloads with different signatures are compared
		// separately.
		Iterator<MethodInfo> methodInfoIterator = targetMethodInfoSet.iterator();
		while ( methodInfoIterator.hasNext() ) {
			methodInfo = (MethodInfo)methodInfoIterator.next();
			methodNameSet.add( methodInfo.getSignature() );
			targetMethodNameMap.put( methodInfo.getSignature(), methodInfo );
		}
		
		methodInfoIterator = baseMethodInfoSet.iterator();
		
		while ( methodInfoIterator.hasNext() ) {
			methodInfo = (MethodInfo)methodInfoIterator.next();
			methodNameSet.add( methodInfo.getSignature() );
			baseMethodNameMap.put( methodInfo.getSignature(), methodInfo );
		}
		
		// compare each method
		Iterator<String> methodNameIterator = methodNameSet.iterator();
		String methodName = null;
		while ( methodNameIterator.hasNext() ) {
			methodName = (String)methodNameIterator.next();
			
			// get MethodInfo
			MethodInfo targetMethodInfo = targetMethodNameMap.get( methodName );
			MethodInfo baseMethodInfo = baseMethodNameMap.get( methodName );

			// Annotations?
			message = compareAnnotations( targetMethodInfo != null ? targetMethodInfo.getAnnotations() : new HashSet<AnnotationInfo>(),
					baseMethodInfo != null ? baseMethodInfo.getAnnotations() : new HashSet<AnnotationInfo>() );
			
			if ( message != null ) {
				// At least one side is non-null, because the signature came from one of the two
				// sets. The target's declaring class is preferred.
				String className = targetMethodInfo != null ? targetMethodInfo.getDeclaringClass() : baseMethodInfo.getDeclaringClass();
				message = message + " (class=" + className + "," + "method=" + methodName + ").";
				break;
			}
		}
		
		return message;
	}
	
	/**
	 *
	 * compare Annotation
	 * 
	 * @param targetAnnotationInfoSet the annotations that are compared.
	 * @param baseAnnotationInfoSet the annotations of the base.
	 * @return null if they are the same, otherwise a message describing the first difference.
	 */
	private static String compareAnnotations( Set<AnnotationInfo> targetAnnotationInfoSet, Set<AnnotationInfo> baseAnnotationInfoSet ) {
		
		String message = null;
		
        Map<String, AnnotationInfo> targetAnnotationNameMap = new HashMap<String, AnnotationInfo>();
        Map<String, AnnotationInfo> baseAnnotationNameMap = new HashMap<String, AnnotationInfo>();

        AnnotationInfo annotationInfo;
		
		// create annotation type Set
		Set<String> annotationNameSet = new HashSet<String>();
		
		// Annotations are keyed by type, so two entries with the same type on one side collapse
		// into the last one put.
		Iterator<AnnotationInfo> annotationInfoIterator = targetAnnotationInfoSet.iterator();
		while ( annotationInfoIterator.hasNext() ) {
			annotationInfo = (AnnotationInfo)annotationInfoIterator.next();
			annotationNameSet.add( annotationInfo.getType() );
			targetAnnotationNameMap.put( annotationInfo.getType(), annotationInfo );
		}
		
		annotationInfoIterator = baseAnnotationInfoSet.iterator();
		
		while ( annotationInfoIterator.hasNext() ) {
			annotationInfo = (AnnotationInfo)annotationInfoIterator.next();
			annotationNameSet.add( annotationInfo.getType() );
			baseAnnotationNameMap.put( annotationInfo.getType(), annotationInfo );
		}
		
		// compare each annotation type
		Iterator<String> annotationNameIterator = annotationNameSet.iterator();
		String annotationName = null;
		
		// deleted, added, then modified
		while ( annotationNameIterator.hasNext() ) {
			annotationName = (String)annotationNameIterator.next();
			// Missing on the target side means the base had it and it was removed, hence
			// "deleted".
			AnnotationInfo targetAnnotationInfo = (AnnotationInfo)targetAnnotationNameMap.get( annotationName );
			if (targetAnnotationInfo == null) {
				message = "@" + annotationName + " is deleted";
				break;
			}

			AnnotationInfo baseAnnotationInfo = (AnnotationInfo)baseAnnotationNameMap.get( annotationName );
			// Present on the target but not on the base means it is new, hence "added".
			if (baseAnnotationInfo == null) {
				message = "@" + annotationName + " is added";
				break;
			}
			
			// Both sides have the type, so isEquivalent decides whether its contents differ.
			if ( !targetAnnotationInfo.isEquivalent( baseAnnotationInfo ) ) {
				message = "@" + annotationName + " is modified";
				break;
			}
        }
		
		return message;
	}
}
