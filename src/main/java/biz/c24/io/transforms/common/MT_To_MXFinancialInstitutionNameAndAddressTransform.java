/*
 * Maps a party line and a name-and-address block to twelve string outputs, sending the postal
 * address parts to one of two output groups depending on whether the party identifier denotes a
 * clearing system. The inner IsClearingSystem transform turns the party identifier into a Boolean.
 * MT_To_MXPostalAddressTransform splits the name-and-address block into address parts. Each
 * constructor registers both as sub-transforms, and the protected three-argument transform
 * combines their results per output with IF, NOT, AND, EXISTS and UNION functions. Callers can
 * pass raw Object[][] arrays or typed inputs, whose results come back in OutputWrapper, and main
 * runs the mapping over files on disk.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.BooleanDataType;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.presentation.Source;
import biz.c24.io.api.transform.Map;
import biz.c24.io.api.transform.Transform;
import biz.c24.io.swift2017.NameAndAddress;
import biz.c24.io.swift2017.NameAndAddressDataType;
import biz.c24.io.swift2017.PartyLine1;
import biz.c24.io.swift2017.PartyLine1DataType;

import java.io.File;
import java.io.FileInputStream;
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
 * Declares two inputs, the party line and the name and address, and twelve string outputs. The
 * order of types in the constructors' arrays fixes the indexes that transform, OutputWrapper and
 * main rely on: data[0] and data[1], result[0] to result[11].
 */
public class MT_To_MXFinancialInstitutionNameAndAddressTransform extends Transform  { 
	/**
     * A party identifier denotes a clearing system when it starts with /RT// followed by a code,
	or when it starts with / but neither with /RT nor with /CH.
	 */ 
    public final MT_To_MXFinancialInstitutionNameAndAddressTransform.IsClearingSystem ISCLEARINGSYSTEM = new MT_To_MXFinancialInstitutionNameAndAddressTransform.IsClearingSystem();
    /**
     * Splits the name-and-address input into address parts; transform reads only its outputs 0 to
     * 5.
     */
    public final MT_To_MXPostalAddressTransform MT_TO_MXPOSTALADDRESS = new MT_To_MXPostalAddressTransform();
      
    /**
     * Default typed constructor: the first array lists the two inputs and the second the twelve
     * string outputs, one per result slot.
     */
    public MT_To_MXFinancialInstitutionNameAndAddressTransform () {
        super(new DataType[]{ 
            PartyLine1DataType.getInstance()
        ,   NameAndAddressDataType.getInstance()
        }
        , new DataType[] {
            GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        }
);
        // Each constructor repeats these two registrations, so both sub-transforms are registered
        // whichever constructor builds the object.
        register(ISCLEARINGSYSTEM);
        register(MT_TO_MXPOSTALADDRESS);
    }

    /**
     * Same input and output types as the default constructor, but also binds the given element
     * declarations to the inputs and outputs.
     */
    public MT_To_MXFinancialInstitutionNameAndAddressTransform (Element[] inputElements, Element[] outputElements) {
        super(new DataType[]{ 
            PartyLine1DataType.getInstance()
        ,   NameAndAddressDataType.getInstance()
        }
        , new DataType[] {
            GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        ,   GenericStringDataType.getInstance()
        }
        , inputElements, outputElements);
        register(ISCLEARINGSYSTEM);
        register(MT_TO_MXPOSTALADDRESS);
    }

    /**
     * Lets a subclass supply its own type arrays; transform still indexes data[0], data[1] and
     * result[0] to result[11], so any arrays given must keep that shape.
     */
    protected MT_To_MXFinancialInstitutionNameAndAddressTransform (DataType[] inputTypes, DataType[] outputTypes) {
        super(inputTypes, outputTypes);
        register(ISCLEARINGSYSTEM);
        register(MT_TO_MXPOSTALADDRESS);
    }

