/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.data), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.data;

/**
 * ISO8601 time values: HH:mm:ss with an optional zone.
 */
public class ISO8601TimeDataType extends ISO8601DataType
{
  private static final ISO8601TimeDataType INSTANCE = new ISO8601TimeDataType();

  protected ISO8601TimeDataType()
  {
    super("ISO8601 time", ISO8601Time.class, "HH:mm:ss");
  }

  public static ISO8601TimeDataType getInstance()
  {
    return INSTANCE;
  }

  Object create(String text)
  {
    return new ISO8601Time(text);
  }
}
