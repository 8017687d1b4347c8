/*
 * Stand-in for the C24 iO SWIFT 2017 types (biz.c24.io.swift2017), written from their callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.swift2017;

import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.ValidationException;

import java.util.List;

/**
 * The type of Narrative635x: parses the field text into its children.
 */
public class Narrative635xDataType extends DataType
{
  private static final Narrative635xDataType INSTANCE = new Narrative635xDataType();

  protected Narrative635xDataType()
  {
    super("Narrative 6*35x", Narrative635x.class);
  }

  public static Narrative635xDataType getInstance()
  {
    return INSTANCE;
  }

  public Object parseObject(String text) throws ValidationException
  {
    List<String> lines = Fields.lines(getName(), text, 6);
    return Fields.narrative(new Narrative635x(Fields.text(lines)), getName(), lines);
  }
}
