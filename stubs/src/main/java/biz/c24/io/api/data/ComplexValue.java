/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.data), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.data;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import net.sf.saxon.s9api.BuildingStreamWriter;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XPathExecutable;
import net.sf.saxon.s9api.XPathSelector;
import net.sf.saxon.s9api.XdmItem;

/**
 * A value made of named children, each a text or another ComplexValue, such as a SWIFT field.
 * It keeps the text it was read from, and is seen by XPath as an element per value and child.
 */
public class ComplexValue
{
  private final String name;
  private final String text;
  private final List<java.util.Map.Entry<String, Object>> children = new ArrayList<java.util.Map.Entry<String, Object>>();

  public ComplexValue(String name, String text)
  {
    this.name = name;
    this.text = text;
  }

  public ComplexValue add(String childName, Object child)
  {
    children.add(new AbstractMap.SimpleEntry<String, Object>(childName, child));
    return this;
  }

  /** The children called childName, in order. */
  public List getChildren(String childName)
  {
    List found = new ArrayList();
    for (java.util.Map.Entry<String, Object> child : children)
    {
      if (child.getKey().equals(childName))
        found.add(child.getValue());
    }
    return found;
  }

  /** The text of each item the XPath selects, with this value as the context element. */
  public List select(XPathExecutable xpath) throws SaxonApiException, XMLStreamException
  {
    BuildingStreamWriter writer = IOXPathFactory.PROCESSOR.newDocumentBuilder().newBuildingStreamWriter();
    writer.writeStartDocument();
    write(writer, name);
    writer.writeEndDocument();
    XPathSelector selector = xpath.load();
    selector.setContextItem(writer.getDocumentNode().children().iterator().next());
    List found = new ArrayList();
    for (XdmItem item : selector)
      found.add(item.getStringValue());
    return found;
  }

  private void write(BuildingStreamWriter writer, String elementName) throws XMLStreamException
  {
    writer.writeStartElement(elementName);
    for (java.util.Map.Entry<String, Object> child : children)
    {
      if (child.getValue() instanceof ComplexValue)
        ((ComplexValue) child.getValue()).write(writer, child.getKey());
      else
      {
        writer.writeStartElement(child.getKey());
        writer.writeCharacters(String.valueOf(child.getValue()));
        writer.writeEndElement();
      }
    }
    writer.writeEndElement();
  }

  /** The text the value was read from. */
  public String toString()
  {
    return text;
  }
}
