package runtime;

/**
 * Thrown by NullChecks.throwSentinel where a code path is not meant to be reached.
 */
public class StubException extends RuntimeException {
}
