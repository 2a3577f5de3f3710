/*
 * An empty interface that declares no methods.
 */
package app.rest.response;

public interface EchoAdsResponse {
}
