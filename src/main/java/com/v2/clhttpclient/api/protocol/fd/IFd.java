/*
 * Empty interface: it declares no methods and extends no interface.
 */
package com.v2.clhttpclient.api.protocol.fd;

public interface IFd {
}
