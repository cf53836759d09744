/*
 * Throwable for HTTP 401 responses; getCodeException always returns 401.
 */
package velvitro.reader.utils.network.exceptions;

public class UnauthorizedException extends Throwable implements CustomExceptions {

    final String message;

    /**
     * The message is kept in its own field, not passed to Throwable, so getMessage stays null and
     * callers read getMessageException.
     */
    public UnauthorizedException(String message) {
        this.message = message;
    }

    @Override
    public String getMessageException() {
        return message;
    }

    @Override
    public int getCodeException() {
        return 401;
    }
}
