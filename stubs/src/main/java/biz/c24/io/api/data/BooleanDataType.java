/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.data), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.data;

/**
 * true or false, as Boolean.
 */
public class BooleanDataType extends SimpleDataType
{
  private static final BooleanDataType INSTANCE = new BooleanDataType();

  protected BooleanDataType()
  {
    super("boolean", Boolean.class);
  }

  public static BooleanDataType getInstance()
  {
    return INSTANCE;
  }

  public Object parseObject(String text) throws ValidationException
  {
    String value = text.trim();
    if (!value.equals("true") && !value.equals("false"))
      throw new ValidationException("'" + text + "' is not a boolean");
    return Boolean.valueOf(value);
  }
}
