package net.nend.android.internal.exception;

import net.nend.android.internal.utilities.ErrorCode;

/**
 * Stand-in for the nend ad SDK, which no registry here serves: an ad error with its code.
 */
public class AdException extends Exception {
	public AdException(ErrorCode code) {
		super(code.name());
	}
}
