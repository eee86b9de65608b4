// Stand-in for the channel reader com.leon.channel.helper.ChannelReaderUtil (VasDolly; not served
// by any registry): reads the channel written into the installed APK, from the APK signing block
// (id 0x881155ff) or, for v1-signed APKs, from the end of the zip comment (channel bytes, their
// length as a little-endian short, then the magic "ltlovezh"). Null when there is none.
package com.leon.channel.helper;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ChannelReaderUtil {
    private static final int CHANNEL_BLOCK_ID = 0x881155ff;
    private static final byte[] V1_MAGIC = "ltlovezh".getBytes(StandardCharsets.UTF_8);

    public static String a(Context context) {
        if (context == null || context.getApplicationInfo() == null || context.getApplicationInfo().sourceDir == null) {
            return null;
        }
        File apk = new File(context.getApplicationInfo().sourceDir);
        if (!apk.isFile()) {
            return null;
        }
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            long eocd = findEndOfCentralDirectory(f);
            if (eocd < 0) {
                return null;
            }
            String channel = fromSigningBlock(f, eocd);
            return channel != null ? channel : fromComment(f, eocd);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static long findEndOfCentralDirectory(RandomAccessFile f) throws IOException {
        long length = f.length();
        for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xffff); pos--) {
            f.seek(pos);
            if (Integer.reverseBytes(f.readInt()) == 0x06054b50) {
                return pos;
            }
        }
        return -1;
    }

    private static String fromSigningBlock(RandomAccessFile f, long eocd) throws IOException {
        f.seek(eocd + 16);
        long centralDir = Integer.reverseBytes(f.readInt()) & 0xffffffffL;
        if (centralDir < 32) {
            return null;
        }
        f.seek(centralDir - 16);
        byte[] magic = new byte[16];
        f.readFully(magic);
        if (!"APK Sig Block 42".equals(new String(magic, StandardCharsets.US_ASCII))) {
            return null;
        }
        f.seek(centralDir - 24);
        long size = Long.reverseBytes(f.readLong());
        long start = centralDir - size - 8;
        if (size < 24 || start < 0 || size > Integer.MAX_VALUE) {
            return null;
        }
        byte[] block = new byte[(int) (size - 24)];
        f.seek(start + 8);
        f.readFully(block);
        ByteBuffer pairs = ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN);
        while (pairs.remaining() >= 12) {
            long len = pairs.getLong();
            int id = pairs.getInt();
            if (len < 4 || len - 4 > pairs.remaining()) {
                return null;
            }
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[(int) (len - 4)];
                pairs.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pairs.position(pairs.position() + (int) (len - 4));
        }
        return null;
    }

    private static String fromComment(RandomAccessFile f, long eocd) throws IOException {
        f.seek(eocd + 20);
        int commentLength = Short.reverseBytes(f.readShort()) & 0xffff;
        if (commentLength < V1_MAGIC.length + 2) {
            return null;
        }
        byte[] comment = new byte[commentLength];
        f.readFully(comment);
        int m = commentLength - V1_MAGIC.length;
        for (int i = 0; i < V1_MAGIC.length; i++) {
            if (comment[m + i] != V1_MAGIC[i]) {
                return null;
            }
        }
        int channelLength = (comment[m - 2] & 0xff) | (comment[m - 1] & 0xff) << 8;
        if (channelLength <= 0 || channelLength > m - 2) {
            return null;
        }
        return new String(comment, m - 2 - channelLength, channelLength, StandardCharsets.UTF_8);
    }
}
