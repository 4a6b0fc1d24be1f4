/*
 * Converts a RealEntity to bytes and back, with a reflected Type guiding decoding.
 */
package com.belvonix.lib.java.rxcache.converter;

import com.belvonix.lib.java.rxcache.entity.RealEntity;

import java.lang.reflect.Type;

public interface IConverter<T> {

	RealEntity<T> decode(byte[] data, Type type);

	byte[] encode(RealEntity<T> data);
}
