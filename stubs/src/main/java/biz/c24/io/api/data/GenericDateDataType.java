/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.data), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.data;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The dates and times MT fields carry: YYMMDD, YYYYMMDD or HHMM, as a Date in the default zone.
 */
public class GenericDateDataType extends SimpleDataType
{
  private static final GenericDateDataType INSTANCE = new GenericDateDataType();

  protected GenericDateDataType()
  {
    super("Generic date", Date.class);
  }

  public static GenericDateDataType getInstance()
  {
    return INSTANCE;
  }

  public Object parseObject(String text) throws ValidationException
  {
    String value = text.trim();
    String pattern = value.length() == 6 ? "yyMMdd" : value.length() == 8 ? "yyyyMMdd" : value.length() == 4 ? "HHmm" : null;
    if (pattern == null || !value.matches("[0-9]+"))
      throw new ValidationException("'" + text + "' is not a date (YYMMDD, YYYYMMDD) or a time (HHMM)");
    return parseDate(value, pattern);
  }

  /** The whole text read with the pattern, in the default zone, not leniently. */
  public static Date parseDate(String text, String pattern) throws ValidationException
  {
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    format.setLenient(false);
    ParsePosition position = new ParsePosition(0);
    Date date = format.parse(text, position);
    if (date == null || position.getIndex() != text.length())
      throw new ValidationException("'" + text + "' does not match the date pattern '" + pattern + "'");
    return date;
  }
}
