/*
 * Empty marker interface in the auth package; it declares no methods.
 */
package com.vallerel.user.auth;

public interface AuthProcess {
}
