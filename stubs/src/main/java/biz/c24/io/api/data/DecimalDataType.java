/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.data), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.data;

import java.math.BigDecimal;

/**
 * Decimal numbers, as BigDecimal written in plain form.
 */
public class DecimalDataType extends SimpleDataType
{
  private static final DecimalDataType INSTANCE = new DecimalDataType();

  protected DecimalDataType()
  {
    super("decimal", BigDecimal.class);
  }

  public static DecimalDataType getInstance()
  {
    return INSTANCE;
  }

  public Object parseObject(String text) throws ValidationException
  {
    try
    {
      return new BigDecimal(text.trim());
    }
    catch (NumberFormatException e)
    {
      throw new ValidationException("'" + text + "' is not a decimal", e);
    }
  }

  public String formatObject(Object value)
  {
    return ((BigDecimal) value).toPlainString();
  }
}
