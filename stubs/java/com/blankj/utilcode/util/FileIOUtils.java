// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): whole-file reads and writes.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class FileIOUtils {

    private FileIOUtils() {
    }

    public static boolean writeFileFromBytesByChannel(String filePath, byte[] bytes, boolean append) {
        return writeFileFromBytesByChannel(filePath == null ? null : new File(filePath), bytes, append);
    }

    /** Writes the bytes to the file (creating its directories), appending or replacing. */
    public static boolean writeFileFromBytesByChannel(File file, byte[] bytes, boolean append) {
        if (file == null || bytes == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (FileChannel fc = new FileOutputStream(file, append).getChannel()) {
            fc.write(ByteBuffer.wrap(bytes));
            // This stub always forces the data to storage, while the library's three-argument form
            // passes isForce as false and skips that step.
            fc.force(true);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The file's bytes, or null if it cannot be read. */
    public static byte[] readFile2BytesByChannel(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (FileChannel fc = new RandomAccessFile(file, "r").getChannel()) {
            ByteBuffer buffer = ByteBuffer.allocate((int) fc.size());
            while (buffer.hasRemaining() && fc.read(buffer) > 0) {
                // keep reading
            }
            return buffer.array();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
