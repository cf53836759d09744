/*
 * Throwable for HTTP 403 responses; getCodeException always returns 403.
 */
package velvitro.reader.utils.network.exceptions;

public class ForbiddenException extends Throwable implements CustomExceptions {

    final String message;

    /**
     * The message is kept in its own field, not passed to Throwable, so getMessage stays null and
     * callers read getMessageException.
     */
    public ForbiddenException(String message) {
        this.message = message;
    }

    @Override
    public String getMessageException() {
        return message;
    }

    @Override
    public int getCodeException() {
        return 403;
    }
}
