/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.data), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.data;

import org.apache.log4j.Logger;

/**
 * A transform's input or output declaration: a value of one DataType.
 */
public class Element
{
  private final DataType type;

  public Element(DataType type)
  {
    this.type = type;
  }

  public DataType getType()
  {
    return type;
  }

  /** The model the element's values come from: its type, which gives the Source that reads them. */
  public DataType getModel()
  {
    return type;
  }

  public Logger getLog()
  {
    return Logger.getLogger(getClass());
  }
}
