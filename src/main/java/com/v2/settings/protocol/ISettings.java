/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package com.v2.settings.protocol;

public interface ISettings {
}
