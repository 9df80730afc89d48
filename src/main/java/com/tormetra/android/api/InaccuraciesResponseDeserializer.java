/*
 * Declares no members and, unlike the other deserializers, extends no base class.
 */
package com.tormetra.android.api;

public class InaccuraciesResponseDeserializer {
}
