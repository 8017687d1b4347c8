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
 * The type of Field5xB: parses the field text into its children.
 */
public class Field5xBDataType extends DataType
{
  private static final Field5xBDataType INSTANCE = new Field5xBDataType();

  protected Field5xBDataType()
  {
    super("Field 5xB", Field5xB.class);
  }

  public static Field5xBDataType getInstance()
  {
    return INSTANCE;
  }

  public Object parseObject(String text) throws ValidationException
  {
    List<String> lines = Fields.lines(getName(), text, 2);
    Field5xB field = new Field5xB(Fields.text(lines));
    String first = lines.get(0);
    if (!first.startsWith("/"))
    {
      if (lines.size() > 1)
        throw new ValidationException("'" + text + "' is not a Field 5xB: only a party line may come before the location");
      return field.add("Location", Fields.line35x(getName(), first));
    }
    if (lines.size() == 1)
      return Fields.party(field, getName(), first);
    String name = Fields.isDebitCredit(first) ? "DebitCredt_Party_Location" : "Party_Location";
    ComplexValue partyAndLocation = Fields.party(new ComplexValue(name, field.toString()), getName(), first);
    partyAndLocation.add("Location", Fields.line35x(getName(), lines.get(1)));
    return field.add(name, partyAndLocation);
  }
}
