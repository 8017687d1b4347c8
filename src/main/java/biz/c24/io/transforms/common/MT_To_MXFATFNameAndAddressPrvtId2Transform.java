/*
 * Turns a string code and a name-and-address 50F block into four string outputs, two taken from
 * the subfield line with number code 7 and two from the line with code 6. Each constructor
 * compiles the two XPath expressions once into xpathCache, marks input 1 as required and turns on
 * output validation. The protected transform method evaluates both expressions against the 50F
 * input, but only when the string code permits it, splits the first match of each with parseFATFId
 * and spreads the parts over the four outputs. main runs the same pipeline over numbered files,
 * and OutputWrapper gives a typed view of one run's first values.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.LogEntry;
import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.IOXPathFactory;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.presentation.Source;
import biz.c24.io.api.transform.JavaFunctionCodeException;
import biz.c24.io.api.transform.Transform;
import biz.c24.io.swift2017.NameAndAddress50F;
import biz.c24.io.swift2017.NameAndAddress50FDataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class MT_To_MXFATFNameAndAddressPrvtId2Transform extends Transform
{
	/**
	 * Compiled XPath objects keyed by their own source text; transform fetches them with the same
	 * literal strings, so any edit to an expression must change the constructor key and the lookup
	 * together or get returns null.
	 */
	private final Map xpathCache = new HashMap();

	public MT_To_MXFATFNameAndAddressPrvtId2Transform()
	{
		// Input 0 is a plain string and input 1 a 50F block; all four outputs are strings.
		super(new DataType[] {GenericStringDataType.getInstance(),NameAndAddress50FDataType.getInstance()}, new DataType[] {GenericStringDataType.getInstance(),GenericStringDataType.getInstance(),GenericStringDataType.getInstance(),GenericStringDataType.getInstance()});
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails"));
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails"));
		setValidateOutputs(true);
		// Only input 1, the 50F block, is required, and checkRequiredInputs enforces this on every
		// public transform call; input 0 may be absent.
		setInputRequired(1, true);
	}
	public MT_To_MXFATFNameAndAddressPrvtId2Transform(Element[] inElems, Element[] outElems)
	{
		super(new DataType[] {GenericStringDataType.getInstance(),NameAndAddress50FDataType.getInstance()}, new DataType[] {GenericStringDataType.getInstance(),GenericStringDataType.getInstance(),GenericStringDataType.getInstance(),GenericStringDataType.getInstance()}, inElems,outElems);
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails"));
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails"));
		setValidateOutputs(true);
		setInputRequired(1, true);
	}

	protected MT_To_MXFATFNameAndAddressPrvtId2Transform(DataType[] inputDataTypes, DataType[] outputDataTypes)
	{
		super(inputDataTypes, outputDataTypes);
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails"));
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails"));
		setValidateOutputs(true);
		setInputRequired(1, true);
	}

	protected MT_To_MXFATFNameAndAddressPrvtId2Transform(DataType[] inputDataTypes, DataType[] outputDataTypes,
			Element[] inputElements, Element[] outputElements)
	{
		super(inputDataTypes, outputDataTypes, inputElements, outputElements);
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails"));
		xpathCache.put("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails"));
		setValidateOutputs(true);
		setInputRequired(1, true);
	}
	public String getName()
	{
		return "MT_To_MXFATFNameAndAddress-PrvtId-2.tfd";
	}
	public static void main(String[] args)
	{
		if (args.length == 6)
		{
			ConsoleAppender cAppender = new ConsoleAppender(new SimpleLayout());
			java.util.Set loggerSet = new java.util.HashSet();
			try
			{
				Transform txf = new MT_To_MXFATFNameAndAddressPrvtId2Transform();
				loggerSet.add(txf.getLog());
				Element inEl0;
				// Each input and output element is created reflectively by calling the static
				// getInstance of the first declared element class, falling back to the element the
				// transform already holds when no declaration exists.
				txf.setInput(0, inEl0 = (0 < txf.getPossibleInputElementDecls(0).length ? (Element) Class.forName(txf.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : txf.getInput(0)));
				loggerSet.add(inEl0.getLog());
				Element inEl1;
				txf.setInput(1, inEl1 = (0 < txf.getPossibleInputElementDecls(1).length ? (Element) Class.forName(txf.getPossibleInputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : txf.getInput(1)));
				loggerSet.add(inEl1.getLog());
				Element outEl0;
				txf.setOutput(0, outEl0 = (0 < txf.getPossibleOutputElementDecls(0).length ? (Element) Class.forName(txf.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : txf.getOutput(0)));
				loggerSet.add(outEl0.getLog());
				Element outEl1;
				txf.setOutput(1, outEl1 = (0 < txf.getPossibleOutputElementDecls(1).length ? (Element) Class.forName(txf.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : txf.getOutput(1)));
				loggerSet.add(outEl1.getLog());
				Element outEl2;
				txf.setOutput(2, outEl2 = (0 < txf.getPossibleOutputElementDecls(2).length ? (Element) Class.forName(txf.getPossibleOutputElementDecls(2)[0]).getMethod("getInstance", null).invoke(null, null) : txf.getOutput(2)));
				loggerSet.add(outEl2.getLog());
				Element outEl3;
				txf.setOutput(3, outEl3 = (0 < txf.getPossibleOutputElementDecls(3).length ? (Element) Class.forName(txf.getPossibleOutputElementDecls(3)[0]).getMethod("getInstance", null).invoke(null, null) : txf.getOutput(3)));
				loggerSet.add(outEl3.getLog());
				final java.util.Iterator it = loggerSet.iterator();
				while (it.hasNext())
				{
					Logger L = (Logger) it.next();
					L.addAppender(cAppender);
					// Every collected logger gets the console appender but is switched off, so
					// nothing is logged during the run.
					L.setLevel(Level.OFF);
				}
				System.out.println("Running...");

				final List inputBeans = new java.util.LinkedList();
				java.io.File f;
				{
					// One slot per transform input; each slot holds every object read for that
					// input, so several numbered files give several values.
					final Object[][] inputArr = new Object[2][];

					// Files after the first are numbered: name1.ext, name2.ext, ...
					for (int i0 = 0; (f = new java.io.File(0 == i0 ? args[0] : -1 == args[0].indexOf('.') ? (args[0] + i0) : (args[0].substring(0, args[0].lastIndexOf(".")) + i0 + args[0].substring(args[0].lastIndexOf("."))))).canRead(); i0++)
					{
						System.out.println("Reading '" + f.getAbsolutePath() + "' ...");
						// Reading stops at the first unreadable name, so a missing base file means
						// an empty input; for a base name without a dot the number is appended,
						// e.g. "in", "in1", "in2".
						inputBeans.add(((SimpleDataType)GenericStringDataType.getInstance()).parseObject(Utils.readFile(f)));
					}

					inputArr[0] = inputBeans.toArray(new Object[inputBeans.size()]);
					inputBeans.clear();

					Source src = txf.getInput(1).getModel().source();
					for (int i1 = 0; (f = new java.io.File(0 == i1 ? args[1] : -1 == args[1].indexOf('.') ? (args[1] + i1) : (args[1].substring(0, args[1].lastIndexOf(".")) + i1 + args[1].substring(args[1].lastIndexOf("."))))).canRead(); i1++)
					{
						System.out.println("Reading '" + f.getAbsolutePath() + "' ...");
						// The 50F file is parsed through the model's own source, and the finally
						// block closes its stream even when readObject throws.
						src.setInputStream(new java.io.FileInputStream(f));
						try
						{
							inputBeans.add(src.readObject(inEl1));
						}
						finally
						{
							src.getInputStream().close();
						}
					}

					inputArr[1] = inputBeans.toArray(new Object[inputBeans.size()]);
					inputBeans.clear();

					java.io.File outF;
					// outputArr has one row per output; each value in a row is written to its own
					// numbered file, e.g. "out.txt", "out1.txt".
					final Object[][] outputArr = txf.transform(inputArr);
					for (int i0 = 0; i0 < outputArr[0].length; i0++)
					{
						System.out.println("Writing '" + (outF = new java.io.File(0 == i0 ? args[2] : -1 == args[2].indexOf('.') ? (args[2] + i0) : (args[2].substring(0, args[2].lastIndexOf(".")) + i0 + args[2].substring(args[2].lastIndexOf(".")))) ).getAbsolutePath() + "' ...");
						Utils.writeFile(outF, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputArr[0][i0]));
					}

					for (int i0 = 0; i0 < outputArr[1].length; i0++)
					{
						System.out.println("Writing '" + (outF = new java.io.File(0 == i0 ? args[3] : -1 == args[3].indexOf('.') ? (args[3] + i0) : (args[3].substring(0, args[3].lastIndexOf(".")) + i0 + args[3].substring(args[3].lastIndexOf(".")))) ).getAbsolutePath() + "' ...");
						Utils.writeFile(outF, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputArr[1][i0]));
					}

					for (int i0 = 0; i0 < outputArr[2].length; i0++)
					{
						System.out.println("Writing '" + (outF = new java.io.File(0 == i0 ? args[4] : -1 == args[4].indexOf('.') ? (args[4] + i0) : (args[4].substring(0, args[4].lastIndexOf(".")) + i0 + args[4].substring(args[4].lastIndexOf(".")))) ).getAbsolutePath() + "' ...");
						Utils.writeFile(outF, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputArr[2][i0]));
					}

					for (int i0 = 0; i0 < outputArr[3].length; i0++)
					{
						System.out.println("Writing '" + (outF = new java.io.File(0 == i0 ? args[5] : -1 == args[5].indexOf('.') ? (args[5] + i0) : (args[5].substring(0, args[5].lastIndexOf(".")) + i0 + args[5].substring(args[5].lastIndexOf(".")))) ).getAbsolutePath() + "' ...");
						Utils.writeFile(outF, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputArr[3][i0]));
					}

				}
				System.out.println("Finished");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			finally
			{
				// Detaches the shared console appender from every logger it was added to,
				// including after a failed run.
				for (java.util.Iterator it = loggerSet.iterator(); it.hasNext();)
				{
					Logger L = (Logger) it.next();
					L.removeAppender(cAppender);
				}
			}
		}
		else
		{
			System.out.println("Usage: java MT_To_MXFATFNameAndAddressPrvtId2Transform <input 'String' filename> <input 'Name And Address 50F' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename>");
		}
	}

	@Override
	public Object[][] transform(Object[][] args) throws ValidationException
	{
		// Runs the full pipeline with no transform context.
		return transform((biz.c24.io.api.transform.Map.TransformContext)null, args);
	}

	public Object[][] transform(biz.c24.io.api.transform.Map.TransformContext context, Object[][] args) throws ValidationException
	{
		// Errors left from a previous call are cleared first, then input 1 must be present before
		// init builds the output arrays that the protected overload fills.
		clearFunctionErrors();
		checkRequiredInputs(args);
		Object[][] ret = init(args);
		ret = transform(context, args, ret);
		checkRequiredOutputs(ret);
		return ret;
	}

	protected Object[][] transform(biz.c24.io.api.transform.Map.TransformContext context, Object[][] input, Object[][] output) throws ValidationException
	{
		final Object in0 = input[0];
		// Computed once and shared by both gates: a code of "IBEI" blocks both lookups.
		final Object notIbei = NOT.f(context, "O00300000000010000", EQUALS.f(context, "O0030000000001000000", in0, "IBEI"));
		final Object in1 = input[1];

		// The 50F block reaches the code-7 XPath only when the code is neither "NIDN" nor "IBEI";
		// otherwise IF yields null and no number is found. FIRST keeps just the first matching
		// details string.
		final Object nationalIdentityNumber = FIRST.f(context, "O001000000", XPATH.f(context, "O00100000000", xpathCache.get("./NameAndAddressSubfield2[NameAndAddressNumCode=7]/NameAndAddressDetails"), IF.f(context, "O0010000000001", AND.f(context, "O001000000000100", NOT.f(context, "O00100000000010000", EQUALS.f(context, "O0010000000001000000", in0, "NIDN")), notIbei), in1, null, NameAndAddress50FDataType.getInstance()), GenericStringDataType.getInstance()));
		// Issuer flag false, so the id is split right after its two-letter prefix.
		final Object FATFParts7 = parseFATFId(new Object[] {nationalIdentityNumber, Boolean.FALSE});
		// Same scheme for code 6, gated on the code being neither "IBEI" nor "CUST".
		final Object customerIdentificationNumber = FIRST.f(context, "O003000000", XPATH.f(context, "O00300000000", xpathCache.get("./NameAndAddressSubfield2[NameAndAddressNumCode=6]/NameAndAddressDetails"), IF.f(context, "O0030000000001", AND.f(context, "O003000000000100", notIbei, NOT.f(context, "O00300000000010001", EQUALS.f(context, "O0030000000001000100", in0, "CUST"))), in1, null, NameAndAddress50FDataType.getInstance()), GenericStringDataType.getInstance()));
		// Issuer flag true, so the middle part runs up to the second slash when one exists.
		final Object FATFParts6 = parseFATFId(new Object[] {customerIdentificationNumber, Boolean.TRUE});
		// Outputs 0 and 1 take instances 2 and 1 of the code-7 parts; outputs 2 and 3 take the
		// same instances of the code-6 parts.
		output[0] = arrayValue(output[0], INSTANCE.f(context, "O00000", FATFParts7, new java.lang.Integer(2)), false);
		output[1] = arrayValue(output[1], INSTANCE.f(context, "O00100", FATFParts7, new java.lang.Integer(1)), false);
		output[2] = arrayValue(output[2], INSTANCE.f(context, "O00200", FATFParts6, new java.lang.Integer(2)), false);
		output[3] = arrayValue(output[3], INSTANCE.f(context, "O00300", FATFParts6, new java.lang.Integer(1)), false);
		return output;
	}
	public OutputWrapper transform(String input0, NameAndAddress50F input1) throws ValidationException
	{
		return  transform((biz.c24.io.api.transform.Map.TransformContext)null, input0, input1);
	}

	public OutputWrapper transform(biz.c24.io.api.transform.Map.TransformContext context, String input0, NameAndAddress50F input1) throws ValidationException
	{
		// Wraps each argument as a one-element array, the shape the array-based transform expects.
		final Object[][] ret = transform(context, new Object[][] {new Object[] {input0}, new Object[] {input1}});
		return new OutputWrapper(ret);
	}
	public class OutputWrapper
	{
		public String output1;
		public String output2;
		public String output3;
		public String output4;

		public OutputWrapper(Object[][] a)
		{
			// Only the first value of each output is kept; an empty output gives null.
			this.output1 = (String) (a[0].length > 0 ? a[0][0] : null);
			this.output2 = (String) (a[1].length > 0 ? a[1][0] : null);
			this.output3 = (String) (a[2].length > 0 ? a[2][0] : null);
			this.output4 = (String) (a[3].length > 0 ? a[3][0] : null);
		}
	}

	// Splits an FATF id into the country code, the part up to the issuer separator, and the identifier (at most 35 chars).
	private String[] _parseFATFId(String theFATFId, boolean isIssuerPresent)
	{
		// Ids shorter than two characters, and null, give null, so every output built from them is
		// empty.
		if (null != theFATFId && 2 <= theFATFId.length())
		{
			List r = new ArrayList(4);
			r.add(theFATFId.substring(0, 2));
			// The search starts at index 3 so the separator right after the prefix is skipped;
			// e.g. "DE/ABC/12345" gives pos 6 and the parts "DE", "DE/ABC", "12345".
			int pos = theFATFId.indexOf('/', 3);
			// Without a later slash, or with the issuer flag false, the split falls after the
			// prefix: "DE/ABC/12345" then gives "DE", "DE", "ABC/12345".
			if (0 > pos || !isIssuerPresent) {
				pos = 2;
			}
			r.add(theFATFId.substring(0, pos));
			// Clamped so a two-character id such as "DE" yields an empty third part instead of an
			// index error.
			pos = Math.min(pos + 1, theFATFId.length());
			// A remainder over 35 characters is cut to its first 35; shorter ones are kept whole.
			if (theFATFId.length() - pos > 35) {
				r.add(theFATFId.substring(pos, pos + 35));
			} else {
				r.add(theFATFId.substring(pos));
			}
			return (String[])r.toArray(new String[r.size()]);
		}
		else
		{
			return null;
		}
	} // _parseFATFId

	public Object parseFATFId(Object[] params)
	{
		// Each list built by combinations is one argument set for a single call of the worker
		// method.
		final List in = combinations(params);
		final List out = new LinkedList();
		for (final Iterator it = in.iterator(); it.hasNext();)
		{
			final List args = (List) it.next();
			try
			{
				String theFATFId = (String) value(args.get(0));
				boolean isIssuerPresent = Utils.booleanValue(value(args.get(1)));
				// A null from the worker is passed straight to Utils.listValue.
				out.add(Utils.listValue(_parseFATFId(theFATFId, isIssuerPresent)));
			}
			catch (Throwable t)
			{
				if (getLog().isEnabledFor(Level.WARN))
					getLog().warn(new LogEntry("JAVAMETHOD 'parseFATFId(theFATFId, isIssuerPresent)'- exception: " + t.getMessage()));
				// Any failure is logged at warn level when enabled, then rethrown wrapped so the
				// transform reports which Java method failed.
				throw new JavaFunctionCodeException("Java code of JAVAMETHOD 'parseFATFId(theFATFId, isIssuerPresent)' throws the exception", t);
			}
		}
		// One result is returned unwrapped, none gives null, and several come back as a list.
		if (1 == out.size())
		{
			return out.get(0);
		}
		else if (0 == out.size())
		{
			return null;
		}
		else
		{
			return out;
		}
	}

}
