/*
 * One shared instance serves all calls: copy pulls a stream into a file, and unzip writes a zip's
 * entries under a directory. unzip$default chooses that directory from a mask.
 */
package com.fensalix.waterapp.feature.payment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.io.ByteStreamsKt;

/**
 * Copies the bundled content archives out of the assets and unpacks them (ContentDownloader).
 */
public final class ZipUtils {
    public static final ZipUtils INSTANCE = new ZipUtils();

    /** Copies the whole stream and closes both ends. */
    public final void copy(InputStream input, OutputStream output) throws IOException {
        try (InputStream in = input; OutputStream out = output) {
            ByteStreamsKt.copyTo(in, out, 8192);
        }
    }

    /** Unpacks every entry under targetDirectory. */
    public final void unzip(File zipFile, File targetDirectory) throws IOException {
        String basePath = targetDirectory.getCanonicalPath();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(targetDirectory, entry.getName());
                String filePath = file.getCanonicalPath();
                // Comparing canonical paths rejects a name like a/../../b that resolves outside.
                // The added separator stops a sibling such as target2 from passing as target.
                if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
                    throw new IOException("Entry is outside of the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are made for each file, since a file entry may come before its directory
                // entry or without one.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // ZipInputStream stops reading at the entry's end, so only this entry is
                    // copied; the zip stream stays open for the next one.
                    ByteStreamsKt.copyTo(zip, out, 8192);
                }
            }
        }
    }

    /** unzip with its default: bit 1 of mask unpacks next to the archive. */
    public static void unzip$default(ZipUtils utils, File zipFile, File targetDirectory, int mask, Object unused) throws IOException {
        // For example, mask 2 unpacks into the archive's parent and mask 0 into targetDirectory;
        // the last argument is ignored.
        utils.unzip(zipFile, (mask & 2) != 0 ? zipFile.getParentFile() : targetDirectory);
    }
}
