/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.data), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.data;

import biz.c24.io.api.presentation.Source;

/**
 * The type of a transform's input or output: it parses a value from its text.
 */
public abstract class DataType
{
  private final String name;
  private final Class valueClass;

  protected DataType(String name, Class valueClass)
  {
    this.name = name;
    this.valueClass = valueClass;
  }

  public String getName()
  {
    return name;
  }

  /** Whether the value is one of this type's values. */
  public boolean isInstance(Object value)
  {
    return valueClass.isInstance(value);
  }

  public abstract Object parseObject(String text) throws ValidationException;

  /** A source that reads values of this type from a stream. */
  public Source source()
  {
    return new Source();
  }
}
