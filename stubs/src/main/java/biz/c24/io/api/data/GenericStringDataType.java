/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.data), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.data;

/**
 * Text, kept as it is.
 */
public class GenericStringDataType extends SimpleDataType
{
  private static final GenericStringDataType INSTANCE = new GenericStringDataType();

  protected GenericStringDataType()
  {
    super("String", String.class);
  }

  public static GenericStringDataType getInstance()
  {
    return INSTANCE;
  }
}
