/*
 * Stand-in for the C24 iO SWIFT 2017 types (biz.c24.io.swift2017), written from their callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.swift2017;

import biz.c24.io.api.data.ComplexValue;

/**
 * Name and Address: 4*35x, read by NameAndAddressDataType.
 */
public class NameAndAddress extends ComplexValue
{
  public NameAndAddress(String text)
  {
    super("NameAndAddress", text);
  }
}
