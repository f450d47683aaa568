package com.elbelio.software.ejb.cli.xml.WebConfig;

import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Base element node used for XML parsing of the webconpool configuration
 */

public class EJBElementNode extends ElementNode
{
        /**
         * Owning configuration, set by the factory right after instantiation.
         */
        private WebConfiguration dsc;

        public EJBElementNode()
        {
           super();
        }

        /**
         * Called by the factory once the element's closing tag has been parsed. Subclasses read
         * their children here.
         */
        public void doneParse( ParseContext c ) throws SAXException
        {
        }

        void setWebConfiguration( WebConfiguration dsc )
        {
           this.dsc = dsc;
        }

        public WebConfiguration getWebConfiguration()
        {
           return dsc;
        }

        /**
         * Extract value string from list of text nodes <br>
         * @param nl List of nodes
         * @return Value, or null if something goes wrong
         */
        public static String getValueString( NodeList nl ) {
          // Returns the first text child that is not blank after trimming. Returns "" when all are
          // blank or the list is empty, and null on any failure, such as a child with no value.
          try {
            for (int i=0; i<nl.getLength(); ++i) {
              String result = nl.item(i).getNodeValue().trim();
              // trim already removes a lone carriage return, so the second test never adds a
              // match.
              if (result.equals("") || result.equals("\r")) {
                continue;
              }
              return result;
            }
            return "";
          } catch (Exception e) {
            return null;
          }
        }

        /**
         * Replace the text-value of a sub-element <br>
         * If text is <b>null</b> removes this element from the tree.
         * @param name name to replace from
         * @param text the text to set
         * @param refTags reference taglist (to append to sibling if not existing
         */
        public Node replaceText( String name, String text, String[] refTags ) throws DOMException
        {
          Node existing = getChild( name );
          if ( text == null ) {
            if ( existing != null ) {
              return removeChild( existing );
            }
          }
          else {
            if ( existing == null ) {
              return insertText( name, text, refTags );
            }
            else {
              setText( existing, text );
              return existing;
            }
          }
          return null;
        }

        private Node insertText( String name, String text, String[] refTags ) throws DOMException
        {
          Node ref = getRefNode( name, refTags );
          ElementNode sn;
          // No later sibling from the reference list exists, so the new element goes last.
          if ( ref == null ) {
            sn = createTextElement( name, text );
            appendChild( sn );
          }
          else {
            sn = createTextElement( name, text );
            insertBefore( sn, ref );
          }
          return sn;
        }

        private void setText( Node node, String text ) throws DOMException
        {
          // An empty element gets a new text node. Otherwise only the first child's value is
          // replaced.
          if ( ! node.hasChildNodes() ) {
            node.appendChild( ((XmlDocument)getOwnerDocument()).createTextNode( text ) );
          }
          else {
            node.getFirstChild().setNodeValue( text );
          }
        }

        private ElementNode createTextElement( String name, String text ) throws DOMException
        {
          // Going through the owner document uses its element factory, so registered tags get
          // their element class.
          ElementNode el = (ElementNode) ((XmlDocument)getOwnerDocument()).createElementEx( name );
          el.appendChild( ((XmlDocument)getOwnerDocument()).createTextNode( text ) );
          return el;
        }

        private Node getChild( String name )
        {
          NodeList nl = getChildNodes();
          for ( int i=0;i<nl.getLength();++i ) {
            Node n = nl.item(i);
            if ( name.equals( n.getNodeName() ) ) {
              return n;
            }
          }
          return null;
        }

        private Node getRefNode( String name, String[] refTags )
        {
          // The name must appear in refTags. Otherwise an anonymous DOMException subclass is
          // thrown, since DOMException cannot be thrown as a bare new instance here.
          int idx = -1;
          for ( int i=0;i<refTags.length;++i ) {
            if ( name.equals( refTags[i] ) ) {
              idx = i;
              break;
            }
          }
          // Example: inserting URL with refTags starting DatabaseID, ClassName, URL, UserCount
          // gives idx 2, so the search starts at UserCount.
          if ( idx == -1 ) {
            throw new DOMException( DOMException.NOT_FOUND_ERR, "Tag '"+name+"' not found in reference tag list!" ){};
          }
          // The first existing sibling that follows this tag in the reference order
          for ( int i=idx+1;i<refTags.length;++i ) {
            Node chld = getChild( refTags[i] );
            if ( chld != null ) {
              return chld;
            }
          }

          return null;
        }

}
