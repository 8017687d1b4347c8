package biz.c24.io.transforms.common;

import biz.c24.io.api.LogEntry;
import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.ISO9362BICValidator;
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

public class MT_To_MXBICorBEITransform extends Transform {
    
    /**
     * Constructor for the default String input and outputs.
     */
    public MT_To_MXBICorBEITransform() {
        this(
            new DataType[] { GenericStringDataType.getInstance() }, 
            new DataType[] { GenericStringDataType.getInstance(), GenericStringDataType.getInstance() }
        );
    }
    
    /**
     * Alternative constructor for custom input and output declarations.
     */
    public MT_To_MXBICorBEITransform(Element[] inputs, Element[] outputs) {
        this (
            new DataType[] { GenericStringDataType.getInstance() }, 
            new DataType[] { GenericStringDataType.getInstance(), GenericStringDataType.getInstance() }, 
            inputs, 
            outputs);
    }

    /**
     * Constructor for transforms with any possible inputs and outputs.
     */
    protected MT_To_MXBICorBEITransform( DataType[] possibleInputs, DataType[] possibleOutputs) {
        super(possibleInputs, possibleOutputs);
    }
    
    /**
     * Constructor for custom input and output declarations.
     */
    protected MT_To_MXBICorBEITransform(DataType[] possibleInputs, DataType[] possibleOutputs, Element[] inputs, Element[] outputs) {
        super(possibleInputs, possibleOutputs, inputs, outputs);
    }
    
    public String getName()      { return "MT_To_MXBICorBEI.tfd"; }
    /**
     * This annotation belongs to the transform method below, not to getName.
     */
    @Override
    
    public Object[][] transform(final Object[][] inArr) throws ValidationException {
        return this.transform((Map.TransformContext)null, inArr);
    }
    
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
    
	protected Object[][] transform(Map.TransformContext context, final Object[][] inArr, Object[][] outArr) throws ValidationException
	{
		
		// Map the input to output...
	
		Object term = inArr[0]; 
        // The whole input array is passed as the single argument, and the result may be one
        // Boolean, a list of Booleans or null.
        Object isBankBIC = isBICAndBank(new Object[] { term });
		// The input goes to output 0 when it is a bank BIC. Output 1 takes it in the opposite
		// case, since its condition is the negation.
		outArr[0] = arrayValue(outArr[0], IF.f(context, "O00", 
				    isBankBIC, 
				    term, 
				    null, GenericStringDataType.getInstance()), false);
        outArr[1] = arrayValue(outArr[1], IF.f(context, "O10", 
				    NOT.f(context, "O100", isBankBIC), 
				    term, 
				    null, GenericStringDataType.getInstance()), false);
		
		// The transformed outputs.
		return outArr;
	}
	
