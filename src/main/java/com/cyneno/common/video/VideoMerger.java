/*
 * Static merge hook taking segment paths and a destination path, with an empty body.
 */
package com.cyneno.common.video;

import java.io.IOException;
import java.util.List;

public class VideoMerger {
    public static void merge(List<String> listVideoPath, String destVideoPath) throws IOException {
        // 目前不执行任何合并
    }
}
