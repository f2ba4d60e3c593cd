/*
 * Collects the exceptions of one Kourier call; toString shows each one's class name and message,
 * which is what the tests search for.
 */
package kmsg;

import java.util.ArrayList;

/**
 * The errors of one call.
 */
public class KourierErrors {

	ArrayList <Exception> mErrors;

	public KourierErrors()
	{
		mErrors = new ArrayList <Exception>();
	}

	public void addError(Exception error)
	{
		mErrors.add(error);
	}

	@Override
	public String toString()
	{
		return mErrors.toString();
	}
}