    /**
     * As the protected constructor above, with element declarations bound as well.
     */
    protected MT_To_MXFinancialInstitutionNameAndAddressTransform (DataType[] inputTypes, DataType[] outputTypes, Element[] inputElements, Element[] outputElements) {
        super(inputTypes, outputTypes, inputElements, outputElements);
        register(ISCLEARINGSYSTEM);
        register(MT_TO_MXPOSTALADDRESS);
    }

    /**
     * Holds the first value of each of the twelve outputs, outputN taking outputs[N-1][0], so any
     * values past the first in an output array are dropped. Being an inner class, it needs an
     * enclosing transform instance to be created.
     */
    public class OutputWrapper {
        
        public String output1;
        public String output2;
        public String output3;
        public String output4;
        public String output5;
        public String output6;
        public String output7;
        public String output8;
        public String output9;
        public String output10;
        public String output11;
        public String output12;
        
        /**
         * Expects at least twelve arrays; an empty array gives null for that field, and a
         * non-empty one must hold a String or null in slot 0, or the cast throws
         * ClassCastException.
         */
        public OutputWrapper(Object[][] outputs) {
            super();
            this.output1 = (outputs[0].length > 0) ? (String)outputs[0][0] : null;
            this.output2 = (outputs[1].length > 0) ? (String)outputs[1][0] : null;
            this.output3 = (outputs[2].length > 0) ? (String)outputs[2][0] : null;
            this.output4 = (outputs[3].length > 0) ? (String)outputs[3][0] : null;
            this.output5 = (outputs[4].length > 0) ? (String)outputs[4][0] : null;
            this.output6 = (outputs[5].length > 0) ? (String)outputs[5][0] : null;
            this.output7 = (outputs[6].length > 0) ? (String)outputs[6][0] : null;
            this.output8 = (outputs[7].length > 0) ? (String)outputs[7][0] : null;
            this.output9 = (outputs[8].length > 0) ? (String)outputs[8][0] : null;
            this.output10 = (outputs[9].length > 0) ? (String)outputs[9][0] : null;
            this.output11 = (outputs[10].length > 0) ? (String)outputs[10][0] : null;
            this.output12 = (outputs[11].length > 0) ? (String)outputs[11][0] : null;
        }
    }
    
    /**
     * Returns the fixed definition name with its .tfd extension, while IsClearingSystem.getName
     * returns a bare name.
     */
    public String getName() {
        return "MT_To_MXFinancialInstitutionNameAndAddress.tfd";
    }
    
