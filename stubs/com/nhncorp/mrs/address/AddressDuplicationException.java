// Stand-in for the MRS transport library's exception (platform-internal, not obtainable): a server
// address was given twice.
package com.nhncorp.mrs.address;

public class AddressDuplicationException extends Exception {
	public AddressDuplicationException(String message) {
		super(message);
	}
}
