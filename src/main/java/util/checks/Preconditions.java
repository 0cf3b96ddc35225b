package util.checks;

/**
 * Static convenience methods for input validation and error handling.
 *
 */
public final class Preconditions {

  /**
   * Ensures that an object reference is not null.
   *
   * @param reference an object reference
   * @param errorMessage the message to use with {@link NullPointerException}
   */
  public static void checkNotNull(Object reference, String errorMessage) {
    // Fails at the check itself, so the exception carries the caller's message.
    if (reference == null) {
      throw new NullPointerException(errorMessage);
    }
  }
}
