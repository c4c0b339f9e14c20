package jp.co.ixrorio.darts.constants;

/**
 * Shared constants of the game. Its values were inlined where they are used; what is left is the
 * Bluetooth error that SessionHelper reports to its listener.
 */
public interface SDartsConst {

	enum BtErrorEvent {
		onFailedAccept,
		onFailedConnect,
	}
}
