/*
 * Stand-in for the Play services client, a service that can't be had here. It is the handle that
 * the games calls are made through.
 */
package com.google.android.gms.common.api;

/**
 * Empty and directly constructible, unlike the real abstract client.
 */
public class GoogleApiClient {
}
