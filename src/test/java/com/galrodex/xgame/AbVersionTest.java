/*
 * Tests how DodLib.GetRootText picks between the stored root.bytes and the packaged one. In each
 * case the stored copy's version string is returned. mReadMonoFromSdcard is set only when that
 * version is numerically newer than the packaged 100.1.
 */
package com.galrodex.xgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged ab/root.bytes holds {"ver":"100.1"}; the stored copy's version is the one used. */
@RunWith(RobolectricTestRunner.class)
public class AbVersionTest {
	/**
	 * JUnit builds a new test instance per test, so each test gets a fresh DodLib with the flag
	 * unset.
	 */
	private DodLib lib = new DodLib();

	/**
	 * The stored copy goes under StreamingAssets/ab/ in the external files directory, which is
	 * passed to GetRootText as the data path.
	 */
	private String rootText(String storedVer) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File dataDir = context.getExternalFilesDir(null);
		File root = new File(dataDir, "StreamingAssets/ab/root.bytes");
		root.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(root)) {
			out.write("{\"ver\":\"" + storedVer + "\"}");
		}
		return lib.GetRootText(context, dataDir.getAbsolutePath());
	}

	@Test
	public void newerStoredVersionIsReadFromStorage() throws Exception {
		assertEquals("100.2", rootText("100.2"));
		// 100.2 is newer than 100.1, so the game will read from storage.
		assertTrue(lib.mReadMonoFromSdcard);
	}

	@Test
	public void sameStoredVersionKeepsThePackagedCopy() throws Exception {
		assertEquals("100.1", rootText("100.1"));
		// An equal version does not count as newer.
		assertFalse(lib.mReadMonoFromSdcard);
	}

	@Test
	public void storedVersionThatIsNoNumberKeepsThePackagedCopy() throws Exception {
		assertEquals("100.x", rootText("100.x"));
		// A version that does not parse as a number keeps the flag off, though its text is still
		// returned.
		assertFalse(lib.mReadMonoFromSdcard);
	}
}
