/*
 * Robolectric-run tests that pin down version ordering, version reading, patch application and
 * emulator detection. Versions are read from three sources: an app asset, a local HTTP server on a
 * free port, and temporary files written by the file helper. The patch test needs a bsdiff
 * executable on the path to build its diff. Each test builds its own inputs, so none depends on
 * another running first.
 */
package com.xx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.xx.bspatch.PatchUtils;
import com.xx.phone.PhoneHelper;
import com.xx.version.Version;
import com.xx.version.VersionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sortsVersionsNewestFirst() {
		List<Version> versions = new ArrayList<Version>();
		// The null code checks where versions without a code land in the order.
		for (String code : new String[] { "1.0", "2.5", "10", null }) {
			Version version = new Version();
			version.versionCode = code;
			versions.add(version);
		}
		Collections.sort(versions);
		String codes = "";
		for (Version version : versions) {
			codes += version.versionCode + " ";
		}
		// Lexical order would put "2.5" before "10", so this expects numeric, descending order
		// with null last.
		assertEquals("10 2.5 1.0 null ", codes);
		// Comparing with a null version is expected to count as equal.
		assertEquals(0, versions.get(0).compareTo(null));
	}

	@Test
	public void readsAssetVersion() throws Exception {
		// Relies on a version.txt asset whose contents give these two values.
		Version version = VersionUtils.getAssetVersion(RuntimeEnvironment.getApplication(), "version.txt");
		assertEquals("2.5", version.versionCode);
		assertEquals("update.patch", version.versionUrl);
	}

	@Test(expected = FileNotFoundException.class)
	public void missingAssetThrows() throws Exception {
		VersionUtils.getAssetVersion(RuntimeEnvironment.getApplication(), "missing.txt");
	}

	@Test
	public void readsServerVersion() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serve(server, "/version", "3.0\na.patch\n");
		serve(server, "/update", "b.patch\n");
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			Version version = VersionUtils.getServerVersion(base + "/version");
			assertEquals("3.0 a.patch", version.versionCode + " " + version.versionUrl);
			// The second URL supplies the patch name, replacing the one from the version response.
			version = VersionUtils.getServerVersion(base + "/version", base + "/update");
			assertEquals("3.0 b.patch", version.versionCode + " " + version.versionUrl);
			// An unregistered path gets a non-200 reply, and the read is expected to fall back to
			// code "0".
			version = VersionUtils.getServerVersion(base + "/missing");
			assertEquals("0 ", version.versionCode + " " + version.versionUrl);
		} finally {
			// Stopping in finally keeps a failed assertion from leaving the server bound.
			server.stop(0);
		}
	}

	private static void serve(HttpServer server, String path, String body) {
		server.createContext(path, exchange -> {
			// body.length() matches the byte count only because every body here is ASCII.
			exchange.sendResponseHeaders(200, body.length());
			exchange.getResponseBody().write(body.getBytes());
			exchange.close();
		});
	}

	/**
	 * Each call makes a new file that TemporaryFolder deletes after the test.
	 */
	private String file(String text) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes());
		return file.getPath();
	}

	@Test
	public void readsDirectoryVersion() throws Exception {
		String path = file("4.1\n");
		assertEquals("4.1", VersionUtils.getDirectoryVersion(path).versionCode);
		assertEquals("0", VersionUtils.getDirectoryVersion(path + ".missing").versionCode);
	}

	@Test
	public void appliesPatch() throws Exception {
		// The diff and output paths sit in the temporary folder, so they are removed with it.
		String oldFile = file("old app"), newFile = file("new app, longer"), diffFile = newFile + ".diff", outFile = newFile + ".out";
		assertEquals(0, new ProcessBuilder("bsdiff", oldFile, newFile, diffFile).start().waitFor());
		assertEquals(0, PatchUtils.applyPatch(oldFile, outFile, diffFile));
		assertEquals("new app, longer", new String(Files.readAllBytes(Paths.get(outFile))));
		// Using a non-patch file as the diff is expected to give a nonzero result.
		assertNotEquals(0, PatchUtils.applyPatch(oldFile, outFile, oldFile));
	}

	@Test
	public void tellsEmulatorFromDevice() {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		// With no device ID set, the app is expected to count as an emulator.
		assertTrue(PhoneHelper.isEmulator(app));
		shadowOf(phone).setDeviceId("000000000000000");
		assertTrue(PhoneHelper.isEmulator(app));
		shadowOf(phone).setDeviceId("356938035643809");
		assertFalse(PhoneHelper.isEmulator(app));
	}
}
