package app.socket;

/**
 * Result of an EngineApiController request; responseType is the controller's request type.
 */
public interface Response {
    void onResponseObtained(Object response, int responseType, boolean isCachedResponse);

    void onResponseFailed(String error, int responseType);
}
