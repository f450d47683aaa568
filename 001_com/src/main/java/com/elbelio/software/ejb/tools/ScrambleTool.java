package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.FileInfoProperties;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.server.deployment.ServerEnv;
import com.elbelio.software.ejb.server.deployment.ServerEnvException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <code>ScrambleTool</code> scrambles the files that require security.
 * 
 */
public class ScrambleTool {

    // indicates whether to scramble (true) or not (false)
    private static final boolean SCRAMBLING = Boolean
            .getBoolean("ejbserver.deploy.resourcefile.scramble.enabled");

    // fully qualified class name of the scrambler (required if SCRAMBLING is true)
    private static final String className = System.getProperty("ejbserver.deploy.resourcefile.scrambler.class",
            "com.elbelio.software.ejb.tools.SimpleScrambler");

    // fully qualified class name of NOPScrambler
    private static final String NOPSCRAMBLER = "com.elbelio.software.ejb.tools.NOPScrambler";

    // prefix used while creating a temporary file (if required)
    private static final String PREFIX = "rar";

    // version obtained from the server environment
    private static String version;
    static {
        // If the server environment cannot supply a version, the exception is dropped and version
        // stays null, and that null is what setSavedVersion later records.
        try {
            version = ServerEnv.getInstance().getCCVersion();
        } catch (ServerEnvException sex) {
            // Do nothing
        }
    }

    /**
     * Only static methods are offered, so no instances are created.
     */
    private ScrambleTool() {
    }

    /**
     * Scrambles the passed byte array and save the scrambler class name to the properties file. If
     * SCRAMBLING is false, it saves scrambler class name as <code>NOPScrambler</code>. It also
     * sets the scrambler class name in the <code>JarDescriptor</code>.
     * 
     * @param byteArray
     *            a byte array to be scrambled
     * @param archiveDir
     *            an EJB or rar archive directory
     * @param descriptor
     *            <code>ServerEjbJarDescriptor</code> or <code>ServerConnectorDescriptor</code>
     * @return the scrambled byte array
     */
    public static byte[] scrambleByteArray(final byte[] byteArray, final File archiveDir,
            final JarDescriptor descriptor) {
        // Starts as the input so that, if anything below throws, the caller gets back the original
        // bytes unchanged.
        byte[] scrambledByteArray = byteArray;
        try {
            // The properties file sits directly in the archive directory under a fixed name, so
            // each archive directory has exactly one such record.
            File propertiesFile = new File(archiveDir, "fileinfo.properties");
            FileInfoProperties fileinfo = new FileInfoProperties(propertiesFile);

            if (SCRAMBLING) {
                // The scrambler is loaded by name on every call through newInstance, so the
                // configured class needs a public no-argument constructor.
                scrambledByteArray = ((Scrambler) Class.forName(className).newInstance()).scramble(byteArray);
                // The class name goes into both the properties and the descriptor so that whoever
                // reads the data later picks the same scrambler to unscramble it.
                fileinfo.setScramblerClassName(className);
                fileinfo.setSavedVersion(version);
                descriptor.setScramblerClassName(className);
            } else {
                // The bytes pass through unchanged, but the NOPScrambler name is still recorded so
                // readers can always take the same reflective unscramble path.
                scrambledByteArray = byteArray;
                fileinfo.setScramblerClassName(NOPSCRAMBLER);
                fileinfo.setSavedVersion(version);
                descriptor.setScramblerClassName(NOPSCRAMBLER);
            }

        } catch (Throwable th) {
            // ignore throwable
            th.printStackTrace();
        }
        // Every Throwable is caught above, so this method never throws; on failure it returns
        // whatever scrambledByteArray held at that moment.
        return scrambledByteArray;
    }

