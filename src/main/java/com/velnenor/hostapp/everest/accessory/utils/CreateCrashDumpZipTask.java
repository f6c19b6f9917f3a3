package com.velnenor.hostapp.everest.accessory.utils;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip under external storage "CrashDump" holding the dump text plus, when recently
 * modified, tails of the BT snoop log and everest.log.
 */
final class CreateCrashDumpZipTask extends AsyncTask {

    public static final String CRASH_DUMP_FILE_NAME = "crash_dump.log";
    /**
     * 1048576 = 1024 * 1024 bytes, the cap applied to each log tail.
     */
    private static final long ONE_MEGABYTE = 1048576;
    private final File zipFile;
    private final String content;
    private final File dumpDir;

    /**
     * @param content Crash dump content.
     * @param zipFileName Name for the created zip file.
     */
    CreateCrashDumpZipTask(String content, String zipFileName) {
        this.content = content;
        dumpDir = new File(Environment.getExternalStorageDirectory(), "CrashDump");
        zipFile = new File(dumpDir, zipFileName);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return createZip();
    }

    private Void createZip() {
        ZipOutputStream outputStream = null;

        try {
            // Make sure folder exists.
            if (dumpDir.exists() || dumpDir.mkdirs()) {

                outputStream =
                        new ZipOutputStream(new FileOutputStream(zipFile));
                // Max compression.
                outputStream.setLevel(9);

                outputStream.putNextEntry(new ZipEntry(CRASH_DUMP_FILE_NAME));
                byte[] array = content.getBytes(Charset.forName("UTF-8"));
                outputStream.write(array);
                outputStream.closeEntry();

                // Add tail of BT snoop to zip if available.
                String btSnoopPath = getBtSnoopPath();
                if (!TextUtils.isEmpty(btSnoopPath)) {
                    File btSnoop = new File(btSnoopPath);
                    if (isFileAvailableAndRelevant(btSnoop)) {
                        addTailOfBtSnoopToZip(outputStream, btSnoop);
                    }
                }

                // Add tail of everest.log to zip if available.
                File everestLog =
                        new File(Environment.getExternalStorageDirectory(), "everest.log");
                if (isFileAvailableAndRelevant(everestLog)) {
                    RandomAccessFile inputStream = null;
                    try {
                        inputStream = new RandomAccessFile(everestLog, "r");
                        // Only the last megabyte is kept: a 3,000,000 byte log is read from offset
                        // 1,951,424.
                        if (inputStream.length() > ONE_MEGABYTE) {
                            inputStream.seek(inputStream.length() - ONE_MEGABYTE);
                        }
                        // Header length 0 means nothing is copied from the start of the file
                        // before the tail.
                        addFileToZip(outputStream,
                                everestLog.getName(),
                                inputStream,
                                0,
                                inputStream.getFilePointer());
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                }
            }
        } catch (IOException ex) {
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Read (and throw away) the oldest snoop data until the remaining part is at most
     * ONE_MEGABYTE in size. Then add the file to the zip stream.
     *
     * @param zipOutputStream The stream to write the zip file to.
     * @param snoopFile btSnoopFile to put at the end of the zip file.
     * @throws IOException IO Exception.
     */
    private static void addTailOfBtSnoopToZip(ZipOutputStream zipOutputStream,
                                              File snoopFile)
            throws IOException {
        RandomAccessFile btSnoopInputStream = null;

        try {
            btSnoopInputStream = new RandomAccessFile(snoopFile, "r");
            // The loop below works on whole records so the kept tail starts on a record boundary
            // and stays parseable after the copied 16-byte file header.
            final long fileSize = btSnoopInputStream.length();

            // Skip whole packet records from the start, one at a time, until the remaining
            // data is at most ONE_MEGABYTE. Each record has a 24 byte header.
            btSnoopInputStream.seek(16); // Skip the snoop file header.

            if (fileSize > ONE_MEGABYTE) {
                long snoopSize = fileSize;
                byte[] tmpBuf = new byte[24];
                ByteBuffer wrapper;
                // The packet length at offset 4 of the record header is read as unsigned.
                while (snoopSize > ONE_MEGABYTE && btSnoopInputStream.read(tmpBuf) >= 24) {
                    wrapper = ByteBuffer.wrap(tmpBuf);
                    // The 32-bit length is masked so a value above Integer.MAX_VALUE is not
                    // treated as negative; ByteBuffer reads it big-endian.
                    long packetSize = ((long) wrapper.getInt(4)) & 0xFFFFFFFFL;
                    btSnoopInputStream.seek(btSnoopInputStream.getFilePointer() + packetSize);
                    // Each skipped record reduces the remaining size by its 24-byte header plus
                    // its data; the loop also stops on a short read at end of file.
                    snoopSize -= (24 + packetSize);
                }
            }
            addFileToZip(zipOutputStream,
                    snoopFile.getName(),
                    btSnoopInputStream,
                    16,
                    btSnoopInputStream.getFilePointer());
        } finally {
            if (btSnoopInputStream != null) {
                btSnoopInputStream.close();
            }
        }
    }

    /**
     * Add a file to a zip stream.
     *
     * @param zipOutputStream The stream to write the zip file to.
     * @param fileName Label of the file in the zip stream.
     * @param fileStream File to add.
     * @param headerLength Length of the header, used with BtSnoop.
     * @param startPosition start position in the file to start writing from.
     * @throws IOException IO Exception.
     */
    private static void addFileToZip(ZipOutputStream zipOutputStream,
                                     String fileName, RandomAccessFile
                                             fileStream,
                                     int headerLength, long startPosition) throws IOException {
        byte[] header = null;
        if (headerLength > 0) {
            fileStream.seek(0);
            header = new byte[headerLength];
            int read = fileStream.read(header);
            // A file shorter than its header produces no zip entry at all.
            if (read < headerLength) {
                return;
            }
        }
        zipOutputStream.putNextEntry(new ZipEntry(fileName));
        if (header != null) {
            zipOutputStream.write(header);
        }
        fileStream.seek(startPosition);
        byte[] buffer = new byte[8192];
        int length;
        while ((length = fileStream.read(buffer)) >= 0) {
            zipOutputStream.write(buffer, 0, length);
        }
        zipOutputStream.closeEntry();
    }

    /**
     * Check if a file exists and if it was last modified at most one minute ago.
     */
    private static boolean isFileAvailableAndRelevant(File logFile) {
        // A missing file has lastModified 0, giving a huge age, and exists() also rejects it.
        long age = System.currentTimeMillis() - logFile.lastModified();
        // Only files touched within the last 60 seconds are included.
        return (logFile.exists() && age <= 60000L);
    }

    /**
     * Tries to read /etc/bluetooth/bt_stack.conf to get the path of the btsnoop file.
     */
    private static String getBtSnoopPath() throws IOException {
        Properties props = new Properties();
        File conf = new File("/etc/bluetooth/bt_stack.conf");
        if (conf.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(conf);
                props.load(fis);
                return props.getProperty("BtSnoopFileName");
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        }
        return null;
    }
}
