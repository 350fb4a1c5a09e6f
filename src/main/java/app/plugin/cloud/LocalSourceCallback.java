/*
 * Turns a pool completion into a plain listener call. It logs how the LocalSourceCloudTask ended,
 * through the task's dirConfig and tag, then hands the raw result to listener.
 */
package app.plugin.cloud;

import executor.TaskCallback;
import executor.TaskStatus;

import kotlin.jvm.functions.Function1;

// 线程池回调：记录任务结束状态，再把结果交给 listener
public final class LocalSourceCallback<V> implements TaskCallback {
    /**
     * Used only for its dirConfig logger and its tag.
     */
    public final LocalSourceCloudTask task;
    public final Function1 listener;

    /**
     * Every path, including a null status, invokes listener once with rst; status only chooses the
     * log message.
     */
    @Override
    public void onResult(TaskStatus status, Object rst, Thread thread, Throwable exception) {
        if (status == null) {
            task.dirConfig.logError("线程池执行任务异常,线程 : " + (thread == null ? null : thread.getName()), task.tag, exception);
            listener.invoke(rst);
            return;
        }
        switch (status) {
            case TASK_SUCCESS: {
                task.dirConfig.logError("线程池执行任务成功,线程 : " + (thread == null ? null : thread.getName()), task.tag, exception);
                break;
            }
            case TASK_FAILED: {
                task.dirConfig.logError("线程池执行任务失败,线程 : " + (thread == null ? null : thread.getName()), task.tag, exception);
                break;
            }
            default: {
                task.dirConfig.logError("线程池执行任务异常,线程 : " + (thread == null ? null : thread.getName()), task.tag, exception);
                break;
            }
        }
        listener.invoke(rst);
    }

    public LocalSourceCallback(LocalSourceCloudTask task, Function1 listener) {
        this.task = task;
        this.listener = listener;
    }
}
