package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.presentation.Source;
import biz.c24.io.api.transform.Map;
import biz.c24.io.api.transform.Transform;
import biz.c24.io.swift2017.Field5xB;
import biz.c24.io.swift2017.Field5xBDataType;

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
 * This C24 Java class provides a default implementation of the
 * MT_To_MXFinancialInstitutionAccount-53B.tfd mapping.
 */
public class MT_To_MXFinancialInstitutionAccount53BTransform extends Transform
{
	/**
	 * Field initializers run after the super constructor returns, so this instance already exists
	 * when each constructor body registers it.
	 */
	public final MT_To_MXPartyAccountTransform MT_TO_MXPARTYACCOUNT = new MT_To_MXPartyAccountTransform();

	public MT_To_MXFinancialInstitutionAccount53BTransform()
	{
		// Call the 'main' constructor with defaulted parameters
		super(new DataType[] { Field5xBDataType.getInstance() }, new DataType[] { GenericStringDataType.getInstance(), GenericStringDataType.getInstance() });
		
		// Decide whether various inputs are required or not
		setInputRequired(0, true);

		// Register contained transforms
		this.register(MT_TO_MXPARTYACCOUNT);
	}

	public MT_To_MXFinancialInstitutionAccount53BTransform(Element[] input, Element[] output)
	{
		// Call the 'main' constructor passing in dynamically declared types and input/output expectations
		super(new DataType[] { Field5xBDataType.getInstance() }, new DataType[] { GenericStringDataType.getInstance(), GenericStringDataType.getInstance() }, input, output);
		
		// Decide whether various inputs are required or not
		setInputRequired(0, true);

		// Register contained transforms
		this.register(MT_TO_MXPARTYACCOUNT);
	}

	protected MT_To_MXFinancialInstitutionAccount53BTransform(DataType[] inputRoots, DataType[] outputRoots)
	{
		// Call the 'main' constructor passing in types for inputs/outputs
		super(inputRoots, outputRoots);
		
		// Decide whether various inputs are required or not
		setInputRequired(0, true);

		// Register contained transforms
		this.register(MT_TO_MXPARTYACCOUNT);
	}

	protected MT_To_MXFinancialInstitutionAccount53BTransform(DataType[] inputRoots, DataType[] outputRoots, Element[] input, Element[] output)
	{
		// Call the 'main' constructor passing in types for inputs/outputs and dynamically declared input/output expectations
		super(inputRoots, outputRoots, input, output);
		
		// Decide whether various inputs are required or not
		setInputRequired(0, true);

		// Register contained transforms
		this.register(MT_TO_MXPARTYACCOUNT);
	}

	public String getName()
	{
		return "MT_To_MXFinancialInstitutionAccount-53B.tfd";
	}