    /**
     * Reads the data from the passed <code>File</code> instance by using
     * <code>FileInputStream</code> and scrambles it and then writes back to that file by using
     * <code>FileOutputeStream</code>.
     * 
     * @param rarFile
     *            <code>File</code> instance which is to be scrambled
     * @param scramblerClassName
     *            fully qualified class name of the scrambler
     * @throws IOException
     *             if error occurs in file related operations
     */
    public static void scrambleRaXml(File rarFile, String scramblerClassName) throws IOException {
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(rarFile);
            // The delegate reads the whole file into memory before it opens the same file for
            // writing, which truncates it; that order is what lets the file be rewritten in place.
            scrambleRaXml(fis, rarFile, scramblerClassName);
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * Reads the data from the passed <code>InputStream</code> and scrambles it and then writes
     * back to the passed <code>File</code> by using <code>FileOutputeStream</code>.
     * 
     * @param inputStream
     *            an <code>InputStream</code> from where data is read.
     * @param scrambledOutputFile
     *            a <code>File</code> where the scrambled data is written.
     * @param scramblerClassName
     *            fully qualified class name of the <code>Scrambler</code>
     * @throws IOException
     *             if error occurs while reading from or writing to the file
     */
    public static void scrambleRaXml(InputStream inputStream, File scrambledOutputFile, String scramblerClassName)
            throws IOException {
        byte[] unscrambledByte = null;
        byte[] scrambledByte = null;
        FileOutputStream fos = null;
        try {
            // The input must be fully read before the output stream is opened, because the output
            // file may be the very file the input comes from.
            unscrambledByte = getByteArrayFromStream(inputStream);
            scrambledByte = ((Scrambler) Class.forName(scramblerClassName).newInstance()).scramble(unscrambledByte);
            fos = new FileOutputStream(scrambledOutputFile);
            fos.write(scrambledByte);
        } catch (ClassNotFoundException cnfex) {
            ExceptionLog.putStackTraceLog(cnfex);
        } catch (IllegalAccessException iaex) {
            ExceptionLog.putStackTraceLog(iaex);
        } catch (InstantiationException iex) {
            ExceptionLog.putStackTraceLog(iex);
        } finally {
            try {
                // The caller's stream is always closed here, so callers must not use it
                // afterwards.
                inputStream.close();
                if (fos != null) {
                    fos.close();
                }
            } catch (Throwable th) {
                ExceptionLog.putStackTraceLog(th);
            }
        }
    }

    /**
     * Reads data from the passeed <code>ConnectorDescriptor</code> and scrambles it and then
     * writes back to the passed <code>File</code> by using <code>FileOutputeStream</code>.
     * 
     * @param connectorDescriptor
     *            a <code>ConnectorDescriptor</code> containing data which is to be scrambled
     * @param scrambledOutputFile
     *            a <code>File</code> where the scrambled data is written.
     * @param scramblerClassName
     *            fully qualified class name of the <code>Scrambler</code>
     * @throws IOException
     *             if error occurs in file related operations
     */
    public static void scrambleRaXml(ConnectorDescriptor connectorDescriptor, File scrambledOutputFile,
            String scramblerClassName) throws IOException {
        File tempFile = null;
        InputStream fis = null;
        try {
            ConnectorArchivist connectorArchivist = (ConnectorArchivist) connectorDescriptor.getArchivist();
            // Created in the default temporary directory with prefix "rar"; a null suffix gives
            // the name a ".tmp" ending.
            tempFile = File.createTempFile(PREFIX, null);
            connectorArchivist.saveRaXml(tempFile);
            fis = new FileInputStream(tempFile);
            scrambleRaXml(fis, scrambledOutputFile, scramblerClassName);
        } finally {
            if (tempFile != null) {
                tempFile.delete();
            }
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * Reads the data from the passed <code>InputStream</code> and unscrambles it (the data read
     * is the scrambled stream).
     * 
     * @param inputStream
     *            an <code>InputStream</code> from where data is read and unscrambled
     * @param scramblerClassName
     *            fully qualified class name of the <code>Scrambler</code>
     * @return unscrambled data as a byte array.
     * @throws IOException
     *             if error occurs in file related operations
     */
    public static byte[] getUnscrambledByteArrayFromStream(InputStream inputStream, String scramblerClassName)
            throws IOException {
        // Reading also closes the passed stream.
        byte[] scrambledByte = getByteArrayFromStream(inputStream);
        byte[] unscrambledByte = null;
        try {
            unscrambledByte = ((Scrambler) Class.forName(scramblerClassName).newInstance()).unScramble(scrambledByte);
        } catch (ClassNotFoundException cnfex) {
            ExceptionLog.putStackTraceLog(cnfex);
        } catch (IllegalAccessException iaex) {
            ExceptionLog.putStackTraceLog(iaex);
        } catch (InstantiationException iex) {
            ExceptionLog.putStackTraceLog(iex);
        }
        // Null when the scrambler class cannot be loaded or instantiated; callers must handle a
        // null result.
        return unscrambledByte;
    }

    /**
     * Unscrambles the passed files with the scrambler recorded in the properties and scrambles
     * them again with the currently configured scrambler (the value of the system property
     * "ejbserver.deploy.resourcefile.scrambler.class", or <code>NOPScrambler</code> if
     * "ejbserver.deploy.resourcefile.scramble.enabled" is false).
     * 
     * @param inputJar
     *            a scrambled file
     * @param inputXml
     *            a scrambled file
     * @param propertiesFile
     *            a <code>FileInfoProperties</code> where the value of the scrambler class name
     *            is written
     * @throws IOException
     *             if error occurs in file related operations
     */
    public static void changeScrambleState(File inputJar, File inputXml, File propertiesFile) throws IOException {
        FileInputStream fisJar = null;
        FileInputStream fisXml = null;
        FileOutputStream fosJar = null;
        FileOutputStream fosXml = null;
        try {
            FileInfoProperties properties = new FileInfoProperties(propertiesFile);
            fisJar = new FileInputStream(inputJar);
            fisXml = new FileInputStream(inputXml);

            // Both files are read fully into memory before any output stream is opened, because
            // the outputs overwrite these same files.
            byte[] unscrambledByteFromXml = getUnscrambledByteArrayFromStream(fisXml, properties
                    .getScramblerClassName());
            byte[] unscrambledByteFromJar = null;
            // files saved before 06-50 were not scrambled
            if (properties.savedAfter0650()) {
                unscrambledByteFromJar = getUnscrambledByteArrayFromStream(fisJar, properties.getScramblerClassName());
            } else {
                unscrambledByteFromJar = getUnscrambledByteArrayFromStream(fisJar, Scrambler.NOPSCRAMBLER);
            }
            if (unscrambledByteFromXml == null || unscrambledByteFromJar == null) {
                return;
            }

            String scramblerClassName = null;
            if (SCRAMBLING) {
                scramblerClassName = className;
            } else {
                scramblerClassName = Scrambler.NOPSCRAMBLER;
            }

            // One scrambler instance handles both files, so jar and xml always end up in the same
            // state.
            Scrambler scrambler = (Scrambler) Class.forName(scramblerClassName).newInstance();
            byte[] scrambledByteFromJar = scrambler.scramble(unscrambledByteFromJar);
            byte[] scrambledByteFromXml = scrambler.scramble(unscrambledByteFromXml);

            // The new scrambler name and version are recorded so the next read unscrambles with
            // the class that wrote the files.
            properties.setScramblerClassName(scramblerClassName);
            properties.setSavedVersion(version);

            // Opening these truncates the files; a reflection failure earlier exits before this
            // point and leaves both files untouched.
            fosJar = new FileOutputStream(inputJar);
            fosXml = new FileOutputStream(inputXml);
            fosJar.write(scrambledByteFromJar);
            fosXml.write(scrambledByteFromXml);
        } catch (ClassNotFoundException cnfex) {
            ExceptionLog.putStackTraceLog(cnfex);
        } catch (IllegalAccessException iaex) {
            ExceptionLog.putStackTraceLog(iaex);
        } catch (InstantiationException iex) {
            ExceptionLog.putStackTraceLog(iex);
        } finally {
            if (fisJar != null) {
                fisJar.close();
            }
            if (fisXml != null) {
                fisXml.close();
            }
            if (fosJar != null) {
                fosJar.close();
            }
            if (fosXml != null) {
                fosXml.close();
            }
        }
    }

    public static String getVersion() {
        return version;
    }

    // returns the byte array obtained from reading data from the passed inputStream
    private static byte[] getByteArrayFromStream(InputStream stream) throws IOException {
        byte[] data = null;
        byte[] tempData = null;
        ByteArrayOutputStream baos = null;
        int length = -1;
        try {
            // Reads in 8 KB chunks (1024 * 8 = 8192 bytes); a read may return fewer bytes, so only
            // length bytes are copied each time.
            data = new byte[1024 * 8];
            baos = new ByteArrayOutputStream();

            while ((length = stream.read(data, 0, data.length)) != -1) {
                baos.write(data, 0, length);
            }
            baos.flush();
            tempData = baos.toByteArray();
        } finally {
            // The caller's stream is closed here even when reading fails.
            stream.close();
            if (baos != null) {
                baos.close();
            }
        }
        return tempData;
    }
}
