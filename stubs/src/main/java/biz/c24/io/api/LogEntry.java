/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api;

/**
 * A message logged by a transform.
 */
public class LogEntry
{
  private final String message;

  public LogEntry(String message)
  {
    this.message = message;
  }

  public String toString()
  {
    return message;
  }
}