    /**
     * Command-line runner: reads every file of each input series, runs the transform once over all
     * of them and writes each output value to its own file.
     */
    public static void main(String[] args){
        // Two input filenames followed by twelve output filenames; any other count prints the
        // usage line and returns without running.
        if(args.length != 14){
            System.out.println("Usage: java MT_To_MXFinancialInstitutionNameAndAddressTransform" +
    				" <input 'Party line1' filename>" + 
    				" <input 'Name and Address' filename>" + 
    				" <output 'String' filename>" + 
    				" <output 'String' filename>" + 
    				" <output 'String' filename>" + 
    				" <output 'String' filename>" + 
    				" <output 'String' filename>" + 
    				" <output 'String' filename>" + 
    				" <output 'String' filename>" + 
    				" <output 'String' filename>" + 
    				" <output 'String' filename>" + 
    				" <output 'String' filename>" + 
    				" <output 'String' filename>" + 
    				" <output 'String' filename>");
            return;
        }
        // One console appender is shared by all loggers collected below and removed from each of
        // them in the finally block.
        ConsoleAppender ca = new ConsoleAppender(new SimpleLayout());
        // A set, so a logger shared by several elements receives the appender only once.
        Set<Logger> logSet = new HashSet<Logger>();
        try {
            // Index of the current input 0 file; it is declared here because the read loop below
            // uses it.
            int i0;            
            MT_To_MXFinancialInstitutionNameAndAddressTransform trans = new MT_To_MXFinancialInstitutionNameAndAddressTransform();
            logSet.add(trans.getLog());
            // If the input slot declares possible element classes, the first one is loaded by name
            // and its static getInstance is called reflectively; otherwise the element already on
            // the input is kept.
            trans.setInput(0, (Element)((trans.getPossibleInputElementDecls(0).length > 0) ? Class.forName(trans.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : trans.getInput(0)));
            logSet.add(trans.getInput(0).getLog());
            trans.setInput(1, (Element)((trans.getPossibleInputElementDecls(1).length > 0) ? Class.forName(trans.getPossibleInputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : trans.getInput(1)));
            logSet.add(trans.getInput(1).getLog());
            // Outputs 0 to 11 are set up the same way, one for each output filename argument from
            // args[2] to args[13].
            trans.setOutput(0, (Element)((trans.getPossibleOutputElementDecls(0).length > 0) ? Class.forName(trans.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : trans.getOutput(0)));
            logSet.add(trans.getOutput(0).getLog());
            trans.setOutput(1, (Element)((trans.getPossibleOutputElementDecls(1).length > 0) ? Class.forName(trans.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : trans.getOutput(1)));
            logSet.add(trans.getOutput(1).getLog());
            trans.setOutput(2, (Element)((trans.getPossibleOutputElementDecls(2).length > 0) ? Class.forName(trans.getPossibleOutputElementDecls(2)[0]).getMethod("getInstance", null).invoke(null, null) : trans.getOutput(2)));
            logSet.add(trans.getOutput(2).getLog());
            trans.setOutput(3, (Element)((trans.getPossibleOutputElementDecls(3).length > 0) ? Class.forName(trans.getPossibleOutputElementDecls(3)[0]).getMethod("getInstance", null).invoke(null, null) : trans.getOutput(3)));
            logSet.add(trans.getOutput(3).getLog());
            trans.setOutput(4, (Element)((trans.getPossibleOutputElementDecls(4).length > 0) ? Class.forName(trans.getPossibleOutputElementDecls(4)[0]).getMethod("getInstance", null).invoke(null, null) : trans.getOutput(4)));
            logSet.add(trans.getOutput(4).getLog());
            trans.setOutput(5, (Element)((trans.getPossibleOutputElementDecls(5).length > 0) ? Class.forName(trans.getPossibleOutputElementDecls(5)[0]).getMethod("getInstance", null).invoke(null, null) : trans.getOutput(5)));
            logSet.add(trans.getOutput(5).getLog());
            trans.setOutput(6, (Element)((trans.getPossibleOutputElementDecls(6).length > 0) ? Class.forName(trans.getPossibleOutputElementDecls(6)[0]).getMethod("getInstance", null).invoke(null, null) : trans.getOutput(6)));
            logSet.add(trans.getOutput(6).getLog());
            trans.setOutput(7, (Element)((trans.getPossibleOutputElementDecls(7).length > 0) ? Class.forName(trans.getPossibleOutputElementDecls(7)[0]).getMethod("getInstance", null).invoke(null, null) : trans.getOutput(7)));
            logSet.add(trans.getOutput(7).getLog());
            trans.setOutput(8, (Element)((trans.getPossibleOutputElementDecls(8).length > 0) ? Class.forName(trans.getPossibleOutputElementDecls(8)[0]).getMethod("getInstance", null).invoke(null, null) : trans.getOutput(8)));
            logSet.add(trans.getOutput(8).getLog());
            trans.setOutput(9, (Element)((trans.getPossibleOutputElementDecls(9).length > 0) ? Class.forName(trans.getPossibleOutputElementDecls(9)[0]).getMethod("getInstance", null).invoke(null, null) : trans.getOutput(9)));
            logSet.add(trans.getOutput(9).getLog());
            trans.setOutput(10, (Element)((trans.getPossibleOutputElementDecls(10).length > 0) ? Class.forName(trans.getPossibleOutputElementDecls(10)[0]).getMethod("getInstance", null).invoke(null, null) : trans.getOutput(10)));
            logSet.add(trans.getOutput(10).getLog());
            trans.setOutput(11, (Element)((trans.getPossibleOutputElementDecls(11).length > 0) ? Class.forName(trans.getPossibleOutputElementDecls(11)[0]).getMethod("getInstance", null).invoke(null, null) : trans.getOutput(11)));
            logSet.add(trans.getOutput(11).getLog());
            // Level OFF silences every collected logger for the run, even though the appender
            // stays attached.
            Iterator<Logger> logger = logSet.iterator();
            while(logger.hasNext()){
            	Logger l = logger.next(); 
            	l.addAppender(ca);
            	l.setLevel(Level.OFF);
            }
            System.out.println("Running...");
            // A single list gathers the parsed objects of whichever input is being read; it is
            // copied into inputArray and cleared before the next input starts.
            List<Object> inputs = new LinkedList<Object>();
            Object[][] inputArray = new Object[2][];
            Source input0 = trans.getInput(0).getModel().source();
            // Reads the first input's file series until a name cannot be read. With args[0] =
            // party.txt it tries party.txt, party1.txt, party2.txt and so on, and a name with no
            // dot gets the number appended, as party, party1.
            for(i0 = 0; true; i0++) {
                File in0 = new File((i0 == 0) ? args[0] : (args[0].indexOf('.') == -1) ? args[0] + i0 : args[0].substring(0, args[0].lastIndexOf(".")) + i0 + args[0].substring(args[0].lastIndexOf(".")));
                // The first unreadable name ends the series; if even the base file cannot be read,
                // input 0 becomes an empty array.
                if(!in0.canRead()) {
                    inputArray[0] = inputs.toArray(new Object[inputs.size()]);
                    // Clearing here keeps input 0 objects out of the input 1 array.
                    inputs.clear();
                    Source input1 = trans.getInput(1).getModel().source();
			        int i1;
                    // Reads the second input's series, numbered the same way from args[1]. The
                    // transform runs only after both series are read, and main returns from inside
                    // this loop, so the outer loop never continues past it.
                    for(i1 = 0; true; i1++) {
                        File in1 = new File((i1 == 0) ? args[1] : (args[1].indexOf('.') == -1) ? args[1] + i1 : args[1].substring(0, args[1].lastIndexOf(".")) + i1 + args[1].substring(args[1].lastIndexOf(".")));
                        if(!in1.canRead()) {
                            inputArray[1] = inputs.toArray(new Object[inputs.size()]);
                            inputs.clear();
                            // A single transform call over everything read, with input 0 and input
                            // 1 each passed as an array of parsed objects.
                            Object[][] outputArray = trans.transform(inputArray);
                            int oa0 = 0;
                            // Each value of output 0 goes to its own file, numbered from args[2]
                            // the way input files are, so the first value uses the bare name. An
                            // empty output writes no file, and outputs 1 to 11 follow the same
                            // pattern with args[3] to args[13].
                            for(oa0 = 0; oa0 < outputArray[0].length; oa0++) {
                                	File out0 = new File((oa0 == 0) ? args[2] : (args[2].indexOf('.') == -1) ? args[2] + oa0 : args[2].substring(0, args[2].lastIndexOf(".")) + oa0 + args[2].substring(args[2].lastIndexOf(".")));
                            	System.out.println("Writing '" + out0.getAbsolutePath() + "' ...");
                                // The value is formatted as a generic string before it is written.
                                Utils.writeFile(out0, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputArray[0][oa0]));
                            }
                            int oa1 = 0;
                            for(oa1 = 0; oa1 < outputArray[1].length; oa1++) {
                                	File out1 = new File((oa1 == 0) ? args[3] : (args[3].indexOf('.') == -1) ? args[3] + oa1 : args[3].substring(0, args[3].lastIndexOf(".")) + oa1 + args[3].substring(args[3].lastIndexOf(".")));
                            	System.out.println("Writing '" + out1.getAbsolutePath() + "' ...");
                                Utils.writeFile(out1, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputArray[1][oa1]));
                            }
                            int oa2 = 0;
                            for(oa2 = 0; oa2 < outputArray[2].length; oa2++) {
                                	File out2 = new File((oa2 == 0) ? args[4] : (args[4].indexOf('.') == -1) ? args[4] + oa2 : args[4].substring(0, args[4].lastIndexOf(".")) + oa2 + args[4].substring(args[4].lastIndexOf(".")));
                            	System.out.println("Writing '" + out2.getAbsolutePath() + "' ...");
                                Utils.writeFile(out2, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputArray[2][oa2]));
                            }
                            int oa3 = 0;
                            for(oa3 = 0; oa3 < outputArray[3].length; oa3++) {
                                	File out3 = new File((oa3 == 0) ? args[5] : (args[5].indexOf('.') == -1) ? args[5] + oa3 : args[5].substring(0, args[5].lastIndexOf(".")) + oa3 + args[5].substring(args[5].lastIndexOf(".")));
                            	System.out.println("Writing '" + out3.getAbsolutePath() + "' ...");
                                Utils.writeFile(out3, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputArray[3][oa3]));
                            }
                            int oa4 = 0;
                            for(oa4 = 0; oa4 < outputArray[4].length; oa4++) {
                                	File out4 = new File((oa4 == 0) ? args[6] : (args[6].indexOf('.') == -1) ? args[6] + oa4 : args[6].substring(0, args[6].lastIndexOf(".")) + oa4 + args[6].substring(args[6].lastIndexOf(".")));
                            	System.out.println("Writing '" + out4.getAbsolutePath() + "' ...");
                                Utils.writeFile(out4, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputArray[4][oa4]));
                            }
                            int oa5 = 0;
                            for(oa5 = 0; oa5 < outputArray[5].length; oa5++) {
                                	File out5 = new File((oa5 == 0) ? args[7] : (args[7].indexOf('.') == -1) ? args[7] + oa5 : args[7].substring(0, args[7].lastIndexOf(".")) + oa5 + args[7].substring(args[7].lastIndexOf(".")));
                            	System.out.println("Writing '" + out5.getAbsolutePath() + "' ...");
                                Utils.writeFile(out5, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputArray[5][oa5]));
                            }
                            int oa6 = 0;
                            for(oa6 = 0; oa6 < outputArray[6].length; oa6++) {
                                	File out6 = new File((oa6 == 0) ? args[8] : (args[8].indexOf('.') == -1) ? args[8] + oa6 : args[8].substring(0, args[8].lastIndexOf(".")) + oa6 + args[8].substring(args[8].lastIndexOf(".")));
                            	System.out.println("Writing '" + out6.getAbsolutePath() + "' ...");
                                Utils.writeFile(out6, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputArray[6][oa6]));
                            }
                            int oa7 = 0;
                            for(oa7 = 0; oa7 < outputArray[7].length; oa7++) {
                                	File out7 = new File((oa7 == 0) ? args[9] : (args[9].indexOf('.') == -1) ? args[9] + oa7 : args[9].substring(0, args[9].lastIndexOf(".")) + oa7 + args[9].substring(args[9].lastIndexOf(".")));
                            	System.out.println("Writing '" + out7.getAbsolutePath() + "' ...");
                                Utils.writeFile(out7, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputArray[7][oa7]));
                            }
                            int oa8 = 0;
                            for(oa8 = 0; oa8 < outputArray[8].length; oa8++) {
                                	File out8 = new File((oa8 == 0) ? args[10] : (args[10].indexOf('.') == -1) ? args[10] + oa8 : args[10].substring(0, args[10].lastIndexOf(".")) + oa8 + args[10].substring(args[10].lastIndexOf(".")));
                            	System.out.println("Writing '" + out8.getAbsolutePath() + "' ...");
                                Utils.writeFile(out8, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputArray[8][oa8]));
                            }
                            int oa9 = 0;
                            for(oa9 = 0; oa9 < outputArray[9].length; oa9++) {
                                	File out9 = new File((oa9 == 0) ? args[11] : (args[11].indexOf('.') == -1) ? args[11] + oa9 : args[11].substring(0, args[11].lastIndexOf(".")) + oa9 + args[11].substring(args[11].lastIndexOf(".")));
                            	System.out.println("Writing '" + out9.getAbsolutePath() + "' ...");
                                Utils.writeFile(out9, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputArray[9][oa9]));
                            }
                            int oa10 = 0;
                            for(oa10 = 0; oa10 < outputArray[10].length; oa10++) {
                                	File out10 = new File((oa10 == 0) ? args[12] : (args[12].indexOf('.') == -1) ? args[12] + oa10 : args[12].substring(0, args[12].lastIndexOf(".")) + oa10 + args[12].substring(args[12].lastIndexOf(".")));
                            	System.out.println("Writing '" + out10.getAbsolutePath() + "' ...");
                                Utils.writeFile(out10, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputArray[10][oa10]));
                            }
                            int oa11 = 0;
                            for(oa11 = 0; oa11 < outputArray[11].length; oa11++) {
                                	File out11 = new File((oa11 == 0) ? args[13] : (args[13].indexOf('.') == -1) ? args[13] + oa11 : args[13].substring(0, args[13].lastIndexOf(".")) + oa11 + args[13].substring(args[13].lastIndexOf(".")));
                            	System.out.println("Writing '" + out11.getAbsolutePath() + "' ...");
                                Utils.writeFile(out11, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputArray[11][oa11]));
                            }
                            System.out.println("Finished");
                            return;
                        }
                        System.out.println("Reading '" + in1.getAbsolutePath() + "' ...");
                        // Points the shared input 1 source at this file; the stream is closed in
                        // the finally block below even when parsing throws.
                        input1.setInputStream(new FileInputStream(in1));
                        try {
                            // Each file parses into one object for input 1.
                            inputs.add(input1.readObject(trans.getInput(1)));
                        } finally {
                            input1.getInputStream().close();
                        }
                    }
                }
                System.out.println("Reading '" + in0.getAbsolutePath() + "' ...");
                // Points the shared input 0 source at this file, closed in the finally block below
                // whatever the parse result.
                input0.setInputStream(new FileInputStream(in0));
                try {
                    // Each file parses into one object for input 0.
                    inputs.add(input0.readObject(trans.getInput(0)));
                } finally {
                    input0.getInputStream().close();
                }
            }
        } catch (Exception e) {
            // Any failure, such as a reflective lookup or parse error, prints its stack trace and
            // ends the run; files already written stay in place.
            e.printStackTrace();
        } finally {
            // Runs on success, on failure and after the early return, detaching the shared
            // appender from every collected logger.
            Iterator<Logger> loggers = logSet.iterator();
            while(loggers.hasNext()){
                loggers.next().removeAppender(ca);
            }
        }
    }

    /**
     * Array entry point; it runs with no transform context.
     */
    @Override
    public Object[][] transform(Object[][] inputData) throws ValidationException {
        return transform((Map.TransformContext)null, inputData);
    }
    
    /**
     * Clears earlier function errors, checks required inputs, lets init build the result arrays,
     * fills them and then checks required outputs, in that order.
     */
    public Object[][] transform(Map.TransformContext tc, Object[][] data) throws ValidationException {
        clearFunctionErrors();
        checkRequiredInputs(data);
        Object[][] result = init(data);
        result = transform(tc, data, result);
        checkRequiredOutputs(result);
        return result;
    }

    // Outputs 0-5 take the postal address when the party is not a clearing system, outputs 6-11 when it is.
    protected Object[][] transform(Map.TransformContext tc, Object[][] data, Object[][] result) throws ValidationException {
        // Boolean output of IsClearingSystem on the party line, computed once and reused by the
        // conditions of every output.
        Object isClearingSystem = transform(tc, "O0110000", ISCLEARINGSYSTEM, new Object[]{data[0]}, 0, null);
        // True unless the clearing-system result exists and is true, so an absent result counts as
        // not a clearing system.
        Object notClearingSystem = NOT.f(tc, "O0050000", AND.f(tc, "O005000000", EXISTS.f(tc, "O00500000000", isClearingSystem), isClearingSystem));
        // All outputs of the postal address transform on the name-and-address input; indexes 0 to
        // 5 are used below.
        Object[] postalAddress = multiTransform(tc, "O0110051", MT_TO_MXPOSTALADDRESS, new Object[]{data[1]}, null);
        // Whether the fourth address part exists. It gates output 0 and decides whether output 6
        // takes Line35x.
        Object postalAddress3Exists = EXISTS.f(tc, "O00600000000", postalAddress[3]);
        // Raw Line35x element of the name-and-address input, used only for output 6.
        Object line35x = resolveElement(data[1], "Line35x", false);
        // Output 0 needs both conditions. For example, a non-clearing party whose address has no
        // fourth part gets no value here, while outputs 1 to 5 still depend only on
        // notClearingSystem.
        result[0] = arrayValue(result[0], IF.f(tc, "O00000", AND.f(tc, "O0000000", notClearingSystem, postalAddress3Exists), postalAddress[0], null, GenericStringDataType.getInstance()), false);
        result[1] = arrayValue(result[1], IF.f(tc, "O00100", notClearingSystem, postalAddress[1], null, GenericStringDataType.getInstance()), false);
        result[2] = arrayValue(result[2], IF.f(tc, "O00200", notClearingSystem, postalAddress[2], null, GenericStringDataType.getInstance()), false);
        result[3] = arrayValue(result[3], IF.f(tc, "O00300", notClearingSystem, postalAddress[3], null, GenericStringDataType.getInstance()), false);
        result[4] = arrayValue(result[4], IF.f(tc, "O00400", notClearingSystem, postalAddress[4], null, GenericStringDataType.getInstance()), false);
        result[5] = arrayValue(result[5], IF.f(tc, "O00500", notClearingSystem, postalAddress[5], null, GenericStringDataType.getInstance()), false);
        // Output 6 combines two values. Line35x is taken when the fourth address part is missing,
        // whatever the clearing-system result. The first address part is taken when the party is a
        // clearing system. So a clearing-system party without a fourth part can get both in this
        // output.
        result[6] = arrayValue(result[6], UNION.f(tc, "O00600",
                IF.f(tc, "O0060000", NOT.f(tc, "O006000000", postalAddress3Exists), line35x, null, GenericStringDataType.getInstance()),
                IF.f(tc, "O0060001", isClearingSystem, postalAddress[0], null, GenericStringDataType.getInstance())), false);
        // For a true clearing-system result, outputs 7 to 11 take address parts 1 to 5. For a
        // false one, outputs 1 to 5 take them instead.
        result[7] = arrayValue(result[7], IF.f(tc, "O00700", isClearingSystem, postalAddress[1], null, GenericStringDataType.getInstance()), false);
        result[8] = arrayValue(result[8], IF.f(tc, "O00800", isClearingSystem, postalAddress[2], null, GenericStringDataType.getInstance()), false);
        result[9] = arrayValue(result[9], IF.f(tc, "O00900", isClearingSystem, postalAddress[3], null, GenericStringDataType.getInstance()), false);
        result[10] = arrayValue(result[10], IF.f(tc, "O01000", isClearingSystem, postalAddress[4], null, GenericStringDataType.getInstance()), false);
        result[11] = arrayValue(result[11], IF.f(tc, "O01100", isClearingSystem, postalAddress[5], null, GenericStringDataType.getInstance()), false);
        return result;
    }
          
    /**
     * Typed entry point with no context; only the first value of each output reaches the wrapper.
     */
    public OutputWrapper transform(PartyLine1 partyLine1Input, NameAndAddress nameAndAddressInput) throws ValidationException {
        return transform((Map.TransformContext)null, partyLine1Input, nameAndAddressInput);
    }
    
    public OutputWrapper transform(Map.TransformContext tc, PartyLine1 partyLine1Input, NameAndAddress nameAndAddressInput) throws ValidationException {
        // Each typed input is wrapped as a one-element array, so it goes through the same input
        // and output checks as the array entry point.
        Object[][] data = transform(tc, new Object[][]{new Object[]{partyLine1Input}, new Object[]{nameAndAddressInput}});
        return new OutputWrapper(data);
    }
    /**
     * Nested transform with one required party line input and one Boolean output; the rule it
     * applies is given on the field that holds its instance.
     */
    public class IsClearingSystem extends Transform  {

		public IsClearingSystem () {
            super(new DataType[]{ 
                PartyLine1DataType.getInstance()
            }
            , new DataType[] { 
                BooleanDataType.getInstance() 
            }
);
            // Marks the party line as required for checkRequiredInputs in transform; every
            // constructor sets this.
            setInputRequired(0, true);
        }

		public IsClearingSystem (Element[] inputElements, Element[] outputElements) {
            super(new DataType[]{ 
                PartyLine1DataType.getInstance()
            }
            , new DataType[] { 
                BooleanDataType.getInstance() 
            }
            , inputElements, outputElements);
            setInputRequired(0, true);
        }

		protected IsClearingSystem (DataType[] inputTypes, DataType[] outputTypes) {
            super(inputTypes, outputTypes);
            setInputRequired(0, true);
        }

		protected IsClearingSystem (DataType[] inputTypes, DataType[] outputTypes, Element[] inputElements, Element[] outputElements) {
            super(inputTypes, outputTypes, inputElements, outputElements);
            setInputRequired(0, true);
        }

        /**
         * Bare name of this sub-transform.
         */
        public String getName() {
            return "IsClearingSystem";
        }
              
        /**
         * Array entry point; it runs with no transform context.
         */
        @Override
        public Object[][] transform(Object[][] inputData) throws ValidationException {
            return transform((Map.TransformContext)null, inputData);
        }
        
        /**
         * Same check, init, fill and check order as the outer transform, but without clearing
         * function errors first.
         */
        public Object[][] transform(Map.TransformContext tc, Object[][] data) throws ValidationException {
            checkRequiredInputs(data);
            Object[][] result = init(data);
            result = transform(tc, data, result);
            checkRequiredOutputs(result);
            return result;
        }
    
        protected Object[][] transform(Map.TransformContext tc, Object[][] data, Object[][] result) throws ValidationException {
            // The party identifier field of the party line; both branches below test it.
            Object partyIdentifier = resolveElement(data[0], "PartyIdentifier", false);
            // Worked cases: /RT//ABC has length 8, above 5, so the first branch is true. /RT//
            // alone has length 5 and also starts with /RT, so both branches are false. /CH123 and
            // /RTX fail the second branch. /123456 passes it. An identifier not starting with /
            // gives false.
            result[0] = arrayValue(result[0], OR.f(tc, "O00000",
                    AND.f(tc, "O0000000", STARTSWITH.f(tc, "O000000000", partyIdentifier, "/RT//"),
                            GREATERTHAN.f(tc, "O000000001", LENGTH.f(tc, "O00000000100", partyIdentifier), new Byte((byte)5))),
                    AND.f(tc, "O0000001", STARTSWITH.f(tc, "O000000100", partyIdentifier, "/"),
                            NOT.f(tc, "O000000101", OR.f(tc, "O00000010100",
                                    STARTSWITH.f(tc, "O0000001010000", partyIdentifier, "/RT"),
                                    STARTSWITH.f(tc, "O0000001010001", partyIdentifier, "/CH"))))), false);
            // The single result slot holds the Boolean read by the outer transform as
            // isClearingSystem.
            return result;
        }
          
    }
}
