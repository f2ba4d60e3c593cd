/*
 * Runs TestCodec's net command against a socket that echoes its one request back, then checks the
 * answer TestCodec prints.
 */
package kmsg;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

public class TestCodecTest {

	/**
	 * A peer on this machine's port 60000 echoes the request. The board answers a MSG_SET with
	 * the objects it keeps, which are just those sent, so the echo is the board's answer.
	 */
	@Test
	public void netPrintsTheBoardsAnswerUnderEachTagsLabel() throws Exception
	{
		System.setProperty("rsm.host", "127.0.0.1");
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Binding before main runs lets the request wait in the socket's buffer until receive; the
		// timeout makes receive fail after 10 s instead of hanging.
		try(DatagramSocket board = new DatagramSocket(60000, InetAddress.getLoopbackAddress()))
		{
			board.setSoTimeout(10000);
			System.setOut(new PrintStream(out, true));
			TestCodec.main(new String[] {"net"});
			DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
			board.receive(packet);
			board.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
			// The answer may be printed after main has returned, so the output is polled up to 100
			// times at 100 ms intervals.
			for(int i = 0; i<100 && !out.toString().contains("TAG_NET_IF_GATEWAY="); i++)
				Thread.sleep(100);
		}
		finally
		{
			System.setOut(stdout);
		}
		String printed = out.toString();
		// Each value is expected to end in a NUL character; the gateway's value is empty.
		assertTrue(printed, printed.contains("TAG_NET_IF_NAME=usb0\0"));
		assertTrue(printed, printed.contains("TAG_NET_IF_ADDRESS=192.168.5.1\0"));
		assertTrue(printed, printed.contains("TAG_NET_IF_NETMASK=255.255.255.0\0"));
		assertTrue(printed, printed.contains("TAG_NET_IF_GATEWAY=\0"));
	}
}
