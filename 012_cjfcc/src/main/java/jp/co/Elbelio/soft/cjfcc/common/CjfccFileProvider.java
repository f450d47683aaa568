package jp.co.Elbelio.soft.cjfcc.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Is used when a resource such as CSS and JavaScipt
 * is called from the running application.<br>
 * The CJFCC Framework extracts resources from the cjfcc_pub directory.<br>
 * The request path must be /CjfccFileProvider?path=[File Name].<br>
 * For example, when specifying the p1.htm file under
 * cjfcc_pub/sample, use /CjfccFileProvider?path=/cjfcc_pub/sample/p1.htm.<br>
 */
public class CjfccFileProvider extends HttpServlet
{
    /**
     * Name of the request parameter that carries the resource path.
     */
    private static final String PARAMETER_PATH = "path";

    /**
     * Only paths starting with this directory followed by a slash are served; "/cjfcc_pub" alone
     * or "/cjfcc_pubX/a" are refused.
     */
    private static final String VALID_PARAMETER_PATH =
        "/cjfcc_pub";

    /**
     * Variable specifies the size of buffer.
     */
    public static final int CJFCC_MAX_BUFFERSIZE = 30609;

    /**
     * Can specify the Content type of the response to client.
     */

    private static final String [][] m_strArrContentTypes =
        new String [][]
            { //0:Extension   1:Content-type
        {".txt",  "text/plain"},
        {".css",  "text/css"},
          {".js",  "text/plain"},
            {".htm",  "text/html"},
            {".html",  "text/html"},
            {".gif",  "image/gif"},
            {".png",  "image/png"},
            {".jpg",  "image/jpeg"},
            {".jpeg", "image/jpeg"}
           };

    /**
     * Acquires the appropriate content type based on the extension of the resource
     * @param f_objHttpServletResponse HttpServletResponse to acquire ContentType
     * @param f_strContentPath Path of the file to acquire ContentType
     */
    private static void setContentType( HttpServletResponse f_objHttpServletResponse,
                                        String f_strContentPath )
    {
        // The end of the file path given as parameter is checked against each extension
        // in m_strArrContentTypes; on a match, the content type of the
        // f_objHttpServletResponse object is set.
        for( int i = 0; i < m_strArrContentTypes.length; i ++ )
        {
           // Every entry is checked, so if two extensions matched, the later one would win; no
           // match leaves the content type unset.
           if( f_strContentPath.endsWith( m_strArrContentTypes[i][0] ) )
           {
              // ".js" is sent as text/plain, not as a script type.
              f_objHttpServletResponse.setContentType( m_strArrContentTypes[i][1] );
           }
        }
    }

    /**
     * Public no-argument constructor, so the servlet container can instantiate the servlet.
     */
    public CjfccFileProvider()
    {
        super();
    }

    /**
     * Checks that the requested path lies under the cjfcc_pub directory
     * and contains no parent directory segment.
     * @param f_strPath Requested path
     * @return true if the path stays under the cjfcc_pub directory
     */
    private static boolean isWithinPublicDirectory( String f_strPath )
    {
        // The prefix check comes first, so any path outside the public directory is rejected
        // before its segments are looked at.
        if( !f_strPath.startsWith( VALID_PARAMETER_PATH + "/" ) )
        {
            return false;
        }
        // Splits on both forward and back slashes, so "/cjfcc_pub/a\..\b" is caught as well as
        // "/cjfcc_pub/a/../b".
        String [] l_strArrSegments = f_strPath.split( "[/\\\\]" );
        for( int i = 0; i < l_strArrSegments.length; i ++ )
        {
            // Only a segment exactly equal to ".." is refused; "..." or "a..b" pass.
            if( "..".equals( l_strArrSegments[i] ) )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Responds to a reference to Tree Style Sheet/script of JSP
     * @param f_objRequest Value of HttpServletRequest
     * @param f_objResponse Value of HttpServlertResponse
     * @throws ServletException Exception during server processing
     * @throws IOException I/O Exception
     */
    protected void service( HttpServletRequest f_objRequest,
                            HttpServletResponse f_objResponse )   throws ServletException, IOException
    {
      String l_strPath = f_objRequest.getParameter(PARAMETER_PATH);
      ServletContext lContext =getServletContext();
      InputStream l_objInStream = null;
      OutputStream l_objOutStream  = null;

      try
      {
        // Paths outside the public directory get the same not-found reply as missing files, so
        // callers cannot tell the two apart.
        if( !isWithinPublicDirectory( l_strPath ) )
        {
          f_objResponse.sendError( f_objResponse.SC_NOT_FOUND, l_strPath );
          return;
        }

        // Sets the stream of resources (file) from the servlet context
        l_objInStream = lContext.getResourceAsStream(l_strPath);

        // Falls back to the class path when the servlet context has no such resource
        if( l_objInStream == null )
        {
          // Class.getResourceAsStream treats a leading slash as the class path root, so
          // "/cjfcc_pub/x.css" is also looked up there.
          l_objInStream = getClass().getResourceAsStream( l_strPath );
        }

        // Report error if the operation does not obtain an input stream
        if( l_objInStream == null )
        {
          f_objResponse.sendError( f_objResponse.SC_NOT_FOUND, l_strPath );
          return;
        }

        // Sets the content type so that an correct response (display of images, applet startup, etc,.) can be made to the JSP
        setContentType( f_objResponse, l_strPath );

        // Obtains output stream
        l_objOutStream = f_objResponse.getOutputStream();

        // Executes conversion of in-stream -> out-stream
        for( int l_nByte = l_objInStream.read(); l_nByte != -1; l_nByte = l_objInStream.read() )
        {
          // Copies one byte per read call until read returns -1, the end of the stream.
          l_objOutStream.write( l_nByte );
        }
        l_objOutStream.flush();
      }
      catch( IOException f_objIOException )
      {
        // Any read or write failure is reported as not found, carrying the requested path as the
        // message.
        f_objResponse.sendError( f_objResponse.SC_NOT_FOUND, l_strPath );
      }
      finally
      {
        // Each stream is closed in its own try, so a failure closing the input stream does not
        // stop the output stream from being closed.
        if( l_objInStream != null )
        {
          try
          {
            l_objInStream.close();
          }
          catch( IOException f_objIOException )
          {
            f_objResponse.sendError( f_objResponse.SC_NOT_FOUND, l_strPath );
          }
        }

        if( l_objOutStream != null )
        {
          try
          {
            l_objOutStream.close();
          }
          catch( IOException f_objIOException )
          {
            f_objResponse.sendError( f_objResponse.SC_NOT_FOUND, l_strPath );
          }
        }
      }

    }
}
