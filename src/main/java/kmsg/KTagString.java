/*
 * Keeps the original String for getValue and its encoded bytes as data, so the data length counts
 * bytes, not characters.
 */
package kmsg;

/**
 * The data is the string's bytes in the platform default charset, as KTag.parseTag decodes them.
 */
public class KTagString extends KTag {

	private String mValue;

	public KTagString(short iTagID, String value)
	{
		super(iTagID, KTagType.KT_STRING);
		mValue = value;
		setData(new Buffer(value.getBytes()));
	}

	public String getValue()
	{
		return mValue;
	}
}
