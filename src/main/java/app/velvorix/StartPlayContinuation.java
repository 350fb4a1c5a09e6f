/*
 * Continuation state for the suspending VelvoRixService.startPlay. It holds the resumed result,
 * one saved local and the state label, and re-enters startPlay with itself when resumed.
 */
package app.velvorix;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import com.oplus.viewtalk.velvorix.VelvoRixService;

@DebugMetadata(c = "com.oplus.viewtalk.velvorix.VelvoRixService", f = "VelvoRixService.kt", l = {147}, m = "startPlay")
public final class StartPlayContinuation extends ContinuationImpl {
    public Object savedLocal;
    public Object result;
    public int label;
    public final VelvoRixService service;

    public StartPlayContinuation(VelvoRixService velvoRixService, Continuation<Object> continuation) {
        super(continuation);
        this.service = velvoRixService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Follows Kotlin's convention: the high bit of label flags a resumption, so startPlay
        // reuses this object instead of starting a fresh call.
        this.label |= 0x80000000;
        return VelvoRixService.startPlay(this.service, this);
    }
}
