/*
 * Makes a KT_NULL tag from an ID alone and sets no data.
 */
package kmsg;

/**
 * A tag with no data, such as a meta tag that opens an object.
 */
public class KTagNull extends KTag {

	public KTagNull(short iTagID)
	{
		super(iTagID, KTagType.KT_NULL);
	}
}
