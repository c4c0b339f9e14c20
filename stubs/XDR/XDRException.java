// Stand-in for the XDR runtime's exception (platform-internal library, not obtainable): a message
// that can't be encoded or decoded.
package XDR;

public class XDRException extends Exception {
	public XDRException(String message) {
		super(message);
	}
}
