/*
 * Captures one annotation as a type name plus a map of property values, where each value is a
 * String, a String[] or an AnnotationInfo[]. The map is filled either by reflecting over a live
 * Annotation or from a map rebuilt elsewhere, such as the XML data that NodeCreator reads. The
 * reflective constructor keeps the type only when DataTranslator.isAvairable accepts its name, so
 * callers test getType for null before using the object. The typed getters cast stored values, and
 * isEquivalent compares two instances property by property, recursing into nested annotations.
 */
package com.elbelio.software.ejb.annotation.generator;

import com.elbelio.software.ejb.annotation.descriptor.AnnotationException;
import com.elbelio.software.ejb.annotation.descriptor.DataTranslator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnnotationInfo {
	/**
	 * Shared empty arrays returned for absent array properties, so every caller that gets one
	 * receives the same instance.
	 */
	private static String[] emptyStringArray = new String[0];
	private static AnnotationInfo[] emptyAnnotArray = new AnnotationInfo[0];
    private String type = null;
    private Map<String, Object> properties = null;

    /**
     * For a rejected annotation type, type becomes null and properties is never created, so
     * getters on such an instance have no map to read; ClassReflector checks getType first.
     */
    AnnotationInfo(Annotation annot) throws AnnotationException{
        type=annot.annotationType().getName();
        if(DataTranslator.isAvairable(type)){
            setProperties(annot);
        }
        else{
            type = null;
        }
    }

    /**
     * The given map is stored as is and not copied; a null map is replaced with an empty one, so
     * getters and setProperty always have a map to work with.
     */
    public AnnotationInfo(String type, HashMap properties) {
        this.type = type;
        this.properties = properties;
        if(properties == null)
            this.properties = new HashMap<String, Object>();
    }

    public String getType(){
        return type;
    }
    /**
     * Returns null when the key is absent, and throws ClassCastException when the stored value is
     * one of the array shapes.
     */
    public String getPropAsString(String key){
    	return (String)properties.get(key);
    }
    /**
     * An absent key, which setProperties also produces for an empty annotation array such as
     * names={}, yields the shared empty String[].
     */
    public String[] getPropAsStrArray(String key){
    	Object array = properties.get(key);
    	if(array != null)
    		return (String[])array;
    	else
    		return emptyStringArray;
    }
    public AnnotationInfo[] getPropAsAnnotArray(String key){
    	if(properties.get(key) != null)
    		return (AnnotationInfo[])properties.get(key);
    	else
    		return emptyAnnotArray;
    }
    public Map<String, Object> getProperties(){
        return properties;
    }

    public void setProperty(String key, Object value){
        properties.put(key, value);
    }

    /**
     * Calls each element method declared by the annotation type and reduces its result: a Class
     * becomes its binary name, an array becomes an element-by-element array, and anything else
     * becomes its toString text.
     */
    private void setProperties(Annotation annot)
    throws AnnotationException{
    	properties = new HashMap<String, Object>();
    	
    	Method[] methods = annot.annotationType().getDeclaredMethods();
        for(Method meth : methods){
        	meth.getReturnType().getName();
        	String propertyValue = null;
        	Object obj = null;
        	try{
        	    // Any reflective failure is rethrown as AnnotationException carrying only the text
        	    // of the original exception.
        	    obj = meth.invoke(annot);
        	}
        	catch(Exception e){
        		throw new AnnotationException(e.toString());
        	}
        	if(obj.getClass().isArray()){
        		boolean annotArray = false;
        		boolean typeArray = false;
        		int length = Array.getLength(obj);
        		// Zero-length arrays store nothing, so the key is left absent rather than mapped
        		// to an empty array.
        		if(length > 0){
        			// The kind of array is decided by element 0 only, and the values are stored
        			// as an AnnotationInfo[] or a String[].
        			Class objclass = Array.get(obj, 0).getClass();
        			if(Annotation.class.isAssignableFrom(objclass)){
        				annotArray = true;
        			}else if(objclass.equals(Class.class)){
        				typeArray = true;
        			}
        			// Arrays of primitives or enums fall into the String branch; for int[]{1,2},
        			// Array.get boxes each element and toString gives "1" and "2".
        			Object[] annotArrayObj = annotArray ? new AnnotationInfo[length] : new String[length];
                    Annotation annotobj = null;
        			for(int i=0; i<length; ++i){
        				Object elem = Array.get(obj, i);
        				if(annotArray){
                            annotobj = (Annotation)elem;
                            annotArrayObj[i] = new AnnotationInfo(annotobj);
        				}else if(typeArray){
                            annotArrayObj[i] = ((Class)elem).getName();
        				}else{
        					annotArrayObj[i] = elem.toString();
        				}
        			}
        			properties.put(meth.getName(), annotArrayObj);
        		}
        	}else if(obj.getClass().equals(Class.class)){
    			propertyValue = ((Class)obj).getName();
        	}else{
    			propertyValue = obj.toString();
        	}
			// propertyValue stays null in the array branch, so this put runs only for single
			// values and never overwrites the array stored above.
			if(propertyValue != null)
    			properties.put(meth.getName(), propertyValue);
        }
    	
    }

    /**
     * Two infos match only if they have equal type names, the same number of properties and, for
     * each key of this one, an equal value in the other. Arrays are compared position by position,
     * so {"a","b"} and {"b","a"} do not match.
     */
    public boolean isEquivalent(AnnotationInfo anotherInfo){
    	//通称名がことなればおなじものではない。
    	if(!getType().equals(anotherInfo.getType())){
    		return false;
    	}
    	//属性が異なり型が異なればおなじものではない
    	Map thisProperties = getProperties();
    	Map anotherProperties = anotherInfo.getProperties();
        if(thisProperties.size() != anotherProperties.size()){
        	return false;
        }
        Iterator itr = thisProperties.entrySet().iterator();
        while(itr.hasNext()){
        	Map.Entry entry = (Map.Entry)itr.next();
        	Object thisValue = entry.getValue();
        	// A key missing from the other map gives null here, which makes the String comparison
        	// below false.
        	Object anotherValue = anotherProperties.get(entry.getKey());
        	if(!thisValue.getClass().isArray()){
        		if(!((String)thisValue).equals((String)anotherValue))
        			return false;
        	}else if(Array.get(thisValue, 0).getClass().equals(AnnotationInfo.class)){
        		AnnotationInfo[] thisAnnotations = (AnnotationInfo[])thisValue;
				AnnotationInfo[] anoutherAnnotations = (AnnotationInfo[])anotherValue;
				//各要素数が異なればおなじものではない
				if(thisAnnotations.length != anoutherAnnotations.length)
					return false;
				else{
				    boolean flag = true;
				    for(int i=0; i<thisAnnotations.length; ++i){
				    	flag = thisAnnotations[i].isEquivalent(anoutherAnnotations[i]);
				    	if(!flag)
				    		return false;
				    }
				}
        	}else{
        		String[] thisStrings = (String[])thisValue;
        		String[] anotherStrings = (String[])anotherValue;
        		//各要素数が異なればおなじものではない
		        if(thisStrings.length != anotherStrings.length)
		        	return false;
		        else{
			        boolean flag = true;
			        for(int i=0; i<thisStrings.length; ++i){
				        flag = thisStrings[i].equals(anotherStrings[i]);
				        if(!flag)
				        	return false;
			        }
		        }
        	}
        }
        return true;
    }    
        
}
