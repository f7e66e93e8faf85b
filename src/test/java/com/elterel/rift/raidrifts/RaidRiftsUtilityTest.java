/*
 * Uploads an encounter file with RaidRiftsUtility to a RaidRiftsServer on a loopback socket. It
 * then checks what that server stored in a temporary folder, or how the upload failed. The helper
 * points the client at the socket through the rrHost and rrPort system properties and serves one
 * connection on a second thread.
 */
package com.elterel.rift.raidrifts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elterel.rift.data.RiftOutcome;
import com.elterel.rift.stubs.RaidRiftsServer;
import com.elterel.rift.ui.common.ProgressListener;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RaidRiftsUtilityTest {

	private static final ProgressListener QUIET = new ProgressListener() {
		public void started(String text) {}
		public void stopped(String text) {}
		public void updateText(String text) {}
		public void updateValue(int value, int maxValue) {}
		public void update(String text, int value, int maxValue) {}
	};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Uploads a file with one wiped encounter to the stand-in (account tester/secret) and returns
	 * what the stand-in stored, or throws what the upload threw.
	 */
	private File[] upload(String password, File srcFile) throws Exception {
		final File folder = tmp.newFolder();
		final RaidRiftsServer server = new RaidRiftsServer("tester", "secret", folder);
		// Port 0 takes any free port, and a backlog of 1 fits the single connection.
		try (final ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("rrHost", "localhost");
			System.setProperty("rrPort", Integer.toString(serverSocket.getLocalPort()));
			Thread serverThread = new Thread(() -> {
				try {
					server.serve(serverSocket.accept());
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			serverThread.start();
			try {
				RaidRiftsUtility.uploadEncounters("tester", password, srcFile,
						Arrays.asList(new RaidRiftsEncounterDescriptor("Murdantix", 27, RiftOutcome.FAILURE, 0, 41)), QUIET);
			} finally {
				// Joining in finally lets the server finish writing, or fail, before the folder is
				// listed, even when the upload threw; the wait is capped at 5 seconds.
				serverThread.join(5000);
			}
		}
		File[] stored = folder.listFiles();
		// Both files share one timestamp name, so sorting puts .meta before .rr: stored[0] is the
		// meta block and stored[1] the data.
		Arrays.sort(stored);
		return stored;
	}

	@Test
	public void uploadWithRightPasswordIsStored() throws Exception {
		File srcFile = tmp.newFile("upload.rr");
		// Counts up and wraps every 256 bytes, so a dropped or shifted byte shows in the
		// comparison.
		byte[] content = new byte[20000];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) i;
		}
		Files.write(srcFile.toPath(), content);
		File[] stored = upload("secret", srcFile);
		assertEquals(2, stored.length);
		// The descriptor's values come back as START=0, END=41, LENGTH=27, and FAILURE becomes
		// WIPE=true.
		assertTrue(new String(Files.readAllBytes(stored[0].toPath()), "UTF8").contains(
				"#BEGIN_ENCOUNTER\nNAME=Murdantix\nSTART=0\nEND=41\nLENGTH=27\nWIPE=true\n#END_ENCOUNTER\n#END_META"));
		assertArrayEquals(content, Files.readAllBytes(stored[1].toPath()));
	}

	@Test
	public void uploadWithWrongPasswordIsRefused() throws Exception {
		try {
			upload("wrong", tmp.newFile("upload.rr"));
			fail("upload with a wrong password succeeded");
		} catch (IllegalStateException e) {
			// For a wrong password the server answers INVALID, which the client turns into an
			// IllegalStateException.
			assertTrue(e.getMessage().contains("invalid"));
		}
	}
}
