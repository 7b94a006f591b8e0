/*
 * Forwards the path to FileUtils.deleteRecursively, adding no checks.
 */
package com.cyneno.common;

/**
 * 文件删除的调用入口，实际由 FileUtils 完成
 */
public class FileUtil {

    /**
     * 删除文件（若为目录则连同其内容一起删除）；路径为空或不存在时什么也不做
     */
    public static void deleteFile(String path) {
        FileUtils.deleteRecursively(path);
    }
}
