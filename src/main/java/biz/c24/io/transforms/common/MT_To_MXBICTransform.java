/*
 * Routes the second String input to one of two String outputs by a prefix test on the first input:
 * to the second output when the first looks like a clearing-system code, and to the first output
 * otherwise. Every public transform overload reaches transform(context, inArr). That method clears
 * earlier function errors, checks the inputs, lets the protected mapping fill the output arrays
 * and then checks the outputs. main drives the same path from numbered files and writes one file
 * per output value, while OutputWrapper keeps only the first value of each output.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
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
 * Declares two inputs and two outputs, all GenericStringDataType; the mapping tests input 0 and
 * routes input 1.
 */
public class MT_To_MXBICTransform extends Transform {
    
    /**
     * Constructor for the default String inputs and outputs.
     */
    public MT_To_MXBICTransform() {
        // The possible inputs and outputs are both two String types, which matches the two-by-two
        // array shape the mapping indexes.
        this(
            new DataType[] { GenericStringDataType.getInstance(), GenericStringDataType.getInstance() }, 
            new DataType[] { GenericStringDataType.getInstance(), GenericStringDataType.getInstance() }
        );
    }
    
    /**
     * Alternative constructor for custom input and output declarations.
     */
    public MT_To_MXBICTransform(Element[] inputs, Element[] outputs) {
        // Uses the same String type declarations as the default constructor but passes the
        // caller's Element declarations to the superclass.
        this (
            new DataType[] { GenericStringDataType.getInstance(), GenericStringDataType.getInstance() }, 
            new DataType[] { GenericStringDataType.getInstance(), GenericStringDataType.getInstance() }, 
            inputs, 
            outputs);
    }

    /**
     * Constructor for transforms with any possible inputs and outputs.
     */
    protected MT_To_MXBICTransform( DataType[] possibleInputs, DataType[] possibleOutputs) {
        super(possibleInputs, possibleOutputs);
    }
    
    /**
     * Constructor for custom input and output declarations.
     */
    protected MT_To_MXBICTransform(DataType[] possibleInputs, DataType[] possibleOutputs, Element[] inputs, Element[] outputs) {
        super(possibleInputs, possibleOutputs, inputs, outputs);
    }
    
    public String getName()      { return "MT_To_MXBIC.tfd"; }
    /**
     * The annotation belongs to the single-argument transform below, which runs the full checked
     * path with a null context.
     */
    @Override
    
    public Object[][] transform(final Object[][] inArr) throws ValidationException {
        return this.transform((Map.TransformContext)null, inArr);
    }
    
    /**
     * The order matters: stale function errors are cleared first so only this run's errors remain,
     * inputs are checked before mapping, and outputs are checked only after the mapping has filled
     * them.
     */
    public Object[][] transform(Map.TransformContext context, final Object[][] inArr) throws ValidationException {
        // Clear any function errors from previous transforms
        clearFunctionErrors();
        
        // Check requirements on all inputs
        checkRequiredInputs(inArr);
        
        Object[][] outArr = init(inArr);
        outArr = transform(context, inArr, outArr);
        
        // Check requirements on all outputs
        checkRequiredOutputs(outArr);
        
        return outArr;
    }
    
	/**
	 * Both outputs read the same isClearingSystem value, and their IF calls use opposite
	 * conditions with null as the else value, so the second input is offered to one output and
	 * null to the other.
	 */
	protected Object[][] transform(Map.TransformContext context, final Object[][] inArr, Object[][] outArr) throws ValidationException
	{
		
		// Map the input to output...
	
		Object term = inArr[0]; 
        // The inner OR is true when the term starts with /FW, /RT, /TA or /CH, or does not start
        // with "/" at all, so its NOT is true only for other slash codes such as "/CP123". The AND
        // then readmits "/RT//" codes longer than five characters: "/RT//ABC" (length 8) is true,
        // bare "/RT//" (length 5) is false, and "ABC" or "/FW1" are false.
        Object isClearingSystem = OR.f(context, "O10000", 
    	    NOT.f(context, "O1000000",
        	    OR.f(context, "O100000000", 
            		OR.f(context, "O10000000000", 
                		OR.f(context, "O1000000000000", 
        				STARTSWITH.f(context, "O100000000000000", term, "/FW"), 
        				STARTSWITH.f(context, "O100000000000001", term, "/RT")), 
        				OR.f(context, "O1000000000001", 
                			STARTSWITH.f(context, "O100000000000100", term, "/TA"), 
                			STARTSWITH.f(context, "O100000000000101", term, "/CH"))), 
        			NOT.f(context, "O10000000001", 
                		STARTSWITH.f(context, "O1000000000100", term, "/")))), 
                
                AND.f(context, "O1000001", 
                		STARTSWITH.f(context, "O100000100", term, "/RT//"), 
                		GREATERTHAN.f(context, "O100000101", 
                			LENGTH.f(context, "O10000010100", term), 
                			Byte.valueOf((byte)5))));
        // When the term is not a clearing-system code, the second input goes to output 0, and null
        // is passed as the else value.
        outArr[0] = arrayValue(outArr[0], IF.f(context, "O000", 
				    NOT.f(context, "O00000", isClearingSystem), 
				    inArr[1], 
				    null, GenericStringDataType.getInstance()), false);
        // This mirrors the previous mapping: a clearing-system code sends the second input to
        // output 1.
        outArr[1] = arrayValue(outArr[1], IF.f(context, "O100", 
				    isClearingSystem, 
				    inArr[1], 
				    null, GenericStringDataType.getInstance()), false);
		
		// The transformed outputs.
		return outArr;
	}
	
