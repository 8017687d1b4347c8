/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.presentation), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.presentation;

import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.ValidationException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads an element's value from a stream: the whole text, parsed with the element's type.
 */
public class Source
{
  private InputStream inputStream;

  public void setInputStream(InputStream inputStream)
  {
    this.inputStream = inputStream;
  }

  public InputStream getInputStream()
  {
    return inputStream;
  }

  public Object readObject(Element element) throws IOException, ValidationException
  {
    return element.getType().parseObject(new String(inputStream.readAllBytes(), StandardCharsets.UTF_8));
  }
}
