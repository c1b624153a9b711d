/*
 * Fluent contract for collecting named request parameters: every put method returns the builder
 * for chaining, build() gives the serialized text, and get() returns the underlying container
 * typed by the caller.
 */
package co.vallerel.common.net;

import java.util.List;

public interface IParamBuilder {

  IParamBuilder put(String name, Object value);

  IParamBuilder putOpt(String name, int value);

  IParamBuilder putOpt(String name, long value);

  IParamBuilder putOpt(String name, float value);

  IParamBuilder putOpt(String name, double value);

  IParamBuilder putOpt(String name, String value);

  IParamBuilder putNoneZeroString(String name, String value);

  IParamBuilder putList(String name, List value);

  IParamBuilder putAlways(String name, Object value);

  String build();

  <T> T get();
}
