/*
 * Empty reply type returned by the Client call that posts an inaccuracy.
 */
package com.tormetra.android.api;

public class InaccuraciesResponse {
}
