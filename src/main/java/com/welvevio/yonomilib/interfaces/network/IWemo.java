/*
 * Declares no endpoints or other members, so it serves only as a type.
 */
package com.welvevio.yonomilib.interfaces.network;

public interface IWemo {
}
