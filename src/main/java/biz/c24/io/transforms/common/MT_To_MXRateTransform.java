/*
 * Maps one decimal input to one decimal output holding its absolute value. The array entry point
 * clears function errors, checks inputs, lets init build the outputs, applies ABS and checks
 * outputs. The BigDecimal overloads wrap one value and unwrap the first result, and main runs the
 * mapping over decimal text files.
 */
package biz.c24.io.transforms.common;

/**
 * A class for transforming 'MT_To_MXRate' transform.
 */
public class MT_To_MXRateTransform extends biz.c24.io.api.transform.Transform
{
  /**
   * Declares a single decimal input and a single decimal output; no input is marked required here.
   */
  public MT_To_MXRateTransform()
  {
    super(new biz.c24.io.api.data.DataType[]{biz.c24.io.api.data.DecimalDataType.getInstance()}, new biz.c24.io.api.data.DataType[]{biz.c24.io.api.data.DecimalDataType.getInstance()});
  }

  public MT_To_MXRateTransform(biz.c24.io.api.data.Element[] possibleInputElementDecls, biz.c24.io.api.data.Element[] possibleOutputElementDecls)
  {
    super(new biz.c24.io.api.data.DataType[]{biz.c24.io.api.data.DecimalDataType.getInstance()}, new biz.c24.io.api.data.DataType[]{biz.c24.io.api.data.DecimalDataType.getInstance()}, possibleInputElementDecls, possibleOutputElementDecls);
  }

  protected MT_To_MXRateTransform(biz.c24.io.api.data.DataType[] possibleInputTypes, biz.c24.io.api.data.DataType[] possibleOutputTypes)
  {
    super(possibleInputTypes, possibleOutputTypes);
  }
  
  protected MT_To_MXRateTransform(biz.c24.io.api.data.DataType[] possibleInputTypes, biz.c24.io.api.data.DataType[] possibleOutputTypes, biz.c24.io.api.data.Element[] possibleInputElementDecls, biz.c24.io.api.data.Element[] possibleOutputElementDecls)
  {
    super(possibleInputTypes, possibleOutputTypes, possibleInputElementDecls, possibleOutputElementDecls);
  }

  /**
   * Returns a fixed name string for this transform.
   */
  public java.lang.String getName()
  {
    return "MT_To_MXRate.tfd";
  }

