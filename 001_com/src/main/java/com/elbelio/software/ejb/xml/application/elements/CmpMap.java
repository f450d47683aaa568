/*
 * Models a cmp-map element that ties a map name and a resource name to either a jdbc-map or a
 * file-map child, with an optional login child. Fields mirror the children: doneParse fills them
 * from the DOM, and each setter writes the DOM through replaceText or replaceNode before updating
 * its field. Two derived fields follow the children: mapping names the kind of map seen last, and
 * loginMode is Container unless a login child is present, in which case it is Application.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CmpMap extends EJBElementNode
{
   private String mapName = null;
   private String resName = null;
   private JdbcMap jdbcMap = null;
   private FileMap fileMap = null;
   private Login login = null;
   /**
    * One of JDBC_MAPPING or FILE_MAPPING once a map is set or parsed; setting one kind of map does
    * not clear the field for the other.
    */
   private String mapping = null;
   /**
    * Holds only CONTAINER_SIGN_ON or APPLICATION_SIGN_ON, because setLoginMode rejects anything
    * else.
    */
   private String loginMode = null;
   private String refTags[] = {"map-name", "res-name", "login", "jdbc-map", "file-map"};

   public final static String tag = "cmp-map";
   public final static String JDBC_MAPPING = "jdbcMapping";
   public final static String FILE_MAPPING = "fileMapping";
   public final static String XML_MAPPING  = "xmlMapping";
   public final static String CONTAINER_SIGN_ON = "Container";
   public final static String APPLICATION_SIGN_ON = "Application";


    /**
     * A new node starts in Container mode, so getLoginMode has a value even before parsing.
     */
    public CmpMap()
    { 
	setLoginMode(CONTAINER_SIGN_ON);
    }

    public static CmpMap createNode(ApplicationDescriptor rootNode, String ResName, 
				    JdbcMap value) throws DOMException
    {
	
	CmpMap cmpMap = (CmpMap)rootNode.getDocument().createElementEx(CmpMap.tag);
	
	cmpMap.setResName(ResName);
	cmpMap.setJdbcMap(value);
	
	return cmpMap;
    }

    /**
     * Unlike the other overload, this one takes the document itself rather than an
     * ApplicationDescriptor.
     */
    public static CmpMap createNode(XmlDocument rootNode, String ResName, 
				    FileMap value) throws DOMException
    {
	
	CmpMap cmpMap = (CmpMap)rootNode.createElementEx(CmpMap.tag);
	
	cmpMap.setResName(ResName);
	cmpMap.setFileMap(value);

	return cmpMap;
    }

   /**
    * The mode is reset first so a reparse does not keep an earlier value; a parsed login child
    * switches it to Application, as setLogin does.
    */
   public void doneParse(ParseContext ctx) throws SAXException
   {
     setLoginMode(CONTAINER_SIGN_ON);
      NodeList children = getChildNodes();
      String tag;
      for (int i = 0; i < children.getLength(); i++)
      {
         Node child = children.item(i);
         tag = child.getNodeName();
         if (tag.equals("map-name"))
         {
            mapName = getValueString((NodeList)child.getChildNodes());
         }
         else if (tag.equals("res-name"))
         {
            resName = getValueString((NodeList)child.getChildNodes());
         }
         else if (tag.equals("login"))
         {
           login = (Login)child;
           setLoginMode(APPLICATION_SIGN_ON);
         }
         else if (tag.equals("jdbc-map"))
         {
           jdbcMap = (JdbcMap)child;
	   mapping = JDBC_MAPPING;
         }
         else if (tag.equals("file-map"))
         {
           fileMap = (FileMap)child;
	   mapping = FILE_MAPPING;
         }
      }      
   }

   /**
    * Null when neither jdbc-map nor file-map was parsed or set; the later one wins.
    */
   public String getMapping() {
       return mapping;
   }

   public void setLogin(Login value) throws DOMException
   {
      replaceNode(value, refTags);
      login = value;
      // Only a direct setLoginMode call or a later doneParse returns the mode to Container.
      setLoginMode(APPLICATION_SIGN_ON);
   }

   public Login getLogin()
   {
      return(login);
   }


    /**
     * An unknown mode is printed as illegal and ignored, so the previous mode stays: after the
     * constructor, setLoginMode("Bean") leaves Container in place. The comparison is
     * case-sensitive, so "container" is rejected too.
     */
    public final void setLoginMode(String mode) {
	if (!(mode.equals(CONTAINER_SIGN_ON) || mode.equals(APPLICATION_SIGN_ON)))
	{
	    System.out.println("CmpMap.setLoginMode:Illegal login info");
	    return;
	}
	loginMode = mode;
    }
    
    public String getLoginMode() {
	return loginMode;
    }

   public void setMapName(String value) throws DOMException
   {
      replaceText("map-name", value, refTags);
      mapName = value;
   }

   public String getMapName()
   {
      return(mapName);
   }

   public void setResName(String value) throws DOMException
   {
      replaceText("res-name", value, refTags);
      resName = value;
   }

   public String getResName()
   {
      return(resName);
   }

   public void setJdbcMap(JdbcMap value) throws DOMException
   {
      // The DOM child is replaced first, so if replaceNode throws, neither jdbcMap nor mapping
      // changes.
      replaceNode(value, refTags);
      jdbcMap = value;
      mapping = JDBC_MAPPING;
   }

   public JdbcMap getJdbcMap()
   {
      return(jdbcMap);
   }

   public void setFileMap(FileMap value) throws DOMException
   {
     // Switches mapping to FILE_MAPPING; a jdbcMap set earlier is still returned by getJdbcMap.
     replaceNode(value, refTags);
     fileMap = value;
     mapping = FILE_MAPPING;
   }
   
   public FileMap getFileMap()
   {
     return(fileMap);
   }
}
