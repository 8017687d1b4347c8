/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.data), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.data;

/**
 * An ISO8601 date, as its ISO 8601 text.
 */
public class ISO8601Date extends ISO8601Value
{
  public ISO8601Date(String text)
  {
    super(text);
  }
}
