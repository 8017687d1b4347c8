package biz.c24.io.transforms.common;

import biz.c24.io.api.LogEntry;
import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.IntDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.transform.JavaFunctionCodeException;
import biz.c24.io.api.transform.Map;
import biz.c24.io.api.transform.Transform;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

  /**
   * The MT72_To_MXTextTransform declaration.
   * 
   * An implementation of the 'MT72_To_MXText' TFD
   */
  public class MT72_To_MXTextTransform extends Transform {

  /**
   * Constructor for the MT72_To_MXTextTransform transform.
   */
  public MT72_To_MXTextTransform() {
  
    // Initialise the transform
    super(new DataType[] {GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), IntDataType.getInstance()}, new DataType[] {GenericStringDataType.getInstance()});
  
  }
  
  /**
   * Constructor for the MT72_To_MXTextTransform transform,
   * specifying the Element classes to be used.
   * @param inputs the concrete input Element declaration classes.
   * @param outputs the concrete output Element declaration classes.
   */
  public MT72_To_MXTextTransform(Element[] inputs, Element[] outputs) {
  
    // Initialise the transform
    super(new DataType[] {GenericStringDataType.getInstance(), GenericStringDataType.getInstance(), IntDataType.getInstance()}, new DataType[] {GenericStringDataType.getInstance()}, inputs, outputs);
  
  }
  
  /**
   * Explicit constructor for the MT72_To_MXTextTransform transform,
   * specifying the DataTypes to be used.
   * @param intypes the concrete input DataType declaration classes.
   * @param outtypes the concrete output DataType declaration classes.
   */
  protected MT72_To_MXTextTransform(DataType[] intypes, DataType[] outtypes) {
  
    // Initialise the transform
    super(intypes, outtypes);
  
  }
  
  /**
   * Explicit constructor for the MT72_To_MXTextTransform transform,
   * specifying the DataTypes and Element classes to be used.
   * @param intypes the concrete input DataType declaration classes.
   * @param outtypes the concrete output DataType declaration classes.
   * @param inputs the concrete input Element declaration classes.
   * @param outputs the concrete output Element declaration classes.
   */
  protected MT72_To_MXTextTransform(DataType[] intypes, DataType[] outtypes, Element[] inputs, Element[] outputs) {
  
    // Initialise the transform
    super(intypes, outtypes, inputs, outputs);
  
  }
  
  /**
   * @return the name of the TFD associated with this transform class.
   */
  public String getName() {
    return "MT72_To_MXText.tfd";
  }
  
  /**
   * The main program entry point, when running as a stand alone application.
   * @param args the arguments specified on the command line.
   */
  public static void main(String[] args) {
    
    // Check for the correct number of command line arguments
    if (args.length == 4) {
      // Create a logging Appender for the stand alone application
      ConsoleAppender a = new ConsoleAppender(new SimpleLayout());
        
      // Create a collection of loggers
      Set loggers = new HashSet();
        
      // Any exception from here on is printed and swallowed, so main returns normally after a
      // failed run. The finally block still detaches the appender.
      try {
        // Create an instance of this transform
        Transform m = new MT72_To_MXTextTransform();

        // loggers is a HashSet, so a logger shared by the transform and several elements gets the
        // appender only once.
        loggers.add(m.getLog());

        // Examine the possible Element types of the transform's first input.  If there are possible types then create an instance of the first such type; if there aren't any then default to the MT72_To_MXText.tfd default type
        Element in0 = null;
        // Each element is set before its logger is collected, because getLog() is asked of the
        // element actually in use. If the TFD lists possible element classes, the first one's
        // static getInstance() is called reflectively. Otherwise the transform's current input is
        // kept.
        m.setInput(0, in0 = (m.getPossibleInputElementDecls(0).length > 0 ? (Element)Class.forName(m.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : m.getInput(0)));
        loggers.add(in0.getLog());
        // Examine the possible Element types of the transform's second input.  If there are possible types then create an instance of the first such type; if there aren't any then default to the MT72_To_MXText.tfd default type
        Element in1 = null;
        m.setInput(1, in1 = (m.getPossibleInputElementDecls(1).length > 0 ? (Element)Class.forName(m.getPossibleInputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : m.getInput(1)));
        loggers.add(in1.getLog());
        // Examine the possible Element types of the transform's third input.  If there are possible types then create an instance of the first such type; if there aren't any then default to the MT72_To_MXText.tfd default type
        Element in2 = null;
        m.setInput(2, in2 = (m.getPossibleInputElementDecls(2).length > 0 ? (Element)Class.forName(m.getPossibleInputElementDecls(2)[0]).getMethod("getInstance", null).invoke(null, null) : m.getInput(2)));
        loggers.add(in2.getLog());
        
        // Examine the possible Element types of the transform's first output.  If there are possible types then create an instance of the first such type; if there aren't any then default to the MT72_To_MXText.tfd default type
        Element out0 = null;
        m.setOutput(0, out0 = (m.getPossibleOutputElementDecls(0).length > 0 ? (Element)Class.forName(m.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : m.getOutput(0)));
        loggers.add(out0.getLog());
        
        // Now that all of the loggers for the transform and its elements have been found
        // add the new appender to each one
        // Note that we can't do this until all of the transform's input/output(s) have had
        // their types specified
        for (Iterator it = loggers.iterator(); it.hasNext(); ) {
          // Get the next Logger and add the appender
          Logger next = (Logger) it.next();
          next.addAppender(a);
          // Level OFF silences each of these loggers, so nothing they log reaches the console,
          // including the WARN raised in extractLines. The run's visible output comes from the
          // println calls.
          next.setLevel(Level.OFF);
        }
          
        System.out.println("Running...");
          
        // Create a collection of objects for each of the transform's inputs
        List[] values = new List[3];
          
        // Value 0 is read from the argument as given. Value i inserts i before the last '.'
        // anywhere in the path: "in.dat" gives "in1.dat", "in2.dat", and "in" with no dot gives
        // "in1".
        values[0] = new LinkedList();
        
        // Iterate through each value specified on the input
        for (int i = 0; ; i++) {
          // input arg[0], ....filename.dat -> ....filename1.dat, ....filename2.dat, ... for the following values
          File f = new File((i == 0 ? args[0] : (args[0].indexOf('.') == -1 ? args[0] + i : args[0].substring(0, args[0].lastIndexOf(".")) + i + args[0].substring(args[0].lastIndexOf("."))))); 
            
          // If this instance of the input argument does not exist
          // then stop
          if (!f.canRead()) {
            // Reading stops at the first unreadable name, so a gap in the numbering ends the
            // series. A missing first file leaves this input with no values.
            break;
          }
  
          System.out.println("Reading '" + f.getAbsolutePath() + "' ...");
          
          // Parse this instance of the input from the file
          values[0].add(((SimpleDataType) GenericStringDataType.getInstance()).parseObject(Utils.readFile(f)));
        }
          
        // The second input follows the same naming rule and stop condition, using args[1].
        values[1] = new LinkedList();
        
        // Iterate through each value specified on the input
        for (int i = 0; ; i++) {
          // input arg[1], ....filename.dat -> ....filename1.dat, ....filename2.dat, ... for the following values
          File f = new File((i == 0 ? args[1] : (args[1].indexOf('.') == -1 ? args[1] + i : args[1].substring(0, args[1].lastIndexOf(".")) + i + args[1].substring(args[1].lastIndexOf("."))))); 
            
          // If this instance of the input argument does not exist
          // then stop
          if (!f.canRead()) {
            break;
          }
  
          System.out.println("Reading '" + f.getAbsolutePath() + "' ...");
          
          // Parse this instance of the input from the file
          values[1].add(((SimpleDataType) GenericStringDataType.getInstance()).parseObject(Utils.readFile(f)));
        }
          
        // The third input's files are parsed as int values rather than strings.
        values[2] = new LinkedList();
        
        // Iterate through each value specified on the input
        for (int i = 0; ; i++) {
          // input arg[2], ....filename.dat -> ....filename1.dat, ....filename2.dat, ... for the following values
          File f = new File((i == 0 ? args[2] : (args[2].indexOf('.') == -1 ? args[2] + i : args[2].substring(0, args[2].lastIndexOf(".")) + i + args[2].substring(args[2].lastIndexOf("."))))); 
            
          // If this instance of the input argument does not exist
          // then stop
          if (!f.canRead()) {
            break;
          }
  
          System.out.println("Reading '" + f.getAbsolutePath() + "' ...");
          
          // Parse this instance of the input from the file
          values[2].add(((SimpleDataType) IntDataType.getInstance()).parseObject(Utils.readFile(f)));
        }
          
        // Each argument's values become one array, so input k receives every value read from
        // argument k's file series.
        Object[][] r = m.transform(new Object[][] {values[0].toArray()
                                                   , values[1].toArray()
                                                   , values[2].toArray()});
        
        // Write each of the transform's outputs
        for (int i = 0; i < r[0].length; i++) {
          // output arg[3], ....filename.dat -> ....filename1.dat, ....filename2.dat, ... for the following values
          File f = new File((i == 0 ? args[3] : (args[3].indexOf('.') == -1 ? args[3] + i : args[3].substring(0, args[3].lastIndexOf(".")) + i + args[3].substring(args[3].lastIndexOf("."))))); 
            
          // One file is written per result value, named from args[3] by the same index rule. Zero
          // results write no file.
          System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
              
          Utils.writeFile(f, ((SimpleDataType) GenericStringDataType.getInstance()).formatObject(r[0][i]));
        }
        
        System.out.println("Finished");
        
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // Remove the appender from each of the loggers
        // used by the transform and its elements
        for (Iterator it = loggers.iterator(); it.hasNext();) {
          ((Logger) it.next()).removeAppender(a);
        }
          
      }
        
    } else {
      // Printed for any argument count other than four. Nothing is read or written.
      System.out.println("Usage: java MT72_To_MXTextTransform <input 'String' filename> <input 'String' filename> <input 'int' filename> <output 'String' filename>");
    }
  }
  
/*****************************************************************************

 METHOD: transform

 DESCRIPTION:  The type [] based entry point for the MT72_To_MXText Transform TFD

 *****************************************************************************/

/**
   * The type [] based entry point for the MT72_To_MXText Transform TFD.
     * With this method, all inputs and outputs are passed to and from the transform as the
     * Java reference types that correspond to the transform's input and output cardinalities
     * and types.
     * For a transform with zero cardinality, the Java reference type is the same as the element or datatype.
     * For a transform with non zero cardinality, the Java reference type is an array of the element or datatype.

  * @return the [] format output values from the MT72_To_MXText Transform.
  * @param inArr the [] format input to the MT72_To_MXText Transform
  * @throws ValidationException in the event of error validating component data.
  */
  public Object[][] transform(Object[][] inArr) throws ValidationException
  {
    // Call the context based transform() method with a null TransformContext
    return transform((Map.TransformContext) null, inArr);
  }
  
/**
   * The type [] based entry point for the MT72_To_MXText Transform TFD.
     * With this method, all inputs and outputs are passed to and from the transform as the
     * Java reference types that correspond to the transform's input and output cardinalities
     * and types.
     * For a transform with zero cardinality, the Java reference type is the same as the element or datatype.
     * For a transform with non zero cardinality, the Java reference type is an array of the element or datatype.
  * This method takes a TransformContext that will be used during the transform execution.
  * @param context a {@link biz.c24.io.api.transform.Map.TransformContext}
  * @return the [] format output values from the MT72_To_MXText Transform.
  * @param inArr the [] format input to the MT72_To_MXText Transform
  * @throws ValidationException in the event of error validating component data.
  */
  public Object[][] transform(Map.TransformContext context, Object[][] inArr) throws ValidationException {


    // First clear the variables holding function errors from the last push
    clearFunctionErrors();
    
    // Check that all of the required inputs have been provided
    checkRequiredInputs(inArr);
    
    // Initialise the output values
    Object[][] outArr = init(inArr);

    // Use the new outputs for the transform evaluation
    outArr = transform(context, inArr, outArr);
    
    // Check that all of the required outputs have been provided
    checkRequiredOutputs(outArr);

    // Reached only if checkRequiredOutputs did not throw. By then init has built the outputs and
    // the evaluation has filled them.
    return outArr;
    
  }

/**
   * The type [] based entry point for the MT72_To_MXText Transform TFD.
     * With this method, all inputs and outputs are passed to and from the transform as the
     * Java reference types that correspond to the transform's input and output cardinalities
     * and types.
     * For a transform with zero cardinality, the Java reference type is the same as the element or datatype.
     * For a transform with non zero cardinality, the Java reference type is an array of the element or datatype.
 This method requires that the caller initialise its outputs.  
 This is important when the outputs must be instances of particular Element subclasses.

   * @return the [] format output values from the MT72_To_MXText Transform.
   * @param inArr the [] format input to the MT72_To_MXText Transform
   * @param outArr the [] format output of the MT72_To_MXText Transform
   * @throws ValidationException in the event of error validating component data.
   */
  protected Object[][] transform(Map.TransformContext context, Object[][] inArr, Object[][] outArr) throws ValidationException {
                                                                                      
  
    // Input 1 is the code that marks the wanted line. Input 0 is the text searched, and input 2 is
    // the count added to the code length to form the end position.
    Object code = inArr[1];
    Object codeLength = LENGTH.f(context, "O001", code);
    // "//" is the continuation marker: lines right after the code line that begin with it are
    // joined on.
    Object codeText = extractLines(new Object[] {inArr[0], code, "//"});
    // The joined text still begins with the code, so the window starts at the code's length and
    // ends input 2 positions later. Example: text "A\r\n/XY/12\r\n//34\r\nB", code "/XY/" and
    // input 2 of 5 join to "/XY/12 34". That gives start 4 and end 9, which span "12 34".
    Object result1 = SUBSTRING.f(context, "O00", codeText, codeLength, ADD.f(context, "O002", codeLength, inArr[2]));
    outArr[0] = arrayValue(outArr[0], result1, false);
    return outArr;
  }


/*****************************************************************************

 METHOD: transform

 DESCRIPTION:  The java type based entry point for the MT72_To_MXText Transform TFD

 *****************************************************************************/

/**
   * The java type based entry point for the MT72_To_MXText Transform TFD.
     * This method only supports single cardinality inputs and outputs.
    * @return the java type mapping of the output values from the MT72_To_MXText Transform
    * @param input1 the java mapping of the input
   * @param input2 the java mapping of the input
   * @param input3 the java mapping of the input
   * @throws ValidationException in the event of error validating component data.
   */
  public String transform(String input1, String input2, Integer input3) throws ValidationException
  {
    // Call the context based transform() method with a null TransformContext
    return transform((Map.TransformContext) null, input1, input2, input3);
  }
  
/**
   * The java type based entry point for the MT72_To_MXText Transform TFD.
     * This method only supports single cardinality inputs and outputs, and
     * takes a TransformContext that will be used during the transform evaluation.
    * @return the java type mapping of the output values from the MT72_To_MXText Transform
    * @param input1 the java mapping of the input
   * @param input2 the java mapping of the input
   * @param input3 the java mapping of the input
   * @throws ValidationException in the event of error validating component data.
   */
  public String transform(Map.TransformContext context, String input1, String input2, Integer input3) throws ValidationException
  {
  	// Call the context based transform[] method to actually perform the transform, converting each argument to the nominated inputDataTypes array
    Object[][] in = new Object[][] {
      { input1 }
    , { input2 }
    , { input3 }
    };
    // Each single argument becomes a one-value column. Null comes back when the transform produced
    // no output value.
    Object[][] out = transform(context, in);
  
  	// Extract the result from the output data types array.  If the arrays are empty then return null
    return (String) (out.length > 0 && out[0].length > 0 ? out[0][0] : null);
    
  
  }
  
  /**
   * Returns the first line of s that begins with code, plus every directly following line that
   * begins with hyphen. The lines are joined with single spaces and each hyphen is dropped. Lines
   * end only at "\r\n", so a text using bare "\n" counts as one line. If no line begins with code,
   * the result is the empty string.
   */
  private String _extractLines(String s, String code, String hyphen)
  {
      // skip until code
	  int j = 0;
	  // j is always 0 or the position just after a "\r\n", so code is matched only at the start of
	  // a line.
	  while (!s.startsWith(code, j)) {
	      // When no further "\r\n" exists, j becomes -1. startsWith at a negative offset is false,
	      // so the check below fails and the empty buffer is returned.
	      if (0 > (j = s.indexOf("\r\n", j))) break;
	      j+=2;
	  }
	  StringBuffer b = new StringBuffer();
	  if (s.startsWith(code, j)) {
	      int i = 0;
	      // join lines while the next line starts with the hyphen, dropping the hyphen
	      for (i = s.indexOf("\r\n", j); 0 < i && s.startsWith(hyphen, i + 2); i = s.indexOf("\r\n", j)) {
	          // add line
	          b.append(s.substring(j, i)).append(' ');
	          // The next segment starts after both the "\r\n" and the hyphen, which is how the
	          // marker is removed from the joined text.
	          j = i + 2 + hyphen.length();
	      }
	      // The last joined line has no "\r\n" after it, so it runs to the end of the text.
	      if (0 > i) {
	          i = s.length();
	      }
          // The final line is appended with no trailing space.
          b.append(s.substring(j, i));
	  }
	  return b.toString();
  }
  
  /**
   * Runs _extractLines once per argument combination from combinations. One result is returned as
   * itself, none as null and several as a List, so callers must handle all three shapes.
   */
  public Object extractLines(Object[] inputs) {
    List inArgs = combinations(inputs);
    List out = new LinkedList();
    for (Iterator it = inArgs.iterator(); it.hasNext(); ) {
      List vect = (List) it.next();
      try {
        out.add(_extractLines((String) value(vect.get(0)),(String) value(vect.get(1)),(String) value(vect.get(2))));
      } catch (Throwable t) {
        // Any failure, such as a non-String value or a null text or code, is logged at WARN when
        // enabled and then rethrown wrapped. One bad combination therefore stops the whole call.
        if (getLog().isEnabledFor(Level.WARN)) {
          getLog().warn(new LogEntry("JAVAMETHOD 'extractLines(text, code, hyphen)'- exception: " + t.getMessage()));
        }
        throw new JavaFunctionCodeException("Java code of JAVAMETHOD 'extractLines(text, code, hyphen)' throws the exception", t);
      }
    }
    if (1 == out.size()) {
      return out.get(0);
    } else if (0 == out.size()) {
      return null;
    } else {
      return out;
    }
 }
  
}
