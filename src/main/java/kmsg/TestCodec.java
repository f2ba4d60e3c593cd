/*
 * Command-line driver that exchanges encoded messages with a remote device over UDP. The first
 * argument picks a job. Each job builds a KMsg starting with a configuration tag followed by value
 * tags, passes it to the shared Kourier with sendMessage, collects the encoded bytes with
 * bytesOut, then calls send on a new thread. send transmits one datagram and waits for one reply,
 * which it feeds back through bytesIn and getMessage. It then groups the reply tags into objects
 * with KourierMessage.parseKMsg and prints the network-interface fields it finds. The static rsm,
 * kourier, codec and test objects are shared by all jobs.
 */
package kmsg;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

import kmsg.RSM_Mock.RSM_MsgID;
import kmsg.RSM_Mock.RSM_TagID;

public class TestCodec {
	
	public static void main(String[] args)
	{
		// With no argument the job is empty, so only the usage line is printed.
		String job = (args.length > 0) ? args[0] : "";
		if(job.equals("net"))
			test.TransmitData_Net();
		else if(job.equals("site"))
			test.TransmitData_Site();
		else if(job.equals("update"))
			test.UpdateData();
		else
			System.out.println("Usage: TestCodec net | site | update");
	}
	
	/**
	 * Static fields initialise in the order written, before main runs. rsm must come first because
	 * kourier and codec read its DictDef.
	 */
	final static RSM_Mock rsm = new RSM_Mock();
	final static Kourier kourier = new Kourier(rsm.DictDef);
	KTagFactory factory = new KTagFactory();
	final static TestCodec test = new TestCodec();
	final static Codec codec = new Codec(rsm.DictDef);
	
