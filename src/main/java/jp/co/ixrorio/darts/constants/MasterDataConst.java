package jp.co.ixrorio.darts.constants;

/**
 * Constants of the master data. Their values were inlined where they are used.
 */
public interface MasterDataConst {
}
