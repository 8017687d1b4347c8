/*
 * Stand-in for the C24 iO SWIFT 2017 types (biz.c24.io.swift2017), written from their callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.swift2017;

import biz.c24.io.api.data.ComplexValue;

/**
 * Field 50F line 1, Party Identifier: 4!a/2!a/27x, read by PartyIdentifierFormat2DataType.
 */
public class PartyIdentifierFormat2 extends ComplexValue
{
  public PartyIdentifierFormat2(String text)
  {
    super("PartyIdentifierFormat2", text);
  }
}
