/*
 * Static helpers for the app's cache. They find the cache folder, measure and empty the internal
 * and external cache directories, and read text from a cached list file, a local path or an http
 * address. folderSize and deleteContent walk directory trees recursively, and formatSize turns
 * byte totals into B, KB, MB or GB. On IOException, readDesText returns the lines read so far and
 * ReadFileData returns an empty string.
 */
package com.quavazo.toolset.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileUtil {

    /**
     * 应用的外部缓存目录（没有外部存储时用内部缓存目录）
     */
    public static String getExternalCacheFolder(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getCacheSize(Context context) {
        // Counts the internal cache plus the external one when present, the same two directories
        // clearCache empties.
        long size = folderSize(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            size += folderSize(external);
        }
        return formatSize(size);
    }

    public static void clearCache(Context context) {
        // Only the contents are removed and the directories themselves remain. A null external
        // directory is handled inside deleteContent.
        deleteContent(context.getCacheDir());
        deleteContent(context.getExternalCacheDir());
    }

    /**
     * 读取缓存目录 text/ 下的文字列表，一行一项
     */
    public static List<String> readDesText(Context context, String name) {
        List<String> lines = new ArrayList<>();
        // The file is text/<name>.txt under getExternalCacheFolder. If it is missing, the catch
        // below is reached and an empty list comes back.
        File file = new File(getExternalCacheFolder(context) + "/text/" + name + ".txt");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    lines.add(line.trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }

    /**
     * 读取文本：网络地址或本地文件
     */
    public static String ReadFileData(Context context, String path) {
        // Any path starting with http, including https, is opened as a URL on the calling thread;
        // anything else is read as a local file.
        try (InputStream in = path.startsWith("http") ? new URL(path).openStream() : new FileInputStream(path)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line gets a trailing newline, so the result always ends with one and CRLF
                // endings become LF.
                sb.append(line).append("\n");
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContent(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are emptied first because File.delete cannot remove a non-empty directory.
            // Failed deletes are ignored.
            deleteContent(child);
            child.delete();
        }
    }

    private static String formatSize(long size) {
        if (size < 1024) return size + "B";
        // Example: 1536 bytes gives 1.50KB and 5242880 gives 5.00MB.
        if (size < 1024 * 1024) return String.format(Locale.CHINA, "%.2fKB", size / 1024f);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.CHINA, "%.2fMB", size / 1024f / 1024f);
        return String.format(Locale.CHINA, "%.2fGB", size / 1024f / 1024f / 1024f);
    }
}
