/*
 * Loads the native Bspatch library once when the class loads, then hands each patch request
 * straight to its native routine.
 */
package com.xx.bspatch;

import java.io.IOException;

public class PatchUtils {
	
	static {
		System.loadLibrary("Bspatch");
	}
	
	private static native int Patcher(String oldPath, String newPath,
			String patchPath);

	public static int applyPatch(String oldFile,String newFile,String diffFile) throws IOException{
		
		// The status code from the native routine is returned unchanged.
		return Patcher(oldFile,newFile,diffFile);
	}
	
}
