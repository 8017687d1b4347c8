/*
 * Stand-in for the C24 iO SWIFT 2017 types (biz.c24.io.swift2017), written from their callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.swift2017;

import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.ValidationException;

import java.util.List;

/**
 * The type of PartyIdentifierFormat2: parses the field text into its children.
 */
public class PartyIdentifierFormat2DataType extends DataType
{
  private static final PartyIdentifierFormat2DataType INSTANCE = new PartyIdentifierFormat2DataType();

  protected PartyIdentifierFormat2DataType()
  {
    super("Party Identifier Format 2", PartyIdentifierFormat2.class);
  }

  public static PartyIdentifierFormat2DataType getInstance()
  {
    return INSTANCE;
  }

  public Object parseObject(String text) throws ValidationException
  {
    String line = Fields.lines(getName(), text, 1).get(0);
    java.util.regex.Matcher matcher = Fields.match(getName(), line, "([A-Z]{4})/([A-Z]{2}/" + Fields.X + "{1,27})");
    return new PartyIdentifierFormat2(line).add("PartyIdentifierCode", matcher.group(1)).add("PartyIdentifier27x", matcher.group(2));
  }
}
