/*
 * Converts a coded clearing-system string plus a boolean flag into one of four string outputs. The
 * nested ParseMTCodeTransform splits the input code into a system code and an identifier, with a
 * /RT// prefix changing where each part is cut. The outer transform looks the system code up in a
 * fixed table built by every constructor. It then fills exactly one output, chosen by whether the
 * lookup found a code and by the flag. A command-line main reads numbered input files, runs the
 * transform and writes numbered output files.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.transform.Transform;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares two inputs (a string and a boolean) and four string outputs; the four-argument-array
 * transform method below relies on these index positions.
 */
public class MT_To_MXClearingIdentifiersimpleTransform extends Transform {
	/**
	 * Child transform run through multiTransform for input 0; its output 0 is the lookup key and
	 * its output 1 is the identifier text appended after the looked-up code.
	 */
	public final ParseMTCodeTransform PARSEMTCODE = new ParseMTCodeTransform();
	
	/**
	 * Per-instance lookup table from parsed system codes to replacement codes. Each constructor
	 * fills it; the keys must match what ParseMTCodeTransform emits, including the split Swiss
	 * keys SW1 and SW2.
	 */
	protected final Map MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE;
	
	// Constructor
	public  MT_To_MXClearingIdentifiersimpleTransform() {
		// Fixes the signature as input types {string, boolean} and output types {string ×4},
		// matching the arrays main reads and writes.
		super(new biz.c24.io.api.data.DataType[] {
			biz.c24.io.api.data.GenericStringDataType.getInstance(),
			biz.c24.io.api.data.BooleanDataType.getInstance()
		}, new biz.c24.io.api.data.DataType[] {
			biz.c24.io.api.data.GenericStringDataType.getInstance(),
			biz.c24.io.api.data.GenericStringDataType.getInstance(),
			biz.c24.io.api.data.GenericStringDataType.getInstance(),
			biz.c24.io.api.data.GenericStringDataType.getInstance()
		});
		// Field initializers run as soon as super(...) returns, so PARSEMTCODE is already built
		// when it is registered here.
		register(PARSEMTCODE);
		
		
		// The initial capacity of 22 rounds up to a table of 32 with a resize threshold of 24, so
		// all 22 entries below fit without rehashing.
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE = new HashMap(22);
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("AT","ATBLZ");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("AU","AUBSB");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("BL","DEBLZ");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("CC","CACPA");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("CN","CNAPS");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("CP","USPID");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("ES","ESNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("FW","USABA");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("GR","GRHIC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("HK","HKNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("IE","IENCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("IN","INFSC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("IT","ITNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("JP","JPZGN");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("NZ","NZNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("PL","PLKNR");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("PT","PTNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("RU","RUCBC");
		// The parser emits SW1 or SW2, never a bare SW, so these two keys are the only way a Swiss
		// code can be found.
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("SC","GBDSC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("SW1","CHSIC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("SW2","CHBCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("ZA","ZANCC");
		
	}
	
	// Constructor
	public  MT_To_MXClearingIdentifiersimpleTransform(biz.c24.io.api.data.Element[] inputs, biz.c24.io.api.data.Element[] outputs) {
		// Same type signature as the no-argument constructor, plus caller-supplied element
		// bindings; the table setup that follows must be kept identical to the other constructors.
		super(new biz.c24.io.api.data.DataType[] {
			biz.c24.io.api.data.GenericStringDataType.getInstance(),
			biz.c24.io.api.data.BooleanDataType.getInstance()
		}, new biz.c24.io.api.data.DataType[] {
			biz.c24.io.api.data.GenericStringDataType.getInstance(),
			biz.c24.io.api.data.GenericStringDataType.getInstance(),
			biz.c24.io.api.data.GenericStringDataType.getInstance(),
			biz.c24.io.api.data.GenericStringDataType.getInstance()
		}, inputs, outputs);
		register(PARSEMTCODE);
		
		
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE = new HashMap(22);
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("AT","ATBLZ");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("AU","AUBSB");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("BL","DEBLZ");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("CC","CACPA");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("CN","CNAPS");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("CP","USPID");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("ES","ESNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("FW","USABA");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("GR","GRHIC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("HK","HKNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("IE","IENCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("IN","INFSC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("IT","ITNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("JP","JPZGN");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("NZ","NZNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("PL","PLKNR");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("PT","PTNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("RU","RUCBC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("SC","GBDSC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("SW1","CHSIC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("SW2","CHBCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("ZA","ZANCC");
		
	}
	
	// Constructor
	protected  MT_To_MXClearingIdentifiersimpleTransform(biz.c24.io.api.data.DataType[] inputs, biz.c24.io.api.data.DataType[] outputs) {
		// Lets subclasses supply their own type arrays. The table and the child registration are
		// still set up, because the transform method reads both.
		super(inputs, outputs);
		register(PARSEMTCODE);
		
		
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE = new HashMap(22);
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("AT","ATBLZ");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("AU","AUBSB");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("BL","DEBLZ");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("CC","CACPA");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("CN","CNAPS");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("CP","USPID");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("ES","ESNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("FW","USABA");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("GR","GRHIC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("HK","HKNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("IE","IENCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("IN","INFSC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("IT","ITNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("JP","JPZGN");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("NZ","NZNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("PL","PLKNR");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("PT","PTNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("RU","RUCBC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("SC","GBDSC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("SW1","CHSIC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("SW2","CHBCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("ZA","ZANCC");
		
	}
	
	// Constructor
	protected  MT_To_MXClearingIdentifiersimpleTransform(biz.c24.io.api.data.DataType[] inputs, biz.c24.io.api.data.DataType[] outputs, biz.c24.io.api.data.Element[] inputElements, biz.c24.io.api.data.Element[] outputElements) {
		// Combines custom types with element bindings; the setup repeats the other constructors,
		// so any change to the table has to be made in all four.
		super(inputs, outputs, inputElements, outputElements);
		register(PARSEMTCODE);
		
		
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE = new HashMap(22);
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("AT","ATBLZ");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("AU","AUBSB");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("BL","DEBLZ");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("CC","CACPA");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("CN","CNAPS");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("CP","USPID");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("ES","ESNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("FW","USABA");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("GR","GRHIC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("HK","HKNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("IE","IENCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("IN","INFSC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("IT","ITNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("JP","JPZGN");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("NZ","NZNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("PL","PLKNR");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("PT","PTNCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("RU","RUCBC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("SC","GBDSC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("SW1","CHSIC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("SW2","CHBCC");
		MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE.put("ZA","ZANCC");
		
	}
	
	/**
	 * Returns a fixed descriptor name rather than the Java class name.
	 */
	public String getName() {
    	return "MT_To_MXClearingIdentifier-simple.tfd";
	}
	
	public static void main( String[] args) {
		final String USAGE_PREFIX = "java MT_To_MXClearingIdentifiersimpleTransform ";
		// Exactly six paths are required: two input bases followed by four output bases, in the
		// order the transform's arrays use.
		if (args.length != 6)
			System.out.println("Usage: " + USAGE_PREFIX + "<input 'String' filename> <input 'boolean' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename>");
		else {
			// A single console appender is shared by every logger gathered below and is detached
			// again in the finally block.
			final org.apache.log4j.Appender APPENDER = new org.apache.log4j.ConsoleAppender( new org.apache.log4j.SimpleLayout());
			java.util.Set loggers = new java.util.HashSet();
			try {
				final MT_To_MXClearingIdentifiersimpleTransform transform = new MT_To_MXClearingIdentifiersimpleTransform();
				loggers.add(transform.getLog());
				{
			        biz.c24.io.api.data.Element element = null;
			        // When the transform lists possible element declarations for this slot, the
			        // first one is loaded by reflection through its static getInstance and bound;
			        // otherwise the current input element is reused. The same pattern repeats for
			        // each slot below.
			        transform.setInput(0, element = (transform.getPossibleInputElementDecls( 0).length > 0 ? (biz.c24.io.api.data.Element) Class.forName(transform.getPossibleInputElementDecls( 0)[0]).getMethod("getInstance", new Class[] { }).invoke( null, new Object[] { }) : transform.getInput( 0)));
			        loggers.add(element.getLog());
		      	}
				{
			        biz.c24.io.api.data.Element element = null;
			        transform.setInput(1, element = (transform.getPossibleInputElementDecls( 1).length > 0 ? (biz.c24.io.api.data.Element) Class.forName(transform.getPossibleInputElementDecls( 1)[0]).getMethod("getInstance", new Class[] { }).invoke( null, new Object[] { }) : transform.getInput( 1)));
			        loggers.add(element.getLog());
		      	}
				{
			        biz.c24.io.api.data.Element element = null;
			        transform.setOutput(0, element = (transform.getPossibleOutputElementDecls( 0).length > 0 ? (biz.c24.io.api.data.Element) Class.forName(transform.getPossibleOutputElementDecls( 0)[0]).getMethod("getInstance", new Class[] { }).invoke( null, new Object[] { }) : transform.getOutput( 0)));
			        loggers.add(element.getLog());
		      	}
				{
			        biz.c24.io.api.data.Element element = null;
			        transform.setOutput(1, element = (transform.getPossibleOutputElementDecls( 1).length > 0 ? (biz.c24.io.api.data.Element) Class.forName(transform.getPossibleOutputElementDecls( 1)[0]).getMethod("getInstance", new Class[] { }).invoke( null, new Object[] { }) : transform.getOutput( 1)));
			        loggers.add(element.getLog());
		      	}
				{
			        biz.c24.io.api.data.Element element = null;
			        transform.setOutput(2, element = (transform.getPossibleOutputElementDecls( 2).length > 0 ? (biz.c24.io.api.data.Element) Class.forName(transform.getPossibleOutputElementDecls( 2)[0]).getMethod("getInstance", new Class[] { }).invoke( null, new Object[] { }) : transform.getOutput( 2)));
			        loggers.add(element.getLog());
		      	}
				{
			        biz.c24.io.api.data.Element element = null;
			        transform.setOutput(3, element = (transform.getPossibleOutputElementDecls( 3).length > 0 ? (biz.c24.io.api.data.Element) Class.forName(transform.getPossibleOutputElementDecls( 3)[0]).getMethod("getInstance", new Class[] { }).invoke( null, new Object[] { }) : transform.getOutput( 3)));
			        loggers.add(element.getLog());
		      	}
				// Attaches the console appender but sets each logger to OFF, so no log output
				// appears while the run is in progress.
				for (java.util.Iterator iter = loggers.iterator(); iter.hasNext(); ) {
					org.apache.log4j.Logger log = (org.apache.log4j.Logger) iter.next();
					log.addAppender(APPENDER);
					log.setLevel(org.apache.log4j.Level.OFF);
				}
		      	
		      	// Execute the transform
		      	System.out.println("Running...");
		      	java.util.List inputBeanList = new java.util.LinkedList();
				Object[][] inArray = new Object[2][];
				String fileNameBase = null;
				// Reads as many files as exist for input 0. The loop ends at the first missing or
				// unreadable name, so a gap in the numbering hides every later file.
				for (int i=0; true; i++) {
					fileNameBase = args[0];
					// Numbering example: the base "in.txt" gives "in.txt", "in1.txt", "in2.txt"; a
					// base with no dot, "in", gives "in", "in1", "in2". The digit goes before the
					// last dot.
					final java.io.File inputFile = new java.io.File(i==0 ? fileNameBase : fileNameBase.indexOf('.') == -1 ? fileNameBase + i : fileNameBase.substring(0, fileNameBase.lastIndexOf(".")) + i + fileNameBase.substring(fileNameBase.lastIndexOf(".")));
					if (!inputFile.canRead())
						break;
					System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
					// Each file's text is parsed as a string value, matching input type 0.
					final biz.c24.io.api.data.SimpleDataType parser = biz.c24.io.api.data.GenericStringDataType.getInstance();
					inputBeanList.add(parser.parseObject(biz.c24.io.api.Utils.readFile(inputFile)));
				}
				// Every file read becomes one value in the input-0 array. The list is cleared so
				// the loop for input 1 starts empty.
				inArray[0] = inputBeanList.toArray(new Object[inputBeanList.size()]);
				inputBeanList.clear();
				for (int i=0; true; i++) {
					fileNameBase = args[1];
					final java.io.File inputFile = new java.io.File(i==0 ? fileNameBase : fileNameBase.indexOf('.') == -1 ? fileNameBase + i : fileNameBase.substring(0, fileNameBase.lastIndexOf(".")) + i + fileNameBase.substring(fileNameBase.lastIndexOf(".")));
					if (!inputFile.canRead())
						break;
					System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
					// Input 1 files are parsed as booleans, matching the second declared input
					// type.
					final biz.c24.io.api.data.SimpleDataType parser = biz.c24.io.api.data.BooleanDataType.getInstance();
					inputBeanList.add(parser.parseObject(biz.c24.io.api.Utils.readFile(inputFile)));
				}
				inArray[1] = inputBeanList.toArray(new Object[inputBeanList.size()]);
				inputBeanList.clear();
				// Runs the full checked path: clears errors, checks inputs, initializes outputs,
				// maps, then checks outputs.
				Object outArray[][] = transform.transform(inArray);
				for (int i = 0; i < outArray[0].length; i++) {
			        // Output files use the same numbering scheme as the inputs, with one file per
			        // value in output 0; an empty output array writes no file.
			        java.io.File file = new java.io.File(i==0 ? args[2] : args[2].indexOf('.') == -1 ? args[2] + i : args[2].substring(0, args[2].lastIndexOf(".")) + i + args[2].substring(args[2].lastIndexOf(".")));
					System.out.println("Writing '" + file.getAbsolutePath() + "' ...");
					biz.c24.io.api.Utils.writeFile(file, biz.c24.io.api.data.GenericStringDataType.getInstance().formatObject(outArray[0][i]));
		      	}
				for (int i = 0; i < outArray[1].length; i++) {
			        java.io.File file = new java.io.File(i==0 ? args[3] : args[3].indexOf('.') == -1 ? args[3] + i : args[3].substring(0, args[3].lastIndexOf(".")) + i + args[3].substring(args[3].lastIndexOf(".")));
					System.out.println("Writing '" + file.getAbsolutePath() + "' ...");
					biz.c24.io.api.Utils.writeFile(file, biz.c24.io.api.data.GenericStringDataType.getInstance().formatObject(outArray[1][i]));
		      	}
				for (int i = 0; i < outArray[2].length; i++) {
			        java.io.File file = new java.io.File(i==0 ? args[4] : args[4].indexOf('.') == -1 ? args[4] + i : args[4].substring(0, args[4].lastIndexOf(".")) + i + args[4].substring(args[4].lastIndexOf(".")));
					System.out.println("Writing '" + file.getAbsolutePath() + "' ...");
					biz.c24.io.api.Utils.writeFile(file, biz.c24.io.api.data.GenericStringDataType.getInstance().formatObject(outArray[2][i]));
		      	}
				for (int i = 0; i < outArray[3].length; i++) {
			        java.io.File file = new java.io.File(i==0 ? args[5] : args[5].indexOf('.') == -1 ? args[5] + i : args[5].substring(0, args[5].lastIndexOf(".")) + i + args[5].substring(args[5].lastIndexOf(".")));
					System.out.println("Writing '" + file.getAbsolutePath() + "' ...");
					biz.c24.io.api.Utils.writeFile(file, biz.c24.io.api.data.GenericStringDataType.getInstance().formatObject(outArray[3][i]));
		      	}
				System.out.println("Finished");
			}
			catch (Exception ex) {
				// Any failure while loading, parsing, transforming or writing ends the run here,
				// after the stack trace is printed.
				ex.printStackTrace();
			}
			finally {
				// Runs even after a failure, so the shared appender is always removed from every
				// logger that was gathered.
				for (java.util.Iterator iter = loggers.iterator(); iter.hasNext(); ) {
					org.apache.log4j.Logger log = (org.apache.log4j.Logger) iter.next();
					log.removeAppender(APPENDER);
				}
			}
	  	}
	}
	
	/**
	 * A wrapper class for the output data of this transform in which fieldnames correspond to general definitions rather than model specific definitions
	 */
	public class OutputWrapper {
		/**
		 * Holds only the first value of each output, in index order.
		 */
		public String output1, output2, output3, output4;

    /**
     * An empty output array becomes null. Otherwise the first element is cast to String, so a
     * non-string value there throws ClassCastException.
     */
    public OutputWrapper(Object[][] outArr) {
			  this.output1 = outArr[0].length > 0 ? (String) outArr[0][0] : null;
			  this.output2 = outArr[1].length > 0 ? (String) outArr[1][0] : null;
			  this.output3 = outArr[2].length > 0 ? (String) outArr[2][0] : null;
			  this.output4 = outArr[3].length > 0 ? (String) outArr[3][0] : null;
		}
	}
	
	/**
	 * Runs with a null context.
	 */
	public Object[][] transform(Object[][] inArr) throws biz.c24.io.api.data.ValidationException {
		return transform(null, inArr);
	}
	
	public Object[][] transform(biz.c24.io.api.transform.Map.TransformContext context, Object[][] inArr) throws biz.c24.io.api.data.ValidationException {
		// Function errors are cleared before every run, so errors from an earlier call do not
		// carry into this one.
		clearFunctionErrors();
		// Check that mandatory inputs are set
		checkRequiredInputs(inArr);
		// init builds the output array that the mapping method fills slot by slot.
		final Object[][] outArr = init(inArr);
		Object[][] reply = transform(context, inArr, outArr);
		// Check that mandatory outputs are set
		checkRequiredOutputs(reply);
		return reply;
	}
	
	protected Object[][] transform(biz.c24.io.api.transform.Map.TransformContext context, Object[][] inArr, Object[][] outArr) throws biz.c24.io.api.data.ValidationException {
		// The whole input-0 array is wrapped as the child's single input. parsedCode[0] is the
		// system key and parsedCode[1] is the identifier.
		Object[] parsedCode = multiTransform(context, "O003000111", PARSEMTCODE, new Object[] {inArr[0]}, null);
		
		// Looks the parsed key up in the table. For example, "AT" yields "ATBLZ", and "SW1" yields
		// "CHSIC".
		Object mxCode = hashtable(context, "O0030000000000", "MT2MXClearingCode", MT_TO_MXCLEARINGIDENTIFIERSIMPLE_MT2MXCLEARINGCODE, parsedCode[0], null);
		
		// Records whether the lookup produced a value; this decides whether outputs 0/1 or outputs
		// 2/3 can be set.
		Object mxCodeExists = EXISTS.f(context, "O00300000000", mxCode);
		
		// flag is the entire input-1 array, the boolean that chooses between the paired outputs.
		Object flag = inArr[1];
		
		// Replacement form: looked-up code followed by the identifier. For example, "ATBLZ" joined
		// with "12345" gives "ATBLZ12345".
		Object mxIdentifier = CONCAT.f(context, "O0010001", mxCode, parsedCode[1]);
		
		// Negated flag, used for outputs 1 and 3.
		Object notFlag = NOT.f(context, "O003000001", flag);
		
		// Negation of the lookup result, used for outputs 2 and 3.
		Object mxCodeMissing = NOT.f(context, "O003000000", mxCodeExists);
		
		// Fallback form: parsed key followed by identifier, used when the table has no entry. For
		// example, "XY" and "999" give "XY999".
		Object mtIdentifier = CONCAT.f(context, "O0030001", parsedCode[0], parsedCode[1]);
		
		// Output 0 is set when the code was found and the flag is true. The four conditions pair
		// found/missing with flag/not-flag, so at most one output receives a value and the rest
		// get null.
		outArr[0] = arrayValue(outArr[0], 
				IF.f(context, "O00000", 
					AND.f(context, "O0000000", 
						mxCodeExists,
						flag
					),
					mxIdentifier,
					null,
					biz.c24.io.api.data.GenericStringDataType.getInstance()
				),
				false);
		
		// Output 1 carries the same replaced identifier when the code was found and the flag is
		// false.
		outArr[1] = arrayValue(outArr[1], 
				IF.f(context, "O00100", 
					AND.f(context, "O0010000", 
						mxCodeExists,
						notFlag
					),
					mxIdentifier,
					null,
					biz.c24.io.api.data.GenericStringDataType.getInstance()
				),
				false);
		
		// Output 2 carries the unreplaced key-plus-identifier when the code was missing and the
		// flag is true.
		outArr[2] = arrayValue(outArr[2], 
				IF.f(context, "O00200", 
					AND.f(context, "O0020000", 
						mxCodeMissing,
						flag
					),
					mtIdentifier,
					null,
					biz.c24.io.api.data.GenericStringDataType.getInstance()
				),
				false);
		
		// Output 3 carries the unreplaced form when the code was missing and the flag is false.
		outArr[3] = arrayValue(outArr[3], 
				IF.f(context, "O00300", 
					AND.f(context, "O0030000", 
						mxCodeMissing,
						notFlag
					),
					mtIdentifier,
					null,
					biz.c24.io.api.data.GenericStringDataType.getInstance()
				),
				false);
		
		// Returned to the public transform, which runs checkRequiredOutputs on it before returning
		// it to the caller.
		return outArr;
	}
	
	/**
	 * Convenience form with a null context.
	 */
	public OutputWrapper transform(String input1, Boolean input2) throws biz.c24.io.api.data.ValidationException {
		return transform(null, input1, input2);
	}
		
	public OutputWrapper transform(biz.c24.io.api.transform.Map.TransformContext context, String input1, Boolean input2) throws biz.c24.io.api.data.ValidationException{
		// Transform the data
		Object[][] inArr = new Object[2][];
		// Each argument becomes a one-element array, so the wrapper's "first value" reads each
		// output's single result.
		inArr[0] = new Object[] {input1};
		inArr[1] = new Object[] {input2};
		Object[][] outArr = null;
		outArr = this.transform(context, inArr);
		return new OutputWrapper(outArr);
	}
	
	/**
	 * Takes one string code and produces two strings: a system key and the identifier text that
	 * follows it.
	 */
	public class ParseMTCodeTransform extends Transform {
		// Constructor
		public  ParseMTCodeTransform() {
			// One string input and two string outputs; output 0 is the table key and output 1 is
			// the identifier.
			super(new biz.c24.io.api.data.DataType[] {
				biz.c24.io.api.data.GenericStringDataType.getInstance()
			}, new biz.c24.io.api.data.DataType[] {
				biz.c24.io.api.data.GenericStringDataType.getInstance(),
				biz.c24.io.api.data.GenericStringDataType.getInstance()
			});
		}
		
		// Constructor
		public  ParseMTCodeTransform(biz.c24.io.api.data.Element[] inputs, biz.c24.io.api.data.Element[] outputs) {
			super(new biz.c24.io.api.data.DataType[] {
				biz.c24.io.api.data.GenericStringDataType.getInstance()
			}, new biz.c24.io.api.data.DataType[] {
				biz.c24.io.api.data.GenericStringDataType.getInstance(),
				biz.c24.io.api.data.GenericStringDataType.getInstance()
			}, inputs, outputs);
		}
		
		// Constructor
		protected  ParseMTCodeTransform(biz.c24.io.api.data.DataType[] inputs, biz.c24.io.api.data.DataType[] outputs) {
			super(inputs, outputs);
		}
		
		// Constructor
		protected  ParseMTCodeTransform(biz.c24.io.api.data.DataType[] inputs, biz.c24.io.api.data.DataType[] outputs, biz.c24.io.api.data.Element[] inputElements, biz.c24.io.api.data.Element[] outputElements) {
			super(inputs, outputs, inputElements, outputElements);
		}
		
		/**
		 * Fixed name for this child transform.
		 */
		public String getName() {
	    	return "ParseMTCode";
		}
		
		public Object[][] transform(Object[][] inArr) throws biz.c24.io.api.data.ValidationException {
			return transform(null, inArr);
		}
		
		/**
		 * Same validation pipeline as the outer class, but without clearFunctionErrors; the outer
		 * transform does that clearing before it calls in here.
		 */
		public Object[][] transform(biz.c24.io.api.transform.Map.TransformContext context, Object[][] inArr) throws biz.c24.io.api.data.ValidationException {
			// Check that mandatory inputs are set
			checkRequiredInputs(inArr);
			final Object[][] outArr = init(inArr);
			Object[][] reply = transform(context, inArr, outArr);
			// Check that mandatory outputs are set
			checkRequiredOutputs(reply);
			return reply;
		}
		
		/**
		 * The system key and the identifier are cut at different offsets depending on whether the
		 * code starts with /RT//.
		 */
		protected Object[][] transform(biz.c24.io.api.transform.Map.TransformContext context, Object[][] inArr, Object[][] outArr) throws biz.c24.io.api.data.ValidationException {
			Object code = inArr[0];
			
			// The prefix test decides which pair of substrings is used, both for the system key
			// and for the identifier.
			Object isRTGS = STARTSWITH.f(context, "O0010000", code, "/RT//");
			
			// Prefixed form: the system key is cut from offsets 5 to 7, directly after the
			// five-character "/RT//".
			Object rtgsSystem = SUBSTRING.f(context, "O00000020201", code, new Integer(5), new Integer(7));
			
			// Plain form: the system key is cut from offsets 1 to 3.
			Object plainSystem = SUBSTRING.f(context, "O00000020202", code, new Integer(1), new Integer(3));
			
			// Picks between the two cuts computed above. Both substrings are computed every time,
			// even though only one is used.
			Object clearingSystem = IF.f(context, "O000000202", isRTGS, rtgsSystem, plainSystem, biz.c24.io.api.data.GenericStringDataType.getInstance());
			
			// A key of "SW" is not in the table as it stands; it is split into SW1 or SW2 below.
			Object isSwiss = EQUALS.f(context, "O000000200", clearingSystem, "SW");
			
			// Prefixed form: the identifier starts at offset 7, after the prefix and the
			// two-character key.
			Object rtgsIdentifier = SUBSTRING.f(context, "O0010001", code, new Integer(7), new Integer(-1));
			
			Object plainIdentifier = SUBSTRING.f(context, "O0010002", code, new Integer(3), new Integer(-1));
			
			// Picks the identifier cut that matches the chosen key cut, so the two outputs always
			// come from the same form.
			Object identifier = IF.f(context, "O00100", isRTGS, rtgsIdentifier, plainIdentifier, biz.c24.io.api.data.GenericStringDataType.getInstance());
			
			// Compares the identifier's length with 5. For example, a six-character identifier
			// counts as long and a five-character one does not.
			Object isLongIdentifier = GREATERTHAN.f(context, "O000000001", LENGTH.f(context, "O00000000100", identifier), new Byte((byte) 5));
			
			// A Swiss key with a long identifier becomes "SW1", a Swiss key with a shorter one
			// becomes "SW2", and any other key passes through unchanged. For example, "SW" with
			// "123456" gives "SW1", which the table maps to "CHSIC".
			outArr[0] = arrayValue(outArr[0], 
					IF.f(context, "O00000", 
						AND.f(context, "O0000000", 
							isSwiss,
							isLongIdentifier
						),
						"SW1",
						IF.f(context, "O0000002", 
							isSwiss,
							"SW2",
							clearingSystem,
							biz.c24.io.api.data.GenericStringDataType.getInstance()
						),
						biz.c24.io.api.data.GenericStringDataType.getInstance()
					),
					false);
			
			// The identifier goes out unchanged; the outer transform appends it to whichever code
			// it selects.
			outArr[1] = arrayValue(outArr[1], 
					identifier,
					false);
			
			return outArr;
		}
		
	}
	
}