	/**
	 * Main method. Can be invoked from the command line to run this transform.
	 * @param args The names of the input files and output files
	 */
	public static void main(String[] args) {
        
        // Check the number of arguments
        if (args.length != 4) {
            
            // Print usage instructions
            System.out.println(
                "Usage: java MT_To_MXBICTransform" +
                " <input 'String' filename> <input 'String' filename> <output 'String' filename> <output 'String' filename>"
            );
            // Any argument count other than four only prints the usage line and runs nothing.
            return;
        }
        
        // Set up logger
        ConsoleAppender app = new ConsoleAppender(new SimpleLayout());
        // A set is used so that a logger shared by the transform and its elements gets the console
        // appender only once and is removed once.
        Set<Logger> loggers = new HashSet<Logger>();
        try {
    
            // Instantiate the transform and some variables
			Transform t = new MT_To_MXBICTransform();             
            Element input0;
            Element input1;
            Element output0;
            Element output1;
            
            // Set up and assign inputs and outputs
            loggers.add(t.getLog());
            // When a concrete element class is declared for this slot, its static getInstance is
            // called by reflection; otherwise the transform's existing element is kept. Each
            // chosen element is set back on the transform and its logger is collected.
            input0 = (t.getPossibleInputElementDecls(0).length > 0) ? (Element)Class.forName(t.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", (Class[])null).invoke(null, (Object[])null) : t.getInput(0);
            t.setInput(0, input0);
            loggers.add(input0.getLog());
            input1 = (t.getPossibleInputElementDecls(1).length > 0) ? (Element)Class.forName(t.getPossibleInputElementDecls(1)[0]).getMethod("getInstance", (Class[])null).invoke(null, (Object[])null) : t.getInput(1);
            t.setInput(1, input1);
            loggers.add(input1.getLog());
            output0 = (t.getPossibleOutputElementDecls(0).length > 0) ? (Element)Class.forName(t.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", (Class[])null).invoke(null, (Object[])null) : t.getOutput(0);
            t.setOutput(0, output0);
            loggers.add(output0.getLog());
            output1 = (t.getPossibleOutputElementDecls(1).length > 0) ? (Element)Class.forName(t.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", (Class[])null).invoke(null, (Object[])null) : t.getOutput(1);
            t.setOutput(1, output1);
            loggers.add(output1.getLog());
            
            // Attach the appender and turn logging off by default
            for(Iterator it = loggers.iterator(); it.hasNext(); ) {
                Logger l = (Logger)it.next();
                l.addAppender(app);
                // Loggers start silenced; the appender is attached so that raising a level later
                // prints to the console.
                l.setLevel(Level.OFF);
            }
            
            // Parse inputs
            System.out.println("Running...");
            List bufferedInput0 = new LinkedList();    
            Object[][] arr = new Object[2][];
            int i=0;
            while(true) {
                // Index 0 uses the argument as given; later indices insert the counter before the
                // last dot, or append it when there is no dot. So "in.txt" gives in.txt, in1.txt,
                // in2.txt, and "in" gives in, in1. Reading stops at the first unreadable name, so
                // a gap ends the sequence.
                String file = (i==0) ? args[0] : (args[0].indexOf('.')==-1) ? args[0]+i : args[0].substring(0, args[0].lastIndexOf('.'))+i+args[0].substring(args[0].lastIndexOf('.'));
                File inputFile = new File(file);
                if(!inputFile.canRead()) break;
                System.out.println("Reading '"+inputFile.getAbsolutePath()+"' ...");
                // Each file's whole text is parsed as one String value, and the list keeps file
                // order.
                bufferedInput0.add(((SimpleDataType)GenericStringDataType.getInstance()).parseObject(Utils.readFile(inputFile)));
                i++;
            }
            // The list becomes input 0's value array; the two inputs get their counts from
            // separate file sequences.
            arr[0] = bufferedInput0.toArray(new Object[bufferedInput0.size()]);
            bufferedInput0.clear();
            List bufferedInput1 = new LinkedList();    
            i=0;
            while(true) {
                // Applies the same naming and stopping rule as input 0 to the second file
                // argument.
                String file = (i==0) ? args[1] : (args[1].indexOf('.')==-1) ? args[1]+i : args[1].substring(0, args[1].lastIndexOf('.'))+i+args[1].substring(args[1].lastIndexOf('.'));
                File inputFile = new File(file);
                if(!inputFile.canRead()) break;
                System.out.println("Reading '"+inputFile.getAbsolutePath()+"' ...");
                bufferedInput1.add(((SimpleDataType)GenericStringDataType.getInstance()).parseObject(Utils.readFile(inputFile)));
                i++;
            }
            arr[1] = bufferedInput1.toArray(new Object[bufferedInput1.size()]);
            bufferedInput1.clear();
            
            // Run transform
            Object[][] outputs = t.transform(arr);  
            
            // Write outputs to file
            for(int j=0; j<outputs[0].length; j++) {
                // Writes one file per value of output 0, named from the third argument by the same
                // counter-before-last-dot rule, for example out.txt, out1.txt.
                String file = (j==0) ? args[2] : (args[2].indexOf('.')==-1) ? args[2]+j : args[2].substring(0, args[2].lastIndexOf('.'))+j+args[2].substring(args[2].lastIndexOf('.'));
                File outputFile = new File(file);
                System.out.println("Writing '"+outputFile.getAbsolutePath()+"' ...");
                Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputs[0][j]));
            }
            // Output 1 values go to files named from the fourth argument by the same rule.
            for(int j=0; j<outputs[1].length; j++) {
                String file = (j==0) ? args[3] : (args[3].indexOf('.')==-1) ? args[3]+j : args[3].substring(0, args[3].lastIndexOf('.'))+j+args[3].substring(args[3].lastIndexOf('.'));
                File outputFile = new File(file);
                System.out.println("Writing '"+outputFile.getAbsolutePath()+"' ...");
                Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputs[1][j]));
            }
    			
            // Finish
            System.out.println("Finished");
            		
        } catch(Exception e) {        
            // Any failure, whether from reflection, file reading or validation, is printed and
            // main returns normally; the finally block still detaches the appender.
            e.printStackTrace();        
        } finally {
            
            // Remove appender from logger
            for(Iterator it = loggers.iterator(); it.hasNext(); ) {
                ((Logger)it.next()).removeAppender(app);
            }
            
        }
    }
    
    /**
    * Convenience method which takes inputs as Java objects, rather than Element DataTypes. This can be used for un-wrapped types.
    */
    public OutputWrapper transform(String input0, String input1) throws ValidationException {
        // Passes a null context, the same as the array-based overload.
        return transform((Map.TransformContext)null, input0, input1);
    }
    
    /**
    * Convenience method which takes inputs as Java objects, rather than Element DataTypes. This can be used for un-wrapped types.
    */
    public OutputWrapper transform(Map.TransformContext context, String input0, String input1) throws ValidationException {
        // Wraps each String as a one-value array so the call matches the Object[][] shape the
        // checked transform expects.
        Object[][] arr = new Object[2][];
        arr[0] = new Object[] { input0 };
        arr[1] = new Object[] { input1 };
        Object[][] output = transform(context, arr);
        
        // The wrapper reads only the first value of each output.
        return new OutputWrapper(output);
    }
    
    /**
    * Convenience wrapper representing the transform outputs.
    */
    public class OutputWrapper {
        
        /**
         * Holds the first value of output 0, the second input when the first is not a
         * clearing-system code.
         */
        public String output1;
        /**
         * Holds the first value of output 1, the second input when the first is a clearing-system
         * code.
         */
        public String output2;
        
        /**
         * Keeps only the first value of each output array, or null when that array is empty;
         * values are cast to String, so a value of another type throws ClassCastException here.
         */
        public OutputWrapper(Object[][] outArr) {
            this.output1 = (String)((outArr[0].length > 0) ? outArr[0][0] : null);
            this.output2 = (String)((outArr[1].length > 0) ? outArr[1][0] : null);
        }
    }
}
