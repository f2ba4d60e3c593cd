/*
 * A plain stand-in for the RSM board, a device these machines lack. It is no part of the library.
 * It listens on UDP port 60000 on loopback and decodes each request with the project's Kourier,
 * KourierMessage and RSM_Mock. It keeps the objects that a MSG_SET sends, by meta tag, and answers
 * with a MSG_SET: to a MSG_SET with every object it keeps, to a MSG_REQ with the kept object for
 * each meta tag requested. Start it after the build: java -cp target/classes stubs/RsmBoard.java
 */
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.LinkedHashMap;

import kmsg.KMsg;
import kmsg.KTag;
import kmsg.KTagFactory;
import kmsg.Kourier;
import kmsg.KourierMessage;
import kmsg.KourierObject;
import kmsg.RSM_Mock;
import kmsg.RSM_Mock.RSM_MsgID;

public class RsmBoard
{
	public static void main(String[] args) throws Exception
	{
		RSM_Mock rsm = new RSM_Mock();
		Kourier kourier = new Kourier(rsm.DictDef);
		LinkedHashMap <Short, KourierObject> kept = new LinkedHashMap <Short, KourierObject>();
		DatagramSocket socket = new DatagramSocket(60000, InetAddress.getLoopbackAddress());
		byte[] data = new byte[1024];
		System.out.println("RSM board stand-in listening on " + socket.getLocalSocketAddress());

		while(true)
		{
			DatagramPacket packet = new DatagramPacket(data, data.length);
			socket.receive(packet);
			kourier.bytesIn(data, packet.getLength());
			KourierMessage request = new KourierMessage().parseKMsg(rsm.DictDef, kourier.getMessage());
			if(request == null)
				continue;

			boolean set = request.getID() == RSM_MsgID.MSG_SET.ordinal();
			KMsg answer = new KMsg(RSM_MsgID.MSG_SET.ordinal());
			for(KourierObject object : request.getObjects())
			{
				if(set)
					kept.put(object.getID(), object);
				else if(kept.containsKey(object.getID()))
					addObject(answer, kept.get(object.getID()));
			}
			if(set)
				for(KourierObject object : kept.values())
					addObject(answer, object);

			kourier.sendMessage(answer);
			byte[] bytes = new byte[answer.getMsgBytes()];
			kourier.bytesOut(bytes, bytes.length);
			socket.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
			System.out.println("Answered message " + request.getID() + " with " + answer.getTagCount() + " tags");
		}
	}

	// The meta tag, then the object's tags
	static void addObject(KMsg answer, KourierObject object)
	{
		answer.addTag(KTagFactory.createKTag(object.getID()));
		for(KTag tag : object.getTags())
			answer.addTag(tag);
	}
}
