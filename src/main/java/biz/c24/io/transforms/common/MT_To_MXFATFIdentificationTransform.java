/*
 * Derives three strings from a party identifier and a name-and-address block: one identifier
 * string that is kept only for the IBEI code, and two parts of a split identifier. The protected
 * transform reads the code and the identifier from input 0. It looks up NameAndAddressDetails in
 * input 1 through an XPath that is compiled once per instance and held in xpathCache. The combined
 * identifier then goes to parseFATFId, which splits it with _parseFATFId. main runs the conversion
 * over numbered files, and the typed overloads wrap single objects and return an OutputWrapper.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.LogEntry;
import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.IOXPathFactory;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.presentation.Source;
import biz.c24.io.api.transform.JavaFunctionCodeException;
import biz.c24.io.api.transform.Transform;
import biz.c24.io.swift2017.NameAndAddress50F;
import biz.c24.io.swift2017.NameAndAddress50FDataType;
import biz.c24.io.swift2017.PartyIdentifierFormat2;
import biz.c24.io.swift2017.PartyIdentifierFormat2DataType;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

@SuppressWarnings({ "all", "deprecation" })
public class MT_To_MXFATFIdentificationTransform extends Transform
{
  // Compiled XPath expressions keyed by their text; each constructor stores the single expression
  // used by transform, which reads it back by the same key, so the key strings must stay
  // identical.
  final private Map xpathCache = new HashMap();

  public MT_To_MXFATFIdentificationTransform()
  {
    super(new DataType[] {PartyIdentifierFormat2DataType.getInstance(), NameAndAddress50FDataType.getInstance()}, new DataType[] {GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance()});
    xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails",IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails"));
    // Both inputs are flagged as required; every constructor repeats this flagging and the XPath
    // registration, so any new constructor must do the same.
    this.setInputRequired(0, true);
    this.setInputRequired(1, true);
  }

  public MT_To_MXFATFIdentificationTransform(Element[] inputs, Element[] outputs)
  {
    super(new DataType[] {PartyIdentifierFormat2DataType.getInstance(), NameAndAddress50FDataType.getInstance()}, new DataType[] {GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance()}, inputs, outputs);
    xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails",IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails"));
    this.setInputRequired(0, true);
    this.setInputRequired(1, true);
  }

  protected MT_To_MXFATFIdentificationTransform(DataType[] inputTypes, DataType[] outputTypes)
  {
    super(inputTypes, outputTypes);
    xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails",IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails"));
    this.setInputRequired(0, true);
    this.setInputRequired(1, true);
  }

  protected MT_To_MXFATFIdentificationTransform(DataType[] inputTypes, DataType[] outputTypes, Element[] inputs, Element[] outputs)
  {
    super(inputTypes, outputTypes, inputs, outputs);
    xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails",IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails"));
    this.setInputRequired(0, true);
    this.setInputRequired(1, true);
  }

  public String getName()
  {
    return "MT_To_MXFATFIdentification.tfd";
  }

  public static void main(String[] args)
  {
    // Five arguments are expected: two input file names followed by three output file names, one
    // for each output column.
    if (args.length == 5)
    {
      ConsoleAppender appender = new ConsoleAppender(new SimpleLayout());
      Iterator it;
      Set loggers = new HashSet();
      try
      {
        Transform transform = new MT_To_MXFATFIdentificationTransform();
        loggers.add(transform.getLog());

        // Each input and output element is the result of getInstance on the first declared element
        // class, or the element already set on the transform when no class is declared.
        Element inputElement0 = (Element)(transform.getPossibleInputElementDecls(0).length > 0 ? Class.forName(transform.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getInput(0));
        transform.setInput(0, inputElement0);
        loggers.add(inputElement0.getLog());

        Element inputElement1 = (Element)(transform.getPossibleInputElementDecls(1).length > 0 ? Class.forName(transform.getPossibleInputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getInput(1));
        transform.setInput(1, inputElement1);
        loggers.add(inputElement1.getLog());

        Element outputElement0 = (Element)(transform.getPossibleOutputElementDecls(0).length > 0 ? Class.forName(transform.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(0));
        transform.setOutput(0, outputElement0);
        loggers.add(outputElement0.getLog());

        Element outputElement1 = (Element)(transform.getPossibleOutputElementDecls(1).length > 0 ? Class.forName(transform.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(1));
        transform.setOutput(1, outputElement1);
        loggers.add(outputElement1.getLog());

        Element outputElement2 = (Element)(transform.getPossibleOutputElementDecls(2).length > 0 ? Class.forName(transform.getPossibleOutputElementDecls(2)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(2));
        transform.setOutput(2, outputElement2);
        loggers.add(outputElement2.getLog());

        for(it = loggers.iterator(); it.hasNext();)
        {
          Logger currLogger = (Logger)it.next();
          currLogger.addAppender(appender);
          // The loggers are switched off while the appender is attached; the finally block removes
          // the appender again.
          currLogger.setLevel(Level.OFF);
        }

        System.out.println("Running...");
        List inputs = new LinkedList();
        Object[][] in = new Object[2][];
        Source source;
        // Input 0 is read with the source of its element's model; each numbered file (name.ext,
        // name1.ext, ...) is opened as that source's stream, which is closed in finally even when
        // readObject fails.
        source = transform.getInput(0).getModel().source();
        for (int inputCount=0;;inputCount++)
        {
          String arg = args[0];
          File file = new File((inputCount == 0) ? arg :
            ((arg.indexOf('.') == -1) ? arg+inputCount :
              arg.substring(0, arg.lastIndexOf("."))+inputCount+arg.substring(arg.lastIndexOf("."))));
          if (file.canRead())
          {
            System.out.println("Reading '"+file.getAbsolutePath()+"' ...");
            source.setInputStream(new FileInputStream(file));
            try
            {
              inputs.add(source.readObject(inputElement0));
            }
            finally
            {
              source.getInputStream().close();
            }
          }
          else
            break;
        }
        in[0] = inputs.toArray(new Object[inputs.size()]);
        inputs.clear();
        // Input 1 uses its own model's source and is read the same way, with the second file name
        // as the base.
        source = transform.getInput(1).getModel().source();
        for (int inputCount=0;;inputCount++)
        {
          String arg = args[1];
          File file = new File((inputCount == 0) ? arg :
            ((arg.indexOf('.') == -1) ? arg+inputCount :
              arg.substring(0, arg.lastIndexOf("."))+inputCount+arg.substring(arg.lastIndexOf("."))));
          if (file.canRead())
          {
            System.out.println("Reading '"+file.getAbsolutePath()+"' ...");
            source.setInputStream(new FileInputStream(file));
            try
            {
              inputs.add(source.readObject(inputElement1));
            }
            finally
            {
              source.getInputStream().close();
            }
          }
          else
            break;
        }
        in[1] = inputs.toArray(new Object[inputs.size()]);
        inputs.clear();
        Object[][] out = transform.transform(in);
        // Each output column is written separately, with files named from args[2], args[3] and
        // args[4] using the same numbering and formatted as generic strings.
        for (int outputCount=0; outputCount < out[0].length; outputCount++)
        {
          String arg = args[2];
          File file = new File((outputCount == 0) ? arg :
            ((arg.indexOf('.') == -1) ? arg+outputCount :
              arg.substring(0, arg.lastIndexOf("."))+outputCount+arg.substring(arg.lastIndexOf("."))));
          System.out.println("Writing '"+file.getAbsolutePath()+"' ...");
          Utils.writeFile(file, ((SimpleDataType) GenericStringDataType.getInstance()).formatObject(out[0][outputCount]));
        }
        for (int outputCount=0; outputCount < out[1].length; outputCount++)
        {
          String arg = args[3];
          File file = new File((outputCount == 0) ? arg :
            ((arg.indexOf('.') == -1) ? arg+outputCount :
              arg.substring(0, arg.lastIndexOf("."))+outputCount+arg.substring(arg.lastIndexOf("."))));
          System.out.println("Writing '"+file.getAbsolutePath()+"' ...");
          Utils.writeFile(file, ((SimpleDataType) GenericStringDataType.getInstance()).formatObject(out[1][outputCount]));
        }
        for (int outputCount=0; outputCount < out[2].length; outputCount++)
        {
          String arg = args[4];
          File file = new File((outputCount == 0) ? arg :
            ((arg.indexOf('.') == -1) ? arg+outputCount :
              arg.substring(0, arg.lastIndexOf("."))+outputCount+arg.substring(arg.lastIndexOf("."))));
          System.out.println("Writing '"+file.getAbsolutePath()+"' ...");
          Utils.writeFile(file, ((SimpleDataType) GenericStringDataType.getInstance()).formatObject(out[2][outputCount]));
        }
        System.out.println("Finished");
      }
      catch(Exception e)
      {
        // Failures are printed rather than rethrown, and the finally block still detaches the
        // appender.
        e.printStackTrace();
      }
      finally
      {
        for(it = loggers.iterator(); it.hasNext();)
        {
          Logger currLogger = (Logger)it.next();
          currLogger.removeAppender(appender);
        }
      }
    }
    else
    {
      System.out.println("Usage: java MT_To_MXFATFIdentificationTransform <input 'Party Identifier Format 2' filename> <input 'Name And Address 50F' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename>");
    }
  }

  public Object[][] transform(Object[][] in) throws ValidationException 
  {
    return transform((biz.c24.io.api.transform.Map.TransformContext)null, in);
  }

  public Object[][] transform(biz.c24.io.api.transform.Map.TransformContext context, Object[][] in) throws ValidationException
  {
    // Errors are cleared and the required inputs checked before init allocates the output columns
    // that the protected overload fills.
    this.clearFunctionErrors();
    checkRequiredInputs(in);

    Object[][] out = transform(context, in, init(in));
    checkRequiredOutputs(out);
    return out;
  }

  protected Object[][] transform(biz.c24.io.api.transform.Map.TransformContext context, final Object[][] in, final Object[][] out) throws ValidationException
  {
      /* PartyIdentifierCode */
      Object partyIdentifierCode = resolveElement(in[0], 
                "PartyIdentifierCode", false);
      // True only when the party identifier code equals "IBEI"; it selects output 0 and suppresses
      // the split below.
      Object isIbei = EQUALS.f(context, "O0020000000000", 
              partyIdentifierCode,
              "IBEI");
      /* PartyIdentifier27x */
      Object partyIdentifier27x = resolveElement(in[0], 
              "PartyIdentifier27x", false);
      // Selects NameAndAddressDetails from those subfield-2 entries of input 1 whose number code
      // is 8, using the cached compiled expression.
      Object nameAndAddressDetails = XPATH.f(context, "O002000000010101", xpathCache.get("./NameAndAddressSubfield2[NameAndAddressNumCode=8]/NameAndAddressDetails"), 
                in[1],
                GenericStringDataType.getInstance());
      // The identifier is the 27x party identifier followed by those details, or by an empty
      // string when there are none; for example, "ABC" and "/XYZ" give "ABC/XYZ".
      Object identifier = CONCAT.f(context, "O00200000001",
            partyIdentifier27x,
            IFEXISTS.f(context, "O0020000000101",
              nameAndAddressDetails,
              nameAndAddressDetails,
            "",
            GenericStringDataType.getInstance()));
      // The split receives the identifier only when the code is not IBEI (null otherwise), plus an
      // issuer flag that is true for the codes DRLC, CUST or EMPL.
      Object fatfIdParts = parseFATFId(new Object[]{
        IF.f(context, "O002000000",
          NOT.f(context, "O00200000000",
            isIbei),
          identifier,
          null,
          GenericStringDataType.getInstance()),
        OR.f(context, "O002000001",
          OR.f(context, "O00200000100",
            EQUALS.f(context, "O0020000010000", partyIdentifierCode,
              "DRLC"),
            EQUALS.f(context, "O0020000010001", partyIdentifierCode,
              "CUST")),
          EQUALS.f(context, "O00200000101", partyIdentifierCode,
            "EMPL"))});
    // Output 0 carries the identifier only for IBEI codes and is null otherwise.
    out[0] = arrayValue(out[0],
      IF.f(context, "O00000",
        isIbei,
        identifier,
        null,
        GenericStringDataType.getInstance()),
      false);
    // Outputs 1 and 2 take the entries of the split result that INSTANCE selects with the
    // positions 2 and 1 respectively.
    out[1] = arrayValue(out[1],
      INSTANCE.f(context, "O00100",
        fatfIdParts,
        new Integer(2)
      ),
      false);
    out[2] = arrayValue(out[2],
      INSTANCE.f(context, "O00200",
        fatfIdParts,
        new Integer(1)
      ),
      false);
    return out;
  }

  public OutputWrapper transform(PartyIdentifierFormat2 input1, NameAndAddress50F input2) throws ValidationException
  {
    return transform((biz.c24.io.api.transform.Map.TransformContext)null, input1, input2);
  }

  public OutputWrapper transform(biz.c24.io.api.transform.Map.TransformContext context, PartyIdentifierFormat2 input1, NameAndAddress50F input2) throws ValidationException
  {
    // Each typed input becomes the sole value of its column, and the wrapper keeps the first value
    // of each output column.
    Object[][] out = transform(context, new Object[][]{{input1}, {input2}});
    return new OutputWrapper(out);
  }

  // Splits the id into its first two characters, the part before the '/' after the
  // issuer (or the first two characters again) and at most 35 characters after that.
  private String[] _parseFATFId(String theFATFId, boolean isIssuerPresent)
    {
      // A null id or one shorter than two characters yields null, so the substring calls below
      // always have at least two characters to read.
      if( null == theFATFId || (2 > theFATFId.length()))
        return null;

      List result;
      String one, two, three;
      int pos;

      result = new ArrayList();

      one = theFATFId.substring(0,2);
      result.add(one);

      // The slash search starts at index 3; when no slash is found or no issuer is flagged, the
      // cut stays at 2 and the second part equals the first.
      pos = theFATFId.indexOf('/', 3);
      if( 0 > pos || !isIssuerPresent )
        pos = 2;
      two = theFATFId.substring(0, pos);
      result.add(two);

      // The third part starts one past the cut, capped at the length. With an issuer,
      // "ABCDE/12345" cuts at 5 and gives "AB", "ABCDE", "12345"; without an issuer it gives "AB",
      // "AB", "DE/12345", because index 2 is skipped. A two-character id gives an empty third
      // part.
      pos = Math.min(pos + 1, theFATFId.length());
      // Only 35 characters are kept from the start position when more remain.
      if( (theFATFId.length() - pos) > 35 )
        three = theFATFId.substring( pos, pos + 35);
      else
        three = theFATFId.substring( pos );
      result.add(three);

      return (String[]) result.toArray( new String[ result.size() ]);
    }

  public Object parseFATFId(Object[] input) {
    // Each argument list that combinations returns for the input array is evaluated separately.
    List combinations = combinations(input);

    List valueList = new LinkedList();
    for (Iterator it=combinations.iterator();it.hasNext();)
    {
      List argList =(List)it.next();
      try
      {
        // The first argument is cast to String and the second is converted with
        // Utils.booleanValue; the resulting parts array is wrapped with Utils.listValue.
        valueList.add(Utils.listValue(this._parseFATFId((String)(value(argList.get(0))),Utils.booleanValue(value(argList.get(1))))));
      }
      catch(Throwable t)
      {
        if (getLog().isEnabledFor(Level.WARN))
          getLog().warn(new LogEntry("JAVAMETHOD 'parseFATFId(theFATFId, isIssuerPresent)'- exception: "+t.getMessage()));
        throw new JavaFunctionCodeException("Java code of JAVAMETHOD 'parseFATFId(theFATFId, isIssuerPresent)' throws the exception", t);
      }
    }
    // A single result is returned unwrapped, no result is returned as null, and several results
    // are returned as the list.
    if (valueList.size() == 1)
      return valueList.get(0);
    else if (valueList.size() == 0)
      return null;
    return valueList;
  }

  // Holds the first value of each of the three output columns, or null for an empty column;
  // because it is a non-static inner class, it needs an enclosing transform instance.
  public class OutputWrapper
  {
    public String output1;
    public String output2;
    public String output3;

    public OutputWrapper(Object[][] out)
    {
      this.output1 = out[0].length > 0 ? ((String)(out[0][0])) : null;
      this.output2 = out[1].length > 0 ? ((String)(out[1][0])) : null;
      this.output3 = out[2].length > 0 ? ((String)(out[2][0])) : null;
    }
  }
}
