/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.data), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.data;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The ISO 8601 types: a local part read with a date pattern, then an optional zone (Z or +hh:mm).
 */
abstract class ISO8601DataType extends SimpleDataType
{
  private static final Pattern ZONED = Pattern.compile("(.*?)(Z|[+-][0-9]{2}:[0-9]{2})?");

  private final String pattern;

  ISO8601DataType(String name, Class valueClass, String pattern)
  {
    super(name, valueClass);
    this.pattern = pattern;
  }

  public Object parseObject(String text) throws ValidationException
  {
    String value = text.trim();
    Matcher matcher = ZONED.matcher(value);
    matcher.matches();
    GenericDateDataType.parseDate(matcher.group(1), pattern);
    return create(value);
  }

  abstract Object create(String text);
}
