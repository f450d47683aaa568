package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;

import javax.ejb.SessionBean;

/**
 * This class implements the functions of the SessionPassivator. <br>
 *
 *
 */
public class SessionPassivatorToFile implements SessionPassivator{

    /**
     * Passivated beans are written as unique-id files with this suffix under java.io.tmpdir.
     */
    private static final String extension = ".tmp";
    /**
     * Read once at class load; changing the property later has no effect on debug output.
     */
    private static final boolean debug =
        System.getProperty("ejbserver.passivatorToFile.debug", "false").equals("true");
    private String path = null;

    /**
     * It initializes for the SessionPassivatorToFile.
     */
    public SessionPassivatorToFile () throws IOException {
        // Setting the save destination directory
        path = System.getProperty("java.io.tmpdir");
        // Without a temp directory no file can be placed, so construction fails rather than
        // deferring the error to passivate.
        if (null == path) {
            throw new IOException("SessionPassivatorToFile.constractor: "+
                                  "\n\t cannot get system property "+
                                  "[java.io.tmpdir]");
        }
        if (debug)
            SysMsgLog.println("SessionPassivatorToFile.constractor: path is "
                           + path);
    }


    /**
     * It passivates the instance to file.
     *
     * @param context  Instance context.
     * @param inst     Instance.
     * @exception IOException can't be passivated.
     */
    public void passivate (SessionContextImpl context,
                           SessionBean        inst)
        throws IOException {

        // Get a file name and create an output stream
        String name = CommonUtil.getUniqueID() + extension;
        // Both streams start null so the finally block can tell how far opening got.
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        // Store the file name in the context object
        ((SFSBContextImpl)context).setFileName(name);

        // The file name is stored in the context before writing, so destroy can still find and
        // delete a partly written file if writing fails.
        try{
            // Create a file and create a stream
            File f = new File(path, name);
            fos = new FileOutputStream(f);
            oos = new ObjectOutputStream(fos);

            // Save instance in a file
            oos.writeObject(inst);

        }catch (IOException ex) {
            ExceptionLog.putCatchTrace("IOException", ex,
                "com.elbelio.software.ejb.server.SessionPassivatorToFile.passivate",
                "com/elbelio/software/ejb/server/SessionPassivatorToFile.java", 80);
            throw ex;
        } finally {
            // Close stream
            if (null != fos) {
                // Closing the ObjectOutputStream also closes the file stream under it; the file
                // stream is closed directly only when the object stream was never built.
                if (null != oos) {
                    try{
                        oos.close();
                    }catch(IOException ex1) {
                        if (debug) {
                            SysMsgLog.println("SessionPassivatorToFile.passivate: ");
                            SysMsgLog.println("\t cannot close the ObjectOutPutStream.");
                        }
                    }
                }else{
                    try{
                        fos.close();
                    }catch(IOException ex1) {
                        if (debug) {
                            SysMsgLog.println("SessionPassivatorToFile.passivate: ");
                            SysMsgLog.println("\t cannot close the FileOutputStream");
                        }
                    }
                }//else
            }
        }//finally

        if (debug) {
            SysMsgLog.print("SessionPassivatorToFile.passivate: ");
            SysMsgLog.println("saved the state of instance. ");
            SysMsgLog.println("\t file name : " +
                          ((SFSBContextImpl)context).getFileName());
        }
    }

