/*
 * Maps one required NameAndAddress input to six String outputs by running a registered
 * MT_To_MXPostalAddressTransform sub-transform and copying its results, by position, into outputs
 * 0 to 5. Each constructor marks input 0 required and registers the sub-transform held in
 * MT_TO_MXPOSTALADDRESS, which exists once per instance. The transform entry points clear function
 * errors, check inputs, build results with init, apply the rules and check outputs. main reads
 * numbered input files through the input model's source and writes numbered files per output, and
 * OutputWrapper exposes the first value of each output.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.data.Element;
import biz.c24.io.api.transform.Map;
import biz.c24.io.api.transform.Transform;
import biz.c24.io.swift2017.NameAndAddress;
import biz.c24.io.swift2017.NameAndAddressDataType;

public class MT_To_MXPartyNameAndAddressTransform extends biz.c24.io.api.transform.Transform
{
	public MT_To_MXPartyNameAndAddressTransform()
	{
		super(new biz.c24.io.api.data.DataType[]{NameAndAddressDataType.getInstance()},
				new biz.c24.io.api.data.DataType[]{biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance()});
		// The field initializer for MT_TO_MXPOSTALADDRESS runs right after super(...) returns, so
		// register here sees a constructed sub-transform, and input 0 is marked required before
		// any transform call can happen.
		setInputRequired(0, true);
		register(MT_TO_MXPOSTALADDRESS);
	}

	protected MT_To_MXPartyNameAndAddressTransform(biz.c24.io.api.data.DataType[] in, biz.c24.io.api.data.DataType[] out)
	{
		// Subclass constructor with its own types, still marking input 0 required and registering
		// the sub-transform.
		super(in, out);
		setInputRequired(0, true);
		register(MT_TO_MXPOSTALADDRESS);
	}

	protected MT_To_MXPartyNameAndAddressTransform(biz.c24.io.api.data.DataType[] in, biz.c24.io.api.data.DataType[] out, Element[] inEls, Element[] outEls)
	{
		super(in, out, inEls, outEls);
		setInputRequired(0, true);
		register(MT_TO_MXPOSTALADDRESS);
	}

	public MT_To_MXPartyNameAndAddressTransform(Element[] inEls, Element[] outEls)
	{
		super(new biz.c24.io.api.data.DataType[]{NameAndAddressDataType.getInstance()},
				new biz.c24.io.api.data.DataType[]{biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance()}, inEls, outEls);
		setInputRequired(0, true);
		register(MT_TO_MXPOSTALADDRESS);
	}

	public String getName()
	{
		return "MT_To_MXPartyNameAndAddress.tfd";
	}

	public static void main(String args[])
	{
		// Needs seven filenames: one for the NameAndAddress input and one for each of the six
		// String outputs.
		if(args.length != 7)
			{
				System.out.println("Usage: java MT_To_MXPartyNameAndAddressTransform <input 'Name and Address' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename>");
				return;
			}
		org.apache.log4j.ConsoleAppender appender = new org.apache.log4j.ConsoleAppender(new org.apache.log4j.SimpleLayout());
		java.util.Set loggers = new java.util.HashSet();
		try
			{
				Transform transform = new MT_To_MXPartyNameAndAddressTransform();
				loggers.add(transform.getLog());
				Element e0 = null;
				// Each slot's element comes from the first declared element class via its static
				// getInstance when one exists; e0 is also the element passed to readObject below.
				transform.setInput(0, e0 = ((transform.getPossibleInputElementDecls(0).length > 0) ? ((biz.c24.io.api.data.Element)Class.forName(transform.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null)) : transform.getInput(0)));
				loggers.add(e0.getLog());
				Element e1 = null;
				transform.setOutput(0, e1 = ((transform.getPossibleOutputElementDecls(0).length > 0) ? ((biz.c24.io.api.data.Element)Class.forName(transform.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null)) : transform.getOutput(0)));
				loggers.add(e1.getLog());
				Element e2 = null;
				transform.setOutput(1, e2 = ((transform.getPossibleOutputElementDecls(1).length > 0) ? ((biz.c24.io.api.data.Element)Class.forName(transform.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null)) : transform.getOutput(1)));
				loggers.add(e2.getLog());
				Element e3 = null;
				transform.setOutput(2, e3 = ((transform.getPossibleOutputElementDecls(2).length > 0) ? ((biz.c24.io.api.data.Element)Class.forName(transform.getPossibleOutputElementDecls(2)[0]).getMethod("getInstance", null).invoke(null, null)) : transform.getOutput(2)));
				loggers.add(e3.getLog());
				Element e4 = null;
				transform.setOutput(3, e4 = ((transform.getPossibleOutputElementDecls(3).length > 0) ? ((biz.c24.io.api.data.Element)Class.forName(transform.getPossibleOutputElementDecls(3)[0]).getMethod("getInstance", null).invoke(null, null)) : transform.getOutput(3)));
				loggers.add(e4.getLog());
				Element e5 = null;
				transform.setOutput(4, e5 = ((transform.getPossibleOutputElementDecls(4).length > 0) ? ((biz.c24.io.api.data.Element)Class.forName(transform.getPossibleOutputElementDecls(4)[0]).getMethod("getInstance", null).invoke(null, null)) : transform.getOutput(4)));
				loggers.add(e5.getLog());
				Element e6 = null;
				transform.setOutput(5, e6 = ((transform.getPossibleOutputElementDecls(5).length > 0) ? ((biz.c24.io.api.data.Element)Class.forName(transform.getPossibleOutputElementDecls(5)[0]).getMethod("getInstance", null).invoke(null, null)) : transform.getOutput(5)));
				loggers.add(e6.getLog());
				java.util.Iterator it = loggers.iterator();
				while(it.hasNext())
					{
						org.apache.log4j.Logger logger = (org.apache.log4j.Logger) it.next();
						logger.addAppender(appender);
						// Loggers get the shared console appender and are then silenced with level
						// OFF, so only the progress lines print; the set stops a shared logger
						// from getting it twice.
						logger.setLevel(org.apache.log4j.Level.OFF);
					}
				System.out.println("Running...");
				int i = 0;
				java.util.List inputBeanList = new java.util.LinkedList();
				Object[][] inputBeanArray = new Object[1][];
				// Input is parsed through the source of the input element's model, and that one
				// source object is reused for every file.
				biz.c24.io.api.presentation.Source source0 = transform.getInput(0).getModel().source();
				while(true)
					{
						String inputFileName = args[0];
						// Name i is args[0] for i = 0; otherwise i is inserted before the last dot
						// or appended: addr.txt, addr1.txt, addr2.txt. The first unreadable name
						// ends the loop.
						java.io.File inputFile = new java.io.File((i == 0) ? inputFileName : ((inputFileName.indexOf('.') == -1) ? inputFileName+i : inputFileName.substring(0, inputFileName.lastIndexOf("."))+i+inputFileName.substring(inputFileName.lastIndexOf("."))));
						if(!inputFile.canRead())
							{
								break;
							}
						System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
						source0.setInputStream(new java.io.FileInputStream(inputFile));
						try
							{
								inputBeanList.add(source0.readObject(e0));
							}
						finally
							{
								// Closing in finally releases each file's stream even when
								// readObject throws, before the exception leaves through the outer
								// catch.
								source0.getInputStream().close();
							}
						i++;
					}
				// All parsed objects become the values of input 0 and go through one transform
				// call.
				inputBeanArray[0] = inputBeanList.toArray(new Object[inputBeanList.size()]);
				inputBeanList.clear();
				Object[][] outputBeanArray = transform.transform(inputBeanArray);
				for(int j=0; j<outputBeanArray[0].length; j++)
					{
						String outputFileName = args[1];
						// One file per value of output 0, named with the same scheme from args[1];
						// outputs 1 to 5 repeat this with args[2] to args[6], and an empty output
						// writes no file.
						java.io.File outputFile = new java.io.File((j == 0) ? outputFileName : ((outputFileName.indexOf('.') == -1) ? outputFileName+j : outputFileName.substring(0, outputFileName.lastIndexOf("."))+j+outputFileName.substring(outputFileName.lastIndexOf("."))));
						System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
						biz.c24.io.api.Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).formatObject(outputBeanArray[0][j]));
					}
				for(int j=0; j<outputBeanArray[1].length; j++)
					{
						String outputFileName = args[2];
						java.io.File outputFile = new java.io.File((j == 0) ? outputFileName : ((outputFileName.indexOf('.') == -1) ? outputFileName+j : outputFileName.substring(0, outputFileName.lastIndexOf("."))+j+outputFileName.substring(outputFileName.lastIndexOf("."))));
						System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
						biz.c24.io.api.Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).formatObject(outputBeanArray[1][j]));
					}
				for(int j=0; j<outputBeanArray[2].length; j++)
					{
						String outputFileName = args[3];
						java.io.File outputFile = new java.io.File((j == 0) ? outputFileName : ((outputFileName.indexOf('.') == -1) ? outputFileName+j : outputFileName.substring(0, outputFileName.lastIndexOf("."))+j+outputFileName.substring(outputFileName.lastIndexOf("."))));
						System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
						biz.c24.io.api.Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).formatObject(outputBeanArray[2][j]));
					}
				for(int j=0; j<outputBeanArray[3].length; j++)
					{
						String outputFileName = args[4];
						java.io.File outputFile = new java.io.File((j == 0) ? outputFileName : ((outputFileName.indexOf('.') == -1) ? outputFileName+j : outputFileName.substring(0, outputFileName.lastIndexOf("."))+j+outputFileName.substring(outputFileName.lastIndexOf("."))));
						System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
						biz.c24.io.api.Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).formatObject(outputBeanArray[3][j]));
					}
				for(int j=0; j<outputBeanArray[4].length; j++)
					{
						String outputFileName = args[5];
						java.io.File outputFile = new java.io.File((j == 0) ? outputFileName : ((outputFileName.indexOf('.') == -1) ? outputFileName+j : outputFileName.substring(0, outputFileName.lastIndexOf("."))+j+outputFileName.substring(outputFileName.lastIndexOf("."))));
						System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
						biz.c24.io.api.Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).formatObject(outputBeanArray[4][j]));
					}
				for(int j=0; j<outputBeanArray[5].length; j++)
					{
						String outputFileName = args[6];
						java.io.File outputFile = new java.io.File((j == 0) ? outputFileName : ((outputFileName.indexOf('.') == -1) ? outputFileName+j : outputFileName.substring(0, outputFileName.lastIndexOf("."))+j+outputFileName.substring(outputFileName.lastIndexOf("."))));
						System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
						biz.c24.io.api.Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).formatObject(outputBeanArray[5][j]));
					}
				System.out.println("Finished");
			}
		catch(Exception ex)
			{
				// Any failure is printed and main ends normally; outputs already written stay in
				// place.
				ex.printStackTrace();
			}
		finally
			{
				// Detaches the console appender from every collected logger whether or not the run
				// succeeded.
				java.util.Iterator it = loggers.iterator();
				while(it.hasNext())
					{
						((org.apache.log4j.Logger) it.next()).removeAppender(appender);
					}
			}
	}

	public Object[][] transform(Object[][] p0) throws biz.c24.io.api.data.ValidationException
	{
		return transform(null, p0);
	}

	/**
	 * Function errors are cleared first, then inputs are checked before init(p0) builds the result
	 * arrays, and outputs are checked only after the rules fill them.
	 */
	public Object[][] transform(Map.TransformContext tc, final Object[][] p0) throws biz.c24.io.api.data.ValidationException
	{
		clearFunctionErrors();
		checkRequiredInputs(p0);
		Object[][] r = transform(tc, p0, init(p0));
		checkRequiredOutputs(r);
		return r;
	}

	protected Object[][] transform(Map.TransformContext tc, final Object[][] p0, Object[][] r) throws biz.c24.io.api.data.ValidationException
	{
		// Rules
		Object[] postalAddress = multiTransform(tc, "O550", MT_TO_MXPOSTALADDRESS, new Object[]{p0[0]}, null);
		// postalAddress comes from multiTransform over the registered sub-transform with the whole
		// value array of input 0 and the id O550. It must hold at least six entries, with index k
		// feeding output k, or these copies throw ArrayIndexOutOfBoundsException.
		r[0] = arrayValue(r[0], postalAddress[0], false);
		r[1] = arrayValue(r[1], postalAddress[1], false);
		r[2] = arrayValue(r[2], postalAddress[2], false);
		r[3] = arrayValue(r[3], postalAddress[3], false);
		r[4] = arrayValue(r[4], postalAddress[4], false);
		r[5] = arrayValue(r[5], postalAddress[5], false);
		return r;
	}

	public MT_To_MXPartyNameAndAddressTransform.OutputWrapper transform(NameAndAddress p0) throws biz.c24.io.api.data.ValidationException
	{
		return transform(null, p0);
	}

	/**
	 * Wraps one NameAndAddress as a one-value batch for input 0 and adapts the six output arrays
	 * into an OutputWrapper.
	 */
	public MT_To_MXPartyNameAndAddressTransform.OutputWrapper transform(Map.TransformContext tc, NameAndAddress p0) throws biz.c24.io.api.data.ValidationException
	{
		Object[][] output = transform(tc, new Object[][]{{p0}});
		return new MT_To_MXPartyNameAndAddressTransform.OutputWrapper(output);
	}

	/**
	 * Non-static inner class, so it is created through an enclosing transform; outputN holds the
	 * first value of output N-1, or null when that output is empty, and later values are dropped.
	 */
	public class OutputWrapper
	{
		public String output1;
		public String output2;
		public String output3;
		public String output4;
		public String output5;
		public String output6;
		public OutputWrapper(Object[][] ret)
		{
			output1 = (String)((ret[0].length>0)?ret[0][0]:null);
			output2 = (String)((ret[1].length>0)?ret[1][0]:null);
			output3 = (String)((ret[2].length>0)?ret[2][0]:null);
			output4 = (String)((ret[3].length>0)?ret[3][0]:null);
			output5 = (String)((ret[4].length>0)?ret[4][0]:null);
			output6 = (String)((ret[5].length>0)?ret[5][0]:null);
		}
	}


	/**
	 * Created per transform instance before each constructor body runs; being public and final,
	 * callers reach the same sub-transform this instance registered, and it cannot be replaced.
	 */
	public final MT_To_MXPostalAddressTransform MT_TO_MXPOSTALADDRESS = new MT_To_MXPostalAddressTransform();
}
