/*
 * Tests three parts of the upgrade tooling on temporary files. The first test runs a ShiftMinorVer
 * carry-over step that deletes the cli.policy files under the new installation. The second runs
 * CfgFileEditor replacing or appending a repeated key, and the third runs BatFileEditor removing
 * one entry from a set PATH line. The first and third tests load an upgrade description through
 * the static UpgradeInformation.readFile before the code under test runs.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The upgrade from 05-01 runs its carry-over step through the ShiftMinorVer type that
 * DefFilesConverter holds: the cli.policy files of the new installation are removed.
 */
public class ShiftMinorVerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void upgradeFrom0501DeletesTheCliPolicies() throws Exception {
        File newDir = tmp.newFolder("new");
        File serverPolicy = touch(new File(newDir, "server/bin/cli.policy"));
        File webPolicy = touch(new File(newDir, "web/sysconf/cli.policy"));
        // A policy file with another name, which shows that the deletion targets only files named
        // cli.policy.
        File kept = touch(new File(newDir, "server/bin/server.policy"));
        File info = tmp.newFile("upgrade.cfg");
        FileWriter w = new FileWriter(info);
        // The lines give the platform, the source version 0501, the old folder, the target version
        // 0700 and the new folder that holds the policy files.
        w.write("Linux\n0501\n" + tmp.newFolder("old").getPath() + "\n0700\n" + newDir.getPath() + "\n");
        w.close();
        UpgradeInformation.readFile(info.getPath());

        ShiftMinorVer shift = new ShiftFrom0501DelCliPolicy();
        shift.shiftNo1andNo2();

        assertFalse(serverPolicy.exists());
        assertFalse(webPolicy.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void addingASystemPropertyKeepsTheOtherOnes() throws Exception {
        File cfg = tmp.newFile("usrconf.cfg");
        FileWriter w = new FileWriter(cfg);
        w.write("add.jvm.arg=-Da=1\nadd.jvm.arg=-Db=2\n");
        w.close();
        CfgFileEditor editor = new CfgFileEditor(cfg.getPath());

        editor.setCommand("add.jvm.arg", "-Dc=3");
        // The key is the same and the value starts with -Da, so the editor replaces the -Da=1
        // entry in place instead of appending: two lines, plus -Dc=3 appended, gives three lines
        // with -Da=4 first.
        editor.setCommand("add.jvm.arg", "-Da=4");

        assertEquals(3, editor.getSize());
        assertEquals("add.jvm.arg=-Da=4", editor.getLine(0));
        assertEquals("add.jvm.arg=-Db=2", editor.getLine(1));
        assertEquals("add.jvm.arg=-Dc=3", editor.getLine(2));
    }

    @Test
    public void deletingAPathEntryKeepsLongerKeysAndEqualsSigns() throws Exception {
        File info = tmp.newFile("upgrade-win.cfg");
        FileWriter w = new FileWriter(info);
        w.write("Windows\n0501\n" + tmp.newFolder("oldwin").getPath() + "\n0700\n" + tmp.newFolder("newwin").getPath() + "\n");
        w.close();
        UpgradeInformation.readFile(info.getPath());
        File bat = tmp.newFile("usrconf.bat");
        w = new FileWriter(bat);
        // The PATHEXT key starts with PATH, and the entry b=c holds an equals sign, so both the
        // key matching and the value splitting are put to the test.
        w.write("set PATHEXT=.COM;.EXE\nset PATH=a;b=c;d\n");
        w.close();
        BatFileEditor editor = new BatFileEditor(bat.getPath());

        editor.delCommand("PATH", "d", true);

        // Deleting d leaves a;b=c whole and leaves PATHEXT untouched.
        assertEquals("set PATHEXT=.COM;.EXE", editor.getLine(0));
        assertEquals("set PATH=a;b=c", editor.getLine(1));
    }

    private static File touch(File f) throws IOException {
        // Parent folders are made first because createNewFile throws IOException when the
        // directory does not exist.
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }
}
