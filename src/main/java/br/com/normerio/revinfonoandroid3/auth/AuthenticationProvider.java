package br.com.normerio.revinfonoandroid3.auth;

public interface AuthenticationProvider {

    /** Drops the user's stored sign-in, so later requests go out anonymous. */
    void logout();
}
