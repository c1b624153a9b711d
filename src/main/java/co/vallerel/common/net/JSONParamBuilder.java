/*
 * Collects request parameters in one JSONObject that build() and toString() serialize. The putOpt
 * overloads turn zero or blank values into null, and put passes that null to JSONObject.putOpt,
 * which ignores it, so an earlier value under the name survives.
 */
package co.vallerel.common.net;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParamBuilder implements IParamBuilder {
  private final JSONObject jsonObject;

  public JSONParamBuilder() {
    this.jsonObject = new JSONObject();
  }

  @Override
  public JSONParamBuilder put(String name, Object value) {
    // JSON errors, such as a non-finite number, are printed and swallowed, so the chain still
    // continues.
    try {
      jsonObject.putOpt(name, value);
    }catch (Exception e){
      e.printStackTrace();
    }
    return this;
  }

  @Override
  public JSONParamBuilder putOpt(String name, int value) {
    return put(name, value == 0 ? null : value);
  }

  @Override
  public JSONParamBuilder putOpt(String name, long value) {
    return put(name, value == 0L ? null : value);
  }

  @Override
  public JSONParamBuilder putOpt(String name, float value) {
    return put(name, value == 0f ? null : value);
  }

  @Override
  public JSONParamBuilder putOpt(String name, double value) {
    return put(name, value == 0d ? null : value);
  }

  @Override
  public JSONParamBuilder putOpt(String name, String value) {
    return put(name, value == null || value.trim().length() == 0 ? null : value);
  }

  @Override
  public JSONParamBuilder putNoneZeroString(String name, String value) {
    if (value == null) return this;
    if (value.trim().length() == 0) return this;
    // With matches() the whole text must be zeros with at most one dot and end in 0: "0", "00" and
    // "0.00" are skipped, while "0.50" and "0." are stored.
    Pattern pattern = Pattern.compile("^0|[0]*[.]?[0]*0");
    if (pattern.matcher(value).matches()) return this;
    return put(name, value);
  }

  @Override
  public JSONParamBuilder putList(String name, List value) {
    if (value != null) {
      // Elements are copied one by one into a new array, so a null list adds nothing and an empty
      // list stores [].
      JSONArray array = new JSONArray();
      for (int i = 0; i < value.size(); i++) {
        array.put(value.get(i));
      }
      put(name, array);
    }
    return this;
  }

  @Override
  public JSONParamBuilder putAlways(String name, Object value) {
    // Uses JSONObject.put directly, so a null value removes any earlier entry under the name
    // instead of being skipped.
    try {
      jsonObject.put(name, value);
    }catch (Exception e){
      e.printStackTrace();
    }
    return this;
  }

  @Override
  public String build() {
    return jsonObject.toString();
  }

  @Override
  public String toString() {
    return build();
  }

  /**
   * Returns the live object rather than a copy, so later puts show through it.
   */
  public JSONObject jsonObject() {
    return get();
  }

  @Override
  public JSONObject get() {
    return jsonObject;
  }
}
