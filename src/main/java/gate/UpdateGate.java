package gate;

/** The network switch: remote updates run only while it is open. */
public interface UpdateGate {
    boolean isOpen();
}
