/*
 * Turns a currency-and-amount pair into an amount-and-currency pair. The string at input slot 0
 * and the decimal at input slot 1 come back as a decimal at output slot 0 and a string at output
 * slot 1, with nothing computed between them. Callers can pass per-slot arrays straight to
 * transform. They can also call the typed transform(String, BigDecimal), which puts each value in
 * a one-element array and unpacks the first result of each slot into an OutputWrapper. Every
 * public transform funnels into the protected three-argument transform, which does the routing,
 * and main drives the same path from files.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DecimalDataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.transform.Map;
import biz.c24.io.api.transform.Transform;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class MT_To_MXCurrencyAmountTransform extends Transform
{

  /**
   * Slot types in order: inputs string then decimal, outputs decimal then string. Both transform
   * and main index the slots by these positions, so reordering them here breaks both.
   */
  public MT_To_MXCurrencyAmountTransform()
  {
     super(
       new biz.c24.io.api.data.DataType[] {GenericStringDataType.getInstance(), DecimalDataType.getInstance()}
      ,new biz.c24.io.api.data.DataType[] {DecimalDataType.getInstance(), GenericStringDataType.getInstance()}
     );
  }
  
  /**
   * Same slot types as the no-argument constructor, with the element declarations supplied by the
   * caller.
   */
  public MT_To_MXCurrencyAmountTransform(Element[] inputs, Element[] outputs)
  {
     super(
       new biz.c24.io.api.data.DataType[] {GenericStringDataType.getInstance(), DecimalDataType.getInstance()}
      ,new biz.c24.io.api.data.DataType[] {DecimalDataType.getInstance(), GenericStringDataType.getInstance()}
     ,inputs
     ,outputs
     );
  }
  
  /**
   * For subclasses that supply their own slot types. The routing in transform still reads input
   * slots 0 and 1 and writes output slots 0 and 1, so each array needs at least two entries.
   */
  protected MT_To_MXCurrencyAmountTransform(biz.c24.io.api.data.DataType[] inputTypes, biz.c24.io.api.data.DataType[] outputTypes)
  {
     super(
       inputTypes
      ,outputTypes
     );
  }
  
  protected MT_To_MXCurrencyAmountTransform(biz.c24.io.api.data.DataType[] inputTypes, biz.c24.io.api.data.DataType[] outputTypes, Element[] inputs, Element[] outputs)
  {
     super(
       inputTypes
      ,outputTypes
     ,inputs
     ,outputs
     );
  }

  public String getName()
  {
     return "MT_To_MXCurrencyAmount.tfd";
  }
  
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void main(String[] args)
  {
    // Expects exactly four paths: string input, decimal input, decimal output, string output. Any
    // other count only prints the usage line.
    if (args.length == 4)
    {
      ConsoleAppender defaultLog = new ConsoleAppender(new SimpleLayout());
      // A set, so a logger shared by several elements gets the appender once and loses it once.
      Set loggers = new HashSet();
      try
      {
        Transform tfm = new MT_To_MXCurrencyAmountTransform();
        loggers.add(tfm.getLog());
        Element elem = null;
        // When the slot lists possible element classes, the first one is loaded and its static
        // getInstance is called reflectively; otherwise the slot keeps its current element. Either
        // way elem is captured so that its logger can be silenced below.
        tfm.setInput(0, elem = tfm.getPossibleInputElementDecls(0).length > 0 ? (Element)Class.forName(tfm.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : tfm.getInput(0));
        loggers.add(elem.getLog());
        tfm.setInput(1, elem = tfm.getPossibleInputElementDecls(1).length > 0 ? (Element)Class.forName(tfm.getPossibleInputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : tfm.getInput(1));
        loggers.add(elem.getLog());
        tfm.setOutput(0, elem = tfm.getPossibleOutputElementDecls(0).length > 0 ? (Element)Class.forName(tfm.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : tfm.getOutput(0));
        loggers.add(elem.getLog());
        tfm.setOutput(1, elem = tfm.getPossibleOutputElementDecls(1).length > 0 ? (Element)Class.forName(tfm.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : tfm.getOutput(1));
        loggers.add(elem.getLog());
        for (Iterator allLoggers = loggers.iterator(); allLoggers.hasNext();)
        {
          Logger logger = (Logger)allLoggers.next();
          logger.addAppender(defaultLog);
          // Logging is switched off for the transform and for every bound element, so the console
          // shows only the progress lines.
          logger.setLevel(Level.OFF);
        }
        System.out.println("Running...");
        List in0s = new LinkedList();
        Object[][] objectsIn = new Object[2][];
        // Reads a numbered series of files until the first one that cannot be read. With "amt.txt"
        // it tries "amt.txt", "amt1.txt", "amt2.txt", and a name without a dot gets the number
        // appended, as "amt", "amt1". A gap in the numbers ends the series, and if the first file
        // is unreadable the slot gets an empty array.
        for (int i = 0;;i++)
        {
          File file = new File(i == 0 ? args[0] : args[0].indexOf('.') == -1 ? args[0] + i : args[0].substring(0, args[0].lastIndexOf(".")) + i + args[0].substring(args[0].lastIndexOf(".")));
          if (!file.canRead()) break;
          System.out.println("Reading '" + file.getAbsolutePath() + "' ...");
          in0s.add(((SimpleDataType)GenericStringDataType.getInstance()).parseObject(Utils.readFile(file)));
        }
        objectsIn[0] = in0s.toArray(new Object[in0s.size()]);
        // The same list is reused for the next input, so it must be emptied before the second read
        // loop.
        in0s.clear();
        for (int i = 0;;i++)
        {
          File file = new File(i == 0 ? args[1] : args[1].indexOf('.') == -1 ? args[1] + i : args[1].substring(0, args[1].lastIndexOf(".")) + i + args[1].substring(args[1].lastIndexOf(".")));
          if (!file.canRead()) break;
          System.out.println("Reading '" + file.getAbsolutePath() + "' ...");
          in0s.add(((SimpleDataType)DecimalDataType.getInstance()).parseObject(Utils.readFile(file)));
        }
        objectsIn[1] = in0s.toArray(new Object[in0s.size()]);
        in0s.clear();
        // Each input slot carries every value read for it, and the results come back grouped by
        // output slot.
        Object beansOut[][] = tfm.transform(objectsIn);
        // Writes one file per result, named by the same numbering rule as the inputs. Output slot
        // 0 holds decimals, so it is formatted with the decimal type.
        for (int i = 0; i < beansOut[0].length; i++)
        {
          File outFile = new File(i == 0 ? args[2] : args[2].indexOf('.') == -1 ? args[2] + i : args[2].substring(0, args[2].lastIndexOf(".")) + i + args[2].substring(args[2].lastIndexOf(".")));
          System.out.println("Writing '" + outFile.getAbsolutePath() + "' ...");
          Utils.writeFile(outFile, ((SimpleDataType)DecimalDataType.getInstance()).formatObject(beansOut[0][i]));
        }
        for (int i = 0; i < beansOut[1].length; i++)
        {
          File outFile = new File(i == 0 ? args[3] : args[3].indexOf('.') == -1 ? args[3] + i : args[3].substring(0, args[3].lastIndexOf(".")) + i + args[3].substring(args[3].lastIndexOf(".")));
          System.out.println("Writing '" + outFile.getAbsolutePath() + "' ...");
          Utils.writeFile(outFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(beansOut[1][i]));
        }
        System.out.println("Finished");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        // Runs even after a failure, so the console appender never stays attached to the loggers.
        for (Iterator allLoggers = loggers.iterator(); allLoggers.hasNext();)
        {
          Logger logger = (Logger)allLoggers.next();
          logger.removeAppender(defaultLog);
        }
      }
    }
    else
    {
      System.out.println("Usage: java MT_To_MXCurrencyAmountTransform <input 'String' filename> <input 'decimal' filename> <output 'decimal' filename> <output 'String' filename>");
    }
  }
  
  /* direct conversion - bypass JavaBean conversion */
  @Override
  public Object[][] transform(Object[][] objectsIn) throws ValidationException
  {
    // Passes a null context for callers that have no map context.
    return transform((Map.TransformContext)null, objectsIn);
  }
  
  public Object[][] transform(Map.TransformContext context, Object[][] objectsIn) throws ValidationException
  {
    // Order matters. Errors left from an earlier call are cleared first, and inputs are checked
    // before init builds the output arrays. Outputs are checked only after the routing has filled
    // them.
    clearFunctionErrors();
    checkRequiredInputs(objectsIn);
    Object[][] objectsOut = transform(context, objectsIn, init(objectsIn));
    checkRequiredOutputs(objectsOut);
    return objectsOut;
  }
  
  protected Object[][] transform(Map.TransformContext context, Object[][] objectsIn, Object[][] objectsOut) throws ValidationException
  {
    // Routing is crosswise: output 0 takes the decimal from input 1 and output 1 takes the string
    // from input 0. With inputs {{"EUR"}, {12.50}}, 12.50 goes to output 0 and "EUR" to output 1.
    objectsOut[0] = arrayValue(objectsOut[0], objectsIn[1], false);
    objectsOut[1] = arrayValue(objectsOut[1], objectsIn[0], false);
    return objectsOut;
  }
  
  /* JavaBean conversion */
  public OutputWrapper transform(String in0, BigDecimal in1) throws ValidationException {return transform((Map.TransformContext)null, in0, in1);}
  public OutputWrapper transform(Map.TransformContext context, String in0, BigDecimal in1) throws ValidationException
  {
    // Each argument becomes a one-element array in its own slot, in the constructor's slot order.
    Object[][] objectsOut = transform(context, new Object[][] {{in0}, {in1}});
    return new OutputWrapper(objectsOut);
  }

  /**
   * An inner class, not a static one, so it is created through a transform instance, as the typed
   * transform does.
   */
  public class OutputWrapper
  {
    
    public java.math.BigDecimal output1;
    public String output2;

    public OutputWrapper(Object[][] objectsOut)
    {
      // Only the first value of each slot is kept, and an empty slot yields null instead of an
      // index error.
      output1 = (BigDecimal)(objectsOut[0].length > 0 ? objectsOut[0][0] : null);
      output2 = (String)(objectsOut[1].length > 0 ? objectsOut[1][0] : null);
    }
  }
}