	/**
	 * This method will be invoked when this transform is run from
	 * the command line.
	 */
	public static void main(String[] args)
	{
		// Exactly three arguments are needed: one input file name and two output file names. Any
		// other count prints usage.
		if (args.length == 3) {
			// Attach Log4J logging so we can report errors
			ConsoleAppender console = new ConsoleAppender(new SimpleLayout());
			Set loggers = new HashSet();
			try {
				// Instantiate an instance of the transform
				Transform t = new MT_To_MXFinancialInstitutionAccount53BTransform();
				loggers.add(t.getLog());
				Element doc = null;
				// Set the input class to be used (if multiple input types exist for the first input)
				t.setInput(0, doc = (t.getPossibleInputElementDecls(0).length > 0 ? (Element)Class.forName(t.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : t.getInput(0)));
				loggers.add(doc.getLog());
				Element doc0 = null;
				// Set the output class to be used (if multiple output types exist for the first output)
				t.setOutput(0, doc0 = (t.getPossibleOutputElementDecls(0).length > 0 ? (Element)Class.forName(t.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : t.getOutput(0)));
				loggers.add(doc0.getLog());
				Element doc1 = null;
				// Set the output class to be used (if multiple output types exist for the second output)
				t.setOutput(1, doc1 = (t.getPossibleOutputElementDecls(1).length > 0 ? (Element)Class.forName(t.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : t.getOutput(1)));
				loggers.add(doc1.getLog());
				// Make sure we don't see log entries from instantiated Elements/Dimensions etc created as part of this run
				for (Iterator it = loggers.iterator(); it.hasNext(); ) {
					Logger l = (Logger)it.next();
					l.addAppender(console);
					// Each collected logger gets the console appender but is switched off. The
					// finally block removes the appender again.
					l.setLevel(Level.OFF);
				}
				System.out.println("Running...");
				// Read input data into memory
				List inRecords = new LinkedList();
				Object[][] input = new Object[1][];
				Source src = t.getInput(0).getModel().source();
				for (int i = 0; ; i++) {
					// The first file is args[0] as given. Later ones insert the index before the
					// last dot ("in.txt", "in1.txt", "in2.txt"), or append it when there is no dot
					// ("in", "in1"). Reading stops at the first unreadable name, so the numbering
					// must have no gaps.
					File f = new File(i == 0 ? args[0] : (args[0].indexOf('.') == -1 ? (args[0] + i) : (args[0].substring(0, args[0].lastIndexOf(".")) + i + args[0].substring(args[0].lastIndexOf("."))) ));
					if (!f.canRead()) break;
					System.out.println("Reading '" + f.getAbsolutePath() + "' ...");
					src.setInputStream(new FileInputStream(f));
					try {
						// Each file yields one record, and the stream is closed even when parsing
						// throws.
						inRecords.add(src.readObject(doc));
					} finally {
						src.getInputStream().close();
					}
				}
				// All records go to input 0 as a single batch.
				input[0] = inRecords.toArray(new Object[inRecords.size()]);
				// Free memory associated with input source records
				inRecords.clear();
				// Run the transformation
				Object[][] output = t.transform(input);
				// Write output data to the filesystem
				for(int i=0; i<output[0].length; i++) {
					// Output 0 is written to args[1] and output 1 to args[2], with the same
					// numbering as the inputs.
					File f = new File(i == 0 ? args[1] : (args[1].indexOf('.') == -1 ? (args[1] + i) : (args[1].substring(0, args[1].lastIndexOf(".")) + i + args[1].substring(args[1].lastIndexOf("."))) ));
					System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
					Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(output[0][i]));
				}
				// Write output data to the filesystem
				for(int i=0; i<output[1].length; i++) {
					File f = new File(i == 0 ? args[2] : (args[2].indexOf('.') == -1 ? (args[2] + i) : (args[2].substring(0, args[2].lastIndexOf(".")) + i + args[2].substring(args[2].lastIndexOf("."))) ));
					System.out.println("Writing '" + f.getAbsolutePath() + "' ...");
					Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(output[1][i]));
				}
				System.out.println("Finished");
			} catch (Exception e) {
				// Report errors
				e.printStackTrace();
			} finally {
				// Remove Log4J logging
				for (Iterator it = loggers.iterator(); it.hasNext(); ) 
					((Logger)it.next()).removeAppender(console);
			}
		} else {
			System.out.println("Usage: java MT_To_MXFinancialInstitutionAccount53BTransform <input 'Field 5xB' filename> <output 'String' filename> <output 'String' filename>");
		}
	}

	@Override
	public Object[][] transform(Object[][] transformInputs) throws ValidationException
	{
		// Call the 'main' transform method with defaulted parameters
		return transform((Map.TransformContext) null, transformInputs);
	}

	/**
	 * Function errors from an earlier run are cleared before the inputs are checked. Outputs are
	 * checked only after the mapping has filled the freshly initialised arrays.
	 */
	public Object[][] transform(Map.TransformContext transformContext, Object[][] transformInputs) throws ValidationException
	{
		// Clear out any errors from previous functions
		clearFunctionErrors();
		
		// Check required inputs
		checkRequiredInputs(transformInputs);
		
		// Run the transform on freshly initialised outputs
		Object[][] transformOutputs = transform(transformContext, transformInputs, init(transformInputs));
		
		// Check required outputs
		checkRequiredOutputs(transformOutputs);
		
		return transformOutputs;
	}

	protected Object[][] transform(Map.TransformContext transformContext, Object[][] transformInputs, Object[][] transformOutputs) throws ValidationException
	{
		Object debitCreditAndParty = resolveElement(transformInputs[0], "DebitCreditAndParty", false);
		Object debitCreditIndicator = resolveElement(debitCreditAndParty, "DebitCreditIndicator", false);
		Object debitCreditPartyLocation = resolveElement(transformInputs[0], "DebitCredt_Party_Location", false);
		Object locationDebitCreditAndParty = resolveElement(debitCreditPartyLocation, "DebitCreditAndParty", false);
		Object locationDebitCreditIndicator = resolveElement(locationDebitCreditAndParty, "DebitCreditIndicator", false);
		// The debit/credit indicator can sit directly under DebitCreditAndParty or under
		// DebitCredt_Party_Location. Both paths are resolved and combined, so either form reaches
		// the C/D test below.
		Object anyDebitCreditIndicator = UNION.f(transformContext, "O001100000000100", locationDebitCreditIndicator, debitCreditIndicator);
		Object debitCreditPartyIdentifier = resolveElement(debitCreditAndParty, "PartyIdentifier", false);
		Object locationDebitCreditPartyIdentifier = resolveElement(locationDebitCreditAndParty, "PartyIdentifier", false);
		Object partyIdentifier = resolveElement(transformInputs[0], "PartyIdentifier", false);
		Object partyLocation = resolveElement(transformInputs[0], "Party_Location", false);
		Object locationPartyIdentifier = resolveElement(partyLocation, "PartyIdentifier", false);
		// The party identifier is likewise combined from Party_Location and from the input root,
		// whichever is present.
		Object anyPartyIdentifier = UNION.f(transformContext, "O00110000102", locationPartyIdentifier, partyIdentifier);
		// The party account transform gets one value. It is the union of two branches. The first
		// is the debit/credit party identifier, used only when the indicator equals "C" or "D";
		// otherwise that branch yields null. The second is the party identifier, passed through
		// SUBSTRING with start 1 and length -1 when it starts with "/CH", and unchanged otherwise.
		// Each path prefix extends its parent's by two digits, e.g. "O00110" to "O0011000" to
		// "O001100000", so the strings follow the call nesting.
		Object[] partyAccount = multiTransform(
			transformContext, 
			"O00110", // functional path prefix
			MT_TO_MXPARTYACCOUNT, // transform instance to apply
			new Object[] { // parameters of the transform
				UNION.f(
					transformContext, 
					"O0011000", // functional path prefix
					IF.f(
						transformContext, 
						"O001100000", // functional path prefix
						OR.f(
							transformContext, 
							"O00110000000", // functional path prefix
							EQUALS.f(
								transformContext, 
								"O0011000000000", // functional path prefix
								anyDebitCreditIndicator, // lhs
								"C"), // rhs
							EQUALS.f(
								transformContext, 
								"O0011000000001", // functional path prefix
								anyDebitCreditIndicator, // lhs
								"D")), // rhs
						UNION.f(
							transformContext, 
							"O00110000001", // functional path prefix
							locationDebitCreditPartyIdentifier, // lhs
							debitCreditPartyIdentifier), // rhs
						null, 
						GenericStringDataType.getInstance()), 
					IF.f(
						transformContext, 
						"O001100001", // functional path prefix
						STARTSWITH.f(
							transformContext, 
							"O00110000100", // functional path prefix
							anyPartyIdentifier, // lhs
							"/CH"), // rhs
						SUBSTRING.f(
							transformContext, 
							"O00110000101", // functional path prefix
							anyPartyIdentifier, // value
							new Integer(1), // start
							new Integer(-1)), // length
						anyPartyIdentifier, 
						GenericStringDataType.getInstance())) }, // transform inputs
			null);
		// The nested transform's two outputs map one-to-one onto this transform's two string
		// outputs.
		transformOutputs[0] = arrayValue(transformOutputs[0], partyAccount[0], false);
		transformOutputs[1] = arrayValue(transformOutputs[1], partyAccount[1], false);
			return transformOutputs;
	}

	public class OutputWrapper {
		public String output1; 
		public String output2; 
	
		/**
		 * Only the first value of each output is kept, and an empty output becomes null.
		 */
		public OutputWrapper(Object[][] outputs) {
			this.output1 = (String)(outputs[0].length > 0 ? outputs[0][0] : null);
			this.output2 = (String)(outputs[1].length > 0 ? outputs[1][0] : null);
		} // end wrapper constructor
	} // end output wrapper class
	
	
	public OutputWrapper transform(Field5xB input) throws ValidationException
	{
		return transform((Map.TransformContext) null, input);
	}
	
	public OutputWrapper transform(Map.TransformContext transformContext, Field5xB input) throws ValidationException
	{
		// The single input is wrapped as a one-record batch for input 0.
		Object[][] outputs = transform(transformContext, new Object[][] { new Object[] { input } });
		
		return new OutputWrapper(outputs);
	}

} // end transform class
