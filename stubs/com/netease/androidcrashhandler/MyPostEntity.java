/*
 * Small replacement for the NetEase crash handler's report entity: params (name to value) and
 * files (content, file name, MIME type).
 */
package com.netease.androidcrashhandler;

import java.util.LinkedHashMap;
import java.util.Map;

public class MyPostEntity {
    final Map<String, String> mParams = new LinkedHashMap<>();
    /** File name to {content, MIME type}. */
    final Map<String, String[]> mFiles = new LinkedHashMap<>();

    public MyPostEntity() {
    }

    public MyPostEntity(MyPostEntity other) {
        mParams.putAll(other.mParams);
        mFiles.putAll(other.mFiles);
    }

    public void setParam(String name, String value) {
        mParams.put(name, value);
    }

    public void setFile(String content, String fileName, String mimeType) {
        mFiles.put(fileName, new String[] {content, mimeType});
    }
}
