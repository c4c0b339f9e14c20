// Stand-in for the MRS transport library's exception (platform-internal, not obtainable): the
// connection environment is in a state that does not allow the call.
package com.nhncorp.mrs;

public class IllegalMRSObjectException extends Exception {
	public IllegalMRSObjectException(String message) {
		super(message);
	}
}
