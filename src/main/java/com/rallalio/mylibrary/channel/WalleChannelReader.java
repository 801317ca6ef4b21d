package com.rallalio.mylibrary.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel that channel packaging wrote into the installed APK. The APK Signing Block
 * sits just before the ZIP central directory; it holds id-value pairs, and the pair with id
 * 0x71777777 carries a UTF-8 JSON object such as {"channel":"xyz"}. Layout read here:
 * <pre>
 *   [signing block: uint64 size, pairs (uint64 length, uint32 id, value), uint64 size, "APK Sig Block 42"]
 *   [central directory]
 *   [end of central directory: ... uint32 central directory offset at +16, uint16 comment length at +20, comment]
 * </pre>
 * All numbers are little-endian. Any file without such a pair, or an unreadable one, gives null.
 */
public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String CHANNEL_KEY = "channel";

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int MAX_COMMENT_SIZE = 0xffff;
    private static final byte[] SIG_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);
    // Footer: uint64 size of the block + 16-byte magic.
    private static final int SIG_BLOCK_FOOTER_SIZE = 8 + 16;

    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        return getChannel(new File(info.sourceDir));
    }

    /**
     * The "channel" value of the file's channel block, or null.
     */
    public static String getChannel(File apk) {
        if (apk == null || !apk.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            byte[] value = findBlockValue(file, CHANNEL_BLOCK_ID);
            if (value == null) {
                return null;
            }
            JSONObject json = new JSONObject(new String(value, StandardCharsets.UTF_8));
            if (json.isNull(CHANNEL_KEY)) {
                return null;
            }
            String channel = json.optString(CHANNEL_KEY);
            return channel.isEmpty() ? null : channel;
        } catch (Exception e) {
            // Not a zip, no signing block, or a broken JSON: no channel.
            return null;
        }
    }

    private static byte[] findBlockValue(RandomAccessFile file, int id) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            return null;
        }
        long eocd = findEndOfCentralDirectory(file, length);
        if (eocd < 0) {
            return null;
        }
        long centralDirOffset = readUInt32(file, eocd + 16);
        if (centralDirOffset < SIG_BLOCK_FOOTER_SIZE || centralDirOffset > eocd) {
            return null;
        }

        // The footer just before the central directory: size of block, then the magic.
        ByteBuffer footer = read(file, centralDirOffset - SIG_BLOCK_FOOTER_SIZE, SIG_BLOCK_FOOTER_SIZE);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!java.util.Arrays.equals(magic, SIG_BLOCK_MAGIC)) {
            return null;
        }
        long blockSize = footer.getLong(0);
        // The size counts everything after the leading size field, the footer included.
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockSize < SIG_BLOCK_FOOTER_SIZE || blockStart < 0 || blockSize > Integer.MAX_VALUE - 8) {
            return null;
        }
        ByteBuffer block = read(file, blockStart, (int) (blockSize + 8));
        if (block.getLong(0) != blockSize) {
            return null;
        }

        // The pairs lie between the leading size field and the footer.
        int pos = 8;
        int end = block.capacity() - SIG_BLOCK_FOOTER_SIZE;
        while (pos + 8 <= end) {
            long pairLength = block.getLong(pos);
            if (pairLength < 4 || pairLength > end - pos - 8) {
                return null;
            }
            int pairId = block.getInt(pos + 8);
            if (pairId == id) {
                byte[] value = new byte[(int) pairLength - 4];
                block.position(pos + 12);
                block.get(value);
                return value;
            }
            pos += 8 + (int) pairLength;
        }
        return null;
    }

    /**
     * Searches backwards for the end of central directory record; a zip comment may follow it,
     * so the record is accepted only where its comment length reaches exactly to the file end.
     */
    private static long findEndOfCentralDirectory(RandomAccessFile file, long length) throws IOException {
        int tail = (int) Math.min(length, EOCD_MIN_SIZE + MAX_COMMENT_SIZE);
        ByteBuffer buf = read(file, length - tail, tail);
        for (int i = tail - EOCD_MIN_SIZE; i >= 0; i--) {
            if (buf.getInt(i) == EOCD_SIGNATURE) {
                int commentLength = buf.getShort(i + 20) & 0xffff;
                if (i + EOCD_MIN_SIZE + commentLength == tail) {
                    return length - tail + i;
                }
            }
        }
        return -1;
    }

    private static long readUInt32(RandomAccessFile file, long offset) throws IOException {
        return read(file, offset, 4).getInt(0) & 0xffffffffL;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
