/*
 * Helpers that build IllegalStateException, IllegalArgumentException or StubException and throw it
 * after trimStackTrace has cut the NullChecks frames. As a result, each trace starts at the code
 * that asked for the check.
 */
package app.util;

import app.core.util.helpers.AppUtils;
import runtime.StubException;

import java.util.Arrays;

public class NullChecks {
    public static <T extends Throwable> T trimStackTrace(T throwable) {
        String name = NullChecks.class.getName();
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int length = stackTrace.length;

        // The loop keeps the last NullChecks frame. For [NullChecks.checkNotNull, Caller.run,
        // Main.main], index ends at 0 and the copy keeps [Caller.run, Main.main]. With no
        // NullChecks frame, index stays -1 and the full trace is kept.
        int index = -1;
        for (int i = 0; i < length; i++) {
            if (name.equals(stackTrace[i].getClassName())) {
                index = i;
            }
        }

        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, index + 1, length));
        return throwable;
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            IllegalStateException exception = new IllegalStateException(AppUtils.concat(name, " must not be null"));
            throw NullChecks.trimStackTrace(exception);
        }
    }

    /**
     * Always throws; the StubException's trace begins at whoever called throwSentinel.
     */
    public static void throwSentinel() {
        StubException sentinel = new StubException();
        throw NullChecks.trimStackTrace(sentinel);
    }

    public static void throwParameterNotNull(String name) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();

        StackTraceElement element = trace[3]; // frame of the method whose parameter was null
        String className = element.getClassName();
        String methodName = element.getMethodName();

        // For parameter name "text" reported from Foo.bar, the message ends with "method Foo.bar,
        // parameter text".
        IllegalArgumentException exception = new IllegalArgumentException("Parameter specified as non-null is null: method " + className + "." + methodName + ", parameter " + name);
        throw (IllegalArgumentException) NullChecks.trimStackTrace(exception);
    }
}
