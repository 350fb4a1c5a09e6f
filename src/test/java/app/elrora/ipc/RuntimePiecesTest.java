/*
 * Exercises two small runtime pieces. A MasterBinder returns itself from a local-interface lookup
 * for its own descriptor. For transaction code 4, it writes a reply holding no exception followed
 * by the process uid. A ThreadLocalHolder gives every thread its own value slot and exposes a fair
 * lock.
 */
package app.elrora.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.system.Os;

import app.threading.ThreadLocalHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RuntimePiecesTest {
    @Test
    public void masterAnswersItsUidAndIsFoundLocally() throws Exception {
        MasterBinder master = new MasterBinder() { };
        assertSame(master, master.queryLocalInterface("com.heytap.elrora.ipc.IMaster"));
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The interface token goes first; it is the same descriptor the binder matched in
        // queryLocalInterface.
        data.writeInterfaceToken("com.heytap.elrora.ipc.IMaster");
        assertTrue(master.transact(4, data, reply, 0));
        // Rewinds the reply before reading; readException throws if the binder wrote an exception
        // header instead of success.
        reply.setDataPosition(0);
        reply.readException();
        assertEquals(Os.getuid(), reply.readInt());
    }

    @Test
    public void holderKeepsOneValuePerThreadBehindAFairLock() throws Exception {
        ThreadLocalHolder<String> holder = new ThreadLocalHolder<String>() { };
        holder.local.set("main");
        String[] seen = new String[1];
        // The other thread reads its own slot, which it never set, so it sees null while main
        // keeps its value.
        Thread other = new Thread(() -> seen[0] = holder.local.get());
        other.start();
        other.join();
        assertNull(seen[0]);
        assertEquals("main", holder.local.get());
        assertTrue(holder.lock.isFair());
    }
}
