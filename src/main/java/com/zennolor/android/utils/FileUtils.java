/*
 * Helpers for local files: existence checks, folder creation, deleting, moving and copying single
 * files, reading the emoji asset, cache lookups under the app's external Downloads folder, and
 * writing bytes to a file. Instance methods go through the singleton from getInstance; the others
 * are static. Both cache lookups build the same path, a per-type subfolder plus the last URL
 * segment, and accept background entries only as regular files and every other type only as
 * directories. Most failures are swallowed and surface as false, null or an unchanged file system.
 */
package com.zennolor.android.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	/**
	 * Type codes for the cache lookups: DOWNLOAD_BG selects the BackGround subfolder and a file;
	 * any other code selects a directory.
	 */
	public final static int DOWNLOAD_EMOJI = 100;
	public final static int DOWNLOAD_BG = 101;
	private static FileUtils _fileUtil = new FileUtils();

	public static FileUtils getInstance() {
		return _fileUtil;
	}

	/**
	 * True only for an existing regular file; directories and exceptions give false.
	 */
	public boolean isFileExist(String path) {
		try {
			File file = new File(path);
			if (file.exists()) {
				if (file.isFile()) {
					return true;
				}
			}

		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Creates the folder and any missing parents when absent; an existing path is left alone.
	 */
	public void isFolderExists(String strFolder) {
		File file = new File(strFolder);

		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public void deleteFile(String filepath) {
		File f;
		try {
			f = new File(filepath);
			if (isExist(filepath) && !f.isDirectory()) { // 判断文件是否存在、是否是文件夹
				f.delete();
			}
		} catch (Exception e) {
		}

	}

	public boolean isExist(String filepath) throws IOException {
		File f = new File(filepath);
		return f.isFile();
	}

	/**
	 * 移动文件到指定目录
	 * 
	 * @throws java.io.IOException
	 */
	public void moveFile(String oldPath, String newPath) throws IOException {
		File oldFile = new File(oldPath);
		// A missing source does nothing, and renameTo's result is not checked, so a failed move is
		// silent.
		if (oldFile.isFile()) {
			File file = new File(newPath);
			if (!file.isFile()) {
				// The parent folder is cut at the last '/', e.g. /a/b/c.txt creates /a/b; a path
				// without '/' makes substring throw.
				String path = newPath.substring(0,
						newPath.lastIndexOf("/"));
				File f = new File(path);
				f.mkdirs();
				file = new File(newPath);
			}
			oldFile.renameTo(file);
		}
	}

	/**
	 * Copies in 4 KB chunks, creating parent folders and the target as needed; a non-file source
	 * writes nothing.
	 */
	public void copyFileToWrite(String oldPath, String newPath)
			throws IOException {
		FileInputStream fins = null;
		FileOutputStream fous = null;
		try {
			if (isExist(oldPath)) {

				File oldfile = new File(oldPath);
				fins = new FileInputStream(oldfile);

				File newfile = new File(newPath);
				if (!newfile.isFile()) {
					DLog.e("newfile is file", "false:" + newPath);
					String path = newPath.substring(0,
							newPath.lastIndexOf("/"));
					File f = new File(path);
					f.mkdirs();
					newfile.createNewFile();
				}
				fous = new FileOutputStream(newfile);

				byte[] buffer = new byte[1024 * 4];
				int length;

				while ((length = fins.read(buffer)) != -1) {
					fous.write(buffer, 0, length);
				}
				fins.close();
				fous.close();

			}
		} finally {
			if (fins != null) {
				try {
					fins.close();
				} catch (IOException e) {
				} // ignore
			}
			if (fous != null) {
				try {
					fous.close();
				} catch (IOException e) {
				} // ignore
			}

		}
	}

	/**
	 * Each line of the emoji asset, read as UTF-8, becomes one entry; an open or read failure
	 * returns null.
	 */
	public static List<String> getEmojiFile(Context context) {
		List<String> list = null;
		try {
			list = new ArrayList<String>();
			InputStream in = context.getResources().getAssets()
					.open("emoji");
			try (BufferedReader br = new BufferedReader(new InputStreamReader(in,
					"UTF-8"))) {
				String line;
				while ((line = br.readLine()) != null) {
					list.add(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 判断文件是否已经存在缓存
	 *
	 * @param url
	 * @return
	 */
	public static boolean existInCache(Context context, String url, int type) {
		// Backgrounds go in a BackGround subfolder of the Downloads files folder; emoji and
		// unknown types use that folder itself.
		String zipStr = "";
		switch (type) {
			case DOWNLOAD_EMOJI:
				zipStr = "";
				break;
			case DOWNLOAD_BG:
				zipStr = "BackGround" + File.separator;
				break;

			default:
				break;
		}
		String cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + zipStr;

		// The cache name is the text after the last '/', e.g. a/b/bg1.jpg gives bg1.jpg; with no
		// '/', the whole url is used.
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);

		/**判断下载成功的目录是否正确*/
		boolean isRightKind;
		if (type == DOWNLOAD_BG) {
			isRightKind = file.isFile();
		} else {
			isRightKind = file.isDirectory();
		}
		return file.exists() && isRightKind;
	}

	/**
	 * 判断文件是否已经存在缓存，并返回该文件
	 *
	 * @param url
	 * @return
	 */
	public static String getExistInCacheFileName(Context context, String url,
												int type) {
		// Same path and kind rules as existInCache, but returns the absolute path when cached,
		// else null.
		String zipStr = "";
		switch (type) {
			case DOWNLOAD_EMOJI:
				zipStr = "";
				break;
			case DOWNLOAD_BG:
				zipStr = "BackGround" + File.separator;
				break;

			default:
				break;
		}
		String cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + zipStr;

		String fileName = url.substring(url.lastIndexOf("/") + 1);
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		/**判断下载成功的目录是否正确*/
		boolean isRightKind;
		if (type == DOWNLOAD_BG) {
			isRightKind = file.isFile();
		} else {
			isRightKind = file.isDirectory();
		}
		return file.exists() && isRightKind ? file.getAbsolutePath() : null;
	}


	/**
	 * 通过字节数组生成文件
	 *
	 * @param bytes
	 * @param filePath
	 * @return
	 */
	public static File createFileWithByte(byte[] bytes, String filePath) {
// 创建特定路径的文件
		File file = null;
		// Null or empty bytes return null without touching disk; otherwise an existing file is
		// replaced.
		if (bytes != null && 0 != bytes.length) {
			file = new File(filePath);
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			try {
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				bos.write(bytes);
				bos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if (bos != null) {
					try {
						bos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return file;
	}
}
