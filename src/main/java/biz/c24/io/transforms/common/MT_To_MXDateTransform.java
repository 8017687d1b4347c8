/*
 * Converts one date into an ISO 8601 date through a chain of mapping functions inherited from
 * Transform, and offers a command-line entry point that runs the conversion on files. The core
 * mapping formats the input as yyyyMMdd, replaces its first two characters with "20" or "19",
 * parses the result back and converts it to an ISO8601Date, passing a null adjustment value to
 * ADJUSTTIMEZONE. Every public transform overload ends in the three-argument protected one, which
 * fills the output array allocated by init. The Date overload wraps a single value going in and
 * unwraps a single value coming out.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.DecimalDataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericDateDataType;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.ISO8601Date;
import biz.c24.io.api.data.ISO8601DateDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.transform.Map;
import biz.c24.io.api.transform.Transform;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

@SuppressWarnings({ "all", "deprecation" })
public class MT_To_MXDateTransform extends Transform
{
  public MT_To_MXDateTransform()
  {
    // Declares one input of the generic date type and one output of the ISO 8601 date type; the
    // Element overload below also binds concrete elements.
    super(new DataType[] {GenericDateDataType.getInstance()}, new DataType[] {ISO8601DateDataType.getInstance()});
  }

  public MT_To_MXDateTransform(Element[] inputs, Element[] outputs)
  {
    super(new DataType[] {GenericDateDataType.getInstance()}, new DataType[] {ISO8601DateDataType.getInstance()}, inputs, outputs);
  }

  // Lets subclasses supply their own input and output types while keeping this same mapping.
  protected MT_To_MXDateTransform(DataType[] inputTypes, DataType[] outputTypes)
  {
    super(inputTypes, outputTypes);
  }

  protected MT_To_MXDateTransform(DataType[] inputTypes, DataType[] outputTypes, Element[] inputs, Element[] outputs)
  {
    super(inputTypes, outputTypes, inputs, outputs);
  }

  public String getName()
  {
    return "MT_To_MXDate.tfd";
  }

  public static void main(String[] args)
  {
    // Exactly two arguments are expected, the first input file name and the first output file
    // name; any other count prints the usage line.
    if (args.length == 2)
    {
      ConsoleAppender appender = new ConsoleAppender(new SimpleLayout());
      Iterator it;
      Set loggers = new HashSet();
      try
      {
        Transform transform = new MT_To_MXDateTransform();
        loggers.add(transform.getLog());

        // Input 0 uses the first declared element class, obtained through its static getInstance,
        // or the transform's existing input element when no class is declared.
        Element inputElement0 = (Element)(transform.getPossibleInputElementDecls(0).length > 0 ? Class.forName(transform.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getInput(0));
        transform.setInput(0, inputElement0);
        loggers.add(inputElement0.getLog());

        Element outputElement0 = (Element)(transform.getPossibleOutputElementDecls(0).length > 0 ? Class.forName(transform.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : transform.getOutput(0));
        transform.setOutput(0, outputElement0);
        loggers.add(outputElement0.getLog());

        // Each collected logger gets the console appender but is set to OFF, so nothing is printed
        // through it during the run; the finally block detaches the appender again.
        for(it = loggers.iterator(); it.hasNext();)
        {
          Logger currLogger = (Logger)it.next();
          currLogger.addAppender(appender);
          currLogger.setLevel(Level.OFF);
        }

        System.out.println("Running...");
        List inputs = new LinkedList();
        Object[][] in = new Object[1][];
        // Reads numbered files until the first one that cannot be read: for "date.txt" the names
        // tried are date.txt, date1.txt, date2.txt and so on, and a name without a dot just gets
        // the number appended (date, date1, ...). The text of each file is parsed as a generic
        // date.
        for (int inputCount=0;;inputCount++)
        {
          String arg = args[0];
          File file = new File((inputCount == 0) ? arg : 
            ((arg.indexOf('.') == -1) ? arg+inputCount :
              arg.substring(0, arg.lastIndexOf("."))+inputCount+arg.substring(arg.lastIndexOf(".")))); 
          if (file.canRead())
          {
            System.out.println("Reading '"+file.getAbsolutePath()+"' ...");
            inputs.add(((SimpleDataType) GenericDateDataType.getInstance()).parseObject(Utils.readFile(file)));
          }
          else
            break;
        }
        in[0] = inputs.toArray(new Object[inputs.size()]);
        inputs.clear();
        Object[][] out = transform.transform(in);
        // Output file names follow the same numbering scheme as the inputs, with one file written
        // per value in output column 0.
        for (int outputCount=0; outputCount < out[0].length; outputCount++)
        {
          String arg = args[1];
          File file = new File((outputCount == 0) ? arg : 
            ((arg.indexOf('.') == -1) ? arg+outputCount :
              arg.substring(0, arg.lastIndexOf("."))+outputCount+arg.substring(arg.lastIndexOf("."))));
          System.out.println("Writing '"+file.getAbsolutePath()+"' ...");
          Utils.writeFile(file, ((SimpleDataType) ISO8601DateDataType.getInstance()).formatObject(out[0][outputCount]));
        }
        System.out.println("Finished");
      }
      catch(Exception e)
      {
        // Any failure, such as a missing element class or an unparseable file, is only printed and
        // main does not rethrow it.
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
      System.out.println("Usage: java MT_To_MXDateTransform <input 'Generic date' filename> <output 'ISO8601 date' filename>");
    }
  }

  public Object[][] transform(Object[][] in) throws ValidationException 
  {
    return transform((Map.TransformContext)null, in);
  }

  public Object[][] transform(Map.TransformContext context, Object[][] in) throws ValidationException
  {
    // Errors from earlier function calls are cleared first, and the inputs are checked before init
    // builds the output array that the three-argument overload fills.
    this.clearFunctionErrors();
    checkRequiredInputs(in);

    Object[][] out = transform(context, in, init(in));
    checkRequiredOutputs(out);
    return out;
  }

  protected Object[][] transform(Map.TransformContext context, final Object[][] in, final Object[][] out) throws ValidationException
  {
    // The date is rendered once as an eight-character yyyyMMdd string, which both substring calls
    // below read.
    Object dateString = DATETOSTRING.f(context, "O0000000000100", 
                          in[0],
                          "yyyyMMdd");
    // Worked example: a date rendered as "00950314" gives the prefix "00", and its decimal value 0
    // is below 20, so "19" is chosen and joined with the remainder from index 2, "950314", giving
    // "19950314". A prefix of 20 or more yields "20" instead. The joined string is parsed with the
    // same pattern and converted to an ISO 8601 date.
    out[0] = arrayValue(out[0],
              ADJUSTTIMEZONE.f(context, "O000",
                CONVERTDATE.f(context, "O00000",
                  DATEFROMSTRING.f(context, "O0000000",
                    CONCAT.f(context, "O000000000",
                      IF.f(context, "O00000000000",
                        GREATERTHANOREQUAL.f(context, "O0000000000000",
                          FROMSTRING.f(context, "O000000000000000",
                            SUBSTRING.f(context, "O00000000000000000",
                              dateString,
                            new Integer(0), new Integer(2)),
                          DecimalDataType.getInstance()), 
                        new Byte((byte)20)), "20", "19", GenericStringDataType.getInstance()),
                      SUBSTRING.f(context, "O00000000001",
                        dateString,
                      new Integer(2), new Integer(9))),
                    "yyyyMMdd"),
                  ISO8601DateDataType.getInstance()),
                null, ISO8601DateDataType.getInstance()),
              false);
    return out;
  }

  public ISO8601Date transform(Date input) throws ValidationException
  {
    return transform((Map.TransformContext)null, input);
  }

  // Wraps the date as the only value of input column 0 and returns the first value of output
  // column 0, or null when the transform produced none.
  public ISO8601Date transform(Map.TransformContext context, Date input) throws ValidationException
  {
    Object[][] out = transform(context, new Object[][]{{input}});
    return (out.length > 0 && out[0].length > 0 ? ((ISO8601Date)(out[0][0])) : null);
  }
}
