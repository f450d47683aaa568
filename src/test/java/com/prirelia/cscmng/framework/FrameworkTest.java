/*
 * Runs Framework.call on small script files written to a temporary folder, then checks the return
 * code, the messages the listener collected and the files the tasks changed. Each script line is a
 * comma-separated list of key=value attributes naming a task class. The tests cover input
 * replacement, failure with and without cont, task id rules, deleting a tree that holds a symbolic
 * link, and editing a properties file.
 */
package com.prirelia.cscmng.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Easy Setup framework runs a script of tasks, with &amp;NAME&amp; fields replaced from the input. */
public class FrameworkTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled by listener during each call and used as the failure text of the assertions.
     */
    private final List<String> messages = new ArrayList<String>();
    private final EasySetupEventListener listener = new EasySetupEventListener() {
        // Only events carrying a framework message are recorded; others are dropped.
        public void putEvent(EasySetupInfo esi) {
            if (esi.getFWMsg() != null) {
                messages.add(esi.getFWMsg());
            }
        }
    };

    @Before
    public void spoolFolder() {
        // Framework keeps its lock file in $PRIRELIA_HOME/CC/spool (the build sets PRIRELIA_HOME).
        new File(System.getenv("PRIRELIA_HOME"), "CC/spool").mkdirs();
    }

    /**
     * Lines are joined with "\n" only, so the file has no trailing newline; the returned path is
     * passed to Framework.call as the script.
     */
    private String script(String... lines) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    @Test
    public void runsTheScriptWithTheInputReplaced() throws Exception {
        File src = tmp.newFile("src.txt");
        Files.write(src.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        File dest = new File(tmp.getRoot(), "dest.txt");
        Properties input = new Properties();
        input.setProperty("SRC", src.getPath());
        input.setProperty("DEST", dest.getPath());
        // The line starting with # is a comment; &SRC& and &DEST& are replaced from input, so the
        // copy runs from src.txt to dest.txt.
        String before = script("# copy one file",
                "taskname=com.prirelia.cscmng.framework.task.CopyTask,taskdesc=copy,src=&SRC&,dest=&DEST&");
        String after = new File(tmp.getRoot(), "after.txt").getPath();

        // This overload also takes a set listing the input keys, here SRC and DEST, next to the
        // input itself.
        int rc = Framework.call(before, after, new HashSet<String>(Arrays.asList("SRC", "DEST")), input, listener);

        assertEquals(messages.toString(), Framework.NORMAL_END, rc);
        assertEquals("hello", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
        assertTrue(messages.contains("Task started: copy"));
    }

    @Test
    public void aFailedTaskEndsTheRunUnlessItMayContinue() throws Exception {
        // Each of the two calls below runs a copy task with no src, followed by a valid copy of an
        // empty file into "out".
        String after = new File(tmp.getRoot(), "after.txt").getPath();
        String copy = "taskname=com.prirelia.cscmng.framework.task.CopyTask,taskdesc=copy,src=" + tmp.newFile().getPath()
                + ",dest=" + new File(tmp.getRoot(), "out").getPath();
        // a copy task without src fails with -1
        assertEquals(Framework.ABNORMAL_END, Framework.call(script("taskname=com.prirelia.cscmng.framework.task.CopyTask,taskdesc=bad", copy), after, new Properties(), listener));
        assertTrue(messages.toString(), messages.contains("Task null: the attribute src is not set or has no value: null"));
        // with "cont" the run goes on, and the next task's success decides the result
        assertEquals(Framework.NORMAL_END, Framework.call(script("taskname=com.prirelia.cscmng.framework.task.CopyTask,taskdesc=bad,cont=", copy), after, new Properties(), listener));
    }

    @Test
    public void idsMustBeOnEveryTaskAndUnique() throws Exception {
        String after = new File(tmp.getRoot(), "after.txt").getPath();
        String task = "taskname=com.prirelia.cscmng.framework.task.CopyTask,taskdesc=t";
        try {
            Framework.call(script(task + ",id=a", task), after, new Properties(), listener);
            fail("a task without an id after one with an id");
        } catch (EasySetupInitException e) {
            assertEquals("The task id is invalid: null", e.getMessage());
        }
        try {
            Framework.call(script(task + ",id=a", task + ",id=a"), after, new Properties(), listener);
            fail("a repeated id");
        } catch (EasySetupInitException e) {
            assertEquals("The task id is given more than once: a", e.getMessage());
        }
        // This runs after both calls have thrown, so the lock file in CC/spool must be removed
        // even when the call throws.
        assertFalse("the lock file is removed on every exit",
                new File(System.getenv("PRIRELIA_HOME"), "CC/spool/cscsfw.lock").exists());
    }

    @Test
    public void deletingATreeLeavesWhatALinkInItPointsTo() throws Exception {
        // tree holds only a symbolic link to outside; deleting tree must remove the link without
        // following it, so kept.txt survives.
        File outside = tmp.newFolder("outside");
        File kept = new File(outside, "kept.txt");
        Files.write(kept.toPath(), "x".getBytes(StandardCharsets.UTF_8));
        File tree = tmp.newFolder("tree");
        Files.createSymbolicLink(new File(tree, "link").toPath(), outside.toPath());
        String after = new File(tmp.getRoot(), "after.txt").getPath();

        int rc = Framework.call(script("taskname=com.prirelia.cscmng.framework.task.DeleteTask,taskdesc=delete,src="
                + tree.getPath()), after, new Properties(), listener);

        assertEquals(messages.toString(), Framework.NORMAL_END, rc);
        assertFalse(tree.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void editingPropertiesKeepsLinesWithoutAnEqualsSign() throws Exception {
        // "b: 2" uses a colon, which java.util.Properties also reads as a separator; the edit sets
        // a to 3 and must leave that line's text as it was.
        File props = tmp.newFile("app.properties");
        Files.write(props.toPath(), "a=1\nb: 2\n".getBytes(StandardCharsets.UTF_8));
        String after = new File(tmp.getRoot(), "after.txt").getPath();

        int rc = Framework.call(script("taskname=com.prirelia.cscmng.framework.task.PropertiesEditTask,taskdesc=edit,src="
                + props.getPath() + ",propc=1,propname0=a,propvalue0=3,comments=edited"), after, new Properties(), listener);

        assertEquals(messages.toString(), Framework.NORMAL_END, rc);
        List<String> lines = Files.readAllLines(props.toPath(), StandardCharsets.UTF_8);
        assertTrue(lines.toString(), lines.contains("a=3"));
        assertTrue(lines.toString(), lines.contains("b: 2"));
    }
}
