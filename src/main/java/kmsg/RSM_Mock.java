/*
 * Turns the two enums into a KourierDictDef; the KT_NULL tags, TAG_NET_IF_CFG and TAG_SITE_CFG,
 * are the meta tags that open objects.
 */
package kmsg;

import com.kses.kmsg.kourier.KourierDictDef;
import com.kses.kmsg.kourier.KourierTagDef;
import kmsg.KTag.KTagType;

import java.util.ArrayList;

/**
 * The RSM board's dictionary for the harness. Each enum's ordinal() is its ID on the wire.
 */
public class RSM_Mock {

	/**
	 * MSG_REQ is 0 and MSG_SET is 1 on the wire.
	 */
	public enum RSM_MsgID
	{
		MSG_REQ,
		MSG_SET
	};

	/**
	 * IDs follow declaration order, from TAG_NET_IF_CFG at 0 to TAG_SITE_NMS_ADDRESS at 9, so
	 * inserting or reordering constants changes every later ID.
	 */
	public enum RSM_TagID
	{
		TAG_NET_IF_CFG(KTagType.KT_NULL),
		TAG_NET_IF_NAME(KTagType.KT_STRING),
		TAG_NET_IF_ADDRESS(KTagType.KT_STRING),
		TAG_NET_IF_NETMASK(KTagType.KT_STRING),
		TAG_NET_IF_GATEWAY(KTagType.KT_STRING),
		TAG_NET_IF_ADDR_METHOD(KTagType.KT_UINT8),
		TAG_SITE_CFG(KTagType.KT_NULL),
		TAG_SITE_STATE(KTagType.KT_UINT8),
		TAG_SITE_LABEL(KTagType.KT_UINT32),
		TAG_SITE_NMS_ADDRESS(KTagType.KT_STRING);

		final KTagType mType;

		RSM_TagID(KTagType iType)
		{
			mType = iType;
		}
	};

	public KourierDictDef DictDef;

	public RSM_Mock()
	{
		ArrayList <KourierTagDef> defs = new ArrayList <KourierTagDef>();
		for(RSM_TagID tag : RSM_TagID.values())
			defs.add(new KourierTagDef((short) tag.ordinal(), tag.mType));
		DictDef = new KourierDictDef(defs);
	}
}
