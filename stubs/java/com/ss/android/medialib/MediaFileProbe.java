// Helper of the media-engine stand-ins (Meishe, VESDK, medialib, player): not a vendor class.
// Reads what the stand-ins need from media files (duration, picture size) out of the MP4/MOV box
// tree and the PNG/JPEG headers, and writes the small MP4 files that the stand-in recorder, editor
// and compiler produce: a valid ISO-BMFF file with one video track of the given size and duration
// (no coded samples, since the stand-ins decode and encode nothing).
package com.ss.android.medialib;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class MediaFileProbe {
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 2;

    public int type = TYPE_UNKNOWN;
    /** Milliseconds; 0 for images. */
    public long durationMs;
    public int width;
    public int height;
    public int rotation;
    public boolean hasVideo;
    public boolean hasAudio;

    /** Returns null when the file is missing or is not a readable video, audio or image file. */
    public static MediaFileProbe probe(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() < 8) {
            return null;
        }
        byte[] head = new byte[32];
        try (InputStream in = new FileInputStream(file)) {
            int n = in.read(head);
            if (n < 8) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        MediaFileProbe info = new MediaFileProbe();
        try {
            if (isPng(head)) {
                info.type = TYPE_IMAGE;
                // Width and height sit at byte offsets 16 and 20 of a PNG, inside the IHDR chunk
                // that follows the 8-byte signature and its 8-byte chunk header.
                info.width = readInt(head, 16);
                info.height = readInt(head, 20);
                return info;
            }
            if ((head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) {
                info.type = TYPE_IMAGE;
                return readJpegSize(file, info) ? info : null;
            }
            if ("ftyp".equals(new String(head, 4, 4, StandardCharsets.ISO_8859_1))) {
                readMp4(file, info);
                if (info.hasVideo) {
                    info.type = TYPE_VIDEO;
                } else if (info.hasAudio) {
                    info.type = TYPE_AUDIO;
                } else {
                    return null;
                }
                return info;
            }
            if (isAudioHeader(head)) {
                // Audio recognized only by these first bytes gets no duration: durationMs stays 0,
                // unlike MP4 audio, whose mvhd box supplies one.
                info.type = TYPE_AUDIO;
                info.hasAudio = true;
                return info;
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return null;
    }

    private static boolean isPng(byte[] h) {
        return (h[0] & 0xff) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G';
    }

    private static boolean isAudioHeader(byte[] h) {
        String s = new String(h, 0, 4, StandardCharsets.ISO_8859_1);
        if (s.startsWith("ID3") || s.equals("RIFF") || s.equals("OggS") || s.equals("fLaC")) {
            return true;
        }
        // MPEG audio frame sync or ADTS (AAC) sync word
        return (h[0] & 0xff) == 0xff && (h[1] & 0xe0) == 0xe0;
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static boolean readJpegSize(File file, MediaFileProbe info) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long pos = 2;
            while (pos + 9 < raf.length()) {
                raf.seek(pos);
                if (raf.readUnsignedByte() != 0xff) {
                    return false;
                }
                int marker = raf.readUnsignedByte();
                int len = raf.readUnsignedShort();
                // Start-of-frame markers are C0 to CF except C4, C8 and CC; their body is a
                // precision byte, then the height and the width.
                if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                    raf.readUnsignedByte();
                    info.height = raf.readUnsignedShort();
                    info.width = raf.readUnsignedShort();
                    return true;
                }
                pos += 2 + len;
            }
        }
        return false;
    }

    private static void readMp4(File file, MediaFileProbe info) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            readBoxes(raf, 0, raf.length(), info, new long[3]);
        }
    }

    /** track[0]: handler (1 video, 2 audio), track[1]: width, track[2]: height of the current trak. */
    private static void readBoxes(RandomAccessFile raf, long start, long end, MediaFileProbe info, long[] track) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            raf.seek(pos);
            long size = raf.readInt() & 0xffffffffL;
            byte[] t = new byte[4];
            raf.readFully(t);
            String type = new String(t, StandardCharsets.ISO_8859_1);
            long header = 8;
            if (size == 1) {
                size = raf.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return;
            }
            long body = pos + header;
            switch (type) {
                case "moov":
                case "mdia":
                case "minf":
                    readBoxes(raf, body, pos + size, info, track);
                    break;
                case "trak":
                    long[] trak = new long[3];
                    readBoxes(raf, body, pos + size, info, trak);
                    if (trak[0] == 1) {
                        info.hasVideo = true;
                        // Only the first video track sets the picture size; later video tracks
                        // still set hasVideo but keep the earlier width and height.
                        if (info.width == 0) {
                            info.width = (int) trak[1];
                            info.height = (int) trak[2];
                        }
                    } else if (trak[0] == 2) {
                        info.hasAudio = true;
                    }
                    break;
                case "mvhd": {
                    raf.seek(body);
                    int version = raf.readUnsignedByte();
                    raf.skipBytes(3);
                    long timescale;
                    long duration;
                    if (version == 1) {
                        raf.skipBytes(16);
                        timescale = raf.readInt() & 0xffffffffL;
                        duration = raf.readLong();
                    } else {
                        raf.skipBytes(8);
                        timescale = raf.readInt() & 0xffffffffL;
                        duration = raf.readInt() & 0xffffffffL;
                    }
                    if (timescale > 0) {
                        // Example: a duration of 90000 in a timescale of 600 gives 90000 * 1000 /
                        // 600 = 150000 ms.
                        info.durationMs = duration * 1000L / timescale;
                    }
                    break;
                }
                case "tkhd": {
                    raf.seek(body);
                    int version = raf.readUnsignedByte();
                    // Skips the flags, then the times, track id and duration (32 bytes in version
                    // 1, 20 in version 0), then 16 more bytes, landing on the first two matrix
                    // entries.
                    raf.skipBytes(3 + (version == 1 ? 32 : 20) + 16);
                    int a = raf.readInt();
                    int b = raf.readInt();
                    raf.skipBytes(28);
                    // Width and height are 16.16 fixed point, and the unsigned shift keeps the
                    // integer part, so a stored 1920 << 16 gives 1920.
                    track[1] = (raf.readInt() >>> 16);
                    track[2] = (raf.readInt() >>> 16);
                    if (a == 0 && b == 0x10000) {
                        info.rotation = 90;
                    } else if (a == 0 && b == -0x10000) {
                        info.rotation = 270;
                    } else if (a == -0x10000) {
                        info.rotation = 180;
                    }
                    break;
                }
                case "hdlr": {
                    raf.seek(body + 8);
                    byte[] h = new byte[4];
                    raf.readFully(h);
                    String handler = new String(h, StandardCharsets.ISO_8859_1);
                    track[0] = "vide".equals(handler) ? 1 : "soun".equals(handler) ? 2 : 0;
                    break;
                }
                default:
                    break;
            }
            pos += size;
        }
    }

    /**
     * Writes an MP4 file with one video track of the given size and duration. Returns false when
     * the file can't be written.
     */
    public static boolean writeMp4(String path, int width, int height, long durationMs) {
        if (path == null) {
            return false;
        }
        File out = new File(path);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        long duration = Math.max(0, durationMs);
        try {
            byte[] mvhd = fullBox("mvhd", 0, 0, w -> {
                w.writeInt(0); w.writeInt(0); w.writeInt(1000); w.writeInt((int) duration);
                w.writeInt(0x00010000); w.writeShort(0x0100); w.write(new byte[10]);
                writeMatrix(w); w.write(new byte[24]); w.writeInt(2);
            });
            byte[] tkhd = fullBox("tkhd", 0, 3, w -> {
                w.writeInt(0); w.writeInt(0); w.writeInt(1); w.writeInt(0); w.writeInt((int) duration);
                w.write(new byte[8]); w.writeShort(0); w.writeShort(0); w.writeShort(0); w.writeShort(0);
                writeMatrix(w); w.writeInt(width << 16); w.writeInt(height << 16);
            });
            byte[] mdhd = fullBox("mdhd", 0, 0, w -> {
                w.writeInt(0); w.writeInt(0); w.writeInt(1000); w.writeInt((int) duration);
                w.writeShort(0x55c4); w.writeShort(0);
            });
            byte[] hdlr = fullBox("hdlr", 0, 0, w -> {
                w.writeInt(0); w.writeBytes("vide"); w.write(new byte[12]); w.writeBytes("VideoHandler"); w.writeByte(0);
            });
            byte[] vmhd = fullBox("vmhd", 0, 1, w -> w.write(new byte[8]));
            byte[] dref = fullBox("dref", 0, 0, w -> {
                w.writeInt(1); w.write(fullBox("url ", 0, 1, x -> { }));
            });
            byte[] stbl = box("stbl", concat(
                    fullBox("stsd", 0, 0, w -> w.writeInt(0)),
                    fullBox("stts", 0, 0, w -> w.writeInt(0)),
                    fullBox("stsc", 0, 0, w -> w.writeInt(0)),
                    fullBox("stsz", 0, 0, w -> { w.writeInt(0); w.writeInt(0); }),
                    fullBox("stco", 0, 0, w -> w.writeInt(0))));
            byte[] minf = box("minf", concat(vmhd, box("dinf", dref), stbl));
            byte[] trak = box("trak", concat(tkhd, box("mdia", concat(mdhd, hdlr, minf))));
            byte[] ftyp = box("ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1));
            try (FileOutputStream fos = new FileOutputStream(out)) {
                fos.write(ftyp);
                fos.write(box("moov", concat(mvhd, trak)));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private interface Body {
        void write(DataOutputStream w) throws IOException;
    }

    private static void writeMatrix(DataOutputStream w) throws IOException {
        int[] m = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        for (int v : m) {
            w.writeInt(v);
        }
    }

    private static byte[] fullBox(String type, int version, int flags, Body body) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        DataOutputStream w = new DataOutputStream(bytes);
        w.writeInt((version << 24) | flags);
        body.write(w);
        return box(type, bytes.toByteArray());
    }

    private static byte[] box(String type, byte[] body) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        DataOutputStream w = new DataOutputStream(bytes);
        w.writeInt(body.length + 8);
        w.writeBytes(type);
        w.write(body);
        return bytes.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) {
            n += p.length;
        }
        byte[] all = new byte[n];
        int off = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, all, off, p.length);
            off += p.length;
        }
        return all;
    }

    /** Copies a file; returns false when it can't. */
    public static boolean copy(String from, String to) {
        if (from == null || to == null || !new File(from).isFile()) {
            return false;
        }
        File out = new File(to);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); FileOutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
