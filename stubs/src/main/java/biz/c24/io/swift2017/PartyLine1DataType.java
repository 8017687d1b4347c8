/*
 * Stand-in for the C24 iO SWIFT 2017 types (biz.c24.io.swift2017), written from their callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.swift2017;

import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.ValidationException;

import java.util.List;

/**
 * The type of PartyLine1: parses the field text into its children.
 */
public class PartyLine1DataType extends DataType
{
  private static final PartyLine1DataType INSTANCE = new PartyLine1DataType();

  protected PartyLine1DataType()
  {
    super("Party line1", PartyLine1.class);
  }

  public static PartyLine1DataType getInstance()
  {
    return INSTANCE;
  }

  public Object parseObject(String text) throws ValidationException
  {
    String line = Fields.lines(getName(), text, 1).get(0);
    return Fields.party(new PartyLine1(line), getName(), line);
  }
}
