/*
 * A checked exception that Kourier.bytesIn returns inside KourierErrors rather than throwing.
 */
package kmsg;

/**
 * The error for received bytes whose tags do not parse: cut short, or of an unknown type.
 */
public class KErrorBadMessage extends Exception {

	public KErrorBadMessage()
	{
		super("a received message does not parse");
	}
}
