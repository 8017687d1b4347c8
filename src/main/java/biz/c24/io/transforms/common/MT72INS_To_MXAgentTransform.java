/*
 * Splits the text after "/INS/" in a Narrative 6*35x field into one of two string outputs. The
 * inner transform renders input 0 as a string and hands it, with "/INS/" and -6, to a registered
 * MT72_To_MXTextTransform to get the instruction text. isBIC then checks that text against the BIC
 * values of ISO9362BICValidator. A recognised BIC goes to output 0, and any other text goes, cut
 * to 70 characters, to output 1. main runs the same path over numbered files, and OutputWrapper
 * gives typed callers both outputs.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.ISO9362BICValidator;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.transform.Map;
import biz.c24.io.api.transform.Transform;
import biz.c24.io.swift2017.Narrative635xDataType;

/**
 * 
 * Transform that takes the tag 72 content (Narrative 6*35x type) as source and produces two texts as the result
 * of transformation.
 * 
 * This transform takes the text following /INS/ in tag 72. The first output gets it when it is a known BIC, otherwise
 * the second output gets at most 70 characters of it.
 */
public class MT72INS_To_MXAgentTransform extends Transform {

	public MT72INS_To_MXAgentTransform() {
		super(new DataType[] { Narrative635xDataType.getInstance() }, new DataType[] {
				GenericStringDataType.getInstance(), GenericStringDataType.getInstance() });
		setInputRequired(0, true);
		// MT72_TO_MXTEXT is set by its field initializer, which Java runs after super(...) returns
		// and before this line, so register receives a constructed instance.
		register(MT72_TO_MXTEXT);
	}

	public MT72INS_To_MXAgentTransform(Element[] possibleInputElements, Element[] possibleOutputElements) {
		super(new DataType[] { Narrative635xDataType.getInstance() }, new DataType[] {
				GenericStringDataType.getInstance(), GenericStringDataType.getInstance() }, possibleInputElements,
				possibleOutputElements);
		setInputRequired(0, true);
		register(MT72_TO_MXTEXT);
	}

	protected MT72INS_To_MXAgentTransform(DataType[] inputTypes, DataType[] outputTypes) {
		super(inputTypes, outputTypes);
		setInputRequired(0, true);
		register(MT72_TO_MXTEXT);
	}

	protected MT72INS_To_MXAgentTransform(DataType[] inputTypes, DataType[] outputTypes,
			Element[] possibleInputElements, Element[] possibleOutputElements) {
		super(inputTypes, outputTypes, possibleInputElements, possibleOutputElements);
		setInputRequired(0, true);
		register(MT72_TO_MXTEXT);
	}

	public java.lang.String getName() {
		return "MT72INS_To_MXAgent.tfd";
	}