    /**
     * It activate from file
     * @param context Instance context.
     * @return SessionBean.
     * @exception IOException can't be activated.
     */
    public SessionBean activate (SessionContextImpl context)
        throws IOException {

        if (debug) {
            SysMsgLog.print("SessionPassivatorToFile.activate: ");
        }

        // A non-null instance means the bean is already live, and any saved file is only cleaned
        // up, not read.
        SessionBean inst = (SessionBean)context.getInst();

        // Get the file name from Context
        String name = ((SFSBContextImpl)context).getFileName();


        // From the passivated instance, to generate SessionBean
        if (null == inst) {
            // if the name is null
            // can't get the stored file
            if (null != name) {
                FileInputStream fis = null;
                ObjectInputStream ois = null;
                File f = null;
                try{
                    // Create a file
                    f = new File(path, name);
                    // Create a stream
                    fis = new FileInputStream(f);

                    // The thread context class loader is used so bean classes from the application
                    // can be resolved during deserialization.
                    ClassLoader cl =
                        Thread.currentThread().getContextClassLoader();
                    ois = new EJBObjectInputStream(fis, cl);
                    // read the bean of serialized in file
                    inst = (SessionBean)ois.readObject();

                    if (debug)
                        SysMsgLog.println("read the state of instance from" + name);

                }catch(java.lang.ClassNotFoundException ex) {
                    ExceptionLog.putCatchTrace("ClassNotFoundException", ex,
                        "com.elbelio.software.ejb.server.SessionPassivatorToFile.activate",
                        "com/elbelio/software/ejb/server/SessionPassivatorToFile.java", 178);
                    // it is failure of activate
                    // transfer exceptions,
                    // a class of the serialized bean was not found.
                    throw new IOException(ex.getMessage());

                }catch(IOException ex) {
                    ExceptionLog.putCatchTrace("IOException", ex,
                        "com.elbelio.software.ejb.server.SessionPassivatorToFile.activate",
                        "com/elbelio/software/ejb/server/SessionPassivatorToFile.java", 184);
                    // it is failure of activate
                    // transfer exceptions,
                    throw ex;

                }finally{
                    // Close stream
                    if (null != fis) {
                        if (null != ois) {
                            try{
                                ois.close();
                            }catch(IOException ex1) {
                                if (debug) {
                                    SysMsgLog.println("SessionPassivatorToFile.activate: ");
                                    SysMsgLog.println("\t cannot close the ObjectInputStream.");
                                }
                            }
                        }else{
                            try{
                                fis.close();
                            }catch(IOException ex1) {
                                if (debug) {
                                    SysMsgLog.println("SessionPassivatorToFile.activate: ");
                                    SysMsgLog.println("\t cannot close the FileInputStream.");
                                }
                            }
                        }//else
                    }
                }//finally


                // delete saved file at passivate
                f.delete();
                if (debug)
                    SysMsgLog.println("\t saved file" + name + " was deleted.");

                // When activation is successful,
                // releases the file name that was saved in the context
                ((SFSBContextImpl)context).setFileName(null);
            }
        } else{ // case of else (null == inst)
            // Bean is already created
            //
            // deleted unnecessary files.
            if (null != name) {
                // create a file
                File f = new File(path, name);
                // Deleting an existing file is skipped when it is already gone, but the file name
                // is cleared either way.
                if (f.exists()) {
                    // the instance already exists,
                    // so the passivated file is no longer needed
                    f.delete();
                    if (debug)
                        SysMsgLog.println("\t saved file " + name + " was deleted.");
                }


                // releases the file name that was saved in the context
                ((SFSBContextImpl)context).setFileName(null);
            }
        }

        return inst;
    }



    /**
     * It destroy instance to delete files.
     *
     *
     * @param context Instance context.
     * @exception IOException can't be destroyed.
     */
    public void destroy (SessionContextImpl context)
        throws IOException {

        // Get the file name from Context
        String name = ((SFSBContextImpl)context).getFileName();
        // Container and bean names are read only to build the removal message below.
        String ncName = context.bean.getContainer().getName();
        String beanName = context.bean.getBeanName();

        if (null != name) {
            //create a file
            File f = new File(path, name);

            boolean suc = false;
            // A SecurityException from delete is recorded and treated as a warning; the file name
            // is still cleared and no exception reaches the caller.
            try{
                suc = f.delete();
            }catch(SecurityException ex) {
                ExceptionLog.putCatchTrace("SecurityException", ex,
                    "com.elbelio.software.ejb.server.SessionPassivatorToFile.destroy",
                    "com/elbelio/software/ejb/server/SessionPassivatorToFile.java", 287);
                // just print a message
                // it is warning ,not error
            }//end( catch )

            if (true == suc)
                SysMsgLog.println("removed passivated instance of "
                                   + ncName +":" + beanName);
            else
                SysMsgLog.println("not removed passivated instance of "
                                   + ncName +":" + beanName);

            // releases the file name that was saved in the context
            ((SFSBContextImpl)context).setFileName(null);
        }
    }


        /**
         * Deserializes through the given loader so bean classes not visible to the system loader
         * can still be found.
         */
        class EJBObjectInputStream extends ObjectInputStream{
            private ClassLoader cl = null;

            public EJBObjectInputStream (InputStream in, ClassLoader cl)
            throws IOException, StreamCorruptedException{
                super(in);
                setClassLoader(cl);
            }

            public EJBObjectInputStream(ClassLoader cl) throws IOException, SecurityException{
                super();
                setClassLoader(cl);
            }

            private void setClassLoader(ClassLoader cl){
                this.cl = cl;
            }

            // Resolves classes through the given class loader when one is set
            protected Class resolveClass(ObjectStreamClass v)
                throws IOException, ClassNotFoundException{
                // initialize=false loads the class without running its static initializers; with
                // no loader set, default resolution applies.
                return (cl != null)?Class.forName(v.getName(), false, cl)
                                    :super.resolveClass(v);
            }
    }//class EJBObjectInputStream

}
