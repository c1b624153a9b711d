/*
 * Holds a message, a cause, both or neither in a type that extends Throwable directly, so it is
 * checked but not an Exception.
 */
package co.vallerel.common.net;

public class NetworkException extends Throwable {

    public NetworkException() {
        super();
    }

    public NetworkException(String detailMessage) {
        super(detailMessage);
    }

    public NetworkException(String detailMessage, Throwable e) {
        super(detailMessage, e);
    }

    public NetworkException(Throwable e) {
        super(e);
    }
}
