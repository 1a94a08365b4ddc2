/*
 * Checks how JniTestManager.ver_CMCC picks the channel from assets/mmiap.xml. Each case writes the
 * file or removes it, clears the chosen channel and moble, seeds g_TypeData[0] with 7, and reads
 * what ver_CMCC leaves. The file sits beside robolectric.properties on the test class path and is
 * deleted in the finally block.
 */
package com.evvator;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.RunGame;

/** The channel file assets/mmiap.xml, written onto the test class path for this test alone. */
@RunWith(RobolectricTestRunner.class)
public class ChannelFileTest {

	// Puts the file with this channel in place (none for null) and answers the CMCC channel chosen.
	private static String choose(File file, String channel) throws Exception {
		file.delete();
		if (channel != null) {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?><data><channel>" + channel
					+ "</channel></data>").getBytes("UTF-8"));
			out.close();
		}
		// channelID is private, so reflection clears it, and each case starts with no channel
		// chosen.
		Field found = JniTestManager.class.getDeclaredField("channelID");
		found.setAccessible(true);
		found.set(null, null);
		JniTestManager.moble = null;
		// 7 serves as a marker: if it survives, ver_CMCC left the type alone, which is what the
		// no-file case expects.
		JniTestManager.g_TypeData[0] = 7;
		JniTestManager.ver_CMCC();
		// For example, the result is "1 Moble" when ver_CMCC set type 1 and created moble.
		return JniTestManager.g_TypeData[0] + (JniTestManager.moble == null ? "" : " Moble");
	}

	@Test
	public void channelFileChoosesMmOrMiGu() throws Exception {
		RunGame.startGame("46000");
		JniTestManager.cmccData = new int[] {1, 1, 0, 0, 0};
		File file = new File(new File(getClass().getResource("/robolectric.properties").toURI())
				.getParentFile(), "assets/mmiap.xml");
		try {
			assertEquals("7", choose(file, null));
			assertEquals("0", choose(file, "000000000000"));
			assertEquals("1 Moble", choose(file, "100000000000"));
		} finally {
			file.delete();
		}
	}
}
