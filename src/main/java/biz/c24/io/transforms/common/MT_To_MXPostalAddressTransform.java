/*
 * Maps one name-and-address input, read as its Line35x lines, onto six string outputs: the first
 * line, up to two middle lines, and the two-character code, second part and trailing part split
 * out of the last line. The public array entry point clears function errors, checks inputs, lets
 * init build the output arrays, runs the protected mapping, then checks outputs. The typed
 * overloads wrap a single NameAndAddress in that array shape, and OutputWrapper unpacks the first
 * value of each output slot. parseAddressLine lets the mapping call the private line splitter, and
 * main drives the whole mapping from files named on the command line.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.transform.JavaFunctionCodeException;

/**
 * A class for transforming 'MT_To_MXPostalAddress' transform.
 */
public class MT_To_MXPostalAddressTransform extends biz.c24.io.api.transform.Transform
{
  /**
   * Declares one input of the name-and-address type and six outputs of the generic string type, in
   * the slot order the mapping fills; input 0 is marked required so the required-input check
   * covers it.
   */
  public MT_To_MXPostalAddressTransform()
  {
    super(new biz.c24.io.api.data.DataType[]{biz.c24.io.swift2017.NameAndAddressDataType.getInstance()}, new biz.c24.io.api.data.DataType[]{biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance()});
    setInputRequired(0, true);
  }

  /**
   * Same input and output types as the default constructor, with element declarations supplied by
   * the caller; input 0 is still marked required.
   */
  public MT_To_MXPostalAddressTransform(biz.c24.io.api.data.Element[] possibleInputElementDecls, biz.c24.io.api.data.Element[] possibleOutputElementDecls)
  {
    super(new biz.c24.io.api.data.DataType[]{biz.c24.io.swift2017.NameAndAddressDataType.getInstance()}, new biz.c24.io.api.data.DataType[]{biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance()}, possibleInputElementDecls, possibleOutputElementDecls);
    setInputRequired(0, true);
  }

  /**
   * Lets a subclass choose its own input and output types while keeping input 0 required.
   */
  protected MT_To_MXPostalAddressTransform(biz.c24.io.api.data.DataType[] possibleInputTypes, biz.c24.io.api.data.DataType[] possibleOutputTypes)
  {
    super(possibleInputTypes, possibleOutputTypes);
    setInputRequired(0, true);
  }
  
  protected MT_To_MXPostalAddressTransform(biz.c24.io.api.data.DataType[] possibleInputTypes, biz.c24.io.api.data.DataType[] possibleOutputTypes, biz.c24.io.api.data.Element[] possibleInputElementDecls, biz.c24.io.api.data.Element[] possibleOutputElementDecls)
  {
    super(possibleInputTypes, possibleOutputTypes, possibleInputElementDecls, possibleOutputElementDecls);
    setInputRequired(0, true);
  }

  /**
   * Returns a fixed name string for this transform.
   */
  public java.lang.String getName()
  {
    return "MT_To_MXPostalAddress.tfd";
  }

