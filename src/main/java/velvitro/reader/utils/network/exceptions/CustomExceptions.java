/*
 * Common contract for network exceptions, exposing a message and an HTTP status code.
 */
package velvitro.reader.utils.network.exceptions;

public interface CustomExceptions {

    String getMessageException();

    int getCodeException();
}
