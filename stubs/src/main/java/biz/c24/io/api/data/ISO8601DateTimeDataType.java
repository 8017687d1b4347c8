/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.data), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.data;

/**
 * ISO8601 date time values: yyyy-MM-ddTHH:mm:ss with an optional zone.
 */
public class ISO8601DateTimeDataType extends ISO8601DataType
{
  private static final ISO8601DateTimeDataType INSTANCE = new ISO8601DateTimeDataType();

  protected ISO8601DateTimeDataType()
  {
    super("ISO8601 date time", ISO8601DateTime.class, "yyyy-MM-dd'T'HH:mm:ss");
  }

  public static ISO8601DateTimeDataType getInstance()
  {
    return INSTANCE;
  }

  Object create(String text)
  {
    return new ISO8601DateTime(text);
  }
}
