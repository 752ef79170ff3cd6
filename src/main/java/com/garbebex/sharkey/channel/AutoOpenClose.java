/*
 * Work that autoOpenClose runs while the channel is open; its return value becomes the result.
 */
package com.garbebex.sharkey.channel;

public abstract class AutoOpenClose<T> {

	public abstract T execute() throws Exception;

}