  public static void main(java.lang.String[] args)
  {
    // Exactly two arguments are expected, an input filename and an output filename; otherwise only
    // the usage line is printed.
    if (args.length == 2)
    {
      org.apache.log4j.ConsoleAppender consoleAppender = new org.apache.log4j.ConsoleAppender(new org.apache.log4j.SimpleLayout());
      java.util.Set<org.apache.log4j.Logger> loggers = new java.util.HashSet<org.apache.log4j.Logger>();
      try
      {
        MT_To_MXRateTransform transform = new MT_To_MXRateTransform();
        loggers.add(transform.getLog());

        biz.c24.io.api.data.Element inputElement0;
        // Input and output elements are taken from the first element declaration, loaded
        // reflectively by class name, or else from the transform's current element.
        transform.setInput(0, inputElement0 = transform.getPossibleInputElementDecls(0).length > 0 ? (biz.c24.io.api.data.Element)Class.forName(transform.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", (Class[])null).invoke(null, (Object[])null) : transform.getInput(0));
        loggers.add(inputElement0.getLog());
        biz.c24.io.api.data.Element outputElement0;
        transform.setOutput(0, outputElement0 = transform.getPossibleOutputElementDecls(0).length > 0 ? (biz.c24.io.api.data.Element)Class.forName(transform.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", (Class[])null).invoke(null, (Object[])null) : transform.getOutput(0));
        loggers.add(outputElement0.getLog());

        java.util.Iterator<org.apache.log4j.Logger> loggersIter = loggers.iterator();
        while(loggersIter.hasNext())
        {
          org.apache.log4j.Logger logger = loggersIter.next();
          logger.addAppender(consoleAppender);
          // Every collected logger gets the console appender and is set to level OFF.
          logger.setLevel(org.apache.log4j.Level.OFF);
        }

        System.out.println("Running...");
        java.util.List<java.lang.Object> inputBeanList = new java.util.LinkedList<java.lang.Object>();
        java.lang.Object[][] inputBeanArray = new java.lang.Object[1][];
        // Reads numbered input files until one is missing or unreadable.
        for (int inputCount = 0; ; inputCount++)
        {
          java.lang.String inputFilename = args[0];
          // For "rate.txt", file 0 is "rate.txt" and file 1 "rate1.txt"; a name without a dot gets
          // the counter appended.
          java.io.File inputFile = new java.io.File (inputCount == 0 ? inputFilename : (inputFilename.indexOf('.') == -1 ? (inputFilename + inputCount) : inputFilename.substring(0, inputFilename.lastIndexOf(".")) + inputCount + inputFilename.substring(inputFilename.lastIndexOf("."))));
          if (!inputFile.canRead())
            break;
          System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
          // The whole file text is parsed as one decimal value.
          inputBeanList.add(((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.DecimalDataType.getInstance()).parseObject(biz.c24.io.api.Utils.readFile(inputFile)));
        }
        // All parsed values go into input slot 0 as one array.
        inputBeanArray[0] = inputBeanList.toArray(new java.lang.Object[inputBeanList.size()]);
        inputBeanList.clear();

        java.lang.Object[][] outputBeanArray = transform.transform(inputBeanArray);

        // Writes each output value as formatted decimal text, numbering the names after the first
        // as with the inputs.
        for (int outputCount = 0; outputCount < outputBeanArray[0].length; outputCount++)
        {
          java.lang.String outputFilename = args[1];
          java.io.File outputFile = new java.io.File (outputCount == 0 ? outputFilename : (outputFilename.indexOf('.') == -1 ? (outputFilename + outputCount) : outputFilename.substring(0, outputFilename.lastIndexOf(".")) + outputCount + outputFilename.substring(outputFilename.lastIndexOf("."))));
          System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
          biz.c24.io.api.Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.DecimalDataType.getInstance()).formatObject(outputBeanArray[0][outputCount]));
        }

        System.out.println("Finished");
      }
      catch(java.lang.Exception ex)
      {
        // Any exception ends the run with a stack trace; the appenders are still removed below.
        ex.printStackTrace();
      }
      finally
      {
        java.util.Iterator<org.apache.log4j.Logger> loggersIter = loggers.iterator();
        while(loggersIter.hasNext())
        {
          loggersIter.next().removeAppender(consoleAppender);
        }
      }
    } 
    else
    {
      System.out.println("Usage: java MT_To_MXRateTransform <input 'decimal' filename> <output 'decimal' filename>");
    }
  }

  public java.lang.Object[][] transform(java.lang.Object[][] inputArrArr) throws biz.c24.io.api.data.ValidationException
  {
    return transform((biz.c24.io.api.transform.Map.TransformContext)null, inputArrArr);
  }

  public java.lang.Object[][] transform(biz.c24.io.api.transform.Map.TransformContext context, java.lang.Object[][] inputArrArr) throws biz.c24.io.api.data.ValidationException
  {
    clearFunctionErrors();
    checkRequiredInputs(inputArrArr);

    java.lang.Object[][] outputArrArr = transform(context, inputArrArr, init(inputArrArr));
    checkRequiredOutputs(outputArrArr);
    return outputArrArr;
  }

  protected java.lang.Object[][] transform(biz.c24.io.api.transform.Map.TransformContext context, java.lang.Object[][] inputArrArr, java.lang.Object[][] outputArrArr) throws biz.c24.io.api.data.ValidationException
  {
    // Output slot 0 is the absolute value of input slot 0: -1.25 becomes 1.25, and 0.5 stays 0.5.
    outputArrArr[0] = arrayValue(outputArrArr[0], ABS.f(context, "O00000", inputArrArr[0]), false);

    return outputArrArr;
  }

  /**
   * Typed entry point with a null context.
   */
  public java.math.BigDecimal transform(java.math.BigDecimal rate) throws biz.c24.io.api.data.ValidationException
  {
    return transform((biz.c24.io.api.transform.Map.TransformContext)null,  rate);
  }

  public java.math.BigDecimal transform(biz.c24.io.api.transform.Map.TransformContext context,  java.math.BigDecimal rate) throws biz.c24.io.api.data.ValidationException
  {
    // Wraps the single rate as input slot 0 with one value.
    java.lang.Object[][] inputArrArr = new java.lang.Object[][]{{rate}};
    java.lang.Object[][] outputArrArr = transform(context, inputArrArr);
    // Returns the first value of output slot 0, or null when there are no output slots or that
    // slot is empty.
    return (java.math.BigDecimal)(outputArrArr.length > 0 && outputArrArr[0].length > 0 ? outputArrArr[0][0] : null);
  }

}
