/*
 * Stand-in for the C24 iO SWIFT 2017 types (biz.c24.io.swift2017), written from their callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.swift2017;

import biz.c24.io.api.data.ComplexValue;

/**
 * Field 72, Narrative: 6*35x, read by Narrative635xDataType.
 */
public class Narrative635x extends ComplexValue
{
  public Narrative635x(String text)
  {
    super("Narrative635x", text);
  }
}
