package jp.co.ixrorio.darts.constants;

/**
 * Constants of the game data. Their values were inlined where they are used.
 */
public interface GameDataConst {
}
