/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.data), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.data;

/**
 * A type whose values are plain Java objects written as one text: here, text as it is.
 */
public class SimpleDataType extends DataType
{
  private static final SimpleDataType INSTANCE = new SimpleDataType("String", String.class);

  protected SimpleDataType(String name, Class valueClass)
  {
    super(name, valueClass);
  }

  public static SimpleDataType getInstance()
  {
    return INSTANCE;
  }

  public Object parseObject(String text) throws ValidationException
  {
    return text;
  }

  public String formatObject(Object value)
  {
    return String.valueOf(value);
  }
}
