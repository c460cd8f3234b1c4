package com.alipay.mpaas.bundle.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.OpType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;
import com.alipay.mpaas.bundle.zip.ZipHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

// A bundle archive updated by a patch archive: the patch's entry_records.pb lays out the new archive,
// an unchanged entry comes from the old archive, an added one from the patch, and the new archive is
// zipped by the tree's ZipHandler with the recorded names and times.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipPatchTest {

    private static final long MTIME = 1700000000000L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void changedZipIsRebuiltFromOldEntriesAndPatch() throws Exception {
        File oldZip = new File(tmp.newFolder("old"), "res.zip");
        writeZip(oldZip, "a.txt", "old A", "b.txt", "keep B");

        ZipFileRecord layout = new ZipFileRecord();
        layout.level = 9;
        layout.records = Arrays.asList(record("b.txt", OpType.NOCHANGE), record("d.txt", OpType.ADD));
        File patchZip = new File(tmp.newFolder("patch"), "res.zip");
        writeZip(patchZip, ZipPatch.ENTRY_RECORDS, layout.toByteArray(), "d.txt",
                "new D".getBytes(StandardCharsets.UTF_8));

        ZipEntryRecord outer = new ZipEntryRecord();
        outer.entryType = EntryType.ZIP;
        outer.opType = OpType.CHANGE;
        File newZip = new File(tmp.newFolder("new"), "res.zip");

        boolean patched = new ZipPatch(new ZipHandler(), null, null).patch(outer, oldZip, newZip, patchZip, null);

        assertTrue(patched);
        try (ZipFile zip = new ZipFile(newZip)) {
            List<String> names = new ArrayList<>();
            for (ZipEntry entry : Collections.list(zip.entries())) {
                names.add(entry.getName());
                assertEquals(MTIME, entry.getTime());
            }
            assertEquals(Arrays.asList("b.txt", "d.txt"), names);
            assertEquals("keep B", read(zip, "b.txt"));
            assertEquals("new D", read(zip, "d.txt"));
            assertNull(zip.getEntry("a.txt"));
        }
        assertFalse(new File(oldZip.getParentFile(), "res").exists());
        assertFalse(new File(patchZip.getParentFile(), "res").exists());
        assertFalse(new File(newZip.getParentFile(), "res").exists());
    }

    private static ZipEntryRecord record(String name, OpType opType) {
        ZipEntryRecord record = new ZipEntryRecord();
        record.name = name;
        record.entryType = EntryType.FILE;
        record.opType = opType;
        record.mtime = MTIME;
        return record;
    }

    private static void writeZip(File file, String name1, String text1, String name2, String text2) throws IOException {
        writeZip(file, name1, text1.getBytes(StandardCharsets.UTF_8), name2, text2.getBytes(StandardCharsets.UTF_8));
    }

    private static void writeZip(File file, String name1, byte[] data1, String name2, byte[] data2) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(name1));
            out.write(data1);
            out.closeEntry();
            out.putNextEntry(new ZipEntry(name2));
            out.write(data2);
            out.closeEntry();
        }
    }

    private static String read(ZipFile zip, String name) throws IOException {
        try (InputStream in = zip.getInputStream(zip.getEntry(name))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
