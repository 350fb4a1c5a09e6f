package flags;

/**
 * Base of the static flag holders; the flags themselves are static fields of the subclasses.
 */
public class FlagsBase {
}
