/*
 * Adds UTF-8 text writing and wildcard zipping of a directory tree to Commons IO FileUtils,
 * rethrowing any IOException as UncheckedIOException.
 */
package com.alsavan.common.io;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * 文件工具类
 */
public class FileUtils extends org.apache.commons.io.FileUtils {

	/**
	 * 写入文本文件（UTF-8），不存在的上级目录会被创建
	 */
	public static void writeToFile(String fileName, String content, boolean append) {
		try {
			writeStringToFile(new File(fileName), content, StandardCharsets.UTF_8, append);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 把srcDirName下名称匹配fileName（"*"为全部）的文件压缩到descFileName，条目路径相对srcDirName
	 */
	public static void zipFiles(String srcDirName, String fileName, String descFileName) {
		File srcDir = new File(srcDirName);
		// openOutputStream creates missing parent directories of the zip, and try-with-resources
		// finishes and closes the archive even if a copy fails midway.
		try (ZipOutputStream zos = new ZipOutputStream(openOutputStream(new File(descFileName)))) {
			// Null extensions with recursion list every file in all subdirectories, and the
			// wildcard is tested on the bare name, so *.txt matches files at any depth.
			for (File file : listFiles(srcDir, null, true)) {
				if (FilenameUtils.wildcardMatch(file.getName(), fileName)) {
					// Entry names are relative and always use '/', e.g. srcDir/a/b.txt is stored
					// as a/b.txt on any platform.
					zos.putNextEntry(new ZipEntry(srcDir.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/')));
					copyFile(file, zos);
					zos.closeEntry();
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
