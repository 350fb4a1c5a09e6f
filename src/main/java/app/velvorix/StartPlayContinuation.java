package app.velvorix;

import app.resume.Resumable;
import app.suspend.FrameInfo;
import app.suspend.SuspendFrame;

import com.oplus.viewtalk.velvorix.VelvoRixService;

@FrameInfo(c = "com.oplus.viewtalk.velvorix.VelvoRixService", f = "VelvoRixService.kt", l = {147}, m = "startPlay")
public final class StartPlayContinuation extends SuspendFrame {
    public Object savedLocal;
    public Object result;
    public int label;
    public final VelvoRixService service;

    public StartPlayContinuation(VelvoRixService velvoRixService, Resumable<? super StartPlayContinuation> continuation) {
        super(continuation);
        this.service = velvoRixService;
    }

    @Override
    public final Object resumeStep(Object obj) {
        this.result = obj;
        // Sets the high bit of label before re-entering startPlay; the lower bits keep the resume
        // point.
        this.label |= 0x80000000;
        return VelvoRixService.startPlay(this.service, this);
    }
}
