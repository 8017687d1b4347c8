/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.data), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.data;

/**
 * Whole numbers, as Integer.
 */
public class IntDataType extends SimpleDataType
{
  private static final IntDataType INSTANCE = new IntDataType();

  protected IntDataType()
  {
    super("int", Integer.class);
  }

  public static IntDataType getInstance()
  {
    return INSTANCE;
  }

  public Object parseObject(String text) throws ValidationException
  {
    try
    {
      return Integer.valueOf(text.trim());
    }
    catch (NumberFormatException e)
    {
      throw new ValidationException("'" + text + "' is not an int", e);
    }
  }
}