  public static void main(java.lang.String[] args)
  {
    // Exactly seven arguments are expected: one input filename, then one filename for each of the
    // six outputs in slot order; any other count only prints the usage line.
    if (args.length == 7)
    {
      org.apache.log4j.ConsoleAppender consoleAppender = new org.apache.log4j.ConsoleAppender(new org.apache.log4j.SimpleLayout());
      java.util.Set<org.apache.log4j.Logger> loggers = new java.util.HashSet<org.apache.log4j.Logger>();
      try
      {
        MT_To_MXPostalAddressTransform transform = new MT_To_MXPostalAddressTransform();
        loggers.add(transform.getLog());

        biz.c24.io.api.data.Element inputElement0;
        // When element declarations exist for input 0, the first one is treated as a class name,
        // loaded reflectively, and its static getInstance result becomes the input element;
        // otherwise the transform's current input element is kept.
        transform.setInput(0, inputElement0 = transform.getPossibleInputElementDecls(0).length > 0 ? (biz.c24.io.api.data.Element)Class.forName(transform.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", (Class[])null).invoke(null, (Object[])null) : transform.getInput(0));
        loggers.add(inputElement0.getLog());
        biz.c24.io.api.data.Element outputElement0;
        // Each output slot is resolved the same way as the input, from its own element declaration
        // list or the current output element.
        transform.setOutput(0, outputElement0 = transform.getPossibleOutputElementDecls(0).length > 0 ? (biz.c24.io.api.data.Element)Class.forName(transform.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", (Class[])null).invoke(null, (Object[])null) : transform.getOutput(0));
        loggers.add(outputElement0.getLog());
        biz.c24.io.api.data.Element outputElement1;
        transform.setOutput(1, outputElement1 = transform.getPossibleOutputElementDecls(1).length > 0 ? (biz.c24.io.api.data.Element)Class.forName(transform.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", (Class[])null).invoke(null, (Object[])null) : transform.getOutput(1));
        loggers.add(outputElement1.getLog());
        biz.c24.io.api.data.Element outputElement2;
        transform.setOutput(2, outputElement2 = transform.getPossibleOutputElementDecls(2).length > 0 ? (biz.c24.io.api.data.Element)Class.forName(transform.getPossibleOutputElementDecls(2)[0]).getMethod("getInstance", (Class[])null).invoke(null, (Object[])null) : transform.getOutput(2));
        loggers.add(outputElement2.getLog());
        biz.c24.io.api.data.Element outputElement3;
        transform.setOutput(3, outputElement3 = transform.getPossibleOutputElementDecls(3).length > 0 ? (biz.c24.io.api.data.Element)Class.forName(transform.getPossibleOutputElementDecls(3)[0]).getMethod("getInstance", (Class[])null).invoke(null, (Object[])null) : transform.getOutput(3));
        loggers.add(outputElement3.getLog());
        biz.c24.io.api.data.Element outputElement4;
        transform.setOutput(4, outputElement4 = transform.getPossibleOutputElementDecls(4).length > 0 ? (biz.c24.io.api.data.Element)Class.forName(transform.getPossibleOutputElementDecls(4)[0]).getMethod("getInstance", (Class[])null).invoke(null, (Object[])null) : transform.getOutput(4));
        loggers.add(outputElement4.getLog());
        biz.c24.io.api.data.Element outputElement5;
        transform.setOutput(5, outputElement5 = transform.getPossibleOutputElementDecls(5).length > 0 ? (biz.c24.io.api.data.Element)Class.forName(transform.getPossibleOutputElementDecls(5)[0]).getMethod("getInstance", (Class[])null).invoke(null, (Object[])null) : transform.getOutput(5));
        loggers.add(outputElement5.getLog());

        // Every collected logger gets the console appender and is set to level OFF before the run
        // starts.
        java.util.Iterator<org.apache.log4j.Logger> loggersIter = loggers.iterator();
        while(loggersIter.hasNext())
        {
          org.apache.log4j.Logger logger = loggersIter.next();
          logger.addAppender(consoleAppender);
          logger.setLevel(org.apache.log4j.Level.OFF);
        }

        System.out.println("Running...");
        java.util.List<java.lang.Object> inputBeanList = new java.util.LinkedList<java.lang.Object>();
        java.lang.Object[][] inputBeanArray = new java.lang.Object[1][];
        // One Source from the input's model is reused for every input file, with only its stream
        // swapped per file.
        biz.c24.io.api.presentation.Source input0Source = transform.getInput(0).getModel().source();
        // Reads numbered input files until one is missing or unreadable; if even the first cannot
        // be read, the input row stays empty.
        for (int inputCount = 0; ; inputCount++)
        {
          java.lang.String inputFilename = args[0];
          // The counter goes before the last dot, or at the end when there is no dot: for
          // "addr.txt", file 0 is "addr.txt", file 1 "addr1.txt", file 2 "addr2.txt"; for "addr",
          // file 1 is "addr1".
          java.io.File inputFile = new java.io.File (inputCount == 0 ? inputFilename : (inputFilename.indexOf('.') == -1 ? (inputFilename + inputCount) : inputFilename.substring(0, inputFilename.lastIndexOf(".")) + inputCount + inputFilename.substring(inputFilename.lastIndexOf("."))));
          if (!inputFile.canRead())
            break;
          System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
          input0Source.setInputStream(new java.io.FileInputStream(inputFile));
          try
          {
            inputBeanList.add(input0Source.readObject(inputElement0));
          }
          finally
          {
            // Closing in finally releases each file even when readObject throws.
            input0Source.getInputStream().close();
          }
        }
        // Every parsed file goes into the single input slot 0, so the transform receives them all
        // as one array.
        inputBeanArray[0] = inputBeanList.toArray(new java.lang.Object[inputBeanList.size()]);
        inputBeanList.clear();

        java.lang.Object[][] outputBeanArray = transform.transform(inputBeanArray);

        // Output slot 0 goes to args[1], slot 1 to args[2] and so on up to slot 5 and args[6];
        // several values in one slot get numbered names by the same rule as the input files.
        for (int outputCount = 0; outputCount < outputBeanArray[0].length; outputCount++)
        {
          java.lang.String outputFilename = args[1];
          java.io.File outputFile = new java.io.File (outputCount == 0 ? outputFilename : (outputFilename.indexOf('.') == -1 ? (outputFilename + outputCount) : outputFilename.substring(0, outputFilename.lastIndexOf(".")) + outputCount + outputFilename.substring(outputFilename.lastIndexOf("."))));
          System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
          // Each value is formatted as text with the generic string type before it is written.
          biz.c24.io.api.Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).formatObject(outputBeanArray[0][outputCount]));
        }

        for (int outputCount = 0; outputCount < outputBeanArray[1].length; outputCount++)
        {
          java.lang.String outputFilename = args[2];
          java.io.File outputFile = new java.io.File (outputCount == 0 ? outputFilename : (outputFilename.indexOf('.') == -1 ? (outputFilename + outputCount) : outputFilename.substring(0, outputFilename.lastIndexOf(".")) + outputCount + outputFilename.substring(outputFilename.lastIndexOf("."))));
          System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
          biz.c24.io.api.Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).formatObject(outputBeanArray[1][outputCount]));
        }

        for (int outputCount = 0; outputCount < outputBeanArray[2].length; outputCount++)
        {
          java.lang.String outputFilename = args[3];
          java.io.File outputFile = new java.io.File (outputCount == 0 ? outputFilename : (outputFilename.indexOf('.') == -1 ? (outputFilename + outputCount) : outputFilename.substring(0, outputFilename.lastIndexOf(".")) + outputCount + outputFilename.substring(outputFilename.lastIndexOf("."))));
          System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
          biz.c24.io.api.Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).formatObject(outputBeanArray[2][outputCount]));
        }

        for (int outputCount = 0; outputCount < outputBeanArray[3].length; outputCount++)
        {
          java.lang.String outputFilename = args[4];
          java.io.File outputFile = new java.io.File (outputCount == 0 ? outputFilename : (outputFilename.indexOf('.') == -1 ? (outputFilename + outputCount) : outputFilename.substring(0, outputFilename.lastIndexOf(".")) + outputCount + outputFilename.substring(outputFilename.lastIndexOf("."))));
          System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
          biz.c24.io.api.Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).formatObject(outputBeanArray[3][outputCount]));
        }

        for (int outputCount = 0; outputCount < outputBeanArray[4].length; outputCount++)
        {
          java.lang.String outputFilename = args[5];
          java.io.File outputFile = new java.io.File (outputCount == 0 ? outputFilename : (outputFilename.indexOf('.') == -1 ? (outputFilename + outputCount) : outputFilename.substring(0, outputFilename.lastIndexOf(".")) + outputCount + outputFilename.substring(outputFilename.lastIndexOf("."))));
          System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
          biz.c24.io.api.Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).formatObject(outputBeanArray[4][outputCount]));
        }

        for (int outputCount = 0; outputCount < outputBeanArray[5].length; outputCount++)
        {
          java.lang.String outputFilename = args[6];
          java.io.File outputFile = new java.io.File (outputCount == 0 ? outputFilename : (outputFilename.indexOf('.') == -1 ? (outputFilename + outputCount) : outputFilename.substring(0, outputFilename.lastIndexOf(".")) + outputCount + outputFilename.substring(outputFilename.lastIndexOf("."))));
          System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
          biz.c24.io.api.Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).formatObject(outputBeanArray[5][outputCount]));
        }

        System.out.println("Finished");
      }
      catch(java.lang.Exception ex)
      {
        // Any exception ends the run with a stack trace; the finally block below still runs.
        ex.printStackTrace();
      }
      finally
      {
        // Detaches the console appender from every logger that received it, whether the run
        // succeeded or failed.
        java.util.Iterator<org.apache.log4j.Logger> loggersIter = loggers.iterator();
        while(loggersIter.hasNext())
        {
          loggersIter.next().removeAppender(consoleAppender);
        }
      }
    } 
    else
    {
      System.out.println("Usage: java MT_To_MXPostalAddressTransform <input 'Name and Address' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename>");
    }
  }

  /**
   * Runs the mapping with a null transform context.
   */
  public java.lang.Object[][] transform(java.lang.Object[][] inputArrArr) throws biz.c24.io.api.data.ValidationException
  {
    return transform((biz.c24.io.api.transform.Map.TransformContext)null, inputArrArr);
  }

  public java.lang.Object[][] transform(biz.c24.io.api.transform.Map.TransformContext context, java.lang.Object[][] inputArrArr) throws biz.c24.io.api.data.ValidationException
  {
    // Errors are cleared and inputs checked before init builds the output arrays, and outputs are
    // checked only after the mapping has filled them.
    clearFunctionErrors();
    checkRequiredInputs(inputArrArr);

    java.lang.Object[][] outputArrArr = transform(context, inputArrArr, init(inputArrArr));
    checkRequiredOutputs(outputArrArr);
    return outputArrArr;
  }

  protected java.lang.Object[][] transform(biz.c24.io.api.transform.Map.TransformContext context, java.lang.Object[][] inputArrArr, java.lang.Object[][] outputArrArr) throws biz.c24.io.api.data.ValidationException
  {
    // Worked case: lines "NAME", "STREET", "AB/CITY/ZONE" give a count of 3; the last line splits
    // into "AB", "CITY", "ZONE", so outputs are "NAME", "STREET", none, "AB", "CITY" and "ZONE".
    java.lang.Object nameAndAddressLines = resolveElement(inputArrArr[0], "Line35x", false);
    java.lang.Object nameAndAddressNumLines = SIZE.f(context, "O00200000000", nameAndAddressLines);
    java.lang.Object lastLine = LAST.f(context, "O00500020000", nameAndAddressLines);
    // The last line is split once here and its parts are reused by several outputs below.
    java.lang.Object parsedLastLine = parseAddressLine(new java.lang.Object[]{lastLine});
    java.lang.Object lastLinePart0 = INSTANCE.f(context, "O00300", parsedLastLine, new java.lang.Integer(0));
    // Outputs 1 and 2 are filled only when the last line yields a part 0, the two-character code.
    java.lang.Object hasLastLinePart0 = EXISTS.f(context, "O002000001", lastLinePart0);
    java.lang.Object lastLinePart2 = INSTANCE.f(context, "O0050002", parsedLastLine, new java.lang.Integer(2));
    // Output 0 is the first line whenever there is at least one line.
    outputArrArr[0] = arrayValue(outputArrArr[0], IF.f(context, "O00000", GREATERTHANOREQUAL.f(context, "O0000000", nameAndAddressNumLines, new java.lang.Byte((byte)1)), FIRST.f(context, "O0000001", nameAndAddressLines), null, biz.c24.io.api.data.GenericStringDataType.getInstance()), false);
    // Output 1 is the second line (index 1) when there are at least three lines, so the last line
    // is never copied as a middle line.
    outputArrArr[1] = arrayValue(outputArrArr[1], IF.f(context, "O00100", AND.f(context, "O0010000", GREATERTHANOREQUAL.f(context, "O001000000", nameAndAddressNumLines, new java.lang.Byte((byte)3)), hasLastLinePart0), INSTANCE.f(context, "O0010001", nameAndAddressLines, new java.lang.Integer(1)), null, biz.c24.io.api.data.GenericStringDataType.getInstance()), false);
    // Output 2 is the third line (index 2) only when there are exactly four lines; with five or
    // more lines it stays unset.
    outputArrArr[2] = arrayValue(outputArrArr[2], IF.f(context, "O00200", AND.f(context, "O0020000", EQUALS.f(context, "O002000000", nameAndAddressNumLines, new java.lang.Byte((byte)4)), hasLastLinePart0), INSTANCE.f(context, "O0020001", nameAndAddressLines, new java.lang.Integer(2)), null, biz.c24.io.api.data.GenericStringDataType.getInstance()), false);
    outputArrArr[3] = arrayValue(outputArrArr[3], lastLinePart0, false);
    // Output 4 is the part between the first and second slash of the last line.
    outputArrArr[4] = arrayValue(outputArrArr[4], INSTANCE.f(context, "O00400", parsedLastLine, new java.lang.Integer(1)), false);
    // Output 5 keeps the trailing part only up to 16 characters: a 17-character part gives null, a
    // 16-character part is passed through.
    outputArrArr[5] = arrayValue(outputArrArr[5], IF.f(context, "O00500", GREATERTHAN.f(context, "O0050000", LENGTH.f(context, "O005000000", lastLinePart2), new java.lang.Byte((byte)16)), null, lastLinePart2, biz.c24.io.api.data.GenericStringDataType.getInstance()), false);

    return outputArrArr;
  }

  /**
   * Typed entry point with a null context; the six strings come back through OutputWrapper.
   */
  public OutputWrapper transform(biz.c24.io.swift2017.NameAndAddress nameAndAddress) throws biz.c24.io.api.data.ValidationException
  {
    return transform((biz.c24.io.api.transform.Map.TransformContext)null,  nameAndAddress);
  }

  public OutputWrapper transform(biz.c24.io.api.transform.Map.TransformContext context,  biz.c24.io.swift2017.NameAndAddress nameAndAddress) throws biz.c24.io.api.data.ValidationException
  {
    // Wraps the single object as input slot 0 with one value, the shape the array-based transform
    // expects.
    java.lang.Object[][] inputArrArr = new java.lang.Object[][]{{nameAndAddress}};
    java.lang.Object[][] outputArrArr = transform(context, inputArrArr);
    return new OutputWrapper(outputArrArr);
  }

  // Splits a line of the form "XX/part/rest" into the two-character code and, if present, the two following parts;
  // returns null if the line does not have that form.
  private java.lang.String[] _parseAddressLine(java.lang.String line)
  {
	    // A line of exactly two characters is accepted with no slash; from three characters on,
	    // the third must be '/'.
	    if(line == null || line.length() < 2 || (line.length() > 2 && line.charAt(2) != '/'))
	    {
	      return null;
	    }
	    
	    java.util.List<java.lang.String> ret = new java.util.ArrayList<java.lang.String>();
	    // The first two characters are always element 0 of the result.
	    ret.add(line.substring(0, 2));
	    if(line.length() > 2)
	    {
	      // The search starts after the first slash, so any match is at index 3 or later and
	      // "slash > 0" means a second slash was found.
	      int slash = line.indexOf('/', 3);
	      if(slash > 0)
	      {
	        // The post-increment moves slash past the separator, so "AB/CITY/ZONE" yields "CITY"
	        // and then "ZONE".
	        ret.add(line.substring(3, slash++));
	        ret.add(line.substring(slash));
	      }
	      else
	      {
	        // Without a second slash, "AB/CITY" yields "CITY" and a null third part, keeping three
	        // elements.
	        ret.add(line.substring(3));
	        ret.add(null);
	      }
	    }
	    
	    // Results have one element for a two-character line and three for any longer matching
	    // line.
	    return ret.toArray(new String[ret.size()]);
  }

  /**
   * Calls the splitter once for each parameter list that combinations builds from args, taking the
   * first parameter's value as the line.
   */
  @SuppressWarnings("unchecked")
  public java.lang.Object parseAddressLine(java.lang.Object args[])
  {
    java.util.List<java.util.List<java.lang.Object>> paramArrayOfLists = combinations(args);
    java.util.List<java.lang.Object> returns = new java.util.LinkedList<java.lang.Object>();
    java.util.Iterator<java.util.List<java.lang.Object>> iter = paramArrayOfLists.iterator();
    while(iter.hasNext())
    {
      java.util.List<java.lang.Object> params = (java.util.List<java.lang.Object>)iter.next();
      try
      {    
        java.lang.String lineValue = (java.lang.String)value(params.get(0));
        returns.add(biz.c24.io.api.Utils.listValue(_parseAddressLine(lineValue)));
      }
      catch(java.lang.Throwable e)
      {
        // The failure is logged at WARN only when that level is enabled, but it is always rethrown
        // wrapped in JavaFunctionCodeException.
        if(getLog().isEnabledFor(org.apache.log4j.Level.WARN))
        {
          getLog().warn(new biz.c24.io.api.LogEntry("JAVAMETHOD 'parseAddressLine(line)'- exception: " + e.getMessage()));
        }
        throw new JavaFunctionCodeException("Java code of JAVAMETHOD 'parseAddressLine(line)' throws the exception", e);
      }
    }
    // No results give null, one result is returned unwrapped, and several are returned as the
    // list.
    switch(returns.size())
    {
      case 0:
        return null;
      case 1:
        return returns.get(0);
      default:
        return returns;  
    }
  }

  /**
   * Holds the first value of each of the six output slots, or null for a slot with no values; the
   * values are cast to String.
   */
  public class OutputWrapper
  {
    public java.lang.String output1;
    public java.lang.String output2;
    public java.lang.String output3;
    public java.lang.String output4;
    public java.lang.String output5;
    public java.lang.String output6;

    public OutputWrapper(java.lang.Object[][] outputArrArr)
    {
      output1 = (java.lang.String)(outputArrArr[0].length > 0 ? outputArrArr[0][0] : null);
      output2 = (java.lang.String)(outputArrArr[1].length > 0 ? outputArrArr[1][0] : null);
      output3 = (java.lang.String)(outputArrArr[2].length > 0 ? outputArrArr[2][0] : null);
      output4 = (java.lang.String)(outputArrArr[3].length > 0 ? outputArrArr[3][0] : null);
      output5 = (java.lang.String)(outputArrArr[4].length > 0 ? outputArrArr[4][0] : null);
      output6 = (java.lang.String)(outputArrArr[5].length > 0 ? outputArrArr[5][0] : null);
    }
  }
}
