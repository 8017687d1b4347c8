/*
 * Stand-in for the C24 iO SWIFT 2017 types (biz.c24.io.swift2017), written from their callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.swift2017;

import biz.c24.io.api.data.ComplexValue;

/**
 * Party line 1: [/1!a][/34x], read by PartyLine1DataType.
 */
public class PartyLine1 extends ComplexValue
{
  public PartyLine1(String text)
  {
    super("PartyLine1", text);
  }
}
