/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.data), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.data;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XPathExecutable;

/**
 * Compiles XPath 2.0 expressions, handed on to Saxon-HE.
 */
public class IOXPathFactory
{
  static final Processor PROCESSOR = new Processor(false);

  public static XPathExecutable getInstanceSafe(String xpath)
  {
    try
    {
      return PROCESSOR.newXPathCompiler().compile(xpath);
    }
    catch (SaxonApiException e)
    {
      throw new IllegalArgumentException("XPath '" + xpath + "' does not compile", e);
    }
  }
}
