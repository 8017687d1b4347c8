/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.data), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.data;

/**
 * ISO8601 date values: yyyy-MM-dd with an optional zone.
 */
public class ISO8601DateDataType extends ISO8601DataType
{
  private static final ISO8601DateDataType INSTANCE = new ISO8601DateDataType();

  protected ISO8601DateDataType()
  {
    super("ISO8601 date", ISO8601Date.class, "yyyy-MM-dd");
  }

  public static ISO8601DateDataType getInstance()
  {
    return INSTANCE;
  }

  Object create(String text)
  {
    return new ISO8601Date(text);
  }
}
