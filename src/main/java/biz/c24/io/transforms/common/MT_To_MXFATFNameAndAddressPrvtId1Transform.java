/*
 * Maps a qualifier string and a SWIFT 50F name-and-address field to a date and two strings, all
 * taken from the field's subfield lines with number codes 4 and 5. Each constructor compiles the
 * two XPath queries into a shared cache and registers the date sub-transform that the mapping body
 * calls. The public transform entry points clear errors and check that the name-and-address input
 * is present. They then let the base class build the output arrays, run the mapping and check the
 * outputs. A command-line main reads numbered input files, runs the mapping once over all of them
 * and writes each result to its own numbered file.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.IOXPathFactory;
import biz.c24.io.api.data.ISO8601Date;
import biz.c24.io.api.data.ISO8601DateDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.presentation.Source;
import biz.c24.io.api.transform.Transform;
import biz.c24.io.swift2017.NameAndAddress50F;
import biz.c24.io.swift2017.NameAndAddress50FDataType;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class MT_To_MXFATFNameAndAddressPrvtId1Transform extends Transform
{

	/**
	 * Compiled XPath objects keyed by their expression text. The mapping body looks them up with
	 * the same literal strings, so an expression changed in one place but not the other makes the
	 * lookup return null.
	 */
	private final Map xpathCache = new HashMap();
	/**
	 * Child transform that turns the parsed date into the first output; every constructor
	 * registers it so the mapping body can call it.
	 */
	public final MT_To_MXDateTransform MT_TO_MXDATE = new MT_To_MXDateTransform();

	/**
	 * Declares two inputs (string, 50F field) and three outputs (date, string, string), using the
	 * default elements for these types.
	 */
	public MT_To_MXFATFNameAndAddressPrvtId1Transform ()
	{
		super(new DataType[]{GenericStringDataType.getInstance(), NameAndAddress50FDataType.getInstance()},
			new DataType[]{ISO8601DateDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance()});

		// Both queries select the details text of the subfield lines with a given number code:
		// code 5 feeds the place value and code 4 the date.
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails"));
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails"));

		this.register(MT_TO_MXDATE);
		// Outputs are validated after each run, and only the 50F input (index 1) is marked
		// required; the string input may be absent.
		this.setValidateOutputs(true);
		this.setInputRequired(1,true);
	}

	/**
	 * Same input and output types as the default constructor, but binds the input and output
	 * elements the caller supplies.
	 */
	public MT_To_MXFATFNameAndAddressPrvtId1Transform(Element[] inputs, Element[] outputs)
	{
		super(new DataType[]{GenericStringDataType.getInstance(), NameAndAddress50FDataType.getInstance()},
			new DataType[]{ISO8601DateDataType.getInstance(), GenericStringDataType.getInstance(), GenericStringDataType.getInstance()},
			inputs, outputs);

		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails"));
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails"));

		this.register(MT_TO_MXDATE);
		this.setValidateOutputs(true);
		this.setInputRequired(1,true);
	}

	/**
	 * Lets subclasses supply their own type arrays; the cache, registration and flags are set up
	 * exactly as in the public constructors.
	 */
	protected MT_To_MXFATFNameAndAddressPrvtId1Transform(DataType[] inputs, DataType[] outputs)
	{
		super(inputs, outputs);

		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails"));
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails"));

		this.register(MT_TO_MXDATE);
		this.setValidateOutputs(true);
		this.setInputRequired(1,true);
	}

	protected MT_To_MXFATFNameAndAddressPrvtId1Transform(DataType[] inputs, DataType[] outputs, Element[] inputElements, Element[] outputElements)
	{
		super(inputs, outputs, inputElements, outputElements);

		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails"));
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails"));

		this.register(MT_TO_MXDATE);
		this.setValidateOutputs(true);
		this.setInputRequired(1,true);
	}

	public String getName()
	{
		return "MT_To_MXFATFNameAndAddress-PrvtId-1.tfd";
	}

	/**
	 * Expects five file names: the string input, the 50F input, then the date, string and string
	 * outputs. Any other argument count only prints the usage line.
	 */
	public static void main(String args[])
	{
		if(args.length == 5)
		{
			ConsoleAppender logAppender = new ConsoleAppender(new SimpleLayout());
			Set logSet = new HashSet();

			try
			{
				Transform t = new MT_To_MXFATFNameAndAddressPrvtId1Transform();
				logSet.add(t.getLog());
				// For each slot, if the transform lists possible element declarations, the first
				// one is loaded by class name and the result of its static getInstance is used;
				// otherwise the current element is kept.
				t.setInput(0, t.getPossibleInputElementDecls(0).length > 0 ? (Element)Class.forName(t.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : t.getInput(0));
				logSet.add(t.getInput(0).getLog());
				t.setInput(1, t.getPossibleInputElementDecls(1).length > 0 ? (Element)Class.forName(t.getPossibleInputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : t.getInput(1));
				logSet.add(t.getInput(1).getLog());
				t.setOutput(0, t.getPossibleOutputElementDecls(0).length > 0 ? (Element)Class.forName(t.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : t.getOutput(0));
				logSet.add(t.getOutput(0).getLog());
				t.setOutput(1, t.getPossibleOutputElementDecls(1).length > 0 ? (Element)Class.forName(t.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : t.getOutput(1));
				logSet.add(t.getOutput(1).getLog());
				t.setOutput(2, t.getPossibleOutputElementDecls(2).length > 0 ? (Element)Class.forName(t.getPossibleOutputElementDecls(2)[0]).getMethod("getInstance", null).invoke(null, null) : t.getOutput(2));
				logSet.add(t.getOutput(2).getLog());
				
				// Every collected logger gets the console appender but its level is set to OFF, so
				// only the System.out progress lines appear.
				Iterator it = logSet.iterator();
				while(it.hasNext())
				{
					Logger log = (Logger) it.next();
					log.addAppender(logAppender);
					log.setLevel(Level.OFF);
				}

				System.out.println("Running...");
				List inputBeans = new LinkedList();
				Object[][] inputBeanArrs = new Object[2][];
				int count = 0;
				File inputFile;
				// Reads the name as given, then numbered variants until one is not readable. For
				// "in.txt" it tries in.txt, in1.txt, in2.txt; with no dot, in, in1, in2. A new
				// File is never null, so only canRead ends the loop.
				while((inputFile = new File(count == 0 ? args[0] : args[0].indexOf('.') == -1 ? args[0] + count : args[0].substring(0, args[0].lastIndexOf(".")) + count + args[0].substring(args[0].lastIndexOf("."))))!=null && inputFile.canRead())
				{
					System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
					// The whole text of each file becomes one string input.
					inputBeans.add(((SimpleDataType) GenericStringDataType.getInstance()).parseObject(Utils.readFile(inputFile)));
					count++;
				}
				inputBeanArrs[0] = inputBeans.toArray(new Object[inputBeans.size()]);
				inputBeans.clear();
				count = 0;
				// The 50F files are parsed through the element's model source. One Source is
				// reused and only its stream is swapped per file, and the finally block closes
				// each stream even when parsing fails.
				Source s = t.getInput(1).getModel().source();
				while((inputFile = new File(count == 0 ? args[1] : args[1].indexOf('.') == -1 ? args[1] + count : args[1].substring(0, args[1].lastIndexOf(".")) + count + args[1].substring(args[1].lastIndexOf("."))))!=null && inputFile.canRead())
				{
					System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
					s.setInputStream(new FileInputStream(inputFile));
					try
					{
						inputBeans.add(s.readObject(t.getInput(1)));
					}
					finally
					{
						s.getInputStream().close();
					}
					count++;
				}
				inputBeanArrs[1] = inputBeans.toArray(new Object[inputBeans.size()]);
				inputBeans.clear();

				// inputBeanArrs[0] holds all the strings read and [1] all the parsed fields; the
				// result holds one array per output.
				Object[][] outputBeanArrs = t.transform(inputBeanArrs);

				File outputFile;
				for(int i = 0; i < outputBeanArrs[0].length; i++)
				{
					// Output names follow the same scheme as the inputs. Index 0 uses the name as
					// given, and index i puts i before the last dot, so "out.xml" with i=2 becomes
					// out2.xml.
					outputFile = new File(i == 0 ? args[2] : args[2].indexOf('.') == -1 ? args[2] + i : args[2].substring(0, args[2].lastIndexOf(".")) + i + args[2].substring(args[2].lastIndexOf(".")));
					System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
					// Dates are formatted through the ISO 8601 date type and the two string
					// outputs through the string type.
					Utils.writeFile(outputFile, ((SimpleDataType) ISO8601DateDataType.getInstance()).formatObject(outputBeanArrs[0][i]));
				}
				for(int i = 0; i < outputBeanArrs[1].length; i++)
				{
					outputFile = new File(i == 0 ? args[3] : args[3].indexOf('.') == -1 ? args[3] + i : args[3].substring(0, args[3].lastIndexOf(".")) + i + args[3].substring(args[3].lastIndexOf(".")));
					System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
					Utils.writeFile(outputFile, ((SimpleDataType) GenericStringDataType.getInstance()).formatObject(outputBeanArrs[1][i]));
				}
				for(int i = 0; i < outputBeanArrs[2].length; i++)
				{
					outputFile = new File(i == 0 ? args[4] : args[4].indexOf('.') == -1 ? args[4] + i : args[4].substring(0, args[4].lastIndexOf(".")) + i + args[4].substring(args[4].lastIndexOf(".")));
					System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
					Utils.writeFile(outputFile, ((SimpleDataType) GenericStringDataType.getInstance()).formatObject(outputBeanArrs[2][i]));
				}

				System.out.println("Finished");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// The appender is removed in finally, so the loggers are released even when a step
				// failed.
				Iterator i = logSet.iterator();
				while(i.hasNext())
				{
					((Logger) i.next()).removeAppender(logAppender);
				}
			}
		}
		else
		{
			System.out.println("Usage: java MT_To_MXFATFNameAndAddressPrvtId1Transform <input 'String' filename> <input 'Name And Address 50F' filename> <output 'ISO8601 date' filename> <output 'String' filename> <output 'String' filename>");
		}
	}

	public Object[][] transform(Object inArr[][]) throws ValidationException
	{
		return transform((TransformContext)null, inArr);
	}

	/**
	 * Clears errors left from an earlier run and checks the required inputs before mapping.
	 * init(inArr) creates the output arrays that the mapping body fills.
	 */
	public Object[][] transform(TransformContext ctxt, Object inArr[][]) throws ValidationException
	{
		clearFunctionErrors();
		checkRequiredInputs(inArr);

		Object outArr[][] = transform(ctxt, inArr, init(inArr));

		checkRequiredOutputs(outArr);
		return outArr;
	}

	/**
	 * inArr[0] and inArr[1] are passed whole, as arrays, into the functions.
	 */
	protected Object[][] transform(TransformContext ctxt, Object inArr[][], Object outArr[][]) throws ValidationException
	{
		Object in1 = inArr[0] /* String */;
		Object in2 = inArr[1] /* Name And Address 50F */;

		// When the qualifier equals "IBEI", the field is replaced by null, so every later step
		// works on no data; any other qualifier keeps the field.
		Object nonIbeiNameAndAddress = IF.f(ctxt, "O0020000010001", NOT.f(ctxt, "O002000001000100", EQUALS.f(ctxt, "O00200000100010000", in1, "IBEI")), in2, null, biz.c24.io.swift2017.NameAndAddress50FDataType.getInstance() /* Name And Address 50F */);
		// FIRST keeps only the first line that matches code 5; any further matching lines are
		// ignored.
		Object placeOfBirth = FIRST.f(ctxt, "O002000001", XPATH.f(ctxt, "O00200000100", xpathCache.get("./NameAndAddressSubfield2[NameAndAddressNumCode=5]/NameAndAddressDetails"), nonIbeiNameAndAddress, biz.c24.io.api.data.GenericStringDataType.getInstance() /* String */));
		Object dateOfBirth = FIRST.f(ctxt, "O00200000000", XPATH.f(ctxt, "O0020000000000", xpathCache.get("./NameAndAddressSubfield2[NameAndAddressNumCode=4]/NameAndAddressDetails"), nonIbeiNameAndAddress, biz.c24.io.api.data.GenericStringDataType.getInstance() /* String */));
		// The place text is kept only when a date line also exists.
		Object datedPlaceOfBirth = IF.f(ctxt, "O0020000", EXISTS.f(ctxt, "O002000000", dateOfBirth), placeOfBirth, null, biz.c24.io.api.data.GenericStringDataType.getInstance() /* String */);

		// In the other direction, the date is read only when a place line exists, so the date and
		// the two strings all need both lines. The text is parsed with the pattern yyyyMMdd, e.g.
		// 19800131, and the first output of the date transform (index 0) becomes output 0.
		outArr[0] = arrayValue(outArr[0], transform(ctxt, "O00000", MT_TO_MXDATE, new Object[]{DATEFROMSTRING.f(ctxt, "O0000000", IF.f(ctxt, "O000000000", EXISTS.f(ctxt, "O00000000000", placeOfBirth), dateOfBirth, null, biz.c24.io.api.data.GenericStringDataType.getInstance() /* String */), "yyyyMMdd")}, 0, null), false);
		// Both string outputs slice the same dated place text, so a place line without a date line
		// gives them nothing to slice.
		outArr[1] = arrayValue(outArr[1], SUBSTRING.f(ctxt, "O00100", datedPlaceOfBirth, new java.lang.Integer(3), new java.lang.Integer(38)), false);
		outArr[2] = arrayValue(outArr[2], SUBSTRING.f(ctxt, "O00200", datedPlaceOfBirth, new java.lang.Integer(0), new java.lang.Integer(2)), false);

		return outArr;
	}
/**
 * Typed entry point that runs with no transform context.
 */
public OutputWrapper transform(java.lang.String arg1, biz.c24.io.swift2017.NameAndAddress50F arg2) throws ValidationException
{
	return transform((TransformContext)null, arg1, arg2);
}

/**
 * Wraps each argument as a one-element input array, so one call maps one field.
 */
public OutputWrapper transform(TransformContext ctxt, java.lang.String arg1, biz.c24.io.swift2017.NameAndAddress50F arg2) throws ValidationException
{
	Object[][] output = transform(ctxt, new Object[][]{{arg1},{arg2}});
	return new OutputWrapper(output);
}

/**
 * Exposes the first value of each output array as a typed field.
 */
public class OutputWrapper
{
	public biz.c24.io.api.data.ISO8601Date output1;
	public java.lang.String output2;
	public java.lang.String output3;

	public OutputWrapper(Object[][] output)
	{
		// An empty output array gives a null field, and any values after the first are dropped.
		this.output1 = (biz.c24.io.api.data.ISO8601Date)(output[0].length > 0 ? output[0][0] : null);
		this.output2 = (java.lang.String)(output[1].length > 0 ? output[1][0] : null);
		this.output3 = (java.lang.String)(output[2].length > 0 ? output[2][0] : null);
	}
}
}
