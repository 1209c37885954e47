/*
 * Part of the backend stand-in: a request the server refuses, with its message and error code.
 */
package standin.backend;

public class Refusal extends Exception {

    final String code;

    public Refusal(String message) {
        this(message, "1");
    }

    public Refusal(String message, String code) {
        super(message);
        this.code = code;
    }
}
