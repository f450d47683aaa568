/*
 * Maps a web descriptor's taglib element to and from the deployment tag library configuration.
 * createNodes turns each TagLibConfig of an enumeration into a new taglib node, and the private
 * setters write its two child texts. doneParse fills the same two fields from parsed children.
 * toTaglib copies the fields into a new descriptor, and checkItems rejects the node when either
 * value is missing or blank.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.TagLibConfigurationDescriptor;
import com.elbelio.software.ejb.deployment.web.TagLibConfig;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class Taglib extends EJBElementNode {
  private String        taglib_uri       = null;
  private String        taglib_location  = null;
  /**
   * Child tag names, passed to replaceText by each setter along with the tag being written.
   */
  private static String tags[]           = { "taglib-uri", "taglib-location" };

  public static Taglib createNode(XmlDocument doc) throws DOMException{

    return (Taglib)doc.createElementEx( "taglib" );
  }

  public static Vector createNodes(XmlDocument doc, Enumeration taglib) 
      throws DOMException {
      Vector vTaglib = new Vector();
 
      while ( taglib.hasMoreElements() ) {
          // Each element must be a TagLibConfig that is also a TagLibConfigurationDescriptor,
          // since the private createNode casts it to that type; the result vector keeps the
          // enumeration's order.
          vTaglib.add( createNode( doc, (TagLibConfig)taglib.nextElement()) );
      }

      return vTaglib;
  }

  private static Taglib createNode(XmlDocument doc, TagLibConfig taglib)
      throws DOMException {
      Taglib xmlTaglib = createNode( doc );
      // Writing through the setter updates both the DOM child text and the cached field, so a
      // later getTaglibURI returns the value just written.
      xmlTaglib.setTaglibURI(
          ((TagLibConfigurationDescriptor)taglib).getTagLibURI() );
      xmlTaglib.setTaglibLocation(
          ((TagLibConfigurationDescriptor)taglib).getTagLibLocation() );      

      return xmlTaglib;
  }

  /**
   * <br>[概  要] XMLパース終了後の処理
   *
   * @param context パーサーコンテキスト
   */
  public void doneParse( ParseContext context ) throws SAXException{
    String name;
    NodeList nl = getChildNodes();
    // Children with other names are ignored; if a tag appears twice, the last one read wins
    // because each match overwrites the field.
    for ( int i = 0; i < nl.getLength(); i++ ) {
      Node n = nl.item( i );
      name = n.getNodeName();
      if ( name.equals("taglib-uri") )
        taglib_uri = getValueString( n.getChildNodes() );
      else if ( name.equals("taglib-location") )
        taglib_location = getValueString( n.getChildNodes() );
    }
  }

  /**
   * <br>[概  要] uriプロパティ値取得
   *
   * @return uriプロパティ値
   */
  public String getTaglibURI(){
    return taglib_uri;
  }
  
  /**
   * <br>[機能説明] taglib-locationプロパティ値の取得
   *
   * @return taglib-locationプロパティ値
   */
  public String getTaglibLocation(){
    return taglib_location;
  }

  /**
   * 
   * <br>[概  要] uriプロパティ値設定
   *
   * @param uri uriプロパティ値
   */
  private void setTaglibURI( String uri ) throws DOMException{
    replaceText( "taglib-uri", uri, tags );
    taglib_uri = uri;
  }

  /**
   * <br>[概  要] taglib-locationプロパティ値設定
   *
   * @param location taglib-locationプロパティ値
   */
  private void setTaglibLocation( String location ) throws DOMException{
    replaceText( "taglib-location", location, tags );
    taglib_location = location;
  }

  // builds a tag library descriptor from this node's values
  public TagLibConfig toTaglib() {

    // Each call returns a separate descriptor built from the node's current values.
    TagLibConfig taglibDesc = DescriptorFactory.createTagLibConfigurationDescriptor();

    taglibDesc.setTagLibURI(getTaglibURI());
    taglibDesc.setTagLibLocation(getTaglibLocation());
    return taglibDesc;
  }

    public void checkItems() throws ExecuteException {

        //uri
        if (getTaglibURI() == null || getTaglibURI().trim().equals("")) {
            throw new ExecuteException("KDJE37321-E", new Object[]{"taglib-uri"});
        }
        //location
        if (getTaglibLocation() == null || getTaglibLocation().trim().equals("")) {
            throw new ExecuteException("KDJE37321-E", new Object[]{"taglib-location"});
        }
    }
}