	public static void main(java.lang.String[] args) {
		// Expects three arguments: the input file, then one file name for each of the two outputs.
		if (3 != args.length) {
			System.out.println("Usage: java MT72INS_To_MXAgentTransform <input 'Narrative 6*35x' filename> <output 'String' filename> <output 'String' filename>");
		} else {
			java.util.Set loggers = new java.util.HashSet();
			org.apache.log4j.ConsoleAppender console = new org.apache.log4j.ConsoleAppender(
				new org.apache.log4j.SimpleLayout());
			MT72INS_To_MXAgentTransform tfObj = null;
			try {
				tfObj = new MT72INS_To_MXAgentTransform();
				loggers.add(tfObj.getLog());
				// If a possible element is declared for a slot, its first declared class is loaded
				// and its static getInstance is called reflectively; otherwise the slot keeps its
				// current element.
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
				tfObj.setOutput(1, (tfObj.getPossibleOutputElementDecls(1)).length > 0 ? ((Element) Class
					.forName(tfObj.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null,
						null)) : tfObj.getOutput(1));
				loggers.add(tfObj.getOutput(1).getLog());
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
				// Reads numbered inputs ("in.txt", "in1.txt", "in2.txt", ...) until the first
				// unreadable file; each becomes one value of input 0.
				for (;;) {
					fn = args[0];
					f = new java.io.File(0 == i ? fn : -1 == fn.indexOf('.') ? (fn + i) : (fn.substring(0,
						fn.lastIndexOf(".")) + i + fn.substring(fn.lastIndexOf("."))));
					if (f.canRead()) {
						System.out.println("Reading '" + f.getAbsolutePath() + "' ...");
						source0.setInputStream(new java.io.FileInputStream(f));
						try {
							in0.add(source0.readObject(tfObj.getInput(0)));
						} finally {
							source0.getInputStream().close();
						}
						i++;
					} else
						break;
				}
				o[0] = in0.toArray(new Object[in0.size()]);
				in0.clear();
				o = tfObj.transform(o);
				// Values of output 0 are written to files based on the second argument, numbered
				// the same way as the inputs.
				for (i = 0; i < o[0].length; i++) {
					fn = args[1];
					f = new java.io.File(0 == i ? fn : -1 == fn.indexOf('.') ? (fn + i) : (fn.substring(0,
						fn.lastIndexOf(".")) + i + fn.substring(fn.lastIndexOf("."))));
					System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
					biz.c24.io.api.Utils.writeFile(f, ((SimpleDataType) GenericStringDataType.getInstance())
							.formatObject(o[0][i]));
				}
				// Values of output 1 are written to files based on the third argument.
				for (i = 0; i < o[1].length; i++) {
					fn = args[2];
					f = new java.io.File(0 == i ? fn : -1 == fn.indexOf('.') ? (fn + i) : (fn.substring(0,
						fn.lastIndexOf(".")) + i + fn.substring(fn.lastIndexOf("."))));
					System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
					biz.c24.io.api.Utils.writeFile(f, ((SimpleDataType) GenericStringDataType.getInstance())
							.formatObject(o[1][i]));
				}
				System.out.println("Finished");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Detaches the console appender even when reading or transforming failed.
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
		// after the mapping has filled both slots.
		clearFunctionErrors();
		checkRequiredInputs(inArr);
		Object[][] outArr = init(inArr);
		outArr = transform(context, inArr, outArr);
		checkRequiredOutputs(outArr);
		return outArr;
	}

	protected java.lang.Object[][] transform(Map.TransformContext context, java.lang.Object[][] inArr,
			java.lang.Object[][] outArr) throws ValidationException {
		// The sub-transform's output 0 is used as the text found after "/INS/"; the string form of
		// input 0 is its first argument.
		Object insText = transform(context, "O1000001", MT72_TO_MXTEXT,
			new Object[] { TOSTRING.f(context, "O100000100", inArr[0]), "/INS/", new Integer(-6) }, 0, null);
		Object isBic = isBIC(new Object[] { insText });
		// Output 0 receives the text only when isBic is true, and null otherwise.
		Object bicAgent = IF.f(context, "O000", isBic, insText,
			null, GenericStringDataType.getInstance());
		outArr[0] = arrayValue(outArr[0], bicAgent, false);
		Object notBic = NOT.f(context, "O1000000", isBic);
		// The negated test gives output 1 the text only when it is not a BIC, so for one value at
		// most one output is filled.
		Object nameText = IF.f(context, "O10000", notBic, insText,
			null, GenericStringDataType.getInstance());
		// Characters 0 to 70 of the non-BIC text become output 1.
		Object name = SUBSTRING.f(context, "O100", nameText, new Integer(0),
			new Integer(70));
		outArr[1] = arrayValue(outArr[1], name, false);
		return outArr;
	}

	public OutputWrapper transform(biz.c24.io.swift2017.Narrative635x in0) throws biz.c24.io.api.data.ValidationException {
		return transform((Map.TransformContext) null, in0);
	}

	public OutputWrapper transform(Map.TransformContext context, biz.c24.io.swift2017.Narrative635x in0)
			throws biz.c24.io.api.data.ValidationException {
		java.lang.Object[][] o = transform(context, new Object[][] { { in0 }});
		// Wraps the single input in a one-by-one array and returns both outputs as fields of an
		// OutputWrapper.
		return new OutputWrapper(o);
	}

	private boolean _isBIC(java.lang.String bic) {
		// Only 8- and 11-character codes can match; a null code throws here, and isBIC wraps that
		// exception.
		if (11 != bic.length() && 8 != bic.length())
			return false;
		java.lang.String[] bics = ISO9362BICValidator.getBICValues();
		// An 8-character code matches any listed value that starts with it: "ABCDEFGH" matches a
		// listed "ABCDEFGHXYZ". An 11-character code must equal a listed value exactly.
		if (8 == bic.length()) {
			int i = bics.length;
			while (i-- > 0)
				if (bics[i].startsWith(bic))
					return true;
		} else if (11 == bic.length()) {
			int i = bics.length;
			while (i-- > 0)
				if (bics[i].equals(bic))
					return true;
		}
		return false;
	}

	public java.lang.Object isBIC(java.lang.Object[] in0) {
		java.lang.Object obj = null;
		// Each combination of the input values is tested separately, and its first value is cast
		// to String.
		java.util.List in = combinations(in0);
		java.util.List out = new java.util.LinkedList();
		for (java.util.Iterator it = in.iterator(); it.hasNext();) {
			java.util.List s = (java.util.List) it.next();
			try {
				out.add(_isBIC((String) value(s.get(0))) ? Boolean.TRUE : Boolean.FALSE);
			} catch (Throwable t) {
				if (getLog().isEnabledFor(org.apache.log4j.Level.WARN)) {
					getLog().warn(new biz.c24.io.api.LogEntry("JAVAMETHOD 'isBIC(code)'- exception: " + t.getMessage()));
				}
				// Any failure is logged at WARN when enabled and rethrown wrapped, so a bad value
				// stops the transform.
				throw new biz.c24.io.api.transform.JavaFunctionCodeException(
					"Java code of JAVAMETHOD 'isBIC(code)' throws the exception", t);
			}
		}
		// One result is returned as a single Boolean, several as the list, and none as null.
		if (1 == out.size())
			obj = out.get(0);
		else if (0 != out.size())
			obj = out;
		return obj;
	}

	/**
	 * Non-static inner class, so an instance needs an enclosing transform; each field takes the
	 * first value of its output slot, or null when that slot is empty.
	 */
	public class OutputWrapper {
		public String output1;
		public String output2;

		public OutputWrapper(Object[][] output) {
			this.output1 = (String) (output[0].length > 0 ? output[0][0] : null);
			this.output2 = (String) (output[1].length > 0 ? output[1][0] : null);
		}
	}

	/**
	 * Built once per transform and registered by every constructor; the inner transform calls it
	 * with output index 0.
	 */
	public final biz.c24.io.transforms.common.MT72_To_MXTextTransform MT72_TO_MXTEXT = new biz.c24.io.transforms.common.MT72_To_MXTextTransform();
}
