/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.transform), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.transform;

/**
 * Thrown when the Java code of a transform's JAVAMETHOD fails.
 */
public class JavaFunctionCodeException extends RuntimeException
{
  public JavaFunctionCodeException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