	/**
	 * Main method. Can be invoked from the command line to run this transform.
	 * @param args The names of the input file and output files
	 */
	public static void main(String[] args) {
        
        // Check the number of arguments
        if (args.length != 3) {
            
            // Print usage instructions
            System.out.println(
                "Usage: java MT_To_MXBICorBEITransform" +
                " <input 'String' filename> <output 'String' filename> <output 'String' filename>"
            );
            return;
        }
        
        // Set up logger
        ConsoleAppender app = new ConsoleAppender(new SimpleLayout());
        // This is a set, so a logger shared by several elements gets the appender only once.
        Set<Logger> loggers = new HashSet<Logger>();
        try {
    
            // Instantiate the transform and some variables
			Transform t = new MT_To_MXBICorBEITransform();             
            Element input0;
            Element output0;
            Element output1;
            
            // Set up and assign inputs and outputs
            loggers.add(t.getLog());
            // A declared element class is instantiated through its static getInstance; otherwise
            // the current input is kept.
            input0 = (t.getPossibleInputElementDecls(0).length > 0) ? (Element)Class.forName(t.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", (Class[])null).invoke(null, (Object[])null) : t.getInput(0);
            t.setInput(0, input0);
            loggers.add(input0.getLog());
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
                l.setLevel(Level.OFF);
            }
            
            // Parse inputs
            System.out.println("Running...");
            List bufferedInput0 = new LinkedList();    
            Object[][] arr = new Object[1][];
            int i=0;
            while(true) {
                // The first file uses the name as given, and later ones insert the index before
                // the last dot or append it, so "in.txt" is followed by "in1.txt".
                String file = (i==0) ? args[0] : (args[0].indexOf('.')==-1) ? args[0]+i : args[0].substring(0, args[0].lastIndexOf('.'))+i+args[0].substring(args[0].lastIndexOf('.'));
                File inputFile = new File(file);
                // Reading stops at the first missing or unreadable name, and an unreadable first
                // file leaves the input empty.
                if(!inputFile.canRead()) break;
                System.out.println("Reading '"+inputFile.getAbsolutePath()+"' ...");
                bufferedInput0.add(((SimpleDataType)GenericStringDataType.getInstance()).parseObject(Utils.readFile(inputFile)));
                i++;
            }
            arr[0] = bufferedInput0.toArray(new Object[bufferedInput0.size()]);
            bufferedInput0.clear();
            
            // Run transform
            Object[][] outputs = t.transform(arr);  
            
            // Write outputs to file
            for(int j=0; j<outputs[0].length; j++) {
                String file = (j==0) ? args[1] : (args[1].indexOf('.')==-1) ? args[1]+j : args[1].substring(0, args[1].lastIndexOf('.'))+j+args[1].substring(args[1].lastIndexOf('.'));
                File outputFile = new File(file);
                System.out.println("Writing '"+outputFile.getAbsolutePath()+"' ...");
                Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputs[0][j]));
            }
            for(int j=0; j<outputs[1].length; j++) {
                String file = (j==0) ? args[2] : (args[2].indexOf('.')==-1) ? args[2]+j : args[2].substring(0, args[2].lastIndexOf('.'))+j+args[2].substring(args[2].lastIndexOf('.'));
                File outputFile = new File(file);
                System.out.println("Writing '"+outputFile.getAbsolutePath()+"' ...");
                Utils.writeFile(outputFile, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputs[1][j]));
            }
    			
            // Finish
            System.out.println("Finished");
            		
        } catch(Exception e) {        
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
    public OutputWrapper transform(String input0) throws ValidationException {
        return transform((Map.TransformContext)null, input0);
    }
    
    /**
    * Convenience method which takes inputs as Java objects, rather than Element DataTypes. This can be used for un-wrapped types.
    */
    public OutputWrapper transform(Map.TransformContext context, String input0) throws ValidationException {
        Object[][] arr = new Object[1][];
        // The string becomes a one-element array, so the transform runs on exactly one value.
        arr[0] = new Object[] { input0 };
        Object[][] output = transform(context, arr);
        
        return new OutputWrapper(output);
    }

	// Checks whether the code is a known 8 or 11 character BIC that belongs to a bank.
	private boolean _isBICAndBank(String code) 
	{
          // Only 8- and 11-character codes are looked up, and any other length, empty included,
          // gives false. A null code throws NullPointerException here, which isBICAndBank wraps.
          if (8!=code.length() && 11!=code.length())
			return false;
				String[] bics = ISO9362BICValidator.getBICValues();
		
		// An 11-character code must equal a listed value exactly.
		if (11==code.length())
		{
			for (int i=bics.length;i-- >0;)
			{
				if (bics[i].equals(code))
				{ 
					// The bank test uses the given code, not the matched entry. The result is true
					// when any entry matches and the code itself is a bank, whatever the scan
					// order.
					if (ISO9362BICValidator.isBank(code))
						return true;
				}
			}
			return false;
		}
		else
		{
			// An 8-character code matches any listed value that begins with it, so "ABCDEFGH"
			// matches a listed "ABCDEFGHXXX".
			for (int i=bics.length;i-- >0;)
			{
				if (bics[i].startsWith(code))
				{ 
					if (ISO9362BICValidator.isBank(code))
						return true;
				}
			}
			return false;
		}
	}

	/**
	 * Applies the isBICAndBank check to every combination of the argument values.
	 * Returns a single Boolean, a list of Booleans, or null when there is nothing to check.
	 */
	public Object isBICAndBank(Object[] args)
	{
		List combos = combinations(args);
		List out = new LinkedList();

		for (Iterator it = combos.iterator(); it.hasNext();)
		{
			List in = (List)it.next();
			try
			{
				// A value that is not a String throws ClassCastException, which is caught below
				// like any other Throwable.
				out.add((_isBICAndBank((java.lang.String)value(in.get(0)))) ? Boolean.TRUE : Boolean.FALSE);
			} catch (Throwable e)
			{
				// The warning is written only when WARN is enabled, and main switches logging off,
				// so there only the rethrown exception shows.
				if (getLog().isEnabledFor(Level.WARN)) getLog().warn(new LogEntry("JAVAMETHOD 'isBICAndBank(code)'- exception: "+e.getMessage()));
				// Every failure, Errors included, leaves as a JavaFunctionCodeException with the
				// original as its cause.
				throw new JavaFunctionCodeException("Java code of JAVAMETHOD 'isBICAndBank(code)' throws the exception", e);
			}
		}
		// A single result is unwrapped to a plain Boolean, no combinations give null, and more
		// than one give the list.
		if (out.size()==1) return out.get(0);
		if (out.size()==0) return null;
		return out;
	}
	
    /**
    * Convenience wrapper representing the transform outputs.
    */
    public class OutputWrapper {
        
        public String output1;
        public String output2;
        
        public OutputWrapper(Object[][] outArr) {
            // Only the first value of each output is kept, and an empty output gives null. output1
            // holds output 0.
            this.output1 = (String)((outArr[0].length > 0) ? outArr[0][0] : null);
            this.output2 = (String)((outArr[1].length > 0) ? outArr[1][0] : null);
        }
    }
}
