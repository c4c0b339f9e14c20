package jp.co.ixrorio.darts.constants;

/**
 * Constants of the resources. Their values were inlined where they are used.
 */
public interface ResourcesConst {
}
