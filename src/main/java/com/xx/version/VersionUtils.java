/*
 * Builds Version objects from line-based text taken from an app asset, one or two HTTP resources,
 * or a local file. In each source the first line becomes versionCode; the asset and HTTP readers
 * take versionUrl from a second line. The readers handle failure differently: the asset reader
 * rethrows a missing file, the HTTP readers log and return defaults, and the file reader swallows
 * every exception.
 */
package com.xx.version;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.xx.download.HttpClientUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class VersionUtils {
	public static Version getAssetVersion(Context context, String pathVersion)
			throws IOException {
		Log.e("xx", "getAssetVersion start");
		AssetManager assetMgr = context.getAssets();
		Version versionInfo = new Version();
		BufferedReader reader = null;
		try {
			Log.e("xx", "getAssetVersion start1");
			reader = new BufferedReader(new InputStreamReader(
					assetMgr.open(pathVersion)));
			Log.e("xx", "getAssetVersion start2");
			// readLine gives null on an empty asset, so versionCode may be null; Version.compareTo
			// treats that as "0".
			versionInfo.versionCode = reader.readLine();
			Log.e("xx", "getAssetVersion start3");
			versionInfo.versionUrl = reader.readLine();
			Log.e("xx", "getAssetVersion start4");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("xx", pathVersion + " not find");
			// Rethrown so the caller learns the asset is missing; the finally block still closes
			// the reader first.
			throw e;

		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		Log.e("xx", "getAssetVersion over");
		return versionInfo;
	}

	/**
	 * 
	 * @param urlVersion
	 *            版本文本的地址
	 */
	public static Version getServerVersion(String urlVersion)
			throws IOException {
		Log.e("xx", "getServerVersion start");

		BufferedReader reader = null;
		Version versionInfo = new Version();
		try {
			HttpURLConnection urlConn = HttpClientUtils.openURL(urlVersion);
			Log.e("xx", "getServerVersion start0");
			InputStream is = urlConn.getInputStream();
			Log.e("xx", "getServerVersion start1");
			reader = new BufferedReader(new InputStreamReader(is));
			Log.e("xx", "getServerVersion start2");
			versionInfo.versionCode = reader.readLine();

			versionInfo.versionUrl = reader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("xx", "文件下载失败");
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		Log.e("xx", "getServerVersion over");
		return versionInfo;
	}
	
	/**
	 * @param urlVersion
	 *            版本文本的地址
	 * @param urlUpdate
	 *            更新包的地址
	 */
	public static Version getServerVersion(String urlVersion, String urlUpdate)
			throws IOException {
		Log.e("xx", "getServerVersion start");

		BufferedReader reader = null;
		Version versionInfo = new Version();
		try {
			HttpURLConnection urlConn = HttpClientUtils.openURL(urlVersion);
			InputStream is = urlConn.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is));
			versionInfo.versionCode = reader.readLine();
			// close the first reader before it is replaced by the second one
			reader.close();
			// Clearing the reference stops the finally block from closing the same reader twice if
			// the second request fails.
			reader = null;

			urlConn = HttpClientUtils.openURL(urlUpdate);
			is = urlConn.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is));
			versionInfo.versionUrl = reader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("xx", "文件下载失败");
			// The partly filled result is discarded, so any failure yields the defaults "0" and
			// "".
			versionInfo = new Version();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}

		Log.e("xx", "getServerVersion over");
		return versionInfo;
	}

	public static Version getDirectoryVersion(String path) {
		Version versionInfo = new Version();
		try {
			BufferedReader reader = new BufferedReader(
					new FileReader(path));
			// Only the first line is read, so versionUrl always stays "".
			versionInfo.versionCode = reader.readLine();
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionInfo;
	}

}
