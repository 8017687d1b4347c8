/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.data), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.data;

/**
 * An ISO 8601 value, held as its text.
 */
abstract class ISO8601Value
{
  private final String text;

  ISO8601Value(String text)
  {
    this.text = text;
  }

  public boolean equals(Object other)
  {
    return other != null && other.getClass() == getClass() && text.equals(((ISO8601Value) other).text);
  }

  public int hashCode()
  {
    return text.hashCode();
  }

  public String toString()
  {
    return text;
  }
}