	public void UpdateData()
	{
		// A request carrying only the network-interface configuration tag, with no value.
		KMsg msg = new KMsg(RSM_MsgID.MSG_REQ.ordinal());
		msg.addTag(factory.createKTag(RSM_TagID.TAG_NET_IF_CFG.ordinal()));
		// The output array is sized from getMsgBytes before sendMessage, and the same len is
		// passed to bytesOut.
		int len = msg.getMsgBytes();
		final byte[] bytes = new byte[msg.getMsgBytes()];
		
		KourierErrors err = kourier.sendMessage(msg);
		if(err != null)
		{
			System.out.println("Error1"+err.toString());
		}
		else System.out.println("Done");
		
		err = kourier.bytesOut(bytes, len);

		if(err != null)
		{
			System.out.println("Error2"+err.toString());
		}
		else if(len>0)
		{
			System.out.println(len + " Bytes going out");
			
		}
		else
		{
			System.out.println("No bytes ready for sending.");
			
		}

		//send to local rsm
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Runs on its own thread because send blocks waiting for the reply. bytes is final
				// so this inner class can capture it.
				TestCodec.this.send(bytes);
				
			}
		}).start();
		
	}


	public void TransmitData_Net()//Set network interface settings
		{
			// Each value carries an explicit trailing \0, so the gateway value is just that one
			// character.
			String name = "usb0\0";
			String address = "192.168.5.1\0";
			String netmask = "255.255.255.0\0";
			String gateway = "\0";
			KMsg msg = new KMsg(RSM_MsgID.MSG_SET.ordinal());
			msg.addTag(factory.createKTag(RSM_TagID.TAG_NET_IF_CFG.ordinal()));
			msg.addTag(factory.createKTag(RSM_TagID.TAG_NET_IF_NAME.ordinal(), name));
			msg.addTag(codec.getTag(RSM_TagID.TAG_NET_IF_ADDRESS.ordinal(), address));
			msg.addTag(factory.createKTag(RSM_TagID.TAG_NET_IF_NETMASK.ordinal(), netmask));
			msg.addTag(factory.createKTag(RSM_TagID.TAG_NET_IF_GATEWAY.ordinal(), gateway));

			System.out.println("TAG_NET_IF_CFG enum is "+RSM_TagID.TAG_NET_IF_CFG.ordinal());
			System.out.println("TAG_NET_IF_NAME enum is "+RSM_TagID.TAG_NET_IF_NAME.ordinal());
			System.out.println("TAG_NET_IF_NAME value is "+name);
			System.out.println("TAG_NET_IF_ADDRESS enum is "+RSM_TagID.TAG_NET_IF_ADDRESS.ordinal());
			System.out.println("TAG_NET_IF_ADDRESS value is "+address);
			System.out.println("TAG_NET_IF_NETMASK enum is "+RSM_TagID.TAG_NET_IF_NETMASK.ordinal());
			System.out.println("TAG_NET_IF_NETMASK value is "+netmask);
				
						
			int len = msg.getMsgBytes();
			final byte[] bytes = new byte[msg.getMsgBytes()];
			KourierErrors err = kourier.sendMessage(msg);
			if(err != null)
			{
				System.out.println("Error1"+err.toString());
			}
			else System.out.println("Done");
			
			err = kourier.bytesOut(bytes, len);

			if(err != null)
			{
				System.out.println("Error2"+err.toString());
			}
			else if(len>0)
			{
				System.out.println(len + " Bytes going out");
				
			}
			else
			{
				System.out.println("No bytes ready for sending.");
				
			}

			//send to local rsm
			new Thread(new Runnable() {
				
			@Override
			public void run() {
				TestCodec.this.send(bytes);
					
				}
			}).start();
		}
		
	public void TransmitData_Site()
	{
		// state is a short and label a long, so each goes to a different codec.getTag overload.
		short state = 0;
		long label = 1234564789L;
		String nms = "Not Specified\0";
		
		KMsg msg = new KMsg(RSM_MsgID.MSG_SET.ordinal());

		msg.addTag(codec.getTag(RSM_TagID.TAG_SITE_CFG.ordinal()));
		msg.addTag(codec.getTag(RSM_TagID.TAG_SITE_STATE.ordinal(), state));
		msg.addTag(codec.getTag(RSM_TagID.TAG_SITE_LABEL.ordinal(), label));
		msg.addTag(codec.getTag(RSM_TagID.TAG_SITE_NMS_ADDRESS.ordinal(), nms));

		System.out.println("TAG_SITE_CFG enum is "+RSM_TagID.TAG_SITE_CFG.ordinal());
		System.out.println("TAG_SITE_STATE enum is "+RSM_TagID.TAG_SITE_STATE.ordinal());
		System.out.println("TAG_SITE_STATE value is "+state);
		System.out.println("TAG_SITE_LABEL enum is "+RSM_TagID.TAG_SITE_LABEL.ordinal());
		System.out.println("TAG_SITE_LABEL value is "+label);
		System.out.println("TAG_SITE_NMS_ADDRESS enum is "+RSM_TagID.TAG_SITE_NMS_ADDRESS.ordinal());
		System.out.println("TAG_SITE_NMS_ADDRESS value is "+nms);
		
		int len = msg.getMsgBytes();
		final byte[] bytes = new byte[msg.getMsgBytes()];
		KourierErrors err = kourier.sendMessage(msg);
		if(err != null)
		{
			System.out.println("Error1"+err.toString());
		}
		else System.out.println("Done");
		
		err = kourier.bytesOut(bytes, len);

		if(err != null)
		{
			System.out.println("Error2"+err.toString());
		}
		else if(len>0)
		{
			System.out.println(len + " Bytes going out");
				
		}
		else
		{
			System.out.println("No bytes ready for sending.");
				
		}

		//send to local rsm
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				TestCodec.this.send(bytes);
				
			}
		}).start();
		
	}
	
	public void send(byte[]bytes)
	{
		int countServices = 0;
		
		try{				
				
			DatagramSocket clientSocket = new DatagramSocket();
			// The target host comes from the rsm.host system property, with a fixed fallback; port
			// 60000 is fixed.
			InetAddress IPAddress = InetAddress.getByName(System.getProperty("rsm.host", "10.15.1.147"));
			// A reply longer than 1024 bytes is cut to fit this buffer.
			byte[] receiveData = new byte[1024];
			DatagramPacket sendPacket = new DatagramPacket(bytes, bytes.length, IPAddress, 60000);
			clientSocket.send(sendPacket);
	
			StringBuffer buffer = new StringBuffer();
			for(int i=0; i< bytes.length; i++)
			{
				// Each byte becomes two hex digits, high nibble first: byte -1 gives 15 and 15,
				// printed as ff.
				buffer.append(Character.forDigit((bytes[i]>>4)&0xF, 16));
				buffer.append(Character.forDigit((bytes[i]&0xF), 16));
			}
			
			System.out.println("Byte[] going out:"+buffer.toString());
		
			DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
			// No timeout is set, so this call waits until a datagram arrives.
			clientSocket.receive(receivePacket);		
			System.out.println("RECIEVED DATA FROM RSM BOARD:");
	
			// Copies just the received bytes out of the larger buffer.
			byte[] data = new byte[receivePacket.getLength()];
			for( int i=0; i<receivePacket.getLength(); i++){
				data[i]=receivePacket.getData()[i];
			}
			   
			// parse packet
			KourierErrors err;
			if(receivePacket.getLength() > 0)
			{
				err = kourier.bytesIn(data, receivePacket.getLength());
				if(err != null){
					System.out.println("WAARS DIE FOKKEN ERROR"+err.toString());
					err = null;

				}
			}
			
			KMsg msg_in = null;
			KourierMessage km=null;
			ArrayList <KourierObject> vObj = null;
			ArrayList <KTag> vTags = null;

			try
			{
				// If getMessage gives null, parseKMsg returns null and getTags then throws, which
				// the catch below turns into a silent return.
				msg_in = kourier.getMessage();
				km = new KourierMessage();
				km = km.parseKMsg(rsm.DictDef, msg_in);
				vTags = km.getTags();
				vObj = km.getObjects();
			}
			catch (Exception e) 
			{
				return;
			}

			for( int i=0; i<vTags.size();i++)
			{
				if( km.getID() == RSM_MsgID.MSG_SET.ordinal())
				{
				} // end MSGSET if statement
			}// end for statement
			
			//okay now get objects as well
			for( int i=0; i<vObj.size( );i++)
			{
				vTags = vObj.get( i ).getTags( );
				KTag tag;

				// Only objects whose ID equals the network-interface configuration tag are
				// printed; countServices counts them across the reply.
				if (vObj.get( i ).getID() == RSM_TagID.TAG_NET_IF_CFG.ordinal())
				{
					countServices++;
					System.out.println("VObj id = TAG_NET_PF_CFG with " + vObj.get( i ).getTagCount()+" tags.");
					System.out.println("**Service Count**=" + countServices);

					
					for( int jj=0; jj<vTags.size( ); jj++ )
					{
						tag = vTags.get( jj );
						
						// String-valued fields are cast to KTagString; the address-method field is
						// read through codec.getString instead.
						if( tag.getTagID( ) == RSM_TagID.TAG_NET_IF_ADDRESS.ordinal( ))
						{
							String sval = ((KTagString)tag).getValue( );
							System.out.println("TAG_NET_IF_ADDRESS=" + sval);
						}
						else if( tag.getTagID( ) == RSM_TagID.TAG_NET_IF_GATEWAY.ordinal( ) )
						{
							String sval = ((KTagString)tag).getValue();
							System.out.println("TAG_NET_IF_GATEWAY=" +sval);
						}
						else if( tag.getTagID( ) == RSM_TagID.TAG_NET_IF_NAME.ordinal( ))
						{
							String sval = ((KTagString)tag).getValue();
							System.out.println("TAG_NET_IF_NAME=" + sval);
						}
						else if( tag.getTagID( ) == RSM_TagID.TAG_NET_IF_NETMASK.ordinal( ))
						{
							String sval = ((KTagString)tag).getValue();
							System.out.println("TAG_NET_IF_NETMASK=" + sval);
						}
						else if( tag.getTagID( ) == RSM_TagID.TAG_NET_IF_ADDR_METHOD.ordinal( ))
						{
							String sval = codec.getString(tag);
							System.out.println("TAG_NET_IF_ADDR_METHOD=" +sval);
						}
					}
				}
			}// end for statement

			clientSocket.close();
		}//end try

		catch(Exception e)
		{
			// Any socket, lookup or parsing failure outside the inner try ends up here and is only
			// printed.
			e.printStackTrace();
		}
		//end catch
		
	}
}
