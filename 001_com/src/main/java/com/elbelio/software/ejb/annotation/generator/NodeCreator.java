/*
 * Converts ClassInfo trees to and from DOM elements under the root element of one Document.
 * Writing goes from addClassInfo to createClassElement and then to the field, method and
 * annotation element builders. Reading goes from getClassInfoSet to createClassInfo and the
 * matching parsers. Each annotation property is written with a property-type of STRING,
 * STRING_ARRAY or ANNOT_ARRAY, so reading rebuilds the same three value shapes AnnotationInfo
 * uses. The lookup helpers look only at direct children, which keeps nested annotation elements
 * separate from their parents.
 */
package com.elbelio.software.ejb.annotation.generator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeCreator {
    
    /**
     * Root element name, used only when the document has no root yet.
     */
    private static final String HITACHI_ANNOTATION_TAG = "hitachi-annotations";
    
    private static final String CLASS_TAG = "class";
    private static final String CLASS_NAME_TAG = "class-name";
    private static final String CLASS_UPDATE_TAG = "update";
    private static final String CLASS_SUPER_TAG = "super";
    
    private static final String FIELD_TAG = "field";
    private static final String FIELD_NAME_TAG = "field-name";
    private static final String FIELD_TYPE_TAG = "field-type";

    private static final String METHOD_TAG = "method";
    private static final String METHOD_NAME_TAG = "method-name";
    private static final String METHOD_DECLARE_TAG = "method-declare";
    private static final String METHOD_PARAMS_TAG = "method-params";
    private static final String METHOD_PARAM_TAG = "method-param";
    private static final String METHOD_PARAM_NAME_TAG = "param-name";
    private static final String METHOD_PARAM_TYPE_TAG = "param-type";


    private static final String ANNOTATION_TAG = "annotation";
    private static final String ANNOTATION_TYPE_TAG = "type";
    private static final String ANNOTATION_PROP_TAG = "property";
    private static final String ANNOTATION_PROP_NAME_TAG = "property-name";
    private static final String ANNOTATION_PROP_TYPE_TAG = "property-type";
    private static final String ANNOTATION_PROP_VALUE_TAG = "property-value";
    /**
     * Property-type markers; a reader treats any value other than the first two as an annotation
     * array.
     */
    private static final String PROP_TYPE_STRING = "STRING";
    private static final String PROP_TYPE_STRING_ARRAY = "STRING_ARRAY";
    private static final String PROP_TYPE_ANNOT_ARRAY = "ANNOT_ARRAY";
	private Document document = null;
	private Element root = null;
	
	/**
	 * An existing root element is used whatever its tag; only an empty document gets a new root.
	 */
	NodeCreator(Document doc){
		document = doc;
		root = document.getDocumentElement();
		if(root == null){
			root = document.createElement(HITACHI_ANNOTATION_TAG);
			document.appendChild(root);
		}
	}

	Document getDocument(){
		return document;
	}
	void addClassInfo(ClassInfo classInfo){
		Element classElem = createClassElement(classInfo);
		root.appendChild(classElem);
	}
	
	/**
	 * Matches on class-name text and removes only the first matching element, so any further
	 * elements with the same name remain.
	 */
	void removeClassInfo(ClassInfo classInfo){
		Element[] classElements = getElementsUnder(root, CLASS_TAG);
		for(Element classElem : classElements){
			if(getTextByTagName(classElem, CLASS_NAME_TAG).equals(classInfo.getName())){
				root.removeChild(classElem);
				return;
			}
		}
	}
	
	/**
	 * Builds new ClassInfo objects on every call; changes to them do not touch the document.
	 */
	Set<ClassInfo> getClassInfoSet(){
		Set<ClassInfo> classInfoSet = new HashSet<ClassInfo>();
		Element[] classElements = getElementsUnder(root, CLASS_TAG);
		for(Element classElem : classElements){
			classInfoSet.add(createClassInfo(classElem));
		}
		return classInfoSet;
	}
	/**
	 * NodeCreator.addClassInfoに用いられる
	 */
	private Element createClassElement(ClassInfo classInfo){
		Element classElem = null;
		Element tmpElem = null;
		//<class>
		classElem = document.createElement(CLASS_TAG);
		//<class-name>
		tmpElem = document.createElement(CLASS_NAME_TAG);
		tmpElem.appendChild(document.createTextNode(classInfo.getName()));
		classElem.appendChild(tmpElem);
		//<update>
		tmpElem = document.createElement(CLASS_UPDATE_TAG);
		// The timestamp is written as decimal text, and createClassInfo reads it back with
		// Long.parseLong.
		tmpElem.appendChild(document.createTextNode(Long.toString(classInfo.getUpdateTime())));
		classElem.appendChild(tmpElem);
		//<super>
		String superClass = classInfo.getSuperClass();
		if(superClass != null){
		    tmpElem = document.createElement(CLASS_SUPER_TAG);
		    tmpElem.appendChild(document.createTextNode(superClass));
		    classElem.appendChild(tmpElem);
		}
		//<annotation>
		for(AnnotationInfo annotInfo : classInfo.getAnnotations()){
		    classElem.appendChild(createAnnotationElement(annotInfo));
		}
		//<field>
		for(FieldInfo fieldInfo : classInfo.getFields()){
		    classElem.appendChild(createFieldElement(fieldInfo));
		}
		//<method>
		for(MethodInfo methodInfo : classInfo.getMethods()){
		    classElem.appendChild(createMethodElement(methodInfo));
		}
		
		return classElem;
	}
	/**
	 * NodeCreator.getClassInfoSetに用いられる
	 */
	private ClassInfo createClassInfo(Element classElem){
	    //<class-name>
	    String className = getTextByTagName(classElem, CLASS_NAME_TAG);
	    //<update>
	    String updateTime = getTextByTagName(classElem, CLASS_UPDATE_TAG);
	    //<super>(option)
	    String superClass = getTextByTagName(classElem, CLASS_SUPER_TAG);
	    // parseLong needs the update element; without it the null text makes parseLong throw
	    // NumberFormatException.
	    ClassInfo classInfo = new ClassInfo(className, Long.parseLong(updateTime));
	    // A missing super element gives null, the same value ClassReflector leaves for a class
	    // without a superclass.
	    classInfo.setSuperClass(superClass);
	    Element[] elements = null;
	    //<annotation>
	    elements = getElementsUnder(classElem, ANNOTATION_TAG);
	    for(Element elem : elements)
	        classInfo.add(createAnnotationInfo(elem));
        //<field>
	    elements = getElementsUnder(classElem, FIELD_TAG);
	    for(Element elem : elements)
	        classInfo.add(createFieldInfo(elem));
	    //<method>
	    elements = getElementsUnder(classElem, METHOD_TAG);
	    for(Element elem : elements)
	        classInfo.add(createMethodInfo(elem));
	    return classInfo;
	}
	
	//<field>タグの中身を作成する.
	private Element createFieldElement(FieldInfo fieldInfo){
		Element fieldElem = null;
		Element tmpElem = null;
		//<field>
		fieldElem = document.createElement(FIELD_TAG);
		//<field-name>
		tmpElem = document.createElement(FIELD_NAME_TAG);
		tmpElem.appendChild(document.createTextNode(fieldInfo.getName()));
		fieldElem.appendChild(tmpElem);
		//<field-type>
		tmpElem = document.createElement(FIELD_TYPE_TAG);
		tmpElem.appendChild(document.createTextNode(fieldInfo.getType()));
		fieldElem.appendChild(tmpElem);
		for(AnnotationInfo annotInfo : fieldInfo.getAnnotations())
			fieldElem.appendChild(createAnnotationElement(annotInfo));
		return fieldElem;
	}
	//<field>タグを分解する
	private FieldInfo createFieldInfo(Element fieldElement){
	    String fieldName = getTextByTagName(fieldElement, FIELD_NAME_TAG);
	    String fieldType = getTextByTagName(fieldElement, FIELD_TYPE_TAG);
	    FieldInfo fieldInfo = new FieldInfo(fieldName, fieldType);
	    //<annotation>
        Element[] elements = getElementsUnder(fieldElement, ANNOTATION_TAG);
        for(Element elem : elements)
            fieldInfo.add(createAnnotationInfo(elem));
	    return fieldInfo;
	}
	private Element createMethodElement(MethodInfo methodInfo){
		Element methodElem = null;
		Element tmpElem = null;
		//<method>
		methodElem = document.createElement(METHOD_TAG);
		//<method-name>
		tmpElem = document.createElement(METHOD_NAME_TAG);
		tmpElem.appendChild(document.createTextNode(methodInfo.getName()));
		methodElem.appendChild(tmpElem);
		//<method-declare>
		tmpElem = document.createElement(METHOD_DECLARE_TAG);
		tmpElem.appendChild(document.createTextNode(methodInfo.getDeclaringClass()));
		methodElem.appendChild(tmpElem);
		
		Element metParamElem = null;
		Element paramElem = null;
		Element paramTypeElem = null;
		
		String[] params = methodInfo.getParams();
		// Null params write no method-params element, while an empty array writes an empty one.
		// Reading then gives null or a zero-length array respectively, so the difference survives
		// a round trip.
		if(params != null){
			metParamElem = document.createElement(METHOD_PARAMS_TAG);
			for(String param : params){
			    paramElem = document.createElement(METHOD_PARAM_TAG);
			    paramTypeElem = document.createElement(METHOD_PARAM_TYPE_TAG);
			    paramTypeElem.appendChild(document.createTextNode(param));
				paramElem.appendChild(paramTypeElem);
				metParamElem.appendChild(paramElem);
			}
			methodElem.appendChild(metParamElem);
		}
		for(AnnotationInfo annotInfo : methodInfo.getAnnotations())
			methodElem.appendChild(createAnnotationElement(annotInfo));
		
		return methodElem;
	}
	
	private MethodInfo createMethodInfo(Element methodElement){
	    String methodName = null;
	    String[] paramTypes = null;
	    String declareClass = null;
	    
	    methodName = getTextByTagName(methodElement, METHOD_NAME_TAG);
	    declareClass = getTextByTagName(methodElement, METHOD_DECLARE_TAG);
	    Element paramiElem = getFirstElementUnder(methodElement, METHOD_PARAMS_TAG);
	    if(paramiElem != null){
	        Element[] elements = getElementsUnder(paramiElem, METHOD_PARAM_TAG);
	        paramTypes = new String[elements.length];
	        for(int i=0; i<elements.length; ++i){
	        	// Each method-param must contain a param-type child; only the first one is read.
	        	paramTypes[i] = getFirstElementUnder(elements[i], METHOD_PARAM_TYPE_TAG).getTextContent();
	        }
	    }
	    MethodInfo methodInfo = new MethodInfo(methodName, declareClass, paramTypes);
        Element[] annotElements = getElementsUnder(methodElement, ANNOTATION_TAG);
	    for(Element annotElement : annotElements){
	    	methodInfo.add(createAnnotationInfo(annotElement));
	    }
	    return methodInfo;
	}
	//<annotation>タグの中身を作成して返す
	private Element createAnnotationElement(AnnotationInfo annotInfo){
		Element annotElem = null;
		Element typeElem = null;
		Element propElem = null;
		//<annotation>
		annotElem = document.createElement(ANNOTATION_TAG);
		
		//<type>
		typeElem = document.createElement(ANNOTATION_TYPE_TAG);
		typeElem.appendChild(document.createTextNode(annotInfo.getType()));
		annotElem.appendChild(typeElem);
		
        Element propNameElem = null;
        Element propTypeElem = null;
        Element propValueElem = null;
		for(Map.Entry<String, Object> entry: annotInfo.getProperties().entrySet()){
			propElem = document.createElement(ANNOTATION_PROP_TAG);
			//<property-name>
			propNameElem = document.createElement(ANNOTATION_PROP_NAME_TAG);
			propNameElem.appendChild(document.createTextNode(entry.getKey()));
			propElem.appendChild(propNameElem);
			// Only single values are non-arrays. For arrays, the first element decides whether the
			// marker is ANNOT_ARRAY or STRING_ARRAY.
			boolean array = entry.getValue().getClass().isArray();
			if(!array){
				//<property-type>
				propTypeElem = document.createElement(ANNOTATION_PROP_TYPE_TAG);
				propTypeElem.appendChild(document.createTextNode(PROP_TYPE_STRING));
				propElem.appendChild(propTypeElem);
				//<property-value>
				propValueElem = document.createElement(ANNOTATION_PROP_VALUE_TAG);
				propValueElem.appendChild(document.createTextNode((String)entry.getValue()));
				propElem.appendChild(propValueElem);
			}
			else{
				propTypeElem = document.createElement(ANNOTATION_PROP_TYPE_TAG);
				String arrayTypeString = PROP_TYPE_STRING_ARRAY;
				Object[] propertyArray = (Object[])entry.getValue();
				if(propertyArray[0] instanceof AnnotationInfo)
				    arrayTypeString = PROP_TYPE_ANNOT_ARRAY;
				propTypeElem.appendChild(document.createTextNode(arrayTypeString));
				propElem.appendChild(propTypeElem);
				for(Object value : (Object[])entry.getValue()){
					propValueElem = document.createElement(ANNOTATION_PROP_VALUE_TAG);
					// A nested annotation is written as a full annotation element inside its
					// property-value, which createAnnotationInfo reads back recursively.
					if(arrayTypeString.equals(PROP_TYPE_ANNOT_ARRAY))
					    propValueElem.appendChild(createAnnotationElement((AnnotationInfo)value));
					else
						propValueElem.appendChild(document.createTextNode((String)value));
					propElem.appendChild(propValueElem);
				}
			}
			annotElem.appendChild(propElem);
		}
		return annotElem;
	}
	
	private AnnotationInfo createAnnotationInfo(Element annotationElement){
		String type = null;
		HashMap<String, Object> properties = new HashMap<String, Object>();
		// The type is taken from the first child node, which relies on the type element being
		// first, as createAnnotationElement writes it; a leading whitespace text node would be
		// read instead.
		type = annotationElement.getFirstChild().getTextContent();
		Element[] elements = getElementsUnder(annotationElement, ANNOTATION_PROP_TAG);
		for(Element elem : elements){
			String propertyName = getTextByTagName(elem, ANNOTATION_PROP_NAME_TAG);
			String propertyType = getTextByTagName(elem, ANNOTATION_PROP_TYPE_TAG);
		    Element[] valueElements = getElementsUnder(elem, ANNOTATION_PROP_VALUE_TAG);
		    // A STRING property takes only the first property-value; STRING_ARRAY keeps every
		    // value in document order.
		    if(propertyType.equals(PROP_TYPE_STRING))
		    	properties.put(propertyName, valueElements[0].getTextContent());
		    else if(propertyType.equals(PROP_TYPE_STRING_ARRAY)){
		        String[] values = new String[valueElements.length];
		        for(int i=0; i<valueElements.length; ++i)
		        	values[i] = valueElements[i].getTextContent();
		        properties.put(propertyName, values);
		    }
		    else{
		    	AnnotationInfo[] values = new AnnotationInfo[valueElements.length];
		    	for(int i=0;i<valueElements.length; ++i){
                    values[i] = createAnnotationInfo(getFirstElementUnder(valueElements[i], ANNOTATION_TAG));
		    	}
		        properties.put(propertyName, values);
		    }
		}
		return new AnnotationInfo(type, properties);
	}
	
	/**
	 * Scans direct children only, so annotation elements nested inside property-value are not
	 * mistaken for annotations of the enclosing element.
	 */
	private Element[] getElementsUnder(Element parent, String tagName){
		NodeList list = parent.getChildNodes();
		Vector<Element> vector = new Vector<Element>();
		for(int i=0; i<list.getLength(); ++i){
			if(list.item(i).getNodeType() == Node.ELEMENT_NODE){
				if(((Element)list.item(i)).getTagName().equals(tagName))
					vector.add((Element)list.item(i));
			}
		}
		return (Element[])vector.toArray(new Element[vector.size()]); 
	}
	
	/**
	 * Returns the first direct child element with the tag, or null when there is none.
	 */
	private Element getFirstElementUnder(Element parent, String tagName){
		NodeList list = parent.getChildNodes();
		Element element = null;
		for(int i=0; i<list.getLength(); ++i){
			if(list.item(i).getNodeType() == Node.ELEMENT_NODE){
				if(((Element)list.item(i)).getTagName().equals(tagName)){
					element = (Element)list.item(i);
					break;
				}
			}
		}
		return element;
	}
    
    /**
     * Returns null when the tag is absent, which callers use for optional elements such as super.
     */
    private String getTextByTagName(Element root, String tagName){
        String text = null;
        Element tmpElement = getFirstElementUnder(root, tagName);
        if(tmpElement!= null)
            text = tmpElement.getTextContent();
        return text;
    }
}
