package prinodor;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * a service for dump
 */
public interface Dumper {

    /**
     * Writes state to pw; Prinodor keeps services of this type by name.
     */
    void dump(FileDescriptor fd, PrintWriter pw, String[] args);
}
