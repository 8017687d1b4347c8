/*
 * Stand-in for the C24 iO SWIFT 2017 types (biz.c24.io.swift2017), written from their callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.swift2017;

import biz.c24.io.api.data.ComplexValue;

/**
 * Field 53B: an optional party line [/1!a][/34x] and an optional location 35x, read by Field5xBDataType.
 */
public class Field5xB extends ComplexValue
{
  public Field5xB(String text)
  {
    super("Field5xB", text);
  }
}
