/*
 * Returned, not thrown, inside KourierErrors when a Kourier call gets a null argument.
 */
package kmsg;

/**
 * The error for a null argument.
 */
public class KErrorNullPointer extends Exception {

	public KErrorNullPointer()
	{
		super("a null argument was given");
	}
}
