package app.auth.client.api;

/**
 * A reply of the app's server: code 200 is success, msg the server's message, data the payload.
 * Plain getters so Kotlin reads code/data and Java-style callers getCode()/getData().
 */
public class ApiResponse<T> {
    private int code;
    private String msg;
    /**
     * Stays null when the reply carries no data, so callers check before use.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
