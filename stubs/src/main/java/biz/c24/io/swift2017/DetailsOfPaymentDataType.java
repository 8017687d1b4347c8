/*
 * Stand-in for the C24 iO SWIFT 2017 types (biz.c24.io.swift2017), written from their callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.swift2017;

import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.ValidationException;

import java.util.List;

/**
 * The type of DetailsOfPayment: parses the field text into its children.
 */
public class DetailsOfPaymentDataType extends DataType
{
  private static final DetailsOfPaymentDataType INSTANCE = new DetailsOfPaymentDataType();

  protected DetailsOfPaymentDataType()
  {
    super("Details of Payment", DetailsOfPayment.class);
  }

  public static DetailsOfPaymentDataType getInstance()
  {
    return INSTANCE;
  }

  public Object parseObject(String text) throws ValidationException
  {
    List<String> lines = Fields.lines(getName(), text, 4);
    return Fields.narrative(new DetailsOfPayment(Fields.text(lines)), getName(), lines);
  }
}
