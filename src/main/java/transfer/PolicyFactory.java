package transfer;

/**
 * The router's transfer policy, set as Prinodor.policy.
 */
public interface PolicyFactory {
}
