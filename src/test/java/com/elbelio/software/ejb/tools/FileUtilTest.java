/*
 * Builds a one-file tree in a temporary folder and checks that the recursive copy rebuilds it,
 * nested folder included, under a target folder that does not exist yet.
 */
package com.elbelio.software.ejb.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The file tools copy directory trees. */
public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recursiveCopyCopiesTheFilesOfTheTree() throws Exception {
        File src = tmp.newFolder("src");
        new File(src, "sub").mkdir();
        FileWriter w = new FileWriter(new File(src, "sub/a.txt"));
        w.write("hello");
        w.close();
        // The target is not created beforehand, so after the copy both it and its sub folder must
        // exist for the file to be read back.
        File to = new File(tmp.getRoot(), "to");

        FileUtil.recursiveCopy(src.getPath(), to.getPath());

        assertEquals("hello", new String(Files.readAllBytes(new File(to, "sub/a.txt").toPath()), "UTF-8"));
    }
}
