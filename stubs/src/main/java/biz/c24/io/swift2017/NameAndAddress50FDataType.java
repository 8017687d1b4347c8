/*
 * Stand-in for the C24 iO SWIFT 2017 types (biz.c24.io.swift2017), written from their callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.swift2017;

import biz.c24.io.api.data.ComplexValue;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.ValidationException;

import java.util.List;

/**
 * The type of NameAndAddress50F: parses the field text into its children.
 */
public class NameAndAddress50FDataType extends DataType
{
  private static final NameAndAddress50FDataType INSTANCE = new NameAndAddress50FDataType();

  protected NameAndAddress50FDataType()
  {
    super("Name And Address 50F", NameAndAddress50F.class);
  }

  public static NameAndAddress50FDataType getInstance()
  {
    return INSTANCE;
  }

  public Object parseObject(String text) throws ValidationException
  {
    List<String> lines = Fields.lines(getName(), text, 4);
    NameAndAddress50F field = new NameAndAddress50F(Fields.text(lines));
    for (String line : lines)
    {
      java.util.regex.Matcher matcher = Fields.match(getName(), line, "([0-9])/(" + Fields.X + "{1,33})");
      field.add("NameAndAddressSubfield2", new ComplexValue("NameAndAddressSubfield2", line)
          .add("NameAndAddressNumCode", matcher.group(1)).add("NameAndAddressDetails", matcher.group(2)));
    }
    return field;
  }
}
