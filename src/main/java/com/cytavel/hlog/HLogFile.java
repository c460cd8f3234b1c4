/*
 * Stores log records in a fixed-capacity, read-write memory-mapped file: a 24-byte header followed
 * by records packed back to back. The header's count and data-size fields are updated after each
 * append, and they alone decide where the next record goes and how many records a read returns. A
 * new file gets a unique time-based name, is zero-filled to its capacity and gets a fresh header,
 * while an existing file keeps its header, which isValid checks. Each instance must be closed to
 * release the mapping and file handle.
 */
package com.cytavel.hlog;

import com.cytavel.android.component.logger.core.HiLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class HLogFile {
    /**
     * An 8-byte magic plus four 4-byte ints gives 24; the record count sits at offset 16 and the
     * data size at offset 20.
     */
    public static int HEADER_SIZE = Long.SIZE / 8 + Integer.SIZE / 8 * 4;

    private static final int LONG_BYTES = Long.SIZE / 8;
    private static final int INT_BYTES = Integer.SIZE / 8;

    // long fileMagic
    // int formatVersion
    // int reserved
    // int count
    // int dataSize
    private static final int HEADER_INT_1 = 4;  // Header field size: File format version
    private static final int HEADER_INT_2 = 4;  // Header field size: Log count
    private static final int HEADER_INT_3 = 4;  // Header field size: The size of all logs
    private static final long FILE_MAGIC = -1518842284537516185L;
    private static final int FORMAT_VERSION = 0x00000001;
    private static final int EMPTY_COUNT = 0;

    private static Random random = new Random();

    private String fileName;
    private FileChannel channel;
    private RandomAccessFile file;
    private MappedByteBuffer buffer;
    private boolean closed;             // Whether closed or not
    private int capacity;               // 文件容量

    public HLogFile(File dir, int capacity) throws IOException {
        String filePath = null;
        do {
            // The number is millis times 1000 plus 0 to 999, written as 16 zero-padded hex digits
            // and retried until no file has that name; the fixed width makes the pool's name sort
            // follow this number.
            filePath = String.format(Locale.getDefault(), "%s/%016x.hl", dir.getAbsolutePath(), System.currentTimeMillis() * 1000 + random.nextInt(1000));
        } while (new File(filePath).exists());

        openMapped(filePath, capacity);
    }

    public HLogFile(String filePath, int capacity) throws IOException {
        openMapped(filePath, capacity);
    }

    private void openMapped(String filePath, int capacity) throws IOException {
        // Decided before mapping so that only a file this call created gets a fresh header, and an
        // existing file's header stays intact.
        boolean createdFile = createFileIfMissing(filePath, capacity);

        fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
        this.capacity = capacity;

        file = new RandomAccessFile(filePath, "rw");
        channel = file.getChannel();
        // The mapping covers exactly capacity bytes from offset 0, so a put past capacity throws
        // BufferOverflowException.
        buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, capacity);
        closed = false;

        if (createdFile) {
            writeHeader();
        }
    }

    private boolean createFileIfMissing(String filePath, int capcity) throws IOException {
        File file = new File(filePath);
        boolean exists = file.exists();

        if (!exists) {
            file.createNewFile();
            // Writes capacity zero bytes so the new file has its full length and a zeroed header
            // area before it is mapped.
            FileOutputStream fos = new FileOutputStream(file);
            ByteBuffer bb = ByteBuffer.allocate(capcity);
            fos.getChannel().write(bb);
            fos.close();
        }

        return !exists;
    }

    private void writeHeader() {
        if (buffer != null) {
            ((Buffer) buffer).clear();
            buffer.putLong(FILE_MAGIC);
            buffer.putInt(FORMAT_VERSION);  // Version
            buffer.putInt(EMPTY_COUNT);     // Reserved
            buffer.putInt(EMPTY_COUNT);     // Log count
            buffer.putInt(EMPTY_COUNT);     // Data size
            buffer.force();
        }
    }

    /**
     * The buffer reference is dropped whether or not the reflective unmap succeeds, so later calls
     * see a null buffer and do nothing.
     */
    private void unmapBuffer() {
        if (buffer != null) {
            try {
                Method m = channel.getClass().getDeclaredMethod("unmap", MappedByteBuffer.class);
                if (m != null) {
                    m.setAccessible(true);
                    m.invoke(channel.getClass(), buffer);
                }
            } catch (Exception e) {
                buffer = null;
                HiLogger.debug("HLog", "Cannot invoke FileChannel::unmap()");
            }

            buffer = null;
        }
    }

    public void close() {
        if (!closed) {
            closed = true;

            try {
                if (channel != null) {
                    unmapBuffer();

                    channel.close();
                    channel = null;
                }
                if (file != null) {
                    file.close();
                    file = null;
                }
            } catch (IOException e) {
                HiLogger.debug("HLog", "Cannot close file");
            }
        }
    }

    public void append(HLogRecord record) throws BufferOverflowException {
        if (buffer == null) {
            return;
        }

        // Writing starts at header size plus data size, right after the last record; the count and
        // data size then grow. For example, a 116-byte record on an empty file fills bytes 24 to
        // 139 and leaves count 1 and data size 116.
        int position = getWritePosition();

        if (position >= 0) {
            byte[] recordData = record.toBytes();

            ((Buffer) buffer).position(position);
            buffer.put(recordData);
            buffer.putInt(HEADER_SIZE - HEADER_INT_2 - HEADER_INT_3, buffer.getInt(HEADER_SIZE - HEADER_INT_2 - HEADER_INT_3) + 1);
            buffer.putInt(HEADER_SIZE - HEADER_INT_3, buffer.getInt(HEADER_SIZE - HEADER_INT_3) + recordData.length);
            buffer.force();
        }
    }

    public void append(byte[] data, int offset, int length) throws BufferOverflowException {
        HLogRecord record = new HLogRecord(data, offset, length);

        append(record);
    }

    public String getFileName() {
        return fileName;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getDataSize() {
        int dataSize = 0;

        if (buffer != null) {
            dataSize = buffer.getInt(HEADER_SIZE - HEADER_INT_3);
        }

        return dataSize;
    }

    /**
     * An empty file yields 24, the same value that 0 plus HEADER_SIZE would give.
     */
    public int getWritePosition() {
        int dataSize = getDataSize();

        if (dataSize == 0) {
            return HEADER_SIZE;
        } else {
            return dataSize + HEADER_SIZE;
        }
    }

    public int getRecordCount() {
        int count = 0;

        if (buffer != null) {
            count = buffer.getInt(HEADER_SIZE - HEADER_INT_2 - HEADER_INT_3);
        }

        return count;
    }

    public boolean isValid() {
        boolean valid = false;

        try {
            // A buffer too short to hold the magic long makes getLong throw, and that counts as
            // invalid.
            valid = (buffer != null && buffer.getLong(0) == FILE_MAGIC);
        } catch (IndexOutOfBoundsException e) {
            // ignored
        }

        return valid;
    }

    /**
     * Starts at offset 24 and reads as many records as the header count gives. It stops early at a
     * wrong record magic, a truncated payload or fewer bytes left than a record header, and skips
     * the flags int. Any exception drops the buffer and returns an empty list, so later calls on
     * this instance read nothing.
     */
    public List<byte[]> readRecords() {
        List<byte[]> records = new ArrayList<>();

        try {
            if (buffer != null) {
                int count = getRecordCount();

                ((Buffer) buffer).position(HEADER_SIZE);

                for (int i = 0; i < count && buffer.remaining() >= HLogRecord.HEADER_SIZE; ++i) {
                    long magic = buffer.getLong();
                    if (magic != HLogRecord.MAGIC) {
                        break;
                    }

                    buffer.getInt(); // Read flags
                    int length = buffer.getInt();
                    if (buffer.remaining() < length) {
                        break;
                    }

                    byte[] data = new byte[length];

                    buffer.get(data);
                    records.add(data);
                }
            }
        } catch (Exception e) {
            buffer = null;
            records.clear();
            records = new ArrayList<>();
        }

        return records;
    }

    /**
     * Measured from the buffer's current position, which append and readRecords both move, so the
     * value depends on the last call made.
     */
    public int getRemaining() {
        int remaining = 0;

        if (buffer != null) {
            remaining = buffer.remaining();
        }

        return remaining;
    }
}
