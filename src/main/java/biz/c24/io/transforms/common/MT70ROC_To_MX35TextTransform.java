/*
 * Reduces a "Details of Payment" value to a reference of at most 35 characters. The inner
 * transform takes the Line35x lines at indexes 0 to 3 and joins them as (0+1)+(2+3). It passes the
 * joined text to extractROC, which keeps only what follows "/ROC/", and cuts that to 35 characters
 * as the single string output. The public transform methods wrap this in required-input and
 * required-output checks, and main runs the same path over numbered files from the command line.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.transform.Map;
import biz.c24.io.api.transform.Transform;
import biz.c24.io.swift2017.DetailsOfPaymentDataType;

/**
 * 
 * Transform that takes the tag 70 content (DetailsOfPayment type) as source and produces text as the result of
 * transformation.
 * 
 * This transform joins the first four lines of tag 70, takes the text following /ROC/ and outputs at most 35
 * characters of it.
 */

public class MT70ROC_To_MX35TextTransform extends Transform {

	public MT70ROC_To_MX35TextTransform() {
		super(new DataType[] { DetailsOfPaymentDataType.getInstance() }, new DataType[] { GenericStringDataType
				.getInstance() });
		// Every constructor marks input 0 as required, so a call through the two-argument
		// transform with no input fails in checkRequiredInputs before any mapping runs.
		setInputRequired(0, true);
	}

	public MT70ROC_To_MX35TextTransform(Element[] possibleInputElements, Element[] possibleOutputElements) {
		super(new DataType[] { DetailsOfPaymentDataType.getInstance() }, new DataType[] { GenericStringDataType
				.getInstance() }, possibleInputElements, possibleOutputElements);
		setInputRequired(0, true);
	}

	protected MT70ROC_To_MX35TextTransform(DataType[] inputTypes, DataType[] outputTypes) {
		super(inputTypes, outputTypes);
		setInputRequired(0, true);
	}

	protected MT70ROC_To_MX35TextTransform(DataType[] inputTypes, DataType[] outputTypes,
			Element[] possibleInputElements, Element[] possibleOutputElements) {
		super(inputTypes, outputTypes, possibleInputElements, possibleOutputElements);
		setInputRequired(0, true);
	}

	public java.lang.String getName() {
		return "MT70ROC_To_MX35Text.tfd";
	}

	public static void main(java.lang.String[] args) {
		// Expects exactly two arguments, the input file name and the output file name; any other
		// count prints usage and does nothing else.
		if (2 != args.length) {
			System.out.println("Usage: java MT70ROC_To_MX35TextTransform <input 'Details of Payment' filename> <output 'String' filename>");
		} else {
			java.util.Set loggers = new java.util.HashSet();
			org.apache.log4j.ConsoleAppender console = new org.apache.log4j.ConsoleAppender(
				new org.apache.log4j.SimpleLayout());
			MT70ROC_To_MX35TextTransform tfObj = null;
			try {
				tfObj = new MT70ROC_To_MX35TextTransform();
				loggers.add(tfObj.getLog());
				// If the transform declares possible input elements, the first declared class is
				// loaded by name and its static getInstance is called reflectively; otherwise the
				// current input element is kept.
				tfObj.setInput(
					0,
					(tfObj.getPossibleInputElementDecls(0)).length > 0 ? ((Element) Class
						.forName(tfObj.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null,
							null)) : tfObj.getInput(0));
				loggers.add(tfObj.getInput(0).getLog());
				tfObj.setOutput(0, (tfObj.getPossibleOutputElementDecls(0)).length > 0 ? ((Element) Class
					.forName(tfObj.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null,
						null)) : tfObj.getOutput(0));
				loggers.add(tfObj.getOutput(0).getLog());
				// The HashSet holds each distinct logger once; each gets the console appender and
				// has its level set to OFF.
				for (java.util.Iterator i = loggers.iterator(); i.hasNext();) {
					java.lang.Object o;
					o = i.next();
					((org.apache.log4j.Logger) o).addAppender(console);
					((org.apache.log4j.Logger) o).setLevel(org.apache.log4j.Level.OFF);
				}
				java.io.File f = null;
				java.lang.String fn = null;
				System.out.println("Running...");
				java.util.List in0 = new java.util.LinkedList();
				Object[][] o = new Object[1][];
				biz.c24.io.api.presentation.Source source0 = tfObj.getInput(0).getModel().source();
				int i = 0;
				// Reads numbered input files until the first one that cannot be read, so a gap in
				// the numbering ends the batch.
				for (;;) {
					fn = args[0];
					// Index 0 uses the name as given, and later indexes put the number before the
					// last dot: for "pay.txt" the files are "pay.txt", "pay1.txt", "pay2.txt"; a
					// name without a dot just gets the number appended.
					f = new java.io.File(0 == i ? fn : -1 == fn.indexOf('.') ? (fn + i) : (fn.substring(0,
						fn.lastIndexOf(".")) + i + fn.substring(fn.lastIndexOf("."))));
					if (f.canRead()) {
						System.out.println("Reading '" + f.getAbsolutePath() + "' ...");
						source0.setInputStream(new java.io.FileInputStream(f));
						try {
							in0.add(source0.readObject(tfObj.getInput(0)));
						} finally {
							// The stream is closed even when readObject throws, and the exception
							// then ends the run through the outer catch.
							source0.getInputStream().close();
						}
						i++;
					} else
						break;
				}
				// All objects read become the values of input 0 in one batch, so one transform
				// call handles every file.
				o[0] = in0.toArray(new Object[in0.size()]);
				in0.clear();
				o = tfObj.transform(o);
				// Output values are written with the same numbering scheme as the inputs, one file
				// per value.
				for (i = 0; i < o[0].length; i++) {
					fn = args[1];
					f = new java.io.File(0 == i ? fn : -1 == fn.indexOf('.') ? (fn + i) : (fn.substring(0,
						fn.lastIndexOf(".")) + i + fn.substring(fn.lastIndexOf("."))));
					System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
					biz.c24.io.api.Utils.writeFile(f, ((SimpleDataType) GenericStringDataType.getInstance())
							.formatObject(o[0][i]));
				}
				System.out.println("Finished");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The console appender is removed in finally, so the loggers are detached even
				// after a failure.
				for (java.util.Iterator i = loggers.iterator(); i.hasNext();)
					((org.apache.log4j.Logger) i.next()).removeAppender(console);
			}
		}
	}

