/*
 * Holds a version number and a package address, and orders versions from highest to lowest.
 */
package com.xx.version;

public class Version implements Comparable<Version> {
	//版本编号
	public String versionCode = "0";

	//下载包的地址
	public String versionUrl = "";

	//由大到小排序
	@Override
	public int compareTo(Version another) {
		if (another == null) {
			return 0;
		}

		// Null codes count as "0"; for this "1.2" and another "1.5", diff is 0.3, giving 1, so the
		// higher version sorts first.
		float diff = Float.valueOf(another.versionCode == null ? "0" : another.versionCode)
				- Float.valueOf(versionCode == null ? "0" : versionCode);
		if (diff > 0) {
			return 1;
		}
		return diff < 0 ? -1 : 0;
	}

}
