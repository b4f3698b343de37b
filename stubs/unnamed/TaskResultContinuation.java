// Stand-in for the Firebase callTask continuation: a finished Task's result or failure goes to the completion source.
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CancellationException;

public final class TaskResultContinuation implements Continuation<Object, Object> {
    private final TaskCompletionSource completion;

    public TaskResultContinuation(TaskCompletionSource completion) {
        this.completion = completion;
    }

    @Override
    public Object then(Task task) {
        if (task.isSuccessful()) {
            completion.setResult(task.getResult());
        } else {
            Exception error = task.getException();
            completion.setException(error != null ? error : new CancellationException("Task was cancelled"));
        }
        return null;
    }
}