	public java.lang.Object[][] transform(java.lang.Object[][] inArr) throws ValidationException {
		return transform((Map.TransformContext) null, inArr);
	}

	public java.lang.Object[][] transform(Map.TransformContext context, java.lang.Object[][] inArr)
			throws ValidationException {
		// Inputs are checked before init builds the output array, and outputs are checked only
		// after the mapping has filled it.
		clearFunctionErrors();
		checkRequiredInputs(inArr);
		Object[][] outArr = init(inArr);
		outArr = transform(context, inArr, outArr);
		checkRequiredOutputs(outArr);
		return outArr;
	}

	protected java.lang.Object[][] transform(Map.TransformContext context, java.lang.Object[][] inArr,
			java.lang.Object[][] outArr) throws ValidationException {
		Object lines;
		lines = resolveElement(inArr[0], "Line35x", false);
		Object line0 = INSTANCE.f(context, "O0000000000000", lines, new Integer(0));
		Object line1 = INSTANCE.f(context, "O0000000000001", lines, new Integer(1));
		Object lines01 = CONCAT.f(context, "O00000000000", line0, line1);
		Object line2 = INSTANCE.f(context, "O0000000000100", lines, new Integer(2));
		Object line3 = INSTANCE.f(context, "O0000000000101", lines, new Integer(3));
		Object lines23 = CONCAT.f(context, "O00000000001", line2, line3);
		// With four lines "A", "B", "C", "D" the text is ("A"+"B")+("C"+"D"), so a reference split
		// across line breaks is joined without separators.
		Object text = CONCAT.f(context, "O000000000", lines01, lines23);
		Object roc = extractROC(new Object[] { text });
		// Keeps characters 0 to 35 of whatever extractROC returned.
		Object result = SUBSTRING.f(context, "O00000", roc, new Integer(0), new Integer(35));
		outArr[0] = arrayValue(outArr[0], result, false);
		return outArr;
	}

	public java.lang.String transform(biz.c24.io.swift2017.DetailsOfPayment in0) throws biz.c24.io.api.data.ValidationException {
		return transform((Map.TransformContext) null, in0);
	}

	public java.lang.String transform(Map.TransformContext context, biz.c24.io.swift2017.DetailsOfPayment in0)
			throws biz.c24.io.api.data.ValidationException {
		java.lang.Object[][] o = transform(context, new Object[][] { { in0 }});
		// Wraps the single input in a one-by-one array and returns the first value of output 0, or
		// null when there is none.
		return (java.lang.String) (o.length > 0 && o[0].length > 0 ? o[0][0] : null);
	}

	private java.lang.String _extractROC(java.lang.String text) {
		if (text == null)
			return null;
		int idx = text.indexOf("/ROC/");
		if (0 <= idx) {
			// Keywords that can end the reference.
			java.lang.String[] kw = new java.lang.String[] { "/INV/", "/RFB/", "/IPI/" };
			int end = text.length();
			int i = kw.length;
			// the reference ends at the nearest following keyword
			while (i-- > 0) {
				// The search starts just after "/ROC/", so any match is above zero and 0 < tmp
				// only filters out "not found"; end keeps the smallest match.
				int tmp = text.indexOf(kw[i], idx + "/ROC/".length());
				if (0 < tmp && tmp < end) {
					end = tmp;
				}
			}
			// For "/ROC/ABC123/INV/99", idx is 0, "/INV/" is found at 11, and the result is
			// substring(5, 11) = "ABC123"; with no keyword the rest of the text is returned, and
			// with no "/ROC/" the result is null.
			return text.substring(idx + "/ROC/".length(), end);
		}
		return null;
	}

	public java.lang.Object extractROC(java.lang.Object[] in0) {
		java.lang.Object obj = null;
		// Each combination of the input values is handled separately, and its first value is cast
		// to String for _extractROC.
		java.util.List in = combinations(in0);
		java.util.List out = new java.util.LinkedList();
		for (java.util.Iterator it = in.iterator(); it.hasNext();) {
			java.util.List s = (java.util.List) it.next();
			try {
				out.add(_extractROC((String) value(s.get(0))));
			} catch (Throwable t) {
				if (getLog().isEnabledFor(org.apache.log4j.Level.WARN)) {
					getLog().warn(
						new biz.c24.io.api.LogEntry("JAVAMETHOD 'extractROC(text)'- exception: " + t.getMessage()));
				}
				// Any failure, including a non-String value, is logged at WARN when enabled and
				// rethrown wrapped, so the transform stops instead of skipping the value.
				throw new biz.c24.io.api.transform.JavaFunctionCodeException(
					"Java code of JAVAMETHOD 'extractROC(text)' throws the exception", t);
			}
		}
		// One result is returned as itself, several as the list, and none as null.
		if (1 == out.size())
			obj = out.get(0);
		else if (0 != out.size())
			obj = out;
		return obj;
	}

}
