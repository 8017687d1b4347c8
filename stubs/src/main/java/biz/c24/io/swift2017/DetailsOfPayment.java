/*
 * Stand-in for the C24 iO SWIFT 2017 types (biz.c24.io.swift2017), written from their callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.swift2017;

import biz.c24.io.api.data.ComplexValue;

/**
 * Field 70, Details of Payment: 4*35x, read by DetailsOfPaymentDataType.
 */
public class DetailsOfPayment extends ComplexValue
{
  public DetailsOfPayment(String text)
  {
    super("DetailsOfPayment", text);
  }
}
