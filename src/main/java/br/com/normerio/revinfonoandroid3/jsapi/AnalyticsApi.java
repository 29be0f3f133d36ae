/*
 * Declares AnalyticsApi, an empty class with no fields or methods.
 */
package br.com.normerio.revinfonoandroid3.jsapi;

public class AnalyticsApi {
}
