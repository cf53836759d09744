/*
 * Listener contract that reports a branding token request's access token or error message.
 */
package velvitro.reader.brandingLogin.model;

public interface BrandingLoginInteract {
    interface BrandingTokenListener {
        void onRequestTokenSuccess(final String response);
        void onRequestTokenError(final String message);
    }
}
