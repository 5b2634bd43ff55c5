/*
 * Reads a whole file into one byte array and passes any read error to the caller as an
 * IOException.
 */
package com.renridex.core.remote.baiduai;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 百度 AI 接口用的文件工具
 */
public class FileUtil {

    /**
     * 读取整个文件
     */
    public static byte[] readFileByBytes(String filePath) throws IOException {
        return Files.readAllBytes(new File(filePath).toPath());
    }
}
