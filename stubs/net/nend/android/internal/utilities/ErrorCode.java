package net.nend.android.internal.utilities;

/**
 * Stand-in for the nend ad SDK, which no registry here serves: the error codes the code names.
 */
public enum ErrorCode {
	ERR_HTTP_REQUEST,
	ERR_UNEXPECTED
}
