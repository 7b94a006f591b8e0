/*
 * Supplies the token that ProviderRegistry.refreshToken caches for every upload task.
 */
package app.upload;

public interface ValueProvider {
    String getToken();
}
