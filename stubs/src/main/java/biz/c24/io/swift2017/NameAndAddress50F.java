/*
 * Stand-in for the C24 iO SWIFT 2017 types (biz.c24.io.swift2017), written from their callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.swift2017;

import biz.c24.io.api.data.ComplexValue;

/**
 * Field 50F lines 2 to 5, Name and Address: each line 1!n/33x, read by NameAndAddress50FDataType.
 */
public class NameAndAddress50F extends ComplexValue
{
  public NameAndAddress50F(String text)
  {
    super("NameAndAddress50F", text);
  }
}
