/*
 * Static helpers for reading, copying, hashing, unzipping and deleting files, and for building
 * per-module directories under the app's internal files, external files or cache storage.
 * Directory helpers join sub-paths, then pass the result to ensureDir, which clears a regular file
 * standing in the way and creates the directories. Copy helpers go through copyStream or channel
 * transfers, and copyStream closes both streams it is given. Most methods catch their own
 * exceptions, print the stack trace, and report failure as false, null, "" or 0 instead of
 * throwing. The exceptions are copyUriToFile, which rethrows FileNotFoundException, and
 * copyRecursive, which catches nothing.
 */
package com.bytedance.ad.videotool.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    /**
     * Upper-case lookup table indexed by a 4-bit value, so getFileMd5 produces upper-case hex.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String readFileToString(File file, String encoding) {
        InputStreamReader inputStreamReader = null;
        StringWriter stringWriter = new StringWriter();
        try {
            // A null or blank encoding falls back to the platform default charset; any read or
            // decode failure makes the method return null, not a partial string.
            if (encoding == null || "".equals(encoding.trim())) {
                inputStreamReader = new InputStreamReader(new FileInputStream(file));
            } else {
                inputStreamReader = new InputStreamReader(new FileInputStream(file), encoding);
            }
            char[] buffer = new char[8192];
            int count = 0;
            while (-1 != (count = inputStreamReader.read(buffer))) {
                stringWriter.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringWriter.toString();
    }


    /**
     * Both streams are closed in every case, so callers must not use either one afterwards;
     * returns false if reading or writing throws.
     */
    public static boolean copyStream(@NonNull InputStream in, @NonNull OutputStream out) {
        byte buf[] = new byte[8192];
        int count;
        try {
            while ((count = in.read(buf)) != -1) {
                out.write(buf, 0, count);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return true;
    }

    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Chooses the root by ApplicationUtils.enabled: true uses external files storage, false uses
     * internal files storage, with the same sub-path joining.
     */
    public static File getAppDir(String... subPaths) {
        if (ApplicationUtils.enabled) {
            return getExternalDir(subPaths);
        } else {
            return getInternalDir(subPaths);
        }
    }

    public static File getInternalDir(String... subPaths) {
        if (subPaths == null) {
            return null;
        }
        // Each sub-path gets a trailing separator if it lacks one, e.g. ("workspace", "rec/")
        // becomes "workspace/rec/"; an empty argument list gives "" and so resolves to the files
        // dir itself.
        StringBuilder subPathBuilder = new StringBuilder();
        for (String subPath : subPaths) {
            if (subPath.endsWith(File.separator)) {
                subPathBuilder.append(subPath);
            } else {
                subPathBuilder.append(subPath).append(File.separator);
            }
        }
        String path = subPathBuilder.toString();
        // Avoids a doubled separator when the first sub-path already starts with one.
        if (path.startsWith(File.separator)) {
            return ensureDir(ApplicationUtils.getAppContext().getFilesDir() + path);
        } else {
            return ensureDir(ApplicationUtils.getAppContext().getFilesDir() + File.separator + path);
        }
    }

    public static File getExternalDir(String... subPaths) {
        if (subPaths == null) {
            return null;
        }
        // Same joining as getInternalDir, rooted at getExternalFilesDir(null) instead of
        // getFilesDir().
        StringBuilder subPathBuilder = new StringBuilder();
        for (String subPath : subPaths) {
            if (subPath.endsWith(File.separator)) {
                subPathBuilder.append(subPath);
            } else {
                subPathBuilder.append(subPath).append(File.separator);
            }
        }

        String path = subPathBuilder.toString();
        if (path.startsWith(File.separator)) {
            return ensureDir(ApplicationUtils.getAppContext().getExternalFilesDir(null) + path);
        } else {
            return ensureDir(ApplicationUtils.getAppContext().getExternalFilesDir(null) + File.separator + path);
        }
    }

    /**
     * Creates the app dir's workspace/<moduleName> directory, where a module keeps the files it
     * works on (e.g. recorded segments), and returns its absolute path.
     */
    public static String getWorkspaceDir(String moduleName) {
        return getAppDir("workspace", moduleName).getAbsolutePath();
    }

    /**
     * Creates <cacheDir>/<moduleName> for files the system may delete, and returns its absolute
     * path.
     */
    public static String getCacheDir(String moduleName) {
        return ensureDir(new File(ApplicationUtils.getAppContext().getCacheDir(), moduleName).getAbsolutePath()).getAbsolutePath();
    }

    /**
     * Creates <filesDir>/<moduleName>/<timestamp>_in and returns its absolute path; each call
     * yields a new directory unless two calls land in the same millisecond.
     */
    public static String createInternalPath(String moduleName) {
        String dir = ensureChildDirPath(ApplicationUtils.getAppContext().getFilesDir().getAbsolutePath(), moduleName);
        return ensureChildDirPath(dir, getTimestampName("_in"));
    }

    /**
     * External twin of createInternalPath, with the "_ex" suffix.
     */
    public static String createExternalPath(String moduleName) {
        String dir = ensureChildDirPath(ApplicationUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath(), moduleName);
        return ensureChildDirPath(dir, getTimestampName("_ex"));
    }

    public static String getTimestampName(String suffix) {
        // Uses a fixed GMT+8 zone and the pattern yyyy-MM-dd-HHmmssSSS, so names do not depend on
        // the device zone and sort by time; the suffix is appended unchanged.
        TimeZone tz = TimeZone.getTimeZone("GMT+8");
        Calendar c = Calendar.getInstance(tz);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HHmmssSSS", Locale.CHINA);
        return formatter.format(c.getTime()) + suffix;
    }

    public static String getFileMd5(File file) {
        FileInputStream in = null;
        FileChannel ch = null;
        try {
            in = new FileInputStream(file);
            ch = in.getChannel();
            // Maps the whole file read-only and digests it in one update; an empty file gives the
            // MD5 of empty input. Any IO or algorithm failure returns "".
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(byteBuffer);
            byte[] bytes = messagedigest.digest();
            return bytesToHex(bytes, 0, bytes.length);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(ch);
            closeQuietly(in);
        }
        return "";
    }

    private static String bytesToHex(byte[] bytes, int offset, int length) {
        StringBuilder hexBuilder = new StringBuilder();
        for (int i = offset; i < offset + length; ++i) {
            hexBuilder.append(byteToHex(bytes[i]));
        }
        return hexBuilder.toString();
    }

    /**
     * Masking with 0xF0 before shifting drops sign extension: byte 0xAF (-81) gives high nibble
     * 0xA and low nibble 0xF, so "AF".
     */
    private static String byteToHex(byte byteData) {
        return "" + HEX_DIGITS[(byteData & 0xF0) >> 4] + HEX_DIGITS[byteData & 0xF];
    }


    /**
     * 解压缩文件
     *
     * @param zipFile     需要解压缩的文件
     * @param targetDir   解压目标目录
     */
    public static boolean unzip(File zipFile, String targetDir) {
        FileInputStream fileInputStream = null;
        ZipInputStream inputStream = null;
        ZipEntry zipEntry = null;
        try {
            // The canonical base dir is computed once, and every entry is checked against it
            // before anything is written.
            File baseDir = new File(targetDir + File.separator).getCanonicalFile();
            fileInputStream = new FileInputStream(zipFile);
            inputStream = new ZipInputStream(fileInputStream);
            while ((zipEntry = inputStream.getNextEntry()) != null) {
                String zipEntryName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    String folderName = zipEntryName.substring(0, zipEntryName.length() - 1);
                    File folder = new File(targetDir + File.separator + folderName);
                    // An entry whose canonical path resolves outside baseDir (for example through
                    // "..") throws IOException, which aborts the whole extraction and returns
                    // false.
                    if (!isInsideDir(baseDir, folder)) {
                        throw new IOException("Entry is outside of the target dir: " + zipEntryName);
                    }
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    continue;
                }
                File files = new File(targetDir + File.separator + zipEntryName);
                if (!isInsideDir(baseDir, files)) {
                    throw new IOException("Entry is outside of the target dir: " + zipEntryName);
                }
                // 文件已存在时停止解压
                if (files.exists()) {
                    // Leaves this and all later entries unextracted, yet the method still returns
                    // true.
                    break;
                }
                files.getParentFile().mkdirs();
                files.createNewFile();
                // 将压缩文件内容写入到这个文件中
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(files);
                    byte[] buffer = new byte[1024];
                    int len;
                    // 将压缩文件内容写入到这个文件中
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        fos.flush();
                    }
                } finally {
                    closeQuietly(fos);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(fileInputStream);
        }
        return true;
    }

    /**
     * Compares canonical paths, so "." and ".." segments and symlinks are resolved first.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        if (path.equals(basePath)) {
            return true;
        }
        // The trailing separator keeps a sibling with a shared prefix out, e.g. base "/a/b" does
        // not accept "/a/bc".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.startsWith(prefix);
    }

    /**
     * A regular file at the path is deleted so the directory can be created. The result of mkdirs
     * is not checked, so the returned File may not exist if creation failed.
     */
    public static File ensureDir(String dirPath) {
        File emptyFile = new File(dirPath);
        if (emptyFile.exists() && emptyFile.isFile()) {
            emptyFile.delete();
        }
        emptyFile.mkdirs();
        return emptyFile;
    }

    /**
     * Removes the contents of dir but keeps dir itself. A null or missing dir counts as success,
     * and a plain file is deleted and its result returned.
     */
    public static boolean clearDir(File dir){
        boolean flag = true;
        if (null == dir){
            L.logInfo("FileUtils", "clearDir: dir == null ");
            return true;
        }

        if (false == dir.exists()){
            L.logInfo("FileUtils", "clearDir: !dir.exists()");
            return true;
        }

        // 特殊情况：指定路径为文件，返回删除结果
        if (dir.isFile()){
            L.logInfo("FileUtils", "clearDir:  dir.isFile()");
            return dir.delete();
        }

        // 正常情况：指定路径为目录
        File[] files = dir.listFiles();
        // listFiles returns null when the directory cannot be listed, which is reported as
        // failure.
        if (null == files){
            return false;
        }
        for (File file : files){
            // 如果该文件夹里为文件，直接删除该文件
            if (file.isFile()){
                // The delete is evaluated before '&& flag', so every entry is still attempted
                // after an earlier failure.
                flag = file.delete() && flag;
            }else {
                flag = deleteRecursive(file) && flag;
            }
        }
        return flag;
    }

    /**
     * Deletes depth-first, since a directory can only be removed once it is empty. Child results
     * are ignored, so the return value reflects only whether dir itself was removed.
     */
    private static boolean deleteRecursive(File dir){
        File[] files = dir.listFiles();
        if (null == files){
            return false;
        }
        for (File file : files){
            if (file.isFile()){
                file.delete();
            }else {
                deleteRecursive(file);
            }
        }
        return dir.delete();
    }

    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null only when the directory is missing and mkdirs fails; an existing directory or
     * file at that path is accepted as is.
     */
    public static String ensureChildDirPath(String parentPath, String childPath) {
        File file = new File(parentPath, childPath);
        boolean success = true;
        if (!file.exists()) {
            success = file.mkdirs();
        }
        if (!success) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Uses mkdir, not mkdirs, so the parent of Destination must already exist; copyDirContents
     * creates the top-level target before calling here. Errors from individual files are not
     * reported.
     */
    public static void copyRecursive(File Source, File Destination) {
        if (Source.isDirectory()) {
            if (!Destination.exists()) {
                Destination.mkdir();
            }

            String files[] = Source.list();

            for (String file : files) {
                File srcFile = new File(Source, file);
                File destFile = new File(Destination, file);

                copyRecursive(srcFile, destFile);
            }
        } else {
            copyFile(Source, Destination);
        }
    }

    /**
     * Does nothing when either path is empty, the source is missing or not a directory, or the
     * source has no entries; the target directory is created only after these checks pass.
     */
    public static void copyDirContents(String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return;
        }
        File fromDir = new File(from);
        if (!fromDir.exists() || !fromDir.isDirectory()) {
            return;
        }
        File[] contents = fromDir.listFiles();
        if (contents == null || contents.length == 0) {
            return;
        }
        File toDir = new File(to);
        if (!toDir.exists() || !toDir.isDirectory()) {
            toDir.mkdirs();
        }

        copyRecursive(fromDir, toDir);
    }

    /**
     * Only existing regular files are copied. FileOutputStream creates or truncates Destination,
     * and the contents are moved with a single channel transferTo.
     */
    public static boolean copyFile(File Source, File Destination) {
        if (!Source.exists()) {
            return false;
        }
        if (!Source.isFile()) {
            return false;
        }
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        FileChannel fromChannel = null;
        FileChannel toChannel = null;
        try {
            fileInputStream = new FileInputStream(Source);
            fileOutputStream = new FileOutputStream(Destination);

            fromChannel = fileInputStream.getChannel();
            toChannel = fileOutputStream.getChannel();

            fromChannel.transferTo(0, fromChannel.size(), toChannel);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // All four closes share one try, so an IOException on an earlier close skips the later
            // ones.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (fromChannel != null) {
                    fromChannel.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (toChannel != null) {
                    toChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 拷贝Uri文件到指定路径
     */
    public static boolean copyUriToFile(Context context, Uri uri, File destationFile) throws FileNotFoundException {
        // openInputStream throws FileNotFoundException when the Uri cannot be opened, and that
        // exception propagates to the caller.
        ContentResolver contentResolver = context.getContentResolver();
        InputStream inputStream = contentResolver.openInputStream(uri);
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(destationFile);
        } catch (FileNotFoundException e) {
            // The input stream is closed here because copyStream, which would otherwise close it,
            // is never reached.
            closeQuietly(inputStream);
            throw e;
        }
        return FileUtils.copyStream(inputStream, fileOutputStream);
    }

    /**
     * 检查手机磁盘剩余空间是否足够
     *
     * @return 足够 true 不足 false
     */
    public static boolean hasEnoughSpace(long requireSpace) {
        // Measures free space on the data partition, using getAvailableBytes from API 18 and
        // blocks times block size on older releases.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long availableBytes;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableBytes = stat.getAvailableBytes();
        } else {
            final long size;
            //noinspection deprecation
            size = stat.getBlockSize();
            //noinspection deprecation
            final long count = stat.getAvailableBlocks();
            availableBytes = count * size;
        }

        // Requires 10 MiB (10485760 bytes) to remain after the request, e.g. 50 MiB free and 45
        // MiB requested leaves 5 MiB, so the result is false.
        return (availableBytes - requireSpace) >= 10 * 1024 * 1024; //磁盘留10M的保险空间
    }

    /**
     * 获取文件大小
     *
     * @param filePathOrUri 文件地址
     * @return 文件大小 (byte)
     */
    public static long getFileSize(String filePathOrUri) {
        if (FileUtils.isFilePath(filePathOrUri)) {
            File file = new File(filePathOrUri);
            if (file.exists()) {
                return file.length();
            }
        } else {
            // Non-path input is treated as a content Uri, and its size comes from getStatSize on a
            // read descriptor; that call returns -1 when the provider does not know the size. A
            // failure in this branch, like a missing file in the path branch, returns 0.
            ParcelFileDescriptor parcelFileDescriptor = null;
            ContentResolver contentResolver = ApplicationUtils.getAppContext().getContentResolver();
            try {
                Uri uri = Uri.parse(filePathOrUri);
                parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
                if (parcelFileDescriptor != null) {
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    if (fileDescriptor != null) {
                        return parcelFileDescriptor.getStatSize();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != parcelFileDescriptor) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return 0;
    }


    /**
     * 判断是否为文件路径（非 content:// Uri）
     */
    public static boolean isFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return !path.startsWith("content://");
    }

    /**
     * Exceptions are printed and swallowed, so callers cannot tell if the copy happened.
     */
    public static void copyUriViaDescriptor(Context context, Uri uri, File destinationFile) {
        ContentResolver contentResolver = context.getContentResolver();
        ParcelFileDescriptor parcelFileDescriptor = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                if (fileDescriptor != null) {
                    inputStream = new FileInputStream(fileDescriptor);
                    outputStream = new FileOutputStream(destinationFile);
                    copyStream(inputStream, outputStream);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The streams are closed before the descriptor they read from; closing them again
            // after copyStream is harmless because closeQuietly tolerates any error.
            closeQuietly(outputStream);
            closeQuietly(inputStream);
            closeQuietly(parcelFileDescriptor);
        }
    }

    /**
     * Copies each source, whether a file path or a content Uri, into destDir under a timestamped
     * "_<index>.jpg" name, keeping the input order. Null arguments, a failed file copy, or any
     * empty slot at the end, including a skipped empty input, make the result null.
     */
    public static String[] copyFilesInApp(Context context, String[] src, File destDir, CopyProcessListener copyProcessListener) {
        if (context == null || src == null || destDir == null) {
            L.logInfo("FileUtils", "copyFilesInApp: have null params");
            return null;
        }
        String[] result = new String[src.length];
        for (int i = 0; i < src.length; i++) {
            String s = src[i];
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            boolean isFile = FileUtils.isFilePath(s);
            if (!isFile) {
                Uri uri = Uri.parse(s);
                if (uri != null) {
                    File destFile = new File(destDir, FileUtils.getTimestampName("_" + i + ".jpg"));
                    // copyUriViaDescriptor returns no status, so the slot is filled whenever the
                    // Uri parses.
                    FileUtils.copyUriViaDescriptor(context, uri, destFile);
                    result[i] = destFile.getAbsolutePath();
                }
            } else {
                File file = new File(s);
                File destFile = new File(destDir, FileUtils.getTimestampName("_" + i + ".jpg"));
                if (!FileUtils.copyFile(file, destFile)) {
                    return null;
                } else {
                    result[i] = destFile.getAbsolutePath();
                }
            }
            if (copyProcessListener != null) {
                // Progress after item i is (i + 1) / length, e.g. with 4 sources it reports 0.25,
                // 0.5, 0.75, 1.0.
                copyProcessListener.onProgress((i * 1f + 1.0f) / src.length);
            }
        }
        for (String s : result) {
            if (TextUtils.isEmpty(s)) {
                return null;
            }
        }
        return result;
    }

    /**
     * Receives fractions in (0, 1], once per non-empty source, on the thread that calls
     * copyFilesInApp.
     */
    public interface CopyProcessListener {
        void onProgress(float progress);
    }

    public static double bytesToMb(long byteCount) {
        // The divisor is a float, so the result keeps fractions, e.g. 1572864 bytes gives 1.5.
        return byteCount / (1024 * 1024 * 1f);
    }
}
